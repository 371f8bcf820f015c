package com.pellatra.ui.api.request;

import android.text.TextUtils;

import com.pellatra.ui.util.LogUtil;

import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class BaseRequest {

    /**
     * Every request inherits sign and it is non-empty, so it is always in the query.
     */
    public String sign = "YOUR_SIGN";

    /**
     * Subclasses that redeclare service leave this one null, so it is dropped and their own value
     * is sent.
     */
    public String service;

    /**
     * Fields with these names are never sent. Any other static field would be, because Field.get
     * reads statics too.
     */
    private static final List<String> fieldNames = Arrays.asList("serialVersionUID","$change","fieldNames","shadow$_klass_","shadow$_monitor_");

    public Map<String, String> parseRequest() {
        Map<String, String> data = new HashMap<>();
        data.putAll(parseToMap(this.getClass()));
        return data;
    }

    /**
     * Collects the non-empty field values of the class and its superclasses as request parameters;
     * subclass fields override superclass fields with the same name.
     */
    private Map<String, String> parseToMap(Class clazz) {
        Map<String, String> data = new HashMap<>();
        // Recursion stops at Object, whose superclass is null.
        Class clazzSuper = clazz.getSuperclass();
        if (clazzSuper != null) {
            data.putAll(parseToMap(clazzSuper));
        }
        Field[] fields = clazz.getDeclaredFields();
        for (Field field : fields) {
            String name = field.getName();
            if (fieldNames.contains(name)) {
                continue;
            }
            try {
                Object value = field.get(this);
                // value + "" turns values into text. null and "" are dropped, but an int 0 gives
                // "0", so an unset int id sends id=0 while a null Integer p sends nothing.
                if (value != null && !TextUtils.isEmpty(value + "")) {
                    data.put(name, value + "");
                }
            } catch (Exception e) {
                LogUtil.e(field.getName() + ",error:" + e);
            }
        }
        return data;
    }
}
