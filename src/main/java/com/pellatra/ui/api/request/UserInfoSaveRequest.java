package com.pellatra.ui.api.request;

public class UserInfoSaveRequest extends BaseAuthRequest {

    /**
     * service=manage.settingSave
     * auth
     * cp 公司名称
     * uname  姓名
     * mydesc 公司简介
     * mtype  公司信息
     */
    public String service = "manage.settingSave";
    /**
     * Null fields are omitted, so only the fields that were set are sent.
     */
    public String cp;
    public String uname;
    public String mydesc;
    public String mtype;

    public UserInfoSaveRequest(String auth) {
        super(auth);
    }
}
