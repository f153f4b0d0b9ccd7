package com.solnorix.host.client.utils;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;

import java.lang.reflect.Type;

/**
 * Gson parsing that gives null for null, empty or bad JSON instead of throwing.
 */
public final class JsonUtils {

    private static final Gson GSON = new Gson();

    private JsonUtils() {
    }

    @SuppressWarnings("unchecked")
    public static <T> T fromJson(String json, Class<T> cls) {
        return (T) fromJson(json, (Type) cls);
    }

    public static Object fromJson(String json, Type type) {
        try {
            return GSON.fromJson(json, type);
        } catch (JsonParseException e) {
            return null;
        }
    }
}
