package com.mivevan.juancash.server;

import com.google.gson.JsonObject;

import java.math.BigDecimal;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/** The server stand-in's routes for WeChat Pay cash-in, recharge cards and the card package (v1/card/recharge, /v3/page/cardBag...), on {@link ServerStandIn}'s shared state. */
public class RechargeCardRoutes {

    /** The order a card bought by WeChat Pay is (JuanCardApi.createCardOrder); paid, it issues the card to the payer. */
    static final String BUSINESS_TYPE = "CARD_ORDER";
    /** The pay method RechargeHistoryFragment asks the v1 trade list for: top-ups by recharge card (the trade's extra "payMethod"). */
    static final int PAY_METHOD = 3;

    /** A recharge card the stand-in issued: its 12-digit number, 8-digit password and value; used once. */
    public static class Card {
        public String cardId;
        public String pwd;
        public BigDecimal money;
        /** The user who bought it (its unused cards list), or null for one the operator handed out. */
        public Long buyerId;
        /** The order it was bought with, or null. */
        public String businessId;
        public Long usedBy;
    }

    private final ServerStandIn s;
    private final List<Card> cards = new ArrayList<>();
    /** The cashier's pay/create, which pays every other order. */
    private ServerStandIn.Handler cashier;

    RechargeCardRoutes(ServerStandIn s) {
        this.s = s;
    }

    void register() {
        s.route("POST", "v3/cardOrder/createCardOrder", this::createCardOrder);
        s.route("GET", "v3/cardOrder/findCardInfoByBusinessId", this::cardOfOrder);
        s.route("POST", "v1/card/recharge", this::recharge);
        s.route("POST", "v1/buyCard/listUnuseCard", this::unusedCards);
        s.route("GET", "v3/page/cardBag", this::cardBag);
        cashier = s.routed("POST", "pay/create");
        s.route("POST", "pay/create", this::weChatPay);
        s.onPaid.put(BUSINESS_TYPE, o -> o.extra.put("cardId", issue(o.payerId, o.amount, o.businessId).cardId));
    }

    void reset() {
        cards.clear();
    }

    /** A new card of the amount, with a number no other card has and its password. */
    Card issue(Long buyerId, BigDecimal amount, String businessId) {
        Card c = new Card();
        do {
            c.cardId = digits(12);
        } while (find(c.cardId) != null);
        c.pwd = digits(8);
        c.money = amount;
        c.buyerId = buyerId;
        c.businessId = businessId;
        cards.add(c);
        return c;
    }

    private String digits(int n) {
        StringBuilder b = new StringBuilder();
        b.append(1 + s.random.nextInt(9));
        while (b.length() < n) {
            b.append(s.random.nextInt(10));
        }
        return b.toString();
    }

    private Card find(String cardId) {
        for (Card c : cards) {
            if (c.cardId.equals(cardId)) {
                return c;
            }
        }
        return null;
    }

    /** CreateCardOrderParams (amount, memberId): an order of the user's for a card of that value, as the pay data the app hands to WeChat Pay. */
    private Object createCardOrder(ServerStandIn.Request r) throws ServerStandIn.Failure {
        ServerStandIn.User u = s.requireUser(r);
        JsonObject body = r.json();
        BigDecimal amount = body.has("amount") && !body.get("amount").isJsonNull()
                ? body.get("amount").getAsBigDecimal().setScale(2, java.math.RoundingMode.HALF_UP) : BigDecimal.ZERO;
        if (amount.signum() <= 0) {
            throw new ServerStandIn.Failure(ServerStandIn.BAD_REQUEST, "Please enter the amount");
        }
        ServerStandIn.Order o = s.createOrder(u, null, amount, BUSINESS_TYPE, "BUY_CARD", "Recharge card");
        return CashierRoutes.payData(s, o);
    }

    /**
     * pay/create of a card order with WeChat Pay (WechatPayV3): the prepay data WechatClient hands to the WeChat app, whose
     * payment would then mark the order paid; other payments go on to the cashier.
     */
    private Object weChatPay(ServerStandIn.Request r) throws ServerStandIn.Failure {
        JsonObject body = r.json();
        if (!BUSINESS_TYPE.equals(ServerStandIn.str(body, "businessType")) || !"wxpay_app".equals(ServerStandIn.str(body, "payment"))) {
            return cashier.handle(r);
        }
        ServerStandIn.User u = s.requireUser(r);
        ServerStandIn.Order o = s.order(BUSINESS_TYPE, ServerStandIn.nz(ServerStandIn.str(body, "businessId")));
        if (o.payerId != u.id) {
            throw new ServerStandIn.Failure(ServerStandIn.NOT_FOUND, "The order does not exist");
        }
        if (!"WAIT_PAY".equals(o.status)) {
            throw new ServerStandIn.Failure(ServerStandIn.BAD_REQUEST, "The order has already been paid");
        }
        Map<String, Object> prepay = new LinkedHashMap<>();
        prepay.put("appid", "YOUR_WECHAT_APP_ID");
        prepay.put("partnerid", "JUANCASH");
        prepay.put("prepayid", "wx" + digits(20));
        prepay.put("noncestr", digits(16));
        prepay.put("timestamp", String.valueOf(System.currentTimeMillis() / 1000));
        prepay.put("package", "Sign=WXPay");
        prepay.put("sign", md5(String.valueOf(prepay)).toUpperCase());
        o.extra.put("prepayId", prepay.get("prepayid"));
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("amount", o.amount.toPlainString());
        m.put("businessId", o.businessId);
        m.put("businessType", o.businessType);
        m.put("subject", o.subject);
        m.put("showSubject", o.subject);
        m.put("payment", "wxpay_app");
        m.put("content", s.gson.toJson(prepay));
        return m;
    }

    /** What WeChat's payment notice does: the card order is paid and its card issued to the payer. */
    void weChatPaid(String businessId) throws ServerStandIn.Failure {
        ServerStandIn.Order o = s.order(BUSINESS_TYPE, businessId);
        if (!"WAIT_PAY".equals(o.status)) {
            throw new ServerStandIn.Failure(ServerStandIn.BAD_REQUEST, "The order has already been paid");
        }
        o.status = "PAID";
        o.onPaid.accept(o);
    }

    /** The card the user's paid card order bought (UnUsedRecharge). */
    private Object cardOfOrder(ServerStandIn.Request r) throws ServerStandIn.Failure {
        ServerStandIn.User u = s.requireUser(r);
        ServerStandIn.Order o = s.order(BUSINESS_TYPE, ServerStandIn.nz(r.q("businessId")));
        if (o.payerId != u.id) {
            throw new ServerStandIn.Failure(ServerStandIn.NOT_FOUND, "The order does not exist");
        }
        if (!"PAID".equals(o.status)) {
            throw new ServerStandIn.Failure(ServerStandIn.BAD_REQUEST, "The payment has not arrived yet");
        }
        return view(find((String) o.extra.get("cardId")));
    }

    private static Map<String, Object> view(Card c) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("cardId", c.cardId);
        m.put("money", c.money.doubleValue());
        m.put("pwd", c.pwd);
        return m;
    }

    /**
     * RechargeBean: the card number and, as pwd, md5(uid + cardId + time + md5(password)) as CardRechargeFragment signs it.
     * A card the stand-in issued and nobody used credits its value to the user once.
     */
    private Object recharge(ServerStandIn.Request r) throws ServerStandIn.Failure {
        ServerStandIn.User u = s.requireUser(r);
        JsonObject body = r.json();
        String cardId = ServerStandIn.nz(ServerStandIn.str(body, "cardId"));
        String time = body.has("time") && !body.get("time").isJsonNull() ? body.get("time").getAsString() : "";
        Card c = find(cardId);
        if (c == null || !md5(u.id + cardId + time + md5(c.pwd)).equals(ServerStandIn.str(body, "pwd"))) {
            throw new ServerStandIn.Failure(ServerStandIn.BAD_REQUEST, "Wrong card number or password");
        }
        if (c.usedBy != null) {
            throw new ServerStandIn.Failure(ServerStandIn.BAD_REQUEST, "This card has already been used");
        }
        c.usedBy = u.id;
        ServerStandIn.Trade t = CashInRoutes.cashIn(s, u, c.money, "Recharge card", "rechargecard.RechargeCardActivity");
        t.payMethod = "Recharge card";
        t.extra.put("cardId", c.cardId);
        t.extra.put("payMethod", PAY_METHOD);
        return TradeRoutes.orderData(t);
    }

    private static String md5(String text) {
        try {
            return ServerStandIn.hex(MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8)));
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    /** ListUnuseCardReq: one page of the cards the user bought and nobody used yet, newest first (UnUsedData). */
    private Object unusedCards(ServerStandIn.Request r) throws ServerStandIn.Failure {
        ServerStandIn.User u = s.requireUser(r);
        JsonObject body = r.json();
        int pageNum = Math.max(1, ServerStandIn.intOf(body, "pageNum", 1));
        int pageSize = Math.max(1, ServerStandIn.intOf(body, "pageSize", 20));
        List<Card> found = new ArrayList<>();
        for (Card c : cards) {
            if (c.usedBy == null && c.buyerId != null && c.buyerId == u.id) {
                found.add(0, c);
            }
        }
        List<Map<String, Object>> list = new ArrayList<>();
        for (int i = (pageNum - 1) * pageSize; i < found.size() && i < pageNum * pageSize; i++) {
            list.add(view(found.get(i)));
        }
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("list", list);
        m.put("pageCount", (found.size() + pageSize - 1) / pageSize);
        return m;
    }

    /** One page of the catalog's card package cards of the group the app names (HomePageAds). */
    private Object cardBag(ServerStandIn.Request r) throws ServerStandIn.Failure {
        String group = ServerStandIn.nz(r.q("groupName"));
        int pageNum = Math.max(1, ServerStandIn.intQ(r, "pageNum", 1));
        int pageSize = Math.max(1, ServerStandIn.intQ(r, "pageSize", 20));
        List<Catalog.Ad> found = new ArrayList<>();
        for (Catalog.Ad a : s.catalog.cardBag) {
            if (a.display && a.strKey.equals(group)) {
                found.add(a);
            }
        }
        found.sort((a, b) -> Integer.compare(a.sequence, b.sequence));
        List<Map<String, Object>> list = new ArrayList<>();
        for (int i = (pageNum - 1) * pageSize; i < found.size() && i < pageNum * pageSize; i++) {
            Catalog.Ad a = found.get(i);
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("id", a.id);
            m.put("strKey", a.strKey);
            m.put("name", a.name);
            m.put("content", a.content);
            m.put("image", s.baseUrl() + "img/card" + a.id + "-" + a.colour + ".png");
            m.put("sequence", a.sequence);
            m.put("display", a.display);
            list.add(m);
        }
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("adSpaceName", group);
        m.put("list", list);
        return m;
    }
}
