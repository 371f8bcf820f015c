/*
 * Loads more home-page items; dateline is passed as text and dropped when null or empty.
 */
package com.pellatra.ui.api.request;

public class HomeIndexMoreRequest extends BaseRequest {
    /**
     * service=home.indexMore
     * dateline=1520156005
     */
    public String service = "home.indexMore";
    public String dateline;

    public HomeIndexMoreRequest(String dateline) {
        this.dateline = dateline;
    }
}
