/*
 * Handlers bound by register() each resolve the caller with requireUser, then read or change
 * demands and takers' orders that live only inside the shared order map, under each order's extra
 * key "market", so all() recovers them by type in reverse of the map's iteration order and each
 * lookup by id is a linear scan. Handlers that touch this stored state do so inside synchronized
 * blocks on the shared server object. A demand's left starts at its price, drops by each taker's
 * amount in createOrder and grows back when an unpaid order is closed; reaching zero moves the
 * demand from OPEN to TAKEN, and closing that unpaid order moves it back. An order starts at
 * O_WAIT_PAY only when the demand is guaranteed and sells, else at O_WAIT_DELIVERY, and finish
 * credits the seller only when the market held the money.
 */
package com.mivevan.juancash.server;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The server stand-in's routes for the demand market: demands and their orders (v1/demand/..., v1/demand_order/...), on {@link ServerStandIn}'s shared state.
 * A demand is its publisher's order (business type DEMAND, its id the demand's id); behaviour 0 buys, 1 sells. A guaranteed
 * demand is paid on release: the fee, and for a buy the price, which the market holds. A taker's order (DEMAND_ORDER) takes
 * part or all of what is left; a guaranteed sale is paid by the taker. The seller confirms delivery, the buyer finishes the
 * order, and the held amount then goes to the seller.
 */
class MarketRoutes {

    static final String DEMAND = "DEMAND";
    static final String DEMAND_ORDER = "DEMAND_ORDER";
    private static final String TRADE_TYPE = "MARKET";
    private static final BigDecimal FEE_RATE = new BigDecimal("0.01");

    /** Demand states (the publisher's tabs send them): 0 to pay, 1 listed, 2 all taken, 3 closed. */
    static final int WAIT_PAY = 0, OPEN = 1, TAKEN = 2, CLOSED = 3;
    private static final String[] DEMAND_STATES = {"To pay", "Listed", "Taken", "Closed"};
    /** Order states (the order tabs send them): 1 to pay, 2 to deliver, 3 delivered, 4 finished, 5 closed. */
    static final int O_WAIT_PAY = 1, O_WAIT_DELIVERY = 2, O_DELIVERED = 3, O_FINISHED = 4, O_CLOSED = 5;
    private static final String[] ORDER_STATES = {"", "To pay", "To deliver", "Delivered", "Completed", "Closed"};

    private static final String[][] CATEGORIES = {{"PHONE", "Phones"}, {"ELECTRONICS", "Electronics"}, {"SERVICES", "Services"}};
    private static final String[][] PROVINCES = {{"NCR", "Metro Manila"}, {"CEB", "Cebu"}};
    private static final String[][] CITIES = {{"NCR", "MNL", "Manila"}, {"NCR", "QC", "Quezon City"}, {"CEB", "CEBU", "Cebu City"}};
    private static final int[] VALID_DAYS = {1, 3, 7, 30};

    private final ServerStandIn s;

    MarketRoutes(ServerStandIn s) {
        this.s = s;
    }

    /** One demand, kept on its order (so the stand-in's reset forgets it). */
    static class Demand {
        long id;
        ServerStandIn.Order order;
        ServerStandIn.User owner;
        String title;
        String categoryCode;
        int behaviorType;
        boolean guarantee;
        boolean batch;
        int expiredDays;
        BigDecimal price;
        BigDecimal left;
        BigDecimal fee;
        BigDecimal held = BigDecimal.ZERO;
        String content;
        String contact;
        String province;
        String city;
        String images;
        int status;
        int viewCount;
        long createTime;
    }

    /** A taker's order on a demand, kept on its own order. */
    static class DemandOrder {
        String orderId;
        Demand demand;
        ServerStandIn.User buyer;
        ServerStandIn.User seller;
        BigDecimal amount;
        String remark;
        boolean held;
        int status;
        long createTime;
        long deliveryTime;
        long finishTime;
    }

    void register() {
        s.route("GET", "v1/demand/ready_create", this::readyCreate);
        s.route("GET", "v1/demand/init_create", this::initCreate);
        s.route("POST", "v1/demand/create", this::create);
        s.route("POST", "v1/demand/pay", this::payDemand);
        s.route("GET", "v1/demand/find", this::find);
        s.route("GET", "v1/demand/get", this::get);
        s.route("GET", "v1/demand/accept", this::accept);
        s.route("POST", "v1/demand_order/create", this::createOrder);
        s.route("POST", "v1/demand_order/pay", this::payOrder);
        s.route("GET", "v1/manager/demand/find", this::myDemands);
        s.route("POST", "v1/manager/demand/close", this::closeDemand);
        s.route("GET", "v1/manager/demand_order/find", this::myOrders);
        s.route("GET", "v1/manager/demand_order/get", this::orderDetails);
        s.route("POST", "v1/manager/demand_order/delivery", this::deliver);
        s.route("POST", "v1/manager/demand_order/close", this::closeOrder);
        s.route("POST", "v1/manager/demand_order/finish", this::finish);
    }

    // ---- stored demands and orders -----------------------------------------------------------

    private <T> List<T> all(String businessType, Class<T> type) {
        List<T> list = new ArrayList<>();
        for (ServerStandIn.Order o : s.orders.values()) {
            if (businessType.equals(o.businessType) && type.isInstance(o.extra.get("market"))) {
                list.add(0, type.cast(o.extra.get("market")));
            }
        }
        return list;
    }

    private Demand demand(String id) throws ServerStandIn.Failure {
        for (Demand d : all(DEMAND, Demand.class)) {
            if (String.valueOf(d.id).equals(id)) {
                return d;
            }
        }
        throw new ServerStandIn.Failure(ServerStandIn.NOT_FOUND, "The demand does not exist");
    }

    private DemandOrder order(ServerStandIn.Request r, ServerStandIn.User u) throws ServerStandIn.Failure {
        for (DemandOrder o : all(DEMAND_ORDER, DemandOrder.class)) {
            if (o.orderId.equals(r.q("orderId")) && (o.buyer == u || o.seller == u)) {
                return o;
            }
        }
        throw new ServerStandIn.Failure(ServerStandIn.NOT_FOUND, "The order does not exist");
    }

    private static boolean expired(Demand d) {
        return System.currentTimeMillis() > d.createTime + d.expiredDays * 86400000L;
    }

    /** The release's fee, which only the demand's owner paid and sees. */
    private static BigDecimal feeTo(Demand d, ServerStandIn.User u) {
        return d.owner == u ? d.fee : BigDecimal.ZERO;
    }

    private static int daysLeft(Demand d) {
        long left = d.createTime + d.expiredDays * 86400000L - System.currentTimeMillis();
        return left <= 0 ? 0 : (int) ((left + 86399999L) / 86400000L);
    }

    private static String time(long t) {
        return t == 0 ? null : new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date(t));
    }

    private static Map<String, Object> named(String key, Object id, String name) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put(key, id);
        m.put("name", name);
        return m;
    }

    private static String nameOf(String[][] table, int codeAt, String code) {
        for (String[] row : table) {
            if (row[codeAt].equals(code)) {
                return row[row.length - 1];
            }
        }
        return null;
    }

    private static List<Object> categories() {
        List<Object> list = new ArrayList<>();
        for (int i = 0; i < CATEGORIES.length; i++) {
            Map<String, Object> m = named("id", i + 1, CATEGORIES[i][1]);
            m.put("code", CATEGORIES[i][0]);
            list.add(m);
        }
        return list;
    }

    private static List<Object> provinces() {
        List<Object> list = new ArrayList<>();
        for (String[] p : PROVINCES) {
            list.add(named("code", p[0], p[1]));
        }
        return list;
    }

    /** The cities of a province, or all of them when none is named. */
    private static List<Object> cities(String province) {
        List<Object> list = new ArrayList<>();
        for (int i = 0; i < CITIES.length; i++) {
            if (ServerStandIn.isEmpty(province) || CITIES[i][0].equals(province)) {
                Map<String, Object> m = named("id", i + 1, CITIES[i][2]);
                m.put("code", CITIES[i][1]);
                list.add(m);
            }
        }
        return list;
    }

    private static BigDecimal amountQ(ServerStandIn.Request r, String name, String what) throws ServerStandIn.Failure {
        try {
            BigDecimal v = new BigDecimal(ServerStandIn.nz(r.q(name)).trim()).setScale(2, RoundingMode.HALF_UP);
            if (v.signum() > 0) {
                return v;
            }
        } catch (NumberFormatException ignored) {
        }
        throw new ServerStandIn.Failure(ServerStandIn.BAD_REQUEST, "Please enter " + what);
    }

    private static String required(ServerStandIn.Request r, String name, String what) throws ServerStandIn.Failure {
        String v = r.q(name);
        if (v == null || v.trim().isEmpty()) {
            throw new ServerStandIn.Failure(ServerStandIn.BAD_REQUEST, "Please enter " + what);
        }
        return v.trim();
    }

    // ---- releasing a demand ------------------------------------------------------------------

    /** ReadyCreateData: the categories a demand is released under. */
    private Object readyCreate(ServerStandIn.Request r) throws ServerStandIn.Failure {
        s.requireUser(r);
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("category", categories());
        return m;
    }

    /** InitCreateData: the form of a release in the category (its amount field), places and validity choices. */
    private Object initCreate(ServerStandIn.Request r) throws ServerStandIn.Failure {
        s.requireUser(r);
        if (nameOf(CATEGORIES, 0, r.q("categoryCode")) == null) {
            throw new ServerStandIn.Failure(ServerStandIn.BAD_REQUEST, "Please choose a category");
        }
        boolean guarantee = ServerStandIn.intQ(r, "guaranteeType", 0) == 1;
        boolean buy = ServerStandIn.intQ(r, "behaviorType", 0) == 0;
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("tips", guarantee
                ? (buy ? "The price and a 1% fee are paid on release; the price is held until you finish the order."
                        : "A 1% fee is paid on release; the buyer's payment is held until the buyer finishes the order.")
                : "Without a guarantee the parties settle the trade between themselves.");
        List<Object> currency = new ArrayList<>();
        Map<String, Object> price = named("id", "price", "Price (PHP)");
        price.put("defaultValue", "");
        price.put("format", "decimal");
        currency.add(price);
        currency.add(named("id", "isBatch", "Split transaction"));
        m.put("currency", currency);
        m.put("extendAttribute", new ArrayList<>());
        m.put("province", provinces());
        String province = ServerStandIn.isEmpty(r.q("province")) ? PROVINCES[0][0] : r.q("province");
        m.put("city", cities(province));
        List<Object> days = new ArrayList<>();
        for (int d : VALID_DAYS) {
            days.add(named("id", d, d == 1 ? "1 day" : d + " days"));
        }
        m.put("expiredDay", days);
        return m;
    }

    /** CreateData: the stored demand, with what its release costs (nothing without a guarantee: it is listed at once). */
    private Object create(ServerStandIn.Request r) throws ServerStandIn.Failure {
        ServerStandIn.User u = s.requireUser(r);
        Demand d = new Demand();
        d.owner = u;
        d.title = required(r, "title", "a description of the product");
        d.categoryCode = r.q("categoryCode");
        if (nameOf(CATEGORIES, 0, d.categoryCode) == null) {
            throw new ServerStandIn.Failure(ServerStandIn.BAD_REQUEST, "Please choose a category");
        }
        d.price = amountQ(r, "price", "the price");
        d.expiredDays = ServerStandIn.intQ(r, "expiredDays", 0);
        if (d.expiredDays <= 0) {
            throw new ServerStandIn.Failure(ServerStandIn.BAD_REQUEST, "Please choose how long the demand is valid");
        }
        d.content = required(r, "content", "the details");
        d.contact = required(r, "contact", "a contact");
        d.behaviorType = ServerStandIn.intQ(r, "behaviorType", 0) == 1 ? 1 : 0;
        d.guarantee = ServerStandIn.intQ(r, "isGuarantee", 0) == 1;
        d.batch = ServerStandIn.intQ(r, "isBatch", 0) == 1;
        d.province = r.q("province");
        d.city = r.q("city");
        d.images = r.q("images");
        d.left = d.price;
        d.fee = d.guarantee ? d.price.multiply(FEE_RATE).setScale(2, RoundingMode.HALF_UP) : BigDecimal.ZERO.setScale(2);
        BigDecimal amount = d.guarantee && d.behaviorType == 0 ? d.price : BigDecimal.ZERO.setScale(2);
        synchronized (s) {
            d.order = s.createOrder(u, null, amount.add(d.fee), DEMAND, TRADE_TYPE, d.title);
            d.order.fee = d.fee;
            d.order.extra.put("market", d);
            d.id = Long.parseLong(d.order.businessId);
            d.createTime = d.order.createTime;
            d.status = amount.add(d.fee).signum() > 0 ? WAIT_PAY : OPEN;
            if (d.status == OPEN) {
                d.order.status = "PAID";
            }
        }
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("amount", amount);
        m.put("fee", d.fee);
        m.put("orderId", String.valueOf(d.id));
        m.put("payAmount", amount.add(d.fee));
        m.put("tips", d.status == WAIT_PAY ? "Pay to list your demand" : null);
        return m;
    }

    /** The publisher pays the release with the pay password; the demand is listed and its price held. */
    private Object payDemand(ServerStandIn.Request r) throws ServerStandIn.Failure {
        ServerStandIn.User u = s.requireUser(r);
        synchronized (s) {
            Demand d = demand(r.q("orderId"));
            if (d.owner != u) {
                throw new ServerStandIn.Failure(ServerStandIn.NOT_FOUND, "The demand does not exist");
            }
            if (d.status != WAIT_PAY) {
                throw new ServerStandIn.Failure(ServerStandIn.BAD_REQUEST, "The demand has been paid");
            }
            s.checkPayPassword(u, r.field("password"));
            s.pay(u, null, d.order.amount, TRADE_TYPE, "Market release: " + d.title);
            d.held = d.order.amount.subtract(d.fee);
            d.status = OPEN;
            d.order.status = "PAID";
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("orderId", String.valueOf(d.id));
            return m;
        }
    }

    // ---- the market ----------------------------------------------------------------------------

    private Map<String, Object> bean(Demand d) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("id", d.id);
        m.put("title", d.title);
        m.put("shortTitle", d.title.length() > 20 ? d.title.substring(0, 20) : d.title);
        m.put("createTime", time(d.createTime));
        m.put("viewCount", d.viewCount);
        m.put("guarantee", d.guarantee ? "Guaranteed" : null);
        m.put("images", d.images);
        return m;
    }

    private static Map<String, Object> page(List<?> rows, ServerStandIn.Request r) throws ServerStandIn.Failure {
        return ServerStandIn.page(rows, Math.max(1, ServerStandIn.intQ(r, "pageIndex", 1)), Math.max(1, ServerStandIn.intQ(r, "pageSize", 20)));
    }

    /** MarketData: the listed demands that match the filters (-1 and empty match all), with the filters' choices. */
    private Object find(ServerStandIn.Request r) throws ServerStandIn.Failure {
        s.requireUser(r);
        String title = ServerStandIn.nz(r.q("title")).trim().toLowerCase();
        String category = r.q("categoryCode");
        int guarantee = ServerStandIn.intQ(r, "guaranteeType", -1);
        int behavior = ServerStandIn.intQ(r, "behaviorType", -1);
        String province = r.q("province");
        String city = r.q("city");
        List<Object> rows = new ArrayList<>();
        synchronized (s) {
            for (Demand d : all(DEMAND, Demand.class)) {
                if (d.status == OPEN && !expired(d) && d.title.toLowerCase().contains(title)
                        && (ServerStandIn.isEmpty(category) || category.equals(d.categoryCode))
                        && (guarantee == -1 || guarantee == (d.guarantee ? 1 : 0))
                        && (behavior == -1 || behavior == d.behaviorType)
                        && (ServerStandIn.isEmpty(province) || "-1".equals(province) || province.equals(d.province))
                        && (ServerStandIn.isEmpty(city) || city.equals(d.city))) {
                    rows.add(bean(d));
                }
            }
        }
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("category", categories());
        m.put("province", provinces());
        m.put("city", cities(province));
        m.put("behaviorType", List.of(named("id", 0, "Buy"), named("id", 1, "Sell")));
        m.put("guaranteeType", List.of(named("id", 1, "Guaranteed"), named("id", 0, "Not guaranteed")));
        m.put("items", page(rows, r));
        return m;
    }

    /** DemandData: one demand; another user's view counts, and it can take a listed demand with something left. */
    private Object get(ServerStandIn.Request r) throws ServerStandIn.Failure {
        ServerStandIn.User u = s.requireUser(r);
        synchronized (s) {
            Demand d = demand(r.q("id"));
            if (d.owner != u) {
                if (d.status == WAIT_PAY) {
                    throw new ServerStandIn.Failure(ServerStandIn.NOT_FOUND, "The demand does not exist");
                }
                d.viewCount++;
            }
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("title", d.title);
            m.put("images", d.images);
            String province = nameOf(PROVINCES, 0, d.province);
            String city = nameOf(CITIES, 1, d.city);
            m.put("location", city == null ? province : province == null ? city : city + ", " + province);
            m.put("priceTitle", (d.behaviorType == 0 ? "Buying for" : "Selling for") + " (PHP)");
            m.put("price", d.left.toPlainString());
            m.put("viewCount", d.viewCount);
            m.put("contact", d.contact);
            m.put("createTime", time(d.createTime));
            m.put("effectiveDay", daysLeft(d));
            m.put("intro", d.content);
            m.put("fee", feeTo(d, u));
            m.put("canTrade", d.owner != u && d.status == OPEN && !expired(d) && d.left.signum() > 0 ? 1 : 0);
            m.put("guarantee", d.guarantee ? "Guaranteed" : null);
            m.put("tips", d.guarantee ? null : "This demand is not guaranteed: settle the trade with the publisher yourselves.");
            return m;
        }
    }

    private Demand takeable(ServerStandIn.User u, String id) throws ServerStandIn.Failure {
        Demand d = demand(id);
        if (d.owner == u) {
            throw new ServerStandIn.Failure(ServerStandIn.BAD_REQUEST, "You cannot take your own demand");
        }
        if (d.status != OPEN || expired(d) || d.left.signum() <= 0) {
            throw new ServerStandIn.Failure(ServerStandIn.BAD_REQUEST, "The demand is no longer available");
        }
        return d;
    }

    /** AcceptData: what a taker may take (all that is left, or part of it when the demand is split). */
    private Object accept(ServerStandIn.Request r) throws ServerStandIn.Failure {
        ServerStandIn.User u = s.requireUser(r);
        synchronized (s) {
            Demand d = takeable(u, r.q("id"));
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("id", d.id);
            m.put("price", d.left);
            m.put("rate", 1);
            m.put("inputPrice", d.batch ? 1 : 0);
            m.put("priceTitle", "Trade amount (PHP)");
            List<Object> tips = new ArrayList<>();
            if (d.guarantee) {
                tips.add(named("selected", 1, d.behaviorType == 0
                        ? "The buyer's payment is held by the market; it is yours once the buyer finishes the order."
                        : "You pay now; the seller gets the money once you finish the order."));
            }
            tips.add(named("selected", 0, "Contact the publisher: " + d.contact));
            m.put("tips", tips);
            return m;
        }
    }

    // ---- orders ----------------------------------------------------------------------------------

    /** CreateOrderData: the taker's order; a guaranteed sale waits for the taker's payment, else the seller delivers. */
    private Object createOrder(ServerStandIn.Request r) throws ServerStandIn.Failure {
        ServerStandIn.User u = s.requireUser(r);
        BigDecimal amount = amountQ(r, "exchangeAmount", "the amount");
        synchronized (s) {
            Demand d = takeable(u, r.q("demandId"));
            if (amount.compareTo(d.left) > 0 || (!d.batch && amount.compareTo(d.left) != 0)) {
                throw new ServerStandIn.Failure(ServerStandIn.BAD_REQUEST, "The amount exceeds what the demand offers");
            }
            DemandOrder o = new DemandOrder();
            o.demand = d;
            o.buyer = d.behaviorType == 0 ? d.owner : u;
            o.seller = d.behaviorType == 0 ? u : d.owner;
            o.amount = amount;
            o.remark = r.q("remark");
            o.held = d.guarantee && d.behaviorType == 0;
            o.status = d.guarantee && d.behaviorType == 1 ? O_WAIT_PAY : O_WAIT_DELIVERY;
            ServerStandIn.Order order = s.createOrder(o.buyer, o.seller, amount, DEMAND_ORDER, TRADE_TYPE, d.title);
            order.extra.put("market", o);
            o.orderId = order.orderNo = s.newOrderNo();
            o.createTime = order.createTime;
            d.left = d.left.subtract(amount);
            if (d.left.signum() == 0) {
                d.status = TAKEN;
            }
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("orderId", o.orderId);
            m.put("payAmount", o.status == O_WAIT_PAY ? amount : BigDecimal.ZERO);
            return m;
        }
    }

    /** The buyer pays the order with the pay password; the market holds the money until the order is finished. */
    private Object payOrder(ServerStandIn.Request r) throws ServerStandIn.Failure {
        ServerStandIn.User u = s.requireUser(r);
        synchronized (s) {
            DemandOrder o = order(r, u);
            if (o.buyer != u || o.status != O_WAIT_PAY) {
                throw new ServerStandIn.Failure(ServerStandIn.BAD_REQUEST, "The order cannot be paid");
            }
            s.checkPayPassword(u, r.field("password"));
            s.pay(u, null, o.amount, TRADE_TYPE, "Market order: " + o.demand.title);
            o.held = true;
            o.status = O_WAIT_DELIVERY;
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("orderId", o.orderId);
            return m;
        }
    }

    /** What the user may do on the order: 12 close or pay, 3 confirm delivery, 4 finish, 0 nothing. */
    private static int operateStatus(DemandOrder o, ServerStandIn.User u) {
        if (o.status == O_WAIT_PAY && o.buyer == u) {
            return 12;
        }
        if (o.status == O_WAIT_DELIVERY && o.seller == u) {
            return 3;
        }
        return o.status == O_DELIVERED && o.buyer == u ? 4 : 0;
    }

    /** The order list's own codes for its buttons: 1 confirm delivery, 3 pay, 4 view the details (to finish), 0 nothing. */
    private static int listStatus(DemandOrder o, ServerStandIn.User u) {
        switch (operateStatus(o, u)) {
            case 12:
                return 3;
            case 3:
                return 1;
            case 4:
                return 4;
            default:
                return 0;
        }
    }

    /** DemandOrderData: the orders the user is party to (optionally of one demand), newest first. */
    private Object myOrders(ServerStandIn.Request r) throws ServerStandIn.Failure {
        ServerStandIn.User u = s.requireUser(r);
        int status = ServerStandIn.intQ(r, "status", -1);
        String demandId = r.q("demandId");
        List<Object> rows = new ArrayList<>();
        synchronized (s) {
            for (DemandOrder o : all(DEMAND_ORDER, DemandOrder.class)) {
                if ((o.buyer == u || o.seller == u) && (status == -1 || status == o.status)
                        && (ServerStandIn.isEmpty(demandId) || demandId.equals(String.valueOf(o.demand.id)))) {
                    Map<String, Object> m = new LinkedHashMap<>();
                    m.put("orderId", o.orderId);
                    m.put("title", o.demand.title);
                    m.put("statusName", ORDER_STATES[o.status]);
                    m.put("createTime", time(o.createTime));
                    m.put("price", o.amount.toPlainString());
                    m.put("payAmount", o.status == O_WAIT_PAY ? o.amount.toPlainString() : "0.00");
                    m.put("images", o.demand.images);
                    m.put("operateStatus", listStatus(o, u));
                    rows.add(m);
                }
            }
        }
        return page(rows, r);
    }

    /** OrderDetailsData: one order as the user sees it. */
    private Object orderDetails(ServerStandIn.Request r) throws ServerStandIn.Failure {
        ServerStandIn.User u = s.requireUser(r);
        synchronized (s) {
            DemandOrder o = order(r, u);
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("orderId", o.orderId);
            m.put("demandId", o.demand.id);
            m.put("demandTitle", o.demand.title);
            m.put("demandDesc", o.demand.content);
            m.put("statusName", ORDER_STATES[o.status]);
            m.put("operateStatus", operateStatus(o, u));
            m.put("createTime", time(o.createTime));
            m.put("deliveryTime", time(o.deliveryTime));
            m.put("finishTime", time(o.finishTime));
            m.put("price", o.amount.toPlainString());
            m.put("priceTitle", (o.buyer == u ? "You buy for" : "You sell for") + " (PHP)");
            m.put("fee", feeTo(o.demand, u));
            m.put("tips", o.held && o.status < O_FINISHED ? "The market holds the payment until the buyer finishes the order." : null);
            m.put("accountInfo", o.remark);
            return m;
        }
    }

    /** The seller confirms that the goods are delivered. */
    private Object deliver(ServerStandIn.Request r) throws ServerStandIn.Failure {
        ServerStandIn.User u = s.requireUser(r);
        synchronized (s) {
            DemandOrder o = order(r, u);
            if (o.seller != u || o.status != O_WAIT_DELIVERY) {
                throw new ServerStandIn.Failure(ServerStandIn.BAD_REQUEST, "The order cannot be delivered now");
            }
            o.status = O_DELIVERED;
            o.deliveryTime = System.currentTimeMillis();
            return null;
        }
    }

    /** The buyer finishes a delivered order; the held money goes to the seller. */
    private Object finish(ServerStandIn.Request r) throws ServerStandIn.Failure {
        ServerStandIn.User u = s.requireUser(r);
        synchronized (s) {
            DemandOrder o = order(r, u);
            if (o.buyer != u || o.status != O_DELIVERED) {
                throw new ServerStandIn.Failure(ServerStandIn.BAD_REQUEST, "The order cannot be finished now");
            }
            if (o.held) {
                if (o.demand.behaviorType == 0) {
                    o.demand.held = o.demand.held.subtract(o.amount);
                }
                s.record(o.seller, true, o.amount, TRADE_TYPE, "Market order: " + o.demand.title, o.buyer);
            }
            o.status = O_FINISHED;
            o.finishTime = System.currentTimeMillis();
            return null;
        }
    }

    /** An unpaid order is closed by either party; what it took goes back to the demand. */
    private Object closeOrder(ServerStandIn.Request r) throws ServerStandIn.Failure {
        ServerStandIn.User u = s.requireUser(r);
        synchronized (s) {
            DemandOrder o = order(r, u);
            if (o.status != O_WAIT_PAY) {
                throw new ServerStandIn.Failure(ServerStandIn.BAD_REQUEST, "The order can no longer be closed");
            }
            o.status = O_CLOSED;
            Demand d = o.demand;
            d.left = d.left.add(o.amount);
            if (d.status == TAKEN) {
                d.status = OPEN;
            }
            return null;
        }
    }

    // ---- the publisher's demands -----------------------------------------------------------------

    /** MsgData: the user's demands in a state (-1 all), newest first: 1 pay or close, 2 close, 3 its orders. */
    private Object myDemands(ServerStandIn.Request r) throws ServerStandIn.Failure {
        ServerStandIn.User u = s.requireUser(r);
        int status = ServerStandIn.intQ(r, "status", -1);
        List<Object> rows = new ArrayList<>();
        synchronized (s) {
            for (Demand d : all(DEMAND, Demand.class)) {
                if (d.owner == u && (status == -1 || status == d.status)) {
                    Map<String, Object> m = bean(d);
                    m.put("effectiveDay", daysLeft(d));
                    m.put("price", d.price.toPlainString());
                    m.put("payAmount", d.status == WAIT_PAY ? d.order.amount : BigDecimal.ZERO);
                    m.put("statusName", DEMAND_STATES[d.status]);
                    boolean taken = d.left.compareTo(d.price) < 0;
                    m.put("operateStatus", d.status == WAIT_PAY ? 1 : taken ? 3 : d.status == OPEN ? 2 : 0);
                    rows.add(m);
                }
            }
        }
        return page(rows, r);
    }

    /** The publisher closes a demand that is not taken in full; what the market holds of it and no order took comes back. */
    private Object closeDemand(ServerStandIn.Request r) throws ServerStandIn.Failure {
        ServerStandIn.User u = s.requireUser(r);
        synchronized (s) {
            Demand d = demand(r.q("id"));
            if (d.owner != u) {
                throw new ServerStandIn.Failure(ServerStandIn.NOT_FOUND, "The demand does not exist");
            }
            if (d.status != WAIT_PAY && d.status != OPEN) {
                throw new ServerStandIn.Failure(ServerStandIn.BAD_REQUEST, "The demand can no longer be closed");
            }
            BigDecimal back = d.held.signum() > 0 ? d.left : BigDecimal.ZERO;
            if (back.signum() > 0) {
                d.held = d.held.subtract(back);
                s.record(u, true, back, TRADE_TYPE, "Market release closed: " + d.title, null);
            }
            d.status = CLOSED;
            if (d.order.status.equals("WAIT_PAY")) {
                d.order.status = "CANCELLED";
            }
            return null;
        }
    }
}
