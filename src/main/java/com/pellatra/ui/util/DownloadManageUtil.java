/*
 * Queues an APK download, saved as name plus .apk in the app's external Downloads directory with
 * no notification, and returns the DownloadManager id.
 */
package com.pellatra.ui.util;

import android.app.DownloadManager;
import android.content.Context;
import android.net.Uri;
import android.os.Environment;

import java.io.FileNotFoundException;

public class DownloadManageUtil {

    public static long downLoad(String url, String name, Context context, DownloadManager downloadManager) throws FileNotFoundException {
        DownloadManager.Request request = new DownloadManager.Request(Uri.parse(url));
        request.setDestinationInExternalFilesDir(context, Environment.DIRECTORY_DOWNLOADS, name + ".apk");
        request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_HIDDEN);
        long downloadId = downloadManager.enqueue(request);
        // Remove all downloads queued before this one
        for (long i = 0; i < downloadId; i++) {
            downloadManager.remove(i);
        }
        return downloadId;
    }
}
