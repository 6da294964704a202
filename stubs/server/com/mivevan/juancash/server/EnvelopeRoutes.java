package com.mivevan.juancash.server;

/** The server stand-in's routes for red envelopes (v3/red/bag/*, v1/redbag/*, v1/redPacket/*), on {@link ServerStandIn}'s shared state. */
class EnvelopeRoutes {

    private final ServerStandIn s;

    EnvelopeRoutes(ServerStandIn s) {
        this.s = s;
    }

    void register() {
    }
}
