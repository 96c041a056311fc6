/*
 * Stand-in for the app's back-end server, not that server's code: the BeautyApi routes (archives
 * the beauty platform shared to a phone, replies shaped {code, msg, object}) and the ZIP files of
 * their resources (photos, or a Wavefront head model from stubs/server/data/model/).
 */
package com.galvito.stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import static com.galvito.stubserver.StubServer.arr;
import static com.galvito.stubserver.StubServer.obj;
import static com.galvito.stubserver.StubServer.str;

final class BeautyRoutes {

    private static final String ROOT = "beauty/appArchivesMessage/";

    private final StubServer s;
    /** {id, phone, platType, name, fromerHeadIcon, moduleType, createTime, archive} */
    private final List<JsonObject> messages = new ArrayList<>();

    BeautyRoutes(StubServer s) {
        this.s = s;
        for (JsonElement m : arr(s.data, "beautyMessages")) {
            messages.add(m.getAsJsonObject().deepCopy());
        }
        s.on(ROOT + "queryMessageInfoList", q -> {
            List<JsonObject> records = new ArrayList<>();
            for (int i = messages.size() - 1; i >= 0; i--) {
                JsonObject m = messages.get(i);
                if (str(m, "phone").equals(q.p("phone")) && str(m, "platType").equals(q.p("platType"))) {
                    records.add(obj("id", m.get("id"), "fromerHeadIcon", str(m, "fromerHeadIcon"), "moduleType", m.get("moduleType"),
                            "createTime", str(m, "createTime"), "name", str(m, "name")));
                }
            }
            JsonArray shown = StubServer.page(records, q.num("pageSize", 10), q.num("pageNow", 1));
            return reply(200, "成功", obj("records", shown, "total", records.size(), "current", q.num("pageNow", 1)));
        });
        s.on(ROOT + "downloadMessage", q -> {
            JsonObject m = find(q.p("messageId"));
            return m == null ? reply(500, "消息不存在", null) : reply(200, "成功", m.get("archive"));
        });
        s.on(ROOT + "forwardMessage", this::forward);
        s.on(ROOT + "deleteMessage/", q -> messages.remove(find(q.path.substring((ROOT + "deleteMessage/").length())))
                ? reply(200, "删除成功", null) : reply(500, "消息不存在", null));
        s.on("beauty/res/", this::resource);
    }

    private static JsonObject reply(int code, String msg, Object object) {
        return obj("code", code, "msg", msg, "object", object);
    }

    private JsonObject find(String id) {
        for (JsonObject m : messages) {
            if (str(m, "id").equals(id)) {
                return m;
            }
        }
        return null;
    }

    private Object forward(StubServer.Req q) {
        JsonObject m = find(q.p("messageId"));
        if (m == null) {
            return reply(500, "消息不存在", null);
        }
        if (q.p("receivePhone").isEmpty() || s.byPhone(q.p("receivePhone")) == null) {
            return reply(500, "该手机号未注册", null);
        }
        JsonObject copy = m.deepCopy();
        copy.addProperty("id", Integer.parseInt(s.newId()));
        copy.addProperty("phone", q.p("receivePhone"));
        copy.addProperty("platType", q.num("platType", 2));
        copy.addProperty("createTime", StubServer.now("yyyy-MM-dd HH:mm"));
        messages.add(copy);
        return reply(200, "转发成功", null);
    }

    /** beauty/res/{archivesId}_{type}.zip: type 0 holds three photos, any other type head3d.obj. */
    private Object resource(StubServer.Req q) throws Exception {
        String name = q.path.substring("beauty/res/".length());
        if (!name.matches("\\d+_\\d+\\.zip")) {
            return null;
        }
        Map<String, byte[]> entries = new LinkedHashMap<>();
        if (name.contains("_0.")) {
            for (int i = 1; i <= 3; i++) {
                entries.put(i + ".png", StubServer.png(name + i));
            }
        } else {
            entries.put("head3d.obj", s.dataFile("model/head3d.obj"));
        }
        return new StubServer.Bytes("application/zip", StubServer.zip(entries));
    }
}
