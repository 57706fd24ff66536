package org.fenratia.remote.project.account;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import java.io.File;
import java.util.function.BooleanSupplier;

import org.fenratia.remote.project.constant.Configure;
import org.fenratia.remote.project.http.HttpURL;
import org.fenratia.remote.project.broadcast.DataChangeReceiver;
import org.fenratia.remote.project.db.DBOpenHelper;
import org.fenratia.remote.project.ui.ConfigureFileUtil;
import org.fenratia.remote.project.ui.HistoryRecordUtil;
import org.fenratia.remote.project.ui.LinkRemoteUtil;
import org.fenratia.remote.project.ui.LoginControlUtil;
import org.fenratia.remote.project.ui.RemoteProjectApplication;
import org.fenratia.remote.stub.StubServer;
import org.robolectric.shadows.ShadowEnvironment;

/** The stand-in server for the account tests: started once, remote.server points HttpURL at it. */
public final class Stand {
    /**
     * Static, so one server serves every test in the JVM.
     */
    static StubServer server;

    public static synchronized StubServer server() throws Exception {
        if (server == null) {
            // Port 0 lets the system pick a free port.
            server = StubServer.start(0);
            // This must be set before HttpURL is first loaded; the assertion below fails if a test
            // touched HttpURL earlier.
            System.setProperty("remote.server", server.baseUrl());
        }
        assertTrue("HttpURL was read before remote.server was set", HttpURL.url_http.startsWith(server.baseUrl()));
        Configure.NET.isConnected = true;
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // Every call resets login and network flags, including calls made through user().
        RemoteProjectApplication.isLogin = false;
        freshApp();
        return server;
    }

    /** The app keeps its prefs and database in static fields; each test has a new application. */
    public static void freshApp() throws Exception {
        // Classes that cache prefs or the database in static fields; clearing them makes the new
        // application's copies get built.
        for (Class<?> c : new Class<?>[] {LoginControlUtil.class, LinkRemoteUtil.class, ConfigureFileUtil.class,
                HistoryRecordUtil.class, DataChangeReceiver.class, DBOpenHelper.class}) {
            for (java.lang.reflect.Field f : c.getDeclaredFields()) {
                // Only non-primitive statics whose type name contains SharedPreferences (editors
                // too) or is DBOpenHelper are cleared; other statics keep their values.
                if (java.lang.reflect.Modifier.isStatic(f.getModifiers()) && !f.getType().isPrimitive()
                        && (f.getType().getName().contains("SharedPreferences") || f.getType() == DBOpenHelper.class)) {
                    f.setAccessible(true);
                    f.set(null, null);
                }
            }
        }
    }

    /** Runs the work while the server is down, then starts it again on the same port (empty). */
    static synchronized void down(Runnable work) throws Exception {
        // The same port keeps remote.server and HttpURL pointing at the restarted server.
        int port = server.port();
        server.stop();
        try {
            work.run();
        } finally {
            // Runs even if the work throws; the restarted server has no users or tokens.
            server = StubServer.start(port);
        }
    }

    /** A formal user with a token in RemoteProjectApplication.token. */
    public static StubServer.User user(String phone, String pwd) throws Exception {
        // Goes through server(), so app state is reset again; callers set isLogin afterwards if
        // they need it.
        StubServer.User u = server().addUser(phone, StubServer.md5(pwd), "张三");
        // Only one token is held, so the last user() call wins.
        RemoteProjectApplication.token = server.issueToken(u.uid);
        return u;
    }

    static File external(String path) {
        return new File(Environment.getExternalStorageDirectory(), path);
    }

    /** Waits for work on other threads, running the main looper in between when asked to. */
    static void await(boolean idle, BooleanSupplier done) throws InterruptedException {
        // Up to 100 tries 50 ms apart, about 5 s in all.
        for (int i = 0; i < 100 && !done.getAsBoolean(); i++) {
            if (idle) shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        // Checked once more after the loop, so a timeout fails the test.
        assertTrue(done.getAsBoolean());
    }

    static String text(View v) {
        // Throws ClassCastException for views that are not TextViews.
        return ((TextView) v).getText().toString();
    }
}
