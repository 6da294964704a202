package com.mivevan.juancash.server;

/** The server stand-in's routes for bank remittance slips (v1/remittance/commitApply, v1/remittance/listUserRemittanceApplyVO...), on {@link ServerStandIn}'s shared state. */
class SlipRoutes {

    private final ServerStandIn s;

    SlipRoutes(ServerStandIn s) {
        this.s = s;
    }

    void register() {
    }
}
