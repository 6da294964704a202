package com.mivevan.juancash.server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/** The server stand-in's routes for bank remittance slips (v1/remittance/commitApply, v1/remittance/listUserRemittanceApplyVO...), on {@link ServerStandIn}'s shared state. */
class SlipRoutes {

    /** Where a slip stands, as RemittanceBean.applyState reads it. */
    static final int PENDING = 1, REFUSED = 2, APPROVED = 3;
    /** How many days back the list shows (RemittanceData.days). */
    private static final int DAYS = 30;

    /** A user's slip: the picture of a bank deposit into one of the operator's accounts, for the amount. */
    static class Slip {
        long id;
        ServerStandIn.User user;
        Catalog.RemittanceCard card;
        BigDecimal amount;
        String imageUrl;
        int state = PENDING;
        long createTime, agreeTime, refuseTime;
        String refuseMark;
        String orderNo;
    }

    private final ServerStandIn s;
    private final List<Slip> slips = new ArrayList<>();
    private long nextId = 1;

    SlipRoutes(ServerStandIn s) {
        this.s = s;
    }

    void register() {
        s.route("POST", "v1/remittance/listAllCard", this::cards);
        s.route("POST", "v1/remittance/commitApply", this::commit);
        s.route("POST", "v1/remittance/listUserRemittanceApplyVO", this::list);
        s.route("POST", "v1/remittance/getRemittanceApplyById", this::byId);
    }

    /** The operator's bank accounts a slip may be paid into (RCardData). */
    private Object cards(ServerStandIn.Request r) throws ServerStandIn.Failure {
        s.requireUser(r);
        List<Map<String, Object>> list = new ArrayList<>();
        for (Catalog.RemittanceCard c : s.catalog.remittanceCards) {
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("id", c.id);
            m.put("bank", c.bank);
            m.put("accountName", c.accountName);
            m.put("accountNo", c.accountNo);
            m.put("state", 1);
            m.put("showFileds", fields(c, null));
            list.add(m);
        }
        return list;
    }

    /** A slip: the picture (part "file") of a deposit of `amount` into the account `cardId`; pending until the operator looks at it. */
    private Object commit(ServerStandIn.Request r) throws ServerStandIn.Failure {
        ServerStandIn.User u = s.requireUser(r);
        Catalog.RemittanceCard card = card(r.q("cardId"));
        BigDecimal amount = ServerStandIn.positive(ServerStandIn.amountOf(r.q("amount")), "Please enter the amount");
        ServerStandIn.Part file = r.multipart().get("file");
        if (file == null || file.data.length == 0) {
            throw new ServerStandIn.Failure(ServerStandIn.BAD_REQUEST, "Please choose a picture");
        }
        Slip slip = new Slip();
        slip.id = nextId++;
        slip.user = u;
        slip.card = card;
        slip.amount = amount;
        slip.imageUrl = s.storeFile(file.filename, file.contentType, file.data);
        slip.createTime = System.currentTimeMillis();
        slip.orderNo = s.newOrderNo();
        slips.add(slip);
        return String.valueOf(slip.id);
    }

    /** The user's slips of the states asked for, newest first, one page of them (RemittanceData). */
    private Object list(ServerStandIn.Request r) throws ServerStandIn.Failure {
        ServerStandIn.User u = s.requireUser(r);
        JsonObject req = r.json();
        int pageNum = Math.max(1, ServerStandIn.intOf(req, "pageNum", 1));
        int pageSize = Math.max(1, ServerStandIn.intOf(req, "pageSize", 20));
        List<Integer> states = new ArrayList<>();
        if (req.has("states") && req.get("states").isJsonArray()) {
            for (JsonElement e : req.getAsJsonArray("states")) {
                states.add(e.getAsInt());
            }
        }
        long since = System.currentTimeMillis() - DAYS * 24L * 3600 * 1000;
        List<Map<String, Object>> mine = new ArrayList<>();
        for (Slip slip : slips) {
            if (slip.user == u && (states.isEmpty() || states.contains(slip.state)) && slip.createTime >= since) {
                mine.add(0, view(slip));
            }
        }
        Map<String, Object> page = new LinkedHashMap<>();
        page.put("pageNum", pageNum);
        page.put("pageSize", pageSize);
        page.put("pageCount", (mine.size() + pageSize - 1) / pageSize);
        page.put("recordsTotal", mine.size());
        page.put("recordsFiltered", mine.size());
        int from = Math.min(mine.size(), (pageNum - 1) * pageSize);
        page.put("list", mine.subList(from, Math.min(mine.size(), from + pageSize)));
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("days", DAYS);
        data.put("pageResultVO", page);
        return data;
    }

    /** One of the user's slips (RemittanceBean). */
    private Object byId(ServerStandIn.Request r) throws ServerStandIn.Failure {
        ServerStandIn.User u = s.requireUser(r);
        for (Slip slip : slips) {
            if (slip.user == u && String.valueOf(slip.id).equals(r.q("id"))) {
                return view(slip);
            }
        }
        throw new ServerStandIn.Failure(ServerStandIn.NOT_FOUND, "The remittance does not exist");
    }

    /** Operator: approves the user's latest pending slip; its amount is credited and the ledger lists it. */
    void approve(String mobile) throws ServerStandIn.Failure {
        Slip slip = pending(mobile);
        slip.state = APPROVED;
        slip.agreeTime = System.currentTimeMillis();
        ServerStandIn.Trade t = CashInRoutes.cashIn(s, slip.user, slip.amount, "Bank remittance", "cashin.REMITTANCEInputMoneyActivity");
        t.businessType = "REMITTANCE";
        t.businessId = String.valueOf(slip.id);
    }

    /** Operator: refuses the user's latest pending slip with the reason the app shows; nothing is credited. */
    void refuse(String mobile, String reason) throws ServerStandIn.Failure {
        Slip slip = pending(mobile);
        slip.state = REFUSED;
        slip.refuseTime = System.currentTimeMillis();
        slip.refuseMark = reason;
        // The notification NotificationsActivity opens the slip from (by the id in its extra).
        s.addMessage(slip.user, "AUDIT_FAILURE", "Remittance refused", reason, s.gson.toJson(view(slip)));
    }

    private Slip pending(String mobile) throws ServerStandIn.Failure {
        ServerStandIn.User u = s.user(mobile);
        for (int i = slips.size() - 1; i >= 0; i--) {
            if (slips.get(i).user == u && slips.get(i).state == PENDING) {
                return slips.get(i);
            }
        }
        throw new ServerStandIn.Failure(ServerStandIn.NOT_FOUND, "No pending remittance for " + mobile);
    }

    private Catalog.RemittanceCard card(String id) throws ServerStandIn.Failure {
        for (Catalog.RemittanceCard c : s.catalog.remittanceCards) {
            if (String.valueOf(c.id).equals(id)) {
                return c;
            }
        }
        throw new ServerStandIn.Failure(ServerStandIn.NOT_FOUND, "Please choose a bank account");
    }

    private Map<String, Object> view(Slip slip) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("id", slip.id);
        m.put("cardId", slip.card.id);
        m.put("bank", slip.card.bank);
        m.put("accountName", slip.card.accountName);
        m.put("accountNo", slip.card.accountNo);
        m.put("amount", slip.amount);
        m.put("applyState", slip.state);
        m.put("applyStateName", slip.state == APPROVED ? "Approved" : slip.state == REFUSED ? "Refused" : "Pending");
        m.put("applyUid", slip.user.id);
        m.put("applyUserName", slip.user.fullName());
        m.put("bankOrderId", slip.orderNo);
        m.put("createTime", slip.createTime);
        m.put("agreeTime", slip.agreeTime);
        m.put("refuseTime", slip.refuseTime);
        m.put("refuseMark", slip.refuseMark);
        m.put("imageUrl", slip.imageUrl);
        m.put("showFileds", fields(slip.card, slip));
        return m;
    }

    /** The rows the screens show (ShowFiledsBean): the account's, and a slip's amount and number. */
    private static List<Map<String, Object>> fields(Catalog.RemittanceCard c, Slip slip) {
        List<Map<String, Object>> list = new ArrayList<>();
        field(list, "Bank", c.bank);
        field(list, "Account name", c.accountName);
        field(list, "Account number", c.accountNo);
        if (slip != null) {
            field(list, "Amount", slip.amount.toPlainString());
            field(list, "Reference no.", slip.orderNo);
        }
        return list;
    }

    private static void field(List<Map<String, Object>> list, String name, String value) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("id", list.size() + 1);
        m.put("orderKey", list.size() + 1);
        m.put("filed_en", name);
        m.put("value", value);
        list.add(m);
    }
}
