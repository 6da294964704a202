package com.mivevan.juancash.server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.mivevan.juancash.server.ServerStandIn.Trade;
import com.mivevan.juancash.server.ServerStandIn.User;

import java.math.BigDecimal;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/** The server stand-in's routes for the trade records and bills read from the ledger (v2/trade/*, v1/trade/*), on {@link ServerStandIn}'s shared state. */
class TradeRoutes {

    private static final String FULL_TIME = "yyyy-MM-dd HH:mm:ss";
    private static final int INCOME = 1;
    private static final int EXPENSES = 2;

    private final ServerStandIn s;

    TradeRoutes(ServerStandIn s) {
        this.s = s;
    }

    void register() {
        s.route("POST", "v2/trade/classification", this::classification);
        s.route("POST", "v2/trade/quickScreening", this::quickScreening);
        s.route("POST", "v2/trade/tradeList", this::tradeList);
        s.route("POST", "v2/trade/tradeTotal", this::tradeTotal);
        s.route("POST", "v2/trade/getOrderDetailsV3", this::orderDetails);
        s.route("POST", "v1/trade/getOrderVoucher", this::voucher);
        s.route("POST", "v1/trade/tradeList", this::tradeListV1);
    }

    /** The categories of the user's ledger: one group a direction, one item a trade type in it (BillClassification). */
    private Object classification(ServerStandIn.Request r) throws ServerStandIn.Failure {
        List<Trade> trades = s.tradesOf(s.requireUser(r));
        List<Map<String, Object>> groups = new ArrayList<>();
        for (int payType : new int[]{INCOME, EXPENSES}) {
            List<Map<String, Object>> items = new ArrayList<>();
            for (Trade t : distinctTypes(trades, payType)) {
                Map<String, Object> item = subItem(t);
                item.put("payType", payType);
                item.put("id", groups.size() * 100 + items.size() + 1);
                items.add(item);
            }
            if (!items.isEmpty()) {
                Map<String, Object> g = new LinkedHashMap<>();
                g.put("id", payType);
                g.put("nameShow", payType == INCOME ? "Income" : "Expenses");
                g.put("subList", items);
                groups.add(g);
            }
        }
        return groups;
    }

    /** The quick filters (SubListItem): one a trade type of the user's ledger (the popup adds its own "all"). */
    private Object quickScreening(ServerStandIn.Request r) throws ServerStandIn.Failure {
        List<Trade> trades = s.tradesOf(s.requireUser(r));
        List<Map<String, Object>> items = new ArrayList<>();
        for (Trade t : distinctTypes(trades, 0)) {
            items.add(subItem(t));
        }
        return items;
    }

    /** One page of the user's trades in the period and category the BillParam body names (PageData of OrderData). */
    private Object tradeList(ServerStandIn.Request r) throws ServerStandIn.Failure {
        JsonObject p = r.json();
        List<Trade> found = filter(s.tradesOf(s.requireUser(r)), p);
        return page(found, ServerStandIn.intOf(p, "pageNum", 1), ServerStandIn.intOf(p, "pageSize", 20));
    }

    /** Income and expenses of the period and category the BillParam body names: {"IN": .., "OUT": ..}. */
    private Object tradeTotal(ServerStandIn.Request r) throws ServerStandIn.Failure {
        BigDecimal in = BigDecimal.ZERO;
        BigDecimal out = BigDecimal.ZERO;
        for (Trade t : filter(s.tradesOf(s.requireUser(r)), r.json())) {
            if (!"FAILED".equals(t.status)) {
                if (t.income) {
                    in = in.add(t.amount);
                } else {
                    out = out.add(t.amount);
                }
            }
        }
        Map<String, Double> m = new LinkedHashMap<>();
        m.put("IN", in.doubleValue());
        m.put("OUT", out.doubleValue());
        return m;
    }

    /** One trade of the user as OrderData with the rows the details screen shows (clientShowVO). */
    private Object orderDetails(ServerStandIn.Request r) throws ServerStandIn.Failure {
        User u = s.requireUser(r);
        Trade t = trade(u, r);
        Map<String, Object> o = orderData(t);
        List<Map<String, Object>> rows = new ArrayList<>();
        rows.add(row("STATUS", null, statusShow(t.status)));
        rows.add(row("TEXT", "Amount", signed(t)));
        rows.add(row("TEXT", "Type", t.title));
        if (t.counterpartId != null) {
            rows.add(row("TEXT", t.income ? "From" : "To", t.counterpartName + " " + ServerStandIn.nz(t.counterpartMobile)));
        }
        if (t.fee.signum() > 0) {
            rows.add(row("TEXT", "Fee", t.fee.toPlainString()));
        }
        if (t.discount.signum() > 0) {
            rows.add(row("TEXT", "Discount", t.discount.toPlainString()));
        }
        rows.add(row("TEXT", "Payment method", payMethodShow(t)));
        rows.add(row("TEXT", "Time", new SimpleDateFormat(FULL_TIME).format(new java.util.Date(t.time))));
        rows.add(row("TEXT", "Order No.", t.orderNo));
        rows.add(row("TEXT", "Balance", t.balanceAfter.toPlainString()));
        rows.add(row("UNDERLINE", null, null));
        Map<String, Object> link = new LinkedHashMap<>();
        link.put("androidPage", "pay.voucher.VoucherActivity");
        link.put("androidValue", java.util.Collections.singletonMap("orderId", String.valueOf(t.id)));
        rows.add(row("LINK_APP", "Voucher", link));
        o.put("clientShowVO", rows);
        return o;
    }

    /** The receipt of one trade of the user (VoucherData). */
    private Object voucher(ServerStandIn.Request r) throws ServerStandIn.Failure {
        User u = s.requireUser(r);
        Trade t = trade(u, r);
        String other = t.counterpartId != null ? t.counterpartName : t.title;
        Map<String, Object> v = new LinkedHashMap<>();
        v.put("amount", t.amount.doubleValue());
        v.put("orderId", t.id);
        v.put("paySource", t.type);
        v.put("paySourceEn", t.title);
        v.put("paymentTime", t.time);
        v.put("payer", t.income ? (t.counterpartId != null ? t.counterpartName : null) : u.fullName());
        v.put("payee", t.income ? u.fullName() : other);
        v.put("receivingAccount", t.income ? u.mobile : t.counterpartMobile);
        v.put("paymentMethodShow", payMethodShow(t));
        v.put("remark", t.title);
        return v;
    }

    /**
     * One page of the user's trades by the RequestHistoryBean body: startTime..endTime (ms), minMoney..maxMoney,
     * tradeType 1 income, 2 expenses.
     */
    private Object tradeListV1(ServerStandIn.Request r) throws ServerStandIn.Failure {
        JsonObject p = r.json();
        Long start = longOf(p, "startTime");
        Long end = longOf(p, "endTime");
        Double min = p.has("minMoney") && !p.get("minMoney").isJsonNull() ? p.get("minMoney").getAsDouble() : null;
        Double max = p.has("maxMoney") && !p.get("maxMoney").isJsonNull() ? p.get("maxMoney").getAsDouble() : null;
        int tradeType = ServerStandIn.intOf(p, "tradeType", 0);
        int payMethod = ServerStandIn.intOf(p, "payMethod", 0);
        List<Trade> found = new ArrayList<>();
        for (Trade t : s.tradesOf(s.requireUser(r))) {
            if ((start == null || t.time >= start) && (end == null || t.time <= end)
                    && (min == null || t.amount.doubleValue() >= min) && (max == null || t.amount.doubleValue() <= max)
                    && (tradeType == 0 || t.income == (tradeType == INCOME))
                    && (payMethod == 0 || Integer.valueOf(payMethod).equals(t.extra.get("payMethod")))) {
                found.add(t);
            }
        }
        return page(found, ServerStandIn.intOf(p, "pageNum", 1), ServerStandIn.intOf(p, "pageSize", 20));
    }

    // ---- helpers ------------------------------------------------------------------------------

    private Trade trade(User u, ServerStandIn.Request r) throws ServerStandIn.Failure {
        String id = r.q("orderId");
        for (Trade t : s.tradesOf(u)) {
            if (String.valueOf(t.id).equals(id)) {
                return t;
            }
        }
        throw new ServerStandIn.Failure(ServerStandIn.NOT_FOUND, "The order does not exist");
    }

    /** The trades in [startTime, endTime] ("yyyy-MM-dd HH:mm:ss"), of the payType (1 in, 2 out), paySource types and projectKey (businessType) sent. */
    private List<Trade> filter(List<Trade> trades, JsonObject p) throws ServerStandIn.Failure {
        long start = time(ServerStandIn.str(p, "startTime"), Long.MIN_VALUE);
        long end = time(ServerStandIn.str(p, "endTime"), Long.MAX_VALUE);
        int payType = ServerStandIn.intOf(p, "payType", 0);
        String projectKey = ServerStandIn.str(p, "projectKey");
        List<String> sources = new ArrayList<>();
        JsonElement ps = p.get("paySource");
        if (ps != null && ps.isJsonArray()) {
            for (JsonElement e : ps.getAsJsonArray()) {
                sources.add(e.getAsString());
            }
        }
        List<Trade> found = new ArrayList<>();
        for (Trade t : trades) {
            if (t.time >= start && t.time <= end
                    && (payType == 0 || t.income == (payType == INCOME))
                    && (sources.isEmpty() || sources.contains(t.type))
                    && (ServerStandIn.isEmpty(projectKey) || projectKey.equals(t.businessType))) {
                found.add(t);
            }
        }
        return found;
    }

    private static long time(String text, long dflt) throws ServerStandIn.Failure {
        if (ServerStandIn.isEmpty(text)) {
            return dflt;
        }
        try {
            return new SimpleDateFormat(FULL_TIME).parse(text).getTime();
        } catch (ParseException e) {
            throw new ServerStandIn.Failure(ServerStandIn.BAD_REQUEST, "Bad time " + text);
        }
    }

    private static Long longOf(JsonObject o, String name) {
        JsonElement e = o.get(name);
        return e == null || e.isJsonNull() ? null : e.getAsLong();
    }

    private Map<String, Object> page(List<Trade> found, int pageNum, int pageSize) {
        pageNum = Math.max(1, pageNum);
        pageSize = Math.max(1, pageSize);
        List<Map<String, Object>> list = new ArrayList<>();
        for (int i = (pageNum - 1) * pageSize; i < found.size() && i < pageNum * pageSize; i++) {
            list.add(orderData(found.get(i)));
        }
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("list", list);
        m.put("pageNum", pageNum);
        m.put("pageCount", (found.size() + pageSize - 1) / pageSize);
        return m;
    }

    /** A ledger line as the app's OrderData: orderId is the trade's id, the movement's number is bankOrderId. */
    static Map<String, Object> orderData(Trade t) {
        Map<String, Object> o = new LinkedHashMap<>();
        o.put("id", t.id);
        o.put("orderId", String.valueOf(t.id));
        o.put("bankOrderId", t.orderNo);
        o.put("uid", t.uid);
        if (t.counterpartId != null) {
            o.put("targetUid", t.counterpartId);
        }
        o.put("creationTime", String.valueOf(t.time));
        o.put("paymentTime", String.valueOf(t.time));
        o.put("description", t.title);
        o.put("money", (t.income ? t.amount : t.amount.negate()).doubleValue());
        o.put("realMoney", (t.income ? t.amount : t.amount.negate()).doubleValue());
        o.put("userNewMoney", t.balanceAfter.doubleValue());
        o.put("paySource", t.type);
        o.put("paySourceShow", t.counterpartId != null ? t.title + " - " + t.counterpartName : t.title);
        o.put("payType", t.income ? INCOME : EXPENSES);
        o.put("payTypeShow", t.income ? "Income" : "Expenses");
        o.put("payStatus", t.status);
        o.put("payStatusShow", statusShow(t.status));
        o.put("payMethodShow", payMethodShow(t));
        o.put("payIcon", "");
        o.put("supplement", t.extra);
        return o;
    }

    /** The first (newest) trade of each type, of one direction (0: both). */
    private static List<Trade> distinctTypes(List<Trade> trades, int payType) {
        List<Trade> firsts = new ArrayList<>();
        List<String> seen = new ArrayList<>();
        for (Trade t : trades) {
            if ((payType == 0 || t.income == (payType == INCOME)) && !seen.contains(t.type)) {
                seen.add(t.type);
                firsts.add(t);
            }
        }
        return firsts;
    }

    private static Map<String, Object> subItem(Trade t) {
        Map<String, Object> item = new LinkedHashMap<>();
        item.put("nameShow", t.title);
        item.put("paySource", java.util.Collections.singletonList(t.type));
        return item;
    }

    /** A row of a detail page (type, label, value), as the trade and merchant order details show it. */
    static Map<String, Object> row(String type, String showKey, Object value) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("type", type);
        m.put("showKey", showKey);
        m.put("value", value);
        return m;
    }

    private static String signed(Trade t) {
        return (t.income ? "+" : "-") + t.amount.toPlainString();
    }

    private static String payMethodShow(Trade t) {
        return "balance".equals(t.payMethod) ? "Balance" : t.payMethod;
    }

    private static String statusShow(String status) {
        switch (status) {
            case "PROCESSING":
                return "Processing";
            case "FAILED":
                return "Failed";
            case "REFUNDED":
                return "Refunded";
            default:
                return "Success";
        }
    }
}
