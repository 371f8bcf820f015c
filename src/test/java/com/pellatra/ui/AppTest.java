package com.pellatra.ui;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.pellatra.ui.beans.LoginInfo;
import com.pellatra.ui.cache.LoginAuthLocalCache;
import com.pellatra.ui.cache.SharedPreCache;

import backend.AccountService;
import backend.Store;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowApplication;

import java.io.FileInputStream;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.security.KeyStore;
import java.security.cert.CertificateFactory;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManagerFactory;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Base of the app's tests: the replacement backend (stubs/server) runs in this JVM, and the app reaches it
 * through the hosts file that surefire's argLine names.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

    static {
        // As on a device, Retrofit then hands its callbacks to the main looper.
        System.setProperty("java.vm.name", "Dalvik");
    }

    @BeforeClass
    public static void startServer() throws Exception {
        backend.Server.start();
        backend.Server.reset();
    }

    /** The login cache keeps its member in a static field, which outlives a test's application. */
    @Before
    public void forgetLogin() throws Exception {
        Field field = LoginAuthLocalCache.class.getDeclaredField("mLoginInfo");
        field.setAccessible(true);
        field.set(LoginAuthLocalCache.getInstance(), null);
        backend.Server.FAILING.clear();
    }

    /** Stores the login that the server issues for the member (by mid), as a successful login does. */
    public static LoginInfo loginAs(String mid) {
        Store store = backend.Server.store();
        synchronized (store) {
            Gson gson = new Gson();
            LoginInfo info = gson.fromJson(gson.toJson(AccountService.loginInfo(store.members.get(mid))), LoginInfo.class);
            SharedPreCache.getInstance().saveLoginInfo(info);
            return info;
        }
    }

    /** Runs the main looper until the condition holds (network replies arrive on other threads). */
    public static void waitUntil(String what, BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 15000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
        assertTrue("timed out waiting for " + what, condition.getAsBoolean());
    }

    public static <T extends Activity> T start(Class<T> cls) {
        return start(cls, new Intent());
    }

    public static <T extends Activity> T start(Class<T> cls, Intent intent) {
        intent.setClass(org.robolectric.RuntimeEnvironment.getApplication(), cls);
        ActivityController<T> controller = Robolectric.buildActivity(cls, intent).setup();
        return controller.get();
    }

    /** Starts the activity that the given one asked for last, as the system would. */
    public static Activity follow(Activity from) throws Exception {
        Intent next = shadowOf(from).getNextStartedActivity();
        assertTrue("nothing started from " + from, next != null);
        @SuppressWarnings("unchecked")
        Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(next.getComponent().getClassName());
        return start(cls, next);
    }

    /** A finger dragged 300px upwards on the view, as a user pulls a list past its end. */
    public static void dragUp(View view) {
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 400, 0));
        for (int y = 350; y >= 100; y -= 50) {
            view.dispatchTouchEvent(MotionEvent.obtain(t, t + 400 - y, MotionEvent.ACTION_MOVE, 100, y, 0));
        }
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 400, MotionEvent.ACTION_UP, 100, 100, 0));
    }

    /** A finger dragged 300px downwards on the view, as a user pulls a list down past its top. */
    public static void dragDown(View view) {
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 100, 0));
        for (int y = 150; y <= 400; y += 50) {
            view.dispatchTouchEvent(MotionEvent.obtain(t, t + y - 100, MotionEvent.ACTION_MOVE, 100, y, 0));
        }
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 300, MotionEvent.ACTION_UP, 100, 400, 0));
    }

    /** The view showing exactly this text. */
    public static View withText(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = withText(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** All texts shown on the screen, in tree order. */
    public static List<String> texts(View view) {
        List<String> out = new ArrayList<>();
        collect(view, out);
        return out;
    }

    private static void collect(View view, List<String> out) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collect(group.getChildAt(i), out);
            }
        }
    }

    public static String screen(Activity activity) {
        return String.join(" | ", texts(activity.getWindow().getDecorView()));
    }

    /**
     * The size of the picture a server answered that an ImageView shows (Picasso's crop traced back to the decoded
     * picture), or null while it shows a resource or nothing.
     */
    public static String shownSize(ImageView view) {
        Drawable d = view.getDrawable();
        Bitmap b = d instanceof BitmapDrawable ? ((BitmapDrawable) d).getBitmap() : null;
        while (b != null && shadowOf(b).getCreatedFromBitmap() != null) {
            b = shadowOf(b).getCreatedFromBitmap();
        }
        return b == null || shadowOf(b).getCreatedFromResId() > 0 ? null : b.getWidth() + "x" + b.getHeight();
    }

    /**
     * Picasso's dispatcher sends its results in batches after a delay on its own looper, whose clock is Robolectric's:
     * the clock is moved on while waiting.
     */
    public static void waitForPicture(String what, BooleanSupplier shown) {
        waitUntil(what, () -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(250));
            return shown.getAsBoolean();
        });
    }

    /**
     * Picasso fetches pictures through HttpsURLConnection; a device trusts the real server's certificate, here the
     * JVM is told to trust the replacement server's one (the app's pinned asset).
     */
    public static void trustPictureServer() throws Exception {
        KeyStore keys = KeyStore.getInstance(KeyStore.getDefaultType());
        keys.load(null, null);
        try (InputStream in = new FileInputStream("src/main/assets/213968040720461.pem")) {
            keys.setCertificateEntry("server", CertificateFactory.getInstance("X.509").generateCertificate(in));
        }
        TrustManagerFactory tmf = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
        tmf.init(keys);
        SSLContext ssl = SSLContext.getInstance("TLS");
        ssl.init(null, tmf.getTrustManagers(), null);
        HttpsURLConnection.setDefaultSSLSocketFactory(ssl.getSocketFactory());
        // Robolectric ends a test's background loopers, so a Picasso made by an earlier test has no dispatcher left.
        java.lang.reflect.Field singleton = com.squareup.picasso.Picasso.class.getDeclaredField("singleton");
        singleton.setAccessible(true);
        singleton.set(null, null);
    }

    public static ShadowApplication app() {
        return shadowOf(org.robolectric.RuntimeEnvironment.getApplication());
    }
}
