package com.mivevan.juancash.server;

/** The server stand-in's routes for the agent program: applying, invite records, commission (v3/agent/apply/agent/create, v1/user/getInviteRecord...), on {@link ServerStandIn}'s shared state. */
class AgentRoutes {

    private final ServerStandIn s;

    AgentRoutes(ServerStandIn s) {
        this.s = s;
    }

    void register() {
    }
}
