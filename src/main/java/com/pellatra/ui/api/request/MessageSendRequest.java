package com.pellatra.ui.api.request;

public class MessageSendRequest extends BaseAuthRequest {
    /**
     * service=manage.pmSend
     * auth
     * subject 消息题目
     * message 消息内容
     * toUserid 消息接收者的会员ID uid
     */
    public String service = "manage.pmSend";
    public String subject;
    public String message;
    /**
     * A null subject, message or toUserid is omitted, but the request still goes out.
     */
    public String toUserid;

    public MessageSendRequest(String auth) {
        super(auth);
    }
}
