/*
 * Reads and writes typed values in one private preferences file named share_date, plus lists
 * stored as Gson JSON. Most accessors go through a single cached SharedPreferences held in sp,
 * created on first use from either a passed Context or the application returned by
 * JuanCashApplication.getInstance2(). getDataList, setDataList and getParam open the file directly
 * on each call instead. Each write applies one key through an Editor and commit(), so it is
 * written synchronously before the method returns. Getters without a default use false, -1 or
 * null.
 */
package com.mivevan.juancash.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.mivevan.juancash.JuanCashApplication;

import java.util.ArrayList;
import java.util.List;

public class SharedPreferencesUtils {
    /**
     * Shared by every method, so all keys, including those removed by UserUtil.clear, live in this
     * one file.
     */
    private static final String FILE_NAME = "share_date";
    /**
     * Cached on the first getSp call and never reset, so after that the Context passed to later
     * calls is not used for the lookup.
     */
    private static SharedPreferences sp;

    public static boolean getBoolean(Context context, String key) {
        return getSp(context).getBoolean(key, false);
    }

    public static boolean getBoolean(Context context, String key, boolean defValue) {
        return getSp(context).getBoolean(key, defValue);
    }

    public static boolean getBoolean(String key) {
        return getSp().getBoolean(key, false);
    }

    public static boolean getBoolean(String key, boolean defValue) {
        return getSp().getBoolean(key, defValue);
    }

    /**
     * Reads a list stored as JSON by setDataList, each element read back as clazz. Returns a new
     * empty list when the key is absent, never null in that case.
     */
    public static <T> List<T> getDataList(Context context, String key, Class<T> clazz) {
        ArrayList arrayList = new ArrayList();
        String string = context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE).getString(key, null);
        // TypeToken.getParameterized builds the List-of-clazz type so Gson creates elements of
        // clazz; with a raw List type they would come back as generic maps.
        return string == null ? arrayList : (List) new Gson().fromJson(string, TypeToken.getParameterized(List.class, clazz).getType());
    }

    public static int getInt(Context context, String key) {
        // Returns -1, not 0, when the key is absent.
        return getSp(context).getInt(key, -1);
    }

    public static int getInt(Context context, String key, int defValue) {
        return getSp(context).getInt(key, defValue);
    }

    public static int getInt(String key, int defValue) {
        return getSp().getInt(key, defValue);
    }

    public static long getLong(Context context, String key, long defValue) {
        return getSp(context).getLong(key, defValue);
    }

    /**
     * Chooses the typed getter from the default's runtime class, so defaultObject must not be null. Its type
     * decides how the key is read. Types other than String, Integer, Boolean, Float or Long return
     * null.
     */
    public static Object getParam(Context context, String key, Object defaultObject) {
        Object value;
        SharedPreferences sharedPreferences = context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
        // Dispatch is by simple class name, so a default of Integer 5 reads via getInt and returns
        // an Integer, which is 5 if the key is missing.
        String simpleName = defaultObject.getClass().getSimpleName();
        if ("String".equals(simpleName)) {
            value = sharedPreferences.getString(key, (String) defaultObject);
        } else if ("Integer".equals(simpleName)) {
            value = Integer.valueOf(sharedPreferences.getInt(key, ((Integer) defaultObject).intValue()));
        } else if ("Boolean".equals(simpleName)) {
            value = Boolean.valueOf(sharedPreferences.getBoolean(key, ((Boolean) defaultObject).booleanValue()));
        } else if ("Float".equals(simpleName)) {
            value = Float.valueOf(sharedPreferences.getFloat(key, ((Float) defaultObject).floatValue()));
        } else {
            value = null;
            // Long is tested last, after value is preset to null, so any other default type falls
            // through to null.
            if ("Long".equals(simpleName)) {
                value = Long.valueOf(sharedPreferences.getLong(key, ((Long) defaultObject).longValue()));
            }
        }
        return value;
    }

    /**
     * Uses the application instance instead of a caller's Context, for callers that have none;
     * both overloads fill the same sp field.
     */
    private static SharedPreferences getSp() {
        if (sp == null) {
            sp = JuanCashApplication.getInstance2().getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
        }
        return sp;
    }

    private static SharedPreferences getSp(Context context) {
        if (sp == null) {
            sp = context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
        }
        return sp;
    }

    public static String getString(Context context, String key) {
        return getSp(context).getString(key, null);
    }

    public static String getString(Context context, String key, String defValue) {
        return getSp(context).getString(key, defValue);
    }

    public static String getString(String key) {
        return getSp().getString(key, null);
    }

    public static void remove(Context context, String key) {
        SharedPreferences.Editor edit = getSp(context).edit();
        edit.remove(key);
        // commit() blocks until the change is written and returns a success flag that this method
        // does not use.
        edit.commit();
    }

    public static void setBoolean(Context context, String key, boolean value) {
        SharedPreferences.Editor edit = getSp(context).edit();
        edit.putBoolean(key, value);
        edit.commit();
    }

    public static void setBoolean(String key, boolean value) {
        SharedPreferences.Editor edit = getSp().edit();
        edit.putBoolean(key, value);
        edit.commit();
    }

    public static <T> void setDataList(Context context, String key, List<T> list) {
        // Null or empty lists write nothing, so whatever JSON was stored under the key before
        // stays in place.
        if (list != null && list.size() > 0) {
            SharedPreferences.Editor edit = context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE).edit();
            String json = new Gson().toJson(list);
            edit.putString(key, json);
            edit.commit();
        }
    }

    public static void setInt(Context context, String key, int value) {
        SharedPreferences.Editor edit = getSp(context).edit();
        edit.putInt(key, value);
        edit.commit();
    }

    public static void setInt(String key, int value) {
        SharedPreferences.Editor edit = getSp().edit();
        edit.putInt(key, value);
        edit.commit();
    }

    public static void setLong(Context context, String key, long value) {
        SharedPreferences.Editor edit = getSp(context).edit();
        edit.putLong(key, value);
        edit.commit();
    }

    public static void setString(Context context, String key, String value) {
        SharedPreferences.Editor edit = getSp(context).edit();
        edit.putString(key, value);
        edit.commit();
    }

    public static void setString(String key, String value) {
        SharedPreferences.Editor edit = getSp().edit();
        edit.putString(key, value);
        edit.commit();
    }
}
