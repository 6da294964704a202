package com.mivevan.juancash.server;

import com.google.gson.JsonObject;

import java.math.BigDecimal;
import java.math.BigInteger;
import java.math.RoundingMode;
import java.nio.charset.StandardCharsets;
import java.util.Calendar;
import java.util.LinkedHashMap;
import java.util.Map;

/** The server stand-in's routes for cardless ATM cash-out (v3/withdraw/atm/create...) and cash-out at a partner store, on {@link ServerStandIn}'s shared state. */
public class AtmRoutes {

    /** The ATM cash-out fee: 1 % of the amount, at least 15. */
    static final BigDecimal FEE_RATE = new BigDecimal("0.01"), FEE_MIN = new BigDecimal("15.00");
    static final String BUSINESS_TYPE = "ATM_WITHDRAW";
    private static final String[] RECIPIENT = {"recipientFirstName", "recipientMiddleName", "recipientLastName",
            "recipientMobile", "recipientEmail", "purpose"};

    private final ServerStandIn s;

    AtmRoutes(ServerStandIn s) {
        this.s = s;
    }

    void register() {
        s.route("GET", "v3/withdraw/getLastTransferATMOrder", this::lastOrder);
        s.route("POST", "v1/juancash/withdraw/getATMFee", this::fee);
        s.route("POST", "v3/withdraw/atm/create", this::create);
        s.route("POST", "v1/qrcode/getReceiptQRcodeByCodeId", this::storeCode);
    }

    static BigDecimal feeOf(BigDecimal amount) {
        return amount.multiply(FEE_RATE).setScale(2, RoundingMode.HALF_UP).max(FEE_MIN);
    }

    /** The recipient of the user's last paid ATM cash-out (AtmWithdrawX), or null before the first. */
    private Object lastOrder(ServerStandIn.Request r) throws ServerStandIn.Failure {
        ServerStandIn.User u = s.requireUser(r);
        Map<String, Object> last = null;
        synchronized (s) {
            for (ServerStandIn.Order o : s.orders.values()) {
                if (BUSINESS_TYPE.equals(o.businessType) && o.payerId == u.id && "PAID".equals(o.status)) {
                    last = new LinkedHashMap<>();
                    for (String name : RECIPIENT) {
                        last.put(name, o.extra.get(name));
                    }
                    last.put("tranamount", o.amount.intValue());
                }
            }
        }
        return last;
    }

    /** The fee of an ATM cash-out of withdrawAmount, as text. */
    private Object fee(ServerStandIn.Request r) throws ServerStandIn.Failure {
        s.requireUser(r);
        BigDecimal amount = ServerStandIn.positive(ServerStandIn.amountOf(ServerStandIn.str(r.json(), "withdrawAmount")), "Please enter the amount");
        return feeOf(amount).toPlainString();
    }

    /**
     * AtmWithdrawX: the user's ATM cash-out order (amount + fee) for the cashier to pay, within the operator's limits
     * (TransferRoutes: multiples of 100 from ATM_MIN to ATM_MAX, at most ATM_MONTH_MAX paid in a calendar month).
     */
    private Object create(ServerStandIn.Request r) throws ServerStandIn.Failure {
        ServerStandIn.User u = s.requireUser(r);
        JsonObject body = r.json();
        for (String name : new String[]{"recipientFirstName", "recipientLastName", "recipientMobile"}) {
            if (ServerStandIn.isEmpty(ServerStandIn.str(body, name))) {
                throw new ServerStandIn.Failure(ServerStandIn.BAD_REQUEST, "Please fill in the recipient's name and mobile number");
            }
        }
        BigDecimal amount = ServerStandIn.amountOf(ServerStandIn.str(body, "tranamount"));
        if (amount.remainder(new BigDecimal(100)).signum() != 0 || amount.doubleValue() < TransferRoutes.ATM_MIN
                || amount.doubleValue() > TransferRoutes.ATM_MAX) {
            throw new ServerStandIn.Failure(ServerStandIn.BAD_REQUEST, String.format("The amount must be a multiple of 100 from %d to %d",
                    (int) TransferRoutes.ATM_MIN, (int) TransferRoutes.ATM_MAX));
        }
        if (paidThisMonth(u).add(amount).doubleValue() > TransferRoutes.ATM_MONTH_MAX) {
            throw new ServerStandIn.Failure(ServerStandIn.BAD_REQUEST, String.format("You can cash out at most %d a month at ATMs",
                    (int) TransferRoutes.ATM_MONTH_MAX));
        }
        ServerStandIn.Order o = s.createOrder(u, null, amount, BUSINESS_TYPE, "WITHDRAW", "Cardless ATM cash-out");
        o.fee = feeOf(amount);
        for (String name : RECIPIENT) {
            o.extra.put(name, ServerStandIn.str(body, name));
        }
        o.extra.put("receiveName", ServerStandIn.str(body, "recipientFirstName") + " " + ServerStandIn.str(body, "recipientLastName"));
        o.extra.put("receiveAccount", ServerStandIn.str(body, "recipientMobile"));
        return CashierRoutes.payData(s, o);
    }

    private BigDecimal paidThisMonth(ServerStandIn.User u) {
        Calendar start = Calendar.getInstance();
        start.set(Calendar.DAY_OF_MONTH, 1);
        start.set(Calendar.HOUR_OF_DAY, 0);
        start.set(Calendar.MINUTE, 0);
        start.set(Calendar.SECOND, 0);
        BigDecimal sum = BigDecimal.ZERO;
        synchronized (s) {
            for (ServerStandIn.Order o : s.orders.values()) {
                if (BUSINESS_TYPE.equals(o.businessType) && o.payerId == u.id && "PAID".equals(o.status)
                        && o.createTime >= start.getTimeInMillis()) {
                    sum = sum.add(o.amount);
                }
            }
        }
        return sum;
    }

    /** The number a partner store's code is keyed in or scanned by (the "serviceCode=" of its QR text). */
    public static long codeId(ServerStandIn.QrCode q) {
        return new BigInteger(1, q.code.getBytes(StandardCharsets.UTF_8)).mod(BigInteger.valueOf(9_000_000_000L)).longValue() + 1_000_000_000L;
    }

    /** The text of a partner store's code as its QR shows it. */
    public static String storeQr(ServerStandIn.QrCode q) {
        return "juancash://store?serviceCode=" + codeId(q);
    }

    /** QRcodeData of the partner store's code that codeId names (the store's shop and the amount it set); url is what v1/trade/qRcodePay pays. */
    private Object storeCode(ServerStandIn.Request r) throws ServerStandIn.Failure {
        ServerStandIn.User payer = s.requireUser(r);
        long codeId = r.json().has("codeId") ? r.json().get("codeId").getAsLong() : 0;
        ServerStandIn.QrCode q = null;
        synchronized (s) {
            for (ServerStandIn.QrCode c : s.qrCodes.values()) {
                if ("MERCHANT".equals(c.kind) && codeId(c) == codeId) {
                    q = c;
                }
            }
        }
        if (q == null) {
            throw new ServerStandIn.Failure(ServerStandIn.NOT_FOUND, "Invalid QR code");
        }
        ServerStandIn.User store = s.userById(q.ownerId);
        if (store == null || !store.hasShop) {
            throw new ServerStandIn.Failure(ServerStandIn.NOT_FOUND, "The store QR code is not available");
        }
        if (store.id == payer.id) {
            throw new ServerStandIn.Failure(ServerStandIn.BAD_REQUEST, "You cannot pay your own QR code");
        }
        return QrCodeRoutes.qrData(q, store, 2, q.code);
    }
}
