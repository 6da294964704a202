package com.mivevan.juancash.server;

/** The server stand-in's routes for recovering a lost account (v1/user/getRetrieveAccountData, v1/user/submitRetrieveAccountApply...), on {@link ServerStandIn}'s shared state. */
class RecoverRoutes {

    private final ServerStandIn s;

    RecoverRoutes(ServerStandIn s) {
        this.s = s;
    }

    void register() {
    }
}
