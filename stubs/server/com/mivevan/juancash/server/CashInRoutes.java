package com.mivevan.juancash.server;

/** The server stand-in's routes for the cash-in entrance and card cash-ins (/v3/trade/getCashInPageVO, v1/charge/creditCardRecharge...), on {@link ServerStandIn}'s shared state. */
class CashInRoutes {

    private final ServerStandIn s;

    CashInRoutes(ServerStandIn s) {
        this.s = s;
    }

    void register() {
    }
}
