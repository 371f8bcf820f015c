package com.pellatra.ui.api.request;

public class PublishTradeSaveRequest extends BaseAuthRequest{

    /**
     * service   manage.tradeSave
     * typeid    类型id
     * auth      登录认证
     * pinzhong  品种
     * nativeplace 详细地址
     * shangshi  0 即日起，1、3、7、15、30日
     * saleday  有效日期  年-月-日
     * salend   有效期至  时
     * address  地区
     * postname 发布人
     * posttel  电话
     * body     描述
     */
    public String service = "manage.tradeSave";
    public String typeid;
    public String pinzhong;
    public String nativeplace;
    public String shangshi;
    public String saleday;
    public String salend;
    public String address;
    public String postname;
    public String posttel;
    public String body;
    /**
     * Each litpic is sent only when non-empty, so unused slots add no parameter.
     */
    public String litpic1;
    public String litpic2;
    public String litpic3;
    public String litpic4;

    /**
     * Sent as "9" on every save unless changed.
     */
    public String ftype = "9";

    public PublishTradeSaveRequest(String auth) {
        super(auth);
    }
}
