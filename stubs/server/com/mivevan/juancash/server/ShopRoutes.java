package com.mivevan.juancash.server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/** The server stand-in's routes for becoming a merchant: the shop record and its review (v1/shop/createShop, v1/shop/submitShopApply...), on {@link ServerStandIn}'s shared state. */
class ShopRoutes {

    /** The shop's state as the app reads it (ItemStoreInfo.state): a draft, in review, refused, approved. */
    static final int DRAFT = 0, IN_REVIEW = 1, REFUSED = 2, APPROVED = 3;

    /** One user's shop application, written as the app's ItemStoreInfo by {@link #info}. */
    static class Shop {
        long id;
        long uid;
        int state = DRAFT;
        String storeName;
        int shopType;
        String contactNumber;
        String email;
        String storeAddress;
        String inviteId;
        String refuseMark;
        long createTime;
        long applyTime;
        long handleTime;
        List<String> logoApplyImageList = new ArrayList<>();
        List<String> facadeApplyImageList = new ArrayList<>();
        List<String> environmentApplyImageList = new ArrayList<>();
    }

    private final ServerStandIn s;
    private final Map<Long, Shop> shops = new LinkedHashMap<>();
    private long nextShopId = 1;

    ShopRoutes(ServerStandIn s) {
        this.s = s;
    }

    void register() {
        s.route("POST", "v1/shop/createShop", this::createShop);
        s.route("POST", "v1/shop/getUserShopInfo", r -> info(own(r)));
        s.route("POST", "v1/shop/submitShopApply", this::submit);
        s.route("POST", "v1/shop/deleteShop", this::delete);
    }

    /** ServerStandIn.reset() forgets every shop. */
    void reset() {
        shops.clear();
    }

    /** The user's shop, or null. */
    Shop shopOf(ServerStandIn.User u) {
        return u.shopId == null ? null : shops.get(u.shopId);
    }

    /**
     * The form of MerchantCreateActivity (CreateShopParams): a new draft, or the user's draft or refused shop changed
     * (a draft again). The user's shop id and name follow it; user info then reports it not yet submitted (1).
     */
    private Object createShop(ServerStandIn.Request r) throws ServerStandIn.Failure {
        return info(create(s.requireUser(r), r.json()));
    }

    Shop create(ServerStandIn.User u, JsonObject b) throws ServerStandIn.Failure {
        for (String field : new String[]{"storeName", "contactNumber", "email", "storeAddress"}) {
            if (ServerStandIn.isEmpty(ServerStandIn.str(b, field))) {
                throw new ServerStandIn.Failure(ServerStandIn.BAD_REQUEST, "Please fill in the store's name, contact number, email and address");
            }
        }
        Shop shop = shopOf(u);
        if (shop == null) {
            shop = new Shop();
            shop.id = nextShopId++;
            shop.uid = u.id;
            shop.createTime = System.currentTimeMillis();
            shops.put(shop.id, shop);
        } else if (shop.state == IN_REVIEW || shop.state == APPROVED) {
            throw new ServerStandIn.Failure(ServerStandIn.BAD_REQUEST, "The store has already been submitted");
        }
        shop.state = DRAFT;
        shop.storeName = ServerStandIn.str(b, "storeName");
        shop.shopType = ServerStandIn.intOf(b, "shopType", 0);
        shop.contactNumber = ServerStandIn.str(b, "contactNumber");
        shop.email = ServerStandIn.str(b, "email");
        shop.storeAddress = ServerStandIn.str(b, "storeAddress");
        shop.inviteId = ServerStandIn.str(b, "inviteId");
        shop.logoApplyImageList = strings(b, "logoApplyImageList");
        shop.facadeApplyImageList = strings(b, "facadeApplyImageList");
        shop.environmentApplyImageList = strings(b, "environmentApplyImageList");
        u.shopId = shop.id;
        u.shopName = shop.storeName;
        u.certificationStatus = 1;
        return shop;
    }

    /** MerchantVerifyApplicationActivity's submit: the draft goes to the operator's review (2). */
    private Object submit(ServerStandIn.Request r) throws ServerStandIn.Failure {
        return info(submit(own(r)));
    }

    Shop submit(Shop shop) throws ServerStandIn.Failure {
        if (shop.state != DRAFT) {
            throw new ServerStandIn.Failure(ServerStandIn.BAD_REQUEST, "The store has already been submitted");
        }
        shop.state = IN_REVIEW;
        shop.applyTime = System.currentTimeMillis();
        s.userById(shop.uid).certificationStatus = 2;
        return shop;
    }

    /** StoreApplyFailedActivity's delete: the shop is gone and the user has none (0). */
    private Object delete(ServerStandIn.Request r) throws ServerStandIn.Failure {
        Shop shop = own(r);
        if (shop.state == IN_REVIEW || shop.state == APPROVED) {
            throw new ServerStandIn.Failure(ServerStandIn.BAD_REQUEST, "The store cannot be removed now");
        }
        shops.remove(shop.id);
        ServerStandIn.User u = s.userById(shop.uid);
        u.shopId = null;
        u.shopName = null;
        u.hasShop = false;
        u.certificationStatus = 0;
        return null;
    }

    /** The signed-in user's shop named by the shopId query. */
    private Shop own(ServerStandIn.Request r) throws ServerStandIn.Failure {
        ServerStandIn.User u = s.requireUser(r);
        Shop shop = shopOf(u);
        if (shop == null || !String.valueOf(shop.id).equals(r.q("shopId"))) {
            throw new ServerStandIn.Failure(ServerStandIn.NOT_FOUND, "No such store");
        }
        return shop;
    }

    /** Operator: the shop under review is approved; its owner is a merchant (3). */
    void approve(ServerStandIn.User u) throws ServerStandIn.Failure {
        Shop shop = review(u);
        shop.state = APPROVED;
        u.hasShop = true;
        u.certificationStatus = 3;
    }

    /** Operator: the shop under review is refused with the reason the failure screen shows (4). */
    void refuse(ServerStandIn.User u, String reason) throws ServerStandIn.Failure {
        Shop shop = review(u);
        shop.state = REFUSED;
        shop.refuseMark = reason;
        u.certificationStatus = 4;
    }

    private Shop review(ServerStandIn.User u) throws ServerStandIn.Failure {
        Shop shop = shopOf(u);
        if (shop == null || shop.state != IN_REVIEW) {
            throw new ServerStandIn.Failure(ServerStandIn.BAD_REQUEST, "No store of " + u.mobile + " is under review");
        }
        shop.handleTime = System.currentTimeMillis();
        return shop;
    }

    /** The shop as the app's ItemStoreInfo, with its sales and (once approved) its QR code as the merchant's store list has them. */
    Map<String, Object> info(Shop shop) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("id", shop.id);
        m.put("uid", shop.uid);
        m.put("state", shop.state);
        m.put("storeName", shop.storeName);
        m.put("shopType", shop.shopType);
        m.put("contactNumber", shop.contactNumber);
        m.put("email", shop.email);
        m.put("storeAddress", shop.storeAddress);
        m.put("refuseMark", shop.refuseMark);
        m.put("applyDataVOS", s.shopDocuments.applyData(shop.id));
        m.put("shopPhoto", s.shopDocuments.shopPhoto(shop.id));
        m.put("createTime", shop.createTime);
        m.put("applyTime", shop.applyTime);
        m.put("handleTime", shop.handleTime);
        m.put("logoApplyImageList", shop.logoApplyImageList);
        m.put("facadeApplyImageList", shop.facadeApplyImageList);
        m.put("environmentApplyImageList", shop.environmentApplyImageList);
        new MerchantRoutes(s).addSales(s.userById(shop.uid), m);
        return m;
    }

    private static List<String> strings(JsonObject b, String name) {
        List<String> list = new ArrayList<>();
        if (b.has(name) && b.get(name).isJsonArray()) {
            for (JsonElement e : b.getAsJsonArray(name)) {
                list.add(e.getAsString());
            }
        }
        return list;
    }
}
