/*
 * Groups three lists, of HomeRecommend, HomeTrade and HomeNews items, into one object readable by
 * field name.
 */
package com.pellatra.ui.beans;

import java.util.List;

public class HomeIndex extends BaseBean {
    public List<HomeRecommend> recommend;
    public List<HomeTrade> trade;
    public List<HomeNews> news;
}
