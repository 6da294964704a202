package com.mivevan.juancash.server;

/** The server stand-in's routes for account settings: pay password, gesture lock, cancelling the account (v1/user/cancelAccount...), on {@link ServerStandIn}'s shared state. */
class AccountRoutes {

    private final ServerStandIn s;

    AccountRoutes(ServerStandIn s) {
        this.s = s;
    }

    void register() {
    }
}
