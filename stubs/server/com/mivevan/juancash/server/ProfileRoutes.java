package com.mivevan.juancash.server;

/** The server stand-in's routes for the profile: photo, names, area, changing the mobile number (v1/user/uploadPhoto, v1/user/oldMobile/...), on {@link ServerStandIn}'s shared state. */
class ProfileRoutes {

    private final ServerStandIn s;

    ProfileRoutes(ServerStandIn s) {
        this.s = s;
    }

    void register() {
    }
}
