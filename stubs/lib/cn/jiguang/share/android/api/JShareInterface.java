// Stand-in for JShare 1.x (cn.jiguang.share, not served here): only the members this app calls.
package cn.jiguang.share.android.api;

import android.util.Log;

import java.util.HashMap;

/**
 * Nothing to share with here: share() logs the request and reports it completed to the listener at once.
 */
public class JShareInterface {
    private static final int ACTION_SHARE = 1;

    public static void share(String platName, ShareParams params, PlatActionListener listener) {
        Log.i("JShareInterface", "share to " + platName + ": " + params);
        listener.onComplete(new Platform(), ACTION_SHARE, new HashMap<String, Object>());
    }
}
