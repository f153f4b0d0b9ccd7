/*
 * Stand-in for the company backend's database: the in-memory tables (maps of JSON objects) behind
 * StandInBackend, filled from the seed file's "store" and "dealers". Not part of the plug-in.
 */
package com.solnorix.standin.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;

final class Store {
    private static final long DAY = 24L * 3600 * 1000;
    private static final Map<String, String> KEYS = Map.of("wish", "orderNo", "task", "taskNo", "loan", "orderNo",
            "remit", "orderNo", "apply", "applyNo", "trade", "tradeNo", "payTrade", "tradeNo",
            "material", "materialNo");

    final JsonObject seed;
    final JsonObject me;
    private final Map<String, Map<String, JsonObject>> tables = new HashMap<>();
    private long seq = 10000;

    Store(JsonObject seed) {
        this.seed = seed;
        me = seed.getAsJsonObject("employee");
        JsonObject store = seed.has("store") ? seed.getAsJsonObject("store").deepCopy() : new JsonObject();
        store.add("dealer", seed.has("dealers") ? seed.getAsJsonArray("dealers").deepCopy() : new JsonArray());
        long now = System.currentTimeMillis();
        for (String table : store.keySet()) {
            for (JsonElement e : store.getAsJsonArray(table)) {
                JsonObject o = e.getAsJsonObject();
                relativeTimes(o, now);
                put(table, o);
            }
        }
    }

    /** Seed times ("...Time" fields) under 10^7 are days from now, e.g. -2 is two days ago. */
    private static void relativeTimes(JsonObject o, long now) {
        for (String k : o.keySet()) {
            JsonElement v = o.get(k);
            if (v.isJsonObject()) {
                relativeTimes(v.getAsJsonObject(), now);
            } else if (v.isJsonArray()) {
                for (JsonElement x : v.getAsJsonArray()) {
                    if (x.isJsonObject()) {
                        relativeTimes(x.getAsJsonObject(), now);
                    }
                }
            } else if (k.endsWith("Time") && v.isJsonPrimitive() && v.getAsJsonPrimitive().isNumber()
                    && Math.abs(v.getAsDouble()) < 1e7) {
                o.addProperty(k, now + Math.round(v.getAsDouble() * DAY));
            }
        }
    }

    String next(String prefix) {
        return prefix + (++seq);
    }

    long nextId() {
        return ++seq;
    }

    Map<String, JsonObject> table(String name) {
        return tables.computeIfAbsent(name, k -> new LinkedHashMap<>());
    }

    /** Stores o under its key field; an object without one gets a new numeric id. */
    JsonObject put(String table, JsonObject o) {
        String keyField = KEYS.getOrDefault(table, "id");
        if (!o.has(keyField)) {
            o.addProperty(keyField, ++seq);
        }
        table(table).put(o.get(keyField).getAsString(), o);
        return o;
    }

    JsonObject get(String table, String key) {
        return key == null ? null : table(table).get(key);
    }

    List<JsonObject> find(String table, Predicate<JsonObject> filter) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject o : table(table).values()) {
            if (filter.test(o)) {
                out.add(o);
            }
        }
        return out;
    }

    JsonObject emp(long id) {
        if (l(me, "id") == id) {
            return me;
        }
        for (JsonElement e : seed.getAsJsonArray("employees")) {
            if (l(e.getAsJsonObject(), "id") == id) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    List<JsonObject> employees() {
        List<JsonObject> all = new ArrayList<>();
        all.add(me);
        for (JsonElement e : seed.getAsJsonArray("employees")) {
            all.add(e.getAsJsonObject());
        }
        return all;
    }

    JsonObject label(String group) {
        return seed.getAsJsonObject("labels").getAsJsonObject(group);
    }

    String label(String group, Object code) {
        return s(label(group), String.valueOf(code));
    }

    // JSON value helpers: strings, numbers (also from strings), presence.

    static boolean has(JsonObject o, String k) {
        return o != null && o.has(k) && !o.get(k).isJsonNull();
    }

    static String s(JsonObject o, String k) {
        return has(o, k) ? o.get(k).getAsString() : null;
    }

    static double d(JsonObject o, String k) {
        if (!has(o, k)) {
            return 0;
        }
        String v = o.get(k).getAsString().trim();
        return v.isEmpty() ? 0 : Double.parseDouble(v);
    }

    static boolean b(JsonObject o, String k) {
        if (!has(o, k)) {
            return false;
        }
        JsonPrimitive v = o.getAsJsonPrimitive(k);
        return v.isBoolean() ? v.getAsBoolean() : "true".equals(v.getAsString()) || d(o, k) != 0;
    }

    static long l(JsonObject o, String k) {
        return Math.round(d(o, k));
    }

    static JsonObject o(JsonObject o, String k) {
        if (!has(o, k)) {
            o.add(k, new JsonObject());
        }
        return o.getAsJsonObject(k);
    }

    static JsonArray a(JsonObject o, String k) {
        if (!has(o, k)) {
            o.add(k, new JsonArray());
        }
        return o.getAsJsonArray(k);
    }

    /** A number as JSON: integral values stay integral, so they also parse into int and String fields. */
    static JsonPrimitive num(double v) {
        return v == Math.rint(v) && Math.abs(v) < 1e15 ? new JsonPrimitive((long) v) : new JsonPrimitive(v);
    }
}
