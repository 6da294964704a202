package com.mivevan.juancash.server;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The server stand-in's routes for the agent program: applying, invite records, commission (v3/agent/apply/agent/create,
 * v1/user/getInviteRecord...), on {@link ServerStandIn}'s shared state. A user pays the sign-up fee in the cashier and becomes an
 * agent with an invitation code; a new number left on the agent's invitation page registers with that code; a wallet user who signs
 * with it becomes a sub-agent. The agent's commission is computed from the ledger: a share of each payment an invited user made
 * and of each sub-agent's sign-up fee.
 */
class AgentRoutes {

    /** What signing as an agent costs. */
    static final BigDecimal FEE = new BigDecimal("500.00");
    /** The agent's share of each payment of a user who registered with its code. */
    static final BigDecimal COMMISSION_RATE = new BigDecimal("0.01");
    /** The agent's share of the sign-up fee of a sub-agent who signed with its code. */
    static final BigDecimal INVITE_REWARD_RATE = new BigDecimal("0.10");

    /** An agent: since when, the agent whose code it signed with (or null) and the fee it paid. */
    private static final class Agent {
        ServerStandIn.User user;
        ServerStandIn.User superior;
        long since;
        BigDecimal fee;
    }

    /** A number left on an agent's invitation page, and its account once registered. */
    private static final class PreRegistration {
        ServerStandIn.User agent;
        String mobile;
        long time;
        ServerStandIn.User user;
    }

    private final ServerStandIn s;
    /** By user (users of a reset server drop out: each lookup checks the user is still the server's). */
    private final Map<ServerStandIn.User, Agent> agents = new HashMap<>();
    private final List<PreRegistration> preRegistrations = new ArrayList<>();

    AgentRoutes(ServerStandIn s) {
        this.s = s;
    }

    void register() {
        s.route("POST", "v3/agent/apply/agent/create", this::apply);
        s.route("POST", "v1/agent/listSubAgent", this::subAgents);
        s.route("POST", "v1/user/getInviteRecord", this::inviteRecord);
        s.route("GET", "v1/commission/find", this::commission);
        s.route("GET", "v1/advertising/adposition", s.routed("GET", "v1/advertising/getAdvertisingPageListNew"));
        ServerStandIn.Handler login = s.routed("POST", "v1/user/loginOrRegister");
        s.route("POST", "v1/user/loginOrRegister", r -> registerInvited(r, login));
        s.route("GET", "agent/invite", this::invitePage);
        s.route("POST", "agent/preRegister", this::preRegister);
        ServerStandIn.Handler h5 = s.routed("GET", "");
        s.route("GET", "", r -> h5Page(r, h5));
        s.route("GET", "activityContent/", this::rulesPage);
    }

    private boolean live(ServerStandIn.User u) {
        return u != null && s.user(u.mobile) == u;
    }

    private Agent agentOf(ServerStandIn.User u) {
        Agent a = agents.get(u);
        return a != null && live(u) ? a : null;
    }

    /** The agent whose invitation code this is, or null. */
    private ServerStandIn.User agentByCode(String code) {
        for (Agent a : agents.values()) {
            if (live(a.user) && a.user.inviteCode.equalsIgnoreCase(code.trim())) {
                return a.user;
            }
        }
        return null;
    }

    /** AgentPay: an order of the sign-up fee for the cashier; paid, the user is an agent (under the code's agent, if one is given). */
    private Object apply(ServerStandIn.Request r) throws ServerStandIn.Failure {
        ServerStandIn.User u = s.requireUser(r);
        if (u.agent) {
            throw new ServerStandIn.Failure(ServerStandIn.BAD_REQUEST, "You are already an agent");
        }
        if (u.level < 2) {
            throw new ServerStandIn.Failure(ServerStandIn.BAD_REQUEST, "Please verify your account first");
        }
        String code = ServerStandIn.nz(ServerStandIn.str(r.json(), "invideCode")).trim();
        ServerStandIn.User superior = code.isEmpty() ? null : agentByCode(code);
        if (!code.isEmpty() && (superior == null || superior == u)) {
            throw new ServerStandIn.Failure(ServerStandIn.NOT_FOUND, "Invalid invitation code");
        }
        ServerStandIn.Order o = s.createOrder(u, null, FEE, "AGENT_APPLY", "AGENT_FEE", "Agent sign-up fee");
        o.onPaid = paid -> becomeAgent(u, superior, paid.amount);
        return CashierRoutes.payData(s, o);
    }

    private void becomeAgent(ServerStandIn.User u, ServerStandIn.User superior, BigDecimal fee) {
        String code;
        do {
            code = ServerStandIn.hex(s.bytes(3)).toUpperCase();
        } while (agentByCode(code) != null);
        u.agent = true;
        u.inviteCode = code;
        Agent a = new Agent();
        a.user = u;
        a.superior = superior;
        a.since = System.currentTimeMillis();
        a.fee = fee;
        agents.put(u, a);
    }

    /** The log-in of a number left on an invitation page registers it with the agent's code (preRegisterInviteCode). */
    private Object registerInvited(ServerStandIn.Request r, ServerStandIn.Handler login) throws ServerStandIn.Failure {
        String mobile = ServerStandIn.str(r.json(), "mobile");
        boolean fresh = mobile != null && s.user(mobile) == null;
        Object data = login.handle(r);
        PreRegistration p = fresh ? preRegistration(mobile) : null;
        if (p == null) {
            return data;
        }
        p.user = s.user(mobile);
        p.user.invitedBy = p.agent.inviteCode;
        return s.userData(p.user);
    }

    private PreRegistration preRegistration(String mobile) {
        for (PreRegistration p : preRegistrations) {
            if (live(p.agent) && p.mobile.equals(mobile)) {
                return p;
            }
        }
        return null;
    }

    /** The agent's invitation page (inideCodeUrl): a new number signs up here; a wallet user opens the app's agent link. */
    private Object invitePage(ServerStandIn.Request r) {
        ServerStandIn.User agent = agentByCode(ServerStandIn.nz(r.q("invitationCode")));
        if (agent == null) {
            return page("Join JuanCash", "<p>Invalid invitation code</p>");
        }
        return page("Join JuanCash", "<p>" + ServerStandIn.html(agent.fullName()) + " invites you to JuanCash.</p>"
                + "<form method=\"post\" action=\"preRegister\"><input type=\"hidden\" name=\"invitationCode\" value=\"" + ServerStandIn.html(agent.inviteCode) + "\">"
                + "<input name=\"mobile\" placeholder=\"Mobile number\"><button type=\"submit\">Sign up</button></form>"
                + "<p><a href=\"juancash://agent?invitationCode=" + ServerStandIn.html(agent.inviteCode) + "\">Already have JuanCash? Become an agent</a></p>");
    }

    /** The invitation page's form: the number (as the app's log-in sends it: 63 and the ten digits) waits for its first log-in. */
    private Object preRegister(ServerStandIn.Request r) {
        Map<String, String> form = new HashMap<>();
        for (String pair : ServerStandIn.nz(r.body).split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                form.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
            }
        }
        ServerStandIn.User agent = agentByCode(ServerStandIn.nz(form.get("invitationCode")));
        String digits = ServerStandIn.nz(form.get("mobile")).replaceAll("\\D", "");
        String mobile = digits.length() == 10 ? "63" + digits : digits;
        if (agent == null) {
            return page("Join JuanCash", "<p>Invalid invitation code</p>");
        }
        if (!mobile.matches("\\d{7,15}")) {
            return page("Join JuanCash", "<p>Please enter a valid mobile number</p>");
        }
        if (s.user(mobile) != null) {
            return page("Join JuanCash", "<p>This number already has a JuanCash account</p>");
        }
        preRegistrations.removeIf(p -> p.mobile.equals(mobile) || !live(p.agent));
        PreRegistration p = new PreRegistration();
        p.agent = agent;
        p.mobile = mobile;
        p.time = System.currentTimeMillis();
        preRegistrations.add(0, p);
        return page("Join JuanCash", "<p>Signed up. Install JuanCash and log in with " + ServerStandIn.html(mobile) + ".</p>");
    }

    /** AgentNewUserData: the numbers left on the agent's invitation page, newest first, with their accounts once registered. */
    private Object inviteRecord(ServerStandIn.Request r) throws ServerStandIn.Failure {
        ServerStandIn.User u = s.requireUser(r);
        List<Map<String, Object>> all = new ArrayList<>();
        for (PreRegistration p : preRegistrations) {
            if (p.agent == u) {
                Map<String, Object> m = new LinkedHashMap<>();
                m.put("createTime", p.time);
                m.put("preRegisterMobile", p.mobile);
                m.put("preRegisterUid", live(p.user) ? p.user.id : 0);
                all.add(m);
            }
        }
        Map<String, Object> page = page(r, all);
        Map<String, Object> pager = new LinkedHashMap<>();
        pager.put("pageCount", page.get("pageCount"));
        page.put("pager", pager);
        return page;
    }

    /** AgentRecordData: the agent's commission so far, how many it invited, and a page of its sub-agents (AgentRecord). */
    private Object subAgents(ServerStandIn.Request r) throws ServerStandIn.Failure {
        ServerStandIn.User u = s.requireUser(r);
        List<Map<String, Object>> list = new ArrayList<>();
        BigDecimal reward = BigDecimal.ZERO.setScale(2);
        List<ServerStandIn.User> invited = new ArrayList<>();
        for (Agent a : agents.values()) {
            if (a.superior == u && live(a.user)) {
                Map<String, Object> m = new LinkedHashMap<>();
                m.put("agentType", 1);
                m.put("createTime", a.since);
                m.put("giveInvider", inviteReward(a).doubleValue());
                m.put("id", a.user.id);
                m.put("uid", a.user.id);
                m.put("invider", u.id);
                m.put("inviderName", u.fullName());
                m.put("mobile", a.user.mobile);
                m.put("name", a.user.fullName());
                list.add(m);
                reward = reward.add(inviteReward(a));
                invited.add(a.user);
            }
        }
        list.sort((x, y) -> Long.compare((Long) y.get("createTime"), (Long) x.get("createTime")));
        for (PreRegistration p : preRegistrations) {
            if (p.agent == u && live(p.user)) {
                for (Map<String, Object> c : commissions(p.user)) {
                    reward = reward.add(new BigDecimal(c.get("amount").toString()));
                }
                if (!invited.contains(p.user)) {
                    invited.add(p.user);
                }
            }
        }
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("invideReward", reward.doubleValue());
        m.put("totalInvide", invited.size());
        m.put("agentVOPageResultVO", page(r, list));
        return m;
    }

    private static BigDecimal inviteReward(Agent a) {
        return a.fee.multiply(INVITE_REWARD_RATE).setScale(2, RoundingMode.HALF_UP);
    }

    /** UserRebate page: the agent's commission on each payment of a user who registered with its code. */
    private Object commission(ServerStandIn.Request r) throws ServerStandIn.Failure {
        ServerStandIn.User u = s.requireUser(r);
        String id = r.q("fromMemberId");
        ServerStandIn.User member = ServerStandIn.isEmpty(id) || !id.matches("\\d+") ? null : s.userById(Long.parseLong(id));
        if (member == null || u.inviteCode == null || !u.inviteCode.equals(member.invitedBy)) {
            throw new ServerStandIn.Failure(ServerStandIn.NOT_FOUND, "This user did not register with your invitation code");
        }
        return page(commissions(member), ServerStandIn.intQ(r, "pageIndex", 1), ServerStandIn.intQ(r, "pageSize", 20));
    }

    /** The commission on each of the member's payments, newest first. */
    private List<Map<String, Object>> commissions(ServerStandIn.User member) {
        List<Map<String, Object>> list = new ArrayList<>();
        for (ServerStandIn.Trade t : s.tradesOf(member)) {
            BigDecimal amount = t.amount.multiply(COMMISSION_RATE).setScale(2, RoundingMode.HALF_UP);
            if (t.income || !"SUCCESS".equals(t.status) || amount.signum() == 0) {
                continue;
            }
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("id", t.id);
            m.put("amount", amount.doubleValue());
            m.put("businessTypeName", t.title);
            m.put("createTime", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(t.time)));
            m.put("fromMemberId", member.id);
            list.add(m);
        }
        return list;
    }

    /** PageData of the PageBody's page (pageNum, pageSize). */
    private static Map<String, Object> page(ServerStandIn.Request r, List<Map<String, Object>> all) throws ServerStandIn.Failure {
        return page(all, ServerStandIn.intOf(r.json(), "pageNum", 1), ServerStandIn.intOf(r.json(), "pageSize", 20));
    }

    private static Map<String, Object> page(List<Map<String, Object>> all, int pageNum, int pageSize) {
        return ServerStandIn.page(all, Math.max(1, pageNum), Math.max(1, pageSize));
    }

    /**
     * The H5 pages the agent screens load by hash (baseUrl + "#/specification/individual", "#/contract/individual"): sections of
     * the H5 index, added to the one another area serves, if any.
     */
    private Object h5Page(ServerStandIn.Request r, ServerStandIn.Handler others) throws ServerStandIn.Failure {
        Object index = others == null ? null : others.handle(r);
        String sections = "<div id=\"specification/individual\" hidden><h1>Agent program</h1><p>Agents invite new users with their"
                + " invitation code and earn " + COMMISSION_RATE.movePointRight(2).stripTrailingZeros().toPlainString() + "% of their"
                + " payments, and " + INVITE_REWARD_RATE.movePointRight(2).stripTrailingZeros().toPlainString() + "% of the sign-up fee of"
                + " agents who sign with their code.</p></div>"
                + "<div id=\"contract/individual\" hidden><h1>Agent contract</h1><p>By signing, you pay the sign-up fee of PHP "
                + FEE.toPlainString() + " and agree to the agent program's rules.</p></div>"
                + "<script>var d=document.getElementById(location.hash.replace('#/',''));if(d)d.hidden=false;</script>";
        if (index instanceof ServerStandIn.Html) {
            return new ServerStandIn.Html(((ServerStandIn.Html) index).text.replace("</body>", sections + "</body>"));
        }
        return page("JuanCash", sections);
    }

    /** The rules page of the invite screen's ads (strKey: their slot). */
    private Object rulesPage(ServerStandIn.Request r) {
        StringBuilder b = new StringBuilder();
        for (Catalog.Ad ad : s.catalog.ads) {
            if (ad.strKey.equals(r.q("strKey"))) {
                b.append("<h2>").append(ServerStandIn.html(ad.name)).append("</h2><p>").append(ServerStandIn.html(ad.content)).append("</p>");
            }
        }
        return page("Rules", b.toString());
    }

    private static ServerStandIn.Html page(String title, String body) {
        return new ServerStandIn.Html("<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + title + "</title></head><body>"
                + body + "</body></html>");
    }
}
