package com.mivevan.juancash.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.mivevan.juancash.JuanCashApplication;

import java.util.ArrayList;
import java.util.List;

/**
 * Static helpers over the single preferences file FILE_NAME; every read and write in this class
 * goes to that one file.
 */
public class SharedPreferencesUtils {
    private static final String FILE_NAME = "share_date";
    /**
     * Cached by the first getSp call, whichever variant runs first, and shared by both getSp
     * variants afterwards.
     */
    private static SharedPreferences sp;

    public static boolean getBoolean(Context context, String str) {
        return getSp(context).getBoolean(str, false);
    }

    public static boolean getBoolean(Context context, String str, boolean z) {
        return getSp(context).getBoolean(str, z);
    }

    public static boolean getBoolean(String str) {
        return getSp().getBoolean(str, false);
    }

    public static boolean getBoolean(String str, boolean z) {
        return getSp().getBoolean(str, z);
    }

    /**
     * Reads a list stored as JSON by setDataList. Returns a new empty list when the key is absent,
     * never null in that case.
     */
    public static <T> List<T> getDataList(Context context, String str) {
        ArrayList arrayList = new ArrayList();
        String string = context.getSharedPreferences(FILE_NAME, 0).getString(str, null);
        return string == null ? arrayList : (List) new Gson().fromJson(string, new TypeToken<List<T>>() {
        }.getType());
    }

    /**
     * A missing key reads as -1, so callers can tell "never set" from any stored non-negative
     * value.
     */
    public static int getInt(Context context, String str) {
        return getSp(context).getInt(str, -1);
    }

    public static int getInt(Context context, String str, int i) {
        return getSp(context).getInt(str, i);
    }

    public static int getInt(String str, int i) {
        return getSp().getInt(str, i);
    }

    public static long getLong(Context context, String str, long j) {
        return getSp(context).getLong(str, j);
    }

    /**
     * Chooses the typed getter from the default's runtime class, so obj must not be null. Its type
     * decides how the key is read. Types other than String, Integer, Boolean, Float or Long return
     * null.
     */
    public static Object getParam(Context context, String str, Object obj) {
        Object obj2;
        SharedPreferences sharedPreferences = context.getSharedPreferences(FILE_NAME, 0);
        String simpleName = obj.getClass().getSimpleName();
        if ("String".equals(simpleName)) {
            obj2 = sharedPreferences.getString(str, (String) obj);
        } else if ("Integer".equals(simpleName)) {
            obj2 = Integer.valueOf(sharedPreferences.getInt(str, ((Integer) obj).intValue()));
        } else if ("Boolean".equals(simpleName)) {
            obj2 = Boolean.valueOf(sharedPreferences.getBoolean(str, ((Boolean) obj).booleanValue()));
        } else if ("Float".equals(simpleName)) {
            obj2 = Float.valueOf(sharedPreferences.getFloat(str, ((Float) obj).floatValue()));
        } else {
            obj2 = null;
            if ("Long".equals(simpleName)) {
                obj2 = Long.valueOf(sharedPreferences.getLong(str, ((Long) obj).longValue()));
            }
        }
        return obj2;
    }

    /**
     * Lazily opens the file through the application instance, so no caller Context is needed.
     */
    private static SharedPreferences getSp() {
        if (sp == null) {
            sp = JuanCashApplication.getInstance2().getSharedPreferences(FILE_NAME, 0);
        }
        return sp;
    }

    /**
     * Only the first call's context is used to open the file. Later contexts are ignored once sp
     * is set.
     */
    private static SharedPreferences getSp(Context context) {
        if (sp == null) {
            sp = context.getSharedPreferences(FILE_NAME, 0);
        }
        return sp;
    }

    public static String getString(Context context, String str) {
        return getSp(context).getString(str, null);
    }

    public static String getString(Context context, String str, String str2) {
        return getSp(context).getString(str, str2);
    }

    public static String getString(String str) {
        return getSp().getString(str, null);
    }

    /**
     * commit writes synchronously, so the key is gone when this returns.
     */
    public static void remove(Context context, String str) {
        SharedPreferences.Editor edit = getSp(context).edit();
        edit.remove(str);
        edit.commit();
    }

    public static void setBoolean(Context context, String str, boolean z) {
        SharedPreferences.Editor edit = getSp(context).edit();
        edit.putBoolean(str, z);
        edit.commit();
    }

    public static void setBoolean(String str, boolean z) {
        SharedPreferences.Editor edit = getSp().edit();
        edit.putBoolean(str, z);
        edit.commit();
    }

    /**
     * A null or empty list writes nothing, and whatever was stored under the key stays as it was.
     */
    public static <T> void setDataList(Context context, String str, List<T> list) {
        if (list != null && list.size() > 0) {
            SharedPreferences.Editor edit = context.getSharedPreferences(FILE_NAME, 0).edit();
            String json = new Gson().toJson((Object) list);
            edit.putString(str, json);
            edit.commit();
        }
    }

    public static void setInt(Context context, String str, int i) {
        SharedPreferences.Editor edit = getSp(context).edit();
        edit.putInt(str, i);
        edit.commit();
    }

    public static void setInt(String str, int i) {
        SharedPreferences.Editor edit = getSp().edit();
        edit.putInt(str, i);
        edit.commit();
    }

    public static void setLong(Context context, String str, long j) {
        SharedPreferences.Editor edit = getSp(context).edit();
        edit.putLong(str, j);
        edit.commit();
    }

    public static void setString(Context context, String str, String str2) {
        SharedPreferences.Editor edit = getSp(context).edit();
        edit.putString(str, str2);
        edit.commit();
    }

    public static void setString(String str, String str2) {
        SharedPreferences.Editor edit = getSp().edit();
        edit.putString(str, str2);
        edit.commit();
    }
}
