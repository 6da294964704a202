package com.mivevan.juancash.server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/** The server stand-in's routes for international remittance (v3/global/usd/...), on {@link ServerStandIn}'s shared state. */
class GlobalRoutes {

    static final String BUSINESS_TYPE = "GLOBAL_USD";
    /** Order states the app reads: 0 waiting for payment (unfinished), 1 paid and sent on, 4 cancelled. */
    static final int WAIT_PAY = 0, PAID = 1, CANCELLED = 4;
    /** Pesos per US dollar, the service fee in pesos (the first remittance goes free), and the limits in dollars. */
    static double rate = 56.0, serviceFee = 150, minAmount = 10, maxAmount = 5000;
    /** The countries served: abbreviation, English and Chinese name, and their banks' SWIFT codes. */
    static final String[][] COUNTRIES = {{"CHN", "China", "中国"}, {"US", "United States", "美国"}, {"SG", "Singapore", "新加坡"}, {"JP", "Japan", "日本"}};
    static final String[][] BANKS = {{"CHN", "Bank of China", "BKCHCNBJ"}, {"US", "Bank of America", "BOFAUS3N"}, {"US", "Citibank", "CITIUS33"},
            {"SG", "DBS Bank", "DBSSSGSG"}, {"JP", "MUFG Bank", "BOTKJPJT"}};
    /** The fields of a remitter (source) and a payee (destination): parameter, name, tips; every one is required (flag 0). */
    static final String[][] SOURCE = {{"legal_name_first", "First name", "Your first name"}, {"legal_name_last", "Last name", "Your last name"},
            {"address_line", "Address", "Your address"}};
    static final String[][] DESTINATION = {{"legal_name_first", "First name", "The beneficiary's first name"},
            {"legal_name_last", "Last name", "The beneficiary's last name"}, {"bank_account_number", "Account number", "The bank account number"},
            {"swift_code", "SWIFT code", "The bank's SWIFT code"}};

    private final ServerStandIn s;
    private final Map<String, JsonObject> remitters = new LinkedHashMap<>();
    private final List<JsonObject> payees = new ArrayList<>();
    private final List<Remittance> remittances = new ArrayList<>();
    private long nextId = 1;

    /** A remittance order: the cashier's order (pesos) and what the app sent. */
    static class Remittance {
        ServerStandIn.Order order;
        long uid;
        String segment;
        String country;
        JsonObject source;
        JsonObject destination;
        JsonElement compliance;
        double amount;
        double serviceFee;
        double rate;
        String couponCode;
        int status = WAIT_PAY;
        long createTime;
    }

    GlobalRoutes(ServerStandIn s) {
        this.s = s;
    }

    void register() {
        s.route("GET", "v3/global/usd/config", this::config);
        s.route("GET", "v3/global/usd/isfirst", r -> isFirst(s.requireUser(r)));
        s.route("GET", "v3/global/usd/country/list", this::countries);
        s.route("GET", "v3/global/usd/example", this::example);
        s.route("GET", "v3/global/usd/parameter", this::parameters);
        s.route("POST", "v3/global/usd/remitter", this::saveRemitter);
        s.route("GET", "v3/global/usd/remitter", this::remitter);
        s.route("POST", "v3/global/usd/payee", this::savePayee);
        s.route("POST", "v3/global/usd/payee/list", this::payeeList);
        s.route("POST", "v3/global/usd/payee/delete", this::deletePayee);
        s.route("POST", "v3/global/usd/swiftCode/list", this::swiftCodes);
        s.route("POST", "v3/global/usd/order/create", this::create);
        s.route("POST", "v3/global/usd/order/pay", this::pay);
        s.route("GET", "v3/global/usd/order/find", r -> findBean(own(r)));
        s.route("POST", "v3/global/usd/order/confirm", this::confirm);
        s.route("POST", "v3/global/usd/order/cancel", this::cancel);
        s.route("POST", "v3/global/usd/order/list", this::orders);
        s.route("POST", "v3/global/usd/record/list", this::records);
        s.onPaid.put(BUSINESS_TYPE, o -> {
            for (Remittance m : remittances) {
                if (m.order == o) {
                    m.status = PAID;
                }
            }
        });
    }

    private Object config(ServerStandIn.Request r) throws ServerStandIn.Failure {
        s.requireUser(r);
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("rate", rate);
        m.put("serviceFee", serviceFee);
        m.put("minAmount", minAmount);
        m.put("maxAmount", maxAmount);
        m.put("paymentTime", "1-3 working days");
        return m;
    }

    private synchronized boolean isFirst(ServerStandIn.User u) {
        for (Remittance m : remittances) {
            if (m.uid == u.id && m.status == PAID) {
                return false;
            }
        }
        return true;
    }

    private Map<String, Object> country(String[] c) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("id", indexOf(c[0]) + 1);
        m.put("abbreviation", c[0]);
        m.put("countryNameEn", c[1]);
        m.put("countryName", c[2]);
        m.put("iconUrl", s.baseUrl() + "img/flag-" + c[0] + "-3060A0.png");
        m.put("pageType", 3);
        return m;
    }

    private static int indexOf(String abbreviation) {
        for (int i = 0; i < COUNTRIES.length; i++) {
            if (COUNTRIES[i][0].equals(abbreviation)) {
                return i;
            }
        }
        return -1;
    }

    /** The served countries; the often remitted ones are where the user's orders went. */
    private synchronized Object countries(ServerStandIn.Request r) throws ServerStandIn.Failure {
        ServerStandIn.User u = s.requireUser(r);
        List<Object> all = new ArrayList<>();
        for (String[] c : COUNTRIES) {
            all.add(country(c));
        }
        List<String> often = new ArrayList<>();
        for (Remittance m : remittances) {
            if (m.uid == u.id && !often.contains(m.country)) {
                often.add(m.country);
            }
        }
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("globalUsdSupportCountries", all);
        m.put("oftenRemittanceCountries", often);
        m.put("popularCountries", List.of(COUNTRIES[0][0], COUNTRIES[1][0]));
        return m;
    }

    /** How to fill a field: the parameter the key names and its tips. */
    private Object example(ServerStandIn.Request r) throws ServerStandIn.Failure {
        s.requireUser(r);
        String key = r.q("key");
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("emqKey", key);
        for (String[] p : concat(SOURCE, DESTINATION)) {
            if (p[0].equals(key)) {
                m.put("emqValue", p[2]);
            }
        }
        return m;
    }

    private static List<String[]> concat(String[][] a, String[][] b) {
        List<String[]> l = new ArrayList<>(List.of(a));
        l.addAll(List.of(b));
        return l;
    }

    private Object parameters(ServerStandIn.Request r) throws ServerStandIn.Failure {
        s.requireUser(r);
        String side = r.q("sourceOrDestination");
        String[][] fields = "destination".equals(side) ? DESTINATION : SOURCE;
        List<Object> list = new ArrayList<>();
        for (int i = 0; i < fields.length; i++) {
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("id", i + 1);
            m.put("parameter", fields[i][0]);
            m.put("parameterName", fields[i][1]);
            m.put("parameterTips", fields[i][2]);
            m.put("parameterType", "INPUT");
            m.put("sourceOrDestination", "destination".equals(side) ? "destination" : "source");
            m.put("sort", i + 1);
            m.put("flag", 0);
            m.put("maxLength", 64);
            list.add(m);
        }
        return list;
    }

    /** Refuses a record that leaves a required field empty, naming the field. */
    private static void requireFields(JsonObject body, String[][] fields) throws ServerStandIn.Failure {
        for (String[] f : fields) {
            if (ServerStandIn.isEmpty(body.has(f[0]) && body.get(f[0]).isJsonPrimitive() ? body.get(f[0]).getAsString().trim() : null)) {
                throw new ServerStandIn.Failure(ServerStandIn.BAD_REQUEST, f[1] + " is required");
            }
        }
    }

    private static String segmentOf(String segment) {
        return ServerStandIn.isEmpty(segment) ? "individual" : segment;
    }

    private synchronized Object saveRemitter(ServerStandIn.Request r) throws ServerStandIn.Failure {
        ServerStandIn.User u = s.requireUser(r);
        JsonObject body = r.json();
        requireFields(body, SOURCE);
        String segment = segmentOf(ServerStandIn.str(body, "segment"));
        JsonObject old = remitters.get(u.id + ":" + segment);
        body.addProperty("id", old != null ? old.get("id").getAsLong() : nextId++);
        body.addProperty("uid", u.id);
        body.addProperty("segment", segment);
        body.addProperty("kycStatus", 1);
        body.add("parameterShow", s.gson.toJsonTree(shown(SOURCE, body)));
        remitters.put(u.id + ":" + segment, body);
        return body;
    }

    /** The fields of a record the app shows (ParameterFillInfo): each one's name and the value the record holds. */
    private static List<Object> shown(String[][] fields, JsonObject values) {
        List<Object> list = new ArrayList<>();
        for (String[] f : fields) {
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("parameter", f[0]);
            m.put("parameterName", f[1]);
            m.put("parameterValue", ServerStandIn.str(values, f[0]));
            list.add(m);
        }
        return list;
    }

    private synchronized Object remitter(ServerStandIn.Request r) throws ServerStandIn.Failure {
        ServerStandIn.User u = s.requireUser(r);
        JsonObject stored = remitters.get(u.id + ":" + segmentOf(r.q("segment")));
        return stored != null ? stored : new JsonObject();
    }

    private synchronized Object savePayee(ServerStandIn.Request r) throws ServerStandIn.Failure {
        ServerStandIn.User u = s.requireUser(r);
        JsonObject body = r.json();
        requireFields(body, DESTINATION);
        long id = body.has("id") && body.get("id").isJsonPrimitive() && !body.get("id").getAsString().isEmpty() ? body.get("id").getAsLong() : 0;
        payees.removeIf(p -> id != 0 && p.get("id").getAsLong() == id && p.get("uid").getAsLong() == u.id);
        body.addProperty("id", id != 0 ? id : nextId++);
        body.addProperty("uid", u.id);
        body.addProperty("segment", segmentOf(ServerStandIn.str(body, "segment")));
        body.addProperty("onBlacklist", false);
        body.add("parameterShow", s.gson.toJsonTree(shown(DESTINATION, body)));
        payees.add(body);
        return body;
    }

    private synchronized Object payeeList(ServerStandIn.Request r) throws ServerStandIn.Failure {
        ServerStandIn.User u = s.requireUser(r);
        JsonObject q = r.json();
        String segment = segmentOf(ServerStandIn.str(q, "segment"));
        String country = ServerStandIn.str(q, "country");
        List<JsonObject> mine = new ArrayList<>();
        for (int i = payees.size() - 1; i >= 0; i--) {
            JsonObject p = payees.get(i);
            if (p.get("uid").getAsLong() == u.id && segment.equals(ServerStandIn.str(p, "segment"))
                    && (ServerStandIn.isEmpty(country) || country.equals(ServerStandIn.str(p, "country")))) {
                mine.add(p);
            }
        }
        return page(mine, ServerStandIn.intOf(q, "pageNum", 1), ServerStandIn.intOf(q, "pageSize", 20));
    }

    private static Map<String, Object> page(List<?> all, int pageNum, int pageSize) {
        int size = Math.max(1, pageSize);
        int from = Math.min(all.size(), (Math.max(1, pageNum) - 1) * size);
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("list", new ArrayList<>(all.subList(from, Math.min(all.size(), from + size))));
        m.put("pageCount", Math.max(1, (all.size() + size - 1) / size));
        m.put("total", all.size());
        return m;
    }

    private synchronized Object deletePayee(ServerStandIn.Request r) throws ServerStandIn.Failure {
        ServerStandIn.User u = s.requireUser(r);
        String id = r.q("id");
        if (!payees.removeIf(p -> p.get("id").getAsString().equals(id) && p.get("uid").getAsLong() == u.id)) {
            throw new ServerStandIn.Failure(ServerStandIn.NOT_FOUND, "The beneficiary does not exist");
        }
        return true;
    }

    private Object swiftCodes(ServerStandIn.Request r) throws ServerStandIn.Failure {
        s.requireUser(r);
        JsonObject q = r.json();
        String country = ServerStandIn.str(q, "country");
        String name = ServerStandIn.nz(ServerStandIn.str(q, "bankName")).toLowerCase();
        List<Object> list = new ArrayList<>();
        for (int i = 0; i < BANKS.length; i++) {
            String[] b = BANKS[i];
            if ((ServerStandIn.isEmpty(country) || country.equals(b[0])) && b[1].toLowerCase().contains(name)) {
                Map<String, Object> m = new LinkedHashMap<>();
                m.put("id", i + 1);
                m.put("country", b[0]);
                m.put("bankName", b[1]);
                m.put("bankNameEn", b[1]);
                m.put("swiftCode", b[2]);
                m.put("headOffice", true);
                list.add(m);
            }
        }
        return page(list, ServerStandIn.intOf(q, "pageNumber", 1), ServerStandIn.intOf(q, "pageSize", 20));
    }

    /** An order of the dollars the body names, charged in pesos at the rate plus the fee (none on the first), waiting for the cashier. */
    private Object create(ServerStandIn.Request r) throws ServerStandIn.Failure {
        ServerStandIn.User u = s.requireUser(r);
        JsonObject body = r.json();
        double amount = body.has("amount") ? body.get("amount").getAsDouble() : 0;
        if (amount < minAmount || amount > maxAmount) {
            throw new ServerStandIn.Failure(ServerStandIn.BAD_REQUEST, String.format("Send between $%.0f and $%.0f", minAmount, maxAmount));
        }
        if (!body.has("source") || !body.get("source").isJsonObject() || !body.has("destination") || !body.get("destination").isJsonObject()) {
            throw new ServerStandIn.Failure(ServerStandIn.BAD_REQUEST, "Please complete the information");
        }
        Remittance m = new Remittance();
        m.uid = u.id;
        m.source = body.getAsJsonObject("source");
        m.destination = body.getAsJsonObject("destination");
        requireFields(m.source, SOURCE);
        requireFields(m.destination, DESTINATION);
        m.segment = segmentOf(ServerStandIn.str(m.source, "segment"));
        m.country = ServerStandIn.str(m.destination, "country");
        m.compliance = body.get("compliance");
        m.couponCode = ServerStandIn.str(body, "couponCode");
        m.amount = amount;
        m.rate = rate;
        m.serviceFee = isFirst(u) ? 0 : serviceFee;
        m.createTime = System.currentTimeMillis();
        BigDecimal pesos = BigDecimal.valueOf(amount * m.rate + m.serviceFee).setScale(2, RoundingMode.HALF_UP);
        m.order = s.createOrder(u, null, pesos, BUSINESS_TYPE, "REMITTANCE", "International remittance to " + nameOf(m));
        synchronized (this) {
            remittances.add(m);
        }
        return CashierRoutes.payData(s, m.order);
    }

    private static String nameOf(Remittance m) {
        return ServerStandIn.nz(ServerStandIn.str(m.destination, "legal_name_first")) + " " + ServerStandIn.nz(ServerStandIn.str(m.destination, "legal_name_last"));
    }

    /** The user's own order the businessId names. */
    private synchronized Remittance own(ServerStandIn.Request r) throws ServerStandIn.Failure {
        ServerStandIn.User u = s.requireUser(r);
        String businessId = r.q("businessId");
        for (Remittance m : remittances) {
            if (m.uid == u.id && m.order.businessId.equals(businessId)) {
                return m;
            }
        }
        throw new ServerStandIn.Failure(ServerStandIn.NOT_FOUND, "The order does not exist");
    }

    private static ServerStandIn.Failure notWaiting(Remittance m) {
        return new ServerStandIn.Failure(ServerStandIn.BAD_REQUEST, m.status == CANCELLED ? "The order was cancelled" : "The order is already paid");
    }

    private Object pay(ServerStandIn.Request r) throws ServerStandIn.Failure {
        Remittance m = own(r);
        if (m.status != WAIT_PAY) {
            throw notWaiting(m);
        }
        return CashierRoutes.payData(s, m.order);
    }

    /** A paid order is confirmed as it stands; an unpaid one is refused. */
    private Object confirm(ServerStandIn.Request r) throws ServerStandIn.Failure {
        Remittance m = own(r);
        if (m.status != PAID) {
            throw new ServerStandIn.Failure(ServerStandIn.BAD_REQUEST, m.status == CANCELLED ? "The order was cancelled" : "Please pay the order first");
        }
        return unfinishVo(m);
    }

    private Object cancel(ServerStandIn.Request r) throws ServerStandIn.Failure {
        Remittance m = own(r);
        if (m.status != WAIT_PAY) {
            throw notWaiting(m);
        }
        m.status = CANCELLED;
        m.order.status = "CANCELLED";
        return unfinishVo(m);
    }

    private Map<String, Object> findBean(Remittance m) {
        Map<String, Object> b = new LinkedHashMap<>();
        b.put("businessId", m.order.businessId);
        b.put("uid", m.uid);
        b.put("segment", m.segment);
        b.put("country", m.country);
        b.put("status", m.status);
        b.put("source", m.source.toString());
        b.put("destination", m.destination.toString());
        b.put("compliance", m.compliance == null ? null : m.compliance.toString());
        b.put("amount", m.amount);
        b.put("phpAmount", m.amount * m.rate);
        b.put("serviceFee", m.serviceFee);
        b.put("rate", m.rate);
        b.put("payAmount", m.order.amount.doubleValue());
        b.put("couponCode", m.couponCode);
        b.put("createTime", m.createTime);
        b.put("sourceNameFirst", ServerStandIn.str(m.source, "legal_name_first"));
        b.put("sourceNameLast", ServerStandIn.str(m.source, "legal_name_last"));
        b.put("destinationNameFirst", ServerStandIn.str(m.destination, "legal_name_first"));
        b.put("destinationNameLast", ServerStandIn.str(m.destination, "legal_name_last"));
        b.put("swiftCode", ServerStandIn.str(m.destination, "swift_code"));
        b.put("accountNumber", ServerStandIn.str(m.destination, "bank_account_number"));
        b.put("sourceParameterShow", shown(SOURCE, m.source));
        b.put("destinationParameterShow", shown(DESTINATION, m.destination));
        int i = indexOf(m.country);
        b.put("countryName", i < 0 ? m.country : COUNTRIES[i][1]);
        return b;
    }

    private Map<String, Object> unfinishVo(Remittance m) {
        Map<String, Object> v = new LinkedHashMap<>();
        v.put("businessId", m.order.businessId);
        v.put("amount", m.amount);
        int i = indexOf(m.country);
        v.put("countryName", i < 0 ? m.country : COUNTRIES[i][1]);
        v.put("countryLogoUrl", i < 0 ? null : country(COUNTRIES[i]).get("iconUrl"));
        v.put("segment", m.segment);
        v.put("destinationNameFirst", ServerStandIn.str(m.destination, "legal_name_first"));
        v.put("destinationNameLast", ServerStandIn.str(m.destination, "legal_name_last"));
        v.put("subject", m.order.subject);
        v.put("createTime", m.createTime);
        v.put("globalUsdRemittanceOrderVO", findBean(m));
        return v;
    }

    /** The user's orders in the state the query names, newest first. */
    private Object orders(ServerStandIn.Request r) throws ServerStandIn.Failure {
        ServerStandIn.User u = s.requireUser(r);
        JsonObject q = r.json();
        int status = ServerStandIn.intOf(q, "status", WAIT_PAY);
        List<Object> list = new ArrayList<>();
        synchronized (this) {
            for (int i = remittances.size() - 1; i >= 0; i--) {
                Remittance m = remittances.get(i);
                if (m.uid == u.id && m.status == status) {
                    list.add(unfinishVo(m));
                }
            }
        }
        return page(list, ServerStandIn.intOf(q, "pageNumber", 1), ServerStandIn.intOf(q, "pageSize", 20));
    }

    /** The user's paid and cancelled orders (EmqB2BRecordBean), newest first. */
    private Object records(ServerStandIn.Request r) throws ServerStandIn.Failure {
        ServerStandIn.User u = s.requireUser(r);
        JsonObject q = r.json();
        String country = ServerStandIn.str(q, "country");
        List<Object> list = new ArrayList<>();
        synchronized (this) {
            for (int i = remittances.size() - 1; i >= 0; i--) {
                Remittance m = remittances.get(i);
                if (m.uid == u.id && m.status != WAIT_PAY && (ServerStandIn.isEmpty(country) || country.equals(m.country))) {
                    Map<String, Object> b = new LinkedHashMap<>();
                    b.put("businessId", m.order.businessId);
                    b.put("businessType", BUSINESS_TYPE);
                    b.put("businessTypeName", "International remittance");
                    b.put("createTime", m.createTime);
                    b.put("payAmount", m.order.amount.doubleValue());
                    b.put("status", m.status);
                    b.put("subject", m.order.subject);
                    list.add(b);
                }
            }
        }
        return page(list, ServerStandIn.intOf(q, "pageNum", 1), ServerStandIn.intOf(q, "pageSize", 20));
    }
}
