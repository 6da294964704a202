package com.mivevan.juancash.server;

/** The server stand-in's routes for the cashier every paying job ends in (v3/pay/*, pay/create), on {@link ServerStandIn}'s shared state. */
class CashierRoutes {

    private final ServerStandIn s;

    CashierRoutes(ServerStandIn s) {
        this.s = s;
    }

    void register() {
    }
}
