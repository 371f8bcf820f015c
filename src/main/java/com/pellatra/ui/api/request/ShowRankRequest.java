package com.pellatra.ui.api.request;

/**
 * 接口名称：查看种子排行信息
 * 接口名：manage.showRank
 * <p>
 * 所需参数：
 * service：接口名
 * id：运营种类的id号
 * auth：登录后返回的认证值
 * months：月数
 * starttime：开始日期
 */
public class ShowRankRequest extends BaseAuthRequest {

    public String service = "manage.showRank";
    /**
     * Same service as RankRequest. These ints are sent as 0 when unset.
     */
    public int id;
    public int months;
    public String starttime;

    public ShowRankRequest(String auth) {
        super(auth);
    }
}
