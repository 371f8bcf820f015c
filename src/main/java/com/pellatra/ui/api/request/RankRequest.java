/*
 * Rank query whose id, months and starttime are strings, so unset ones are omitted rather than
 * sent as 0.
 */
package com.pellatra.ui.api.request;

public class RankRequest extends BaseAuthRequest {
    /**
     * service=manage.showRank
     * auth
     * id
     * months
     * starttime
     */
    public String service = "manage.showRank";
    public String id;
    public String months;
    public String starttime;

    public RankRequest(String auth) {
        super(auth);
    }
}
