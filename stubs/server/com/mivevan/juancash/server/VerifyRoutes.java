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
     * The documents each level asks for (the operator's list): level, verifityId, type, English and Chinese name.
     * Types as the app reads them: 0 one of the valid IDs, 4 a guardian's ID (minors), 3 a photo holding the ID,
     * 2 the signature, 8 the video. An upgrade (3) or enterprise (4) level adds its rows here with its own ids.
     */
    static final Object[][] DOCUMENTS = {
            {2, 1, 0, "Passport", "护照"},
            {2, 2, 0, "Driver's License", "驾驶证"},
            {2, 3, 0, "UMID", "UMID"},
            {2, 4, 0, "PhilSys ID", "PhilSys 身份证"},
            {2, 5, 4, "Guardian's ID", "监护人证件"},
            {2, 6, 3, "Photo holding your ID", "手持证件照"},
            {2, 7, 2, "Signature", "签名"},
            {2, 8, 8, "Video", "视频"},
    };

    /** What each level may do: name, then the day, month and year limits (0: no limit, the function is open). */
    static final Object[][] PRIVILEGES = {
            {1, "Transfer", 5000, 50000, 100000}, {1, "Cash In", 0, 0, 0}, {1, "Pay", 0, 0, 0},
            {2, "Transfer", 50000, 100000, 500000}, {2, "Cash In", 0, 0, 0}, {2, "Cash Out", 0, 0, 0}, {2, "Pay", 0, 0, 0},
            {3, "Transfer", 100000, 500000, 2000000}, {3, "Cash In", 0, 0, 0}, {3, "Cash Out", 0, 0, 0}, {3, "Pay", 0, 0, 0},
            {4, "Transfer", 500000, 2000000, 10000000}, {4, "Cash In", 0, 0, 0}, {4, "Cash Out", 0, 0, 0}, {4, "Pay", 0, 0, 0},
    };

    /** One document of the record, as VerifityApplyVO. */
    static class Doc {
        int id;
        int verifityId;
        int type;
        String zh_name;
        String en_name;
        int state;
        String imageUrl;
        String description;
        String applyTime;
        String agreeTime;
        String refuseTime;
        int minNum = 1;
        int maxNum = 1;
        /** The level the document is asked for. */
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
        rec.phipippines = "Philippines".equals(u.country) || "菲律宾".equals(u.country);
        ask(rec, u.level + 1);
        return rec;
    }

    /** Adds the documents the level asks for that the record does not hold yet. */
    private void ask(Record rec, int level) {
        for (Object[] d : DOCUMENTS) {
            if ((int) d[0] == level && rec.verifityApplyList.stream().noneMatch(x -> x.verifityId == (int) d[1])) {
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
        return record(s.requireUser(r));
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
        return rec;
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
        d.imageUrl = s.storeFile(file.filename, file.contentType, file.data);
        d.description = r.q("description");
        d.state = UPLOADED;
        d.applyTime = now();
        if (d.type == 8) {
            rec.video = d.imageUrl;
        }
        return rec;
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
        return rec;
    }

    /** Takes back a document's file before the application is sent. */
    private Object cancelDoc(ServerStandIn.Request r) throws ServerStandIn.Failure {
        Record rec = record(s.requireUser(r));
        reviewing(rec);
        Doc d = doc(rec, ServerStandIn.intQ(r, "verifityId", 0));
        d.imageUrl = null;
        d.state = WAITING;
        return rec;
    }

    private Object cancelOther(ServerStandIn.Request r) throws ServerStandIn.Failure {
        Record rec = record(s.requireUser(r));
        reviewing(rec);
        int id = ServerStandIn.intQ(r, "id", 0);
        if (!rec.otherVerifityApplyVOList.removeIf(d -> d.id == id)) {
            throw new ServerStandIn.Failure(NOT_FOUND, "Unknown document");
        }
        return rec;
    }

    /** Sends the application for the next level: every document it asks for must be there (one ID of the list). */
    private Object apply(ServerStandIn.Request r) throws ServerStandIn.Failure {
        ServerStandIn.User u = s.requireUser(r);
        Record rec = record(u);
        reviewing(rec);
        int level = u.level + 1;
        for (String field : level == 2 ? Arrays.asList("presentAddress", "contactNumber", "placeOfBirth", "idNumber", "idExpiryDate") : new ArrayList<String>()) {
            if (ServerStandIn.isEmpty(ServerStandIn.str(rec.baseInfo, field))) {
                throw new ServerStandIn.Failure(BAD_REQUEST, "Please complete your basic information");
            }
        }
        boolean minor = u.birthDay != null && u.birthDay > System.currentTimeMillis() - 18L * 365 * 24 * 3600 * 1000;
        boolean anyId = false;
        boolean idAsked = false;
        for (Doc d : rec.verifityApplyList) {
            if (d.level != level) continue;
            boolean has = d.state == UPLOADED || d.state == CERTIFIED;
            if (d.type == 0) {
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
        return rec;
    }

    /** Operator: approves the user's pending application; the user reaches the level applied for. */
    void approve(ServerStandIn.User u) throws ServerStandIn.Failure {
        Record rec = pending(u);
        for (Doc d : rec.verifityApplyList) {
            if (d.state == UPLOADED) {
                d.state = CERTIFIED;
                d.agreeTime = now();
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
