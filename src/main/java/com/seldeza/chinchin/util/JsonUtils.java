/*
 * Converts org.json objects into typed objects with Gson by turning them back into a JSON string
 * and parsing that string.
 */
package com.seldeza.chinchin.util;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import org.json.JSONObject;

public final class JsonUtils {
    public static <T> T fromJson(JSONObject jsonObject, Class<T> cls) {
        return newGson().fromJson(jsonObject.toString(), cls);
    }

    /**
     * Returns null when the field is missing or holds JSON null; otherwise it reads the field as a
     * nested object.
     */
    public static <T> T fromJsonField(JSONObject jsonObject, String fieldName, Class<T> cls) {
        return jsonObject.isNull(fieldName)
                ? null
                : newGson().fromJson(jsonObject.optJSONObject(fieldName).toString(), cls);
    }

    /**
     * Builds a new Gson on every call; nothing is cached between conversions.
     */
    private static Gson newGson() {
        return new GsonBuilder().serializeNulls().setPrettyPrinting().create();
    }
}
