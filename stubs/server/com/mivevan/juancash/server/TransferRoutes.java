package com.mivevan.juancash.server;

import com.google.gson.JsonObject;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/** The server stand-in's routes for transfers to a wallet user (v3/trade/getLastTransaction, v3/qrcode/collection/member/create...), on {@link ServerStandIn}'s shared state. */
class TransferRoutes {

    /** The operator's transfer and cash-out limits (MinLimitAmount). */
    static final double BANK_MIN = 100, ATM_MIN = 500, ATM_MAX = 10000, ATM_MONTH_MAX = 50000;

    private final ServerStandIn s;

    TransferRoutes(ServerStandIn s) {
        this.s = s;
    }

    void register() {
        s.route("POST", "v3/trade/getLastTransaction", this::lastTransaction);
        s.route("POST", "v1/juancash/withdraw/getMinWithdrawAmountNew", this::minLimits);
        s.route("POST", "v3/qrcode/collection/member/create", this::create);
    }

    /** The people the user last transferred to, newest first, one page (LastTransactionResponseBody). */
    private Object lastTransaction(ServerStandIn.Request r) throws ServerStandIn.Failure {
        ServerStandIn.User u = s.requireUser(r);
        JsonObject body = r.json();
        int pageNum = Math.max(1, ServerStandIn.intOf(body, "pageNum", 1));
        int pageSize = Math.max(1, ServerStandIn.intOf(body, "pageSize", 10));
        List<Long> payees = new ArrayList<>();
        synchronized (s) {
            for (ServerStandIn.Trade t : s.tradesOf(u)) {
                if ("TRANSFER".equals(t.type) && !t.income && t.counterpartId != null && !payees.contains(t.counterpartId)) {
                    payees.add(t.counterpartId);
                }
            }
        }
        List<Map<String, Object>> list = new ArrayList<>();
        for (int i = (pageNum - 1) * pageSize; i < Math.min(payees.size(), pageNum * pageSize); i++) {
            ServerStandIn.User p = s.userById(payees.get(i));
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("userName", p.fullName());
            m.put("mobile", p.mobile);
            m.put("photoUrl", p.photoUrl);
            m.put("receiptCodeUrl", s.staticCode(p, "PERSONAL").code);
            list.add(m);
        }
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("list", list);
        return m;
    }

    private Object minLimits(ServerStandIn.Request r) throws ServerStandIn.Failure {
        s.requireUser(r);
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("bankMinAmount", BANK_MIN);
        m.put("atmMinAmount", ATM_MIN);
        m.put("atmMaxAmount", ATM_MAX);
        m.put("atmMonthMaxAmount", ATM_MONTH_MAX);
        return m;
    }

    /**
     * TransferParams: the payer's TRANSFER order to the wallet user its code (or targetMemberId) names, for the
     * cashier to pay; a code or member no wallet user owns is refused.
     */
    private Object create(ServerStandIn.Request r) throws ServerStandIn.Failure {
        ServerStandIn.User payer = s.requireUser(r);
        JsonObject body = r.json();
        ServerStandIn.User payee = payeeOf(ServerStandIn.str(body, "targetMemberId"), ServerStandIn.str(body, "code"));
        if (payee.id == payer.id) {
            throw new ServerStandIn.Failure(ServerStandIn.BAD_REQUEST, "You cannot choose yourself");
        }
        BigDecimal amount = ServerStandIn.positive(ServerStandIn.amountOf(ServerStandIn.str(body, "amount")), "The amount cannot be zero");
        String source = ServerStandIn.str(body, "paySource");
        ServerStandIn.Order o = s.createOrder(payer, payee, amount, ServerStandIn.isEmpty(source) ? "TRANSFER_ADDRESS_BOOK" : source,
                "TRANSFER", "Transfer to " + payee.fullName());
        o.extra.put("remark", ServerStandIn.str(body, "remark"));
        return CashierRoutes.payData(s, o);
    }

    private ServerStandIn.User payeeOf(String memberId, String code) throws ServerStandIn.Failure {
        ServerStandIn.User payee = null;
        if (!ServerStandIn.isEmpty(memberId) && memberId.matches("\\d+")) {
            payee = s.userById(Long.parseLong(memberId));
        } else if (!ServerStandIn.isEmpty(code)) {
            String c = code.contains("code=") ? code.substring(code.indexOf("code=") + 5).split("&")[0] : code.trim();
            ServerStandIn.QrCode q = s.qrCodes.get(c);
            payee = q == null || !"PERSONAL".equals(q.kind) ? null : s.userById(q.ownerId);
        }
        if (payee == null) {
            throw new ServerStandIn.Failure(ServerStandIn.NOT_FOUND, "No user found in JuanCash");
        }
        return payee;
    }
}
