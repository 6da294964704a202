package com.mivevan.juancash.server;

/** The server stand-in's routes for cardless ATM cash-out (v3/withdraw/atm/create...) and cash-out at a partner store, on {@link ServerStandIn}'s shared state. */
class AtmRoutes {

    private final ServerStandIn s;

    AtmRoutes(ServerStandIn s) {
        this.s = s;
    }

    void register() {
    }
}
