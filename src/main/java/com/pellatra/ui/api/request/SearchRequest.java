/*
 * Search by keyword and mid; p is an int, so it is always sent.
 */
package com.pellatra.ui.api.request;

/**
 * 搜索接口：
 * service=home.search
 * keyword	搜索关键字
 * mid	身份ID
 * p	分页参数
 */
public class SearchRequest extends BaseRequest {

    public String service = "home.search";
    public String keyword;
    public String mid;
    public int p;

    /**
     * keyword and mid stay null here and are not sent.
     */
    public SearchRequest() {
    }
    public SearchRequest(String keyword, String mid, int p) {
        this.keyword = keyword;
        this.mid = mid;
        this.p = p;
    }
}
