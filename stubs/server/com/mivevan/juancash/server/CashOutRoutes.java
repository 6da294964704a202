package com.mivevan.juancash.server;

/** The server stand-in's routes for cash-out entrance and withdrawals to a bank or e-wallet (v3/trade/getCashOutPageVO, v3/config/channel/..., v3/withdraw/channel/pay...), on {@link ServerStandIn}'s shared state. */
class CashOutRoutes {

    private final ServerStandIn s;

    CashOutRoutes(ServerStandIn s) {
        this.s = s;
    }

    void register() {
    }
}
