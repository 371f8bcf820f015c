/*
 * Wraps package install and removal. Installing hands the archive to the system installer through
 * an ACTION_VIEW intent. Uninstalling calls the PackageManager's deletePackage by reflection with
 * a shared delete observer. That observer, and the install observer, pass each result to every
 * registered AppOperListener, tagged with APP_INSTALL_TYPE or APP_UNINSTALL_TYPE. Registration and
 * notification lock the same list.
 */
package com.pellatra.ui.util;

import android.content.Context;
import android.content.Intent;
import android.content.pm.IPackageDeleteObserver;
import android.content.pm.IPackageInstallObserver;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.RemoteException;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

public class APKUtils {
    public final static int INSTALL_REPLACE_EXISTING = 2 ;
    /**
     * 安装
     */
    public static void silentInstall(Context context, String path, Uri uri) {

        // Only uri is used; path is ignored. NEW_TASK lets the intent start from a non-Activity
        // context, and the system installer screen still asks the user to confirm.
        Intent i = new Intent(Intent.ACTION_VIEW);
        i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        i.setDataAndType(uri, "application/vnd.android.package-archive");
        context.startActivity(i);

    }

    public static void silentUnInstall(Context context, String packageName){
        PackageManager pm = context.getPackageManager();
        Class<?> pmClass = pm.getClass();
        try {
            // The method is looked up on the runtime PackageManager class. If it is absent or the
            // call throws, the stack trace is printed and no listener is notified.
            Method method = pmClass.getMethod("deletePackage", String.class, IPackageDeleteObserver.class, int.class) ;
            method.invoke(pm, packageName, deleteObserver, DELETE_ALL_USERS);
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
    }

    static List<AppOperListener> appOperListeners = new ArrayList<>();
    static IPackageInstallObserver installObserver  = new IPackageInstallObserver.Stub() {
        @Override
        public void packageInstalled(String packageName, int returnCode) throws RemoteException {
            LogUtil.d("packageInstalled->packageName="+packageName+"returnCode="+returnCode);
            synchronized(appOperListeners){
                // The loop iterates the list directly, so a listener must not register or
                // unregister from inside onResult, or the iterator throws
                // ConcurrentModificationException.
                for(AppOperListener appOperListener:appOperListeners){
                    appOperListener.onResult(returnCode,packageName,APP_INSTALL_TYPE);
                }
            }
        }
    } ;
    static IPackageDeleteObserver deleteObserver = new IPackageDeleteObserver.Stub() {
        @Override
        public void packageDeleted(String packageName, int returnCode) throws RemoteException {
            LogUtil.d("packageDeleted->packageName="+packageName+"returnCode="+returnCode);

            synchronized(appOperListeners){
                for(AppOperListener appOperListener:appOperListeners){
                    appOperListener.onResult(returnCode,packageName,APP_UNINSTALL_TYPE);
                }
            }
        }
    };
    public interface AppOperListener{
        public void onResult(int resultCode, String packageName, int optType);
    }

    public final static int APP_INSTALL_TYPE =0;
    public final static int APP_UNINSTALL_TYPE =1;
    public final static int DELETE_ALL_USERS =2;
    public static synchronized void registerAppOperListener(AppOperListener appOperListener){
        synchronized(appOperListeners){
            // Duplicates are kept, so a listener added twice is called twice per result, and
            // unregister removes only one copy.
            appOperListeners.add(appOperListener);
        }
    }

    public static void unregisterAppOperListener(AppOperListener appOperListener){
        synchronized(appOperListeners){
            appOperListeners.remove(appOperListener);
        }
    }

    public static void unregisterAllAppOperListeners(){
        synchronized(appOperListeners){
            appOperListeners.clear();
        }
    }
}
