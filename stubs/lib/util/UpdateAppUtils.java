// Stand-in for UpdateAppUtils 1.x (class util.UpdateAppUtils, not served here): only the members this app calls.
package util;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

/**
 * update() shows an AlertDialog offering version serverVersionName; its positive button opens
 * apkPath with an ACTION_VIEW intent, its negative button (absent when isForce) dismisses it.
 * The check and download modes and the notification flag are accepted and not used.
 */
public class UpdateAppUtils {
    private final Activity mActivity;
    private String mServerVersionName = "";
    private String mApkPath;
    private boolean mIsForce;

    private UpdateAppUtils(Activity activity) {
        mActivity = activity;
    }

    public static UpdateAppUtils from(Activity activity) {
        return new UpdateAppUtils(activity);
    }

    public UpdateAppUtils checkBy(int checkBy) {
        return this;
    }

    public UpdateAppUtils serverVersionCode(int serverVersionCode) {
        return this;
    }

    public UpdateAppUtils serverVersionName(String serverVersionName) {
        mServerVersionName = serverVersionName;
        return this;
    }

    public UpdateAppUtils apkPath(String apkPath) {
        mApkPath = apkPath;
        return this;
    }

    public UpdateAppUtils showNotification(boolean showNotification) {
        return this;
    }

    public UpdateAppUtils downloadBy(int downloadBy) {
        return this;
    }

    public UpdateAppUtils isForce(boolean isForce) {
        mIsForce = isForce;
        return this;
    }

    public void update() {
        AlertDialog.Builder builder = new AlertDialog.Builder(mActivity)
                .setTitle("发现新版本")
                .setMessage("新版本 " + mServerVersionName + " 可以下载")
                .setCancelable(!mIsForce)
                .setPositiveButton("下载", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        mActivity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(mApkPath)));
                    }
                });
        if (!mIsForce) {
            builder.setNegativeButton("取消", null);
        }
        builder.show();
    }
}
