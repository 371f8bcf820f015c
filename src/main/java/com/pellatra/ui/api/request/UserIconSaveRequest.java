/*
 * Avatar upload parameters for manage.uppics; type and thumb have non-empty defaults, so both are
 * always sent unless set to null or empty.
 */
package com.pellatra.ui.api.request;

public class UserIconSaveRequest extends BaseAuthRequest {

    /**
     * 注册后获得的授权码	auth
     * 接口名称	service=manage.uppics
     * 上传类型：头像avatar，商品trade,	type
     * 是否生成水印thumb	0
     */
    public String service = "manage.uppics";
    public String type = "avatar";
    public String thumb = "0";

    public UserIconSaveRequest(String auth) {
        super(auth);
    }
}
