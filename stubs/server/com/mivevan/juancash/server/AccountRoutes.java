package com.mivevan.juancash.server;

import java.math.BigDecimal;
import java.util.LinkedHashMap;

/** The server stand-in's routes for account settings: pay password, gesture lock, cancelling the account (v1/user/cancelAccount...), on {@link ServerStandIn}'s shared state. */
class AccountRoutes {

    private final ServerStandIn s;

    AccountRoutes(ServerStandIn s) {
        this.s = s;
    }

    void register() {
        s.route("POST", "v1/user/cancelAccount", this::cancelAccount);
    }

    /** Closes the signed-in account: refused while money is left, else the user and its token are gone. */
    private Object cancelAccount(ServerStandIn.Request r) throws ServerStandIn.Failure {
        ServerStandIn.User u = s.requireUser(r);
        if (u.balance.compareTo(BigDecimal.ZERO) > 0) {
            throw new ServerStandIn.Failure(ServerStandIn.BAD_REQUEST,
                    "You still have a balance. Please use or withdraw it before closing your account.");
        }
        s.removeUser(u);
        return new LinkedHashMap<>();
    }
}
