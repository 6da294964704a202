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
 * The server stand-in's routes for a merchant's shops, orders, settlement and refunds (v1/shop/listShops, v3/shop/order/...), on {@link ServerStandIn}'s shared state.
 * A shop is the user's (shopId, shopName, certificationStatus as the shop review leaves them); its orders are the customers' payments to
 * its codes that the cashier paid (orders MERCHANT_QR_CODE with the owner as payee). The cashier credits the merchant's balance as it pays,
 * so each order is settled by itself at once (its settlement is the order's own number) and nothing waits for settlement.
 * The merchant's QR code is its static MERCHANT code ({@link QrCodeRoutes#qrPh}), as v3/instapay/qrcode/buildInstaPayQrcode (P2M) answers it.
 */
class MerchantRoutes {

    private static final String BUSINESS = "MERCHANT_QR_CODE";
    /** How the app reads an order's settlement (ChildRecordAdapter marks 5): settled into the balance, or refunded. */
    private static final int SETTLED = 2, REFUNDED = 5;
    /** Where a shop's orders come from (listShopOrder's orderType): payments to its codes; none are sold through agents or an API here. */
    private static final String QR_ORDERS = "qrcode", SETTLE = "settle";

    private final ServerStandIn s;

    MerchantRoutes(ServerStandIn s) {
        this.s = s;
    }

    void register() {
        s.route("GET", "v1/shop/listShops", this::listShops);
        s.route("GET", "v3/shop/order/listPaySource", this::listPaySource);
        s.route("GET", "v3/shop/order/order/detail", this::orderDetail);
        s.route("POST", "v3/shop/order/listShopOrder", this::listShopOrder);
        s.route("POST", "v3/qrcode/collection/merchantsGatheringOrders", this::gatheringOrders);
        s.route("POST", "v3/qrcode/collection/collectionRefund", this::refund);
    }

    /** The signed-in user, whose shop the id names (null or 0: the user's own shop). */
    private ServerStandIn.User shopOwner(ServerStandIn.Request r, Long shopId) throws ServerStandIn.Failure {
        ServerStandIn.User u = s.requireUser(r);
        if (u.shopId == null || (shopId != null && shopId != 0 && !shopId.equals(u.shopId))) {
            throw new ServerStandIn.Failure(ServerStandIn.NOT_FOUND, "No such store");
        }
        return u;
    }

    private static Long longOf(JsonObject body, String name) {
        String v = ServerStandIn.str(body, name);
        return ServerStandIn.isEmpty(v) ? null : Long.valueOf(v);
    }

    /** The shop's paid orders, newest first. */
    private List<ServerStandIn.Order> ordersOf(ServerStandIn.User owner) {
        List<ServerStandIn.Order> list = new ArrayList<>();
        for (ServerStandIn.Order o : s.orders.values()) {
            if (BUSINESS.equals(o.businessType) && o.payeeId != null && o.payeeId == owner.id && "PAID".equals(o.status)) {
                list.add(o);
            }
        }
        list.sort((a, b) -> Long.compare(payTime(b), payTime(a)));
        return list;
    }

    private static long payTime(ServerStandIn.Order o) {
        Object t = o.extra.get("payTime");
        return t instanceof Long ? (Long) t : o.createTime;
    }

    private static BigDecimal refunded(ServerStandIn.Order o) {
        Object a = o.extra.get("refundAmount");
        return a instanceof BigDecimal ? (BigDecimal) a : BigDecimal.ZERO.setScale(2);
    }

    /** What the merchant kept of the order: its amount less what was refunded. */
    private static BigDecimal net(ServerStandIn.Order o) {
        return o.amount.subtract(refunded(o));
    }

    private static int settlementOf(ServerStandIn.Order o) {
        return o.extra.containsKey("refundAmount") ? REFUNDED : SETTLED;
    }

    private static String statusShow(ServerStandIn.Order o) {
        return settlementOf(o) == REFUNDED ? "Refunded" : "Settled";
    }

    private static String day(long time) {
        return new SimpleDateFormat("yyyy-MM-dd").format(new Date(time));
    }

    private static String php(BigDecimal amount) {
        return "PHP " + amount.toPlainString();
    }

    /** The shop's state as the app reads it (ItemStoreInfo.state) from the owner's certification: draft 0, in review 1, refused 2, approved 3. */
    private static int stateOf(ServerStandIn.User u) {
        switch (u.certificationStatus) {
            case 2:
                return 1;
            case 3:
                return 3;
            case 4:
                return 2;
            default:
                return 0;
        }
    }

    /** The user's shop as ItemStoreInfo: its sales, today's, and (once approved) its QR code. */
    private Map<String, Object> store(ServerStandIn.User u) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("id", u.shopId);
        m.put("uid", u.id);
        m.put("storeName", u.shopName);
        m.put("state", stateOf(u));
        m.put("contactNumber", u.mobile);
        m.put("email", u.email);
        addSales(u, m);
        return m;
    }

    /** What ItemStoreInfo carries of the user's shop's sales (all, today's) and, once approved, its QR code; v1/shop/getUserShopInfo answers them too. */
    void addSales(ServerStandIn.User u, Map<String, Object> m) {
        BigDecimal total = BigDecimal.ZERO.setScale(2);
        BigDecimal today = BigDecimal.ZERO.setScale(2);
        int todayCount = 0;
        String now = day(System.currentTimeMillis());
        for (ServerStandIn.Order o : ordersOf(u)) {
            total = total.add(net(o));
            if (day(payTime(o)).equals(now)) {
                today = today.add(net(o));
                todayCount++;
            }
        }
        Map<String, Object> todayData = new LinkedHashMap<>();
        todayData.put("dateInfo", now);
        todayData.put("orderAmount", today.doubleValue());
        todayData.put("orderCount", todayCount);
        m.put("totalAmount", total.doubleValue());
        m.put("settlementMoney", 0);
        m.put("todayData", todayData);
        if (u.hasShop && stateOf(u) == 3) {
            m.put("qrcodeUrl", QrCodeRoutes.qrPh(s.staticCode(u, "MERCHANT"), u.shopName));
        }
    }

    /** StoreInfo: the user's shops (one or none), their sales, and what waits for settlement (nothing: see the class). */
    private Object listShops(ServerStandIn.Request r) throws ServerStandIn.Failure {
        ServerStandIn.User u = s.requireUser(r);
        List<Map<String, Object>> shops = new ArrayList<>();
        BigDecimal total = BigDecimal.ZERO.setScale(2);
        if (u.shopId != null) {
            Map<String, Object> shop = store(u);
            shops.add(shop);
            total = total.add(BigDecimal.valueOf((Double) shop.get("totalAmount")));
        }
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("userShopBaseInfos", shops);
        m.put("count", shops.size());
        m.put("totalAmount", total.doubleValue());
        m.put("totalSettlementMoney", 0);
        return m;
    }

    /** The page of orders (newest first) grouped by day, each day by the row builder. */
    private Map<String, Object> page(List<ServerStandIn.Order> orders, int pageNumber, int pageSize, String listName,
                                     java.util.function.Function<ServerStandIn.Order, Map<String, Object>> row) {
        int size = pageSize <= 0 ? 20 : pageSize;
        int from = Math.max(0, (Math.max(1, pageNumber) - 1) * size);
        Map<String, Map<String, Object>> days = new LinkedHashMap<>();
        for (ServerStandIn.Order o : orders.subList(Math.min(from, orders.size()), Math.min(from + size, orders.size()))) {
            Map<String, Object> d = days.computeIfAbsent(day(payTime(o)), k -> {
                Map<String, Object> m = new LinkedHashMap<>();
                m.put("date", k);
                m.put("orderCount", 0);
                m.put("totalAmount", 0.0);
                m.put(listName, new ArrayList<Map<String, Object>>());
                return m;
            });
            d.put("orderCount", (Integer) d.get("orderCount") + 1);
            d.put("totalAmount", BigDecimal.valueOf((Double) d.get("totalAmount")).add(net(o)).doubleValue());
            @SuppressWarnings("unchecked") List<Map<String, Object>> rows = (List<Map<String, Object>>) d.get(listName);
            rows.add(row.apply(o));
        }
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("list", new ArrayList<>(days.values()));
        m.put("pageCount", Math.max(1, (orders.size() + size - 1) / size));
        return m;
    }

    /** MerchantRecordData: the shop's collections in the period (and settlement state) asked for, by day. */
    private Object gatheringOrders(ServerStandIn.Request r) throws ServerStandIn.Failure {
        JsonObject body = r.json();
        ServerStandIn.User u = shopOwner(r, longOf(body, "shopId"));
        Long begin = longOf(body, "beginTime");
        Long end = longOf(body, "endTime");
        Long settlement = longOf(body, "settlementStatus");
        List<ServerStandIn.Order> orders = new ArrayList<>();
        for (ServerStandIn.Order o : ordersOf(u)) {
            if ((begin == null || payTime(o) >= begin) && (end == null || payTime(o) <= end)
                    && (settlement == null || settlementOf(o) == settlement)) {
                orders.add(o);
            }
        }
        return page(orders, ServerStandIn.intOf(body, "pageNumber", 1), ServerStandIn.intOf(body, "pageSize", 20), "orderList", o -> {
            ServerStandIn.User payer = s.userById(o.payerId);
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("orderId", Long.parseLong(o.businessId));
            m.put("money", o.amount.doubleValue());
            m.put("realMoney", net(o).doubleValue());
            m.put("serviceFee", 0);
            m.put("commissionFee", 0);
            m.put("payTime", payTime(o));
            m.put("payUid", o.payerId);
            m.put("payName", payer == null ? "" : payer.fullName());
            m.put("paySource", "balance");
            m.put("paySource_en", "Balance");
            m.put("settlementStatus", settlementOf(o));
            m.put("status", settlementOf(o) == REFUNDED ? "REFUNDED" : "PAID");
            m.put("statusShow", statusShow(o));
            m.put("mark", o.subject);
            return m;
        });
    }

    /** The shop's orders of one source (orderType; "settle": the settled ones), pay source, or settlement. */
    private List<ServerStandIn.Order> ordersOf(ServerStandIn.User u, String orderType, String paySource, Long settlementId) {
        List<ServerStandIn.Order> list = new ArrayList<>();
        if (orderType != null && !QR_ORDERS.equals(orderType) && !SETTLE.equals(orderType)) {
            return list;
        }
        for (ServerStandIn.Order o : ordersOf(u)) {
            if ((paySource == null || "balance".equals(paySource))
                    && (settlementId == null || settlementId == Long.parseLong(o.businessId))) {
                list.add(o);
            }
        }
        return list;
    }

    /** AgentAccessData: the shop's orders the body's filters name, by day. */
    private Object listShopOrder(ServerStandIn.Request r) throws ServerStandIn.Failure {
        JsonObject body = r.json();
        ServerStandIn.User u = shopOwner(r, longOf(body, "shopId"));
        List<ServerStandIn.Order> orders = ordersOf(u, ServerStandIn.str(body, "orderType"), ServerStandIn.str(body, "paySource"),
                longOf(body, "settlementOrdeId"));
        return page(orders, ServerStandIn.intOf(body, "pageNumber", 1), ServerStandIn.intOf(body, "pageSize", 20), "shopOrderVOList", o -> {
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("orderId", Long.parseLong(o.businessId));
            m.put("amount", net(o).doubleValue());
            m.put("amountShow", "+ " + php(net(o)));
            m.put("paySourceShow", "Balance");
            m.put("payTime", String.valueOf(payTime(o)));
            m.put("settlementStatus", settlementOf(o));
            m.put("statusShow", statusShow(o));
            return m;
        });
    }

    /** The pay sources (key -> label) of the shop's orders of the type, as the type picker lists them. */
    private Object listPaySource(ServerStandIn.Request r) throws ServerStandIn.Failure {
        ServerStandIn.User u = shopOwner(r, ServerStandIn.isEmpty(r.q("shopId")) ? null : Long.valueOf(r.q("shopId")));
        Map<String, String> sources = new LinkedHashMap<>();
        if (!ordersOf(u, r.q("type"), null, null).isEmpty()) {
            sources.put("balance", "Balance");
        }
        return sources;
    }

    private static Map<String, Object> link(String androidPage, Map<String, String> androidValue) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("androidPage", androidPage);
        m.put("androidValue", androidValue);
        return m;
    }

    /** MerchantOrderData of the merchant's order: its rows, the refund link while it is not refunded, and its settlement. */
    private Object orderDetail(ServerStandIn.Request r) throws ServerStandIn.Failure {
        ServerStandIn.User u = s.requireUser(r);
        ServerStandIn.Order o = s.order(BUSINESS, ServerStandIn.nz(r.q("orderId")));
        if (o.payeeId == null || o.payeeId != u.id || !"PAID".equals(o.status)) {
            throw new ServerStandIn.Failure(ServerStandIn.NOT_FOUND, "The order does not exist");
        }
        ServerStandIn.User payer = s.userById(o.payerId);
        List<Map<String, Object>> rows = new ArrayList<>();
        rows.add(TradeRoutes.row("TEXT", "Amount", php(o.amount)));
        rows.add(TradeRoutes.row("TEXT", "Paid by", payer == null ? "" : payer.fullName()));
        rows.add(TradeRoutes.row("TEXT", "Pay time", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(payTime(o)))));
        rows.add(TradeRoutes.row("TEXT", "Order number", o.orderNo));
        rows.add(TradeRoutes.row("TEXT", "Status", statusShow(o)));
        if (settlementOf(o) == REFUNDED) {
            rows.add(TradeRoutes.row("TEXT", "Refunded", php(refunded(o))));
        } else {
            Map<String, String> refund = new LinkedHashMap<>();
            refund.put("payOrderId", String.valueOf(o.extra.get("tradeId")));
            refund.put("businessId", o.businessId);
            refund.put("refundAmount", o.amount.toPlainString());
            rows.add(TradeRoutes.row("LINK_APP", "Refund", link("receivables.merchant.RefundActivity", refund)));
        }
        Map<String, String> settled = new LinkedHashMap<>();
        settled.put("payOrderId", o.businessId);
        rows.add(TradeRoutes.row("LINK_APP", "Settlement", link("receivables.merchant.record.SettledActivity", settled)));
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("clientShowVO", rows);
        m.put("orderId", Long.parseLong(o.businessId));
        m.put("money", o.amount.doubleValue());
        m.put("realMoney", net(o).doubleValue());
        m.put("payTime", payTime(o));
        m.put("payUid", o.payerId);
        m.put("payName", payer == null ? "" : payer.fullName());
        m.put("paySource", "balance");
        m.put("settlementStatus", settlementOf(o));
        m.put("settlementStatusShow", statusShow(o));
        m.put("statusShow", statusShow(o));
        m.put("mark", o.subject);
        return m;
    }

    /**
     * Refunds a paid order of the merchant's once, behind the merchant's pay password: the amount (up to the order's) goes back
     * from the merchant's balance to the payer's through the ledger.
     */
    private Object refund(ServerStandIn.Request r) throws ServerStandIn.Failure {
        ServerStandIn.User u = s.requireUser(r);
        JsonObject body = r.json();
        ServerStandIn.Order o = s.order(BUSINESS, ServerStandIn.nz(ServerStandIn.str(body, "businessId")));
        if (o.payeeId == null || o.payeeId != u.id || !"PAID".equals(o.status)) {
            throw new ServerStandIn.Failure(ServerStandIn.NOT_FOUND, "The order does not exist");
        }
        if (o.extra.containsKey("refundAmount")) {
            throw new ServerStandIn.Failure(ServerStandIn.BAD_REQUEST, "An order can be refunded only once");
        }
        BigDecimal amount = ServerStandIn.positive(ServerStandIn.amountOf(ServerStandIn.str(body, "refundAmount")), "Please enter the amount");
        if (amount.compareTo(o.amount) > 0) {
            throw new ServerStandIn.Failure(ServerStandIn.BAD_REQUEST, "The refund amount exceeds the order amount");
        }
        s.checkPayPassword(u, ServerStandIn.str(body, "payPwd"));
        ServerStandIn.User payer = s.userById(o.payerId);
        List<ServerStandIn.Trade> lines = s.pay(u, payer, amount, "REFUND", "Refund from " + (ServerStandIn.isEmpty(u.shopName) ? u.fullName() : u.shopName));
        for (ServerStandIn.Trade t : lines) {
            t.businessType = o.businessType;
            t.businessId = o.businessId;
        }
        o.extra.put("refundAmount", amount);
        o.extra.put("refundReason", ServerStandIn.str(body, "reason"));
        o.extra.put("refundTime", lines.get(0).time);
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("businessId", o.businessId);
        m.put("refundAmount", amount.doubleValue());
        m.put("orderNo", lines.get(0).orderNo);
        return m;
    }
}
