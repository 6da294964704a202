package com.mivevan.juancash.server;

/** The server stand-in's routes for DragonPay cash-out (v3/withdraw/dragon/lastRecord, v3/withdraw/withdraw/create...), on {@link ServerStandIn}'s shared state. */
class DragonPayRoutes {

    private final ServerStandIn s;

    DragonPayRoutes(ServerStandIn s) {
        this.s = s;
    }

    void register() {
    }
}
