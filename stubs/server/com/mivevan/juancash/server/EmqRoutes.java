package com.mivevan.juancash.server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The server stand-in's routes for EMQ remittance (v3/emq/config, v3/emq/creaEmqOrder...), on {@link ServerStandIn}'s shared state.
 * The routes and their rates are the catalog's {@link Catalog.RemittanceType}s; a user keeps one remitter (the source, whose KYC
 * counts as passed once the wallet account is verified: level 2) and payees (destinations); an order the cashier pays is kept as a
 * remittance record.
 */
class EmqRoutes {

    static final String BUSINESS_TYPE = "CURRENCY_EXCHANGE";

    /** The form of each side: parameter, name, type, options (JSON of {code, name}) or null; every field is required. */
    private static final String[][] SOURCE = {
            {"legal_name_first", "First name", "STRING", null},
            {"legal_name_last", "Last name", "STRING", null},
            {"id_type", "ID type", "SELECT_OTHER", "[{\"code\":\"PASSPORT\",\"name\":\"Passport\"},{\"code\":\"DRIVERS_LICENSE\",\"name\":\"Driver's license\"}]"},
            {"id_number", "ID number", "STRING", null},
            {"nationality", "Nationality", "SELECT_COUNTRY", "[{\"code\":\"PHL\",\"name\":\"Philippines\"},{\"code\":\"CHN\",\"name\":\"China\"}]"},
            {"address_line", "Address", "STRING", null},
    };
    private static final String[][] DESTINATION = {
            {"legal_name_first", "First name", "STRING", null},
            {"legal_name_last", "Last name", "STRING", null},
            {"account_number", "Account number", "STRING", null},
            {"mobile_number", "Mobile number", "PHONE", null},
    };

    private final ServerStandIn s;
    private final Map<Long, Map<String, Object>> remitters = new HashMap<>();
    private final Map<Long, List<Map<String, Object>>> payees = new HashMap<>();
    private final List<Map<String, Object>> records = new ArrayList<>();
    private long nextId = 1;

    EmqRoutes(ServerStandIn s) {
        this.s = s;
    }

    void register() {
        s.route("GET", "v3/emq/remittance/type", this::types);
        s.route("GET", "v3/emq/isfirst", this::isFirst);
        s.route("GET", "v3/emq/source", this::source);
        s.route("POST", "v3/emq/source/add", this::addSource);
        s.route("GET", "v3/emq/parameter", this::parameters);
        s.route("GET", "v3/emq/config", this::config);
        s.route("POST", "v3/emq/desination/list", this::payeeList);
        s.route("POST", "v3/emq/addOrUpdateDestination", this::addPayee);
        s.route("POST", "v3/emq/creaEmqOrder", this::createOrder);
        s.route("POST", "v1/emq/paypeeRecord", this::recentPayees);
        s.route("POST", "v3/emq/record/list", this::recordList);
        s.onPaid.put(BUSINESS_TYPE, this::paid);
    }

    private Object types(ServerStandIn.Request r) throws ServerStandIn.Failure {
        s.requireUser(r);
        List<Catalog.RemittanceType> list = new ArrayList<>();
        for (Catalog.RemittanceType t : s.catalog.remittanceTypes) {
            if (ServerStandIn.isEmpty(r.q("segment")) || r.q("segment").equals(t.segment)) {
                list.add(t);
            }
        }
        return list;
    }

    /** True until the user's first personal remittance is paid: the first one has no fee (EmqB2BRoutes answers the "business" segment). */
    private Object isFirst(ServerStandIn.Request r) throws ServerStandIn.Failure {
        return isFirst(s.requireUser(r));
    }

    private synchronized boolean isFirst(ServerStandIn.User u) {
        return isFirst(records, u);
    }

    /** Whether the user has no paid record among the records (EMQ's or B2B's). */
    static boolean isFirst(List<Map<String, Object>> records, ServerStandIn.User u) {
        for (Map<String, Object> rec : records) {
            if (rec.get("uid").equals(u.id) && Integer.valueOf(1).equals(rec.get("status"))) {
                return false;
            }
        }
        return true;
    }

    /** The operator's option lists by key (EmqB2BCpnfigInfo), e.g. the branches of a bank. */
    private Object config(ServerStandIn.Request r) throws ServerStandIn.Failure {
        s.requireUser(r);
        String value = s.catalog.emqConfigs.get(r.q("key"));
        if (value == null) {
            throw new ServerStandIn.Failure(ServerStandIn.NOT_FOUND, "No such configuration: " + r.q("key"));
        }
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("id", new ArrayList<>(s.catalog.emqConfigs.keySet()).indexOf(r.q("key")) + 1);
        m.put("emqKey", r.q("key"));
        m.put("emqValue", value);
        return m;
    }

    private Catalog.RemittanceType type(long id) throws ServerStandIn.Failure {
        for (Catalog.RemittanceType t : s.catalog.remittanceTypes) {
            if (t.id == id) {
                return t;
            }
        }
        throw new ServerStandIn.Failure(ServerStandIn.NOT_FOUND, "Choose a remittance type");
    }

    private Catalog.RemittanceType type(String country, String type) throws ServerStandIn.Failure {
        for (Catalog.RemittanceType t : s.catalog.remittanceTypes) {
            if (t.country.equals(country) && t.remittanceType.equals(type)) {
                return t;
            }
        }
        throw new ServerStandIn.Failure(ServerStandIn.NOT_FOUND, "Choose a remittance type");
    }

    /** The form of a side (ParameterFillInfo), with the values a stored record holds, or empty. */
    List<Map<String, Object>> form(Catalog.RemittanceType t, String side, Map<String, Object> values) {
        String[][] fields = "business".equals(t.segment) ? EmqB2BRoutes.fields(side) : "source".equals(side) ? SOURCE : DESTINATION;
        List<Map<String, Object>> list = new ArrayList<>();
        for (int i = 0; i < fields.length; i++) {
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("id", i + 1);
            m.put("remittanceTypeId", t.id);
            m.put("parameter", fields[i][0]);
            m.put("parameterName", fields[i][1]);
            m.put("sourceOrDestination", side);
            m.put("parameterType", fields[i][2]);
            m.put("parameterTips", "Please enter the " + fields[i][1].toLowerCase());
            m.put("sort", i + 1);
            m.put("flag", 0);
            m.put("maxLength", 50);
            if (fields[i][3] != null) {
                m.put("selectValue", fields[i][3]);
            }
            Object v = values == null ? null : values.get(fields[i][0]);
            if (v != null) {
                m.put("parameterValue", v instanceof String ? v : s.gson.toJson(v));
            }
            list.add(m);
        }
        return list;
    }

    private Object parameters(ServerStandIn.Request r) throws ServerStandIn.Failure {
        s.requireUser(r);
        return form(type(Long.parseLong(r.q("typeId"))), r.q("sourceOrDestination"), null);
    }

    /** The body's values of a side's form: a select is an object ({code, name}), a text a string; an empty one is refused. */
    static Map<String, Object> values(JsonObject body, String[][] fields) throws ServerStandIn.Failure {
        Map<String, Object> values = new LinkedHashMap<>();
        for (String[] f : fields) {
            JsonElement e = body.get(f[0]);
            Object v = null;
            if (e != null && e.isJsonObject() && !ServerStandIn.isEmpty(ServerStandIn.str(e.getAsJsonObject(), "code"))) {
                Map<String, Object> option = new LinkedHashMap<>();
                option.put("code", ServerStandIn.str(e.getAsJsonObject(), "code"));
                option.put("name", ServerStandIn.str(e.getAsJsonObject(), "name"));
                v = option;
            } else if (e != null && e.isJsonPrimitive() && !e.getAsString().trim().isEmpty()) {
                v = e.getAsString().trim();
            }
            if (v == null) {
                throw new ServerStandIn.Failure(ServerStandIn.BAD_REQUEST, "Please enter the " + f[1].toLowerCase());
            }
            values.put(f[0], v);
        }
        return values;
    }

    private Object source(ServerStandIn.Request r) throws ServerStandIn.Failure {
        ServerStandIn.User u = s.requireUser(r);
        synchronized (this) {
            Map<String, Object> m = remitters.get(u.id);
            if (m != null) {
                m.put("kycStatus", u.level >= 2 ? 1 : 2);
            }
            return m;
        }
    }

    /** Adds or replaces the user's remitter for the route the body names (recipientCountry, recipientType). */
    private Object addSource(ServerStandIn.Request r) throws ServerStandIn.Failure {
        ServerStandIn.User u = s.requireUser(r);
        JsonObject body = r.json();
        Catalog.RemittanceType t = type(ServerStandIn.str(body, "recipientCountry"), ServerStandIn.str(body, "recipientType"));
        Map<String, Object> m = values(body, SOURCE);
        synchronized (this) {
            Map<String, Object> old = remitters.get(u.id);
            m.put("id", old == null ? nextId++ : old.get("id"));
            m.put("mobile_number_prifix", ServerStandIn.str(body, "mobile_number_prifix"));
            m.put("recipientCountry", t.country);
            m.put("recipientType", t.remittanceType);
            m.put("kycStatus", u.level >= 2 ? 1 : 2);
            m.put("parameterShow", form(t, "source", m));
            remitters.put(u.id, m);
            return m;
        }
    }

    /** The user's payees of the route the body names (PayeeParams), a page of them (PageData). */
    private Object payeeList(ServerStandIn.Request r) throws ServerStandIn.Failure {
        ServerStandIn.User u = s.requireUser(r);
        JsonObject body = r.json();
        synchronized (this) {
            return payeePage(payees.getOrDefault(u.id, new ArrayList<>()), body, 20);
        }
    }

    /** The payees of the route the body names (country, type), the page it asks for (pageNum, pageSize, else the given size). */
    static Map<String, Object> payeePage(List<Map<String, Object>> payees, JsonObject body, int pageSize) throws ServerStandIn.Failure {
        List<Map<String, Object>> all = new ArrayList<>();
        for (Map<String, Object> p : payees) {
            if (p.get("country").equals(ServerStandIn.str(body, "country")) && p.get("type").equals(ServerStandIn.str(body, "type"))) {
                all.add(p);
            }
        }
        return ServerStandIn.page(all, Math.max(1, ServerStandIn.intOf(body, "pageNum", 1)), Math.max(1, ServerStandIn.intOf(body, "pageSize", pageSize)));
    }

    /** Adds a payee, or updates the one the body's id names (Payee). */
    private Object addPayee(ServerStandIn.Request r) throws ServerStandIn.Failure {
        ServerStandIn.User u = s.requireUser(r);
        JsonObject body = r.json();
        Catalog.RemittanceType t = type(ServerStandIn.str(body, "country"), ServerStandIn.str(body, "type"));
        Map<String, Object> values = values(body, DESTINATION);
        synchronized (this) {
            List<Map<String, Object>> list = payees.computeIfAbsent(u.id, k -> new ArrayList<>());
            Map<String, Object> p = null;
            String id = ServerStandIn.str(body, "id");
            for (Map<String, Object> old : list) {
                if (String.valueOf(old.get("id")).equals(id)) {
                    p = old;
                }
            }
            if (p == null) {
                p = new LinkedHashMap<>();
                p.put("id", nextId++);
                list.add(0, p);
            }
            p.putAll(values);
            p.put("country", t.country);
            p.put("type", t.remittanceType);
            p.put("mobile_number_prifix", ServerStandIn.str(body, "mobile_number_prifix"));
            List<Map<String, Object>> shown = new ArrayList<>();
            for (String[] f : DESTINATION) {
                Map<String, Object> row = new LinkedHashMap<>();
                row.put("key", f[0]);
                row.put("showKey", f[1]);
                row.put("value", String.valueOf(values.get(f[0])));
                shown.add(row);
            }
            p.put("clientShowVOS", shown);
            p.put("parameterShow", form(t, "destination", values));
            return p;
        }
    }

    /**
     * The remittance (EmqPayParams): the route of the destination's country and type, the amount in its currency
     * (destination_amount.units) within the route's limits, paid in PHP at the route's rate plus its fee (none on the
     * user's first); the remitter must have passed KYC unless the body delays it. Answers the cashier's order.
     */
    private Object createOrder(ServerStandIn.Request r) throws ServerStandIn.Failure {
        ServerStandIn.User u = s.requireUser(r);
        JsonObject body = r.json();
        JsonObject req = body.has("transferReq") && body.get("transferReq").isJsonObject() ? body.getAsJsonObject("transferReq") : new JsonObject();
        JsonObject destination = req.has("destination") && req.get("destination").isJsonObject() ? req.getAsJsonObject("destination") : new JsonObject();
        JsonObject units = req.has("destination_amount") && req.get("destination_amount").isJsonObject() ? req.getAsJsonObject("destination_amount") : new JsonObject();
        Catalog.RemittanceType t = type(ServerStandIn.str(destination, "country"), ServerStandIn.str(destination, "type"));
        Map<String, Object> payee = values(destination, DESTINATION);
        Map<String, Object> remitter;
        synchronized (this) {
            remitter = remitters.get(u.id);
        }
        if (remitter == null) {
            throw new ServerStandIn.Failure(ServerStandIn.BAD_REQUEST, "Please add the remitter's information");
        }
        if (u.level < 2 && !"true".equals(ServerStandIn.str(body, "delayKyc"))) {
            throw new ServerStandIn.Failure(ServerStandIn.BAD_REQUEST, "The remitter's identity is not verified");
        }
        BigDecimal amount = amount(t, units);
        BigDecimal php = amount.multiply(BigDecimal.valueOf(t.countryRete));
        BigDecimal fee = fee(t, php, isFirst(u));
        BigDecimal total = php.add(fee).setScale(2, RoundingMode.HALF_UP);
        ServerStandIn.Order o = s.createOrder(u, null, total.subtract(fee), BUSINESS_TYPE, "REMITTANCE",
                "Remittance to " + t.countryName + " " + t.currencySymbol + amount.toPlainString());
        o.fee = fee;
        o.extra.put("receiveName", payee.get("legal_name_first") + " " + payee.get("legal_name_last"));
        o.extra.put("receiveAccount", payee.get("account_number"));
        Map<String, Object> rec = new LinkedHashMap<>();
        rec.put("uid", u.id);
        rec.put("businessId", o.businessId);
        rec.put("businessType", BUSINESS_TYPE);
        rec.put("businessTypeName", "Remittance");
        rec.put("subject", o.subject);
        rec.put("payAmount", total);
        rec.put("createTime", o.createTime);
        rec.put("status", 0);
        rec.put("country", t.country);
        Map<String, Object> dest = new LinkedHashMap<>(payee);
        dest.put("country", t.country);
        dest.put("type", t.remittanceType);
        rec.put("destination", dest);
        Map<String, Object> src = new LinkedHashMap<>();
        for (String[] f : SOURCE) {
            Object v = remitter.get(f[0]);
            src.put(f[0], v instanceof Map ? ((Map<?, ?>) v).get("code") : v);
        }
        rec.put("source", src);
        synchronized (this) {
            records.add(0, rec);
        }
        return CashierRoutes.payData(s, o);
    }

    /** The amount in the route's currency (units), refused outside the route's limits. */
    static BigDecimal amount(Catalog.RemittanceType t, JsonObject units) throws ServerStandIn.Failure {
        BigDecimal amount;
        try {
            amount = ServerStandIn.money(ServerStandIn.str(units, "units"));
        } catch (RuntimeException e) {
            throw new ServerStandIn.Failure(ServerStandIn.BAD_REQUEST, "Enter an amount");
        }
        if (amount.doubleValue() < t.minAmount || amount.doubleValue() > t.maxAmount) {
            throw new ServerStandIn.Failure(ServerStandIn.BAD_REQUEST, "The amount must be from " + t.currencySymbol + (long) t.minAmount
                    + " to " + t.currencySymbol + (long) t.maxAmount);
        }
        return amount;
    }

    /** The route's fee in PHP of a PHP amount: fixed (feeType 0), else its rate below or above the boundary. */
    static BigDecimal fee(Catalog.RemittanceType t, BigDecimal php, boolean first) {
        if (first) {
            return BigDecimal.ZERO.setScale(2);
        }
        double fee = t.feeType == 0 ? t.serviceFee
                : php.doubleValue() * (php.doubleValue() > t.boundaryAmount ? t.highAmountRate : t.lowAmountRate);
        return BigDecimal.valueOf(fee).setScale(2, RoundingMode.HALF_UP);
    }

    private synchronized void paid(ServerStandIn.Order o) {
        paid(records, o);
    }

    /** Marks the order's record (EMQ's or B2B's) paid. */
    static void paid(List<Map<String, Object>> records, ServerStandIn.Order o) {
        for (Map<String, Object> rec : records) {
            if (o.businessId.equals(rec.get("businessId"))) {
                rec.put("status", 1);
                rec.put("payOrderId", Long.parseLong(o.businessId));
            }
        }
    }

    /**
     * The payees and remitters of the user's paid remittances, newest first (EmqRecordListBean): of the body's year (none: every
     * year), the page it asks for (pageNum, pageSize).
     */
    private Object recentPayees(ServerStandIn.Request r) throws ServerStandIn.Failure {
        ServerStandIn.User u = s.requireUser(r);
        JsonObject body = r.json();
        int year = ServerStandIn.intOf(body, "year", 0);
        List<Map<String, Object>> list = new ArrayList<>();
        synchronized (this) {
            for (Map<String, Object> rec : records) {
                Calendar made = Calendar.getInstance();
                made.setTimeInMillis((Long) rec.get("createTime"));
                if (rec.get("uid").equals(u.id) && Integer.valueOf(1).equals(rec.get("status"))
                        && (year == 0 || made.get(Calendar.YEAR) == year)) {
                    Map<String, Object> m = new LinkedHashMap<>();
                    m.put("createTime", rec.get("createTime"));
                    m.put("destination", rec.get("destination"));
                    m.put("source", rec.get("source"));
                    list.add(m);
                }
            }
        }
        return ServerStandIn.page(list, Math.max(1, ServerStandIn.intOf(body, "pageNum", 1)), Math.max(1, ServerStandIn.intOf(body, "pageSize", 20)));
    }

    /** The user's remittances (EmqB2BRecordListBean), newest first, of the body's time range and country, a page of them. */
    private Object recordList(ServerStandIn.Request r) throws ServerStandIn.Failure {
        ServerStandIn.User u = s.requireUser(r);
        JsonObject body = r.json();
        synchronized (this) {
            return recordPage(records, u, body);
        }
    }

    /** The user's records (EMQ's or B2B's), newest first, of the body's time range and country, the page it asks for. */
    static Map<String, Object> recordPage(List<Map<String, Object>> records, ServerStandIn.User u, JsonObject body) throws ServerStandIn.Failure {
        String start = ServerStandIn.str(body, "startTime");
        String end = ServerStandIn.str(body, "endTime");
        String country = ServerStandIn.str(body, "country");
        List<Map<String, Object>> all = new ArrayList<>();
        for (Map<String, Object> rec : records) {
            long time = (Long) rec.get("createTime");
            if (rec.get("uid").equals(u.id)
                    && (ServerStandIn.isEmpty(start) || time >= Long.parseLong(start))
                    && (ServerStandIn.isEmpty(end) || time <= Long.parseLong(end))
                    && (ServerStandIn.isEmpty(country) || country.equals(rec.get("country")))) {
                Map<String, Object> m = new LinkedHashMap<>(rec);
                m.remove("uid");
                m.remove("source");
                m.remove("destination");
                all.add(m);
            }
        }
        return ServerStandIn.page(all, Math.max(1, ServerStandIn.intOf(body, "pageNum", 1)), Math.max(1, ServerStandIn.intOf(body, "pageSize", 20)));
    }
}
