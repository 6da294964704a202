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
        m.put("productDetailList", details);
        m.put("types", types);
        return m;
    }
}
