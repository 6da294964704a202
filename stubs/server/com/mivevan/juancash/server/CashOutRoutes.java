package com.mivevan.juancash.server;

import com.google.gson.JsonObject;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/** The server stand-in's routes for cash-out entrance and withdrawals to a bank or e-wallet (v3/trade/getCashOutPageVO, v3/config/channel/..., v3/withdraw/channel/pay...), on {@link ServerStandIn}'s shared state. */
class CashOutRoutes {

    /** A bank or e-wallet the operator pays out to (ProductInfoVO), with its channels. */
    static class Product {
        long id;
        String name;
        boolean eWallet;
        final List<Channel> small = new ArrayList<>();
        final List<Channel> large = new ArrayList<>();
    }

    /** A way to pay a product out (ChannelConfigVo): its limits and fee (feeType 1 a percentage, 2 a fixed amount). */
    static class Channel {
        int id;
        String code;
        String title;
        int minAmount;
        int maxAmount;
        int feeType;
        BigDecimal fee;
    }

    /** The operator's payout products; the CASH_OUT catalog pages name them by productId. */
    final List<Product> products = new ArrayList<>();

    private final ServerStandIn s;

    CashOutRoutes(ServerStandIn s) {
        this.s = s;
        product(1, "BDO", false);
        product(2, "BPI", false);
        product(3, "GCash", true);
        product(4, "Maya", true);
    }

    void register() {
        s.route("GET", "v3/config/channel/getAllProductNew", r -> allProducts());
        s.route("GET", "v3/config/channel/getByProductIdNew", r -> productData(product(ServerStandIn.intQ(r, "productId", 0))));
        s.route("POST", "v1/juancash/withdraw/getDragonPayWithdrawFee", this::channelFee);
        s.route("POST", "v1/juancash/withdraw/getWithdrawFee", this::bankFee);
        s.route("POST", "v3/withdraw/channel/pay", this::channelPay);
        s.route("POST", "v3/withdraw/bankcard", this::bankCardPay);
        s.route("GET", "v3/withdraw/bank/lastRecord", this::lastBankRecord);
        s.route("POST", "v1/juancash/withdraw/getPayeeRecordList", this::payees);
        s.route("POST", "v3/trade/getCashOutPageVO", this::recentCashOuts);
        s.route("POST", "v3/trade/transferRecords", this::transferRecords);
    }

    private void product(long id, String name, boolean eWallet) {
        Product p = new Product();
        p.id = id;
        p.name = name;
        p.eWallet = eWallet;
        p.small.add(channel((int) id * 10 + 1, "INSTAPAY", "InstaPay", (int) TransferRoutes.BANK_MIN, 50000, 2, "15"));
        if (!eWallet) {
            p.large.add(channel((int) id * 10 + 2, "PESONET", "PESONet", 1000, 1000000, 1, "0.5"));
        }
        products.add(p);
    }

    private static Channel channel(int id, String code, String title, int min, int max, int feeType, String fee) {
        Channel c = new Channel();
        c.id = id;
        c.code = code;
        c.title = title;
        c.minAmount = min;
        c.maxAmount = max;
        c.feeType = feeType;
        c.fee = new BigDecimal(fee);
        return c;
    }

    private Product product(long id) throws ServerStandIn.Failure {
        for (Product p : products) {
            if (p.id == id) {
                return p;
            }
        }
        throw new ServerStandIn.Failure(ServerStandIn.NOT_FOUND, "This bank or e-wallet is not available");
    }

    /** The product's channel of the code; no code: its first. */
    private static Channel channel(Product p, String code) throws ServerStandIn.Failure {
        List<Channel> all = new ArrayList<>(p.small);
        all.addAll(p.large);
        for (Channel c : all) {
            if (ServerStandIn.isEmpty(code) || c.code.equals(code)) {
                return c;
            }
        }
        throw new ServerStandIn.Failure(ServerStandIn.NOT_FOUND, "This channel is not available");
    }

    /** The channel's fee for the amount, after refusing an amount outside its limits. */
    private static BigDecimal fee(Channel c, BigDecimal amount) throws ServerStandIn.Failure {
        if (amount.compareTo(BigDecimal.valueOf(c.minAmount)) < 0) {
            throw new ServerStandIn.Failure(ServerStandIn.BAD_REQUEST, "The minimum amount is ₱" + c.minAmount);
        }
        if (amount.compareTo(BigDecimal.valueOf(c.maxAmount)) > 0) {
            throw new ServerStandIn.Failure(ServerStandIn.BAD_REQUEST, "Maximum per transfer: ₱" + c.maxAmount);
        }
        BigDecimal fee = c.feeType == 1 ? amount.multiply(c.fee).divide(BigDecimal.valueOf(100)) : c.fee;
        return fee.setScale(2, RoundingMode.HALF_UP);
    }

    private List<Object> allProducts() {
        List<Object> list = new ArrayList<>();
        for (Product p : products) {
            list.add(productData(p));
        }
        return list;
    }

    /** ChannelSupplierData: the product, its small and large channels, and what the payer fills in for each. */
    private Map<String, Object> productData(Product p) {
        Map<String, Object> info = new LinkedHashMap<>();
        info.put("id", p.id);
        info.put("pdName", p.name);
        info.put("icon", s.baseUrl() + "img/product" + p.id + "-3F7FD0.png");
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("productInfoVO", info);
        m.put("small", channelData(p, p.small));
        m.put("large", channelData(p, p.large));
        return m;
    }

    private List<Object> channelData(Product p, List<Channel> channels) {
        List<Object> list = new ArrayList<>();
        for (Channel c : channels) {
            Map<String, Object> conf = new LinkedHashMap<>();
            conf.put("id", c.id);
            conf.put("productId", p.id);
            conf.put("channelCode", c.code);
            conf.put("title", c.title);
            conf.put("titleDescription", "₱" + c.minAmount + " to ₱" + c.maxAmount + ", fee "
                    + (c.feeType == 1 ? c.fee.toPlainString() + "%" : "₱" + c.fee.toPlainString()));
            conf.put("minAmount", c.minAmount);
            conf.put("maxAmount", c.maxAmount);
            conf.put("feeType", c.feeType);
            List<Object> params = new ArrayList<>();
            if (p.eWallet) {
                params.add(param(p, c, 1, "mobile", "Mobile number", 3, "11", "Enter the mobile number, e.g. 09171234567", 0));
            } else {
                params.add(param(p, c, 1, "accountNumber", "Account number", 0, null, "Enter the account number", 0));
            }
            params.add(param(p, c, 2, "accountName", "Account name", 1, null, "Enter the account name", 1));
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("channelConfVO", conf);
            m.put("sendParamVOList", params);
            list.add(m);
        }
        return list;
    }

    private static Map<String, Object> param(Product p, Channel c, int sort, String name, String show, int type, String digit, String note, int attribute) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("id", c.id * 10 + sort);
        m.put("productId", p.id);
        m.put("channelCode", c.code);
        m.put("paramName", name);
        m.put("showNameEn", show);
        m.put("showNameCn", show);
        m.put("paramType", type);
        m.put("digit", digit);
        m.put("note", note);
        m.put("sort", sort);
        m.put("attribute", attribute);
        return m;
    }

    /** DWithdrawFeeRequestV3: the fee of the product's channel for the amount. */
    private Object channelFee(ServerStandIn.Request r) throws ServerStandIn.Failure {
        s.requireUser(r);
        JsonObject body = r.json();
        Channel c = channel(product(ServerStandIn.intOf(body, "productId", 0)), ServerStandIn.str(body, "channelCode"));
        return fee(c, ServerStandIn.amountOf(ServerStandIn.str(body, "withdrawAmount"))).toPlainString();
    }

    /** WithdrawFee: a bank transfer's fee (InstaPay's) for the amount. */
    private Object bankFee(ServerStandIn.Request r) throws ServerStandIn.Failure {
        s.requireUser(r);
        return fee(products.get(0).small.get(0), ServerStandIn.amountOf(ServerStandIn.str(r.json(), "withdrawAmount"))).toPlainString();
    }

    /** BankPayParams: an order of the amount (and the channel's fee) to the account the parameters name, for the cashier to pay. */
    private Object channelPay(ServerStandIn.Request r) throws ServerStandIn.Failure {
        ServerStandIn.User u = s.requireUser(r);
        JsonObject body = r.json();
        Product p = product(ServerStandIn.intOf(body, "productId", 0));
        Channel c = channel(p, ServerStandIn.str(body, "channelCode"));
        BigDecimal amount = ServerStandIn.positive(ServerStandIn.amountOf(ServerStandIn.str(body, "amount")), "Please enter the amount");
        BigDecimal fee = fee(c, amount);
        JsonObject params = ServerStandIn.isEmpty(ServerStandIn.str(body, "jsonParameter")) ? new JsonObject()
                : s.gson.fromJson(ServerStandIn.str(body, "jsonParameter"), JsonObject.class);
        String account = ServerStandIn.str(params, p.eWallet ? "mobile" : "accountNumber");
        if (ServerStandIn.isEmpty(account) || ServerStandIn.isEmpty(ServerStandIn.str(params, "accountName"))) {
            throw new ServerStandIn.Failure(ServerStandIn.BAD_REQUEST, "Please enter the account");
        }
        String type = ServerStandIn.str(body, "businessType");
        ServerStandIn.Order o = s.createOrder(u, null, amount, ServerStandIn.isEmpty(type) ? (p.eWallet ? "TRANSFER_ECASH" : "TRANSFER_BANK") : type,
                "WITHDRAW", "Cash out to " + p.name + " " + account);
        o.fee = fee;
        o.extra.put("cashOut", true);
        o.extra.put("productId", p.id);
        o.extra.put("productName", p.name);
        o.extra.put("channelCode", c.code);
        o.extra.put("account", account);
        return CashierRoutes.payData(s, o);
    }

    /** WithdrawBankReq: an order of the amount (and InstaPay's fee) to the bank account it names, for the cashier to pay. */
    private Object bankCardPay(ServerStandIn.Request r) throws ServerStandIn.Failure {
        ServerStandIn.User u = s.requireUser(r);
        JsonObject body = r.json();
        BigDecimal amount = ServerStandIn.positive(ServerStandIn.amountOf(ServerStandIn.str(body, "amount")), "Please enter the amount");
        BigDecimal fee = fee(products.get(0).small.get(0), amount);
        String card = ServerStandIn.str(body, "receiveBankCardNo");
        if (ServerStandIn.isEmpty(card)) {
            throw new ServerStandIn.Failure(ServerStandIn.BAD_REQUEST, "Please select a bank card");
        }
        String bank = ServerStandIn.nz(ServerStandIn.str(body, "receiveBankName"));
        ServerStandIn.Order o = s.createOrder(u, null, amount, "WITHDRAW_BANK", "WITHDRAW", "Cash out to " + bank + " " + card);
        o.fee = fee;
        o.extra.put("cashOut", true);
        o.extra.put("productName", bank);
        o.extra.put("account", card);
        o.extra.put("request", body);
        return CashierRoutes.payData(s, o);
    }

    /** The user's paid cash-outs, newest first. */
    private List<ServerStandIn.Order> cashOuts(ServerStandIn.User u) {
        List<ServerStandIn.Order> list = new ArrayList<>();
        synchronized (s) {
            for (ServerStandIn.Order o : s.orders.values()) {
                if (o.payerId == u.id && "PAID".equals(o.status) && o.extra.containsKey("cashOut")) {
                    list.add(0, o);
                }
            }
        }
        return list;
    }

    /** The last paid withdrawal to a bank card, as it was asked for (WithdrawBankReq), or none. */
    private Object lastBankRecord(ServerStandIn.Request r) throws ServerStandIn.Failure {
        for (ServerStandIn.Order o : cashOuts(s.requireUser(r))) {
            if (o.extra.containsKey("request")) {
                return o.extra.get("request");
            }
        }
        return null;
    }

    /** The bank accounts the user paid out to (PayeeData), newest first, each once. */
    private Object payees(ServerStandIn.Request r) throws ServerStandIn.Failure {
        ServerStandIn.User u = s.requireUser(r);
        List<Object> list = new ArrayList<>();
        List<String> seen = new ArrayList<>();
        for (ServerStandIn.Order o : cashOuts(u)) {
            JsonObject req = (JsonObject) o.extra.get("request");
            if (req == null || seen.contains(ServerStandIn.str(req, "receiveBankCardNo"))) {
                continue;
            }
            seen.add(ServerStandIn.str(req, "receiveBankCardNo"));
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("id", seen.size());
            m.put("uid", u.id);
            m.put("createTime", String.valueOf(o.createTime));
            m.put("receiveBankCardNo", ServerStandIn.str(req, "receiveBankCardNo"));
            m.put("receiveBankCode", ServerStandIn.str(req, "receiveBankCode"));
            m.put("receiveBankName", ServerStandIn.str(req, "receiveBankName"));
            m.put("receiveName", ServerStandIn.str(req, "receiveName"));
            m.put("receiveAddr", req.get("receiveAddress"));
            list.add(m);
        }
        return list;
    }

    /** CashOutRecordListBean: the user's recent cash-outs, each with the CASH_OUT page that pays out to it again. */
    private Object recentCashOuts(ServerStandIn.Request r) throws ServerStandIn.Failure {
        ServerStandIn.User u = s.requireUser(r);
        JsonObject body = r.json();
        int pageNum = Math.max(1, ServerStandIn.intOf(body, "pageNum", 1));
        int pageSize = Math.max(1, ServerStandIn.intOf(body, "pageSize", 10));
        List<ServerStandIn.Order> all = cashOuts(u);
        List<Object> list = new ArrayList<>();
        for (int i = (pageNum - 1) * pageSize; i < Math.min(all.size(), pageNum * pageSize); i++) {
            ServerStandIn.Order o = all.get(i);
            Catalog.Page page = pageOf(o);
            if (page == null) {
                continue;
            }
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("commonPageVO", s.pageItem(page, ServerStandIn.str(body, "area"), ServerStandIn.str(body, "versionCode")));
            m.put("infoText", o.extra.get("productName") + " " + o.extra.get("account") + "  ₱" + o.amount.toPlainString());
            list.add(m);
        }
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("list", list);
        return m;
    }

    /** The CASH_OUT page that opens the screen of the cash-out's kind (its product's, or the bank card screen). */
    private Catalog.Page pageOf(ServerStandIn.Order o) {
        for (Catalog.Page p : s.catalog.pages) {
            if (!"CASH_OUT".equals(p.pageType)) {
                continue;
            }
            Object productId = o.extra.get("productId");
            if (productId != null ? String.valueOf(productId).equals(p.params.get("productId"))
                    : "cashout.CashOutBankActivity".equals(p.androidPageName)) {
                return p;
            }
        }
        return null;
    }

    /**
     * RecordParams: one page of the user's transfers of the type, newest first: to a bank or e-wallet (BANK, ECASH;
     * of the product and account when given) or to the address-book contact (ADDRESSBOOK) it names.
     */
    private Object transferRecords(ServerStandIn.Request r) throws ServerStandIn.Failure {
        ServerStandIn.User u = s.requireUser(r);
        JsonObject body = r.json();
        String type = ServerStandIn.nz(ServerStandIn.str(body, "transferType"));
        String productId = ServerStandIn.str(body, "productId");
        String account = ServerStandIn.str(body, "accountNumber");
        List<Map<String, Object>> rows = new ArrayList<>();
        if ("ADDRESSBOOK".equals(type)) {
            long target = ServerStandIn.intOf(body, "targetMemberId", 0);
            String mobile = ServerStandIn.str(body, "targetMobile");
            for (ServerStandIn.Trade t : s.tradesOf(u)) {
                if ("TRANSFER".equals(t.type) && !t.income && t.counterpartId != null
                        && (t.counterpartId == target || (!ServerStandIn.isEmpty(mobile) && t.counterpartMobile != null && t.counterpartMobile.endsWith(mobile)))) {
                    rows.add(row(t.amount, t.orderNo, t.time, t.id, t.title));
                }
            }
        } else {
            for (ServerStandIn.Order o : cashOuts(u)) {
                if (!("TRANSFER_" + type).equals(o.businessType)
                        || (!ServerStandIn.isEmpty(productId) && !productId.equals(String.valueOf(o.extra.get("productId"))))
                        || (!ServerStandIn.isEmpty(account) && !account.equals(o.extra.get("account")))) {
                    continue;
                }
                rows.add(row(o.amount, o.businessId, o.createTime, (Long) o.extra.get("tradeId"), o.subject));
            }
        }
        return ServerStandIn.page(rows, Math.max(1, ServerStandIn.intOf(body, "pageNumber", 1)), Math.max(1, ServerStandIn.intOf(body, "pageSize", 20)));
    }

    private static Map<String, Object> row(BigDecimal amount, String businessId, long time, Long tradeId, String subject) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("amount", amount);
        m.put("businessId", businessId);
        m.put("createTime", time);
        m.put("payOrderId", String.valueOf(tradeId));
        m.put("statusShow", "Success");
        m.put("subject", subject);
        return m;
    }
}
