package com.mivevan.juancash.server;

/** The server stand-in's routes for contacts and friends (v1/user/searchUser, v1/userRelation/*, v1/user/contactList), on {@link ServerStandIn}'s shared state. */
class ContactRoutes {

    private final ServerStandIn s;

    ContactRoutes(ServerStandIn s) {
        this.s = s;
    }

    void register() {
    }
}
