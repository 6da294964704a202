package com.mivevan.juancash.server;

/** The server stand-in's routes for the trade records and bills read from the ledger (v2/trade/*, v1/trade/*), on {@link ServerStandIn}'s shared state. */
class TradeRoutes {

    private final ServerStandIn s;

    TradeRoutes(ServerStandIn s) {
        this.s = s;
    }

    void register() {
    }
}
