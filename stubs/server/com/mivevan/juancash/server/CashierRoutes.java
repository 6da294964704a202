package com.mivevan.juancash.server;

import com.google.gson.JsonObject;

import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The server stand-in's routes for the cashier every paying job ends in (v3/pay/*, pay/create), on {@link ServerStandIn}'s shared state.
 * A job's order may set in its extra what the success pages show: successView (1: the progress page), waitTime (seconds: the
 * bank-wait page), androidFinishPage, sucessText, timeText, receiveName, receiveOrganization, receiveAccount.
 */
class CashierRoutes {

    private final ServerStandIn s;

    CashierRoutes(ServerStandIn s) {
        this.s = s;
    }

    void register() {
        s.route("POST", "v3/pay/platform/list", this::platforms);
        s.route("POST", "pay/create", this::pay);
        s.route("GET", "v3/pay/result/view", this::resultView);
        s.route("GET", "v3/pay/delay/result/view", this::delayResultView);
        s.route("POST", "v3/pay/cancel", this::cancel);
        s.route("POST", "v3/pay/verify", this::verify);
    }

    /**
     * The dialog data a job's create call answers and hands to OpenPayDialogFragment: the order named by
     * businessType and businessId, its amount and subject. Job routes answer this for the orders they create.
     */
    static Map<String, Object> payData(ServerStandIn s, ServerStandIn.Order o) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("businessType", o.businessType);
        m.put("businessId", o.businessId);
        m.put("amount", o.amount.toPlainString());
        m.put("subject", o.subject);
        m.put("showSubject", o.subject);
        m.put("memberId", o.payerId);
        m.put("timeOutMini", 30);
        if (o.couponId != null) {
            m.put("couponId", o.couponId);
        }
        return m;
    }

    /** The payer's own unpaid or paid order the body (or query) names. */
    private ServerStandIn.Order ownOrder(ServerStandIn.User u, String businessType, String businessId) throws ServerStandIn.Failure {
        if (ServerStandIn.isEmpty(businessType) || ServerStandIn.isEmpty(businessId)) {
            throw new ServerStandIn.Failure(ServerStandIn.BAD_REQUEST, "The order is missing");
        }
        ServerStandIn.Order o = s.order(businessType, businessId);
        if (o.payerId != u.id) {
            throw new ServerStandIn.Failure(ServerStandIn.NOT_FOUND, "The order does not exist");
        }
        return o;
    }

    private static void requireUnpaid(ServerStandIn.Order o) throws ServerStandIn.Failure {
        if ("PAID".equals(o.status)) {
            throw new ServerStandIn.Failure(ORDER_PAID, "The order has already been paid");
        }
        if ("CANCELLED".equals(o.status)) {
            throw new ServerStandIn.Failure(ServerStandIn.BAD_REQUEST, "The order has been cancelled");
        }
    }

    /** The answer PayMethodFragment's cancel handles as "already paid". */
    static final int ORDER_PAID = 10000;

    /** The coupon the body names (couponId or couponCode), else the order's own, or null; checked against the order. */
    private ServerStandIn.Coupon coupon(ServerStandIn.User u, ServerStandIn.Order o, JsonObject body) throws ServerStandIn.Failure {
        String id = ServerStandIn.str(body, "couponId");
        String code = ServerStandIn.str(body, "couponCode");
        if (ServerStandIn.isEmpty(id) && ServerStandIn.isEmpty(code)) {
            id = o.couponId == null ? null : String.valueOf(o.couponId);
        }
        if (ServerStandIn.isEmpty(id) && ServerStandIn.isEmpty(code)) {
            return null;
        }
        for (ServerStandIn.Coupon c : s.coupons) {
            if (ServerStandIn.isEmpty(id) ? code.equalsIgnoreCase(c.code) : sameId(id, c.id)) {
                if (c.ownerId == null || c.ownerId != u.id || !"UNUSED".equals(c.status)
                        || c.expireTime < System.currentTimeMillis()) {
                    throw new ServerStandIn.Failure(ServerStandIn.BAD_REQUEST, "The coupon cannot be used");
                }
                if (o.amount.compareTo(c.minSpend) < 0 || (c.businessType != null && !c.businessType.equals(o.businessType))) {
                    throw new ServerStandIn.Failure(ServerStandIn.BAD_REQUEST, "The coupon does not apply to this order");
                }
                return c;
            }
        }
        throw new ServerStandIn.Failure(ServerStandIn.NOT_FOUND, "The coupon does not exist");
    }

    /** Whether the id the app sent names the number: the app sends the order's numbers back as decimals ("1.0"). */
    private static boolean sameId(String id, long number) {
        try {
            return new BigDecimal(id.trim()).compareTo(BigDecimal.valueOf(number)) == 0;
        } catch (NumberFormatException e) {
            return false;
        }
    }

    private static BigDecimal discountOf(ServerStandIn.Order o, ServerStandIn.Coupon c) {
        return c == null ? BigDecimal.ZERO.setScale(2) : c.amount.min(o.amount);
    }

    private static String php(BigDecimal amount) {
        return "PHP " + amount.toPlainString();
    }

    /** PlatformData: the balance (what pays here) with the order's rows, then the apps the app also lists. */
    private Object platforms(ServerStandIn.Request r) throws ServerStandIn.Failure {
        ServerStandIn.User u = s.requireUser(r);
        JsonObject body = r.json();
        ServerStandIn.Order o = ownOrder(u, ServerStandIn.str(body, "businessType"), ServerStandIn.str(body, "businessId"));
        requireUnpaid(o);
        BigDecimal discount = discountOf(o, coupon(u, o, body));
        BigDecimal due = o.amount.add(o.fee).subtract(discount);
        List<Map<String, Object>> rows = new ArrayList<>();
        rows.add(row("Amount", php(o.amount), due));
        if (o.fee.signum() > 0) {
            rows.add(row("Fee", php(o.fee), due));
        }
        if (discount.signum() > 0) {
            rows.add(row("Coupon", "-" + php(discount), due));
        }
        List<Map<String, Object>> items = new ArrayList<>();
        items.add(platform("Balance", "balance", rows));
        items.add(platform("Alipay", "alipay_app", rows));
        items.add(platform("WeChat Pay", "wxpay_app", rows));
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("accountAmount", u.balance.toPlainString());
        m.put("items", items);
        return m;
    }

    private static Map<String, Object> row(String name, String text, BigDecimal total) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("name", name);
        m.put("amountText", text);
        m.put("totalAmount", total.doubleValue());
        return m;
    }

    private Map<String, Object> platform(String name, String key, List<Map<String, Object>> rows) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("name", name);
        m.put("key", key);
        m.put("icon", s.baseUrl() + "img/pay-" + key + "-" + ServerStandIn.colourOf(name) + ".png");
        m.put("detailList", rows);
        return m;
    }

    /** Pays the named order from the balance: pay password, coupon, balance, ledger, PAID, the job's onPaid. */
    private Object pay(ServerStandIn.Request r) throws ServerStandIn.Failure {
        ServerStandIn.User u = s.requireUser(r);
        JsonObject body = r.json();
        ServerStandIn.Order o = ownOrder(u, ServerStandIn.str(body, "businessType"), ServerStandIn.str(body, "businessId"));
        requireUnpaid(o);
        String payment = ServerStandIn.str(body, "payment");
        if (!"balance".equals(payment)) {
            throw new ServerStandIn.Failure(ServerStandIn.BAD_REQUEST, "This payment method is not available, please pay with your balance");
        }
        if (ServerStandIn.isEmpty(ServerStandIn.str(body, "password"))) {
            throw new ServerStandIn.Failure(ServerStandIn.BAD_REQUEST, "Please enter your payment password");
        }
        s.checkPayPassword(u, ServerStandIn.str(body, "password"));
        ServerStandIn.Coupon c = coupon(u, o, body);
        BigDecimal discount = discountOf(o, c);
        BigDecimal due = o.amount.add(o.fee).subtract(discount);
        ServerStandIn.User payee = o.payeeId == null ? null : s.userById(o.payeeId);
        // The coupon is the operator's: the payer pays the order less the discount, the payee receives the order in full.
        List<ServerStandIn.Trade> lines = s.pay(u, payee, due, due.add(discount), o.tradeType, o.subject);
        for (ServerStandIn.Trade t : lines) {
            t.businessType = o.businessType;
            t.businessId = o.businessId;
        }
        ServerStandIn.Trade out = lines.get(0);
        out.fee = o.fee;
        out.discount = discount;
        if (c != null) {
            c.status = "USED";
            o.couponId = c.id;
        }
        o.discount = discount;
        o.orderNo = out.orderNo;
        o.status = "PAID";
        o.extra.put("tradeId", out.id);
        o.extra.put("payTime", out.time);
        if (o.onPaid != null) {
            o.onPaid.accept(o);
        }
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("amount", due.toPlainString());
        m.put("businessId", o.businessId);
        m.put("businessType", o.businessType);
        m.put("subject", o.subject);
        m.put("showSubject", o.subject);
        m.put("merchantName", out.counterpartName);
        m.put("payOrderId", out.id);
        m.put("payment", "Balance");
        m.put("successView", o.extra.getOrDefault("successView", 0));
        m.put("waitTime", o.extra.get("waitTime"));
        m.put("androidFinishPage", o.extra.get("androidFinishPage"));
        return m;
    }

    /** ResultForView of a paid order: its amount, payee and time, or what the job put in the order's extra. */
    private Object resultView(ServerStandIn.Request r) throws ServerStandIn.Failure {
        ServerStandIn.User u = s.requireUser(r);
        ServerStandIn.Order o = ownOrder(u, r.q("businessType"), r.q("businessId"));
        if (!"PAID".equals(o.status)) {
            throw new ServerStandIn.Failure(ServerStandIn.BAD_REQUEST, "The order has not been paid");
        }
        ServerStandIn.User payee = o.payeeId == null ? null : s.userById(o.payeeId);
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("businessType", o.businessType);
        m.put("businessId", o.businessId);
        m.put("payAmount", o.amount.add(o.fee).subtract(o.discount).doubleValue());
        m.put("sucessText", o.extra.getOrDefault("sucessText", "Payment successful"));
        m.put("timeText", o.extra.getOrDefault("timeText",
                "Paid on " + new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date((Long) o.extra.get("payTime")))));
        m.put("receiveName", o.extra.getOrDefault("receiveName", payee == null ? o.subject : payee.fullName()));
        m.put("receiveOrganization", o.extra.getOrDefault("receiveOrganization", payee != null && payee.hasShop ? payee.shopName : "JuanCash"));
        m.put("receiveAcount", o.extra.getOrDefault("receiveAccount", payee == null ? o.orderNo : payee.mobile));
        return m;
    }

    /** BankResult of an order: 0 while unpaid (the app keeps polling), 1 paid, 3 cancelled. */
    private Object delayResultView(ServerStandIn.Request r) throws ServerStandIn.Failure {
        ServerStandIn.User u = s.requireUser(r);
        ServerStandIn.Order o = ownOrder(u, r.q("businessType"), r.q("businessId"));
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("businessType", o.businessType);
        m.put("businessId", o.businessId);
        if ("PAID".equals(o.status)) {
            m.put("status", 1);
            m.put("sucessText", o.extra.getOrDefault("sucessText", "Payment successful"));
            m.put("description", "");
        } else if ("CANCELLED".equals(o.status)) {
            m.put("status", 3);
            m.put("sucessText", "Payment failed");
            m.put("description", "The order has been cancelled");
        } else {
            m.put("status", 0);
            m.put("sucessText", "Processing");
            m.put("description", "");
        }
        return m;
    }

    private Object cancel(ServerStandIn.Request r) throws ServerStandIn.Failure {
        ServerStandIn.User u = s.requireUser(r);
        ServerStandIn.Order o = ownOrder(u, r.q("businessType"), r.q("businessId"));
        requireUnpaid(o);
        o.status = "CANCELLED";
        return "The payment has been cancelled";
    }

    /** A web page's pay request: checks the order it names is the user's and unpaid, and answers the dialog data. */
    private Object verify(ServerStandIn.Request r) throws ServerStandIn.Failure {
        ServerStandIn.User u = s.requireUser(r);
        JsonObject body = r.json();
        ServerStandIn.Order o = ownOrder(u, ServerStandIn.str(body, "businessType"), ServerStandIn.str(body, "businessId"));
        requireUnpaid(o);
        return payData(s, o);
    }
}
