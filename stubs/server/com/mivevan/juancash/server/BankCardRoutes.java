package com.mivevan.juancash.server;

/** The server stand-in's routes for the user's bank and credit cards (v1/bank/..., v1/creditCard/...), on {@link ServerStandIn}'s shared state. */
class BankCardRoutes {

    private final ServerStandIn s;

    BankCardRoutes(ServerStandIn s) {
        this.s = s;
    }

    void register() {
    }
}
