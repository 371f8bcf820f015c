package com.pellatra.ui.api.request;

public class SettopRequest extends BaseAuthRequest {
    /**
     * 续费置顶选择类型接口
     * service=manage.arcOrder
     * auth	登录后返回的认证值
     * id	产品ID
     * typeid	分类ID
     * rank	置顶序
     * month	置顶月份
     * starttime	置顶开始时间
     * total	总金额
     */
    public String service = "manage.arcOrder";
    public String id;
    public String typeid;
    /**
     * rank and month are primitives and are sent as 0 if unset. The String fields are omitted
     * while null.
     */
    public int rank;
    public int month;
    public String starttime;
    public String total;

    public SettopRequest(String auth) {
        super(auth);
    }
}
