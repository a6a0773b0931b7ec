// Stands in for the app's backend (kidstoryapi): its data and business rules. Members, SMS codes,
// tickets, the catalog (read from catalog.json beside this file), favorites, history, shares,
// downloads, feedback, versions and the STS values handed out for play. All state is in memory
// and belongs to one StubServer; every API call runs under this object's lock.
package stubserver;

import com.google.gson.Gson;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.Function;

/**
 * Answers the app's API calls from in-memory state built once from the catalog: call() picks a
 * handler by the path's third segment under app/comm/ (the fourth, if any, is its argument) or by
 * the whole path, and every handler returns an ok/fail map of success, errMsg, errorCode and data.
 * Missing or expired tickets, member ids that don't match the ticket, unknown resources and
 * unknown paths instead throw Halt with a status for StubServer to send. The SMS code from sendSms
 * must come first for register, SMS login and password reset, and a matching code is removed once
 * used. vod() only passes the keyId and token pairs that playAuth issued for that videoId, and
 * each playAuth also raises the item's hot count. Searches with a keyword raise that keyword's
 * count, and hotKeywords ranks by those counts.
 */
public class Store {

    // ---- catalog.json shapes (filled by Gson) ----
    static class Catalog {
        String regionId, hotline;
        List<Channel> channels;
        List<Series> series;
        List<Program> programs;
        Map<String, List<Map<String, String>>> adverts;
        Map<String, String> share;
        List<Version> versions;
        int minVersionCode;
        long apkSize;
        Map<String, Map<String, String>> pages;
    }

    static class Channel {
        String channelCode, channelType, channelDesc, showType;
    }

    static class Series {
        String seriesCode, channelCode, seriesDesc;
    }

    static class Program {
        int seqId, mark;
        String channelCode, seriesCode, showType, resourceTitle, resourceSubtitle, resourceDesc,
                resourceLabels, upperShelfDate;
        List<String> gender, age;
        boolean completed, classic;
        List<Item> items;
        transient String type;

        int totalHot() {
            int n = 0;
            for (Item i : items) {
                n += i.hotCount;
            }
            return n;
        }
    }

    static class Item {
        String resourceCode, resourceName, resourceSubtitle, videoId;
        int duration, hotCount;
        transient Program program;
        transient int priority, downloads;
    }

    static class Version {
        String version, issueDesc;
        int versionCode;
    }

    // ---- member-side state ----
    static class Member {
        String userCode, phone, password, nickName, gender = "M", personalSign = "", avatarUrl = "",
                advLimitDate, areaCode = "", platform = "", sessionId = "";
        boolean vip;
        final Map<Integer, Long> favorites = new HashMap<>();      // program seqId -> stamp
        final List<History> history = new ArrayList<>();
        final Map<String, Share> shares = new LinkedHashMap<>();   // shareType -> count/time
        final Map<String, Integer> downloads = new HashMap<>();    // resourceCode -> count
    }

    static class History {
        int seqId, seek;
        Item item;
        long stamp;
        String time;
    }

    static class Share {
        int qty;
        String time;
    }

    static class Code {
        String code;
        long expiresAt;
    }

    static class Ticket {
        Member member;
        long expiresAt;
    }

    /** An early answer: thrown by the checks, turned into the reply by StubServer. */
    static class Halt extends RuntimeException {
        final int status;
        final Map<String, Object> body;

        Halt(int status, Map<String, Object> body) {
            super(String.valueOf(body.get("errMsg")), null, false, false);
            this.status = status;
            this.body = body;
        }
    }

    static final String NOT_LOGIN = "请先登录";

    private final String base;
    private final Catalog catalog;
    private final Map<Integer, Program> programs = new LinkedHashMap<>();
    private final Map<String, Item> items = new LinkedHashMap<>();
    private final Map<String, Item> byVideoId = new HashMap<>();
    private final Map<String, Member> membersByPhone = new HashMap<>();
    private final Map<String, Member> membersByCode = new HashMap<>();
    private final Map<String, Code> codes = new HashMap<>();
    private final Map<String, Ticket> tickets = new HashMap<>();
    private final Map<String, Map<String, String[]>> sts = new HashMap<>(); // videoId -> keyId -> {secret, token}
    private final Map<String, LinkedHashMap<String, Integer>> keywords = new HashMap<>();
    private final List<Map<String, String>> feedbacks = new ArrayList<>();
    final Map<String, Media> avatars = new java.util.concurrent.ConcurrentHashMap<>();
    private final SecureRandom random = new SecureRandom();
    private int memberSeq = 10000, historySeq, avatarSeq;
    private long stamp;
    long ticketTtlMillis = 2 * 60 * 60 * 1000L;
    long smsTtlMillis = 5 * 60 * 1000L;

    Store(String base) {
        this.base = base;
        this.catalog = loadCatalog();
        Map<String, String> types = new HashMap<>();
        for (Channel c : catalog.channels) {
            types.put(c.channelCode, c.channelType);
        }
        for (Program p : catalog.programs) {
            p.type = types.get(p.channelCode);
            programs.put(p.seqId, p);
            int priority = 1;
            for (Item i : p.items) {
                i.program = p;
                i.priority = priority++;
                items.put(i.resourceCode, i);
                byVideoId.put(i.videoId, i);
            }
        }
        // Hot keywords start as the program titles of each type, the most played first.
        List<Program> byHot = new ArrayList<>(catalog.programs);
        byHot.sort(Comparator.comparingInt(p -> -p.totalHot()));
        for (Program p : byHot) {
            keywords.computeIfAbsent(p.type, t -> new LinkedHashMap<>()).put(p.resourceTitle, 0);
        }
    }

    private static Catalog loadCatalog() {
        try {
            InputStream in = Store.class.getResourceAsStream("catalog.json");
            if (in == null) {
                in = new FileInputStream(new File(System.getProperty("stubserver.catalog",
                        "stubs/server/stubserver/catalog.json")));
            }
            try (Reader r = new InputStreamReader(in, StandardCharsets.UTF_8)) {
                return new Gson().fromJson(r, Catalog.class);
            }
        } catch (IOException e) {
            throw new IllegalStateException("catalog.json not found beside stubserver classes", e);
        }
    }

    // ---- entry point ----

    /** Runs one API call. path is relative to /kidstoryapi, e.g. "app/comm/membership/M10001". */
    synchronized Map<String, Object> call(String path, Map<String, String> form, String ticket,
                                          Map<String, byte[]> files) {
        String[] seg = path.split("/");
        String op = path, arg = null;
        if (path.startsWith("app/comm/") && seg.length >= 3) {
            op = seg[2];
            arg = seg.length > 3 ? seg[3] : null;
        }
        switch (op) {
            case "oauth/apppwdlogin": return passwordLogin(form);
            case "oauth/appsmslogin": return smsLogin(form);
            case "oauth/register": return register(form);
            case "sms/sender/sendSms": return sendSms(form);
            case "oauth/forgetPassword": return forgetPassword(form, "modifyPassword");
            case "oauth/retrievePassword": return retrievePassword(form);
            case "oauth/refreshToken": return refreshToken(ticket);
            case "membership": return membership(member(ticket, arg));
            case "updateMembership": return updateMembership(member(ticket, arg), form);
            case "uploadAvator": return uploadAvatar(member(ticket, arg), files.get("avatorFile"));
            case "advertInfo": return advertInfo();
            case "searchChannels": return searchChannels(form);
            case "searchSerieses": return searchSerieses(form);
            case "searchResources": return searchResources(form, optionalMember(ticket));
            case "searchResourceDetails": return resourceDetails(arg, form, optionalMember(ticket));
            case "searchHeighKeyWords": return hotKeywords(form);
            case "searchPlayNavigation": return playNavigation(arg);
            case "resourcePlayAuth": return playAuth(arg);
            case "recordHistory": return recordHistory(member(ticket, form.get("memberId")), form);
            case "searchHistories": return searchHistories(member(ticket, null), form);
            case "deleteHistory": return deleteHistory(member(ticket, null), arg);
            case "favoriteResource": return favorite(member(ticket, form.get("memberId")), form);
            case "searchFavorites": return searchFavorites(member(ticket, form.get("memberId")), form);
            case "deleteFavorite": return deleteFavorite(member(ticket, null), arg);
            case "shareConfig": return ok(obj("share", obj("shareTitle", catalog.share.get("shareTitle"),
                    "shareDesc", catalog.share.get("shareDesc"), "shareImg", img(catalog.share.get("img")),
                    "shareUrl", page(catalog.share.get("page")))));
            case "shareResource": return shareResource(member(ticket, form.get("memberId")), form);
            case "searchShareResources": return searchShares(member(ticket, null));
            case "statisticDownload": return statisticDownload(member(ticket, form.get("memberId")), form);
            case "saveFeedBack": return saveFeedback(optionalMember(ticket), form);
            case "hotline": return ok(obj("hotline", catalog.hotline));
            case "policyUrl": return ok(obj("policyUrl", page("policy")));
            case "protocolUrl": return ok(obj("protocolUrl", page("protocol")));
            case "aboutUsUrl": return ok(obj("aboutUsUrl", page("aboutus")));
            case "searchAppVersions": return searchAppVersions();
            case "appVersion": return appVersion(arg);
            default: throw new Halt(404, fail("接口不存在: " + path, "NOT_FOUND"));
        }
    }

    // ---- tickets ----

    private Member member(String ticket, String memberId) {
        if (ticket == null || ticket.isEmpty()) {
            throw new Halt(200, fail(NOT_LOGIN, "NOT_LOGIN"));
        }
        Ticket t = tickets.get(ticket);
        if (t == null || t.expiresAt <= System.currentTimeMillis()) {
            throw new Halt(401, fail("登录已过期,请重新登录", "TICKET_EXPIRED"));
        }
        if (memberId != null && !memberId.isEmpty() && !memberId.equals(t.member.userCode)) {
            throw new Halt(200, fail("会员信息不匹配", "MEMBER_MISMATCH"));
        }
        return t.member;
    }

    /** The ticket's member for public endpoints; anonymous (null) when absent, unknown or expired. */
    private Member optionalMember(String ticket) {
        Ticket t = ticket == null ? null : tickets.get(ticket);
        return t == null || t.expiresAt <= System.currentTimeMillis() ? null : t.member;
    }

    private String issueTicket(Member m) {
        String token = hex(16);
        Ticket t = new Ticket();
        t.member = m;
        t.expiresAt = System.currentTimeMillis() + ticketTtlMillis;
        tickets.put(token, t);
        return token;
    }

    synchronized void expireTickets() {
        for (Ticket t : tickets.values()) {
            t.expiresAt = 0;
        }
    }

    private Map<String, Object> refreshToken(String ticket) {
        if (ticket == null || ticket.isEmpty()) {
            return fail(NOT_LOGIN, "NOT_LOGIN");
        }
        Ticket old = tickets.remove(ticket);
        if (old == null) {
            return fail("登录已失效,请重新登录", "TICKET_INVALID");
        }
        return ok(obj("refreshTicket", issueTicket(old.member)));
    }

    // ---- account ----

    private Map<String, Object> sendSms(Map<String, String> form) {
        String phone = str(form.get("senderPhone")), type = str(form.get("senderType"));
        if (!phone.matches("1\\d{10}")) {
            return fail("请输入正确的手机号", "OTHER");
        }
        boolean known = membersByPhone.containsKey(phone);
        switch (type) {
            case "REG":
                if (known) {
                    return fail("该手机号已注册", "ALREADY_REGISTER");
                }
                break;
            case "LOG":
            case "FPD":
                if (!known) {
                    return fail("该手机号未注册", "NO_USER");
                }
                break;
            default:
                return fail("验证码类型错误", "OTHER");
        }
        Code c = new Code();
        c.code = String.format("%06d", random.nextInt(1000000));
        c.expiresAt = System.currentTimeMillis() + smsTtlMillis;
        codes.put(phone + "|" + type, c);
        System.out.println("[stub-server] SMS code " + c.code + " for " + phone + " (" + type + ")");
        return ok(obj());
    }

    /** The latest unexpired code for (phone, type), or null; not consumed. */
    synchronized String smsCode(String phone, String type) {
        Code c = codes.get(phone + "|" + type);
        return c == null || c.expiresAt <= System.currentTimeMillis() ? null : c.code;
    }

    private boolean consumeCode(String phone, String type, String code) {
        String current = smsCode(phone, type);
        if (current == null || !current.equals(code)) {
            return false;
        }
        codes.remove(phone + "|" + type);
        return true;
    }

    private Map<String, Object> register(Map<String, String> form) {
        String phone = str(form.get("mobile")), password = str(form.get("password"));
        if (!phone.matches("1\\d{10}")) {
            return fail("请输入正确的手机号", "OTHER");
        }
        if (membersByPhone.containsKey(phone)) {
            return fail("该手机号已注册", "ALREADY_REGISTER");
        }
        if (password.isEmpty()) {
            return fail("请输入密码", "OTHER");
        }
        if (!consumeCode(phone, "REG", str(form.get("smsCode")))) {
            return fail("验证码错误或已过期", "OTHER");
        }
        Member m = new Member();
        m.userCode = "M" + (++memberSeq);
        m.phone = phone;
        m.password = password;
        m.nickName = "宝宝" + phone.substring(7);
        m.areaCode = str(form.get("areaCode"));
        m.advLimitDate = new SimpleDateFormat("yyyy-MM-dd").format(new Date(System.currentTimeMillis() - 86400000L));
        membersByPhone.put(phone, m);
        membersByCode.put(m.userCode, m);
        return ok(obj());
    }

    private Map<String, Object> passwordLogin(Map<String, String> form) {
        Member m = membersByPhone.get(str(form.get("account")));
        if (m == null) {
            return fail("该用户不存在", "NO_USER");
        }
        if (!m.password.equalsIgnoreCase(str(form.get("password")))) {
            return fail("密码错误", "PASSWORD_ERROR");
        }
        return login(m, form);
    }

    private Map<String, Object> smsLogin(Map<String, String> form) {
        String phone = str(form.get("account"));
        Member m = membersByPhone.get(phone);
        if (m == null) {
            return fail("该用户不存在", "NO_USER");
        }
        if (!consumeCode(phone, "LOG", str(form.get("smsCode")))) {
            return fail("验证码错误或已过期", "OTHER");
        }
        return login(m, form);
    }

    private Map<String, Object> login(Member m, Map<String, String> form) {
        m.platform = str(form.get("platform"));
        m.sessionId = str(form.get("sessionId"));
        return ok(obj("ticket", issueTicket(m), "loginUser", obj("userCode", m.userCode, "userName", m.nickName,
                "photoUrl", m.avatarUrl, "plateform", m.platform, "sessionId", m.sessionId,
                "advLimitDate", m.advLimitDate, "supperUser", m.vip)));
    }

    private Map<String, Object> forgetPassword(Map<String, String> form, String passwordKey) {
        String phone = str(form.get("account")), password = str(form.get(passwordKey));
        Member m = membersByPhone.get(phone);
        if (m == null) {
            return fail("该用户不存在", "NO_USER");
        }
        if (password.isEmpty()) {
            return fail("请输入新密码", "OTHER");
        }
        if (!consumeCode(phone, "FPD", str(form.get("smsCode")))) {
            return fail("验证码错误或已过期", "OTHER");
        }
        m.password = password;
        return ok(obj());
    }

    /** Declared by the app with a LoginUserBean reply: resets as forgetPassword, then logs in. */
    private Map<String, Object> retrievePassword(Map<String, String> form) {
        String key = form.containsKey("modifyPassword") ? "modifyPassword" : "password";
        Map<String, Object> r = forgetPassword(form, key);
        return Boolean.TRUE.equals(r.get("success")) ? login(membersByPhone.get(form.get("account")), form) : r;
    }

    // ---- profile ----

    private Map<String, Object> membership(Member m) {
        return ok(obj("membership", obj("nickName", m.nickName, "personalSign", m.personalSign,
                "avatorPhoto", m.avatarUrl, "gender", m.gender)));
    }

    private Map<String, Object> updateMembership(Member m, Map<String, String> form) {
        String gender = str(form.get("gender"));
        if (!gender.isEmpty() && !gender.equals("M") && !gender.equals("F")) {
            return fail("性别参数错误", "OTHER");
        }
        if (!gender.isEmpty()) {
            m.gender = gender;
        }
        if (!str(form.get("nickName")).isEmpty()) {
            m.nickName = form.get("nickName");
        }
        if (form.containsKey("personalSign")) {
            m.personalSign = form.get("personalSign");
        }
        return ok(obj());
    }

    private Map<String, Object> uploadAvatar(Member m, byte[] file) {
        if (file == null || file.length == 0) {
            return fail("请上传头像文件", "OTHER");
        }
        boolean jpeg = file.length > 2 && (file[0] & 0xff) == 0xff && (file[1] & 0xff) == 0xd8;
        String name = m.userCode + "-" + (++avatarSeq) + (jpeg ? ".jpg" : ".png");
        avatars.put(name, Media.bytes(file, jpeg ? "image/jpeg" : "image/png"));
        m.avatarUrl = base + "/stub/avatar/" + name;
        return ok(obj("avatorUrl", m.avatarUrl));
    }

    // ---- catalog ----

    String img(String name) {
        return base + "/stub/img/" + name + ".png";
    }

    String page(String name) {
        return base + "/stub/page/" + name + ".html";
    }

    private String programImg(Program p) {
        return img("p" + p.seqId);
    }

    private String itemImg(Item i) {
        return i.program.items.size() == 1 ? programImg(i.program) : img("i" + i.resourceCode);
    }

    private Channel channel(String code) {
        for (Channel c : catalog.channels) {
            if (c.channelCode.equals(code)) {
                return c;
            }
        }
        return null;
    }

    private Map<String, Object> advertInfo() {
        List<Object> carousels = new ArrayList<>(), banners = new ArrayList<>();
        for (Map<String, String> a : catalog.adverts.get("carousels")) {
            carousels.add(obj("carouselUrl", page(a.get("page")), "carouselImg", img(a.get("img"))));
        }
        for (Map<String, String> a : catalog.adverts.get("banners")) {
            banners.add(obj("bannerUrl", page(a.get("page")), "bannerImg", img(a.get("img"))));
        }
        return ok(obj("carousels", carousels, "banners", banners));
    }

    private Map<String, Object> searchChannels(Map<String, String> form) {
        String type = str(form.get("param.channelType"));
        List<Object> rows = new ArrayList<>();
        for (Channel c : catalog.channels) {
            if (type.isEmpty() || type.equals(c.channelType)) {
                rows.add(obj("channelCode", c.channelCode, "channelDesc", c.channelDesc, "showType", c.showType,
                        "channelType", c.channelType));
            }
        }
        return ok(obj("rows", rows));
    }

    private Map<String, Object> searchSerieses(Map<String, String> form) {
        String channel = str(form.get("param.s.channelCode"));
        List<Series> list = new ArrayList<>();
        for (Series s : catalog.series) {
            if (channel.isEmpty() || channel.equals(s.channelCode)) {
                list.add(s);
            }
        }
        Channel c = channel(channel);
        Map<String, Object> data = paged(list, form, s -> {
            int count = 0;
            for (Program p : programs.values()) {
                count += s.seriesCode.equals(p.seriesCode) ? 1 : 0;
            }
            return obj("seriesCode", s.seriesCode, "seriesDesc", s.seriesDesc, "seriesImg", img("s" + s.seriesCode),
                    "resourceCount", count);
        });
        data.put("showType", c == null ? "S" : c.showType);
        return ok(data);
    }

    private Map<String, Object> searchResources(Map<String, String> form, Member m) {
        String type = str(form.get("param.r.resourceType")), channel = str(form.get("param.r.channelCode")),
                series = str(form.get("param.r.seriesCode")), gender = str(form.get("param.gender")),
                age = str(form.get("param.age")), filter = str(form.get("param.filter")),
                keyword = str(form.get("param.like.r.resourceTitle")).trim();
        List<Program> hits = new ArrayList<>();
        for (Program p : programs.values()) {
            if ((type.isEmpty() || type.equals(p.type))
                    && (channel.isEmpty() || channel.equals(p.channelCode))
                    && (series.isEmpty() || series.equals(p.seriesCode))
                    && (gender.isEmpty() || p.gender.contains(gender))
                    && (age.isEmpty() || p.age.contains(age))
                    && (!filter.equals("CLASSIC") || p.classic)
                    && (keyword.isEmpty() || matches(p, keyword))) {
                hits.add(p);
            }
        }
        if (filter.equals("HOT_NEW")) {
            hits.sort((a, b) -> a.upperShelfDate.equals(b.upperShelfDate) ? b.seqId - a.seqId
                    : b.upperShelfDate.compareTo(a.upperShelfDate));
        } else if (filter.equals("HOT_PLAY")) {
            hits.sort((a, b) -> b.totalHot() - a.totalHot());
        }
        if (!keyword.isEmpty() && !hits.isEmpty()) {
            Set<String> types = new LinkedHashSet<>();
            for (Program p : hits) {
                types.add(p.type);
            }
            for (String t : types) {
                keywords.computeIfAbsent(t, k -> new LinkedHashMap<>()).merge(keyword, 1, Integer::sum);
            }
        }
        Map<String, Object> data = paged(hits, form, p -> programRow(p, m));
        if (!series.isEmpty() && channel.isEmpty()) {
            for (Series s : catalog.series) {
                channel = s.seriesCode.equals(series) ? s.channelCode : channel;
            }
        }
        Channel c = channel(channel);
        data.put("showType", c != null ? c.showType : hits.isEmpty() ? "E" : hits.get(0).showType);
        List<Object> top = new ArrayList<>();
        if (c != null && Integer.valueOf(1).equals(data.get("page"))) {
            List<Program> newest = new ArrayList<>();
            for (Program p : programs.values()) {
                if (p.channelCode.equals(c.channelCode)) {
                    newest.add(p);
                }
            }
            newest.sort((a, b) -> b.upperShelfDate.compareTo(a.upperShelfDate));
            for (Program p : newest.subList(0, Math.min(3, newest.size()))) {
                Item i = p.items.get(0);
                top.add(obj("resourceCode", i.resourceCode, "resourceName", i.resourceName, "resourceImg", itemImg(i),
                        "sync", false, "hotCount", String.valueOf(i.hotCount), "resourctSubtitle", i.resourceSubtitle,
                        "priority", i.priority));
            }
        }
        data.put("topResources", top);
        return ok(data);
    }

    private static boolean matches(Program p, String keyword) {
        if (p.resourceTitle.contains(keyword)) {
            return true;
        }
        for (Item i : p.items) {
            if (i.resourceName.contains(keyword)) {
                return true;
            }
        }
        return false;
    }

    private Map<String, Object> programRow(Program p, Member m) {
        Item first = p.items.get(0);
        boolean single = p.items.size() == 1;
        int total = p.totalHot();
        return obj("seqId", p.seqId, "resourceCode", first.resourceCode,
                "resourceName", single ? first.resourceName : p.resourceTitle, "resourceTitle", p.resourceTitle,
                "resourceSubtitle", single ? first.resourceSubtitle : p.resourceSubtitle, "resourceImg", programImg(p),
                "episodes", p.items.size(), "completed", p.completed, "favorite", m != null && m.favorites.containsKey(p.seqId),
                "hotCount", total, "totalHotCount", String.valueOf(total), "mark", p.mark, "status", "1",
                "resourceFrom", channel(p.channelCode).channelDesc, "sync", "0", "clickType", 0,
                "showType", p.showType, "resourceType", p.type);
    }

    private Program program(String seqId) {
        Program p = null;
        try {
            p = programs.get(Integer.parseInt(str(seqId)));
        } catch (NumberFormatException ignored) {
        }
        if (p == null) {
            throw new Halt(200, fail("资源不存在", "NOT_FOUND"));
        }
        return p;
    }

    private Item item(String resourceCode) {
        Item i = items.get(str(resourceCode));
        if (i == null) {
            throw new Halt(200, fail("资源不存在", "NOT_FOUND"));
        }
        return i;
    }

    private Map<String, Object> resourceDetails(String seqId, Map<String, String> form, Member m) {
        Program p = program(seqId);
        Map<String, Object> data = paged(p.items, form, i -> obj("resourceCode", i.resourceCode,
                "resourceName", i.resourceName, "resourceImg", itemImg(i), "resourceSubtitle", i.resourceSubtitle,
                "priority", i.priority, "hotCount", i.hotCount));
        data.putAll(obj("seqId", p.seqId, "resourceTitle", p.resourceTitle, "resourceImg", programImg(p),
                "completed", p.completed, "episodes", p.items.size(), "mark", p.mark, "totalHotCount", p.totalHot(),
                "resourceLabels", p.resourceLabels, "resourceDesc", p.resourceDesc,
                "favorite", m != null && m.favorites.containsKey(p.seqId)));
        return ok(data);
    }

    private Map<String, Object> hotKeywords(Map<String, String> form) {
        String type = str(form.get("param.resourceType"));
        Map<String, Integer> all = new LinkedHashMap<>();
        for (Map.Entry<String, LinkedHashMap<String, Integer>> e : keywords.entrySet()) {
            if (type.isEmpty() || type.equals(e.getKey())) {
                for (Map.Entry<String, Integer> k : e.getValue().entrySet()) {
                    all.merge(k.getKey(), k.getValue(), Integer::sum);
                }
            }
        }
        List<Map.Entry<String, Integer>> ranked = new ArrayList<>(all.entrySet());
        ranked.sort((a, b) -> b.getValue() - a.getValue()); // stable: ties keep the seed order
        List<Object> rows = new ArrayList<>();
        for (Map.Entry<String, Integer> e : ranked.subList(0, Math.min(10, ranked.size()))) {
            rows.add(obj("keyWord", e.getKey()));
        }
        return ok(obj("rows", rows));
    }

    // ---- play ----

    private Map<String, Object> playNavigation(String resourceCode) {
        Item asked = item(resourceCode);
        List<Program> tabs = new ArrayList<>();
        tabs.add(asked.program);
        for (int pass = 0; pass < 2; pass++) { // same series first, then same channel
            for (Program p : programs.values()) {
                boolean related = pass == 0 ? p.seriesCode.equals(asked.program.seriesCode)
                        : p.channelCode.equals(asked.program.channelCode);
                if (related && !tabs.contains(p) && tabs.size() < 4) {
                    tabs.add(p);
                }
            }
        }
        List<Object> nav = new ArrayList<>();
        for (Program p : tabs) {
            Item current = p == asked.program ? asked : p.items.get(0);
            List<Object> details = new ArrayList<>();
            for (Item i : p.items) {
                details.add(obj("resourceCode", i.resourceCode, "resourceName", i.resourceName,
                        "resourceImg", itemImg(i), "resourceSubtitle", i.resourceSubtitle, "seriesCode", p.seriesCode,
                        "hotCount", i.hotCount, "priority", i.priority, "upperShelfDate", p.upperShelfDate,
                        "createDateTime", p.upperShelfDate + " 10:00:00", "sync", false, "current", i == current));
            }
            nav.add(obj("seqId", p.seqId, "resourceCode", current.resourceCode, "resourceImg", programImg(p),
                    "resourceDetails", details));
        }
        return ok(obj("playNav", nav));
    }

    private Map<String, Object> playAuth(String resourceCode) {
        Item i = item(resourceCode);
        i.hotCount++; // a play
        String keyId = "STS." + hex(9), secret = hex(15), token = hex(32);
        sts.computeIfAbsent(i.videoId, v -> new HashMap<>()).put(keyId, new String[]{secret, token});
        return ok(obj("resourceCode", i.resourceCode, "videoId", i.videoId, "regionId", catalog.regionId,
                "playAuth", obj("accessKeyId", keyId, "accessKeySecret", secret, "token", token)));
    }

    /** For GET /stub/vod/{videoId}: null if unknown videoId; throws Halt(403) on wrong STS values. */
    synchronized Item vod(String videoId, String keyId, String token) {
        Item i = byVideoId.get(videoId);
        if (i == null) {
            return null;
        }
        Map<String, String[]> issued = sts.get(videoId);
        String[] v = issued == null || keyId == null ? null : issued.get(keyId);
        if (v == null || !v[1].equals(token)) {
            throw new Halt(403, obj("error", "STS values were not issued for this videoId"));
        }
        return i;
    }

    Item itemByVideoId(String videoId) {
        return byVideoId.get(videoId);
    }

    String itemImage(Item i) {
        return itemImg(i);
    }

    // ---- history ----

    private Map<String, Object> recordHistory(Member m, Map<String, String> form) {
        Item i = item(form.get("resourceCode"));
        History h = null;
        for (History x : m.history) {
            h = x.item == i ? x : h;
        }
        if (h == null) {
            h = new History();
            h.seqId = ++historySeq;
            h.item = i;
            m.history.add(h);
        }
        h.seek = leadingInt(form.get("seek"));
        h.stamp = ++stamp;
        h.time = now();
        return ok(obj());
    }

    private Map<String, Object> searchHistories(Member m, Map<String, String> form) {
        String type = str(form.get("param.d.mediaResource.resourceType"));
        List<History> list = new ArrayList<>();
        for (History h : m.history) {
            if (type.isEmpty() || type.equals(h.item.program.type)) {
                list.add(h);
            }
        }
        list.sort((a, b) -> Long.compare(b.stamp, a.stamp));
        return ok(paged(list, form, h -> obj("seqId", h.seqId, "resourceCode", h.item.resourceCode,
                "resourceName", h.item.resourceName, "resourceImag", itemImg(h.item), "resourcePic", itemImg(h.item),
                "resourceSubtitle", h.item.resourceSubtitle, "hotCount", h.item.hotCount, "seek", h.seek,
                "resourceType", h.item.program.type, "watchTime", h.time)));
    }

    private Map<String, Object> deleteHistory(Member m, String seqId) {
        int id = leadingInt(seqId);
        for (Iterator<History> it = m.history.iterator(); it.hasNext(); ) {
            if (it.next().seqId == id) {
                it.remove();
                return ok(obj("seqId", id));
            }
        }
        Map<String, Object> r = fail("记录不存在", "NOT_FOUND");
        r.put("data", obj("seqId", id));
        return r;
    }

    // ---- favorites ----

    private Map<String, Object> favorite(Member m, Map<String, String> form) {
        Program p = program(form.get("resourceId"));
        if (!m.favorites.containsKey(p.seqId)) {
            m.favorites.put(p.seqId, ++stamp);
        }
        return ok(obj());
    }

    private Map<String, Object> searchFavorites(Member m, Map<String, String> form) {
        String type = str(form.get("param.r.resourceType"));
        List<Program> list = new ArrayList<>();
        for (Integer seqId : m.favorites.keySet()) {
            Program p = programs.get(seqId);
            if (type.isEmpty() || type.equals(p.type)) {
                list.add(p);
            }
        }
        list.sort((a, b) -> Long.compare(m.favorites.get(b.seqId), m.favorites.get(a.seqId)));
        return ok(paged(list, form, p -> obj("seqId", p.seqId, "resourceTitle", p.resourceTitle,
                "resourceSubtitle", p.resourceSubtitle, "resourceImg", programImg(p), "episodes", p.items.size(),
                "completed", p.completed, "totalHotCount", p.totalHot(), "resourceType", p.type)));
    }

    private Map<String, Object> deleteFavorite(Member m, String seqId) {
        int id = leadingInt(seqId);
        m.favorites.remove(id);
        return ok(obj("seqId", id));
    }

    // ---- shares, downloads, feedback ----

    private Map<String, Object> shareResource(Member m, Map<String, String> form) {
        String type = str(form.get("shareType"));
        if (type.isEmpty()) {
            return fail("分享平台不能为空", "OTHER");
        }
        Share s = m.shares.computeIfAbsent(type, t -> new Share());
        s.qty++;
        s.time = now();
        return ok(obj());
    }

    private Map<String, Object> searchShares(Member m) {
        List<Object> rows = new ArrayList<>();
        for (Map.Entry<String, Share> e : m.shares.entrySet()) {
            rows.add(obj("shareType", e.getKey(), "shareQty", e.getValue().qty, "shareTime", e.getValue().time));
        }
        return ok(obj("rows", rows));
    }

    private Map<String, Object> statisticDownload(Member m, Map<String, String> form) {
        Item i = item(form.get("resourceCode"));
        i.downloads++;
        m.downloads.merge(i.resourceCode, 1, Integer::sum);
        return ok(obj());
    }

    /** Downloads counted for an item by statisticDownload (all members). */
    public synchronized int downloads(String resourceCode) {
        Item i = items.get(resourceCode);
        return i == null ? 0 : i.downloads;
    }

    private Map<String, Object> saveFeedback(Member m, Map<String, String> form) {
        String comment = str(form.get("comment")).trim();
        if (comment.isEmpty()) {
            return fail("请输入反馈内容", "OTHER");
        }
        Map<String, String> f = new LinkedHashMap<>();
        f.put("memberId", m == null ? "" : m.userCode);
        f.put("comment", comment);
        f.put("contactNo", str(form.get("contactNo")));
        f.put("time", now());
        feedbacks.add(f);
        return ok(obj());
    }

    /** Stored feedback entries (memberId, comment, contactNo, time), oldest first. */
    public synchronized List<Map<String, String>> feedbacks() {
        return new ArrayList<>(feedbacks);
    }

    // ---- versions, pages, apk ----

    private Map<String, Object> searchAppVersions() {
        List<Object> rows = new ArrayList<>();
        for (Version v : catalog.versions) {
            rows.add(obj("version", v.version, "issueDesc", v.issueDesc));
        }
        return ok(obj("rows", rows));
    }

    /** version is the app's versionCode (digits) or a version name ("1.1.0"); answered in the same form. */
    private Map<String, Object> appVersion(String version) {
        String v = str(version);
        Version latest = catalog.versions.get(0), min = latest;
        for (Version x : catalog.versions) {
            min = x.versionCode == catalog.minVersionCode ? x : min;
        }
        boolean code = v.matches("\\d+");
        String newest = code ? String.valueOf(latest.versionCode) : latest.version;
        String minimum = code ? String.valueOf(min.versionCode) : min.version;
        return ok(obj("version", v, "newVersion", compare(v, newest) >= 0 ? v : newest,
                "forceUpdate", compare(v, minimum) < 0, "androidDownload", apkUrl(), "issueDesc", latest.issueDesc));
    }

    /**
     * Publishes a release as the latest version, and sets the lowest versionCode still allowed
     * without a forced update.
     */
    public synchronized void release(String version, int versionCode, String issueDesc, int minVersionCode) {
        Version v = new Version();
        v.version = version;
        v.versionCode = versionCode;
        v.issueDesc = issueDesc;
        catalog.versions.add(0, v);
        catalog.minVersionCode = minVersionCode;
    }

    String apkUrl() {
        return base + "/stub/apk/narrate-" + catalog.versions.get(0).version + ".apk";
    }

    long apkSize() {
        return catalog.apkSize;
    }

    /** The HTML of a page, or null. */
    String pageHtml(String name) {
        Map<String, String> p = catalog.pages.get(name);
        return p == null ? null : "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><meta name=\"viewport\" "
                + "content=\"width=device-width\"><title>" + p.get("title") + "</title></head><body><h2>"
                + p.get("title") + "</h2>" + p.get("body") + "</body></html>";
    }

    private static int compare(String a, String b) {
        String[] x = a.split("\\."), y = b.split("\\.");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            int d = leadingInt(i < x.length ? x[i] : "0") - leadingInt(i < y.length ? y[i] : "0");
            if (d != 0) {
                return d;
            }
        }
        return 0;
    }

    // ---- helpers ----

    private <T> Map<String, Object> paged(List<T> all, Map<String, String> form, Function<T, Object> row) {
        int page = Math.max(1, leadingInt(form.get("page"))), limit = leadingInt(form.get("limit"));
        limit = limit > 0 ? limit : 20;
        List<Object> rows = new ArrayList<>();
        for (int i = (page - 1) * limit; i < Math.min(all.size(), page * limit); i++) {
            rows.add(row.apply(all.get(i)));
        }
        return obj("page", page, "total", (all.size() + limit - 1) / limit, "records", all.size(), "rows", rows);
    }

    static Map<String, Object> obj(Object... kv) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) {
            m.put((String) kv[i], kv[i + 1]);
        }
        return m;
    }

    static Map<String, Object> ok(Object data) {
        return obj("success", true, "errMsg", "", "errorCode", "", "data", data);
    }

    static Map<String, Object> fail(String errMsg, String errorCode) {
        return obj("success", false, "errMsg", errMsg, "errorCode", errorCode, "data", obj());
    }

    private static String str(String s) {
        return s == null ? "" : s;
    }

    /** The number at the start of s ("3", "3:20" -> 3), 0 if none. */
    private static int leadingInt(String s) {
        int n = 0;
        for (char c : str(s).trim().toCharArray()) {
            if (c < '0' || c > '9' || n > 100000000) {
                break;
            }
            n = n * 10 + (c - '0');
        }
        return n;
    }

    private String hex(int bytes) {
        byte[] b = new byte[bytes];
        random.nextBytes(b);
        StringBuilder s = new StringBuilder();
        for (byte x : b) {
            s.append(String.format("%02x", x));
        }
        return s.toString();
    }

    private static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }
}
