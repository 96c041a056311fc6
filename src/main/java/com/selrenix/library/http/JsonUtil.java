/*
 * Wraps one shared Gson instance for converting between JSON text, Java objects and generic maps,
 * plus lookups on the maps Gson produces. The parsing methods turn empty input, null arguments and
 * malformed JSON into a null result. fromObject and toMap convert an already-parsed value by
 * round-tripping it through a JSON tree, and findObject reads raw text with org.json instead.
 */
package com.selrenix.library.http;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class JsonUtil {
    /**
     * Built once in the static block and used by every method; HTML escaping is disabled, so
     * characters such as < > & = are written literally.
     */
    private static Gson gson;

    static {
        //不转义特殊字符
        GsonBuilder gsonBuilder = new GsonBuilder();
        // For the target type JsonObject, the parsed element itself is returned; non-object JSON
        // for that target throws from getAsJsonObject.
        gsonBuilder.registerTypeAdapter(JsonObject.class, new JsonDeserializer<Object>() {
            @Override
            public Object deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
                return json.getAsJsonObject();
            }
        });
        gson = gsonBuilder.disableHtmlEscaping().create();
    }

    public static String toJson(Object object) {
        // A null object gives null, not the text "null".
        if (object == null) {
            return null;
        }
        return gson.toJson(object);
    }

    public static <T> T fromJson(String json, Class<T> cls) {
        if (TextUtils.isEmpty(json) || cls == null) {
            return null;
        }
        T result;
        // Only JsonSyntaxException is caught, so other Gson errors still reach the caller.
        try {
            result = gson.fromJson(json, cls);
        } catch (JsonSyntaxException e) {
            result = null;
            e.printStackTrace();
        }

        return result;
    }

    public static <T> T fromJson(String json, TypeToken<T> typeToken) {
        if (TextUtils.isEmpty(json) || typeToken == null) {
            return null;
        }
        T t;
        try {
            t = gson.fromJson(json, typeToken.getType());
        } catch (JsonSyntaxException e) {
            t = null;
        }
        return t;
    }

    public static <T> T fromJson(String json, Type type) {
        if (TextUtils.isEmpty(json) || type == null) {
            return null;
        }
        T t;
        try {
            t = gson.fromJson(json, type);
        } catch (JsonSyntaxException e) {
            t = null;
            e.printStackTrace();
        }
        return t;
    }

    public static Map<String, Object> toMap(Object o) {
        // With Map.class as the target, Gson builds nested maps and lists and reads every JSON
        // number as a Double, so {"id":5} comes back as id=5.0. That is why getLong and
        // getLongList accept any Number.
        JsonElement jsonElement = gson.toJsonTree(o);
        return gson.fromJson(jsonElement, Map.class);
    }

    /**
     * Converts a value into another type through a JSON tree, for example a map left in
     * Result.partyView by a raw parse into a typed bean. No null or syntax checks are made here.
     */
    public static <T> T fromObject(Object object, Class<T> cls) {
        JsonElement jsonElement = gson.toJsonTree(object);
        return gson.fromJson(jsonElement, cls);
    }

    public static <T> T fromObject(Object object, TypeToken<T> typeToken) {
        JsonElement jsonElement = gson.toJsonTree(object);
        Type type = typeToken.getType();
        return gson.fromJson(jsonElement, type);
    }

    public static Map<String, Object> getMap(Map<String, Object> json, String key) {
        if (json == null || key == null) {
            return null;
        }
        Object o = json.get(key);
        if (o instanceof Map) {
            return (Map<String, Object>) o;
        }
        return null;
    }

    public static Long getLong(Map<String, Object> json, String key) {
        if (json == null || key == null) {
            return null;
        }
        Object o = json.get(key);
        if (o == null) {
            return null;
        }
        // longValue truncates, so 5.0 gives 5 and 12.7 gives 12. Other values go through toString,
        // so "42" gives 42, while "4.2" or "abc" give null.
        if (o instanceof Number) {
            return ((Number) o).longValue();
        }
        try {
            return Long.parseLong(o.toString());
        } catch (NumberFormatException e) {
            return null;
        }
    }

    public static List<Long> getLongList(Map<String, Object> json, String key) {
        if (json == null || key == null) {
            // A missing map, key or value gives an immutable empty list, while a found list gives
            // a new mutable ArrayList.
            return Collections.emptyList();
        }
        Object o = json.get(key);
        if (o == null) {
            return Collections.emptyList();
        }
        if (o instanceof List) {
            List<Object> list = ((List<Object>) o);
            List<Long> ls = new ArrayList<>();
            for (Object l : list) {
                // Non-numeric entries are dropped: [1, "2", 3.0] yields [1, 3].
                if (l instanceof Number) {
                    Long aLong = ((Number) l).longValue();
                    ls.add(aLong);
                }
            }
            return ls;
        }
        return Collections.emptyList();
    }

    public static Object findObject(String json, String key) {
        // Parses the text again on each call and looks only at top-level keys; invalid JSON prints
        // its trace and returns null, the same result as an absent key.
        if (TextUtils.isEmpty(json) || TextUtils.isEmpty(key)) {
            return null;
        }
        try {
            JSONObject jsonObject = new JSONObject(json);
            if (!jsonObject.has(key)) {
                return null;
            }
            return jsonObject.get(key);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }
}
