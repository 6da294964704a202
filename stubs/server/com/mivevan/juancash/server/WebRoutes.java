package com.mivevan.juancash.server;

/** The server stand-in's routes for web pages and mini-programs: applet packages, the pages the app opens by path, the bridge's server calls (v3/pay/verify, oauth/sns/...), on {@link ServerStandIn}'s shared state. */
class WebRoutes {

    private final ServerStandIn s;

    WebRoutes(ServerStandIn s) {
        this.s = s;
    }

    void register() {
    }
}
