package com.mivevan.juancash.server;

/** The server stand-in's routes for international remittance (v3/global/usd/...), on {@link ServerStandIn}'s shared state. */
class GlobalRoutes {

    private final ServerStandIn s;

    GlobalRoutes(ServerStandIn s) {
        this.s = s;
    }

    void register() {
    }
}
