package com.mivevan.juancash.server;

/** The server stand-in's routes for becoming a merchant: the shop record and its review (v1/shop/createShop, v1/shop/submitShopApply...), on {@link ServerStandIn}'s shared state. */
class ShopRoutes {

    private final ServerStandIn s;

    ShopRoutes(ServerStandIn s) {
        this.s = s;
    }

    void register() {
    }
}
