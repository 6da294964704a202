package com.mivevan.juancash.server;

/** The server stand-in's routes for paying bills: billers, saved accounts and bill orders (v1/queryProjectTypes, v3/userBillAccount/*, v3/bill/order/create), on {@link ServerStandIn}'s shared state. */
class BillRoutes {

    private final ServerStandIn s;

    BillRoutes(ServerStandIn s) {
        this.s = s;
    }

    void register() {
    }
}
