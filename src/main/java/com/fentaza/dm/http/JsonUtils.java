package com.fentaza.dm.http;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;

import java.lang.reflect.Type;

public class JsonUtils {
    private static final Gson gson = new Gson();

    public static <T> T fromJson(String json, Class<T> clazz) throws JsonErrorException {
        return fromJson(json, (Type) clazz);
    }

    public static <T> T fromJson(String json, Type type) throws JsonErrorException {
        try {
            return gson.fromJson(json, type);
        } catch (JsonParseException e) {
            throw new JsonErrorException("json error: " + e.getMessage(), e);
        }
    }

    public static String toJson(Object obj) {
        return gson.toJson(obj);
    }
}
