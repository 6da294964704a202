package com.mivevan.juancash.server;

/** The server stand-in's routes for cash-in at 7-Eleven and partner stores (v1/charge/bySevenEleven, v1/topupshop/getshoplist...), on {@link ServerStandIn}'s shared state. */
class CashInStoreRoutes {

    private final ServerStandIn s;

    CashInStoreRoutes(ServerStandIn s) {
        this.s = s;
    }

    void register() {
    }
}
