package com.pellatra.ui.api.request;

/**
 * 接口名：manage.myTradeNormal
 * <p>
 * 所需要传递的参数：
 * auth：登录后返回的认证值
 * p: 页码，分页  0，1，2，3，4，5，6等等。
 * typeid ：供求类型，如：供应、求购和贸易
 * shangshi：上市时间
 * area：地区，地区的ID号
 * pz：品种，品种的ID
 */

public class TradeRequest extends BaseAuthRequest {

    public String service = "manage.myTradeNormal";
    /**
     * Integer page and String filters, so each one left null is absent from the query.
     */
    public Integer p;
    public String typeid;
    public String pz;
    public String area;
    public String shangshi;

    public TradeRequest(String auth) {
        super(auth);
    }
}
