package com.pa.happycatch.utils;

import com.google.gson.Gson;

/**
 * Gson 序列化/反序列化. fromJson2 returns null for null or empty input, as Gson does.
 */
public class JsonUtils {
    private static final Gson gson = new Gson();

    public static String toJson2(Object object) {
        return gson.toJson(object);
    }

    public static <T> T fromJson2(String json, Class<T> clazz) {
        return gson.fromJson(json, clazz);
    }
}
