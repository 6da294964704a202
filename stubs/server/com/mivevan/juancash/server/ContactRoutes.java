package com.mivevan.juancash.server;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/** The server stand-in's routes for contacts and friends (v1/user/searchUser, v1/userRelation/*, v1/user/contactList), on {@link ServerStandIn}'s shared state. */
class ContactRoutes {

    private final ServerStandIn s;
    /** Each user's friends (relation users' ids), in the order they were added. */
    private final Map<Long, Set<Long>> relations = new HashMap<>();

    ContactRoutes(ServerStandIn s) {
        this.s = s;
    }

    void register() {
        s.route("POST", "v1/user/searchUser", this::searchUser);
        s.route("GET", "v1/userRelation/getUserRelation", this::getUserRelation);
        s.route("POST", "v1/userRelation/addUserRelation", this::addUserRelation);
        s.route("POST", "v1/user/contactList", this::contactList);
    }

    /** The wallet user a number names, as a phone book or a search box writes it: 0917..., 917..., +63917..., 63917.... */
    ServerStandIn.User byNumber(String number) {
        String n = number == null ? "" : number.replaceAll("\\D", "");
        if (n.startsWith("0")) {
            n = n.substring(1);
        }
        return n.length() == 10 ? s.user("63" + n) : s.user(n);
    }

    /** A wallet user as the app's JContact reads it. */
    Map<String, Object> contact(ServerStandIn.User u) {
        Map<String, Object> c = new LinkedHashMap<>();
        c.put("id", u.id);
        c.put("mobile", u.mobile);
        c.put("name", u.fullName());
        c.put("firstName", ServerStandIn.nz(u.firstName));
        c.put("photoUrl", u.photoUrl);
        c.put("validPhotoUrl", u.photoUrl);
        c.put("juanCashUser", true);
        c.put("receiptCodeUrl", s.staticCode(u, "PERSONAL").code);
        return c;
    }

    private Object searchUser(ServerStandIn.Request r) throws ServerStandIn.Failure {
        s.requireUser(r);
        String mobile = ServerStandIn.str(r.json(), "mobile");
        ServerStandIn.User u = byNumber(mobile);
        if (u == null) {
            throw new ServerStandIn.Failure(ServerStandIn.NOT_FOUND, "This number has no JuanCash account");
        }
        return contact(u);
    }

    private Object getUserRelation(ServerStandIn.Request r) throws ServerStandIn.Failure {
        ServerStandIn.User me = s.requireUser(r);
        List<Map<String, Object>> friends = new ArrayList<>();
        synchronized (relations) {
            for (long id : relations.getOrDefault(me.id, new LinkedHashSet<>())) {
                friends.add(contact(s.userById(id)));
            }
        }
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("relationUserInf", friends);
        return data;
    }

    /** relationUserId holds one or more user ids, comma-separated; each becomes the signed-in user's friend. */
    private Object addUserRelation(ServerStandIn.Request r) throws ServerStandIn.Failure {
        ServerStandIn.User me = s.requireUser(r);
        JsonObject body = r.json();
        String ids = ServerStandIn.str(body, "relationUserId");
        if (ServerStandIn.isEmpty(ids)) {
            throw new ServerStandIn.Failure(ServerStandIn.BAD_REQUEST, "No user to add");
        }
        List<Long> add = new ArrayList<>();
        for (String id : ids.split(",")) {
            ServerStandIn.User u;
            try {
                u = s.userById(Long.parseLong(id.trim()));
            } catch (NumberFormatException e) {
                u = null;
            }
            if (u == null) {
                throw new ServerStandIn.Failure(ServerStandIn.NOT_FOUND, "The user does not exist");
            }
            if (u.id != me.id) {
                add.add(u.id);
            }
        }
        synchronized (relations) {
            relations.computeIfAbsent(me.id, k -> new LinkedHashSet<>()).addAll(add);
        }
        return "Added";
    }

    /** Which of the phone book's numbers (phoneList, comma-separated) are wallet users: each as the app sent it, with the user. */
    private Object contactList(ServerStandIn.Request r) throws ServerStandIn.Failure {
        s.requireUser(r);
        List<Map<String, Object>> users = new ArrayList<>();
        String phoneList = r.q("phoneList");
        for (String number : ServerStandIn.nz(phoneList).split(",")) {
            ServerStandIn.User u = byNumber(number);
            if (u != null) {
                Map<String, Object> c = contact(u);
                c.put("mobile", number);
                users.add(c);
            }
        }
        return users;
    }
}
