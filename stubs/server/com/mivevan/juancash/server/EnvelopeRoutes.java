package com.mivevan.juancash.server;

import com.google.gson.JsonObject;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The server stand-in's routes for red envelopes (v3/red/bag/*, v1/redbag/*, v1/redPacket/*), on {@link ServerStandIn}'s shared state.
 * An envelope is the sender's order (business type RED_BAG), paid through the cashier, which debits the sender; its
 * amount is then held on the envelope, and each receiver who opens it (once) is credited one share, until none is left.
 * Type 1 goes to one number (the receiver finds it among the packets home shows); types 2 and 3 to whoever has its
 * password (tokenContent), shared as the link juancash://redbag/password.
 */
class EnvelopeRoutes {

    static final String BUSINESS_TYPE = "RED_BAG";
    private static final long LIFETIME_MS = 24L * 3600 * 1000;

    private final ServerStandIn s;
    private long nextId = 1;

    EnvelopeRoutes(ServerStandIn s) {
        this.s = s;
    }

    /** One envelope, kept on its order (so the stand-in's reset forgets it). */
    static class Envelope {
        long id;
        String token;
        ServerStandIn.Order order;
        ServerStandIn.User sender;
        ServerStandIn.User target;
        int type;
        int titleId;
        String title;
        String note;
        BigDecimal amount;
        BigDecimal held;
        int total;
        long createTime;
        long outTime;
        final List<Map<String, Object>> opens = new ArrayList<>();

        boolean paid() {
            return "PAID".equals(order.status);
        }

        BigDecimal openedBy(long uid) {
            for (Map<String, Object> o : opens) {
                if (((Number) o.get("uid")).longValue() == uid) {
                    return (BigDecimal) o.get("amount");
                }
            }
            return null;
        }
    }

    void register() {
        s.route("POST", "v3/red/bag/create", this::create);
        s.route("GET", "v3/red/bag/getTitlesByVersion", this::titles);
        s.route("GET", "v3/red/bag/info", this::infoByBusiness);
        s.route("POST", "v1/redbag/getRedBagInfo", this::info);
        s.route("GET", "v1/redbag/getEncryptRedBag", this::infoByToken);
        s.route("POST", "v1/redbag/openRedBag", this::open);
        s.route("POST", "v1/redbag/listSendRedBag", this::listSent);
        s.route("POST", "v1/redbag/listPersonRedBag", this::listReceived);
        s.route("POST", "v1/redPacket/receiveRedPacket", this::receiveById);
    }

    private List<Envelope> envelopes() {
        List<Envelope> list = new ArrayList<>();
        for (ServerStandIn.Order o : s.orders.values()) {
            if (o.extra.get("redBag") instanceof Envelope && "PAID".equals(o.status)) {
                list.add(0, (Envelope) o.extra.get("redBag"));
            }
        }
        return list;
    }

    private Envelope find(java.util.function.Predicate<Envelope> which) throws ServerStandIn.Failure {
        for (Envelope e : envelopes()) {
            if (which.test(e)) {
                return e;
            }
        }
        throw new ServerStandIn.Failure(ServerStandIn.NOT_FOUND, "The red envelope does not exist");
    }

    private Map.Entry<String, String> theme(int titleId) throws ServerStandIn.Failure {
        int i = 1;
        for (Map.Entry<String, String> t : s.catalog.envelopeTitles.entrySet()) {
            if (i++ == titleId) {
                return t;
            }
        }
        throw new ServerStandIn.Failure(ServerStandIn.BAD_REQUEST, "Please choose a blessing");
    }

    /** EnvelopeReq: the envelope, checked, and its order for the cashier (the sender pays it). */
    private Object create(ServerStandIn.Request r) throws ServerStandIn.Failure {
        ServerStandIn.User u = s.requireUser(r);
        JsonObject b = r.json();
        Envelope e = new Envelope();
        e.sender = u;
        e.type = ServerStandIn.intOf(b, "type", 1);
        e.total = e.type == 1 ? 1 : ServerStandIn.intOf(b, "total", 1);
        e.titleId = ServerStandIn.intOf(b, "titleId", 0);
        Map.Entry<String, String> theme = theme(e.titleId);
        e.title = theme.getKey();
        e.note = ServerStandIn.isEmpty(ServerStandIn.str(b, "note")) ? theme.getValue() : ServerStandIn.str(b, "note");
        try {
            e.amount = ServerStandIn.money(ServerStandIn.nz(ServerStandIn.str(b, "amount")));
        } catch (NumberFormatException ex) {
            throw new ServerStandIn.Failure(ServerStandIn.BAD_REQUEST, "Please enter the amount");
        }
        if (e.total < 1 || e.total > s.catalog.envelopeMaxCount) {
            throw new ServerStandIn.Failure(ServerStandIn.BAD_REQUEST, "At most " + s.catalog.envelopeMaxCount + " red packets");
        }
        if (e.amount.compareTo(BigDecimal.valueOf(s.catalog.envelopeMaxAmount)) > 0) {
            throw new ServerStandIn.Failure(ServerStandIn.BAD_REQUEST, "The total amount cannot exceed " + s.catalog.envelopeMaxAmount);
        }
        if (e.amount.compareTo(new BigDecimal("0.01").multiply(BigDecimal.valueOf(e.total))) < 0) {
            throw new ServerStandIn.Failure(ServerStandIn.BAD_REQUEST, "Each red packet must be at least 0.01");
        }
        if (e.type == 1) {
            e.target = s.user(ServerStandIn.nz(ServerStandIn.str(b, "targetMobile")));
            if (e.target == null) {
                throw new ServerStandIn.Failure(ServerStandIn.NOT_FOUND, "The receiver is not a JuanCash user");
            }
            if (e.target == u) {
                throw new ServerStandIn.Failure(ServerStandIn.BAD_REQUEST, "You cannot send a red envelope to yourself");
            }
        }
        e.order = s.createOrder(u, null, e.amount, BUSINESS_TYPE, "RED_BAG", "Red envelope");
        e.order.extra.put("redBag", e);
        e.order.onPaid = o -> paid(e);
        Map<String, Object> pay = CashierRoutes.payData(s, e.order);
        // the sender's role (OrderDataV3): every user of the stand-in is an ordinary member (1); it has no specialists (2)
        pay.put("roleId", 1);
        return pay;
    }

    /** The cashier took the amount from the sender: it is held on the envelope until opened. */
    private void paid(Envelope e) {
        e.id = nextId++;
        e.token = "RB" + ServerStandIn.hex(s.bytes(8)).toUpperCase();
        e.held = e.amount;
        e.createTime = System.currentTimeMillis();
        e.outTime = e.createTime + LIFETIME_MS;
        if (e.target != null) {
            e.target.unplayedPackets.add(received(e, e.target));
        }
    }

    private Object titles(ServerStandIn.Request r) throws ServerStandIn.Failure {
        s.requireUser(r);
        List<Map<String, Object>> list = new ArrayList<>();
        for (Map.Entry<String, String> t : s.catalog.envelopeTitles.entrySet()) {
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("id", list.size() + 1);
            m.put("title", t.getKey());
            m.put("content", t.getValue());
            list.add(m);
        }
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("maxAmount", s.catalog.envelopeMaxAmount);
        m.put("maxCount", s.catalog.envelopeMaxCount);
        m.put("titleVOS", list);
        return m;
    }

    private Object infoByBusiness(ServerStandIn.Request r) throws ServerStandIn.Failure {
        ServerStandIn.User u = s.requireUser(r);
        String businessId = ServerStandIn.nz(r.q("businessId"));
        return details(find(e -> e.order.businessId.equals(businessId) && e.sender == u), u);
    }

    private Object info(ServerStandIn.Request r) throws ServerStandIn.Failure {
        ServerStandIn.User u = s.requireUser(r);
        String id = ServerStandIn.nz(r.q("redBagId"));
        return details(find(e -> String.valueOf(e.id).equals(id)), u);
    }

    private Object infoByToken(ServerStandIn.Request r) throws ServerStandIn.Failure {
        ServerStandIn.User u = s.requireUser(r);
        String token = ServerStandIn.nz(r.q("redBagId")).trim();
        return details(find(e -> e.token.equalsIgnoreCase(token)), u);
    }

    /** OpenReq: the receiver's share moves from the envelope to the receiver's balance, once a receiver. */
    private Object open(ServerStandIn.Request r) throws ServerStandIn.Failure {
        ServerStandIn.User u = s.requireUser(r);
        String token = ServerStandIn.nz(ServerStandIn.str(r.json(), "tokenContent")).trim();
        return open(u, find(e -> e.token.equalsIgnoreCase(token)));
    }

    private Object receiveById(ServerStandIn.Request r) throws ServerStandIn.Failure {
        ServerStandIn.User u = s.requireUser(r);
        String id = ServerStandIn.nz(ServerStandIn.str(r.json(), "receiveId"));
        Map<String, Object> m = open(u, find(e -> String.valueOf(e.id).equals(id)));
        return "You received " + ((BigDecimal) m.get("amount")).toPlainString();
    }

    private Map<String, Object> open(ServerStandIn.User u, Envelope e) throws ServerStandIn.Failure {
        if (e.target != null && e.target != u) {
            throw new ServerStandIn.Failure(ServerStandIn.BAD_REQUEST, "This red envelope is for someone else");
        }
        if (e.openedBy(u.id) != null) {
            throw new ServerStandIn.Failure(ServerStandIn.BAD_REQUEST, "You have already opened this red envelope");
        }
        if (e.opens.size() >= e.total) {
            throw new ServerStandIn.Failure(ServerStandIn.BAD_REQUEST, "The red envelope has been used up");
        }
        if (System.currentTimeMillis() > e.outTime) {
            throw new ServerStandIn.Failure(ServerStandIn.BAD_REQUEST, "The red envelope has expired");
        }
        int left = e.total - e.opens.size();
        BigDecimal share = left == 1 ? e.held : e.held.divide(BigDecimal.valueOf(left), 2, RoundingMode.DOWN);
        e.held = e.held.subtract(share);
        s.record(u, true, share, "RED_BAG", "Red envelope", e.sender);
        Map<String, Object> open = new LinkedHashMap<>();
        open.put("uid", u.id);
        open.put("userName", u.fullName());
        open.put("userPhoto", u.photoUrl);
        open.put("createTime", System.currentTimeMillis());
        open.put("amount", share);
        e.opens.add(open);
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("amount", share);
        m.put("redBagInfo", details(e, u));
        return m;
    }

    /** PacketDetailsData as the viewer sees it: the sender its state and password, a receiver the share opened. */
    private Map<String, Object> details(Envelope e, ServerStandIn.User viewer) {
        boolean own = e.sender == viewer;
        int stock = e.total - e.opens.size();
        boolean expired = System.currentTimeMillis() > e.outTime;
        BigDecimal mine = e.openedBy(viewer.id);
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("id", e.id);
        m.put("type", e.type);
        m.put("amount", e.amount);
        m.put("total", e.total);
        m.put("stock", stock);
        m.put("retainAmount", e.held);
        m.put("singleAmount", e.amount.divide(BigDecimal.valueOf(e.total), 2, RoundingMode.DOWN));
        m.put("openAmount", mine == null ? 0 : mine);
        m.put("titleId", e.titleId);
        m.put("title", e.title);
        m.put("titleContent", e.note);
        m.put("note", e.note);
        m.put("tokenContent", e.token);
        m.put("qrCodeUrl", "juancash://redbag/" + e.token);
        m.put("canShare", own && e.type != 1 && stock > 0 && !expired);
        m.put("createTime", e.createTime);
        m.put("createTimeStr", time(e.createTime));
        m.put("outTime", e.outTime);
        m.put("outTimeStr", time(e.outTime));
        m.put("invalid", expired);
        m.put("userId", e.sender.id);
        m.put("userMobile", e.sender.mobile);
        m.put("userName", e.sender.fullName());
        m.put("userPhoto", e.sender.photoUrl);
        if (e.target != null) {
            m.put("targetMobile", e.target.mobile);
            m.put("targetUserName", e.target.fullName());
        }
        m.put("redBagOpenRecords", e.opens);
        int state = own ? (expired && stock > 0 ? 3 : stock == e.total ? 0 : stock > 0 ? 1 : 2)
                : mine != null ? 2 : stock == 0 || expired ? 3 : 0;
        m.put("redBagState", state);
        m.put("redBagStateStr", mine != null ? "Opened" : stock == 0 ? "Used up" : expired ? "Expired" : "Not opened yet");
        return m;
    }

    /** ReceivePacket: one the user opened or may open. */
    private Map<String, Object> received(Envelope e, ServerStandIn.User u) {
        Map<String, Object> d = details(e, u);
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("redBagId", e.id);
        m.put("type", e.type);
        m.put("amount", e.openedBy(u.id) == null ? e.amount : e.openedBy(u.id));
        m.put("sender", e.sender.id);
        m.put("senderName", e.sender.fullName());
        m.put("senderMobile", e.sender.mobile);
        m.put("senderPhoto", e.sender.photoUrl);
        for (String k : new String[] {"title", "titleContent", "titleId", "note", "tokenContent", "createTime", "createTimeStr", "redBagState", "redBagStateStr"}) {
            m.put(k, d.get(k));
        }
        return m;
    }

    private static String time(long t) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new java.util.Date(t));
    }

    /** PacketSearchParams: the user's envelopes made in [startTime, endTime], a page of them, with the count and sum. */
    private Object listSent(ServerStandIn.Request r) throws ServerStandIn.Failure {
        ServerStandIn.User u = s.requireUser(r);
        JsonObject b = r.json();
        List<Map<String, Object>> rows = new ArrayList<>();
        BigDecimal sum = BigDecimal.ZERO.setScale(2);
        for (Envelope e : envelopes()) {
            if (e.sender == u && within(b, e.createTime)) {
                Map<String, Object> m = details(e, u);
                m.remove("redBagOpenRecords");
                rows.add(m);
                sum = sum.add(e.amount);
            }
        }
        return page(b, rows, sum);
    }

    /** The envelopes the user opened, and those to the user's number not opened yet. */
    private Object listReceived(ServerStandIn.Request r) throws ServerStandIn.Failure {
        ServerStandIn.User u = s.requireUser(r);
        JsonObject b = r.json();
        List<Map<String, Object>> rows = new ArrayList<>();
        BigDecimal sum = BigDecimal.ZERO.setScale(2);
        for (Envelope e : envelopes()) {
            if ((e.openedBy(u.id) != null || e.target == u) && within(b, e.createTime)) {
                rows.add(received(e, u));
                sum = sum.add(e.openedBy(u.id) == null ? BigDecimal.ZERO : e.openedBy(u.id));
            }
        }
        return page(b, rows, sum);
    }

    private static boolean within(JsonObject b, long time) throws ServerStandIn.Failure {
        SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        try {
            String from = ServerStandIn.str(b, "startTime");
            String to = ServerStandIn.str(b, "endTime");
            return (ServerStandIn.isEmpty(from) || f.parse(from).getTime() <= time)
                    && (ServerStandIn.isEmpty(to) || time < f.parse(to).getTime() + 24L * 3600 * 1000);
        } catch (ParseException ex) {
            throw new ServerStandIn.Failure(ServerStandIn.BAD_REQUEST, "Bad time");
        }
    }

    private static Map<String, Object> page(JsonObject b, List<Map<String, Object>> rows, BigDecimal sum) throws ServerStandIn.Failure {
        int pageNum = Math.max(1, ServerStandIn.intOf(b, "pageNumber", 1));
        int size = Math.max(1, ServerStandIn.intOf(b, "pageSize", 20));
        Map<String, Object> p = new LinkedHashMap<>();
        p.put("list", rows.subList(Math.min(rows.size(), (pageNum - 1) * size), Math.min(rows.size(), pageNum * size)));
        p.put("pageNum", pageNum);
        p.put("pageCount", (rows.size() + size - 1) / size);
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("totalMoney", sum);
        m.put("totalCount", rows.size());
        m.put("pageResultVO", p);
        return m;
    }
}
