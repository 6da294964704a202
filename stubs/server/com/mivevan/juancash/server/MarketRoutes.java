package com.mivevan.juancash.server;

/** The server stand-in's routes for the demand market: demands and their orders (v1/demand/..., v1/demand_order/...), on {@link ServerStandIn}'s shared state. */
class MarketRoutes {

    private final ServerStandIn s;

    MarketRoutes(ServerStandIn s) {
        this.s = s;
    }

    void register() {
    }
}
