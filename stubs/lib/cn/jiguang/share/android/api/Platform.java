// Stand-in for JShare 1.x (cn.jiguang.share, not served here): only the members this app calls.
package cn.jiguang.share.android.api;

public class Platform {
}
