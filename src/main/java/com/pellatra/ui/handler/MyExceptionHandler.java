package com.pellatra.ui.handler;

import android.content.Context;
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
     * Prints the throwable, shows it as a long toast, then holds this thread for four seconds.
     */
    @Override
    public void uncaughtException(Thread t, final Throwable e) {
        e.printStackTrace();

        new Thread() {
            @Override
            public void run() {
                Toast.makeText(context, "" + e, Toast.LENGTH_LONG).show();
            }}.run();

        // An interrupt just ends the wait early.
        try {
            Thread.sleep(4000);
        } catch (InterruptedException t1) {
        }

    }
}
