/*
 * Stores and reads values in one private preferences file. The typed accessor is chosen from the
 * runtime class of the value or default, and other objects are saved as Gson JSON strings. Put and
 * get for a key need matching types, because getData reads by the default's class.
 */
package com.common.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.common.base.BaseApplication;
import com.google.gson.Gson;

public final class SharedPreferencesUtil {
    /**
     * Opened once at class load, so BaseApplication must already have its instance by then.
     */
    private static SharedPreferences sp;

    static {
        sp = BaseApplication.getInstance().getSharedPreferences("project_shentu",
                Context.MODE_PRIVATE);
    }

    public static boolean putData(String k, Object value) {
        boolean success = false;
        SharedPreferences.Editor editor = sp.edit();
        // Dispatch uses the simple class name, so a null value throws NullPointerException here,
        // outside the try.
        String type = value.getClass().getSimpleName();

        try {
            switch (type) {
                case "Integer":
                    editor.putInt(k, (Integer) value);
                    break;
                case "Boolean":
                    editor.putBoolean(k, (Boolean) value);
                    break;
                case "String":
                    editor.putString(k, (String) value);
                    break;
                case "Float":
                    editor.putFloat(k, (Float) value);
                    break;
                case "Long":
                    editor.putLong(k, (Long) value);
                    break;
                default:
                    Gson gson = new Gson();
                    //把value对象转换成json字符串
                    String json = gson.toJson(value);
                    editor.putString(k, json);
                    break;
            }
            success = true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        // apply writes asynchronously and still runs after a caught exception, so true only means
        // the editor took the value.
        editor.apply();
        return success;
    }

    public static Object getData(String k, Object defaultObject) {
        // Passing 0 reads an int and 0L reads a long. An int-stored key read with a Long default
        // throws ClassCastException, which is caught and gives null.
        String type = defaultObject.getClass().getSimpleName();

        try {
            switch (type) {
                case "Integer":
                    return sp.getInt(k, (Integer) defaultObject);
                case "Boolean":
                    return sp.getBoolean(k, (Boolean) defaultObject);
                case "String":
                    return sp.getString(k, (String) defaultObject);
                case "Float":
                    return sp.getFloat(k, (Float) defaultObject);
                case "Long":
                    return sp.getLong(k, (Long) defaultObject);
                default:
                    Gson gson = new Gson();
                    //String(json)转换为对应的对象
                    String json = sp.getString(k, "");
                    // A missing or empty stored string returns the default itself; otherwise the
                    // JSON is parsed into the default's concrete class.
                    return TextUtils.isEmpty(json) ? defaultObject : gson.fromJson(json,
                            defaultObject.getClass());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Reached only after an exception, so callers must expect null.
        return null;
    }
}
