package com.mivevan.juancash.server;

/** The server stand-in's routes for verification (KYC), level upgrades and the operator's review (v1/verifity/...), on {@link ServerStandIn}'s shared state. */
class VerifyRoutes {

    private final ServerStandIn s;

    VerifyRoutes(ServerStandIn s) {
        this.s = s;
    }

    void register() {
    }
}
