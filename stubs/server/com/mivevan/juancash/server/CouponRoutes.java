package com.mivevan.juancash.server;

/** The server stand-in's routes for the user's coupons (v3/coupon/list, bind), on {@link ServerStandIn}'s shared state. */
class CouponRoutes {

    private final ServerStandIn s;

    CouponRoutes(ServerStandIn s) {
        this.s = s;
    }

    void register() {
    }
}
