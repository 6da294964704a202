package com.mivevan.juancash.server;

import com.google.gson.JsonObject;

import java.io.UnsupportedEncodingException;
import java.math.BigDecimal;
import java.net.URLDecoder;
import java.security.GeneralSecurityException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.PBEKeySpec;

/** The server stand-in's routes for the Juan Card: the card record, its PIN, lock and trades (v3/bank/getMatchmoveUserByUserId, v3/bank/setCardPin...), on {@link ServerStandIn}'s shared state. */
class JuanCardRoutes {

    static final int PIN_WRONG = 3101;
    /** A card's status as the app reads it: mailed and not activated yet, active, locked. */
    static final int CARD_TO_ACTIVATE = 1;
    static final int CARD_ACTIVE = 2;
    static final int CARD_LOCKED = 3;
    private static final int PIN_MAX_ERRORS = 3;

    /** The card account of a user as the app's JuanCardInfo reads it (checkStatus 0: none applied for; 99 with dataIntegrity 9: issued). */
    static class Holder {
        int id;
        long userId;
        String userName;
        String firstName;
        String lastName;
        String preferredName;
        String mobileCountryCode;
        String mobile;
        String matchmoveUserAccountId;
        String status;
        int checkStatus;
        int dataIntegrity;
        int mailingType;
        long createTime;
        long updateTime;
        String reason;
        /** The card's security code, shown by the card screen's eye. */
        String password;
        List<Object> addressVOList = new ArrayList<>();
        List<Card> cardVOList = new ArrayList<>();
    }

    /** One card as the app's JuanCardInfo.UserCardVo reads it; the PIN is kept as PBKDF2 of it, never sent. */
    static class Card {
        int id;
        String cardNumber;
        String createdTime;
        String expiryDate;
        String issuedDate;
        String matchmoveCardId;
        int status;
        String type;
        String updateTime;
        int isSetPin;
        transient String pinHash;
        transient int pinErrors;
    }

    private final ServerStandIn s;
    private final Map<Long, Holder> holders = new HashMap<>();
    private int nextId = 1;

    JuanCardRoutes(ServerStandIn s) {
        this.s = s;
    }

    void register() {
        s.route("GET", "v3/bank/getMatchmoveUserByUserId", r -> holderOf(s.requireUser(r)));
        s.route("GET", "v3/bank/sendMobileCode", this::sendMobileCode);
        s.route("POST", "v3/pay/password/check", this::checkPayPassword);
        s.route("POST", "v3/bank/lockCard", r -> setLocked(r, true));
        s.route("POST", "v3/bank/unlockCard", r -> setLocked(r, false));
        s.route("POST", "v3/bank/setCardPin", this::setCardPin);
        s.route("POST", "v3/bank/verifyCardPin", this::verifyCardPin);
        s.route("POST", "v3/bank/activate/physicsCard", this::activate);
        s.route("POST", "v3/bank/juancard/tradeList", this::tradeList);
        s.route("POST", "v3/bank/juancard/tradeTotal", this::tradeTotal);
        s.route("GET", "juancardUserInfo/", r -> applyPage(false));
        s.route("GET", "juanCardOrder", r -> applyPage(true));
        s.route("POST", "juancardUserInfo/apply", r -> apply(r, false));
        s.route("POST", "juanCardOrder/apply", r -> apply(r, true));
        s.route("GET", "juanCardIntroduction/", r -> new ServerStandIn.Html(page("Juan Card",
                "<p>The Juan Card spends your wallet balance wherever cards are taken. Apply in the app, set its PIN, and lock it"
                        + " whenever you like: a locked card refuses every payment until you unlock it.</p>")));
        s.route("POST", "juancard/network/purchase", this::purchase);
    }

    private synchronized Holder holderOf(ServerStandIn.User u) {
        Holder h = holders.get(u.id);
        if (h == null) {
            h = new Holder();
            h.userId = u.id;
            h.mobileCountryCode = "63";
            h.mobile = u.mobile.startsWith("63") ? u.mobile.substring(2) : u.mobile;
            h.firstName = u.firstName;
            h.lastName = u.lastName;
            h.userName = u.fullName();
            holders.put(u.id, h);
        }
        return h;
    }

    private Card card(ServerStandIn.User u, String cardId) throws ServerStandIn.Failure {
        for (Card c : holderOf(u).cardVOList) {
            if (String.valueOf(c.id).equals(cardId)) {
                return c;
            }
        }
        throw new ServerStandIn.Failure(ServerStandIn.NOT_FOUND, "No such card");
    }

    /** A code to the number of the card account (country code + number, as the app joins them). */
    private Object sendMobileCode(ServerStandIn.Request r) throws ServerStandIn.Failure {
        ServerStandIn.User u = s.requireUser(r);
        if (!u.mobile.equals(r.q("phone"))) {
            throw new ServerStandIn.Failure(ServerStandIn.BAD_REQUEST, "This is not the mobile number of your card account");
        }
        s.issueCode(u.mobile);
        return "The verification code has been sent";
    }

    private Object checkPayPassword(ServerStandIn.Request r) throws ServerStandIn.Failure {
        s.checkPayPassword(s.requireUser(r), r.field("password"));
        return "OK";
    }

    private Object setLocked(ServerStandIn.Request r, boolean lock) throws ServerStandIn.Failure {
        Card c = card(s.requireUser(r), r.q("cardId"));
        if (c.status != (lock ? CARD_ACTIVE : CARD_LOCKED)) {
            throw new ServerStandIn.Failure(ServerStandIn.BAD_REQUEST, lock ? "Only an active card can be locked" : "The card is not locked");
        }
        c.status = lock ? CARD_LOCKED : CARD_ACTIVE;
        c.updateTime = String.valueOf(System.currentTimeMillis());
        return lock ? "The card is locked" : "The card is unlocked";
    }

    /** params: {"cardId","pinblock"} encrypted with the user's pubKey; the PIN is four digits. */
    private Object setCardPin(ServerStandIn.Request r) throws ServerStandIn.Failure {
        ServerStandIn.User u = s.requireUser(r);
        JsonObject p = s.decrypt(r.q("params"));
        Card c = card(u, ServerStandIn.str(p, "cardId"));
        String pin = ServerStandIn.str(p, "pinblock");
        if (pin == null || !pin.matches("\\d{4}")) {
            throw new ServerStandIn.Failure(ServerStandIn.BAD_REQUEST, "The PIN must be 4 digits");
        }
        if (c.status == CARD_TO_ACTIVATE) {
            throw new ServerStandIn.Failure(ServerStandIn.BAD_REQUEST, "Please activate the card first");
        }
        c.pinHash = pbkdf2(pin, u.salt);
        c.pinErrors = 0;
        c.isSetPin = 1;
        return "The PIN is set";
    }

    /** params: {"cardId","pinblock": PBKDF2 of the PIN with the user's salt,"time"}; wrong tries are counted. */
    private Object verifyCardPin(ServerStandIn.Request r) throws ServerStandIn.Failure {
        ServerStandIn.User u = s.requireUser(r);
        JsonObject p = s.decrypt(r.q("params"));
        Card c = card(u, ServerStandIn.str(p, "cardId"));
        if (c.pinHash == null) {
            throw new ServerStandIn.Failure(ServerStandIn.BAD_REQUEST, "No PIN is set for this card");
        }
        if (c.pinErrors >= PIN_MAX_ERRORS) {
            throw new ServerStandIn.Failure(PIN_WRONG, "Too many wrong PINs; please contact customer service");
        }
        if (!c.pinHash.equals(ServerStandIn.str(p, "pinblock"))) {
            c.pinErrors++;
            throw new ServerStandIn.Failure(PIN_WRONG, "Wrong PIN, " + (PIN_MAX_ERRORS - c.pinErrors) + " attempt(s) left");
        }
        c.pinErrors = 0;
        return "OK";
    }

    /** The mailed card's number and the SMS code sent to the account's number. */
    private Object activate(ServerStandIn.Request r) throws ServerStandIn.Failure {
        ServerStandIn.User u = s.requireUser(r);
        String number = ServerStandIn.nz(r.q("cardNumber")).replace(" ", "");
        s.checkCode(u.mobile, r.q("code"), false);
        for (Card c : holderOf(u).cardVOList) {
            if (c.cardNumber.equals(number) && c.status == CARD_TO_ACTIVATE) {
                s.checkCode(u.mobile, r.q("code"), true);
                c.status = CARD_ACTIVE;
                c.updateTime = String.valueOf(System.currentTimeMillis());
                return c;
            }
        }
        throw new ServerStandIn.Failure(ServerStandIn.BAD_REQUEST, "No card of yours to activate has this number");
    }

    /**
     * What the apply page (the app's baseAppValue + "juancardUserInfo/#/") or the reorder page ("juanCardOrder": a mailed card
     * in place of the one held) shows: a form; its script takes the token from the app's bridge.
     */
    private ServerStandIn.Html applyPage(boolean reorder) {
        boolean physical = reorder;
        return new ServerStandIn.Html(page(reorder ? "Order a new Juan Card" : "Apply for a Juan Card",
                "<form method=\"post\" action=\"/" + (reorder ? "juanCardOrder" : "juancardUserInfo") + "/apply\"><input type=\"hidden\" name=\"token\" id=\"token\">"
                        + "<p><label>Name on the card <input name=\"preferredName\"></label></p>"
                        + "<p><label><input type=\"radio\" name=\"type\" value=\"VIRTUAL\"" + (physical ? "" : " checked") + "> Virtual card</label>"
                        + " <label><input type=\"radio\" name=\"type\" value=\"PHYSICAL\"" + (physical ? " checked" : "") + "> Physical card (mailed)</label></p>"
                        + "<p><label>Mailing address <input name=\"address\"></label></p>"
                        + "<p><button type=\"submit\">Apply</button></p></form>"
                        + "<script>function deviceCallback(s){var d=JSON.parse(s);if(d.methodName=='getToken'){document.getElementById('token').value=d.data.token;}}"
                        + "if(window.android){android.device(JSON.stringify({methodName:'getToken'}));}</script>"));
    }

    /**
     * The apply page's form (token, preferredName, type VIRTUAL or PHYSICAL, address): issues the card. A virtual card is
     * active at once; a physical one is mailed and activated in the app with its number. A reorder replaces the card held.
     */
    private Object apply(ServerStandIn.Request r, boolean reorder) throws ServerStandIn.Failure {
        Map<String, String> form = form(r.body);
        r.headers.putIfAbsent("token", ServerStandIn.nz(form.get("token")));
        ServerStandIn.User u = s.requireUser(r);
        Holder h = holderOf(u);
        String name = ServerStandIn.nz(form.get("preferredName")).trim();
        boolean physical = "PHYSICAL".equals(form.get("type"));
        if (name.isEmpty()) {
            throw new ServerStandIn.Failure(ServerStandIn.BAD_REQUEST, "Please enter the name on the card");
        }
        if (physical && ServerStandIn.isEmpty(form.get("address"))) {
            throw new ServerStandIn.Failure(ServerStandIn.BAD_REQUEST, "Please enter the mailing address");
        }
        if (reorder == h.cardVOList.isEmpty()) {
            throw new ServerStandIn.Failure(ServerStandIn.BAD_REQUEST, reorder ? "Please apply for a Juan Card first" : "You already have a Juan Card");
        }
        long now = System.currentTimeMillis();
        h.id = h.id == 0 ? nextId++ : h.id;
        h.preferredName = name;
        h.matchmoveUserAccountId = "MM" + u.id;
        h.status = "ACTIVE";
        h.checkStatus = 99;
        h.dataIntegrity = 9;
        h.mailingType = physical ? 1 : 0;
        h.createTime = h.createTime == 0 ? now : h.createTime;
        h.updateTime = now;
        h.password = String.format("%03d", s.random.nextInt(1000));
        Card c = new Card();
        c.id = nextId++;
        c.cardNumber = "5" + String.format("%07d%08d", s.random.nextInt(10000000), s.random.nextInt(100000000));
        Calendar expiry = Calendar.getInstance();
        expiry.add(Calendar.YEAR, 3);
        c.expiryDate = new SimpleDateFormat("MM/yy").format(expiry.getTime());
        c.issuedDate = new SimpleDateFormat("yyyy-MM-dd").format(new Date(now));
        c.createdTime = String.valueOf(now);
        c.updateTime = c.createdTime;
        c.matchmoveCardId = "MC" + c.id;
        c.type = physical ? "PHYSICAL" : "VIRTUAL";
        c.status = physical ? CARD_TO_ACTIVATE : CARD_ACTIVE;
        h.cardVOList.clear();
        h.cardVOList.add(c);
        return new ServerStandIn.Html(page("Juan Card", "<p>Your " + c.type.toLowerCase() + " Juan Card for " + name + " is issued: **** "
                + c.cardNumber.substring(12) + ".</p><p>" + (physical ? "It is mailed to " + form.get("address")
                + "; activate it in the app with the number printed on it: " + c.cardNumber + "." : "Set its PIN in the app.") + "</p>"));
    }

    /** The card network's authorization of a payment at a merchant: a locked or inactive card is refused; the balance pays. */
    private Object purchase(ServerStandIn.Request r) throws ServerStandIn.Failure {
        JsonObject b = r.json();
        String number = ServerStandIn.str(b, "cardNumber");
        for (Holder h : holders.values()) {
            for (Card c : h.cardVOList) {
                if (c.cardNumber.equals(number)) {
                    if (c.status != CARD_ACTIVE) {
                        throw new ServerStandIn.Failure(ServerStandIn.BAD_REQUEST, c.status == CARD_LOCKED ? "The card is locked" : "The card is not active");
                    }
                    ServerStandIn.User u = s.userById(h.userId);
                    BigDecimal amount;
                    try {
                        amount = ServerStandIn.money(ServerStandIn.str(b, "amount"));
                    } catch (RuntimeException e) {
                        throw new ServerStandIn.Failure(ServerStandIn.BAD_REQUEST, "Bad amount");
                    }
                    if (amount.signum() <= 0) {
                        throw new ServerStandIn.Failure(ServerStandIn.BAD_REQUEST, "Bad amount");
                    }
                    if (u.balance.compareTo(amount) < 0) {
                        throw new ServerStandIn.Failure(ServerStandIn.BALANCE_SHORT, "Insufficient balance");
                    }
                    ServerStandIn.Trade t = s.record(u, false, amount, "JUANCARD", ServerStandIn.nz(ServerStandIn.str(b, "merchant")), null);
                    t.extra.put("cardId", c.id);
                    return t.orderNo;
                }
            }
        }
        throw new ServerStandIn.Failure(ServerStandIn.NOT_FOUND, "Unknown card");
    }

    /** The card's payments (the ledger's JUANCARD trades) in the JuancardParams' period, as OrderRecord pages. */
    private List<ServerStandIn.Trade> cardTrades(ServerStandIn.Request r) throws ServerStandIn.Failure {
        ServerStandIn.User u = s.requireUser(r);
        JsonObject b = r.json();
        long from = longOf(b, "startTime", 0);
        long to = longOf(b, "endTime", Long.MAX_VALUE);
        List<ServerStandIn.Trade> list = new ArrayList<>();
        for (ServerStandIn.Trade t : s.tradesOf(u)) {
            if ("JUANCARD".equals(t.type) && t.time >= from && t.time <= to) {
                list.add(t);
            }
        }
        return list;
    }

    private Object tradeList(ServerStandIn.Request r) throws ServerStandIn.Failure {
        List<ServerStandIn.Trade> trades = cardTrades(r);
        JsonObject b = r.json();
        int size = Math.max(1, ServerStandIn.intOf(b, "pageSize", 20));
        int pageNum = Math.max(1, ServerStandIn.intOf(b, "pageNum", 1));
        List<Map<String, Object>> list = new ArrayList<>();
        for (int i = (pageNum - 1) * size; i < Math.min(trades.size(), pageNum * size); i++) {
            ServerStandIn.Trade t = trades.get(i);
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("uid", t.uid);
            m.put("orderId", t.orderNo);
            m.put("payOrderId", String.valueOf(t.id));
            m.put("subject", t.title);
            m.put("money", t.amount);
            m.put("realMoney", t.amount);
            m.put("creationTime", t.time);
            m.put("paymentTime", t.time);
            m.put("payType", "JUANCARD");
            m.put("payTypeDescribe", "Juan Card");
            m.put("payStatus", t.status);
            m.put("payStatusDescribe", "Success");
            m.put("tradeStatus", t.status);
            m.put("tradeStatusDescribe", "Success");
            list.add(m);
        }
        Map<String, Object> page = new LinkedHashMap<>();
        page.put("list", list);
        page.put("pageNum", pageNum);
        page.put("pageCount", (trades.size() + size - 1) / size);
        return page;
    }

    private Object tradeTotal(ServerStandIn.Request r) throws ServerStandIn.Failure {
        BigDecimal out = BigDecimal.ZERO;
        for (ServerStandIn.Trade t : cardTrades(r)) {
            out = out.add(t.amount);
        }
        Map<String, Double> m = new HashMap<>();
        m.put("outMoney", out.doubleValue());
        return m;
    }

    /** What PBKDF2.generateStorngPasswordHash gives for the PIN with the user's salt. */
    private static String pbkdf2(String pin, String salt) {
        try {
            byte[] key = SecretKeyFactory.getInstance("PBKDF2WithHmacSHA1")
                    .generateSecret(new PBEKeySpec(pin.toCharArray(), salt.getBytes(), 1000, 128)).getEncoded();
            return ServerStandIn.hex(key).toUpperCase();
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
    }

    private static long longOf(JsonObject o, String name, long dflt) throws ServerStandIn.Failure {
        String v = ServerStandIn.str(o, name);
        try {
            return ServerStandIn.isEmpty(v) ? dflt : Long.parseLong(v.trim());
        } catch (NumberFormatException e) {
            throw new ServerStandIn.Failure(ServerStandIn.BAD_REQUEST, "Bad " + name);
        }
    }

    private static Map<String, String> form(String body) throws ServerStandIn.Failure {
        Map<String, String> m = new HashMap<>();
        try {
            for (String pair : ServerStandIn.nz(body).split("&")) {
                int eq = pair.indexOf('=');
                if (eq > 0) {
                    m.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
                }
            }
        } catch (UnsupportedEncodingException | IllegalArgumentException e) {
            throw new ServerStandIn.Failure(ServerStandIn.BAD_REQUEST, "The form could not be read");
        }
        return m;
    }

    private static String page(String title, String body) {
        return "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + title + "</title></head><body><h1>" + title + "</h1>"
                + body + "</body></html>";
    }
}
