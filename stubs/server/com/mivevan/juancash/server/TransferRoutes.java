package com.mivevan.juancash.server;

/** The server stand-in's routes for transfers to a wallet user (v3/trade/getLastTransaction, v3/qrcode/collection/member/create...), on {@link ServerStandIn}'s shared state. */
class TransferRoutes {

    private final ServerStandIn s;

    TransferRoutes(ServerStandIn s) {
        this.s = s;
    }

    void register() {
    }
}
