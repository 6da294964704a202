package com.mivevan.juancash.server;

import java.util.LinkedHashMap;
import java.util.Map;

/** The server stand-in's routes for becoming a merchant: the shop record and its review (v1/shop/createShop, v1/shop/submitShopApply...), on {@link ServerStandIn}'s shared state. */
class ShopRoutes {

    private final ServerStandIn s;

    ShopRoutes(ServerStandIn s) {
        this.s = s;
    }

    void register() {
        s.route("POST", "v1/shop/getUserShopInfo", this::info);
    }

    /** Until the shop record is kept here: the user's shop (ItemStoreInfo) as user info names it, with its documents. */
    private Object info(ServerStandIn.Request r) throws ServerStandIn.Failure {
        ServerStandIn.User u = s.requireUser(r);
        if (u.shopId == null || !String.valueOf(u.shopId).equals(r.q("shopId"))) {
            throw new ServerStandIn.Failure(ServerStandIn.NOT_FOUND, "No such store");
        }
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("id", u.shopId);
        m.put("uid", u.id);
        m.put("storeName", u.shopName);
        m.put("applyDataVOS", s.shopDocuments.applyData(u.shopId));
        m.put("shopPhoto", s.shopDocuments.shopPhoto(u.shopId));
        return m;
    }
}
