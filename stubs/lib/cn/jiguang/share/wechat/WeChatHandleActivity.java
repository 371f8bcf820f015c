// Stand-in for JShare 1.x (cn.jiguang.share, not served here): only the members this app calls.
package cn.jiguang.share.wechat;

import android.app.Activity;
import android.os.Bundle;

/** WeChat's share callback lands here; with no share SDK behind it there is nothing to handle, so it closes. */
public class WeChatHandleActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        finish();
    }
}
