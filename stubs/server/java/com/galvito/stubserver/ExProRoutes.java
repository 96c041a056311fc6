/*
 * Stand-in for the app's back-end server, not that server's code: the EX-PRO routes (EXProApi and
 * CustomerApi.getFileInfo): the 3D head-model files each device account (a phone) received, and
 * their ZIP downloads, built from the Wavefront models in stubs/server/data/model/.
 */
package com.galvito.stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import static com.galvito.stubserver.StubServer.arr;
import static com.galvito.stubserver.StubServer.num;
import static com.galvito.stubserver.StubServer.res;
import static com.galvito.stubserver.StubServer.str;

final class ExProRoutes {

    private static final String ROOT = "EX-PRO/ypjh/share/";

    private final StubServer s;
    /** {accountNo, name, fileName, uploadTimeStr, sendTime, isDefault} */
    private final List<JsonObject> models = new ArrayList<>();

    ExProRoutes(StubServer s) {
        this.s = s;
        for (JsonElement m : arr(s.data, "modelFiles")) {
            models.add(m.getAsJsonObject().deepCopy());
        }
        s.on(ROOT + "getFileInfos", q -> {
            if (q.p("accountNo").isEmpty()) {
                return res("10101", "参数为空");
            }
            List<JsonObject> mine = new ArrayList<>();
            for (JsonObject m : models) {
                if (str(m, "accountNo").equals(q.p("accountNo"))) {
                    mine.add(m);
                }
            }
            mine.sort(Comparator.comparingLong((JsonObject m) -> num(m, "sendTime")).reversed());
            JsonArray list = new JsonArray();
            mine.forEach(list::add);
            return StubServer.obj("statusCode", "200", "msg", "成功", "data", list);
        });
        s.on(ROOT + "deleteFile", q -> models.remove(find(q.p("accountNo"), q.p("uploadTimeStr")))
                ? res("200", "删除成功") : res("10404", "文件不存在"));
        s.on(ROOT + "forward", this::forward);
        s.on(ROOT + "download", this::download);
    }

    void forget(String phone) {
        models.removeIf(m -> !phone.isEmpty() && str(m, "accountNo").equals(phone));
    }

    private JsonObject find(String accountNo, String uploadTimeStr) {
        for (JsonObject m : models) {
            if (str(m, "accountNo").equals(accountNo) && str(m, "uploadTimeStr").equals(uploadTimeStr)) {
                return m;
            }
        }
        return null;
    }

    /** Sends a copy of a model file to the account of phone. */
    private Object forward(StubServer.Req q) {
        JsonObject m = find(q.p("accountNo"), q.p("uploadTimeStr"));
        if (m == null) {
            return res("10404", "文件不存在");
        }
        if (s.byPhone(q.p("phone")) == null) {
            return res("20201", "该手机号未注册");
        }
        models.remove(find(q.p("phone"), q.p("uploadTimeStr")));
        JsonObject copy = m.deepCopy();
        copy.addProperty("accountNo", q.p("phone"));
        copy.addProperty("sendTime", System.currentTimeMillis());
        copy.addProperty("isDefault", "0");
        models.add(copy);
        return res("200", "转发成功");
    }

    /** The model as a ZIP holding the folder named after its file (without .zip) with head3d.obj and hans3d.obj. */
    private Object download(StubServer.Req q) throws Exception {
        JsonObject m = find(q.p("accountNo"), q.p("uploadTimeStr"));
        if (m == null) {
            return null;
        }
        String folder = str(m, "fileName").replaceFirst("\\.[^.]*$", "");
        Map<String, byte[]> entries = new LinkedHashMap<>();
        entries.put(folder + "/head3d.obj", s.dataFile("model/head3d.obj"));
        entries.put(folder + "/hans3d.obj", s.dataFile("model/hans3d.obj"));
        return new StubServer.Bytes("application/zip", StubServer.zip(entries));
    }
}
