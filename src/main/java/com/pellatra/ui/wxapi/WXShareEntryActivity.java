package com.pellatra.ui.wxapi;

import cn.jiguang.share.wechat.WeChatHandleActivity;

/**
 * 微信分享回调
 */
public class WXShareEntryActivity extends WeChatHandleActivity {
}
