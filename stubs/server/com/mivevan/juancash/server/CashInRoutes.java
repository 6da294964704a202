package com.mivevan.juancash.server;

import com.google.gson.JsonObject;
import com.mivevan.juancash.server.ServerStandIn.Trade;
import com.mivevan.juancash.server.ServerStandIn.User;

import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/** The server stand-in's routes for the cash-in entrance and card cash-ins (/v3/trade/getCashInPageVO, v1/charge/creditCardRecharge...), on {@link ServerStandIn}'s shared state. */
class CashInRoutes {

    /** The least a credit card cash-in takes (MinLimitAmount.creditRechargeMinAmount). */
    static final double CREDIT_MIN = 100;
    /** The screen of the catalog's CASH_IN page a credit card cash-in is made on. */
    static final String CREDIT_CARD_SCREEN = "cashin.CCARDInputMoneyActivity";
    /** The trade's extra naming the screen of the CASH_IN page it was made on. */
    private static final String SCREEN = "cashInScreen";

    private final ServerStandIn s;
    private final TradeRoutes trades;

    CashInRoutes(ServerStandIn s) {
        this.s = s;
        this.trades = new TradeRoutes(s);
    }

    void register() {
        s.route("POST", "v3/trade/getCashInPageVO", this::recent);
        s.route("POST", "v1/charge/creditCardRecharge", this::creditCardRecharge);
        s.route("POST", "v3/instapay/qrcode/createRechargeQrCode", this::rechargeQr);
        // The minimums TransferRoutes answers, with the credit card cash-in's.
        s.addToAnswer("POST", "v1/juancash/withdraw/getMinWithdrawAmountNew", "creditRechargeMinAmount", CREDIT_MIN);
    }

    /** A cash-in made on the catalog's CASH_IN page of the screen: the user is credited and the trade listed among the recent cash-ins. */
    static Trade cashIn(ServerStandIn s, User u, BigDecimal amount, String title, String screen) {
        Trade t = s.record(u, true, amount, "RECHARGE", title, null);
        t.extra.put(SCREEN, screen);
        return t;
    }

    /**
     * CreditCardReq: one of the user's saved cards (accountNum: the number the app shows, encrypted with the user's key,
     * and its expiry) charged at once with the pay password; the balance rises by rechargeAmount (OrderData).
     */
    private Object creditCardRecharge(ServerStandIn.Request r) throws ServerStandIn.Failure {
        User u = s.requireUser(r);
        JsonObject body = r.json();
        s.checkPayPassword(u, ServerStandIn.str(body, "payPwd"));
        String number = s.decryptText(ServerStandIn.str(body, "accountNum"));
        JsonObject card = null;
        @SuppressWarnings("unchecked")
        List<JsonObject> cards = (List<JsonObject>) s.routed("POST", "v1/creditCard/getMyCreditCardList").handle(r);
        for (JsonObject c : cards) {
            if (number.equals(ServerStandIn.str(c, "realNum"))
                    && ServerStandIn.intOf(c, "expirationMonth", 0) == ServerStandIn.intOf(body, "expirationMonth", -1)
                    && ServerStandIn.intOf(c, "expirationYear", 0) == ServerStandIn.intOf(body, "expirationYear", -1)) {
                card = c;
            }
        }
        if (card == null) {
            throw new ServerStandIn.Failure(ServerStandIn.NOT_FOUND, "The card does not exist");
        }
        BigDecimal amount = ServerStandIn.amountOf(ServerStandIn.str(body, "rechargeAmount"));
        if (amount.compareTo(BigDecimal.valueOf(CREDIT_MIN)) < 0) {
            throw new ServerStandIn.Failure(ServerStandIn.BAD_REQUEST, "The amount must be at least " + CREDIT_MIN);
        }
        Trade t = cashIn(s, u, amount, "Credit card cash-in", CREDIT_CARD_SCREEN);
        t.payMethod = "Credit card " + number.substring(Math.max(0, number.length() - 4));
        return trades.orderData(t);
    }

    /** CreateRechargeQrCodeDTO: a code of the user's for the amount and remark, to be paid into (CashInQrData: qrCode is its QR Ph text). */
    private Object rechargeQr(ServerStandIn.Request r) throws ServerStandIn.Failure {
        User u = s.requireUser(r);
        JsonObject body = r.json();
        BigDecimal amount = ServerStandIn.positive(ServerStandIn.amountOf(ServerStandIn.str(body, "amount")), "Please enter the amount");
        ServerStandIn.QrCode q = s.issueQr(u, "PERSONAL", amount);
        q.description = ServerStandIn.str(body, "remarks");
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("qrCode", QrCodeRoutes.qrPh(q, u.fullName()));
        m.put("codeType", "DYNAMIC");
        m.put("amount", amount.doubleValue());
        m.put("remarks", q.description);
        m.put("memberId", u.id);
        return m;
    }

    /** RecentCashInParams: one page of the user's cash-ins made on a catalog CASH_IN page, newest first, each with its page (CashInData). */
    private Object recent(ServerStandIn.Request r) throws ServerStandIn.Failure {
        User u = s.requireUser(r);
        JsonObject p = r.json();
        int pageNum = Math.max(1, ServerStandIn.intOf(p, "pageNum", 1));
        int pageSize = Math.max(1, ServerStandIn.intOf(p, "pageSize", 10));
        List<Map<String, Object>> list = new ArrayList<>();
        int seen = 0;
        for (Trade t : s.tradesOf(u)) {
            Catalog.Page page = pageOf(t);
            if (page == null || seen++ < (pageNum - 1) * pageSize || list.size() == pageSize) {
                continue;
            }
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("commonPageVO", s.pageItem(page, ServerStandIn.str(p, "area"), ServerStandIn.str(p, "versionCode")));
            m.put("money", t.amount.doubleValue());
            m.put("infoText", new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new java.util.Date(t.time)));
            list.add(m);
        }
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("list", list);
        return m;
    }

    /** The catalog's CASH_IN page the cash-in was made on, or null (not a cash-in, or its page is gone). */
    private Catalog.Page pageOf(Trade t) {
        for (Catalog.Page p : s.catalog.pages) {
            if ("CASH_IN".equals(p.pageType) && p.androidPageName != null && p.androidPageName.equals(t.extra.get(SCREEN))) {
                return p;
            }
        }
        return null;
    }
}
