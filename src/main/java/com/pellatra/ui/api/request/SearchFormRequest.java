/*
 * Loads the search form for a mid, sent only when non-null and non-empty.
 */
package com.pellatra.ui.api.request;

public class SearchFormRequest extends BaseRequest {
    /**
     * service=home.searchForm
     * mid 身份ID
     */
    public String service = "home.searchForm";
    public String mid;

    public SearchFormRequest(String mid) {
        this.mid = mid;
    }
}
