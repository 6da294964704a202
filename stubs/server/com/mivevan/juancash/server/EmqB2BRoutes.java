package com.mivevan.juancash.server;

/** The server stand-in's routes for EMQ business (B2B) remittance (v3/emq/business/..., v3/emq/remitter, v3/emq/payee...), on {@link ServerStandIn}'s shared state. */
class EmqB2BRoutes {

    private final ServerStandIn s;

    EmqB2BRoutes(ServerStandIn s) {
        this.s = s;
    }

    void register() {
    }
}
