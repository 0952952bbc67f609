package com.yy.mobile.util.provincecity;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the host app's province/city table: turns the province and city indexes of a user
 * profile into names. The host fills the table ({@link #putProvince}, {@link #putCity}); an index
 * it holds no name for gives an empty name.
 */
public final class ProvinceCityUtil {

    private static ProvinceCityUtil instance;

    private final Map<Integer, String> provinces = new HashMap<>();
    private final Map<String, String> cities = new HashMap<>();

    private ProvinceCityUtil() {
    }

    public static synchronized ProvinceCityUtil getInstance(Context context) {
        if (instance == null) {
            instance = new ProvinceCityUtil();
        }
        return instance;
    }

    public void putProvince(int province, String name) {
        provinces.put(province, name);
    }

    public void putCity(int province, int city, String name) {
        cities.put(province + "/" + city, name);
    }

    public String getProvinceName(int province) {
        String name = provinces.get(province);
        return name == null ? "" : name;
    }

    public String getCityName(int province, int city) {
        String name = cities.get(province + "/" + city);
        return name == null ? "" : name;
    }
}
