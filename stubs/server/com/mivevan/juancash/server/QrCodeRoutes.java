package com.mivevan.juancash.server;

/** The server stand-in's routes for scanning and paying by code (v3/qrcode/*, v1/qrcode/*), on {@link ServerStandIn}'s shared state. */
class QrCodeRoutes {

    private final ServerStandIn s;

    QrCodeRoutes(ServerStandIn s) {
        this.s = s;
    }

    void register() {
    }
}
