package com.mivevan.juancash.server;

/** The server stand-in's routes for notifications the push and message screens read, on {@link ServerStandIn}'s shared state. */
class NotifyRoutes {

    private final ServerStandIn s;

    NotifyRoutes(ServerStandIn s) {
        this.s = s;
    }

    void register() {
    }
}
