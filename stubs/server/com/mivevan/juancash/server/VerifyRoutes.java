package com.mivevan.juancash.server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.WeakHashMap;

import static com.mivevan.juancash.server.ServerStandIn.BAD_REQUEST;
import static com.mivevan.juancash.server.ServerStandIn.NOT_FOUND;

/** The server stand-in's routes for verification (KYC), level upgrades and the operator's review (v1/verifity/...), on {@link ServerStandIn}'s shared state. */
class VerifyRoutes {

    /** applyState of a record: nothing applied for, under review, refused, approved. */
    static final int NONE = 0, REVIEWING = 1, REFUSED = 2, APPROVED = 3;
    /** state of a document: waiting for its file, uploaded (under review), refused, certified. */
    static final int WAITING = 0, UPLOADED = 1, DOC_REFUSED = 2, CERTIFIED = 3;

    /**
     * The documents each level asks for (the operator's list): level, verifityId, type, English and Chinese name, whose
     * (users of the Philippines: true, of another country: false, everyone: null). Types as the app reads them: 0 one of
     * the valid IDs, 4 a guardian's ID (minors), 5 the passport of a user of another country, 6 one of the papers such a
     * user living in the Philippines adds, 3 a photo holding the ID, 2 the signature, 8 the video. What an upgrade past
     * level 2 asks for is in UPGRADE_DOCUMENTS.
     */
    static final Object[][] DOCUMENTS = {
            {2, 1, 0, "Passport", "护照", true},
            {2, 2, 0, "Driver's License", "驾驶证", true},
            {2, 3, 0, "UMID", "UMID", true},
            {2, 4, 0, "PhilSys ID", "PhilSys 身份证", true},
            {2, 5, 4, "Guardian's ID", "监护人证件", true},
            {2, 9, 5, "Passport", "护照", false},
            {2, 10, 6, "ACR I-Card", "外国人登记证 (ACR I-Card)", false},
            {2, 11, 6, "Visa", "签证", false},
            {2, 6, 3, "Photo holding your ID", "手持证件照", null},
            {2, 7, 2, "Signature", "签名", null},
            {2, 8, 8, "Video", "视频", null},
    };

    /**
     * What an upgrade past level 2 asks for, by the account type the app applies with: verifityId, type, English and
     * Chinese name, account type, most files, described in words (isDescribe). Types as the screens read them: 9..12
     * the proof of the fund source (salary, allowance, savings, other), 13 the three large trades (75..77), 14 another
     * reason; 1 an enterprise's papers and 15 its owners', of a sole proprietorship, a partnership or a corporation.
     */
    static final Object[][] UPGRADE_DOCUMENTS = {
            {20, 9, "Payslip", "工资单", "GRADE_INSUFFICIENT", 3, 0},
            {21, 10, "Proof of allowance", "补贴证明", "GRADE_INSUFFICIENT", 3, 0},
            {22, 11, "Bank statement", "银行流水", "GRADE_INSUFFICIENT", 3, 0},
            {23, 12, "Other source of funds", "其他资金来源", "GRADE_INSUFFICIENT", 3, 1},
            {75, 13, "First large trade", "第一笔大额交易", "BLOCK_TRADE", 3, 0},
            {76, 13, "Second large trade", "第二笔大额交易", "BLOCK_TRADE", 3, 0},
            {77, 13, "Third large trade", "第三笔大额交易", "BLOCK_TRADE", 3, 0},
            {30, 14, "Other reason", "其他原因", "UPDATE_REASON_OTHER", 3, 1},
            {40, 1, "DTI business name registration", "DTI 商号登记", "SOLE_PROPRIETORSHIP", 3, 0},
            {41, 1, "Mayor's permit", "市长许可证", "SOLE_PROPRIETORSHIP", 3, 0},
            {42, 15, "Owner's ID", "业主证件", "SOLE_PROPRIETORSHIP", 3, 0},
            {50, 1, "SEC partnership registration", "SEC 合伙登记", "JOINT_VENTURE", 3, 0},
            {51, 1, "Articles of partnership", "合伙协议", "JOINT_VENTURE", 3, 0},
            {52, 15, "Partners' IDs", "合伙人证件", "JOINT_VENTURE", 3, 0},
            {60, 1, "SEC certificate of incorporation", "SEC 公司注册证书", "SHAREHOLDING_SYSTEM", 3, 0},
            {61, 1, "Articles of incorporation", "公司章程", "SHAREHOLDING_SYSTEM", 3, 0},
            {62, 15, "Secretary's certificate", "董事会秘书证明", "SHAREHOLDING_SYSTEM", 3, 0},
    };

    /** What each level may do: name, then the day, month and year limits (0: no limit, the function is open). */
    static final Object[][] PRIVILEGES = {
            {1, "Transfer", 5000, 50000, 100000}, {1, "Cash In", 10000, 100000, 500000}, {1, "Pay", 0, 0, 0},
            {2, "Transfer", 50000, 100000, 500000}, {2, "Cash In", 50000, 200000, 1000000}, {2, "Cash Out", 20000, 100000, 500000}, {2, "Pay", 0, 0, 0},
            {3, "Transfer", 100000, 500000, 2000000}, {3, "Cash In", 100000, 500000, 2000000}, {3, "Cash Out", 50000, 200000, 1000000}, {3, "Pay", 0, 0, 0},
            {4, "Transfer", 500000, 2000000, 10000000}, {4, "Cash In", 500000, 2000000, 10000000}, {4, "Cash Out", 200000, 1000000, 5000000}, {4, "Pay", 0, 0, 0},
    };

    /** One file of a document, as ImageUrlBean. */
    static class Image {
        long id;
        String imageUrl;
        int state;
        long applyTime;
    }

    /** One document of the record, as VerifityApplyVO. */
    static class Doc {
        int id;
        int verifityId;
        int type;
        String zh_name;
        String en_name;
        int state;
        String imageUrl;
        List<Image> imageUrls = new ArrayList<>();
        String description = "";
        String applyTime;
        String agreeTime;
        String refuseTime;
        int minNum = 1;
        int maxNum = 1;
        int isDescribe;
        /** Which enterprise's papers these are. */
        boolean soleProprietorship, partnership, corporation;
        /** The level the document is asked for (KYC's). */
        transient int level;
        /** The account type an upgrade applies for (null for KYC). */
        transient String accountType;
    }

    /** The one verification record of a user, as VerifyData. */
    static class Record {
        int applyState;
        int level;
        long applyTime;
        long refuseTime;
        String refuseMark;
        boolean phipippines;
        String video;
        JsonObject baseInfo = new JsonObject();
        List<Doc> verifityApplyList = new ArrayList<>();
        List<Doc> otherVerifityApplyVOList = new ArrayList<>();
        List<Map<String, Object>> authListMap = new ArrayList<>();
        /** The level the pending application would give. */
        transient int applyLevel;
    }

    private final ServerStandIn s;
    /** Each user's record (users of a reset server drop out). */
    private final Map<ServerStandIn.User, Record> records = new WeakHashMap<>();
    private int nextOtherId = 1;

    VerifyRoutes(ServerStandIn s) {
        this.s = s;
    }

    void register() {
        s.route("GET", "v1/verifity/getAllVerifityData", this::getAll);
        s.route("POST", "v1/verifity/updateVerifityInfo", this::updateInfo);
        s.route("GET", "v3/bank/getProvinceAndCityList", r -> {
            s.requireUser(r);
            return s.catalog.provinces;
        });
        s.route("POST", "v1/verifity/commitVerifityData", this::commitDoc);
        s.route("POST", "v1/verifity/commitOtherVerifityData", this::commitOther);
        s.route("POST", "v1/verifity/commitUserVerifityApply", this::apply);
        s.route("POST", "v1/verifity/cannelVerifityApply", this::cancelDoc);
        s.route("POST", "v1/verifity/cannelOtherVerifityApply", this::cancelOther);
        s.route("POST", "v1/verifity/updateBlockTradeVerifityData", this::describeTrades);
        s.route("POST", "v1/verifity/updateApplyVerifitydescribe", this::describe);
    }

    /** The user's record, made on first use with the base information the user registered. */
    Record record(ServerStandIn.User u) {
        Record rec = records.get(u);
        if (rec == null) {
            rec = new Record();
            rec.baseInfo.addProperty("uid", u.id);
            rec.baseInfo.addProperty("country", u.country);
            rec.baseInfo.addProperty("permanentAddress", u.permanentAddress);
            rec.baseInfo.addProperty("contactNumber", u.mobile.startsWith("63") ? u.mobile.substring(2) : u.mobile);
            for (Object[] p : PRIVILEGES) {
                Map<String, Object> level = rec.authListMap.stream().filter(m -> m.get("level").equals(p[0])).findFirst().orElse(null);
                if (level == null) {
                    level = new LinkedHashMap<>();
                    level.put("level", p[0]);
                    level.put("authList", new ArrayList<Map<String, Object>>());
                    rec.authListMap.add(level);
                }
                Map<String, Object> privilege = new LinkedHashMap<>();
                privilege.put("name", p[1]);
                privilege.put("nameShow", p[1]);
                privilege.put("dayLimit", p[2]);
                privilege.put("monthLimit", p[3]);
                privilege.put("yearLimit", p[4]);
                @SuppressWarnings("unchecked")
                List<Map<String, Object>> list = (List<Map<String, Object>>) level.get("authList");
                list.add(privilege);
            }
            records.put(u, rec);
        }
        rec.level = u.level;
        rec.phipippines = isPhilippines(u.country);
        ask(rec, u.level + 1);
        for (Object[] d : u.level >= 2 ? UPGRADE_DOCUMENTS : new Object[0][]) {
            if (rec.verifityApplyList.stream().noneMatch(x -> x.verifityId == (int) d[0])) {
                Doc doc = new Doc();
                doc.id = (int) d[0];
                doc.verifityId = (int) d[0];
                doc.type = (int) d[1];
                doc.en_name = (String) d[2];
                doc.zh_name = (String) d[3];
                doc.accountType = (String) d[4];
                doc.maxNum = (int) d[5];
                doc.isDescribe = (int) d[6];
                doc.soleProprietorship = doc.accountType.equals("SOLE_PROPRIETORSHIP");
                doc.partnership = doc.accountType.equals("JOINT_VENTURE");
                doc.corporation = doc.accountType.equals("SHAREHOLDING_SYSTEM");
                rec.verifityApplyList.add(doc);
            }
        }
        return rec;
    }

    /** The account types an upgrade applies with; any other (none, for KYC) names the KYC documents. */
    private static String accountType(String accountType) {
        return Arrays.stream(UPGRADE_DOCUMENTS).anyMatch(d -> d[4].equals(accountType)) ? accountType : null;
    }

    /** The record as the app reads it for one account type: the documents of that type (KYC's without one). */
    private static Record view(Record rec, String accountType) {
        String type = accountType(accountType);
        Record v = new Record();
        v.applyState = rec.applyState;
        v.level = rec.level;
        v.applyTime = rec.applyTime;
        v.refuseTime = rec.refuseTime;
        v.refuseMark = rec.refuseMark;
        v.phipippines = rec.phipippines;
        v.video = rec.video;
        v.baseInfo = rec.baseInfo;
        v.authListMap = rec.authListMap;
        rec.verifityApplyList.stream().filter(d -> Objects.equals(d.accountType, type)).forEach(v.verifityApplyList::add);
        rec.otherVerifityApplyVOList.stream().filter(d -> Objects.equals(accountType(d.accountType), type)).forEach(v.otherVerifityApplyVOList::add);
        return v;
    }

    /** The country's name, as the app sends it in either language, is the Philippines. */
    private static boolean isPhilippines(String country) {
        return "Philippines".equals(country) || "菲律宾".equals(country);
    }

    /** Adds the documents the level asks for of the user's country that the record does not hold yet. */
    private void ask(Record rec, int level) {
        for (Object[] d : DOCUMENTS) {
            if ((int) d[0] == level && (d[5] == null || (boolean) d[5] == rec.phipippines)
                    && rec.verifityApplyList.stream().noneMatch(x -> x.verifityId == (int) d[1])) {
                Doc doc = new Doc();
                doc.level = level;
                doc.id = (int) d[1];
                doc.verifityId = (int) d[1];
                doc.type = (int) d[2];
                doc.en_name = (String) d[3];
                doc.zh_name = (String) d[4];
                rec.verifityApplyList.add(doc);
            }
        }
    }

    private Object getAll(ServerStandIn.Request r) throws ServerStandIn.Failure {
        return view(record(s.requireUser(r)), r.q("accountType"));
    }

    /** The base information: only the fields sent change. */
    private Object updateInfo(ServerStandIn.Request r) throws ServerStandIn.Failure {
        Record rec = record(s.requireUser(r));
        reviewing(rec);
        for (Map.Entry<String, JsonElement> e : r.json().entrySet()) {
            if (!e.getValue().isJsonNull() && !e.getKey().equals("uid")) {
                rec.baseInfo.add(e.getKey(), e.getValue());
            }
        }
        return view(rec, ServerStandIn.str(r.json(), "accountType"));
    }

    private Doc doc(Record rec, int verifityId) throws ServerStandIn.Failure {
        for (Doc d : rec.verifityApplyList) {
            if (d.verifityId == verifityId) return d;
        }
        throw new ServerStandIn.Failure(NOT_FOUND, "Unknown document");
    }

    private static void reviewing(Record rec) throws ServerStandIn.Failure {
        if (rec.applyState == REVIEWING) {
            throw new ServerStandIn.Failure(BAD_REQUEST, "Your application is under review");
        }
    }

    /** A document's file: it replaces the one uploaded before, and waits for the review. */
    private Object commitDoc(ServerStandIn.Request r) throws ServerStandIn.Failure {
        Record rec = record(s.requireUser(r));
        reviewing(rec);
        Doc d = doc(rec, ServerStandIn.intQ(r, "verifityId", 0));
        ServerStandIn.Part file = r.multipart().get("file");
        if (file == null || file.data.length == 0) {
            throw new ServerStandIn.Failure(BAD_REQUEST, "Please choose a file");
        }
        if (d.maxNum > 1 && d.state != CERTIFIED && d.imageUrls.size() >= d.maxNum) {
            throw new ServerStandIn.Failure(BAD_REQUEST, "Up to " + d.maxNum + " files");
        }
        if (d.maxNum <= 1 || d.state == CERTIFIED) {
            d.imageUrls.clear();
        }
        Image image = new Image();
        image.id = nextOtherId++;
        image.imageUrl = s.storeFile(file.filename, file.contentType, file.data);
        image.state = UPLOADED;
        image.applyTime = System.currentTimeMillis();
        d.imageUrls.add(image);
        d.imageUrl = image.imageUrl;
        if (!ServerStandIn.isEmpty(r.q("description"))) {
            d.description = r.q("description");
        }
        d.state = UPLOADED;
        d.applyTime = now();
        if (d.type == 8) {
            rec.video = d.imageUrl;
        }
        return view(rec, r.q("accountType"));
    }

    /** A further document of the user's choice (an upgrade's or an enterprise's other proofs). */
    private Object commitOther(ServerStandIn.Request r) throws ServerStandIn.Failure {
        Record rec = record(s.requireUser(r));
        reviewing(rec);
        ServerStandIn.Part file = r.multipart().get("file");
        if (file == null || file.data.length == 0) {
            throw new ServerStandIn.Failure(BAD_REQUEST, "Please choose a file");
        }
        Doc d = new Doc();
        d.id = nextOtherId++;
        d.type = -1;
        d.imageUrl = s.storeFile(file.filename, file.contentType, file.data);
        d.state = UPLOADED;
        d.applyTime = now();
        d.accountType = r.q("accountType");
        rec.otherVerifityApplyVOList.add(d);
        return view(rec, d.accountType);
    }

    /** The large trades' details (type, frequency, range), each kept as its document's description. */
    private Object describeTrades(ServerStandIn.Request r) throws ServerStandIn.Failure {
        Record rec = record(s.requireUser(r));
        reviewing(rec);
        JsonObject body = r.json();
        if (!body.has("descList") || !body.get("descList").isJsonArray() || body.getAsJsonArray("descList").size() == 0) {
            throw new ServerStandIn.Failure(BAD_REQUEST, "Please upload at least one document");
        }
        for (JsonElement e : body.getAsJsonArray("descList")) {
            Doc d = doc(rec, ServerStandIn.intOf(e.getAsJsonObject(), "verifityId", 0));
            d.description = s.gson.toJson(e.getAsJsonObject().get("description"));
        }
        return view(rec, ServerStandIn.str(body, "accountType"));
    }

    /** A document's description; for one described in words (isDescribe) the words are the proof sent for review. */
    private Object describe(ServerStandIn.Request r) throws ServerStandIn.Failure {
        Record rec = record(s.requireUser(r));
        reviewing(rec);
        Doc d = doc(rec, ServerStandIn.intQ(r, "verifityId", 0));
        if (ServerStandIn.isEmpty(r.q("description"))) {
            throw new ServerStandIn.Failure(BAD_REQUEST, "Please describe the reason");
        }
        d.description = r.q("description");
        if (d.isDescribe == 1 && d.state != CERTIFIED) {
            d.state = UPLOADED;
            d.applyTime = now();
        }
        return view(rec, r.q("accountType"));
    }

    /** Takes back a document's file before the application is sent. */
    private Object cancelDoc(ServerStandIn.Request r) throws ServerStandIn.Failure {
        Record rec = record(s.requireUser(r));
        reviewing(rec);
        Doc d = doc(rec, ServerStandIn.intQ(r, "verifityId", 0));
        d.imageUrl = null;
        d.imageUrls.clear();
        d.state = WAITING;
        return view(rec, r.q("accountType"));
    }

    private Object cancelOther(ServerStandIn.Request r) throws ServerStandIn.Failure {
        Record rec = record(s.requireUser(r));
        reviewing(rec);
        int id = ServerStandIn.intQ(r, "id", 0);
        for (Doc d : rec.verifityApplyList) {
            if (d.imageUrls.removeIf(i -> i.id == id)) {
                d.imageUrl = d.imageUrls.isEmpty() ? null : d.imageUrls.get(d.imageUrls.size() - 1).imageUrl;
                d.state = d.imageUrls.isEmpty() ? WAITING : d.state;
                return view(rec, r.q("accountType"));
            }
        }
        if (!rec.otherVerifityApplyVOList.removeIf(d -> d.id == id)) {
            throw new ServerStandIn.Failure(NOT_FOUND, "Unknown document");
        }
        return view(rec, r.q("accountType"));
    }

    /**
     * Sends the application for the next level: every document KYC asks for must be there (one ID of the list; outside
     * the Philippines the passport, and one paper of the list from a user living in the Philippines); an upgrade (its
     * account type sent) needs at least one document of its kind.
     */
    private Object apply(ServerStandIn.Request r) throws ServerStandIn.Failure {
        ServerStandIn.User u = s.requireUser(r);
        Record rec = record(u);
        reviewing(rec);
        String type = accountType(r.q("accountType"));
        if (type != null && rec.verifityApplyList.stream().noneMatch(d -> type.equals(d.accountType) && d.state == UPLOADED)
                && rec.otherVerifityApplyVOList.stream().noneMatch(d -> type.equals(d.accountType) && d.state == UPLOADED)) {
            throw new ServerStandIn.Failure(BAD_REQUEST, "Please upload at least one document");
        }
        int level = Math.min(u.level + 1, 4);
        for (String field : level == 2 ? Arrays.asList("presentAddress", "contactNumber", "placeOfBirth", "idNumber", "idExpiryDate") : new ArrayList<String>()) {
            if (ServerStandIn.isEmpty(ServerStandIn.str(rec.baseInfo, field))) {
                throw new ServerStandIn.Failure(BAD_REQUEST, "Please complete your basic information");
            }
        }
        boolean minor = u.birthDay != null && u.birthDay > System.currentTimeMillis() - 18L * 365 * 24 * 3600 * 1000;
        boolean livesInPhilippines = isPhilippines(ServerStandIn.str(rec.baseInfo, "country"));
        boolean anyId = false;
        boolean idAsked = false;
        for (Doc d : rec.verifityApplyList) {
            if (d.level != level || d.accountType != null || type != null || (d.type == 6 && !livesInPhilippines)) continue;
            boolean has = d.state == UPLOADED || d.state == CERTIFIED;
            if (d.type == 0 || d.type == 6) {
                idAsked = true;
                anyId |= has;
            } else if (!has && (d.type != 4 || minor)) {
                throw new ServerStandIn.Failure(BAD_REQUEST, "Please upload: " + d.en_name);
            }
        }
        if (idAsked && !anyId) {
            throw new ServerStandIn.Failure(BAD_REQUEST, "Please upload a valid ID");
        }
        rec.applyState = REVIEWING;
        rec.applyLevel = level;
        rec.applyTime = System.currentTimeMillis();
        rec.refuseMark = null;
        return view(rec, type);
    }

    /** Operator: approves the user's pending application; the user reaches the level applied for. */
    void approve(ServerStandIn.User u) throws ServerStandIn.Failure {
        Record rec = pending(u);
        for (Doc d : rec.verifityApplyList) {
            if (d.state == UPLOADED) {
                d.state = CERTIFIED;
                d.agreeTime = now();
                d.imageUrls.forEach(i -> i.state = CERTIFIED);
            }
        }
        rec.otherVerifityApplyVOList.forEach(d -> d.state = d.state == UPLOADED ? CERTIFIED : d.state);
        rec.applyState = APPROVED;
        u.level = rec.applyLevel;
        record(u);
    }

    /** Operator: refuses the user's pending application with the reason the app shows; the files go back to the user. */
    void refuse(ServerStandIn.User u, String reason) throws ServerStandIn.Failure {
        Record rec = pending(u);
        for (Doc d : rec.verifityApplyList) {
            if (d.state == UPLOADED) {
                d.state = DOC_REFUSED;
                d.refuseTime = now();
                d.imageUrls.forEach(i -> i.state = DOC_REFUSED);
            }
        }
        rec.applyState = REFUSED;
        rec.refuseMark = reason;
        rec.refuseTime = System.currentTimeMillis();
    }

    private Record pending(ServerStandIn.User u) throws ServerStandIn.Failure {
        Record rec = records.get(u);
        if (rec == null || rec.applyState != REVIEWING) {
            throw new ServerStandIn.Failure(NOT_FOUND, "No application under review");
        }
        return rec;
    }

    private static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }
}
