package com.mivevan.juancash.server;

import com.google.gson.JsonObject;

import java.math.BigDecimal;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The server stand-in's routes for scanning and paying by code (v3/qrcode/*, v1/qrcode/*), on {@link ServerStandIn}'s shared state.
 * A code reaches them as the stand-in issued it (a pay link's paycode), inside the QR Ph payload its picture holds
 * ({@link #qrPh}), or as the code parameter of a link (juancash://qrcode?code=...).
 */
public class QrCodeRoutes {

    private static final String GUID = "com.p2pqrpay";

    private final ServerStandIn s;

    QrCodeRoutes(ServerStandIn s) {
        this.s = s;
    }

    void register() {
        s.route("GET", "v3/qrcode/collection/info", this::collectionInfo);
        s.route("POST", "v3/qrcode/collection/create", this::collectionCreate);
        s.route("POST", "v1/qrcode/getReceiptQRcode", this::receiptQr);
        s.route("POST", "v3/qrcode/forward/verify", this::forwardVerify);
        s.route("GET", "v1/tradeDescription/listAllPayMethodRatesNew", this::rates);
        s.route("POST", "v1/trade/qRcodePay", this::qrCodePay);
        s.route("POST", "v3/instapay/qrcode/buildInstaPayQrcode", this::buildInstaPayQr);
    }

    /**
     * What the printed picture of an issued code holds: a QR Ph (EMVCo) payload whose merchant account
     * (tag 26, GUID com.p2pqrpay) carries the code as merchant id (03), with the owner's name and the CRC.
     */
    public static String qrPh(ServerStandIn.QrCode q, String ownerName) {
        StringBuilder b = new StringBuilder(tlv("00", "01")).append(tlv("01", q.amount == null ? "11" : "12"))
                .append(tlv("26", tlv("00", GUID) + tlv("03", q.code)))
                .append(tlv("52", "6016")).append(tlv("53", "608"));
        if (q.amount != null) {
            b.append(tlv("54", q.amount.toPlainString()));
        }
        String name = ownerName.length() > 25 ? ownerName.substring(0, 25) : ownerName;
        b.append(tlv("58", "PH")).append(tlv("59", name)).append("6304");
        return b.append(crc(b.toString())).toString();
    }

    private static String tlv(String tag, String value) {
        return tag + String.format("%02d", value.length()) + value;
    }

    /** CRC-16/CCITT-FALSE of the payload up to and with "6304", as four upper-case hex digits. */
    private static String crc(String data) {
        int crc = 0xFFFF;
        for (byte x : data.getBytes(StandardCharsets.UTF_8)) {
            crc ^= (x & 0xFF) << 8;
            for (int i = 0; i < 8; i++) {
                crc = (crc & 0x8000) != 0 ? (crc << 1) ^ 0x1021 : crc << 1;
            }
        }
        return String.format("%04X", crc & 0xFFFF);
    }

    /** The issued code a scanned text, a link or a pay link's paycode names; unknown or broken ones are refused. */
    private ServerStandIn.QrCode codeOf(String content) throws ServerStandIn.Failure {
        String text = ServerStandIn.nz(content).trim();
        if (text.startsWith("000201")) {
            int end = text.length() - 4;
            if (end < 4 || !text.startsWith("6304", end - 4) || !crc(text.substring(0, end)).equals(text.substring(end))) {
                throw new ServerStandIn.Failure(ServerStandIn.NOT_FOUND, "Invalid QR code");
            }
            Map<String, String> top = fields(text.substring(0, end - 4));
            Map<String, String> account = top.containsKey("26") ? fields(top.get("26")) : new LinkedHashMap<>();
            return s.qr(GUID.equals(account.get("00")) ? account.get("03") : null);
        }
        int at = text.indexOf("code=");
        if (at >= 0) {
            String code = text.substring(at + 5);
            return s.qr(code.contains("&") ? code.substring(0, code.indexOf('&')) : code);
        }
        return s.qr(text);
    }

    /** The tag -> value fields of an EMVCo payload (two-digit tag, two-digit length); a broken one is refused. */
    private static Map<String, String> fields(String payload) throws ServerStandIn.Failure {
        Map<String, String> m = new LinkedHashMap<>();
        try {
            for (int i = 0; i < payload.length(); ) {
                int len = Integer.parseInt(payload.substring(i + 2, i + 4));
                m.put(payload.substring(i, i + 2), payload.substring(i + 4, i + 4 + len));
                i += 4 + len;
            }
        } catch (RuntimeException e) {
            throw new ServerStandIn.Failure(ServerStandIn.NOT_FOUND, "Invalid QR code");
        }
        return m;
    }

    /** The code's owner, who must still have a shop for a merchant code, and may not be the payer. */
    private ServerStandIn.User ownerOf(ServerStandIn.QrCode q, ServerStandIn.User payer) throws ServerStandIn.Failure {
        ServerStandIn.User owner = s.userById(q.ownerId);
        if (owner == null || ("MERCHANT".equals(q.kind) && !owner.hasShop)) {
            throw new ServerStandIn.Failure(ServerStandIn.NOT_FOUND, "The store QR code is not available");
        }
        if (owner.id == payer.id) {
            throw new ServerStandIn.Failure(ServerStandIn.BAD_REQUEST, "You cannot pay your own QR code");
        }
        return owner;
    }

    private static String nameOf(ServerStandIn.User u) {
        return u.hasShop && !ServerStandIn.isEmpty(u.shopName) ? u.shopName : u.fullName();
    }

    private static String businessOf(ServerStandIn.QrCode q) {
        return "MERCHANT".equals(q.kind) ? "MERCHANT_QR_CODE" : "PERSONAL_QR_CODE";
    }

    /** QrInfo: the owner the amount screen shows, a fixed amount, and the minimum spends of the payer's usable coupons. */
    private Object collectionInfo(ServerStandIn.Request r) throws ServerStandIn.Failure {
        ServerStandIn.User payer = s.requireUser(r);
        ServerStandIn.QrCode q = codeOf(r.q("code"));
        ServerStandIn.User owner = ownerOf(q, payer);
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("amount", q.amount == null ? 0 : q.amount.doubleValue());
        m.put("businessType", businessOf(q));
        List<String> coupons = new ArrayList<>();
        for (ServerStandIn.Coupon c : s.coupons) {
            if (c.ownerId != null && c.ownerId == payer.id && "UNUSED".equals(c.status) && c.expireTime > System.currentTimeMillis()
                    && (c.businessType == null || c.businessType.equals(businessOf(q)))) {
                coupons.add(c.minSpend.toPlainString());
            }
        }
        m.put("coupons", coupons);
        m.put("exchangeRate", 1);
        m.put("extendInfoList", new ArrayList<>());
        m.put("logo", owner.photoUrl);
        m.put("remark", q.description);
        m.put("roleId", owner.id);
        m.put("roleName", nameOf(owner));
        m.put("roleType", "MERCHANT".equals(q.kind) ? 2 : 1);
        m.put("roleTypeName", "MERCHANT".equals(q.kind) ? "Merchant" : "Personal");
        m.put("userServiceFee", 0);
        return m;
    }

    /** Creates the payer's order to the code's owner (with the payer's coupon the cashier applies) and answers what the cashier dialog reads. */
    private Object collectionCreate(ServerStandIn.Request r) throws ServerStandIn.Failure {
        ServerStandIn.User payer = s.requireUser(r);
        ServerStandIn.QrCode q = codeOf(r.q("code"));
        ServerStandIn.User owner = ownerOf(q, payer);
        BigDecimal amount = ServerStandIn.positive(q.amount != null ? q.amount : ServerStandIn.amountOf(r.q("amount")), "Please enter the amount");
        String business = ServerStandIn.isEmpty(r.q("business")) ? businessOf(q) : r.q("business");
        ServerStandIn.Order o = s.createOrder(payer, owner, amount, business, "CONSUME", "Pay to " + nameOf(owner));
        for (ServerStandIn.Coupon c : s.coupons) {
            if (c.code.equals(r.q("couponCode")) && c.ownerId != null && c.ownerId == payer.id) {
                o.couponId = c.id;
            }
        }
        o.extra.put("code", q.code);
        o.extra.put("description", r.q("description"));
        o.extra.put("extendInfo", r.q("extendInfo"));
        return CashierRoutes.payData(s, o);
    }

    /** QRcodeData of a juancash://qrcode link: type 0 a person's code, 2 a store's. */
    private Object receiptQr(ServerStandIn.Request r) throws ServerStandIn.Failure {
        ServerStandIn.User payer = s.requireUser(r);
        JsonObject body = r.json();
        ServerStandIn.QrCode q = codeOf(ServerStandIn.str(body, "url"));
        ServerStandIn.User owner = ownerOf(q, payer);
        return qrData(q, owner, "MERCHANT".equals(q.kind) ? 2 : 0, ServerStandIn.str(body, "url"));
    }

    /** QRcodeData of an issued code: its owner, amount and remarks, the type (0 a person's code, 2 a store's) and the url a payment names. */
    static Map<String, Object> qrData(ServerStandIn.QrCode q, ServerStandIn.User owner, int type, String url) {
        Map<String, Object> user = new LinkedHashMap<>();
        user.put("id", owner.id);
        user.put("firstName", ServerStandIn.nz(owner.firstName));
        user.put("middleName", ServerStandIn.nz(owner.middleName));
        user.put("lastName", ServerStandIn.nz(owner.lastName));
        user.put("suffix", ServerStandIn.nz(owner.suffix));
        user.put("fullName", owner.fullName());
        user.put("name", nameOf(owner));
        user.put("sex", owner.sex);
        user.put("validPhotoUrl", owner.photoUrl);
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("money", q.amount == null ? 0 : q.amount.doubleValue());
        m.put("remarks", q.description);
        m.put("uid", owner.id);
        m.put("storeId", owner.shopId == null ? 0 : owner.shopId);
        m.put("storeName", owner.shopName);
        m.put("type", type);
        m.put("user", user);
        m.put("userName", nameOf(owner));
        m.put("url", url);
        return m;
    }

    /** A forwarded collection link is answered back for the web screen once the code it names is known. */
    private Object forwardVerify(ServerStandIn.Request r) throws ServerStandIn.Failure {
        ownerOf(codeOf(r.q("content")), s.requireUser(r));
        return r.q("content");
    }

    /** The operator's exchange rates of the pay methods (RateDataNew). */
    private Object rates(ServerStandIn.Request r) throws ServerStandIn.Failure {
        s.requireUser(r);
        List<Map<String, Object>> list = new ArrayList<>();
        for (Catalog.Rate rate : s.catalog.rates) {
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("createTime", rate.createTime);
            m.put("payMethod", rate.payMethod);
            m.put("payMethodName", rate.payMethodName);
            m.put("rate", rate.rate);
            m.put("sceneType", rate.sceneType);
            m.put("sceneTypeName", rate.sceneTypeName);
            list.add(m);
        }
        return list;
    }

    /** Pays a scanned store or personal code from the balance behind the pay password; answers the payer's OrderData. */
    private Object qrCodePay(ServerStandIn.Request r) throws ServerStandIn.Failure {
        ServerStandIn.User payer = s.requireUser(r);
        JsonObject body = r.json();
        ServerStandIn.QrCode q = codeOf(ServerStandIn.str(body, "url"));
        ServerStandIn.User owner = ownerOf(q, payer);
        s.checkPayPassword(payer, ServerStandIn.str(body, "payPwd"));
        BigDecimal amount = ServerStandIn.positive(q.amount != null ? q.amount : ServerStandIn.amountOf(ServerStandIn.str(body, "money")), "Please enter the amount");
        ServerStandIn.Trade t = s.pay(payer, owner, amount, "CONSUME", "Pay to " + nameOf(owner)).get(0);
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("id", t.id);
        m.put("orderId", t.orderNo);
        m.put("money", amount.doubleValue());
        m.put("realMoney", amount.doubleValue());
        m.put("description", t.title);
        m.put("paySourceShow", t.title);
        m.put("payStatus", t.status);
        m.put("payStatusShow", "Success");
        m.put("creationTime", String.valueOf(t.time));
        m.put("paymentTime", String.valueOf(t.time));
        m.put("uid", payer.id);
        m.put("targetUid", owner.id);
        m.put("userNewMoney", payer.balance.doubleValue());
        m.put("supplement", body.has("supplement") ? s.gson.fromJson(body.get("supplement"), Map.class) : new LinkedHashMap<>());
        return m;
    }

    /**
     * The user's collection code as InstaQrData: P2P a personal code, P2M the user's store code; without an amount
     * (STATIC) the owner's one static code, with one (DYNAMIC) a new code for that amount and remark. url is its QR Ph text.
     */
    private Object buildInstaPayQr(ServerStandIn.Request r) throws ServerStandIn.Failure {
        ServerStandIn.User owner = s.requireUser(r);
        JsonObject body = r.json();
        String kind = "P2M".equals(ServerStandIn.str(body, "codeType")) ? "MERCHANT" : "PERSONAL";
        if ("MERCHANT".equals(kind) && !owner.hasShop) {
            throw new ServerStandIn.Failure(ServerStandIn.NOT_FOUND, "The store QR code is not available");
        }
        BigDecimal amount = null;
        if (!ServerStandIn.isEmpty(ServerStandIn.str(body, "amount"))) {
            amount = ServerStandIn.positive(ServerStandIn.amountOf(ServerStandIn.str(body, "amount")), "Please enter the amount");
        }
        ServerStandIn.QrCode q = amount == null ? s.staticCode(owner, kind) : s.issueQr(owner, kind, amount);
        if (q.description == null) {
            q.description = ServerStandIn.str(body, "remarks");
        }
        String name = "MERCHANT".equals(kind) ? nameOf(owner) : owner.fullName();
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("url", qrPh(q, name));
        m.put("money", q.amount == null ? null : q.amount.doubleValue());
        m.put("remarks", q.description);
        m.put("type", "MERCHANT".equals(kind) ? 2 : 0);
        m.put("uid", owner.id);
        m.put("userName", name);
        m.put("storeId", owner.shopId);
        m.put("storeName", owner.shopName);
        return m;
    }
}
