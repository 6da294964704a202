package com.mivevan.juancash.server;

/** The server stand-in's routes for app updates: the release file the app downloads, on {@link ServerStandIn}'s shared state. */
class UpdateRoutes {

    private final ServerStandIn s;

    UpdateRoutes(ServerStandIn s) {
        this.s = s;
    }

    void register() {
    }
}
