package com.mivevan.juancash.server;

/** The server stand-in's routes for a shop application's documents and photos (v1/shop/uploadData/multi, v1/shop/uploadShopPhoto...), on {@link ServerStandIn}'s shared state. */
class ShopDocumentRoutes {

    private final ServerStandIn s;

    ShopDocumentRoutes(ServerStandIn s) {
        this.s = s;
    }

    void register() {
    }
}
