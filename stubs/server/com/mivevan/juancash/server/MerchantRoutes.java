package com.mivevan.juancash.server;

/** The server stand-in's routes for a merchant's shops, orders, settlement and refunds (v1/shop/listShops, v3/shop/order/...), on {@link ServerStandIn}'s shared state. */
class MerchantRoutes {

    private final ServerStandIn s;

    MerchantRoutes(ServerStandIn s) {
        this.s = s;
    }

    void register() {
    }
}
