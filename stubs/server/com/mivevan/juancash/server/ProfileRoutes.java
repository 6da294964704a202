package com.mivevan.juancash.server;

import com.google.gson.JsonObject;

import java.util.LinkedHashMap;

/** The server stand-in's routes for the profile: photo, names, area, changing the mobile number (v1/user/uploadPhoto, v1/user/oldMobile/...), on {@link ServerStandIn}'s shared state. */
class ProfileRoutes {

    private final ServerStandIn s;

    ProfileRoutes(ServerStandIn s) {
        this.s = s;
    }

    void register() {
        s.route("POST", "v1/user/uploadPhoto", this::uploadPhoto);
        s.route("POST", "v1/user/oldMobile/changeSms", this::sendToOld);
        s.route("POST", "v1/user/oldMobile/comfirmSms", this::confirmOld);
        s.route("POST", "v1/user/newMobile/changeSms", this::sendToNew);
        s.route("POST", "v1/user/newMobile/comfirmSms", this::confirmNew);
    }

    /** The picture sent as "file" becomes the user's avatar; its URL is the answer and user info's photoUrl. */
    private Object uploadPhoto(ServerStandIn.Request r) throws ServerStandIn.Failure {
        ServerStandIn.User u = s.requireUser(r);
        ServerStandIn.Part p = r.multipart().get("file");
        if (p == null || p.data == null || p.data.length == 0) {
            throw new ServerStandIn.Failure(ServerStandIn.BAD_REQUEST, "Please choose a picture");
        }
        u.photoUrl = s.storeFile(p.filename, p.contentType, p.data);
        return u.photoUrl;
    }

    /** A code to the number the account has now. */
    private Object sendToOld(ServerStandIn.Request r) throws ServerStandIn.Failure {
        s.issueCode(s.requireUser(r).mobile);
        return new LinkedHashMap<>();
    }

    /** The current number's code is checked; it stays valid, as the last step sends it again. */
    private Object confirmOld(ServerStandIn.Request r) throws ServerStandIn.Failure {
        s.checkCode(s.requireUser(r).mobile, r.q("code"), false);
        return new LinkedHashMap<>();
    }

    /** A code to the new number (prefix + number), which no account may hold yet. */
    private Object sendToNew(ServerStandIn.Request r) throws ServerStandIn.Failure {
        s.requireUser(r);
        String mobile = r.q("newmobile");
        if (mobile == null || !mobile.matches("\\d{7,15}")) {
            throw new ServerStandIn.Failure(ServerStandIn.BAD_REQUEST, "Please enter a valid mobile number");
        }
        if (s.user(mobile) != null) {
            throw new ServerStandIn.Failure(ServerStandIn.BAD_REQUEST, "This mobile number is already registered");
        }
        s.issueCode(mobile);
        return new LinkedHashMap<>();
    }

    /** Both codes (code: the current number's, newCode: the new one's) move the account to the new number. */
    private Object confirmNew(ServerStandIn.Request r) throws ServerStandIn.Failure {
        ServerStandIn.User u = s.requireUser(r);
        JsonObject b = r.json();
        String oldMobile = u.mobile;
        String mobile = ServerStandIn.mobileOf(b);
        s.checkCode(oldMobile, ServerStandIn.str(b, "code"), false);
        s.checkCode(mobile, ServerStandIn.str(b, "newCode"), false);
        s.changeMobile(u, mobile);
        u.mobilePrefix = ServerStandIn.str(b, "mobilePrefix");
        s.checkCode(oldMobile, ServerStandIn.str(b, "code"), true);
        s.checkCode(mobile, ServerStandIn.str(b, "newCode"), true);
        return new LinkedHashMap<>();
    }
}
