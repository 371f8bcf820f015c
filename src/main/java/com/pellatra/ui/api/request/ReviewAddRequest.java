package com.pellatra.ui.api.request;

public class ReviewAddRequest extends BaseAuthRequest{

    /**
     * service=manage.addReview
     * ftype //1=普通种子   9=信息
     * note
     * auth=    服务器返回的登陆认证
     */
    public String service = "manage.addReview";
    /**
     * Same service as AddCommentRequest, but without aid.
     */
    public int ftype = 9;
    public String note;

    public ReviewAddRequest(String auth) {
        super(auth);
    }
}
