package com.mivevan.juancash.server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/** The server stand-in's routes for recovering a lost account (v1/user/getRetrieveAccountData, v1/user/submitRetrieveAccountApply...), on {@link ServerStandIn}'s shared state. */
class RecoverRoutes {

    /** Where an account's recovery stands, as UserInfoByCellphone.status reads it. */
    static final int NONE = 0, PENDING = 1, REFUSED = 2;

    /**
     * The proofs the operator asks for (ShopApplyVo): a personal account proves its owner by an ID photo and a video
     * (the screens take the video as the second entry, named "video"); an enterprise by its permits and a customer photo.
     */
    private static final Object[][] PERSONAL = {{1, "ID photo", "证件照片", "image", 1, 2}, {2, "video", "视频", "video", 1, 1}};
    private static final Object[][] ENTERPRISE = {{6, "Business permit", "营业执照", "image", 1, 3},
            {7, "DTI/SEC registration", "DTI/SEC 注册", "image", 1, 3}, {8, "Customer photo", "客户照片", "image", 1, 3}};

    /** An application to move a lost account to a new number. */
    static class Application {
        String oldMobile, newMobile, firstName, lastName, certificateNum;
        final Map<Integer, List<String>> proofs = new LinkedHashMap<>();
        int status = PENDING;
        String refuseMark;
    }

    private final ServerStandIn s;
    /** The last application for each account (users are compared as objects, so a reset forgets them). */
    private final Map<ServerStandIn.User, Application> applications = new HashMap<>();

    RecoverRoutes(ServerStandIn s) {
        this.s = s;
    }

    void register() {
        s.route("GET", "v1/user/getRetrieveAccountData", this::retrieveData);
        s.route("POST", "v1/user/changeMobile/sendSms", this::sendSms);
        s.route("POST", "v1/user/submitRetrieveAccountApply", this::apply);
    }

    /** The account registered on the number: its type, the proofs it needs and its application's state (UserInfoByCellphone). */
    private Object retrieveData(ServerStandIn.Request r) throws ServerStandIn.Failure {
        ServerStandIn.User u = s.user(ServerStandIn.nz(r.q("fullMobile")));
        if (u == null) {
            throw new ServerStandIn.Failure(ServerStandIn.NOT_FOUND, "No account is registered with this mobile number");
        }
        return view(u);
    }

    private Map<String, Object> view(ServerStandIn.User u) {
        Application a = applications.get(u);
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("userId", u.id);
        m.put("accountType", u.userType);
        m.put("status", a == null ? NONE : a.status);
        m.put("refuseMark", a == null ? null : a.refuseMark);
        m.put("shopName", u.shopName);
        m.put("certifiedShopId", u.shopId == null ? 0 : u.shopId);
        m.put(u.userType == 2 ? "shopApplyDataList" : "userVerifityApplyVOList", proofs(u.userType == 2 ? ENTERPRISE : PERSONAL, a));
        return m;
    }

    private static List<Map<String, Object>> proofs(Object[][] kinds, Application a) {
        List<Map<String, Object>> list = new ArrayList<>();
        for (Object[] k : kinds) {
            Map<String, Object> p = new LinkedHashMap<>();
            p.put("id", k[0]);
            p.put("verifityId", k[0]);
            p.put("en_name", k[1]);
            p.put("zh_name", k[2]);
            p.put("type", k[3]);
            p.put("minNum", k[4]);
            p.put("maxNum", k[5]);
            p.put("maxUpload", k[5]);
            p.put("isRequired", 1);
            // one slot for each file the proof takes (maxNum), holding the file sent for it, if any
            List<String> sent = a == null || a.proofs.get(k[0]) == null ? new ArrayList<String>() : a.proofs.get(k[0]);
            List<Map<String, String>> urls = new ArrayList<>();
            for (int i = 0; i < Math.max(sent.size(), (Integer) k[5]); i++) {
                Map<String, String> u = new LinkedHashMap<>();
                u.put("imageUrl", i < sent.size() ? sent.get(i) : null);
                urls.add(u);
            }
            p.put("imageUrls", urls);
            list.add(p);
        }
        return list;
    }

    /** A code to the new number the account is to move to; a number that already has an account is refused. */
    private Object sendSms(ServerStandIn.Request r) throws ServerStandIn.Failure {
        String mobile = ServerStandIn.nz(r.q("mobile"));
        if (!mobile.matches("\\d{7,15}")) {
            throw new ServerStandIn.Failure(ServerStandIn.BAD_REQUEST, "Please enter a valid mobile number");
        }
        if (s.user(mobile) != null) {
            throw new ServerStandIn.Failure(ServerStandIn.BAD_REQUEST, "This mobile number is already registered");
        }
        s.issueCode(mobile);
        return "The verification code has been sent";
    }

    /** Stores a pending application: the lost number's account, the new number (its code checked) and each proof asked for. */
    private Object apply(ServerStandIn.Request r) throws ServerStandIn.Failure {
        JsonObject b = r.json();
        ServerStandIn.User u = s.user(ServerStandIn.nz(ServerStandIn.str(b, "oldMobile")));
        if (u == null || ServerStandIn.intOf(b, "userId", 0) != u.id) {
            throw new ServerStandIn.Failure(ServerStandIn.NOT_FOUND, "No account is registered with this mobile number");
        }
        Application old = applications.get(u);
        if (old != null && old.status == PENDING) {
            throw new ServerStandIn.Failure(ServerStandIn.BAD_REQUEST, "An application for this account is under review");
        }
        Application a = new Application();
        a.oldMobile = u.mobile;
        a.newMobile = ServerStandIn.nz(ServerStandIn.str(b, "newMobile"));
        a.firstName = ServerStandIn.str(b, "firstName");
        a.lastName = ServerStandIn.str(b, "lastName");
        a.certificateNum = ServerStandIn.str(b, "certificateNum");
        if (s.user(a.newMobile) != null) {
            throw new ServerStandIn.Failure(ServerStandIn.BAD_REQUEST, "This mobile number is already registered");
        }
        if (b.has("proofMaterialsList") && b.get("proofMaterialsList").isJsonArray()) {
            for (JsonElement e : b.getAsJsonArray("proofMaterialsList")) {
                JsonObject p = e.getAsJsonObject();
                List<String> urls = new ArrayList<>();
                if (p.has("dataList") && p.get("dataList").isJsonArray()) {
                    for (JsonElement d : p.getAsJsonArray("dataList")) {
                        if (!d.isJsonNull() && !d.getAsString().isEmpty()) {
                            urls.add(d.getAsString());
                        }
                    }
                }
                a.proofs.put(ServerStandIn.intOf(p, "verifityId", 0), urls);
            }
        }
        for (Object[] k : u.userType == 2 ? ENTERPRISE : PERSONAL) {
            List<String> urls = a.proofs.get(k[0]);
            if (urls == null || urls.size() < (Integer) k[4]) {
                throw new ServerStandIn.Failure(ServerStandIn.BAD_REQUEST, "Please upload the " + k[1]);
            }
        }
        s.checkCode(a.newMobile, ServerStandIn.str(b, "verificationCode"), true);
        applications.put(u, a);
        return view(u);
    }

    /** Operator: the pending application of the lost number is approved and its account moves to the new number. */
    void approve(String lostMobile) throws ServerStandIn.Failure {
        ServerStandIn.User u = s.user(lostMobile);
        pending(u);
        s.changeMobile(u, applications.remove(u).newMobile);
    }

    /** Operator: the pending application is refused with the reason the status page shows; the owner may apply again. */
    void refuse(String lostMobile, String reason) throws ServerStandIn.Failure {
        Application a = pending(s.user(lostMobile));
        a.status = REFUSED;
        a.refuseMark = reason;
    }

    private Application pending(ServerStandIn.User u) throws ServerStandIn.Failure {
        Application a = u == null ? null : applications.get(u);
        if (a == null || a.status != PENDING) {
            throw new ServerStandIn.Failure(ServerStandIn.NOT_FOUND, "No application is under review for this number");
        }
        return a;
    }
}
