package com.pellatra.ui.api.response;

/**
 * Response envelope: ret and msg, with data holding the payload (arr) and an info of type V.
 */
public class ResponseDataInfo<T, V> {
    private int ret;

    private String msg;

    private Data<T, V> data;

    public int getRet() {
        return ret;
    }

    public String getMsg() {
        return msg;
    }

    public Data<T, V> getData() {
        return data;
    }
}
