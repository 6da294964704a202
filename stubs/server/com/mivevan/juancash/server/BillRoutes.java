package com.mivevan.juancash.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

/** The server stand-in's routes for paying bills: billers, saved accounts and bill orders (v1/queryProjectTypes, v3/userBillAccount/*, v3/bill/order/create), on {@link ServerStandIn}'s shared state. */
class BillRoutes {

    private final ServerStandIn s;
    /** Each user's account groups, each holding the accounts saved in it (users of a reset server drop out). */
    private final Map<ServerStandIn.User, List<Group>> books = new WeakHashMap<>();
    private long nextId = 1;

    BillRoutes(ServerStandIn s) {
        this.s = s;
    }

    static class Group {
        long id;
        String groupName;
        /** The user's own group, which the user may rename or delete (not the default one). */
        boolean own;
        final List<Account> accounts = new ArrayList<>();
    }

    /** A saved bill account: the biller and the form as the app sent it ([{"accountNo":".."},..]). */
    static class Account {
        long id;
        Catalog.Biller biller;
        String accountNo;
        String params;
        long time;
    }

    void register() {
        s.route("GET", "v1/queryProjectTypes", this::projectTypes);
        s.route("GET", "v1/applicationCenter/getProjectItemListAndParamsByKeyStr", this::suppliers);
        s.route("GET", "v1/applicationCenter/getProjectItemAndParamById", this::supplierById);
        s.route("POST", "v3/bill/order/create", this::create);
        s.route("GET", "v3/userBillAccount/getBillAccountPage", this::accountPage);
        s.route("GET", "v3/userBillAccount/getAccountGroupList", this::groupList);
        s.route("GET", "v3/userBillAccount/getGroupAndBillAccountList", this::groupsAndAccounts);
        s.route("POST", "v3/userBillAccount/addAccountGroup", this::addGroup);
        s.route("POST", "v3/userBillAccount/updateAccountGroup", this::updateGroup);
        s.route("POST", "v3/userBillAccount/deleteUserAccountGroup", this::deleteGroup);
        s.route("POST", "v3/userBillAccount/deleteUserBillAccount", this::deleteAccount);
    }

    /** LifeServiceBean: one group of the catalog's bill categories, each a service whose keyStr lists its billers. */
    private Object projectTypes(ServerStandIn.Request r) throws ServerStandIn.Failure {
        s.requireUser(r);
        List<Map<String, Object>> items = new ArrayList<>();
        List<String> seen = new ArrayList<>();
        for (Catalog.Biller b : s.catalog.billers) {
            if (seen.contains(b.category)) {
                continue;
            }
            seen.add(b.category);
            String name = b.category.charAt(0) + b.category.substring(1).toLowerCase();
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("id", seen.size());
            m.put("keyStr", b.category);
            m.put("name", name);
            m.put("nameEn", name);
            m.put("logUrl", s.baseUrl() + "img/bill-" + b.category + "-" + ServerStandIn.colourOf(name) + ".png");
            m.put("typeId", 1);
            items.add(m);
        }
        Map<String, Object> type = new LinkedHashMap<>();
        type.put("id", 1);
        type.put("name", "Bills");
        type.put("hide", 0);
        type.put("list", items);
        List<Object> types = new ArrayList<>();
        types.add(type);
        return types;
    }

    /** SupplierBean of a biller, with its form (SupplyParams). */
    private Map<String, Object> supplier(Catalog.Biller b) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("id", b.id);
        m.put("projectId", String.valueOf(b.id));
        m.put("name", b.name);
        m.put("billerTag", b.billerTag);
        m.put("serviceFee", b.serviceFee);
        m.put("serviceFeeForApi", b.serviceFee);
        m.put("convenienceFee", b.convenienceFee);
        m.put("logo", s.baseUrl() + "img/biller" + b.id + "-" + ServerStandIn.colourOf(b.name) + ".png");
        m.put("flag", 1);
        List<Map<String, Object>> params = new ArrayList<>();
        for (Catalog.BillerParam p : b.params) {
            Map<String, Object> q = new LinkedHashMap<>();
            q.put("id", params.size() + 1);
            q.put("proId", b.id);
            q.put("paramName", p.name);
            q.put("showNameEn", p.showName);
            q.put("showNameCn", p.showName);
            q.put("note", p.showName);
            q.put("paramType", p.paramType);
            q.put("isAccount", p.account ? 1 : 0);
            q.put("sort", params.size() + 1);
            params.add(q);
        }
        m.put("param", params);
        return m;
    }

    /** The billers of a category (keyStr, or ALL), by category. */
    private Object suppliers(ServerStandIn.Request r) throws ServerStandIn.Failure {
        s.requireUser(r);
        String key = ServerStandIn.nz(r.q("keyStr"));
        Map<String, List<Map<String, Object>>> result = new LinkedHashMap<>();
        for (Catalog.Biller b : s.catalog.billers) {
            if (key.equals("ALL") || key.equals(b.category)) {
                result.computeIfAbsent(b.category, k -> new ArrayList<>()).add(supplier(b));
            }
        }
        return result;
    }

    private Object supplierById(ServerStandIn.Request r) throws ServerStandIn.Failure {
        s.requireUser(r);
        return supplier(biller(r.q("Id")));
    }

    private Catalog.Biller biller(String id) throws ServerStandIn.Failure {
        for (Catalog.Biller b : s.catalog.billers) {
            if (String.valueOf(b.id).equals(ServerStandIn.nz(id).trim())) {
                return b;
            }
        }
        throw new ServerStandIn.Failure(ServerStandIn.NOT_FOUND, "The biller does not exist");
    }

    /** The form the app sends as dataSource ([{"name":"value"},..]) as one map. */
    private static Map<String, String> form(String dataSource) throws ServerStandIn.Failure {
        Map<String, String> m = new LinkedHashMap<>();
        try {
            JsonArray a = ServerStandIn.isEmpty(dataSource) ? new JsonArray() : JsonParser.parseString(dataSource).getAsJsonArray();
            for (JsonElement e : a) {
                for (Map.Entry<String, JsonElement> f : e.getAsJsonObject().entrySet()) {
                    m.put(f.getKey(), f.getValue().isJsonNull() ? "" : f.getValue().getAsString());
                }
            }
        } catch (RuntimeException e) {
            throw new ServerStandIn.Failure(ServerStandIn.BAD_REQUEST, "The details are not valid");
        }
        return m;
    }

    /**
     * The payer's order (CreateBillOrderReqNew of a bill, CreateBillOrderReq of phone load): a phone product
     * (its dataSource names the PhoneNumber and the product's id or payCode) or the biller proItemId names,
     * for the amount plus its fee; answers the cashier's data. A paid bill saves its account.
     */
    private Object create(ServerStandIn.Request r) throws ServerStandIn.Failure {
        ServerStandIn.User u = s.requireUser(r);
        JsonObject body = r.json();
        Map<String, String> form = form(ServerStandIn.str(body, "dataSource"));
        if (form.containsKey("PhoneNumber")) {
            Catalog.PhoneProduct p = phoneProduct(form.get("id"), form.get("payCode"));
            BigDecimal price = ServerStandIn.money(String.valueOf(p.amount));
            BigDecimal fee = ServerStandIn.money(String.valueOf(p.serviceCharge));
            ServerStandIn.Order o = s.createOrder(u, null, price.add(fee), "TELEPHONE_FEE", "LOAD",
                    p.carrier + " " + p.description + " " + form.get("PhoneNumber"));
            o.extra.put("phoneNumber", form.get("PhoneNumber"));
            o.extra.put("productId", p.id);
            return CashierRoutes.payData(s, o);
        }
        Catalog.Biller b = biller(ServerStandIn.str(body, "proItemId"));
        BigDecimal amount = ServerStandIn.positive(ServerStandIn.amountOf(ServerStandIn.str(body, "amount")), "Please enter the amount");
        String accountNo = null;
        for (Catalog.BillerParam p : b.params) {
            if (ServerStandIn.isEmpty(form.get(p.name))) {
                throw new ServerStandIn.Failure(ServerStandIn.BAD_REQUEST, "Please enter the " + p.showName.toLowerCase());
            }
            if (p.account) {
                accountNo = form.get(p.name);
            }
        }
        String params = ServerStandIn.str(body, "dataSource");
        long groupId = ServerStandIn.intOf(body, "accountGroupId", 0);
        ServerStandIn.Order o = s.createOrder(u, null, amount.add(ServerStandIn.money(String.valueOf(b.serviceFee))),
                "BILL_PAY", "BILL", b.name + " " + accountNo);
        o.extra.put("receiveName", b.name);
        o.extra.put("receiveAccount", accountNo);
        String no = accountNo;
        o.onPaid = paid -> save(u, b, no, params, groupId);
        return CashierRoutes.payData(s, o);
    }

    private Catalog.PhoneProduct phoneProduct(String id, String payCode) throws ServerStandIn.Failure {
        for (Catalog.PhoneProduct p : s.catalog.phoneProducts) {
            if (String.valueOf(p.id).equals(id) || (ServerStandIn.isEmpty(id) && p.payCode.equals(payCode))) {
                return p;
            }
        }
        throw new ServerStandIn.Failure(ServerStandIn.NOT_FOUND, "The product does not exist");
    }

    /** The user's groups; a user who has none gets the default one. */
    private synchronized List<Group> groups(ServerStandIn.User u) {
        List<Group> list = books.computeIfAbsent(u, k -> new ArrayList<>());
        if (list.isEmpty()) {
            list.add(group("My accounts"));
        }
        return list;
    }

    private Group group(String name) {
        Group g = new Group();
        g.id = nextId++;
        g.groupName = name;
        return g;
    }

    private Group group(ServerStandIn.User u, long id) throws ServerStandIn.Failure {
        for (Group g : groups(u)) {
            if (g.id == id) {
                return g;
            }
        }
        throw new ServerStandIn.Failure(ServerStandIn.NOT_FOUND, "The group does not exist");
    }

    private Group own(ServerStandIn.User u, long id) throws ServerStandIn.Failure {
        Group g = group(u, id);
        if (!g.own) {
            throw new ServerStandIn.Failure(ServerStandIn.BAD_REQUEST, "The default group cannot be changed");
        }
        return g;
    }

    /** Saves the paid account in the group named (else the first), or updates the one already saved there. */
    private synchronized void save(ServerStandIn.User u, Catalog.Biller b, String accountNo, String params, long groupId) {
        Group into = groups(u).get(0);
        for (Group g : groups(u)) {
            if (g.id == groupId) {
                into = g;
            }
            g.accounts.removeIf(a -> a.biller == b && a.accountNo.equals(accountNo));
        }
        Account a = new Account();
        a.id = nextId++;
        a.biller = b;
        a.accountNo = accountNo;
        a.params = params;
        a.time = System.currentTimeMillis();
        into.accounts.add(0, a);
    }

    /** BillAccountVO */
    private Map<String, Object> account(Group g, Account a) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("id", a.id);
        m.put("params", a.params);
        m.put("accountNo", a.accountNo);
        m.put("projectItemId", a.biller.id);
        m.put("projectItemName", a.biller.name);
        m.put("projectItemKey", a.biller.billerTag);
        m.put("projectKey", a.biller.category);
        m.put("projectName", a.biller.name);
        m.put("projectIcon", s.baseUrl() + "img/biller" + a.biller.id + "-" + ServerStandIn.colourOf(a.biller.name) + ".png");
        m.put("groupId", g.id);
        m.put("groupName", g.groupName);
        return m;
    }

    /** UserAccountGroupVo, with its accounts or only their count. */
    private Map<String, Object> group(ServerStandIn.User u, Group g, boolean withAccounts) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("id", g.id);
        m.put("groupName", g.groupName);
        m.put("userId", g.own ? u.id : 0);
        m.put("billAccountCount", g.accounts.size());
        if (withAccounts) {
            List<Object> list = new ArrayList<>();
            for (Account a : g.accounts) {
                list.add(account(g, a));
            }
            m.put("billAccountVOList", list);
        }
        return m;
    }

    /** AccountListBean: one page of the user's accounts, the last paid first. */
    private synchronized Object accountPage(ServerStandIn.Request r) throws ServerStandIn.Failure {
        ServerStandIn.User u = s.requireUser(r);
        List<Map<String, Object>> all = new ArrayList<>();
        List<Account> order = new ArrayList<>();
        for (Group g : groups(u)) {
            for (Account a : g.accounts) {
                int i = 0;
                while (i < order.size() && order.get(i).time >= a.time) {
                    i++;
                }
                order.add(i, a);
                all.add(i, account(g, a));
            }
        }
        int num = Math.max(1, ServerStandIn.intQ(r, "pageNum", 1));
        int size = Math.max(1, ServerStandIn.intQ(r, "pageSize", 10));
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("list", all.subList(Math.min(all.size(), (num - 1) * size), Math.min(all.size(), num * size)));
        m.put("pageCount", (all.size() + size - 1) / size);
        return m;
    }

    private Object groupList(ServerStandIn.Request r) throws ServerStandIn.Failure {
        return groupsOf(s.requireUser(r), false);
    }

    private Object groupsAndAccounts(ServerStandIn.Request r) throws ServerStandIn.Failure {
        return groupsOf(s.requireUser(r), true);
    }

    private synchronized List<Object> groupsOf(ServerStandIn.User u, boolean withAccounts) {
        List<Object> list = new ArrayList<>();
        for (Group g : groups(u)) {
            list.add(group(u, g, withAccounts));
        }
        return list;
    }

    private static String groupName(ServerStandIn.Request r) throws ServerStandIn.Failure {
        String name = ServerStandIn.nz(r.q("groupName")).trim();
        if (name.isEmpty()) {
            throw new ServerStandIn.Failure(ServerStandIn.BAD_REQUEST, "Please enter the group name");
        }
        return name;
    }

    private synchronized Object addGroup(ServerStandIn.Request r) throws ServerStandIn.Failure {
        ServerStandIn.User u = s.requireUser(r);
        Group g = group(groupName(r));
        g.own = true;
        groups(u).add(g);
        return group(u, g, false);
    }

    private synchronized Object updateGroup(ServerStandIn.Request r) throws ServerStandIn.Failure {
        ServerStandIn.User u = s.requireUser(r);
        Group g = own(u, ServerStandIn.intQ(r, "groupId", 0));
        g.groupName = groupName(r);
        return group(u, g, false);
    }

    /** Deletes the user's group with the accounts saved in it. */
    private synchronized Object deleteGroup(ServerStandIn.Request r) throws ServerStandIn.Failure {
        ServerStandIn.User u = s.requireUser(r);
        Group g = own(u, ServerStandIn.intQ(r, "groupId", 0));
        groups(u).remove(g);
        return "Deleted";
    }

    private synchronized Object deleteAccount(ServerStandIn.Request r) throws ServerStandIn.Failure {
        ServerStandIn.User u = s.requireUser(r);
        long id = ServerStandIn.intQ(r, "billAccountId", 0);
        for (Group g : groups(u)) {
            if (g.accounts.removeIf(a -> a.id == id)) {
                return "Deleted";
            }
        }
        throw new ServerStandIn.Failure(ServerStandIn.NOT_FOUND, "The account does not exist");
    }
}
