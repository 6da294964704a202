package com.mivevan.juancash.server;

import com.google.gson.JsonObject;

import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/** The server stand-in's routes for cash-in at 7-Eleven and partner stores (v1/charge/bySevenEleven, v1/topupshop/getshoplist...), on {@link ServerStandIn}'s shared state. */
class CashInStoreRoutes {

    /** The least a 7-Eleven cash-in takes (MinLimitAmount.s711RechargeMinAmount), the counter's fee on top, and how long a code lives. */
    static final double SEVEN_ELEVEN_MIN = 100;
    static final BigDecimal SEVEN_ELEVEN_FEE = new BigDecimal("15.00");
    private static final long CODE_LIFETIME_MS = 24 * 3600 * 1000L;
    /** The kinds of the codes a counter is paid by, and the screens of the CASH_IN pages they are made on. */
    static final String SEVEN_ELEVEN = "SEVEN_ELEVEN", STORE = "STORE_RECHARGE";
    static final String SEVEN_ELEVEN_SCREEN = "cashin.SEInputMoneyActivity", STORE_SCREEN = "cashin.STOREInputMoneyActivity";
    /** How far away (km) a partner store is still listed. */
    static final double STORE_RADIUS_KM = 50;

    private final ServerStandIn s;

    CashInStoreRoutes(ServerStandIn s) {
        this.s = s;
    }

    void register() {
        s.route("POST", "v1/charge/bySevenEleven", this::sevenEleven);
        s.route("POST", "v1/qrcode/createReceiptQRcode", this::storeCode);
        s.route("GET", "v1/topupshop/getshoplist", this::stores);
        // The minimums the other areas answer, with the 7-Eleven cash-in's.
        s.addToAnswer("POST", "v1/juancash/withdraw/getMinWithdrawAmountNew", "s711RechargeMinAmount", SEVEN_ELEVEN_MIN);
    }

    /** SElevenChargeReq: a payment code for the amount, paid in cash at a 7-Eleven counter with the fee (SElevenChargeRes). */
    private Object sevenEleven(ServerStandIn.Request r) throws ServerStandIn.Failure {
        ServerStandIn.User u = s.requireUser(r);
        BigDecimal amount = ServerStandIn.positive(ServerStandIn.amountOf(ServerStandIn.str(r.json(), "amount")), "Please enter the amount");
        if (amount.doubleValue() < SEVEN_ELEVEN_MIN) {
            throw new ServerStandIn.Failure(ServerStandIn.BAD_REQUEST, "The amount must be at least " + SEVEN_ELEVEN_MIN);
        }
        ServerStandIn.QrCode q = s.issueQr(u, SEVEN_ELEVEN, amount);
        q.extra.put("expireTime", q.createTime + CODE_LIFETIME_MS);
        SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("barCode", q.code);
        m.put("mobile", u.mobile);
        m.put("amount", amount.doubleValue());
        m.put("serviceFee", SEVEN_ELEVEN_FEE.doubleValue());
        m.put("actualAmount", amount.add(SEVEN_ELEVEN_FEE).doubleValue());
        m.put("creaTime", f.format(new java.util.Date(q.createTime)));
        m.put("expireTime", f.format(new java.util.Date(q.createTime + CODE_LIFETIME_MS)));
        return m;
    }

    /** CreateReceiptQRcodeBean: the user's code for the money, shown at a partner store's counter that takes the cash (QRcodeData: url is the code). */
    private Object storeCode(ServerStandIn.Request r) throws ServerStandIn.Failure {
        ServerStandIn.User u = s.requireUser(r);
        JsonObject body = r.json();
        BigDecimal amount = ServerStandIn.positive(ServerStandIn.amountOf(ServerStandIn.str(body, "money")), "Please enter the amount");
        ServerStandIn.QrCode q = s.issueQr(u, STORE, amount);
        q.description = ServerStandIn.str(body, "remarks");
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("url", q.code);
        m.put("money", amount.doubleValue());
        m.put("remarks", q.description);
        m.put("type", ServerStandIn.intOf(body, "type", 1));
        m.put("uid", u.id);
        m.put("userName", u.fullName());
        m.put("failureTime", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new java.util.Date(q.createTime + CODE_LIFETIME_MS)));
        q.extra.put("expireTime", q.createTime + CODE_LIFETIME_MS);
        return m;
    }

    /** The operator's partner stores within STORE_RADIUS_KM of userlat/userlng, nearest first, each with its distance in km (StoreData). */
    private Object stores(ServerStandIn.Request r) throws ServerStandIn.Failure {
        s.requireUser(r);
        double lat, lng;
        try {
            lat = Double.parseDouble(ServerStandIn.nz(r.q("userlat")));
            lng = Double.parseDouble(ServerStandIn.nz(r.q("userlng")));
        } catch (NumberFormatException e) {
            throw new ServerStandIn.Failure(ServerStandIn.BAD_REQUEST, "Your location is not known");
        }
        List<Map<String, Object>> list = new ArrayList<>();
        for (Catalog.PartnerStore p : s.catalog.partnerStores) {
            double km = distanceKm(lat, lng, p.lat, p.lng);
            if (km <= STORE_RADIUS_KM) {
                Map<String, Object> m = new LinkedHashMap<>();
                m.put("name", p.name);
                m.put("address", p.address);
                m.put("picture", s.baseUrl() + "img/store" + p.id + "-" + ServerStandIn.colourOf(p.name) + ".png");
                m.put("distance", Math.round(km * 100) / 100.0);
                m.put("lat", p.lat);
                m.put("lng", p.lng);
                list.add(m);
            }
        }
        list.sort(Comparator.comparingDouble(m -> (Double) m.get("distance")));
        return list;
    }

    /** The great-circle distance in km. */
    static double distanceKm(double lat1, double lng1, double lat2, double lng2) {
        double dLat = Math.toRadians(lat2 - lat1), dLng = Math.toRadians(lng2 - lng1);
        double a = Math.sin(dLat / 2) * Math.sin(dLat / 2)
                + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.sin(dLng / 2) * Math.sin(dLng / 2);
        return 6371 * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
    }

    /** Operator: the counter took the cash for a 7-Eleven or partner-store code; its owner is credited once and the trade listed. */
    ServerStandIn.Trade markPaid(String code) throws ServerStandIn.Failure {
        ServerStandIn.QrCode q = s.qr(code);
        boolean sevenEleven = SEVEN_ELEVEN.equals(q.kind);
        if (!sevenEleven && !STORE.equals(q.kind)) {
            throw new ServerStandIn.Failure(ServerStandIn.NOT_FOUND, "Not a cash-in code");
        }
        if (q.extra.containsKey("paidTime")) {
            throw new ServerStandIn.Failure(ServerStandIn.BAD_REQUEST, "The code has been paid");
        }
        if ((Long) q.extra.get("expireTime") < System.currentTimeMillis()) {
            throw new ServerStandIn.Failure(ServerStandIn.BAD_REQUEST, "The code has expired");
        }
        q.extra.put("paidTime", System.currentTimeMillis());
        ServerStandIn.Trade t = CashInRoutes.cashIn(s, s.userById(q.ownerId), q.amount,
                sevenEleven ? "7-Eleven cash-in" : "Partner store cash-in", sevenEleven ? SEVEN_ELEVEN_SCREEN : STORE_SCREEN);
        t.businessType = q.kind;
        t.businessId = q.code;
        if (sevenEleven) {
            t.fee = SEVEN_ELEVEN_FEE;
            t.payMethod = "7-Eleven";
        }
        return t;
    }
}
