package com.pellatra.ui.api.request;

public class UppPicRequest extends BaseAuthRequest {
    /**
     * 注册后获得的授权码	auth
     * 接口名称	service=manage.uppics
     * 上传类型：头像avatar，商品trade,	type
     * 是否生成水印	thumb
     */
    public String service = "manage.uppics";
    /**
     * Shares manage.uppics with UserIconSaveRequest, and only type and thumb differ.
     */
    public String type = "trade";
    public String thumb = "1";

    public UppPicRequest(String auth) {
        super(auth);
    }
}
