/*
 * Stand-in for the app's back-end server, not that server's code: the CustomerApi routes (cloud
 * archives and the storage quota, shares between accounts, uploaded files, published cases and
 * their collections, projects/brands, help centre, surgery guides).
 */
package com.galvito.stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import static com.galvito.stubserver.StubServer.arr;
import static com.galvito.stubserver.StubServer.noLogin;
import static com.galvito.stubserver.StubServer.num;
import static com.galvito.stubserver.StubServer.obj;
import static com.galvito.stubserver.StubServer.page;
import static com.galvito.stubserver.StubServer.res;
import static com.galvito.stubserver.StubServer.str;

final class CustomerRoutes {

    private static final String APP = "api/biz/ou/app/v1/partys/";
    private static final String SHARE = "api/biz/ou/share/v1/";

    private final StubServer s;
    private final List<JsonObject> cases = new ArrayList<>();
    /** account id -> collected case ids */
    private final Map<String, Set<String>> collections = new HashMap<>();
    /** projects / brands the users added: {id, partyId, parentId, name, typeKey} */
    private final List<JsonObject> customs = new ArrayList<>();
    /** archives sent to a medical-imaging system (PC) user: kept, nothing in the app reads them */
    private final List<JsonObject> pcInbox = new ArrayList<>();
    private final List<JsonObject> uxRows = new ArrayList<>();
    private final Map<String, JsonObject> uuids = new HashMap<>();

    CustomerRoutes(StubServer s) {
        this.s = s;
        for (JsonElement c : arr(s.data, "cases")) {
            cases.add(c.getAsJsonObject().deepCopy());
        }
        for (JsonElement sh : arr(s.data, "shares")) {
            s.shares.add(sh.getAsJsonObject().deepCopy());
        }
        s.on("api/biz/ou/v1/partys/verificationPhone.htm", this::verify);
        s.on(APP + "isOutnumberMaxMemory.htm", this::checkDisk);
        s.on("api/biz/gl/upload/ajax.htm", this::upload);
        s.on(APP + "upload.htm", q -> keep(q, false));
        s.on(APP + "uploadLocal.htm", q -> keep(q, false));
        s.on(APP + "uploadAndShare.htm", q -> keep(q, true));
        s.on(APP + "getList.htm", this::list);
        s.on(APP + "download.htm", this::download);
        s.on(APP + "delete.htm", this::delete);
        s.on(APP + "getCameraList.htm", this::pictures);
        s.on(APP + "sharing.htm", this::share);
        s.on(SHARE + "getList.htm", this::inbox);
        s.on(SHARE + "getShareCount.htm", q -> {
            int count = 0;
            for (JsonObject sh : s.shares) {
                count += str(sh, "toPhone").equals(q.p("phone")) && !str(sh, "read").equals("true") ? 1 : 0;
            }
            return obj("statusCode", "200", "msg", "成功", "count", count);
        });
        s.on(SHARE + "delete.htm", q -> {
            JsonObject sh = findShare(q.p("shareId"));
            if (sh == null) {
                return res("10404", "分享不存在");
            }
            s.shares.remove(sh);
            s.release(str(sh, "fromId"), sh);
            return res("200", "删除成功");
        });
        s.on(SHARE + "forward.htm", this::forward);
        s.on("api/biz/ou/app/v1/shareDownload.htm", this::shareDownload);
        s.on(APP + "uploadUXBindUserAndProject.htm", q -> ux(q, "bindUserAndProject"));
        s.on(APP + "uploadUXImageInfo.htm", q -> ux(q, "imageInfo"));
        s.on(APP + "getUXMessageCount.htm", q -> {
            int count = 0;
            for (JsonObject row : uxRows) {
                count += str(row, "kind").equals("imageInfo") && str(row, "bindUserId").equals(q.p("bindUserId")) ? 1 : 0;
            }
            return obj("statusCode", "200", "msg", "成功", "count", count);
        });
        s.on(APP + "saveUUIDInfo.htm", q -> {
            uuids.put(q.p("uuid"), StubServer.GSON.toJsonTree(q.p).getAsJsonObject());
            return res("200", "成功");
        });
        s.on(APP + "updateUUIDInfo.htm", q -> {
            JsonObject row = uuids.get(q.p("uuid"));
            if (row == null) {
                return res("10404", "UUID不存在");
            }
            row.addProperty("customerId", q.p("customerId"));
            row.addProperty("projectId", q.p("projectId"));
            return res("200", "成功");
        });
        s.on(APP + "deleteUUIDInfo.htm", q -> uuids.remove(q.p("uuid")) != null ? res("200", "成功") : res("10404", "UUID不存在"));
        s.on("api/biz/gl/case/v1/lists.htm", q -> caseList(q, false));
        s.on("api/biz/gl/case/v1/collection/getInfos.htm", q -> caseList(q, true));
        s.on("api/biz/gl/case/v1/collection.htm", this::collect);
        s.on("api/biz/gl/case/v1/deleteCase.htm", this::deleteCase);
        s.on("api/biz/gl/case/v1/releaseCase.htm", this::releaseCase);
        s.on("api/biz/gl/v1/cates/listAll.htm", q -> cates(q, true));
        s.on("api/biz/gl/v1/cates/listBrand.htm", q -> cates(q, false));
        s.on("api/biz/gl/v1/cates/addCustom.htm", this::addCustom);
        s.on("api/biz/gl/v1/cates/deleteCustom.htm", q -> customs.removeIf(c -> str(c, "id").equals(q.p("id")))
                ? res("200", "删除成功") : res("10404", "自定义项不存在"));
        s.on("api/biz/gl/glHelpCenter/v1/lists.htm", q -> {
            JsonArray list = new JsonArray();
            for (JsonElement h : arr(s.data, "help")) {
                list.add(obj("id", str(h.getAsJsonObject(), "id"), "title", str(h.getAsJsonObject(), "title")));
            }
            return obj("statusCode", "200", "msg", "成功", "helpCenterViews", list);
        });
        s.on("api/biz/gl/glHelpCenter/v1/get.htm", q -> {
            for (JsonElement h : arr(s.data, "help")) {
                if (str(h.getAsJsonObject(), "id").equals(q.p("id"))) {
                    return obj("statusCode", "200", "msg", "成功", "helpCenterView", h);
                }
            }
            return res("10404", "内容不存在");
        });
        s.on("api/biz/gl/surgeryEncyclopedia/v1/lists.htm", q -> obj("statusCode", "200", "msg", "成功", "cateViews", s.data.get("surgery")));
        s.on("api/biz/gl/caseBanner/v1/lists.htm", q -> {
            JsonArray views = new JsonArray();
            arr(s.data, "caseBanners").forEach(c -> views.add(obj("content", c)));
            return obj("statusCode", "200", "msg", "成功", "caseBannerViews", views);
        });
    }

    /** Drops what a forgotten account kept here. */
    void forget(String id) {
        s.shares.removeIf(sh -> str(sh, "fromId").equals(id));
        collections.remove(id);
        customs.removeIf(c -> str(c, "partyId").equals(id));
    }

    // ------------------------------------------------------------------ archives

    /** Checks the receivers of a send: an app account (phone) and/or a medical-imaging system user (pcPhone). */
    private Object verify(StubServer.Req q) {
        if (q.p("phone").isEmpty() && q.p("pcPhone").isEmpty()) {
            return res("10101", "请输入接收账号");
        }
        if (!q.p("phone").isEmpty() && s.byPhone(q.p("phone")) == null) {
            return res("20201", "该医拍即合APP账号不存在");
        }
        if (!q.p("pcPhone").isEmpty() && !arr(s.data, "pcAccounts").contains(StubServer.GSON.toJsonTree(q.p("pcPhone")))) {
            return res("20204", "该医疗影像管理系统用户不存在");
        }
        return res("200", "验证通过");
    }

    /** The account's storage: bytes used by what it stored, its quota, and whether an upload may go ahead. */
    private Object checkDisk(StubServer.Req q) {
        if (q.p("bindUserId").isEmpty() && q.user() == null) {
            return res("10101", "参数为空");
        }
        JsonObject a = q.who("bindUserId");
        if (a == null) {
            return noLogin();
        }
        return obj("statusCode", "200", "msg", "成功", "datas", obj("is_pass", s.room(a, 1),
                "used_memory", s.used(str(a, "id")), "max_memory", num(a, "maxMemory")));
    }

    /** Stores the multipart file (field aFile) and answers its URL; refused past the account's quota. */
    private Object upload(StubServer.Req q) {
        String type = q.ex.getRequestHeaders().getFirst("Content-Type");
        int at = type == null ? -1 : type.indexOf("boundary=");
        if (at < 0) {
            return res("10101", "参数为空");
        }
        byte[] mark = ("--" + type.substring(at + 9).replace("\"", "")).getBytes(StandardCharsets.ISO_8859_1);
        byte[] body = q.body;
        for (int start = find(body, mark, 0); start >= 0; ) {
            int next = find(body, mark, start + mark.length);
            int head = find(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
            if (next < 0 || head < 0 || head > next) {
                break;
            }
            String headers = new String(body, start, head - start, StandardCharsets.UTF_8);
            Matcher name = Pattern.compile("filename=\"([^\"]*)\"").matcher(headers);
            if (name.find()) {
                String url = s.store(q.user(), name.group(1), Arrays.copyOfRange(body, head + 4, next - 2));
                return url == null ? res("10203", "云存储空间不足，请前往云管理清除无效数据")
                        : obj("statusCode", "200", "msg", "上传成功", "imageUrl", url);
            }
            start = next;
        }
        return res("10101", "未收到文件");
    }

    private static int find(byte[] data, byte[] what, int from) {
        outer:
        for (int i = Math.max(0, from); i <= data.length - what.length; i++) {
            for (int j = 0; j < what.length; j++) {
                if (data[i + j] != what[j]) {
                    continue outer;
                }
            }
            return i;
        }
        return -1;
    }

    /**
     * Keeps the customers of uploadJsonStr ({"datas":[customer with projectList, each with
     * cameraArr]}) in the sender's cloud: a customer already there is replaced, its projects
     * merged by projectId. With share, they also go to the app account phone and/or the
     * medical-imaging system user pcPhone.
     */
    private Object keep(StubServer.Req q, boolean share) {
        JsonObject sent = StubServer.json(q.p("uploadJsonStr"));
        if (sent == null || arr(sent, "datas").size() == 0) {
            return res("10101", "参数为空");
        }
        JsonObject a = q.user();
        if (a == null) {
            a = s.accounts.get(str(arr(sent, "datas").get(0).getAsJsonObject(), "bindUserId"));
        }
        if (a == null) {
            return noLogin();
        }
        if (share) {
            JsonObject check = (JsonObject) verify(q);
            if (!str(check, "statusCode").equals("200")) {
                return check;
            }
        }
        Map<String, JsonObject> archive = s.archive(str(a, "id"));
        JsonArray kept = new JsonArray();
        for (JsonElement e : arr(sent, "datas")) {
            JsonObject c = e.getAsJsonObject().deepCopy();
            c.addProperty("bindUserId", Long.parseLong(str(a, "id")));
            c.addProperty("uploadTime", System.currentTimeMillis());
            JsonObject old = archive.get(str(c, "uid"));
            if (old != null) {
                Map<String, JsonElement> projects = new LinkedHashMap<>();
                arr(old, "projectList").forEach(p -> projects.put(str(p.getAsJsonObject(), "projectId"), p));
                arr(c, "projectList").forEach(p -> projects.put(str(p.getAsJsonObject(), "projectId"), p));
                JsonArray merged = new JsonArray();
                projects.values().forEach(merged::add);
                c.add("projectList", merged);
            }
            archive.put(str(c, "uid"), c);
            kept.add(c);
        }
        if (share && !q.p("phone").isEmpty()) {
            newShare(a, q.p("phone"), kept);
        }
        if (share && !q.p("pcPhone").isEmpty()) {
            pcInbox.add(obj("pcAccount", q.p("pcPhone"), "fromId", str(a, "id"), "createTime", System.currentTimeMillis(), "customers", kept));
        }
        return res("200", share ? "发送成功" : "上传成功");
    }

    /** Customers of the cloud, newest upload first, in the shape of both CustomerBasic and Cloud. */
    private Object list(StubServer.Req q) {
        JsonObject a = q.who("bindUserId");
        if (a == null) {
            return noLogin();
        }
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject c : s.archive(str(a, "id")).values()) {
            if (str(c, "realName").contains(q.p("realName"))) {
                found.add(summary(c));
            }
        }
        found.sort(Comparator.comparingLong((JsonObject c) -> num(c, "uploadTime")).reversed());
        return obj("statusCode", "200", "msg", "成功", "totals", found.size(), "datas", page(found, q.num("pageSize", 10), q.num("pageNumber", 1)));
    }

    private static JsonObject summary(JsonObject c) {
        JsonObject v = obj("uid", str(c, "uid"), "headImgUrlStr", str(c, "headImgUrlStr"), "realName", str(c, "realName"),
                "timeFormat", str(c, "timeFormat"), "bindUserId", str(c, "bindUserId"), "uploadTime", num(c, "uploadTime"));
        JsonArray projects = new JsonArray();
        Map<String, JsonArray> groups = new LinkedHashMap<>();
        for (JsonElement e : arr(c, "projectList")) {
            JsonObject p = e.getAsJsonObject().deepCopy();
            p.remove("cameraArr");
            projects.add(p);
            groups.computeIfAbsent(str(p, "cateName"), k -> new JsonArray()).add(p);
        }
        JsonArray grouped = new JsonArray();
        groups.forEach((name, list) -> grouped.add(obj("cateName", name, "partyProjectViews", list)));
        v.add("partyProjectViews", projects);
        v.add("partyProjectGroupViews", grouped);
        return v;
    }

    private static Set<String> ids(String joined) {
        Set<String> set = new HashSet<>(Arrays.asList(joined.split(",")));
        set.remove("");
        return set;
    }

    /** Full customers named by uid, and the customers of the projects named by pid with just those projects. */
    private static JsonArray pick(Iterable<JsonElement> customers, Set<String> uids, Set<String> pids) {
        JsonArray out = new JsonArray();
        for (JsonElement e : customers) {
            JsonObject c = e.getAsJsonObject();
            if (uids.contains(str(c, "uid"))) {
                out.add(c.deepCopy());
                continue;
            }
            JsonArray projects = new JsonArray();
            arr(c, "projectList").forEach(p -> {
                if (pids.contains(str(p.getAsJsonObject(), "projectId"))) {
                    projects.add(p.deepCopy());
                }
            });
            if (projects.size() > 0) {
                JsonObject part = c.deepCopy();
                part.add("projectList", projects);
                out.add(part);
            }
        }
        return out;
    }

    private JsonArray all(JsonObject a) {
        JsonArray list = new JsonArray();
        s.archive(str(a, "id")).values().forEach(list::add);
        return list;
    }

    private Object download(StubServer.Req q) {
        JsonObject a = q.who("bindUserId");
        if (a == null) {
            return noLogin();
        }
        return obj("statusCode", "200", "msg", "成功", "datas", pick(all(a), ids(q.p("uids")), ids(q.p("pids"))));
    }

    /** Deletes customers (uids) and projects (pids) from the cloud; the files only they named are freed. */
    private Object delete(StubServer.Req q) {
        JsonObject a = q.who("bindUserId");
        if (a == null) {
            return noLogin();
        }
        Set<String> uids = ids(q.p("uids"));
        Set<String> pids = ids(q.p("pids"));
        JsonArray removed = pick(all(a), uids, pids);
        Map<String, JsonObject> archive = s.archive(str(a, "id"));
        archive.keySet().removeAll(uids);
        for (JsonObject c : archive.values()) {
            JsonArray left = new JsonArray();
            arr(c, "projectList").forEach(p -> {
                if (!pids.contains(str(p.getAsJsonObject(), "projectId"))) {
                    left.add(p);
                }
            });
            c.add("projectList", left);
        }
        s.release(str(a, "id"), removed);
        return obj("statusCode", "200", "msg", "删除成功", "datas", new JsonArray());
    }

    private Object pictures(StubServer.Req q) {
        JsonObject a = q.who("bindUserId");
        if (a == null) {
            return noLogin();
        }
        JsonArray pictures = new JsonArray();
        JsonObject c = s.archive(str(a, "id")).get(q.p("customerId"));
        for (JsonElement p : arr(c, "projectList")) {
            if (str(p.getAsJsonObject(), "projectId").equals(q.p("projectId"))) {
                pictures.addAll(arr(p.getAsJsonObject(), "cameraArr"));
            }
        }
        return obj("statusCode", "200", "msg", "成功", "datas", pictures);
    }

    // ------------------------------------------------------------------ shares

    /** A share holds its own copy of the customers sent, so the sender's later changes don't touch it. */
    private void newShare(JsonObject from, String toPhone, JsonArray customers) {
        s.shares.add(obj("shareId", s.newId(), "fromId", str(from, "id"), "toPhone", toPhone,
                "createTime", System.currentTimeMillis(), "read", false, "customers", customers.deepCopy()));
    }

    private JsonObject findShare(String shareId) {
        for (JsonObject sh : s.shares) {
            if (str(sh, "shareId").equals(shareId)) {
                return sh;
            }
        }
        return null;
    }

    private JsonObject receiver(JsonObject from, String phone) {
        if (phone.isEmpty()) {
            return res("10101", "请输入手机号");
        }
        if (s.byPhone(phone) == null) {
            return res("20201", "该手机号未注册");
        }
        return phone.equals(str(from, "phone")) ? res("10111", "档案不能发送给本人") : null;
    }

    private Object share(StubServer.Req q) {
        JsonObject a = q.who("bindUserId");
        if (a == null) {
            return noLogin();
        }
        JsonObject error = receiver(a, q.p("phone"));
        if (error != null) {
            return error;
        }
        JsonArray customers = pick(all(a), ids(q.p("uids")), new HashSet<>());
        if (customers.size() == 0) {
            return res("10404", "请选择数据");
        }
        newShare(a, q.p("phone"), customers);
        return res("200", "分享成功");
    }

    private Object forward(StubServer.Req q) {
        JsonObject sh = findShare(q.p("shareId"));
        JsonObject a = q.user() != null ? q.user() : sh == null ? null : s.byPhone(str(sh, "toPhone"));
        if (sh == null) {
            return res("10404", "分享不存在");
        }
        if (a == null) {
            return noLogin();
        }
        JsonObject error = receiver(a, q.p("phone"));
        if (error != null) {
            return error;
        }
        newShare(a, q.p("phone"), arr(sh, "customers"));
        return res("200", "分享成功");
    }

    /** The shares sent to phone, newest first (Message.MessageUser); listing them marks them read. */
    private Object inbox(StubServer.Req q) {
        List<JsonObject> mine = new ArrayList<>();
        for (int i = s.shares.size() - 1; i >= 0; i--) {
            JsonObject sh = s.shares.get(i);
            if (!str(sh, "toPhone").equals(q.p("phone"))) {
                continue;
            }
            JsonObject from = s.accounts.get(str(sh, "fromId"));
            JsonArray list = new JsonArray();
            List<String> uids = new ArrayList<>();
            for (JsonElement e : arr(sh, "customers")) {
                JsonObject c = e.getAsJsonObject();
                uids.add(str(c, "uid"));
                list.add(obj("headImgUrl", str(c, "headImgUrlStr"), "realName", str(c, "realName"),
                        "createTime", num(c, "createTimeStr"), "uid", str(c, "uid")));
            }
            String name = str(from, "realName").isEmpty() ? str(from, "phone") : str(from, "realName");
            mine.add(obj("shareList", list, "phone", str(sh, "toPhone"), "bindUserId", str(sh, "fromId"),
                    "shareId", str(sh, "shareId"), "uids", String.join(",", uids), "headImageUrl", str(from, "profile"),
                    "createTime", num(sh, "createTime"), "bindUserName", name));
        }
        JsonArray shown = page(mine, q.num("pageSize", 10), q.num("pageNumber", 1));
        for (JsonElement e : shown) {
            findShare(str(e.getAsJsonObject(), "shareId")).addProperty("read", true);
        }
        return obj("statusCode", "200", "msg", "成功", "datas", shown);
    }

    private Object shareDownload(StubServer.Req q) {
        JsonObject sh = findShare(q.p("shareId"));
        if (sh == null || !str(sh, "toPhone").equals(q.p("phone"))) {
            return res("10404", "分享不存在");
        }
        sh.addProperty("read", true);
        Set<String> uids = ids(q.p("uids"));
        JsonArray customers = arr(sh, "customers");
        JsonArray copy = uids.isEmpty() ? customers.deepCopy() : pick(customers, uids, new HashSet<>());
        JsonObject to = s.byPhone(q.p("phone"));
        return obj("statusCode", "200", "msg", "成功", "datas", to == null ? copy : bindTo(copy, Long.parseLong(str(to, "id"))));
    }

    /** The receiver's copy of shared customers: they, their projects and pictures belong to its account. */
    private static JsonArray bindTo(JsonArray customers, long accountId) {
        for (JsonElement c : customers) {
            c.getAsJsonObject().addProperty("bindUserId", accountId);
            for (JsonElement p : arr(c.getAsJsonObject(), "projectList")) {
                p.getAsJsonObject().addProperty("bindUserId", accountId);
                arr(p.getAsJsonObject(), "cameraArr").forEach(pic -> pic.getAsJsonObject().addProperty("bindUserId", accountId));
            }
        }
        return customers;
    }

    private Object ux(StubServer.Req q, String kind) {
        JsonObject sent = StubServer.json(q.p("uploadJsonStr"));
        JsonObject a = q.user();
        if (sent == null) {
            return res("10101", "参数为空");
        }
        uxRows.add(obj("kind", kind, "bindUserId", a == null ? "" : str(a, "id"), "data", sent));
        return res("200", "成功");
    }

    // ------------------------------------------------------------------ cases

    /** Groups of projects (typeKey 1) or brands (other typeKey), with the entries partyId added. */
    private Object cates(StubServer.Req q, boolean projects) {
        JsonArray groups = s.data.getAsJsonArray(projects ? "projects" : "brands").deepCopy();
        for (JsonElement g : groups) {
            for (JsonObject c : customs) {
                if (str(c, "partyId").equals(q.p("partyId")) && (str(c, "typeKey").equals("1") == projects)
                        && str(c, "parentId").equals(str(g.getAsJsonObject(), "id"))) {
                    arr(g.getAsJsonObject(), "cateViews").add(obj("id", str(c, "id"), "name", str(c, "name"), "isCustom", 1));
                }
            }
        }
        return obj("statusCode", "200", "msg", "成功", "cateViews", groups);
    }

    private Object addCustom(StubServer.Req q) {
        JsonObject a = q.who("partyId");
        if (a == null) {
            return noLogin();
        }
        if (q.p("name").isEmpty() || q.p("parentId").isEmpty()) {
            return res("10101", "参数为空");
        }
        customs.add(obj("id", "c" + s.newId(), "partyId", str(a, "id"), "parentId", q.p("parentId"),
                "name", q.p("name"), "typeKey", q.p("typeKey")));
        return res("200", "添加成功");
    }

    private String names(String ids) {
        Map<String, String> names = new HashMap<>();
        for (String key : new String[]{"projects", "brands"}) {
            for (JsonElement g : arr(s.data, key)) {
                arr(g.getAsJsonObject(), "cateViews").forEach(c -> names.put(str(c.getAsJsonObject(), "id"), str(c.getAsJsonObject(), "name")));
            }
        }
        customs.forEach(c -> names.put(str(c, "id"), str(c, "name")));
        List<String> out = new ArrayList<>();
        for (String id : ids.split(",")) {
            if (names.containsKey(id)) {
                out.add(names.get(id));
            }
        }
        return String.join("、", out);
    }

    /** One page of cases, newest first: all, the user's own (key "myCase") or the ones collected. */
    private Object caseList(StubServer.Req q, boolean collected) {
        String party = q.p("partyId");
        Set<String> mine = collections.getOrDefault(party, new HashSet<>());
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject c : cases) {
            if ((collected && !mine.contains(str(c, "id")))
                    || (q.p("key").equals("myCase") && !str(c, "partyId").equals(party))
                    || (!q.p("project").isEmpty() && !ids(str(c, "project")).contains(q.p("project")))
                    || (!q.p("brand").isEmpty() && !ids(str(c, "brand")).contains(q.p("brand")))) {
                continue;
            }
            found.add(obj("id", str(c, "id"), "imageList", arr(c, "imageList"), "createTime", num(c, "createTime"),
                    "projectName", names(str(c, "project")), "brandName", names(str(c, "brand")),
                    "uploadName", str(c, "uploadName"), "uploadHeadImage", str(c, "uploadHeadImage"),
                    "isCollection", mine.contains(str(c, "id")) ? 1 : 0));
        }
        found.sort(Comparator.comparingLong((JsonObject c) -> num(c, "createTime")).reversed());
        return obj("statusCode", "200", "msg", "成功", "caseViews", page(found, q.num("pageSize", 10), q.num("pageNumber", 1)));
    }

    private JsonObject findCase(String id) {
        for (JsonObject c : cases) {
            if (str(c, "id").equals(id)) {
                return c;
            }
        }
        return null;
    }

    private Object collect(StubServer.Req q) {
        JsonObject a = q.who("partyId");
        if (a == null) {
            return noLogin();
        }
        if (findCase(q.p("caseId")) == null) {
            return res("10404", "案例不存在");
        }
        Set<String> mine = collections.computeIfAbsent(str(a, "id"), k -> new HashSet<>());
        if (q.p("type").equals("1")) {
            mine.add(q.p("caseId"));
            return res("200", "已收藏");
        }
        mine.remove(q.p("caseId"));
        return res("200", "已取消收藏");
    }

    /** Deletes the signed-in user's own cases. */
    private Object deleteCase(StubServer.Req q) {
        JsonObject a = q.user();
        if (a == null) {
            return noLogin();
        }
        for (String id : ids(q.p("caseIds"))) {
            JsonObject c = findCase(id);
            if (c == null || !str(c, "partyId").equals(str(a, "id"))) {
                return res("10403", "只能删除自己发布的案例");
            }
        }
        for (String id : ids(q.p("caseIds"))) {
            JsonObject c = findCase(id);
            cases.remove(c);
            s.release(str(a, "id"), c);
            collections.values().forEach(set -> set.remove(id));
        }
        return res("200", "删除成功");
    }

    /** Publishes the cases of uploadJsonStr ({"caseList":[{project, brand, caseDate, imageList}]}). */
    private Object releaseCase(StubServer.Req q) {
        JsonObject a = q.who("partyId");
        if (a == null) {
            return noLogin();
        }
        JsonObject sent = StubServer.json(q.p("uploadJsonStr"));
        if (sent == null || arr(sent, "caseList").size() == 0) {
            return res("10101", "参数为空");
        }
        for (JsonElement e : arr(sent, "caseList")) {
            JsonObject c = e.getAsJsonObject();
            cases.add(obj("id", s.newId(), "partyId", str(a, "id"), "project", str(c, "project"), "brand", str(c, "brand"),
                    "caseDate", num(c, "caseDate"), "createTime", System.currentTimeMillis(), "imageList", arr(c, "imageList"),
                    "uploadName", str(a, "realName").isEmpty() ? str(a, "phone") : str(a, "realName"),
                    "uploadHeadImage", str(a, "profile")));
        }
        return res("200", "发布成功");
    }
}
