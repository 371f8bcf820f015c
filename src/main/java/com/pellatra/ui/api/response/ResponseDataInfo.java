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

    public void setRet(int ret) {
        this.ret = ret;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public Data<T, V> getData() {
        return data;
    }

    public void setData(Data<T, V> data) {
        this.data = data;
    }
}
