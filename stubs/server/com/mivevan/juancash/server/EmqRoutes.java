package com.mivevan.juancash.server;

/** The server stand-in's routes for EMQ remittance (v3/emq/config, v3/emq/creaEmqOrder...), on {@link ServerStandIn}'s shared state. */
class EmqRoutes {

    private final ServerStandIn s;

    EmqRoutes(ServerStandIn s) {
        this.s = s;
    }

    void register() {
    }
}
