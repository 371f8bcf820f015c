/*
 * Groups one ShopUser with lists of ShopTrade, ShopPrice and ShopNew entries.
 */
package com.pellatra.ui.beans;

import java.util.List;

public class ShopContain {
    public ShopUser user;
    public List<ShopTrade> trade;
    public List<ShopPrice> price;
    public List<ShopNew> news;
}
