package com.garvato.core.utils;

import android.support.annotation.Nullable;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the host app's callback of an HTTP request whose answer is a JSON list of items
 * of one class. {@link #onResponse(String)} is the receiving side: it parses the body into a
 * list of the item class and hands it to {@link #onSuccess(List)}; a body that is no JSON list
 * goes to {@link #onError(int, String)}.
 *
 * @param <T> the item class
 */
public abstract class HttpListCallback<T> {

    /** Error code given when the answer could not be parsed. */
    public static final int ERROR_PARSE = -1;

    private final Class<T> clazz;

    public HttpListCallback(Class<T> clazz) {
        this.clazz = clazz;
    }

    /** The item class the answer is parsed into. */
    public Class<T> getItemClass() {
        return clazz;
    }

    /** Called with the parsed items. */
    public abstract void onSuccess(@Nullable List<T> result);

    /** Called when the request failed or its answer could not be parsed. */
    public abstract void onError(int error, String msg);

    /** The receiving side: parses an answer body (a JSON array, or an object holding "data") and reports it. */
    public void onResponse(String body) {
        List<T> items;
        try {
            JsonElement root = new JsonParser().parse(body);
            if (root.isJsonObject() && root.getAsJsonObject().has("data")) {
                root = root.getAsJsonObject().get("data");
            }
            JsonArray array = root.getAsJsonArray();
            Gson gson = new Gson();
            items = new ArrayList<>(array.size());
            for (JsonElement element : array) {
                items.add(gson.fromJson(element, clazz));
            }
        } catch (RuntimeException e) {
            onError(ERROR_PARSE, String.valueOf(e.getMessage()));
            return;
        }
        onSuccess(items);
    }
}
