package com.mivevan.juancash.server;

/** The server stand-in's routes for the Juan Card: the card record, its PIN, lock and trades (v3/bank/getMatchmoveUserByUserId, v3/bank/setCardPin...), on {@link ServerStandIn}'s shared state. */
class JuanCardRoutes {

    private final ServerStandIn s;

    JuanCardRoutes(ServerStandIn s) {
        this.s = s;
    }

    void register() {
    }
}
