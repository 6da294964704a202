package com.mivevan.juancash.server;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/** The server stand-in's routes for the user's coupons (v3/coupon/list, bind, select, effect_count), on {@link ServerStandIn}'s shared state. */
class CouponRoutes {

    /** The list's status query: CouponActivity asks 0, HistoryCouponActivity's tabs 1 (used) and 2 (expired). */
    private static final String[] STATUS = {"UNUSED", "USED", "EXPIRED"};

    private final ServerStandIn s;

    CouponRoutes(ServerStandIn s) {
        this.s = s;
    }

    void register() {
        s.route("GET", "v3/coupon/list", this::list);
        s.route("POST", "v3/coupon/bind", this::bind);
        s.route("GET", "v3/coupon/select", this::select);
        s.route("GET", "v3/coupon/effect_count", this::effectCount);
    }

    /** UNUSED past its end date counts as EXPIRED. */
    private static String status(ServerStandIn.Coupon c) {
        return "UNUSED".equals(c.status) && c.expireTime < System.currentTimeMillis() ? "EXPIRED" : c.status;
    }

    private List<ServerStandIn.Coupon> owned(ServerStandIn.User u, String status) {
        List<ServerStandIn.Coupon> list = new ArrayList<>();
        for (ServerStandIn.Coupon c : s.coupons) {
            if (c.ownerId != null && c.ownerId == u.id && status(c).equals(status)) {
                list.add(c);
            }
        }
        return list;
    }

    /** The CouponBean fields every list shows. */
    private static Map<String, Object> bean(ServerStandIn.Coupon c) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("title", c.name);
        m.put("usageType", 1);
        m.put("discount", c.amount.toPlainString());
        m.put("discountName", "\u20b1" + c.amount.toPlainString() + " off");
        m.put("effectDate", "Valid until " + new SimpleDateFormat("yyyy-MM-dd").format(new java.util.Date(c.expireTime)));
        m.put("description", c.minSpend.signum() > 0 ? "On orders of at least \u20b1" + c.minSpend.toPlainString() : "On any order");
        m.put("businessName", c.businessType == null ? "All services" : c.businessType);
        return m;
    }

    private Object list(ServerStandIn.Request r) throws ServerStandIn.Failure {
        ServerStandIn.User u = s.requireUser(r);
        int status = ServerStandIn.intQ(r, "status", 0);
        int pageNumber = Math.max(1, ServerStandIn.intQ(r, "pageNumber", 1));
        int pageSize = Math.max(1, ServerStandIn.intQ(r, "pageSize", 20));
        if (status < 0 || status >= STATUS.length) {
            throw new ServerStandIn.Failure(ServerStandIn.BAD_REQUEST, "Unknown coupon status");
        }
        List<ServerStandIn.Coupon> coupons = owned(u, STATUS[status]);
        List<Map<String, Object>> elements = new ArrayList<>();
        for (int i = (pageNumber - 1) * pageSize; i < coupons.size() && i < pageNumber * pageSize; i++) {
            elements.add(bean(coupons.get(i)));
        }
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("elements", elements);
        return m;
    }

    /** A code the operator issued binds once, to the first user who redeems it before it expires. */
    private Object bind(ServerStandIn.Request r) throws ServerStandIn.Failure {
        ServerStandIn.User u = s.requireUser(r);
        String code = ServerStandIn.nz(r.q("code")).trim();
        for (ServerStandIn.Coupon c : s.coupons) {
            if (c.code.equalsIgnoreCase(code)) {
                if (c.ownerId != null) {
                    throw new ServerStandIn.Failure(ServerStandIn.BAD_REQUEST, "This coupon code has already been redeemed");
                }
                if ("EXPIRED".equals(status(c))) {
                    throw new ServerStandIn.Failure(ServerStandIn.BAD_REQUEST, "This coupon code has expired");
                }
                c.ownerId = u.id;
                return c.code;
            }
        }
        throw new ServerStandIn.Failure(ServerStandIn.NOT_FOUND, "Invalid coupon code");
    }

    /**
     * The user's unused coupons for the business, each marked usable when the amount reaches its minimum spend;
     * with no amount yet (0, the screens' "any") every one is offered at its face value.
     */
    private Object select(ServerStandIn.Request r) throws ServerStandIn.Failure {
        ServerStandIn.User u = s.requireUser(r);
        String businessType = r.q("businessType");
        BigDecimal amount;
        try {
            amount = ServerStandIn.money(ServerStandIn.isEmpty(r.q("amount")) ? "0" : r.q("amount"));
        } catch (NumberFormatException e) {
            throw new ServerStandIn.Failure(ServerStandIn.BAD_REQUEST, "Invalid amount");
        }
        List<Map<String, Object>> list = new ArrayList<>();
        for (ServerStandIn.Coupon c : owned(u, "UNUSED")) {
            if (c.businessType != null && !c.businessType.equals(businessType)) {
                continue;
            }
            boolean anyAmount = amount.signum() == 0;
            BigDecimal discount = anyAmount ? c.amount : c.amount.min(amount);
            Map<String, Object> m = bean(c);
            m.put("code", c.code);
            m.put("available", anyAmount || amount.compareTo(c.minSpend) >= 0 ? 1 : 0);
            m.put("discountAmount", discount.doubleValue());
            m.put("payAmount", amount.subtract(discount).max(BigDecimal.ZERO).doubleValue());
            list.add(m);
        }
        return list;
    }

    /** The minimum spend of each of the user's unused coupons for the business (the screens count those the amount reaches). */
    private Object effectCount(ServerStandIn.Request r) throws ServerStandIn.Failure {
        ServerStandIn.User u = s.requireUser(r);
        String businessType = r.q("businessType");
        List<Integer> thresholds = new ArrayList<>();
        for (ServerStandIn.Coupon c : owned(u, "UNUSED")) {
            if (c.businessType == null || c.businessType.equals(businessType)) {
                thresholds.add(c.minSpend.setScale(0, RoundingMode.CEILING).intValue());
            }
        }
        return thresholds;
    }
}
