package com.mivevan.juancash.server;

import com.google.gson.JsonObject;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The server stand-in's routes for EMQ business (B2B) remittance (v3/emq/business/..., v3/emq/remitter, v3/emq/payee...), on {@link ServerStandIn}'s shared state.
 * The routes are the catalog's {@link Catalog.RemittanceType}s of the "business" segment, whose forms (v3/emq/parameter) are the
 * company fields below; a user keeps one remitting company a route and payee companies; an order the cashier pays is kept as a record.
 */
class EmqB2BRoutes {

    /** The form of each side: parameter, name, type, options or null, an example; every field is required. */
    private static final String[][] SOURCE = {
            {"company_name", "Company name", "STRING", null, "Manila Trading Inc."},
            {"company_registration_number", "Registration number", "STRING", null, "CS201912345"},
            {"address_line", "Address", "STRING", null, "12 Ayala Avenue, Makati"},
            {"mobile_number", "Mobile number", "PHONE", null, "9171234567"},
    };
    private static final String[][] DESTINATION = {
            {"company_name", "Company name", "STRING", null, "Shanghai Export Co., Ltd."},
            {"account_number", "Account number", "STRING", null, "6222021234567890"},
            {"address_line", "Address", "STRING", null, "88 Century Avenue, Shanghai"},
            {"mobile_number", "Mobile number", "PHONE", null, "13812345678"},
    };

    private final ServerStandIn s;
    /** The forms of the routes, as v3/emq/parameter serves them. */
    private final EmqRoutes forms;
    private final Map<String, Map<String, Object>> remitters = new HashMap<>();
    private final Map<Long, List<Map<String, Object>>> payees = new HashMap<>();
    private final List<Map<String, Object>> records = new ArrayList<>();
    private long nextId = 1;
    /** What answers v3/emq/isfirst of the other segments (EmqRoutes: the personal records). */
    private ServerStandIn.Handler otherIsFirst;

    EmqB2BRoutes(ServerStandIn s) {
        this.s = s;
        this.forms = new EmqRoutes(s);
    }

    void register() {
        otherIsFirst = s.routed("GET", "v3/emq/isfirst");
        s.route("GET", "v3/emq/isfirst", this::isFirst);
        s.route("GET", "v3/emq/business/remitter", this::remitter);
        s.route("POST", "v3/emq/remitter", this::addRemitter);
        s.route("POST", "v3/emq/payee", this::addPayee);
        s.route("POST", "v3/emq/business/payee/list", this::payeeList);
        s.route("GET", "v3/emq/example", this::example);
        s.route("POST", "v3/emq/business/create", this::create);
        s.route("POST", "v3/emq/business/record/list", this::recordList);
    }

    static String[][] fields(String side) {
        return "source".equals(side) ? SOURCE : DESTINATION;
    }

    private Catalog.RemittanceType type(String country, String type) throws ServerStandIn.Failure {
        for (Catalog.RemittanceType t : s.catalog.remittanceTypes) {
            if ("business".equals(t.segment) && t.country.equals(country) && t.remittanceType.equals(type)) {
                return t;
            }
        }
        throw new ServerStandIn.Failure(ServerStandIn.NOT_FOUND, "Choose a remittance type");
    }

    /** The rows the app shows of a record (EmqClientShowVo). */
    private static List<Map<String, Object>> shown(String[][] fields, Map<String, Object> values) {
        List<Map<String, Object>> list = new ArrayList<>();
        for (String[] f : fields) {
            Map<String, Object> row = new LinkedHashMap<>();
            row.put("key", f[0]);
            row.put("showKey", f[1]);
            row.put("type", f[2]);
            row.put("value", String.valueOf(values.get(f[0])));
            list.add(row);
        }
        return list;
    }

    /** The user's remitting company of the route the query names, or none. */
    private Object remitter(ServerStandIn.Request r) throws ServerStandIn.Failure {
        ServerStandIn.User u = s.requireUser(r);
        Catalog.RemittanceType t = type(r.q("recipientCountry"), r.q("recipientType"));
        synchronized (this) {
            return remitters.get(u.id + ":" + t.id);
        }
    }

    /** Adds or replaces the user's remitting company of the route the body names (recipientCountry, recipientType). */
    private Object addRemitter(ServerStandIn.Request r) throws ServerStandIn.Failure {
        ServerStandIn.User u = s.requireUser(r);
        JsonObject body = r.json();
        Catalog.RemittanceType t = type(ServerStandIn.str(body, "recipientCountry"), ServerStandIn.str(body, "recipientType"));
        Map<String, Object> m = EmqRoutes.values(body, SOURCE);
        synchronized (this) {
            Map<String, Object> old = remitters.get(u.id + ":" + t.id);
            m.put("id", old == null ? nextId++ : old.get("id"));
            m.put("uid", u.id);
            m.put("recipientCountry", t.country);
            m.put("recipientType", t.remittanceType);
            m.put("clientShowVOS", shown(SOURCE, m));
            m.put("parameterShow", forms.form(t, "source", m));
            remitters.put(u.id + ":" + t.id, m);
            return m;
        }
    }

    /** Adds a payee company of the route the body names (country, type), or updates the one its id names. */
    private Object addPayee(ServerStandIn.Request r) throws ServerStandIn.Failure {
        ServerStandIn.User u = s.requireUser(r);
        JsonObject body = r.json();
        Catalog.RemittanceType t = type(ServerStandIn.str(body, "country"), ServerStandIn.str(body, "type"));
        Map<String, Object> values = EmqRoutes.values(body, DESTINATION);
        synchronized (this) {
            List<Map<String, Object>> list = payees.computeIfAbsent(u.id, k -> new ArrayList<>());
            Map<String, Object> p = null;
            for (Map<String, Object> old : list) {
                if (String.valueOf(old.get("id")).equals(ServerStandIn.str(body, "id"))) {
                    p = old;
                }
            }
            if (p == null) {
                p = new LinkedHashMap<>();
                p.put("id", nextId++);
                list.add(0, p);
            }
            p.putAll(values);
            p.put("uid", u.id);
            p.put("country", t.country);
            p.put("type", t.remittanceType);
            p.put("currency", t.currency);
            p.put("segment", t.segment);
            p.put("clientShowVOS", shown(DESTINATION, values));
            p.put("parameterShow", forms.form(t, "destination", values));
            return p;
        }
    }

    /** The user's payees of the route the body names (EmqPayeeListRequestBody), a page of them (PayeeInfoListBean). */
    private Object payeeList(ServerStandIn.Request r) throws ServerStandIn.Failure {
        ServerStandIn.User u = s.requireUser(r);
        JsonObject body = r.json();
        synchronized (this) {
            return EmqRoutes.payeePage(payees.getOrDefault(u.id, new ArrayList<>()), body, 10);
        }
    }

    /** A filled-in example of a side's form of the route the query names (EmqClientShowVo). */
    private Object example(ServerStandIn.Request r) throws ServerStandIn.Failure {
        s.requireUser(r);
        type(r.q("country"), r.q("type"));
        String[][] fields = fields(r.q("sourceOrDestination"));
        List<Map<String, Object>> list = new ArrayList<>();
        for (String[] f : fields) {
            Map<String, Object> row = new LinkedHashMap<>();
            row.put("key", f[0]);
            row.put("showKey", f[1]);
            row.put("tips", "Please enter the " + f[1].toLowerCase());
            row.put("type", f[2]);
            row.put("value", f[4]);
            list.add(row);
        }
        return list;
    }

    /** The "business" segment's answer from the B2B records (true until the user's first is paid); the others' handed on. */
    private Object isFirst(ServerStandIn.Request r) throws ServerStandIn.Failure {
        if (!"business".equals(r.q("segment"))) {
            return otherIsFirst.handle(r);
        }
        return isFirst(s.requireUser(r));
    }

    private synchronized boolean isFirst(ServerStandIn.User u) {
        return EmqRoutes.isFirst(records, u);
    }

    /**
     * The business remittance (CreateB2BOrderParams): the stored payee of the destination's id, the user's remitting company of its
     * route, the amount in the route's currency (destination_amount.units) within its limits, paid in PHP at the route's rate plus its
     * fee (none on the user's first). Answers the cashier's order.
     */
    private Object create(ServerStandIn.Request r) throws ServerStandIn.Failure {
        ServerStandIn.User u = s.requireUser(r);
        JsonObject body = r.json();
        JsonObject req = body.has("transferReq") && body.get("transferReq").isJsonObject() ? body.getAsJsonObject("transferReq") : new JsonObject();
        JsonObject destination = req.has("destination") && req.get("destination").isJsonObject() ? req.getAsJsonObject("destination") : new JsonObject();
        JsonObject units = req.has("destination_amount") && req.get("destination_amount").isJsonObject() ? req.getAsJsonObject("destination_amount") : new JsonObject();
        Map<String, Object> payee = null;
        Map<String, Object> remitter;
        Catalog.RemittanceType t;
        synchronized (this) {
            for (Map<String, Object> p : payees.getOrDefault(u.id, new ArrayList<>())) {
                if (String.valueOf(p.get("id")).equals(ServerStandIn.str(destination, "id"))) {
                    payee = p;
                }
            }
            if (payee == null) {
                throw new ServerStandIn.Failure(ServerStandIn.BAD_REQUEST, "Please choose a payee");
            }
            t = type((String) payee.get("country"), (String) payee.get("type"));
            remitter = remitters.get(u.id + ":" + t.id);
        }
        if (remitter == null) {
            throw new ServerStandIn.Failure(ServerStandIn.BAD_REQUEST, "Please add the remitter's information");
        }
        BigDecimal amount = EmqRoutes.amount(t, units);
        BigDecimal php = amount.multiply(BigDecimal.valueOf(t.countryRete));
        BigDecimal fee = EmqRoutes.fee(t, php, isFirst(u));
        BigDecimal total = php.add(fee).setScale(2, RoundingMode.HALF_UP);
        ServerStandIn.Order o = s.createOrder(u, null, total.subtract(fee), EmqRoutes.BUSINESS_TYPE, "REMITTANCE",
                "Business remittance to " + payee.get("company_name") + " " + t.currencySymbol + amount.toPlainString());
        o.fee = fee;
        o.extra.put("receiveName", payee.get("company_name"));
        o.extra.put("receiveAccount", payee.get("account_number"));
        o.onPaid = this::paid;
        Map<String, Object> rec = new LinkedHashMap<>();
        rec.put("uid", u.id);
        rec.put("businessId", o.businessId);
        rec.put("businessType", o.businessType);
        rec.put("businessTypeName", "Business remittance");
        rec.put("subject", o.subject);
        rec.put("payAmount", total);
        rec.put("createTime", o.createTime);
        rec.put("status", 0);
        rec.put("country", t.country);
        synchronized (this) {
            records.add(0, rec);
        }
        return CashierRoutes.payData(s, o);
    }

    private synchronized void paid(ServerStandIn.Order o) {
        EmqRoutes.paid(records, o);
    }

    /** The user's business remittances (EmqB2BRecordListBean), newest first, of the body's time range and country, a page of them. */
    private Object recordList(ServerStandIn.Request r) throws ServerStandIn.Failure {
        ServerStandIn.User u = s.requireUser(r);
        JsonObject body = r.json();
        synchronized (this) {
            return EmqRoutes.recordPage(records, u, body);
        }
    }
}
