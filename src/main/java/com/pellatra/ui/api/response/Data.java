/*
 * Wraps a response in a generic envelope: arr carries a payload of type T and info one of type V,
 * beside two boolean flags and a group of public string fields that are read and written directly.
 */
package com.pellatra.ui.api.response;

import com.google.gson.annotations.SerializedName;

public class Data<T,V> {
    private T arr;

    public boolean isHasmore() {
        return hasmore;
    }

    public void setHasmore(boolean hasmore) {
        this.hasmore = hasmore;
    }

    /**
     * Primitive, so it reads false until set.
     */
    private boolean hasmore;

    public boolean isStatus() {
        return status;
    }

    public void setStatus(boolean status) {
        this.status = status;
    }

    private boolean status;

    private V info;

    public V getInfo() {
        return info;
    }

    public void setInfo(V info) {
        this.info = info;
    }

    public T getArr() {
        return arr;
    }

    public void setArr(T arr) {
        this.arr = arr;
    }

    public String timestamp;
    public String noncestr;
    /**
     * Binds the JSON key "package" to packageValue, because package is a reserved word in Java and
     * cannot name a field.
     */
    @SerializedName("package")
    public String packageValue;
    public String partnerid;
    public String prepayid;
    public String appid;
    public String sign;


}
