/*
 * Review request; ftype is an int, so it is always sent, as 9 unless changed.
 */
package com.pellatra.ui.api.request;

public class AddCommentRequest extends BaseAuthRequest {

    /**
     * service=manage.addReview
     * aid
     * note
     * ftype 1=普通种子 9=信息
     */
    public String aid;
    public String note;
    public int ftype = 9;
    public String service = "manage.addReview";

    public AddCommentRequest(String auth) {
        super(auth);
    }
}
