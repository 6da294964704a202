package com.mivevan.juancash.server;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The server stand-in's routes for DragonPay cash-out (v3/withdraw/dragon/lastRecord, v3/withdraw/withdraw/create...), on {@link ServerStandIn}'s shared state.
 * The DragonPay product (PRODUCT_ID) has a small channel (e-wallet, fixed fee) and a large one (bank, a rate by amount); its cash-out
 * is an order the shared cashier pays: amount plus fee from the balance.
 */
class DragonPayRoutes {

    /** The product id the catalog's DragonPay page carries in its pageParams. */
    static final long PRODUCT_ID = 18;
    static final String BUSINESS_TYPE = "DRAGON_PAY";

    private final ServerStandIn s;
    /** What else answers v3/config/channel/getByProductIdNew and the channel fee (the bank and e-wallet products), or null. */
    private ServerStandIn.Handler otherProducts, otherFees;

    DragonPayRoutes(ServerStandIn s) {
        this.s = s;
    }

    void register() {
        otherProducts = s.routed("GET", "v3/config/channel/getByProductIdNew");
        s.route("GET", "v3/config/channel/getByProductIdNew", this::product);
        s.route("GET", "v3/withdraw/dragon/lastRecord", this::lastRecord);
        otherFees = s.routed("POST", "v1/juancash/withdraw/getDragonPayWithdrawFee");
        s.route("POST", "v1/juancash/withdraw/getDragonPayWithdrawFee", this::fee);
        s.route("POST", "v3/withdraw/withdraw/create", this::create);
        s.route("GET", "dragonpay/page", this::page);
    }

    /** ChannelSupplierData: the product, its small and large channels, each with the parameters the payee is named by. */
    private Object product(ServerStandIn.Request r) throws ServerStandIn.Failure {
        if (!String.valueOf(PRODUCT_ID).equals(r.q("productId"))) {
            if (otherProducts == null) {
                throw new ServerStandIn.Failure(ServerStandIn.NOT_FOUND, "The product does not exist");
            }
            return otherProducts.handle(r);
        }
        s.requireUser(r);
        return productData();
    }

    private Map<String, Object> productData() {
        Map<String, Object> info = new LinkedHashMap<>();
        info.put("id", PRODUCT_ID);
        info.put("pdName", "DragonPay");
        info.put("icon", s.baseUrl() + "img/dragonpay-" + ServerStandIn.colourOf("DragonPay") + ".png");
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("productInfoVO", info);
        List<Map<String, Object>> small = new ArrayList<>();
        small.add(channel(1, "GCSH", "GCash", 2, 10, null, null, null, 100, 10000,
                param(11, "GCSH", "mobile", "Mobile number", 3, null, "Please enter a valid mobile number")));
        List<Map<String, Object>> large = new ArrayList<>();
        large.add(channel(2, "BDO", "BDO bank account", 1, 0, "1.5", "1", "5000", 500, 50000,
                param(21, "BDO", "accountNo", "Account number", 0, "10,12", "The account number has 10 or 12 digits"),
                param(22, "BDO", "accountName", "Account name", 1, null, "Please enter the account name")));
        m.put("small", small);
        m.put("large", large);
        return m;
    }

    @SafeVarargs
    private static Map<String, Object> channel(int id, String code, String title, int feeType, int serviceFee, String lowRate,
            String highRate, String boundary, int min, int max, Map<String, Object>... params) {
        Map<String, Object> conf = new LinkedHashMap<>();
        conf.put("id", id);
        conf.put("productId", PRODUCT_ID);
        conf.put("channelCode", code);
        conf.put("title", title);
        conf.put("feeType", feeType);
        conf.put("serviceFee", serviceFee);
        conf.put("lowAmountRate", lowRate);
        conf.put("highAmountRate", highRate);
        conf.put("boundaryAmount", boundary);
        conf.put("minAmount", min);
        conf.put("maxAmount", max);
        conf.put("titleDescription", "PHP " + min + " to PHP " + max + (feeType == 2 ? ", fee PHP " + serviceFee
                : ", fee " + lowRate + "% (" + highRate + "% from PHP " + boundary + ")"));
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("channelConfVO", conf);
        m.put("sendParamVOList", java.util.Arrays.asList(params));
        return m;
    }

    private static Map<String, Object> param(int id, String code, String name, String showName, int type, String digit, String note) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("id", id);
        m.put("channelCode", code);
        m.put("productId", PRODUCT_ID);
        m.put("paramName", name);
        m.put("showNameEn", showName);
        m.put("showNameCn", showName);
        m.put("paramType", type);
        m.put("digit", digit);
        m.put("note", note);
        return m;
    }

    /** The channel of the product's config by its code, as the product route lists it. */
    @SuppressWarnings("unchecked")
    private Map<String, Object> channelOf(long productId, String code) throws ServerStandIn.Failure {
        if (productId == PRODUCT_ID) {
            Map<String, Object> product = productData();
            for (String size : new String[] {"small", "large"}) {
                for (Map<String, Object> ch : (List<Map<String, Object>>) product.get(size)) {
                    if (((Map<String, Object>) ch.get("channelConfVO")).get("channelCode").equals(code)) {
                        return ch;
                    }
                }
            }
        }
        throw new ServerStandIn.Failure(ServerStandIn.BAD_REQUEST, "Please choose a channel");
    }

    /** The fee of the channel for the amount: a fixed fee (feeType 2) or the rate below or from the boundary (feeType 1). */
    @SuppressWarnings("unchecked")
    private static BigDecimal feeOf(Map<String, Object> channel, BigDecimal amount) {
        Map<String, Object> conf = (Map<String, Object>) channel.get("channelConfVO");
        if ((int) conf.get("feeType") == 2) {
            return new BigDecimal((int) conf.get("serviceFee")).setScale(2);
        }
        String rate = amount.compareTo(new BigDecimal((String) conf.get("boundaryAmount"))) < 0
                ? (String) conf.get("lowAmountRate") : (String) conf.get("highAmountRate");
        return amount.multiply(new BigDecimal(rate)).divide(new BigDecimal(100), 2, RoundingMode.HALF_UP);
    }

    /** The amount within the channel's bounds, else the channel's rule as the refusal. */
    @SuppressWarnings("unchecked")
    private static BigDecimal withinBounds(Map<String, Object> channel, BigDecimal amount) throws ServerStandIn.Failure {
        Map<String, Object> conf = (Map<String, Object>) channel.get("channelConfVO");
        ServerStandIn.positive(amount, "Please enter the amount");
        if (amount.compareTo(new BigDecimal((int) conf.get("minAmount"))) < 0 || amount.compareTo(new BigDecimal((int) conf.get("maxAmount"))) > 0) {
            throw new ServerStandIn.Failure(ServerStandIn.BAD_REQUEST, (String) conf.get("titleDescription"));
        }
        return amount;
    }

    /** The fee (a string) of a cash-out of withdrawAmount through the product's channel. */
    private Object fee(ServerStandIn.Request r) throws ServerStandIn.Failure {
        s.requireUser(r);
        JsonObject body = r.json();
        if (ServerStandIn.intOf(body, "productId", 0) != PRODUCT_ID && otherFees != null) {
            return otherFees.handle(r);
        }
        Map<String, Object> channel = channelOf(ServerStandIn.intOf(body, "productId", 0), ServerStandIn.str(body, "channelCode"));
        BigDecimal amount = withinBounds(channel, ServerStandIn.amountOf(ServerStandIn.str(body, "withdrawAmount")));
        return feeOf(channel, amount).toPlainString();
    }

    /**
     * The cash-out order: the channel's parameters all given (jsonParameter), the amount within bounds, the fee added;
     * answers the cashier's dialog data. Once paid it is the user's last record of the product and among the recent cash-outs.
     */
    @SuppressWarnings("unchecked")
    private Object create(ServerStandIn.Request r) throws ServerStandIn.Failure {
        ServerStandIn.User u = s.requireUser(r);
        JsonObject body = r.json();
        long productId = ServerStandIn.intOf(body, "productId", 0);
        String code = ServerStandIn.str(body, "channelCode");
        Map<String, Object> channel = channelOf(productId, code);
        BigDecimal amount = withinBounds(channel, ServerStandIn.amountOf(ServerStandIn.str(body, "amount")));
        JsonObject given;
        try {
            given = JsonParser.parseString(ServerStandIn.nz(ServerStandIn.str(body, "jsonParameter"))).getAsJsonObject();
        } catch (RuntimeException e) {
            given = new JsonObject();
        }
        for (Map<String, Object> p : (List<Map<String, Object>>) channel.get("sendParamVOList")) {
            if (ServerStandIn.isEmpty(ServerStandIn.str(given, (String) p.get("paramName")))) {
                throw new ServerStandIn.Failure(ServerStandIn.BAD_REQUEST, (String) p.get("note"));
            }
        }
        String title = (String) ((Map<String, Object>) channel.get("channelConfVO")).get("title");
        ServerStandIn.Order o = s.createOrder(u, null, amount, BUSINESS_TYPE, "WITHDRAW", "DragonPay cash-out to " + title);
        o.fee = feeOf(channel, amount);
        o.extra.put("productId", productId);
        o.extra.put("channelCode", code);
        o.extra.put("jsonParameter", given.toString());
        o.extra.put("cashOut", true);
        o.extra.put("productName", "DragonPay");
        o.extra.put("account", ServerStandIn.str(given, (String) ((List<Map<String, Object>>) channel.get("sendParamVOList")).get(0).get("paramName")));
        return CashierRoutes.payData(s, o);
    }

    /** LastOutDragon: the channel and parameters of the user's last paid DragonPay cash-out of the product (procId), or none. */
    private Object lastRecord(ServerStandIn.Request r) throws ServerStandIn.Failure {
        ServerStandIn.User u = s.requireUser(r);
        Map<String, Object> last = null;
        for (ServerStandIn.Order o : s.orders.values()) {
            if (BUSINESS_TYPE.equals(o.businessType) && o.payerId == u.id && "PAID".equals(o.status)
                    && String.valueOf(o.extra.get("productId")).equals(r.q("procId"))) {
                last = new LinkedHashMap<>();
                last.put("channelCode", o.extra.get("channelCode"));
                last.put("jsonParameter", o.extra.get("jsonParameter"));
            }
        }
        return last;
    }

    /** The web page of a DragonPay channel (procId: its code) the DragonPay web screens load: its terms and the cash-outs paid through it. */
    @SuppressWarnings("unchecked")
    private Object page(ServerStandIn.Request r) throws ServerStandIn.Failure {
        Map<String, Object> conf = (Map<String, Object>) channelOf(PRODUCT_ID, r.q("procId")).get("channelConfVO");
        int count = 0;
        BigDecimal total = BigDecimal.ZERO.setScale(2);
        for (ServerStandIn.Order o : s.orders.values()) {
            if (BUSINESS_TYPE.equals(o.businessType) && "PAID".equals(o.status) && conf.get("channelCode").equals(o.extra.get("channelCode"))) {
                count++;
                total = total.add(o.amount);
            }
        }
        return new ServerStandIn.Html("<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>DragonPay</title></head><body>"
                + "<h1>DragonPay: " + conf.get("title") + "</h1><p>" + conf.get("titleDescription") + "</p>"
                + "<p>Cash-outs paid through this channel: " + count + ", PHP " + total.toPlainString() + "</p></body></html>");
    }
}
