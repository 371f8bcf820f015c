package com.pellatra.ui.handler;

import android.content.Context;
import android.os.Looper;
import android.widget.Toast;

/**
 * 异常处理类
 */
public class MyExceptionHandler implements Thread.UncaughtExceptionHandler {

    private Context context = null;

    public MyExceptionHandler(Context context){
        this.context = context;
    }

    /**
     * Prints the throwable, shows it as a long toast from a thread of its own, then holds this
     * thread for four seconds.
     */
    @Override
    public void uncaughtException(Thread t, final Throwable e) {
        e.printStackTrace();

        new Thread() {
            @Override
            public void run() {
                Looper.prepare();
                Toast.makeText(context, "" + e, Toast.LENGTH_LONG).show();
                Looper.loop();
            }}.start();

        // An interrupt just ends the wait early.
        try {
            Thread.sleep(4000);
        } catch (InterruptedException ignored) {
        }

    }
}
