package com.solnorix.model;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;

/**
 * One Gson for the plug-in. fromJson gives null for text that is not valid JSON of the class.
 */
public final class JsonParser {

    private static final JsonParser PARSER = new JsonParser();

    private final Gson mGson = new Gson();

    private JsonParser() {
    }

    public static JsonParser getParser() {
        return PARSER;
    }

    public <T> T fromJson(String json, Class<T> cls) {
        try {
            return mGson.fromJson(json, cls);
        } catch (JsonParseException e) {
            return null;
        }
    }

    public String toJson(Object object) {
        return mGson.toJson(object);
    }
}
