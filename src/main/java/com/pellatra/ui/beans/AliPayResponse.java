/*
 * Holds one public string, alipay_sdk, which BaseBean.getValue can read by name.
 */
package com.pellatra.ui.beans;

public class AliPayResponse extends BaseBean {

    public String alipay_sdk;

}
