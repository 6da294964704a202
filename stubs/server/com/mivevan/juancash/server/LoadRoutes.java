package com.mivevan.juancash.server;

/** The server stand-in's routes for phone load, single and in batches (v3/load/*, v1/payment/*), on {@link ServerStandIn}'s shared state. */
class LoadRoutes {

    private final ServerStandIn s;

    LoadRoutes(ServerStandIn s) {
        this.s = s;
    }

    void register() {
    }
}
