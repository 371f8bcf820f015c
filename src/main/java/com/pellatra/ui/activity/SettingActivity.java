/*
 * Shows the settings screen with the app version and links to an update check, the user agreement
 * and the contact page. Pressing update sets up the download machinery first: DownloadManager, a
 * completion receiver, an install listener and a background handler thread. It then compares the
 * server version code with the local one, asking UpdateAppUtils to update when the server version
 * is higher. On download completion the receiver looks up the file by the saved download id and
 * installs it. An install result posts removal of that download entry to the background thread.
 * onDestroy unregisters the receiver and stops the thread.
 */
package com.pellatra.ui.activity;

import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.pellatra.ui.R;
import com.pellatra.ui.beans.UpdateVersion;
import com.pellatra.ui.config.ConfigParam;
import com.pellatra.ui.model.BaseModel;
import com.pellatra.ui.model.VersionModel;
import com.pellatra.ui.util.APKUtils;
import com.pellatra.ui.util.DownloadManageUtil;
import com.pellatra.ui.util.LogUtil;

import java.io.FileNotFoundException;

import util.UpdateAppUtils;

public class SettingActivity extends BaseActivity {

    private DownloadReceiver downloadReceiver = null;

    private DownloadManager mDownloadManager;
    /**
     * The id returned when a download is queued; the completion receiver and the removal step both
     * look up the download by it.
     */
    private long mDownloadId;
    private String mPkgName;
    private String mAppName;
    private int mVersionCode;

    private Handler mDelHandler;

    private ClickListener mClickListener = new ClickListener();

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        setScreenName("设置");
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting);
        initView();
    }

    private void initView() {
        findViewById(R.id.setting_back).setOnClickListener(mClickListener);
        findViewById(R.id.setting_update).setOnClickListener(mClickListener);
        findViewById(R.id.setting_agreement).setOnClickListener(mClickListener);
        findViewById(R.id.setting_contact).setOnClickListener(mClickListener);

        TextView textView = findViewById(R.id.setting_version_show);
        String version;
        try {
            // The package info fills the version label and saves the package name and version code
            // for download and install; if it cannot be read, the version label is hidden.
            PackageInfo info = getPackageManager().getPackageInfo(getPackageName(), 0);
            version = info.versionName;
            mPkgName = info.packageName;
            mAppName = info.packageName;
            mVersionCode = info.versionCode;
            textView.setText(String.format(getResources().getString(R.string.setting_version), version));
        } catch (Exception e) {
            e.printStackTrace();
            textView.setVisibility(View.GONE);
        }
    }

    /**
     * 下载APK
     *
     * @param uri 服务器提供的下载地址
     */
    private void downloadApk(String uri) {
        // An empty address skips the download and leaves mDownloadId as it was.
        if (!TextUtils.isEmpty(uri)) {
            try {
                mDownloadId = DownloadManageUtil.downLoad(uri, mAppName, SettingActivity.this, mDownloadManager);
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            }
        }
    }

    //得到当前应用的版本号
    public static int getAPPLocalVersion(Context ctx) {
        // Returns 0 if the package lookup fails, so any positive server version counts as newer.
        int currentVersionCode = 0;
        PackageManager manager = ctx.getPackageManager();
        try {
            PackageInfo info = manager.getPackageInfo(ctx.getPackageName(), 0);
            currentVersionCode = info.versionCode; // 版本号
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return currentVersionCode;
    }

    //获取服务器当前最新的版本号
    public static void getAPPServerVersion(final VersionCallBack versionCallBack) {
        // Only onSuccess is overridden, so the callback is given the server's UpdateVersion only
        // on success.
        VersionModel.loadVersion(new BaseModel.AbstractHttpCallback<UpdateVersion>() {
            @Override
            public void onSuccess(UpdateVersion updateVersion) {
                versionCallBack.callBack(updateVersion);
            }
        });
    }

    //检测是否需要升级，需要则弹窗通知
    public void updateApp(final Context context) {
        getAPPServerVersion(new VersionCallBack() {
            @Override
            public void callBack(UpdateVersion updateVersion) {
                // A missing response or version code ends the check silently, with neither dialog
                // nor toast.
                if(updateVersion!=null && updateVersion.versionCode!=null){
                    LogUtil.i("版本信息：当前"+getAPPLocalVersion(context)+",服务器："+updateVersion.versionCode);
                    // Integer codes are compared; for example, server 12 against local 11 starts
                    // the update flow, while 11 against 11 shows the "already latest" toast.
                    if (updateVersion.versionCode > getAPPLocalVersion(context)) {
                        UpdateAppUtils.from(SettingActivity.this)
                                .checkBy(1001)
                                .serverVersionCode(updateVersion.versionCode)
                                .serverVersionName(updateVersion.varsionNama)
                                .apkPath(updateVersion.url)
                                .showNotification(false)
                                .downloadBy(1003)
                                .isForce(false)
                                .update();
                    }else{
                        Toast.makeText(context, "当前已经是最新版本!", Toast.LENGTH_SHORT).show();
                    }
                }
            }
        });
    }

    public interface VersionCallBack{
        void callBack(UpdateVersion updateVersion);
    }

    //更新apk下载完成之后回调函数
    private class DownloadReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            // Only the completion action is handled, and the file is looked up by the saved
            // mDownloadId, not by the id in the broadcast.
            if (DownloadManager.ACTION_DOWNLOAD_COMPLETE.equals(action)) {
                Uri uri = mDownloadManager.getUriForDownloadedFile(mDownloadId);
                // A null URI means the manager has no finished file for that id, so a toast is
                // shown and the install is skipped.
                if (uri == null) {
                    Toast.makeText(SettingActivity.this, "异常", Toast.LENGTH_SHORT).show();
                    return;
                }
                final String path = uri.getPath();
                LogUtil.i("downloadId=" + mDownloadId + ", path=" + path);
                APKUtils.silentInstall(SettingActivity.this, mPkgName, uri);
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The receiver and thread exist only after update was pressed, hence the null checks.
        if (downloadReceiver != null) {
            unregisterReceiver(downloadReceiver);
        }
        if (mDelHandler != null) {
            mDelHandler.getLooper().quitSafely();
        }
    }

    /**
     * APP安装卸载监听
     */
    private class APKOperListener implements APKUtils.AppOperListener {
        @Override
        public void onResult(int code, String packageName, int operType) {
            LogUtil.d("code=" + code + ", packageName=" + packageName + ", operType=" + operType);
            if (operType == APKUtils.APP_INSTALL_TYPE) {
                // On an install result, the download entry is removed on the background handler
                // thread rather than on the calling thread.
                mDelHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        mDownloadManager.remove(mDownloadId);
                    }
                });
            }
        }
    }

    private class ClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.setting_back:
                    finish();
                    break;
                case R.id.setting_update:
                    mDownloadManager = (DownloadManager) getSystemService(Context.DOWNLOAD_SERVICE);

                    //注册广播，监听APK是否下载完成
                    IntentFilter intentFilter = new IntentFilter();
                    intentFilter.addAction(DownloadManager.ACTION_DOWNLOAD_COMPLETE);
                    // Any receiver from an earlier tap is unregistered before the new one is
                    // registered, so at most one is registered at a time.
                    if (downloadReceiver != null) {
                        unregisterReceiver(downloadReceiver);
                    }
                    downloadReceiver = new DownloadReceiver();
                    registerReceiver(downloadReceiver, intentFilter);
                    APKUtils.registerAppOperListener(new APKOperListener());

                    //用子线程删除下载文件，上一次点击的线程先退出
                    if (mDelHandler != null) {
                        // The looper of the previous tap's thread is stopped before a new thread
                        // replaces mDelHandler.
                        mDelHandler.getLooper().quitSafely();
                    }
                    HandlerThread deleteThread = new HandlerThread("deleteFileThread", 1000);
                    deleteThread.start();
                    mDelHandler = new Handler(deleteThread.getLooper());


                    //开始监测更新。
                    updateApp(SettingActivity.this);
                    break;
                case R.id.setting_agreement:
                    Intent agreementIntent = new Intent(SettingActivity.this, SettingH5Activity.class);
                    // Both links open the same web screen and differ only in the URL taken from
                    // ConfigParam under the WEB_URL key.
                    agreementIntent.putExtra(SettingH5Activity.WEB_URL, ConfigParam.getInstance().getUserAgreement());
                    startActivity(agreementIntent);
                    break;
                case R.id.setting_contact:
                    Intent intent = new Intent(SettingActivity.this, SettingH5Activity.class);
                    intent.putExtra(SettingH5Activity.WEB_URL, ConfigParam.getInstance().getContactUs());
                    startActivity(intent);
                    break;
                default:
                    break;
            }
        }
    }
}
