/*
 * Groups string codes for the login and registration module into nested interfaces, one per field.
 * Values are strings even when numeric, and LoginType holds method names such as
 * Account.loginByPhone.
 */
package com.pellatra.ui.constants;

public interface LoginConstants {
    /************ 登录注册模块 START ***********/
    interface LoginType {
        String LOGIN_BY_PHONE = "Account.loginByPhone";
        String LOGIN_BY_USERID = "Account.loginByUserid";
    }
    
    /**
     * Rank codes are not consecutive: 10 for ORDINARY, then 102 and 103.
     */
    interface Rank {
        String ORDINARY = "10";
        String CROWN_VIP = "102";
        String DIAMOND = "103";
    }
    
    interface ALPHA {
        String NONE = "0";
        String REPORT = "1";
    }
    
    interface SpaceSta {
        String NORMAL = "0";
        String GOSSIP = "2";
        String INCOMPLETE_INFO = "4";
    }
    
    interface XinYongVal {
        String LOW = "0";
        String HIGH = "1";
        String NORMAL = "2";
    }
    
    interface SignUp {
        String REGISTERED = "0";
        String UNREGISTERED = "1";
    }
/************ 登录注册模块 END ***********/
    
}
