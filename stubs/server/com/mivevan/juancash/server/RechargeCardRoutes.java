package com.mivevan.juancash.server;

/** The server stand-in's routes for WeChat Pay cash-in, recharge cards and the card package (v1/card/recharge, /v3/page/cardBag...), on {@link ServerStandIn}'s shared state. */
class RechargeCardRoutes {

    private final ServerStandIn s;

    RechargeCardRoutes(ServerStandIn s) {
        this.s = s;
    }

    void register() {
    }
}
