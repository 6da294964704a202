package com.mivevan.juancash.server;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.math.BigDecimal;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import javax.crypto.Cipher;
import javax.imageio.ImageIO;

/**
 * Stands in for the app's own API server, which cannot be had: a JDK HTTP server on 127.0.0.1 with
 * in-memory state (users, SMS codes, tokens, balances, pay passwords, messages) and the operator's
 * {@link Catalog}. Every reply is the envelope the app's Result parses: code 0 and success true on
 * success, another code with desc (and a dialogBox the app shows) on failure, 201 for an unknown token.
 * Tests start it, point BaseApp.baseUrl at {@link #start()}'s URL, and read SMS codes with {@link #lastCode}.
 */
public class ServerStandIn {

    public static final int OK = 0;
    public static final int TOKEN_EXPIRED = 201;
    public static final int PAY_PWD_WRONG = 301;
    public static final int BAD_REQUEST = 1001;
    public static final int CODE_EXPIRED = 1002;
    public static final int CODE_WRONG = 1003;
    public static final int PAY_PWD_SET = 1005;
    public static final int PAY_PWD_UNSET = 1006;
    public static final int NOT_FOUND = 1404;
    public static final int BALANCE_SHORT = 1010;

    private static final long CODE_LIFETIME_MS = 5 * 60 * 1000;
    private static final int PAY_PWD_MAX_ERRORS = 5;

    /** A wallet user, with the account part the app keeps as accountVO. */
    public static class User {
        public long id;
        public String mobile;
        public String mobilePrefix;
        public int userType;
        public long regTime;
        public String regSource;
        /** The nickname the app sends and reads as name. */
        public String nick;
        public String firstName;
        public String middleName;
        public String lastName;
        public String suffix;
        public String email;
        public String country;
        public Long birthDay;
        public String permanentAddress;
        public int sex;
        public String quickPwd;
        public String token;
        public String salt;
        public int level;
        /** What user info reads and jobs change: agent and invite code, shop and its certification, photo. */
        public boolean agent;
        public double agentNeedMoney;
        public String inviteCode;
        public String invitedBy;
        public boolean hasShop;
        public Long shopId;
        public String shopName;
        public int certificationStatus;
        public String photoUrl;
        public int photoState;
        public BigDecimal balance = BigDecimal.ZERO.setScale(2);
        public String payPwdHash;
        public long payPwdErrors;
        public final List<Map<String, Object>> messages = new ArrayList<>();
        public final List<Map<String, Object>> urgentMessages = new ArrayList<>();
        /** Red packets received and not yet shown to the user (ReceivePacket beans). */
        public final List<Map<String, Object>> unplayedPackets = new ArrayList<>();

        public String fullName() {
            if (isEmpty(firstName) && isEmpty(lastName)) {
                return "";
            }
            StringBuilder b = new StringBuilder(nz(firstName));
            if (!isEmpty(middleName)) {
                b.append(' ').append(middleName);
            }
            b.append(' ').append(nz(lastName));
            if (!isEmpty(suffix)) {
                b.append(' ').append(suffix);
            }
            return b.toString().trim();
        }
    }

    private static class SmsCode {
        final String code;
        final long issuedAt;

        SmsCode(String code, long issuedAt) {
            this.code = code;
            this.issuedAt = issuedAt;
        }
    }

    interface Handler {
        Object handle(Request r) throws Failure;
    }

    /** What a handler answers for a web page the app loads: served as the page itself, not in the envelope. */
    static final class Html {
        final String text;

        Html(String text) {
            this.text = text;
        }
    }

    /** A business failure: answered as HTTP 200 with success false. */
    static class Failure extends Exception {
        final int code;

        Failure(int code, String message) {
            super(message);
            this.code = code;
        }
    }

    /** One part of a multipart body: a form field or an uploaded file. */
    static class Part {
        String name;
        String filename;
        String contentType;
        byte[] data;

        String text() {
            return new String(data, StandardCharsets.UTF_8);
        }
    }

    static class Request {
        String method;
        String path;
        Map<String, String> query = new HashMap<>();
        Map<String, String> headers = new HashMap<>();
        String body;
        byte[] raw;

        String q(String name) {
            return query.get(name);
        }

        /** A field of an application/x-www-form-urlencoded body (where a password travels, out of the URL), or null. */
        String field(String name) throws Failure {
            try {
                for (String pair : nz(body).split("&")) {
                    int eq = pair.indexOf('=');
                    if (eq > 0 && URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8).equals(name)) {
                        return URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8);
                    }
                }
            } catch (IllegalArgumentException e) {
                throw new Failure(BAD_REQUEST, "The form could not be read");
            }
            return null;
        }

        /** The parts of a multipart/form-data body by name (a repeated name keeps its first part). */
        Map<String, Part> multipart() throws Failure {
            Map<String, Part> byName = new LinkedHashMap<>();
            for (Part p : parts()) {
                byName.putIfAbsent(p.name, p);
            }
            return byName;
        }

        /** The parts of a multipart/form-data body in order. */
        List<Part> parts() throws Failure {
            String type = headers.getOrDefault("content-type", "");
            int at = type.indexOf("boundary=");
            if (at < 0) {
                throw new Failure(BAD_REQUEST, "The request is not multipart");
            }
            byte[] boundary = ("--" + type.substring(at + 9).replace("\"", "").split(";")[0].trim())
                    .getBytes(StandardCharsets.ISO_8859_1);
            List<Part> parts = new ArrayList<>();
            int pos = indexOf(raw, boundary, 0);
            while (pos >= 0) {
                int start = pos + boundary.length + 2;
                int next = indexOf(raw, boundary, start);
                if (next < 0 || start >= raw.length) {
                    break;
                }
                int headEnd = indexOf(raw, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
                Part p = new Part();
                for (String line : new String(raw, start, headEnd - start, StandardCharsets.UTF_8).split("\r\n")) {
                    String lower = line.toLowerCase();
                    if (lower.startsWith("content-disposition:")) {
                        p.name = param(line, "name");
                        p.filename = param(line, "filename");
                    } else if (lower.startsWith("content-type:")) {
                        p.contentType = line.substring(13).trim();
                    }
                }
                p.data = java.util.Arrays.copyOfRange(raw, headEnd + 4, next - 2);
                parts.add(p);
                pos = next;
            }
            return parts;
        }

        private static String param(String header, String name) {
            java.util.regex.Matcher m = java.util.regex.Pattern.compile("[; ]" + name + "=\"([^\"]*)\"").matcher(header);
            return m.find() ? m.group(1) : null;
        }

        private static int indexOf(byte[] data, byte[] pattern, int from) {
            outer:
            for (int i = Math.max(0, from); i <= data.length - pattern.length; i++) {
                for (int j = 0; j < pattern.length; j++) {
                    if (data[i + j] != pattern[j]) {
                        continue outer;
                    }
                }
                return i;
            }
            return -1;
        }

        JsonObject json() throws Failure {
            try {
                JsonElement e = JsonParser.parseString(body == null || body.isEmpty() ? "{}" : body);
                if (e.isJsonObject()) {
                    return e.getAsJsonObject();
                }
            } catch (RuntimeException ignored) {
                // answered below
            }
            throw new Failure(BAD_REQUEST, "The request body is not a JSON object");
        }
    }

    final Gson gson = new Gson();
    final SecureRandom random = new SecureRandom();
    private final Map<String, Handler> routes = new HashMap<>();
    private final Map<String, User> usersByMobile = new LinkedHashMap<>();
    private final Map<String, User> usersByToken = new HashMap<>();
    private final Map<String, SmsCode> codes = new HashMap<>();
    private final RecoverRoutes recover = new RecoverRoutes(this);
    private final Map<Integer, Set<Long>> articleLikes = new HashMap<>();
    private final KeyPair keyPair;
    private long nextUserId = 10001;
    private long nextMessageId = 1;
    private static ServerStandIn shared;
    private HttpServer server;
    private ExecutorService executor;
    private String baseUrl;

    /** The configuration; tests may add pages, ads, releases... before or after start. */
    public final Catalog catalog;
    private final BankCardRoutes bankCards = new BankCardRoutes(this);
    private VerifyRoutes verify;
    private final SlipRoutes slips = new SlipRoutes(this);
    private final ShopRoutes shops = new ShopRoutes(this);
    final ShopDocumentRoutes shopDocuments = new ShopDocumentRoutes(this);
    private final RechargeCardRoutes rechargeCards = new RechargeCardRoutes(this);

    public ServerStandIn() {
        this(Catalog.standard());
    }

    public ServerStandIn(Catalog catalog) {
        this.catalog = catalog;
        try {
            KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
            generator.initialize(2048, random);
            keyPair = generator.generateKeyPair();
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
        route("POST", "v1/user/loginSms", this::sendSms);
        route("POST", "v1/user/loginOrRegister", this::loginOrRegister);
        route("GET", "v1/user/info", this::getUserInfo);
        route("POST", "v1/user/info", this::putUserInfo);
        route("POST", "v1/user/initPayPwd", this::initPayPwd);
        route("POST", "v1/user/checkPayPwd", this::checkPayPwd);
        route("POST", "v1/user/updatePayPwd", this::updatePayPwd);
        route("POST", "v1/user/quickPwd", this::setQuickPwd);
        route("POST", "v1/user/logout", this::logout);
        route("GET", "v1/version/getVersion", this::getVersion);
        route("POST", "v3/page/getPageByType", this::getPagesByType);
        route("GET", "v1/advertising/getAdvertisingPageListNew", this::getAdsByType);
        route("GET", "v1/advertising/getAdvertisingPag", this::getPopupAd);
        route("POST", "v1/client/findArticleInfoList", this::getArticles);
        route("POST", "v1/client/likeOrCancleArticleInfo", this::likeArticle);
        route("POST", "v1/message/pageMessageRecord", this::msgRecord);
        route("POST", "v1/message/getUrgentMessage", this::getUrgentMessage);
        route("GET", "v3/applet/detail", this::getApplet);
        route("GET", "v2/applicationCenter/getNewProjectPhoneDataALL", this::getPhoneApplies);
        route("GET", "v1/applicationCenter/getPhoneCode", this::getPhoneCode);
        route("POST", "v1/redbag/listMyRedBag", this::listMyRedBag);
        route("POST", "v1/upload/manyImages", this::uploadMany);
        route("POST", "v1/upload/images", this::uploadOne);
        new CashierRoutes(this).register();
        new TradeRoutes(this).register();
        new QrCodeRoutes(this).register();
        new CouponRoutes(this).register();
        new TransferRoutes(this).register();
        new ContactRoutes(this).register();
        new EnvelopeRoutes(this).register();
        new BillRoutes(this).register();
        new LoadRoutes(this).register();
        new CashOutRoutes(this).register();
        new DragonPayRoutes(this).register();
        new AtmRoutes(this).register();
        bankCards.register();
        (verify = new VerifyRoutes(this)).register();
        recover.register();
        new AccountRoutes(this).register();
        new ProfileRoutes(this).register();
        new CashInRoutes(this).register();
        new CashInStoreRoutes(this).register();
        slips.register();
        rechargeCards.register();
        shops.register();
        shopDocuments.register();
        new MerchantRoutes(this).register();
        new AgentRoutes(this).register();
        new JuanCardRoutes(this).register();
        new WebRoutes(this).register();
        new MarketRoutes(this).register();
        new UpdateRoutes(this).register();
        new EmqRoutes(this).register();
        new EmqB2BRoutes(this).register();
        new GlobalRoutes(this).register();
    }

    void route(String method, String path, Handler handler) {
        routes.put(method + " /" + path, handler);
    }

    /** The handler routed for the method and path, or null: an area that answers part of a shared path hands the rest on to it. */
    Handler routed(String method, String path) {
        return routes.get(method + " /" + path);
    }

    /** Adds an area's key to the map that the handler routed for the method and path answers. */
    void addToAnswer(String method, String path, String key, Object value) {
        Handler routed = routed(method, path);
        route(method, path, r -> {
            @SuppressWarnings("unchecked")
            Map<String, Object> m = (Map<String, Object>) routed.handle(r);
            m.put(key, value);
            return m;
        });
    }

    // ---- life cycle -------------------------------------------------------------------------

    /** Starts on a free port of 127.0.0.1 and returns the base URL, e.g. http://127.0.0.1:40123/ */
    public synchronized String start() throws IOException {
        if (server != null) {
            return baseUrl;
        }
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", this::exchange);
        executor = Executors.newFixedThreadPool(4);
        server.setExecutor(executor);
        server.start();
        baseUrl = "http://127.0.0.1:" + server.getAddress().getPort() + "/";
        log("listening on " + baseUrl);
        return baseUrl;
    }

    /**
     * One server for every test of this class loader, started on first use. The app's Retrofit
     * services are cached on first use (NetServiceFactory), so one base URL per run keeps them right.
     */
    public static synchronized ServerStandIn shared() throws IOException {
        if (shared == null) {
            shared = new ServerStandIn();
            shared.start();
        }
        return shared;
    }

    /** Forgets every user, code and token; the catalog stays. */
    public synchronized void reset() {
        usersByMobile.clear();
        usersByToken.clear();
        codes.clear();
        articleLikes.clear();
        trades.clear();
        orders.clear();
        qrCodes.clear();
        coupons.clear();
        files.clear();
        bankCards.reset();
        shops.reset();
        shopDocuments.reset();
        rechargeCards.reset();
    }

    public synchronized void stop() {
        if (server != null) {
            server.stop(0);
            executor.shutdownNow();
            server = null;
            log("stopped");
        }
    }

    public String baseUrl() {
        return baseUrl;
    }

    // ---- what tests read and set --------------------------------------------------------------

    /** The last SMS code issued for the mobile number as the app sent it (prefix + number), or null. */
    public synchronized String lastCode(String mobile) {
        SmsCode c = codes.get(mobile);
        return c == null ? null : c.code;
    }

    public synchronized User user(String mobile) {
        return usersByMobile.get(mobile);
    }

    /** Adds money to a user's balance, as a cash-in would, and records the receipt message. */
    public synchronized void credit(String mobile, String amount) {
        User u = usersByMobile.get(mobile);
        if (u == null) {
            throw new IllegalArgumentException("no user " + mobile);
        }
        record(u, true, money(amount), "RECHARGE", "Cash in", null);
    }

    /** The URLs of the photos of a shop's application documents the stand-in holds. */
    public synchronized List<String> shopDocumentPhotos(long shopId) {
        return shopDocuments.photoUrls(shopId);
    }

    /** Operator: hands out a recharge card of the amount; its number and password recharge a balance once. */
    public synchronized RechargeCardRoutes.Card issueRechargeCard(String amount) {
        return rechargeCards.issue(null, money(amount), null);
    }

    /** Operator: WeChat Pay's notice that the card order (its businessId) was paid: the card is issued to the buyer. */
    public synchronized void weChatPaid(String businessId) throws Failure {
        rechargeCards.weChatPaid(businessId);
    }

    /** One page of the rows (page numbers from 1) as the app's page beans read it: the rows, the page, the page count and the total. */
    static Map<String, Object> page(List<?> all, int pageNum, int pageSize) {
        Map<String, Object> page = new LinkedHashMap<>();
        page.put("list", all.subList(Math.min(all.size(), (pageNum - 1) * pageSize), Math.min(all.size(), pageNum * pageSize)));
        page.put("pageNum", pageNum);
        page.put("pageCount", (all.size() + pageSize - 1) / pageSize);
        page.put("total", all.size());
        return page;
    }

    /** Moves an account to another mobile number (prefix + number, as log-in sends it); its token stays. */
    synchronized void changeMobile(User u, String mobile) throws Failure {
        if (usersByMobile.containsKey(mobile)) {
            throw new Failure(BAD_REQUEST, "This mobile number is already registered");
        }
        usersByMobile.remove(u.mobile);
        u.mobile = mobile;
        usersByMobile.put(mobile, u);
    }

    /** Operator: approves the pending application to recover the account of the lost number; the account moves to the new one. */
    public synchronized void approveRecovery(String lostMobile) throws Failure {
        recover.approve(lostMobile);
    }

    /** Operator: refuses the pending application to recover the lost number's account, with the reason the app shows. */
    public synchronized void refuseRecovery(String lostMobile, String reason) throws Failure {
        recover.refuse(lostMobile, reason);
    }

    /** Operator: approves the user's pending bank remittance slip: its amount is credited. */
    public synchronized void approveSlip(String mobile) throws Failure {
        slips.approve(mobile);
    }

    /** Operator: refuses the user's pending bank remittance slip, with the reason the app shows. */
    public synchronized void refuseSlip(String mobile, String reason) throws Failure {
        slips.refuse(mobile, reason);
    }

    /** Operator: a 7-Eleven or partner-store counter took the cash for the code: its owner is credited once. */
    public synchronized Trade markCodePaid(String code) throws Failure {
        return new CashInStoreRoutes(this).markPaid(code);
    }

    /** Removes the account and its token (a closed account). */
    synchronized void removeUser(User u) {
        usersByMobile.remove(u.mobile);
        if (u.token != null) {
            usersByToken.remove(u.token);
        }
        u.token = null;
    }

    /** Operator: approves the user's verification under review; the level rises to the one applied for. */
    public synchronized void approveVerification(String mobile) throws Failure {
        verify.approve(user(mobile));
    }

    /** Operator: refuses the user's verification under review with the reason the app shows. */
    public synchronized void refuseVerification(String mobile, String reason) throws Failure {
        verify.refuse(user(mobile), reason);
    }

    /** Operator: sets the user's level, as an approved verification does. */
    public synchronized void setLevel(String mobile, int level) {
        user(mobile).level = level;
    }

    /** What another wallet user's transfer does on the server: both balances move and both ledgers show it. */
    public synchronized List<Trade> transfer(User from, User to, String amount) throws Failure {
        return pay(from, to, money(amount), "TRANSFER", "Transfer");
    }

    /** What the app's shop form does for the user: a draft shop with the store's name (user info: certification 1). */
    public synchronized void createShop(User u, String storeName) throws Failure {
        JsonObject form = new JsonObject();
        form.addProperty("storeName", storeName);
        form.addProperty("contactNumber", u.mobile);
        form.addProperty("email", "shop" + u.id + "@example.com");
        form.addProperty("storeAddress", "Manila");
        shops.create(u, form);
    }

    /** What the application's submit does for the user: the draft shop goes to the operator's review (certification 2). */
    public synchronized void submitShop(User u) throws Failure {
        shops.submit(shops.shopOf(u));
    }

    /** Operator: the user's shop under review is approved (user info: certification 3). */
    public synchronized void approveShop(User u) throws Failure {
        shops.approve(u);
    }

    /** Operator: the user's shop under review is refused with the reason its failure screen shows (certification 4). */
    public synchronized void refuseShop(User u, String reason) throws Failure {
        shops.refuse(u, reason);
    }

    // ---- HTTP -------------------------------------------------------------------------------

    private void exchange(HttpExchange ex) throws IOException {
        Request r = new Request();
        r.method = ex.getRequestMethod();
        r.path = ex.getRequestURI().getRawPath().replaceAll("/+", "/");
        String rawQuery = ex.getRequestURI().getRawQuery();
        if (rawQuery != null) {
            for (String pair : rawQuery.split("&")) {
                int eq = pair.indexOf('=');
                String k = eq < 0 ? pair : pair.substring(0, eq);
                String v = eq < 0 ? "" : pair.substring(eq + 1);
                r.query.put(URLDecoder.decode(k, "UTF-8"), URLDecoder.decode(v, "UTF-8"));
            }
        }
        for (Map.Entry<String, List<String>> h : ex.getRequestHeaders().entrySet()) {
            r.headers.put(h.getKey().toLowerCase(), h.getValue().get(0));
        }
        try (InputStream in = ex.getRequestBody()) {
            r.raw = in.readAllBytes();
            r.body = new String(r.raw, StandardCharsets.UTF_8);
        }
        try {
            if ("GET".equals(r.method) && r.path.startsWith("/img/")) {
                send(ex, 200, "image/png", image(r.path));
                return;
            }
            if ("GET".equals(r.method) && r.path.startsWith("/applet/")) {
                byte[] zip = appletPackage(r.path);
                // A range asked for ("bytes=from-[to]", as the app's downloader asks to resume) is answered as a part.
                java.util.regex.Matcher range = java.util.regex.Pattern.compile("bytes=(\\d+)-(\\d*)").matcher(r.headers.getOrDefault("range", ""));
                int status = 200;
                if (range.matches() && Integer.parseInt(range.group(1)) < zip.length) {
                    int from = Integer.parseInt(range.group(1));
                    int to = range.group(2).isEmpty() ? zip.length - 1 : Math.min(Integer.parseInt(range.group(2)), zip.length - 1);
                    ex.getResponseHeaders().set("Content-Range", "bytes " + from + "-" + to + "/" + zip.length);
                    zip = java.util.Arrays.copyOfRange(zip, from, to + 1);
                    status = 206;
                }
                // The app's download reads the length as "Content-Length" (a device's header map is case-blind); this server
                // writes only "Content-length", so the spelling the app reads is added beside it.
                contentLengthAsTheAppReadsIt(ex, zip.length);
                send(ex, status, "application/zip", zip);
                return;
            }
            if ("GET".equals(r.method) && r.path.startsWith("/files/")) {
                StoredFile f = files.get(r.path.substring("/files/".length()));
                if (f == null) {
                    sendJson(ex, 404, envelope(NOT_FOUND, "No such file", null));
                } else {
                    send(ex, 200, f.contentType, f.data);
                }
                return;
            }
            if ("GET".equals(r.method) && r.path.startsWith("/article/") && r.path.length() > "/article/".length()) {
                send(ex, 200, "text/html;charset=UTF-8", articlePage(r.path));
                return;
            }
            Handler h = routes.get(r.method + " " + r.path);
            if (h == null) {
                log(r.method + " " + r.path + " -> 404 (no such endpoint)");
                sendJson(ex, 404, envelope(404, "No endpoint " + r.method + " " + r.path, null));
                return;
            }
            Object data;
            synchronized (this) {
                data = h.handle(r);
            }
            log(r.method + " " + r.path + " -> 0");
            if (data instanceof Html) {
                send(ex, 200, "text/html;charset=UTF-8", ((Html) data).text.getBytes(StandardCharsets.UTF_8));
                return;
            }
            sendJson(ex, 200, envelope(OK, "OK", data));
        } catch (Failure f) {
            log(r.method + " " + r.path + " -> " + f.code + " " + f.getMessage());
            sendJson(ex, 200, envelope(f.code, f.getMessage(), null));
        } catch (RuntimeException e) {
            log(r.method + " " + r.path + " -> 500 " + e);
            sendJson(ex, 500, envelope(500, "Server error", null));
        }
    }

    private Map<String, Object> envelope(int code, String desc, Object data) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("code", code);
        m.put("desc", desc);
        m.put("success", code == OK);
        if (code != OK && code != TOKEN_EXPIRED) {
            Map<String, Object> box = new LinkedHashMap<>();
            box.put("dialogBoxType", "PLAIN");
            box.put("msgType", "ERROR");
            box.put("msg", desc);
            m.put("dialogBox", box);
        }
        m.put("data", data);
        return m;
    }

    private void sendJson(HttpExchange ex, int status, Object body) throws IOException {
        send(ex, status, "application/json;charset=UTF-8", gson.toJson(body).getBytes(StandardCharsets.UTF_8));
    }

    private void send(HttpExchange ex, int status, String type, byte[] bytes) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
    }

    /** When the last request was answered (System.nanoTime), for a caller that waits for the app to fall quiet. */
    public static volatile long lastRequestAt;

    private static void log(String line) {
        lastRequestAt = System.nanoTime();
        System.out.println("[server] " + line);
    }

    // ---- users, codes and tokens ------------------------------------------------------------

    User requireUser(Request r) throws Failure {
        String token = r.headers.get("token");
        User u = token == null ? null : usersByToken.get(token);
        if (u == null) {
            throw new Failure(TOKEN_EXPIRED, "Your session has expired, please log in again");
        }
        return u;
    }

    static String mobileOf(JsonObject body) throws Failure {
        String mobile = str(body, "mobile");
        if (mobile == null || !mobile.matches("\\d{7,15}")) {
            throw new Failure(BAD_REQUEST, "Please enter a valid mobile number");
        }
        return mobile;
    }

    /** Issues a fresh 6-digit code for the number and "sends" it: the server's log is the SMS. */
    private Object sendSms(Request r) throws Failure {
        issueCode(mobileOf(r.json()));
        return "The verification code has been sent";
    }

    /** A fresh 6-digit code for the number (read back by {@link #lastCode}); the server's log is the SMS. */
    synchronized void issueCode(String mobile) {
        String code = String.format("%06d", random.nextInt(1000000));
        codes.put(mobile, new SmsCode(code, System.currentTimeMillis()));
        System.out.println("SMS code for " + mobile + ": " + code);
    }

    /** Refuses a code that is not the number's last one or has expired; a used-up code is forgotten. */
    synchronized void checkCode(String mobile, String code, boolean useUp) throws Failure {
        SmsCode sent = codes.get(mobile);
        if (sent == null || System.currentTimeMillis() - sent.issuedAt > CODE_LIFETIME_MS) {
            throw new Failure(CODE_EXPIRED, "The verification code has expired, please get a new one");
        }
        if (!sent.code.equals(code)) {
            throw new Failure(CODE_WRONG, "Wrong verification code");
        }
        if (useUp) {
            codes.remove(mobile);
        }
    }

    private Object loginOrRegister(Request r) throws Failure {
        JsonObject body = r.json();
        String mobile = mobileOf(body);
        checkCode(mobile, str(body, "code"), true);
        User u = usersByMobile.get(mobile);
        if (u == null) {
            u = new User();
            u.id = nextUserId++;
            u.mobile = mobile;
            u.mobilePrefix = str(body, "mobilePrefix");
            int type = body.has("userType") && !body.get("userType").isJsonNull() ? body.get("userType").getAsInt() : 1;
            u.userType = type == 2 ? 2 : 1;
            u.regSource = nz(str(body, "regSource"));
            u.regTime = System.currentTimeMillis();
            u.salt = hex(bytes(8));
            u.level = 1;
            usersByMobile.put(mobile, u);
            log("registered user " + u.id + " " + mobile);
        }
        if (u.token != null) {
            usersByToken.remove(u.token);
        }
        u.token = hex(bytes(16));
        usersByToken.put(u.token, u);
        return userData(u);
    }

    private Object getUserInfo(Request r) throws Failure {
        return userData(requireUser(r));
    }

    /** Updates the fields sent (the profile screens send one at a time; sex 0 is the app's unset int); a name sent is not left empty. */
    private Object putUserInfo(Request r) throws Failure {
        User u = requireUser(r);
        JsonObject b = r.json();
        String first = str(b, "firstName");
        String last = str(b, "lastName");
        if ((b.has("firstName") && isEmpty(first)) || (b.has("lastName") && isEmpty(last))) {
            throw new Failure(BAD_REQUEST, "First and last name are required");
        }
        String email = str(b, "email");
        if (!isEmpty(email) && !email.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+")) {
            throw new Failure(BAD_REQUEST, "Please enter a valid email address");
        }
        Long birthDay = null;
        String birth = str(b, "birthDay");
        if (!isEmpty(birth)) {
            if (birth.matches("\\d{9,}")) {
                birthDay = Long.parseLong(birth);
            } else {
                try {
                    birthDay = new SimpleDateFormat("yyyy-MM-dd").parse(birth).getTime();
                } catch (ParseException e) {
                    throw new Failure(BAD_REQUEST, "Please enter the birthday as yyyy-MM-dd");
                }
            }
            u.birthDay = birthDay;
        }
        if (b.has("name")) {
            u.nick = str(b, "name");
        }
        if (first != null) {
            u.firstName = first;
            u.middleName = nz(str(b, "middleName"));
            u.suffix = nz(str(b, "suffix"));
        }
        if (last != null) {
            u.lastName = last;
        }
        if (b.has("email")) {
            u.email = email;
        }
        if (b.has("country")) {
            u.country = str(b, "country");
        }
        if (b.has("permanentAddress")) {
            u.permanentAddress = str(b, "permanentAddress");
        }
        if (b.has("sex") && !b.get("sex").isJsonNull() && b.get("sex").getAsInt() != 0) {
            u.sex = b.get("sex").getAsInt();
        }
        return new LinkedHashMap<>();
    }

    // ---- pay password: the app sends PBKDF2(password, salt) inside JSON encrypted with pubKey ----

    JsonObject decrypt(String d) throws Failure {
        try {
            return JsonParser.parseString(decryptText(d)).getAsJsonObject();
        } catch (RuntimeException e) {
            throw new Failure(BAD_REQUEST, "The request could not be read");
        }
    }

    /** What the app encrypted with the user's pubKey (RSASignUtils.encryptByPublicKey). */
    String decryptText(String d) throws Failure {
        try {
            byte[] data = Base64.getDecoder().decode(d == null ? "" : d.replace(' ', '+'));
            Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
            cipher.init(Cipher.DECRYPT_MODE, keyPair.getPrivate());
            int block = 256;
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            for (int off = 0; off < data.length; off += block) {
                out.write(cipher.doFinal(data, off, Math.min(block, data.length - off)));
            }
            return out.toString("UTF-8");
        } catch (GeneralSecurityException | IOException | RuntimeException e) {
            throw new Failure(BAD_REQUEST, "The request could not be read");
        }
    }

    private static String pwdOf(JsonObject o, String name) throws Failure {
        String pwd = str(o, name);
        if (pwd == null || !pwd.matches("[0-9A-F]{32}")) {
            throw new Failure(BAD_REQUEST, "The request could not be read");
        }
        return pwd;
    }

    static String payHash(User u, String clientHash) {
        try {
            byte[] d = MessageDigest.getInstance("SHA-256").digest((u.salt + ":" + clientHash).getBytes(StandardCharsets.UTF_8));
            return hex(d);
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
    }

    void checkOldPwd(User u, String clientHash) throws Failure {
        if (u.payPwdHash == null) {
            throw new Failure(PAY_PWD_UNSET, "No payment password is set");
        }
        if (u.payPwdErrors >= PAY_PWD_MAX_ERRORS) {
            throw new Failure(PAY_PWD_WRONG, "Too many wrong payment passwords; reset your payment password");
        }
        if (!u.payPwdHash.equals(payHash(u, clientHash))) {
            u.payPwdErrors++;
            long left = PAY_PWD_MAX_ERRORS - u.payPwdErrors;
            throw new Failure(PAY_PWD_WRONG, "Wrong payment password, " + left + " attempt(s) left");
        }
        u.payPwdErrors = 0;
    }

    private Object initPayPwd(Request r) throws Failure {
        User u = requireUser(r);
        String pwd = pwdOf(decrypt(r.field("d")), "pwd");
        if (u.payPwdHash != null) {
            throw new Failure(PAY_PWD_SET, "The payment password is already set");
        }
        u.payPwdHash = payHash(u, pwd);
        u.payPwdErrors = 0;
        addMessage(u, "SAFETY_PAYMENT_PASSWORD", "Payment password", "Your payment password has been set.");
        return new LinkedHashMap<>();
    }

    private Object checkPayPwd(Request r) throws Failure {
        User u = requireUser(r);
        checkOldPwd(u, pwdOf(decrypt(r.field("d")), "pwd"));
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("banTime", 0);
        m.put("errorTimes", u.payPwdErrors);
        m.put("level", u.level);
        m.put("money", u.balance.doubleValue());
        m.put("pubKey", publicKey());
        m.put("savePayPwd", true);
        m.put("uid", u.id);
        m.put("banPay", false);
        return m;
    }

    private Object updatePayPwd(Request r) throws Failure {
        User u = requireUser(r);
        JsonObject o = decrypt(r.field("d"));
        String pwd = pwdOf(o, "pwd");
        checkOldPwd(u, pwdOf(o, "oldPwd"));
        u.payPwdHash = payHash(u, pwd);
        addMessage(u, "SAFETY_PAYMENT_PASSWORD", "Payment password", "Your payment password has been changed.");
        return new LinkedHashMap<>();
    }

    private Object setQuickPwd(Request r) throws Failure {
        User u = requireUser(r);
        u.quickPwd = str(r.json(), "qpwd");
        return "OK";
    }

    private Object logout(Request r) throws Failure {
        User u = requireUser(r);
        usersByToken.remove(u.token);
        u.token = null;
        return "OK";
    }

    String publicKey() {
        return Base64.getEncoder().encodeToString(keyPair.getPublic().getEncoded());
    }

    /** LoginOrRegisterData: userVO and accountVO. */
    Map<String, Object> userData(User u) {
        Map<String, Object> user = new LinkedHashMap<>();
        user.put("id", u.id);
        user.put("token", u.token);
        user.put("mobile", u.mobile);
        user.put("userType", u.userType);
        user.put("fullName", u.fullName());
        user.put("name", u.nick);
        user.put("firstName", nz(u.firstName));
        user.put("middleName", nz(u.middleName));
        user.put("lastName", nz(u.lastName));
        user.put("suffix", nz(u.suffix));
        user.put("email", u.email);
        user.put("country", u.country);
        user.put("birthDay", u.birthDay);
        user.put("permanentAddress", u.permanentAddress);
        user.put("sex", u.sex);
        user.put("quickPwd", u.quickPwd);
        user.put("regTime", u.regTime);
        user.put("regSource", u.regSource);
        user.put("photoUrl", u.photoUrl);
        user.put("validPhotoUrl", u.photoUrl);
        user.put("photoState", u.photoState);
        user.put("agent", u.agent);
        user.put("agentNeedMoney", u.agentNeedMoney);
        user.put("invideCode", u.inviteCode);
        user.put("inideCodeUrl", u.inviteCode == null ? null : baseUrl + "agent/invite?invitationCode=" + u.inviteCode);
        user.put("preRegisterInviteCode", u.invitedBy);
        user.put("hasShop", u.hasShop);
        user.put("certificationStatus", u.certificationStatus);
        user.put("accountCertifiedShopId", u.shopId);
        Map<String, Object> account = new LinkedHashMap<>();
        account.put("uid", u.id);
        account.put("money", u.balance.doubleValue());
        account.put("level", u.level);
        account.put("riskLevel", 0);
        account.put("errorTimes", u.payPwdErrors);
        account.put("pubKey", publicKey());
        account.put("salt", u.salt);
        account.put("savePayPwd", u.payPwdHash != null);
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("userVO", user);
        data.put("accountVO", account);
        return data;
    }

    public void addMessage(User u, String type, String title, String content) {
        addMessage(u, type, title, content, null);
    }

    /** A message of the user's list; extra is the JSON text NotifyAdapter parses for trade messages. */
    void addMessage(User u, String type, String title, String content, String extra) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("extra", extra);
        m.put("id", nextMessageId++);
        m.put("uid", u.id);
        m.put("tiltle", title);
        m.put("content", content);
        m.put("contentEn", content);
        m.put("type", type);
        m.put("creationTime", String.valueOf(System.currentTimeMillis()));
        u.messages.add(0, m);
    }

    // ---- home: version, pages, ads, articles, messages, applets, catalogs ----------------------

    /** The newest release of the type above the version the app runs, else the app's own version: no update. */
    private Object getVersion(Request r) throws Failure {
        int current = intQ(r, "versionCode", 0);
        int type = intQ(r, "type", 0);
        Catalog.Release best = null;
        for (Catalog.Release rel : catalog.releases) {
            if (rel.type == type && rel.versionCode > current && (best == null || rel.versionCode > best.versionCode)) {
                best = rel;
            }
        }
        Map<String, Object> m = new LinkedHashMap<>();
        if (best == null) {
            m.put("versionCode", current);
            m.put("updateType", 0);
            m.put("contents", new ArrayList<String>());
            return m;
        }
        m.put("id", catalog.releases.indexOf(best) + 1);
        m.put("versionName", best.versionName);
        m.put("versionCode", best.versionCode);
        m.put("updateType", best.updateType);
        m.put("downUrl", best.downUrl);
        m.put("createTime", best.createTime);
        m.put("effectiveTime", best.createTime);
        m.put("contents", best.contents);
        return m;
    }

    private Object getPagesByType(Request r) throws Failure {
        String type = r.q("pageType");
        String area = r.q("area");
        // The app sends its page version as "2.1" or "3"; pages that need a later one are left out.
        double version = Double.MAX_VALUE;
        String v = r.q("versionCode");
        if (v != null && v.matches("\\d+(\\.\\d+)?")) {
            version = Double.parseDouble(v);
        }
        // The pages of the type, in groups: a page's own group, else the type's name.
        Map<String, List<Map<String, Object>>> items = new LinkedHashMap<>();
        for (Catalog.Page p : catalog.pages) {
            if (!p.pageType.equals(type) || (p.area != null && !p.area.equals(area)) || p.minVersion > version) {
                continue;
            }
            String group = p.group != null ? p.group : catalog.groupNames.getOrDefault(type, type);
            items.computeIfAbsent(group, k -> new ArrayList<>()).add(pageItem(p, area, r.q("versionCode")));
        }
        List<Map<String, Object>> groups = new ArrayList<>();
        for (Map.Entry<String, List<Map<String, Object>>> e : items.entrySet()) {
            Map<String, Object> g = new LinkedHashMap<>();
            g.put("id", new ArrayList<>(catalog.groupNames.keySet()).indexOf(type) + 1 + groups.size() * 100);
            g.put("name", e.getKey());
            g.put("commonPageVOS", e.getValue());
            groups.add(g);
        }
        return groups;
    }

    /** A catalog page as the app's ConfigPages reads it. */
    Map<String, Object> pageItem(Catalog.Page p, String area, String versionCode) {
        Map<String, Object> vo = new LinkedHashMap<>();
        vo.put("androidPageName", p.androidPageName);
        vo.put("appletId", p.appletId);
        vo.put("minLevel", p.minLevel);
        vo.put("title", p.name);
        vo.put("url", ownUrl(p.url));
        Map<String, Object> params = new LinkedHashMap<>(p.params);
        if (params.get("url") instanceof String) {
            params.put("url", ownUrl((String) params.get("url")));
        }
        vo.put("pageParams", params);
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("id", p.id);
        m.put("name", p.name);
        m.put("icon", baseUrl + "img/page" + p.id + "-" + colourOf(p.name) + ".png");
        m.put("orderId", p.orderId);
        m.put("clientType", p.clientType);
        m.put("advertiseButtonText", p.buttonText);
        m.put("area", area);
        m.put("versionCode", versionCode);
        m.put("clienPageVO", vo);
        return m;
    }

    /** A url given as a path ("/...") is one of the stand-in's own pages: its full URL; any other as it is. */
    private String ownUrl(String url) {
        return url != null && url.startsWith("/") ? baseUrl + url.substring(1) : url;
    }

    private List<Catalog.Ad> liveAds(String key) {
        long now = System.currentTimeMillis();
        List<Catalog.Ad> list = new ArrayList<>();
        for (Catalog.Ad a : catalog.ads) {
            if (a.strKey.equals(key) && a.display && (a.endTime == 0 || a.endTime > now)) {
                list.add(a);
            }
        }
        list.sort(Comparator.comparingInt(a -> a.sequence));
        return list;
    }

    private Map<String, Object> adBean(Catalog.Ad a) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("id", a.id);
        m.put("strKey", a.strKey);
        m.put("name", a.name);
        m.put("content", a.content);
        m.put("image", baseUrl + "img/ad" + a.id + "-" + a.colour + ".png");
        m.put("sequence", a.sequence);
        m.put("display", a.display);
        m.put("endTime", a.endTime);
        m.put("commonPageVO", a.page == null ? null : pageItem(a.page, null, null));
        m.put("link", ownUrl(a.link));
        return m;
    }

    private Object getAdsByType(Request r) throws Failure {
        String key = r.q("strKey");
        int pageNum = Math.max(1, intQ(r, "pageNum", 1));
        int pageSize = Math.max(1, intQ(r, "pageSize", 20));
        List<Catalog.Ad> ads = liveAds(key);
        List<Map<String, Object>> list = new ArrayList<>();
        for (int i = (pageNum - 1) * pageSize; i < ads.size() && i < pageNum * pageSize; i++) {
            list.add(adBean(ads.get(i)));
        }
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("adSpaceName", catalog.adSpaceNames.getOrDefault(key, key));
        m.put("list", list);
        return m;
    }

    /** The home pop-up ad: the first live one of its slot, or none. */
    private Object getPopupAd(Request r) {
        List<Catalog.Ad> ads = liveAds("APP_HOME_POPUP_AD");
        return ads.isEmpty() ? null : adBean(ads.get(0));
    }

    private Object getArticles(Request r) throws Failure {
        JsonObject b = r.json();
        String key = nz(str(b, "strKey"));
        int pageNumber = Math.max(1, intOf(b, "pageNumber", 1));
        int pageSize = Math.max(1, intOf(b, "pageSize", 10));
        long userId = b.has("userId") && !b.get("userId").isJsonNull() ? b.get("userId").getAsLong() : 0;
        List<Catalog.Article> found = new ArrayList<>();
        for (Catalog.Article a : catalog.articles) {
            if (key.isEmpty() || a.strKey.equals(key)) {
                found.add(a);
            }
        }
        found.sort(Comparator.comparingInt(a -> a.sort));
        List<Map<String, Object>> elements = new ArrayList<>();
        for (int i = (pageNumber - 1) * pageSize; i < found.size() && i < pageNumber * pageSize; i++) {
            Catalog.Article a = found.get(i);
            Set<Long> likes = articleLikes.getOrDefault(a.id, new HashSet<>());
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("id", a.id);
            m.put("titleEn", a.titleEn);
            m.put("titleCn", a.titleCn);
            m.put("abstractEn", a.abstractEn);
            m.put("abstractCn", a.abstractCn);
            m.put("author", a.author);
            m.put("createTime", a.createTime);
            m.put("sort", a.sort);
            m.put("status", 1);
            m.put("typeId", a.strKey);
            m.put("isLike", likes.contains(userId));
            m.put("likeNum", likes.size());
            m.put("detailUrl", baseUrl + "article/" + a.id);
            elements.add(m);
        }
        Map<String, Object> page = new LinkedHashMap<>();
        page.put("elements", elements);
        page.put("numberOfElements", elements.size());
        Map<String, Object> typeDTO = new LinkedHashMap<>();
        typeDTO.put("name", catalog.articleTypeNames.getOrDefault(key, key));
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("page", page);
        m.put("typeDTO", typeDTO);
        return m;
    }

    /** The article's detail page (detailUrl). */
    private synchronized byte[] articlePage(String path) throws Failure {
        String id = path.substring("/article/".length());
        for (Catalog.Article a : catalog.articles) {
            if (String.valueOf(a.id).equals(id)) {
                String html = "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + a.titleEn + "</title></head><body><h1>"
                        + a.titleEn + "</h1><p>" + a.abstractEn + "</p><p>" + a.author + "</p></body></html>";
                return html.getBytes(StandardCharsets.UTF_8);
            }
        }
        throw new Failure(NOT_FOUND, "The article does not exist");
    }

    /** Likes the article for the user, or takes the like back when the user has liked it. */
    private Object likeArticle(Request r) throws Failure {
        JsonObject b = r.json();
        int id = intOf(b, "id", 0);
        long userId = b.has("userId") && !b.get("userId").isJsonNull() ? b.get("userId").getAsLong() : 0;
        boolean known = false;
        for (Catalog.Article a : catalog.articles) {
            known |= a.id == id;
        }
        if (!known) {
            throw new Failure(NOT_FOUND, "The article does not exist");
        }
        Set<Long> likes = articleLikes.computeIfAbsent(id, k -> new HashSet<>());
        if (!likes.remove(userId)) {
            likes.add(userId);
        }
        return "OK";
    }

    private Object msgRecord(Request r) throws Failure {
        User u = requireUser(r);
        int pageNum = Math.max(1, intQ(r, "pageNum", 1));
        int pageSize = Math.max(1, intQ(r, "pageSize", 20));
        List<Map<String, Object>> list = new ArrayList<>();
        for (int i = (pageNum - 1) * pageSize; i < u.messages.size() && i < pageNum * pageSize; i++) {
            list.add(u.messages.get(i));
        }
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("list", list);
        m.put("pageCount", (u.messages.size() + pageSize - 1) / pageSize);
        return m;
    }

    private Object getUrgentMessage(Request r) throws Failure {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("list", requireUser(r).urgentMessages);
        return m;
    }

    private Catalog.Applet applet(String appId) throws Failure {
        for (Catalog.Applet a : catalog.applets) {
            if (a.appId.equals(appId)) {
                return a;
            }
        }
        throw new Failure(NOT_FOUND, "The applet does not exist");
    }

    private Object getApplet(Request r) throws Failure {
        Catalog.Applet a = applet(r.q("id"));
        Map<String, Object> v = new LinkedHashMap<>();
        v.put("id", a.id);
        v.put("appletId", a.id);
        v.put("url", baseUrl + "applet/" + a.appId + "/" + a.versionNum + ".zip");
        v.put("versionNum", a.versionNum);
        v.put("version", a.version);
        v.put("versionDescribe", a.describe);
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("id", a.id);
        m.put("appId", a.appId);
        m.put("name", a.name);
        m.put("describe", a.describe);
        m.put("appDescribe", a.describe);
        m.put("organization", "Wallet");
        m.put("logoUrl", baseUrl + "img/applet" + a.id + "-" + colourOf(a.name) + ".png");
        m.put("type", 1);
        m.put("status", 1);
        m.put("minlevel", a.minLevel);
        m.put("appletVersionVo", v);
        return m;
    }

    @SuppressWarnings("unchecked")
    private static void contentLengthAsTheAppReadsIt(HttpExchange ex, int length) throws IOException {
        try {
            java.lang.reflect.Field f = sun.misc.Unsafe.class.getDeclaredField("theUnsafe");
            f.setAccessible(true);
            sun.misc.Unsafe unsafe = (sun.misc.Unsafe) f.get(null);
            Map<String, List<String>> raw = (Map<String, List<String>>) unsafe.getObject(ex.getResponseHeaders(),
                    unsafe.objectFieldOffset(com.sun.net.httpserver.Headers.class.getDeclaredField("map")));
            raw.put("Content-Length", java.util.Collections.singletonList(String.valueOf(length)));
        } catch (ReflectiveOperationException e) {
            throw new IOException(e);
        }
    }

    /** The applet's package: a zip holding dist/index.html, as the H5 tab unpacks it. */
    private synchronized byte[] appletPackage(String path) throws IOException, Failure {
        String[] parts = path.split("/");
        if (parts.length < 4) {
            throw new Failure(NOT_FOUND, "The applet does not exist");
        }
        Catalog.Applet a = applet(parts[2]);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(out)) {
            zip.putNextEntry(new ZipEntry("dist/index.html"));
            zip.write(a.indexHtml.getBytes(StandardCharsets.UTF_8));
            zip.closeEntry();
        }
        return out.toByteArray();
    }

    /** A plain one-colour placeholder; the colour is the last part of the name (/img/x-RRGGBB.png). */
    private static byte[] image(String path) throws IOException {
        String name = path.substring(path.lastIndexOf('/') + 1).replace(".png", "");
        int rgb = 0x808080;
        int dash = name.lastIndexOf('-');
        if (dash >= 0 && name.substring(dash + 1).matches("[0-9A-Fa-f]{6}")) {
            rgb = Integer.parseInt(name.substring(dash + 1), 16);
        }
        BufferedImage img = new BufferedImage(64, 32, BufferedImage.TYPE_INT_RGB);
        for (int y = 0; y < 32; y++) {
            for (int x = 0; x < 64; x++) {
                img.setRGB(x, y, rgb);
            }
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(img, "png", out);
        return out.toByteArray();
    }

    static String colourOf(String name) {
        return String.format("%06X", (name.hashCode() & 0x7F7F7F) + 0x404040);
    }

    /** Red packets received since the last call, each shown once; the app's call sends no token, so none then. */
    private Object listMyRedBag(Request r) {
        User u = r.headers.get("token") == null ? null : usersByToken.get(r.headers.get("token"));
        List<Map<String, Object>> list = new ArrayList<>();
        if (u != null) {
            list.addAll(u.unplayedPackets);
            u.unplayedPackets.clear();
        }
        return list;
    }

    private Object getPhoneApplies(Request r) throws Failure {
        requireUser(r);
        String item = nz(r.q("proItem"));
        Map<String, Map<String, List<Map<String, Object>>>> result = new LinkedHashMap<>();
        for (Catalog.PhoneProduct p : catalog.phoneProducts) {
            if (!item.equals("ALL") && !item.equals(p.carrier)) {
                continue;
            }
            Map<String, List<Map<String, Object>>> data = result.computeIfAbsent(p.carrier, k -> {
                Map<String, List<Map<String, Object>>> d = new LinkedHashMap<>();
                d.put("phoneCharge", new ArrayList<>());
                d.put("combo", new ArrayList<>());
                return d;
            });
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("id", p.id);
            m.put("amount", p.amount);
            m.put("description", p.description);
            m.put("payCode", p.payCode);
            m.put("proItem", p.carrier);
            m.put("serviceCharge", p.serviceCharge);
            m.put("flag", 1);
            data.get(p.combo ? "combo" : "phoneCharge").add(m);
        }
        return result;
    }

    private Object getPhoneCode(Request r) throws Failure {
        requireUser(r);
        return catalog.carrierPrefixes;
    }

    // ---- shared state of the area routes: ledger, orders, codes, coupons, files ----------------

    /** One line of a user's ledger: every money movement writes one for each side. */
    public static class Trade {
        public long id;
        /** The movement's number; both sides of one movement share it. */
        public String orderNo;
        public long uid;
        /** RECHARGE, CONSUME, TRANSFER, WITHDRAW, REFUND, RED_BAG... */
        public String type;
        public String title;
        public BigDecimal amount;
        public boolean income;
        public BigDecimal fee = BigDecimal.ZERO.setScale(2);
        public BigDecimal discount = BigDecimal.ZERO.setScale(2);
        public Long counterpartId;
        public String counterpartName;
        public String counterpartMobile;
        public String payMethod = "balance";
        /** SUCCESS, PROCESSING, FAILED, REFUNDED */
        public String status = "SUCCESS";
        public long time;
        public BigDecimal balanceAfter;
        public String businessType;
        public String businessId;
        public final Map<String, Object> extra = new LinkedHashMap<>();
    }

    /** What a job created for the cashier to pay: businessType and businessId name it. */
    public static class Order {
        public String businessType;
        public String businessId;
        public long payerId;
        public Long payeeId;
        public BigDecimal amount;
        public BigDecimal fee = BigDecimal.ZERO.setScale(2);
        public String subject;
        /** The ledger type its trades get. */
        public String tradeType;
        /** WAIT_PAY, PAID, CANCELLED */
        public String status = "WAIT_PAY";
        public Long couponId;
        public BigDecimal discount = BigDecimal.ZERO.setScale(2);
        public long createTime;
        public String orderNo;
        public final Map<String, Object> extra = new LinkedHashMap<>();
        /** What the job does once the order is paid (deliver load, open a red packet...), or null. */
        public java.util.function.Consumer<Order> onPaid;
    }

    /** A QR or payment code the stand-in issued: kind PERSONAL, MERCHANT, ... */
    public static class QrCode {
        public String code;
        public long ownerId;
        public String kind;
        public BigDecimal amount;
        public String description;
        public long createTime;
        public final Map<String, Object> extra = new LinkedHashMap<>();
    }

    /** A coupon the operator issued; bound to a user by its code, used once by the cashier. */
    public static class Coupon {
        public long id;
        public String code;
        public Long ownerId;
        public String name;
        public BigDecimal amount;
        public BigDecimal minSpend = BigDecimal.ZERO.setScale(2);
        /** UNUSED, USED, EXPIRED */
        public String status = "UNUSED";
        public long expireTime;
        /** The order type it pays for, or null for any. */
        public String businessType;
    }

    static class StoredFile {
        String contentType;
        byte[] data;
    }

    final List<Trade> trades = new ArrayList<>();
    final Map<String, Order> orders = new LinkedHashMap<>();
    /** What an area does once an order of its businessType is paid (deliver load...), unless the job sets the order's own. */
    final Map<String, java.util.function.Consumer<Order>> onPaid = new HashMap<>();
    final Map<String, QrCode> qrCodes = new LinkedHashMap<>();
    final List<Coupon> coupons = new ArrayList<>();
    private final Map<String, StoredFile> files = new HashMap<>();
    private long nextTradeId = 1;
    private long nextOrderId = 1;
    private long nextCouponId = 1;

    static BigDecimal money(String amount) throws NumberFormatException {
        return new BigDecimal(amount.trim()).setScale(2, java.math.RoundingMode.HALF_UP);
    }

    /** The amount the text gives, zero when it gives none. */
    static BigDecimal amountOf(String text) {
        try {
            return money(nz(text));
        } catch (NumberFormatException e) {
            return BigDecimal.ZERO;
        }
    }

    /** The amount when it is above zero, else the refusal the app shows. */
    static BigDecimal positive(BigDecimal amount, String refusal) throws Failure {
        if (amount.signum() <= 0) {
            throw new Failure(BAD_REQUEST, refusal);
        }
        return amount;
    }

    public synchronized User userById(long id) {
        for (User u : usersByMobile.values()) {
            if (u.id == id) {
                return u;
            }
        }
        return null;
    }

    String newOrderNo() {
        return new SimpleDateFormat("yyyyMMddHHmmss").format(new java.util.Date()) + String.format("%06d", nextOrderId++);
    }

    /** The user's ledger, newest first. */
    public synchronized List<Trade> tradesOf(User u) {
        List<Trade> list = new ArrayList<>();
        for (Trade t : trades) {
            if (t.uid == u.id) {
                list.add(0, t);
            }
        }
        return list;
    }

    /**
     * Moves the user's balance by the amount (in or out) and writes the ledger line and its message;
     * {@link #pay} refuses an outgoing amount above the balance before it comes here.
     */
    Trade record(User u, boolean income, BigDecimal amount, String type, String title, User counterpart) {
        u.balance = income ? u.balance.add(amount) : u.balance.subtract(amount);
        Trade t = new Trade();
        t.id = nextTradeId++;
        t.orderNo = newOrderNo();
        t.uid = u.id;
        t.type = type;
        t.title = title;
        t.amount = amount;
        t.income = income;
        t.time = System.currentTimeMillis();
        t.balanceAfter = u.balance;
        if (counterpart != null) {
            t.counterpartId = counterpart.id;
            t.counterpartName = counterpart.hasShop && counterpart.shopName != null ? counterpart.shopName : counterpart.fullName();
            t.counterpartMobile = counterpart.mobile;
        }
        trades.add(t);
        Map<String, Object> extra = new LinkedHashMap<>();
        extra.put("realMoney", (income ? "+" : "-") + amount.toPlainString());
        extra.put("payStatusShow", "Success");
        extra.put("orderNo", t.orderNo);
        extra.put("orderId", String.valueOf(t.id));
        addMessage(u, income ? "RECEIPT" : "PAYMENT", title,
                (income ? "You received " : "You paid ") + amount.toPlainString() + ".", gson.toJson(extra));
        return t;
    }

    /** Pays from one user to another (or to nobody, as a purchase): both ledger lines share one number. */
    List<Trade> pay(User from, User to, BigDecimal amount, String type, String title) throws Failure {
        return pay(from, to, amount, amount, type, title);
    }

    /** As {@link #pay(User, User, BigDecimal, String, String)}, the payee receiving more than was paid where the operator's coupon pays the rest. */
    List<Trade> pay(User from, User to, BigDecimal amount, BigDecimal received, String type, String title) throws Failure {
        if (from.balance.compareTo(amount) < 0) {
            throw new Failure(BALANCE_SHORT, "Insufficient balance");
        }
        List<Trade> lines = new ArrayList<>();
        Trade out = record(from, false, amount, type, title, to);
        lines.add(out);
        if (to != null) {
            Trade in = record(to, true, received, type, title, from);
            in.orderNo = out.orderNo;
            lines.add(in);
        }
        return lines;
    }

    /** Creates an order of the payer's that the cashier then pays (payee null: a purchase). */
    public synchronized Order createOrder(User payer, User payee, BigDecimal amount, String businessType, String tradeType, String subject) {
        Order o = new Order();
        o.businessType = businessType;
        o.businessId = String.valueOf(System.currentTimeMillis() % 100000000L * 1000 + nextOrderId++ % 1000);
        o.payerId = payer.id;
        o.payeeId = payee == null ? null : payee.id;
        o.amount = amount;
        o.tradeType = tradeType;
        o.subject = subject;
        o.createTime = System.currentTimeMillis();
        o.onPaid = onPaid.get(businessType);
        orders.put(businessType + ":" + o.businessId, o);
        return o;
    }

    Order order(String businessType, String businessId) throws Failure {
        Order o = orders.get(businessType + ":" + businessId);
        if (o == null) {
            throw new Failure(NOT_FOUND, "The order does not exist");
        }
        return o;
    }

    /** Operator: issues a code of the owner's (kind PERSONAL, MERCHANT, ...); amount null for a static code. */
    public synchronized QrCode issueQr(User owner, String kind, BigDecimal amount) {
        QrCode q = new QrCode();
        q.code = "JC" + kind.charAt(0) + hex(bytes(10)).toUpperCase();
        q.ownerId = owner.id;
        q.kind = kind;
        q.amount = amount;
        q.createTime = System.currentTimeMillis();
        qrCodes.put(q.code, q);
        return q;
    }

    /** The user's one static code of the kind (a personal one is the receipt code a contact's transfer names), issued on first need. */
    synchronized QrCode staticCode(User u, String kind) {
        for (QrCode q : qrCodes.values()) {
            if (q.ownerId == u.id && kind.equals(q.kind) && q.amount == null) {
                return q;
            }
        }
        return issueQr(u, kind, null);
    }

    QrCode qr(String code) throws Failure {
        QrCode q = code == null ? null : qrCodes.get(code.trim());
        if (q == null) {
            throw new Failure(NOT_FOUND, "Invalid QR code");
        }
        return q;
    }

    /** Operator: issues an unbound coupon worth the amount on orders of at least minSpend; its code binds it once. */
    public synchronized Coupon issueCoupon(String name, String amount, String minSpend, int validDays) {
        Coupon c = new Coupon();
        c.id = nextCouponId++;
        c.code = hex(bytes(5)).toUpperCase();
        c.name = name;
        c.amount = money(amount);
        c.minSpend = money(minSpend);
        c.expireTime = System.currentTimeMillis() + validDays * 24L * 3600 * 1000;
        coupons.add(c);
        return c;
    }

    /** Keeps an uploaded file and answers the URL the stand-in serves it back at. */
    String storeFile(String name, String contentType, byte[] data) {
        StoredFile f = new StoredFile();
        f.contentType = contentType == null ? "application/octet-stream" : contentType;
        f.data = data;
        String key = hex(bytes(8)) + "/" + (name == null || name.isEmpty() ? "file" : name.replaceAll("[^A-Za-z0-9._-]", "_"));
        files.put(key, f);
        return baseUrl + "files/" + key;
    }

    /** Each uploaded file's URL, in the order sent. */
    private Object uploadMany(Request r) throws Failure {
        List<String> urls = new ArrayList<>();
        for (Part p : r.parts()) {
            if (p.filename != null) {
                urls.add(storeFile(p.filename, p.contentType, p.data));
            }
        }
        if (urls.isEmpty()) {
            throw new Failure(BAD_REQUEST, "Please choose a picture");
        }
        return urls;
    }

    /** One file; as manyImages, it needs no session: a lost account's proofs are uploaded signed out. */
    private Object uploadOne(Request r) throws Failure {
        return ((List<?>) uploadMany(r)).get(0);
    }

    /**
     * Checks a pay password as EncryptUtil.getPayPwd sends it: RSA over 48 characters, two of the
     * PBKDF2 hash then one of the timestamp, sixteen times. Counts wrong tries as checkPayPwd does.
     */
    void checkPayPassword(User u, String encrypted) throws Failure {
        String plain;
        try {
            byte[] data = Base64.getDecoder().decode(encrypted == null ? "" : encrypted.replace(' ', '+'));
            Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
            cipher.init(Cipher.DECRYPT_MODE, keyPair.getPrivate());
            plain = new String(cipher.doFinal(data), StandardCharsets.UTF_8);
        } catch (GeneralSecurityException | RuntimeException e) {
            throw new Failure(BAD_REQUEST, "The request could not be read");
        }
        if (plain.length() != 48) {
            throw new Failure(BAD_REQUEST, "The request could not be read");
        }
        StringBuilder hash = new StringBuilder();
        for (int j = 0; j < 48; j += 3) {
            hash.append(plain, j, j + 2);
        }
        checkOldPwd(u, hash.toString());
    }

    // ---- small helpers --------------------------------------------------------------------

    byte[] bytes(int n) {
        byte[] b = new byte[n];
        random.nextBytes(b);
        return b;
    }

    static String hex(byte[] b) {
        StringBuilder s = new StringBuilder();
        for (byte x : b) {
            s.append(String.format("%02x", x));
        }
        return s.toString();
    }

    static String str(JsonObject o, String name) {
        JsonElement e = o.get(name);
        return e == null || e.isJsonNull() ? null : e.getAsString();
    }

    static int intOf(JsonObject o, String name, int dflt) throws Failure {
        JsonElement e = o.get(name);
        try {
            return e == null || e.isJsonNull() ? dflt : e.getAsInt();
        } catch (RuntimeException ex) {
            throw new Failure(BAD_REQUEST, "Bad " + name);
        }
    }

    static int intQ(Request r, String name, int dflt) throws Failure {
        String v = r.q(name);
        try {
            return isEmpty(v) ? dflt : Integer.parseInt(v.trim());
        } catch (NumberFormatException e) {
            throw new Failure(BAD_REQUEST, "Bad " + name);
        }
    }

    static boolean isEmpty(String s) {
        return s == null || s.isEmpty();
    }

    /** Text put into one of the stand-in's HTML pages. */
    static String html(String text) {
        return nz(text).replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }

    static String nz(String s) {
        return s == null ? "" : s;
    }
}
