package com.pellatra.ui.viewinterface;

import com.pellatra.ui.beans.HomeIndex;
import com.pellatra.ui.beans.HomeTrade;

import java.util.List;

/**
 * 首页接口
 */

public interface IHomeView {

    /**
     * 获取首页结果
     *
     * @param homeIndex
     */
    void loadHome(HomeIndex homeIndex);

    /**
     * 加载交易列表分页
     * @param data
     * @param isLastPage
     */
    void loadHomeTradeMore(List<HomeTrade> data, boolean isLastPage);

    /**
     * 错误提示
     */
    void showErrorToast(String msg);
}
