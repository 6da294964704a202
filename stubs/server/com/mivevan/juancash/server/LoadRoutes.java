package com.mivevan.juancash.server;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/** The server stand-in's routes for phone load, single and in batches (v3/load/*, v1/payment/*), on {@link ServerStandIn}'s shared state. */
class LoadRoutes {

    /** The product type of the promos (combos) in MobileProductList.types; 0 is regular load. */
    static final int PROMOS = 1;

    private final ServerStandIn s;

    LoadRoutes(ServerStandIn s) {
        this.s = s;
    }

    void register() {
        s.route("GET", "v3/load/findLoadProductDetailList", this::products);
        s.onPaid.put("TELEPHONE_FEE", this::deliver);
        s.route("GET", "v1/payment/ProjectItemFind", this::carriers);
        s.route("POST", "v1/payment/addAssignment", this::addBatch);
        s.route("POST", "v3/load/payAssignmentNew", this::payBatch);
        s.route("GET", "v1/payment/getAssignmentInfoForApi", this::batchInfo);
        s.route("GET", "v1/payment/getPhoneOrderList", this::batchPhones);
        s.route("GET", "v1/payment/getAssignmentListByCondition", this::batches);
    }

    /** The carriers a batch may load (SupplierBean): id is the carrier's place in the catalog, 1 up; the name is the vendor the products route takes. */
    private Object carriers(ServerStandIn.Request r) throws ServerStandIn.Failure {
        s.requireUser(r);
        List<Map<String, Object>> list = new ArrayList<>();
        for (String carrier : s.catalog.carrierPrefixes.keySet()) {
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("id", carrierId(carrier));
            m.put("name", carrier);
            list.add(m);
        }
        return list;
    }

    private long carrierId(String carrier) {
        return new ArrayList<>(s.catalog.carrierPrefixes.keySet()).indexOf(carrier) + 1;
    }

    /** A batch (AssignmentRequest): one order per number, each of the product's carrier, and one batch order of their total, waiting for payAssignmentNew. */
    private Object addBatch(ServerStandIn.Request r) throws ServerStandIn.Failure {
        ServerStandIn.User u = s.requireUser(r);
        com.google.gson.JsonObject j = r.json();
        Catalog.PhoneProduct product = null;
        for (Catalog.PhoneProduct p : s.catalog.phoneProducts) {
            if (j.has("groupId") && p.id == j.get("groupId").getAsLong()) {
                product = p;
            }
        }
        if (product == null) {
            throw new ServerStandIn.Failure(ServerStandIn.NOT_FOUND, "Choose a load");
        }
        List<String> numbers = new ArrayList<>();
        if (j.has("phoneList") && j.get("phoneList").isJsonArray()) {
            for (com.google.gson.JsonElement e : j.getAsJsonArray("phoneList")) {
                numbers.add(e.getAsString());
            }
        }
        if (numbers.isEmpty()) {
            throw new ServerStandIn.Failure(ServerStandIn.BAD_REQUEST, "Enter a phone number");
        }
        for (String n : numbers) {
            if (!product.carrier.equals(carrierOf(s.catalog, n))) {
                throw new ServerStandIn.Failure(ServerStandIn.BAD_REQUEST, n + " is not a " + product.carrier + " number");
            }
        }
        java.math.BigDecimal price = java.math.BigDecimal.valueOf(product.amount).setScale(2);
        synchronized (s) {
            ServerStandIn.Order batch = s.createOrder(u, null, price.multiply(java.math.BigDecimal.valueOf(numbers.size())),
                    "BATCH_LOAD", "LOAD", product.description + " x " + numbers.size());
            List<ServerStandIn.Order> phones = new ArrayList<>();
            for (String n : numbers) {
                ServerStandIn.Order o = s.createOrder(u, null, price, "BATCH_PHONE", "LOAD", product.description);
                o.extra.put("batchId", batch.businessId);
                o.extra.put("phoneNumber", n);
                o.extra.put("state", "0");
                o.extra.put("stateName", "Waiting for payment");
                phones.add(o);
            }
            batch.extra.put("phones", phones);
            batch.extra.put("product", product);
            batch.extra.put("state", 0);
            return batchBean(batch);
        }
    }

    /** Pays a batch with the pay password: one debit of the total, then each number's order is delivered. */
    private Object payBatch(ServerStandIn.Request r) throws ServerStandIn.Failure {
        ServerStandIn.User u = s.requireUser(r);
        com.google.gson.JsonObject j = r.json();
        ServerStandIn.Order batch = batchOf(u, j.has("id") ? j.get("id").getAsString() : "");
        if (!"WAIT_PAY".equals(batch.status)) {
            throw new ServerStandIn.Failure(ServerStandIn.BAD_REQUEST, "This batch is already paid");
        }
        s.checkPayPassword(u, ServerStandIn.str(j, "payPwd"));
        synchronized (s) {
            List<ServerStandIn.Trade> lines = s.pay(u, null, batch.amount, "LOAD", batch.subject);
            batch.status = "PAID";
            batch.extra.put("payOrderId", lines.get(0).id);
            for (ServerStandIn.Order o : phones(batch)) {
                o.status = "PAID";
                o.extra.put("state", "1");
                o.extra.put("stateName", "Load sent");
            }
            batch.extra.put("state", 2);
        }
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("amount", batch.amount.toPlainString());
        m.put("businessId", batch.businessId);
        m.put("businessType", batch.businessType);
        m.put("subject", batch.subject);
        m.put("payOrderId", batch.extra.get("payOrderId"));
        return m;
    }

    /** BatchInfoData: the batch and all its numbers. */
    private Object batchInfo(ServerStandIn.Request r) throws ServerStandIn.Failure {
        ServerStandIn.Order batch = batchOf(s.requireUser(r), r.q("id"));
        Map<String, Object> m = batchBean(batch);
        List<String> numbers = new ArrayList<>();
        for (ServerStandIn.Order o : phones(batch)) {
            numbers.add((String) o.extra.get("phoneNumber"));
        }
        m.put("phoneListInfo", numbers);
        m.put("state", String.valueOf(m.get("state")));
        return m;
    }

    /** BatchPhoneData: a page of the batch's numbers (groupId is the batch id), of one state (-1 all) and containing phoneNumber. */
    private Object batchPhones(ServerStandIn.Request r) throws ServerStandIn.Failure {
        ServerStandIn.Order batch = batchOf(s.requireUser(r), r.q("groupId"));
        String state = ServerStandIn.nz(r.q("state"));
        List<Map<String, Object>> list = new ArrayList<>();
        for (ServerStandIn.Order o : phones(batch)) {
            if ((state.isEmpty() || state.equals("-1") || state.equals(o.extra.get("state")))
                    && ((String) o.extra.get("phoneNumber")).contains(ServerStandIn.nz(r.q("phoneNumber")))) {
                Map<String, Object> m = new LinkedHashMap<>();
                m.put("phoneNumber", o.extra.get("phoneNumber"));
                m.put("amount", o.amount.toPlainString());
                m.put("state", o.extra.get("state"));
                m.put("stateName", o.extra.get("stateName"));
                list.add(m);
            }
        }
        int size = Math.max(1, ServerStandIn.intQ(r, "pageSize", 20));
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("list", page(list, ServerStandIn.intQ(r, "pageNum", 1), size));
        m.put("pageCount", Math.max(1, (list.size() + size - 1) / size));
        return m;
    }

    /** BatchHistorySucessData: a page of the user's batches, newest first, of one state (0 all); pageNum is the page the next load-more asks for. */
    private Object batches(ServerStandIn.Request r) throws ServerStandIn.Failure {
        ServerStandIn.User u = s.requireUser(r);
        int state = ServerStandIn.intQ(r, "state", 0);
        List<Map<String, Object>> list = new ArrayList<>();
        synchronized (s) {
            for (ServerStandIn.Order o : s.orders.values()) {
                if (o.businessType.equals("BATCH_LOAD") && o.payerId == u.id && (state == 0 || o.extra.get("state").equals(state))) {
                    list.add(0, batchBean(o));
                }
            }
        }
        int pageNum = ServerStandIn.intQ(r, "pageNum", 1);
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("list", page(list, pageNum, Math.max(1, ServerStandIn.intQ(r, "pageSize", 20))));
        m.put("pageNum", pageNum + 1);
        return m;
    }

    private ServerStandIn.Order batchOf(ServerStandIn.User u, String id) throws ServerStandIn.Failure {
        ServerStandIn.Order batch = s.order("BATCH_LOAD", ServerStandIn.nz(id));
        if (batch.payerId != u.id) {
            throw new ServerStandIn.Failure(ServerStandIn.NOT_FOUND, "The order does not exist");
        }
        return batch;
    }

    @SuppressWarnings("unchecked")
    private static List<ServerStandIn.Order> phones(ServerStandIn.Order batch) {
        return (List<ServerStandIn.Order>) batch.extra.get("phones");
    }

    private static <T> List<T> page(List<T> list, int pageNum, int size) {
        int from = Math.min(list.size(), Math.max(0, pageNum - 1) * size);
        return list.subList(from, Math.min(list.size(), from + size));
    }

    /** BatchTaskOrder / BatchHistoryBean of a batch order. */
    private Map<String, Object> batchBean(ServerStandIn.Order batch) {
        Catalog.PhoneProduct product = (Catalog.PhoneProduct) batch.extra.get("product");
        int success = 0;
        for (ServerStandIn.Order o : phones(batch)) {
            success += "1".equals(o.extra.get("state")) ? 1 : 0;
        }
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("id", Long.parseLong(batch.businessId));
        m.put("createTime", batch.createTime);
        m.put("groupId", product.id);
        m.put("groupAmount", product.amount);
        m.put("proItemId", carrierId(product.carrier));
        m.put("number", phones(batch).size());
        m.put("successNumber", success);
        m.put("payAmount", batch.amount);
        m.put("payOrderId", batch.extra.get("payOrderId"));
        m.put("state", batch.extra.get("state"));
        m.put("userId", batch.payerId);
        return m;
    }

    /** A paid load order (BillRoutes creates it) is sent to its number: the order and its trade name the number and the load. */
    private void deliver(ServerStandIn.Order o) {
        String phone = String.valueOf(o.extra.get("phoneNumber"));
        o.extra.put("delivered", true);
        o.extra.put("sucessText", "Load sent to " + phone);
        o.extra.put("receiveName", o.subject);
        o.extra.put("receiveAccount", phone);
        for (ServerStandIn.Trade t : s.trades) {
            if (t.id == (Long) o.extra.get("tradeId")) {
                t.status = "SUCCESS";
                t.extra.put("phoneNumber", phone);
                t.extra.put("productId", o.extra.get("productId"));
            }
        }
    }

    /** The carrier whose prefixes (917...) the number starts with, as the app sends it (9171234567, 09171234567, 639171234567), or null. */
    static String carrierOf(Catalog c, String number) {
        String n = ServerStandIn.nz(number).replaceAll("[^0-9]", "");
        n = n.startsWith("63") && n.length() == 12 ? n.substring(2) : n.startsWith("0") ? n.substring(1) : n;
        for (Map.Entry<String, List<String>> e : c.carrierPrefixes.entrySet()) {
            for (String prefix : e.getValue()) {
                if (n.length() >= 3 && n.startsWith(prefix)) {
                    return e.getKey();
                }
            }
        }
        return null;
    }

    /**
     * MobileProductList of the number's carrier (or of the vendor the app names when it sends no number): type 0 the
     * regular loads and the promo types, type 1 the promos. A number or vendor of no known carrier is refused.
     */
    private Object products(ServerStandIn.Request r) throws ServerStandIn.Failure {
        s.requireUser(r);
        String number = r.q("phoneNumber");
        String carrier = ServerStandIn.isEmpty(number) ? ServerStandIn.nz(r.q("vendor")).toUpperCase() : carrierOf(s.catalog, number);
        if (carrier == null || !s.catalog.carrierPrefixes.containsKey(carrier)) {
            throw new ServerStandIn.Failure(ServerStandIn.NOT_FOUND, "Load is not available for this number's network");
        }
        int type = ServerStandIn.intQ(r, "type", 0);
        List<Map<String, Object>> details = new ArrayList<>();
        boolean promos = false;
        for (Catalog.PhoneProduct p : s.catalog.phoneProducts) {
            if (p.carrier.equals(carrier)) {
                promos |= p.combo;
                if (p.combo == (type == PROMOS)) {
                    Map<String, Object> m = new LinkedHashMap<>();
                    m.put("id", p.id);
                    m.put("amount", p.amount);
                    m.put("description", p.description);
                    m.put("payCode", p.payCode);
                    m.put("proItem", p.carrier);
                    details.add(m);
                }
            }
        }
        List<Map<String, Object>> types = new ArrayList<>();
        if (promos && type == 0) {
            Map<String, Object> t = new LinkedHashMap<>();
            t.put("name", "Promos");
            t.put("num", PROMOS);
            types.add(t);
        }
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("vendor", carrier);
        m.put("proItemId", carrierId(carrier));
        m.put("productDetailList", details);
        m.put("types", types);
        return m;
    }
}
