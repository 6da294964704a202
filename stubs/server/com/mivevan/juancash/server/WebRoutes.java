package com.mivevan.juancash.server;

import com.google.gson.JsonObject;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;

/** The server stand-in's routes for web pages and mini-programs: applet packages, the pages the app opens by path, the bridge's server calls (v3/pay/verify, oauth/sns/...), on {@link ServerStandIn}'s shared state. */
class WebRoutes {

    private final ServerStandIn s;
    /** The grants users gave applets (oauth/sns/agree): per user, the applet's id -> the code (access token) issued. */
    private final Map<ServerStandIn.User, Map<Integer, String>> grants = new HashMap<>();

    WebRoutes(ServerStandIn s) {
        this.s = s;
    }

    void register() {
        // The web app's pages: BaseConfig.baseAppValue + "#/route" all load the root; its script shows the route's part.
        s.route("GET", "", r -> page("JuanCash", section("Information/explain2", "Terms of service",
                "These terms govern the use of the JuanCash wallet: keep your pay password and verification codes to yourself; "
                        + "payments confirmed with your pay password cannot be taken back.")
                + section("Information/explain1", "Privacy policy", privacyText())
                + section("helpfile/contactUs", "Contact us", "Write to support@juancash.example or call the hotline 8888-1234, "
                        + "Monday to Saturday, 8:00 to 20:00.")));
        s.route("GET", "JuanCashPrivacyPolicy/", r -> page("Privacy policy", "<h1>Privacy policy</h1><p>" + privacyText() + "</p>"));
        s.route("GET", "article/", this::articles);
        s.route("GET", "share/payment", this::sharedPayment);
        s.route("GET", "oauth/sns/authorize", this::authorize);
        s.route("POST", "oauth/sns/agree", this::agree);
        s.route("GET", "oauth/sns/userKycInfo", this::kycInfo);
        // The applet's own server trades the code its page got for the user's openId (not called by the app).
        s.route("GET", "oauth/sns/accessToken", this::accessToken);
    }

    private static String privacyText() {
        return "We keep your mobile number, your name and your transactions to run your wallet, and share them only as the law requires.";
    }

    private static String section(String route, String title, String text) {
        return "<section id=\"" + route + "\"><h1>" + title + "</h1><p>" + text + "</p></section>";
    }

    /** A page whose script shows only the section its #/route names (all of them when it names none). */
    private static ServerStandIn.Html page(String title, String body) {
        return new ServerStandIn.Html("<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + title + "</title><script>"
                + "function show(){var r=location.hash.replace(/^#\\//,'').split('?')[0];var s=document.getElementsByTagName('section');"
                + "for(var i=0;i<s.length;i++){s[i].style.display=!r||s[i].id==r?'':'none';}}"
                + "window.onhashchange=show;window.onload=show;</script></head><body>" + body + "</body></html>");
    }

    /** The article list (article/#/?strKey=...): the catalog's articles of each type, each linking to its page. */
    private Object articles(ServerStandIn.Request r) {
        StringBuilder b = new StringBuilder();
        for (Map.Entry<String, String> type : s.catalog.articleTypeNames.entrySet()) {
            b.append("<section id=\"?strKey=").append(type.getKey()).append("\"><h1>").append(type.getValue()).append("</h1><ul>");
            for (Catalog.Article a : s.catalog.articles) {
                if (a.strKey.equals(type.getKey())) {
                    b.append("<li><a href=\"").append(s.baseUrl()).append("article/").append(a.id).append("\">").append(a.titleEn)
                            .append("</a><p>").append(a.abstractEn).append("</p></li>");
                }
            }
            b.append("</ul></section>");
        }
        return page("Articles", b.toString());
    }

    /** The page a payer shares from the success page (its red packet ad's link): the payment its orderNo names, as the payer's friend sees it. */
    private Object sharedPayment(ServerStandIn.Request r) throws ServerStandIn.Failure {
        for (ServerStandIn.Trade t : s.trades) {
            if (!t.income && String.valueOf(t.id).equals(r.q("orderNo"))) {
                ServerStandIn.User u = s.userById(t.uid);
                String payer = u.fullName().isEmpty() ? "A friend" : u.fullName();
                return page("Pay with JuanCash", "<h1>" + ServerStandIn.html(payer) + " paid with JuanCash</h1><p>PHP " + t.amount.toPlainString()
                        + " to " + ServerStandIn.html(t.counterpartName == null ? t.title : t.counterpartName) + "</p>");
            }
        }
        throw new ServerStandIn.Failure(ServerStandIn.NOT_FOUND, "The order does not exist");
    }

    private Catalog.Applet applet(String id) throws ServerStandIn.Failure {
        for (Catalog.Applet a : s.catalog.applets) {
            if (String.valueOf(a.id).equals(id)) {
                return a;
            }
        }
        throw new ServerStandIn.Failure(ServerStandIn.NOT_FOUND, "The applet does not exist");
    }

    /** What an applet asks of the user (the page's appId): its name and logo, and agree 1 while the user has not granted it. */
    private Object authorize(ServerStandIn.Request r) throws ServerStandIn.Failure {
        ServerStandIn.User u = s.requireUser(r);
        Catalog.Applet a = applet(r.q("appId"));
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("appId", String.valueOf(a.id));
        m.put("name", a.name);
        m.put("logo", s.baseUrl() + "img/applet" + a.id + "-" + ServerStandIn.colourOf(a.name) + ".png");
        m.put("agree", grants.getOrDefault(u, Map.of()).containsKey(a.id) ? 0 : 1);
        return m;
    }

    /** The user grants the applet: a new code, which is also the token its KYC request carries. */
    private Object agree(ServerStandIn.Request r) throws ServerStandIn.Failure {
        ServerStandIn.User u = s.requireUser(r);
        Catalog.Applet a = applet(ServerStandIn.str(r.json(), "appId"));
        String code = UUID.randomUUID().toString().replace("-", "");
        grants.computeIfAbsent(u, k -> new HashMap<>()).put(a.id, code);
        return code;
    }

    /** The user's verified details for an applet the user granted: openId is the user's id for it, token its code. */
    private Object kycInfo(ServerStandIn.Request r) throws ServerStandIn.Failure {
        ServerStandIn.User u = s.requireUser(r);
        for (Map.Entry<Integer, String> g : grants.getOrDefault(u, Map.of()).entrySet()) {
            if (g.getValue().equals(r.q("token")) && openId(u, g.getKey()).equals(r.q("openId"))) {
                JsonObject m = new JsonObject();
                m.addProperty("openId", openId(u, g.getKey()));
                m.addProperty("firstName", u.firstName);
                m.addProperty("middleName", u.middleName);
                m.addProperty("lastName", u.lastName);
                m.addProperty("mobile", u.mobile);
                m.addProperty("level", u.level);
                m.addProperty("certificationStatus", u.certificationStatus);
                return m;
            }
        }
        throw new ServerStandIn.Failure(ServerStandIn.TOKEN_EXPIRED, "The authorization is invalid or has expired");
    }

    private Object accessToken(ServerStandIn.Request r) throws ServerStandIn.Failure {
        for (Map.Entry<ServerStandIn.User, Map<Integer, String>> user : grants.entrySet()) {
            for (Map.Entry<Integer, String> g : user.getValue().entrySet()) {
                if (g.getValue().equals(r.q("code"))) {
                    Map<String, Object> m = new LinkedHashMap<>();
                    m.put("openId", openId(user.getKey(), g.getKey()));
                    m.put("accessToken", g.getValue());
                    return m;
                }
            }
        }
        throw new ServerStandIn.Failure(ServerStandIn.NOT_FOUND, "Unknown code");
    }

    /** The user's id as an applet knows it. */
    static String openId(ServerStandIn.User u, int appletId) {
        return UUID.nameUUIDFromBytes((appletId + "/" + u.id + "/" + u.mobile).getBytes()).toString().replace("-", "");
    }
}
