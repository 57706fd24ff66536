/*
 * start() drives the session. It puts Wi-Fi in place and launches the entry activity. It then runs
 * 40 rounds, each starting what the app asked for and advancing the main looper. startActivity and
 * startService resolve each intent through the package manager and build the class with
 * Robolectric. startActivity records every controller in screens, from which the reported screen
 * is picked. Without -Dremote.server the test is skipped by the assumption, not failed.
 */
package org.fenratia.remote.project;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assume.assumeTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

/**
 * Starts the app as Android would, with Robolectric as the host (not one of the tests: run it by name,
 * see README). Robolectric has booted the manifest's Application; this sends the launcher intent (or,
 * with -Dlink=..., the link as ACTION_VIEW data), resolved through the manifest, to its activity, then
 * plays Android's part: the sticky CONNECTIVITY_ACTION, each service and activity the app starts, the
 * main looper as time passes. It prints the screen that opens and saves a PNG of it under target/.
 *   mvn -B test -Dtest=StartApp -Dremote.server=http://127.0.0.1:8089 [-Dlink=https://app.example/share?id=...] [-Dlog=true]
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi", shadows = NoGLThread.class)
public class StartApp {

    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Every activity controller started, in start order; startActivity also walks it to stop or
     * destroy the earlier screens.
     */
    private final List<ActivityController<? extends Activity>> screens = new ArrayList<>();

    @Test
    public void start() throws Exception {
        assumeTrue("start the server stand-in and pass -Dremote.server=http://127.0.0.1:8089 (see README)",
                System.getProperty("remote.server") != null);
        if (Boolean.getBoolean("log")) ShadowLog.stream = System.out; // -Dlog=true: the app's log too
        System.out.println("== " + app.getClass().getName() + " booted, server " + System.getProperty("remote.server"));

        // Wi-Fi is up: Android keeps CONNECTIVITY_ACTION sticky and hands it to each receiver registered for it.
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        // Sent before the launch, so receivers the app registers while starting get the Wi-Fi
        // state at once as the sticky intent.
        app.sendStickyBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));

        String link = System.getProperty("link");
        // An unset or empty link sends the launcher intent; otherwise the link becomes ACTION_VIEW
        // data with CATEGORY_BROWSABLE.
        Intent launch = link == null || link.isEmpty()
                ? new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                : new Intent(Intent.ACTION_VIEW, Uri.parse(link)).addCategory(Intent.CATEGORY_BROWSABLE);
        launch.setPackage(app.getPackageName()).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        System.out.println("== send " + launch);
        startActivity(launch);

        // Android's part: start what the app starts, run its looper as time passes.
        for (int i = 0; i < 40; i++) {
            Intent next;
            // Each round drains started services first, then started activities, so a service an
            // activity asks for during its setup is started in the next round.
            while ((next = shadowOf(app).getNextStartedService()) != null) {
                startService(next);
            }
            while ((next = shadowOf(app).getNextStartedActivity()) != null) {
                startActivity(next);
            }
            // Advances the looper's clock 250 ms and runs what became due; 40 rounds make 10 s of
            // looper time.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(250));
            // The real 20 ms lets work on other threads, which the looper's clock does not move,
            // progress between rounds.
            Thread.sleep(20);
        }

        Activity shown = null;
        for (ActivityController<? extends Activity> c : screens) {
            // The last screen in start order that is not finishing is the one reported; an earlier
            // open one is passed over.
            if (!c.get().isFinishing()) shown = c.get();
        }
        assertNotNull("no screen stayed open", shown);
        report(shown);
    }

    private void startActivity(Intent intent) {
        ResolveInfo ri = app.getPackageManager().resolveActivity(intent, 0);
        assertNotNull("no activity in the manifest takes " + intent, ri);
        System.out.println("== activity " + ri.activityInfo.name + " <- " + intent);
        // Before the new screen opens, each earlier one that has finished but is not yet destroyed
        // is paused, stopped and destroyed, and each still open one is paused and stopped;
        // destroyed ones are left alone.
        for (ActivityController<? extends Activity> c : screens) {
            if (c.get().isFinishing() && !c.get().isDestroyed()) {
                c.pause().stop().destroy();
            } else if (!c.get().isFinishing() && !c.get().isDestroyed()) {
                c.pause().stop();
            }
        }
        screens.add(Robolectric.buildActivity(load(ri.activityInfo.name, Activity.class), intent).setup());
    }

    private void startService(Intent intent) {
        ResolveInfo ri = app.getPackageManager().resolveService(intent, 0);
        assertNotNull("no service in the manifest takes " + intent, ri);
        System.out.println("== service " + ri.serviceInfo.name + " <- " + intent);
        // Each service intent builds a new service instance, created and then given startCommand
        // with flags 0 and start id 1.
        Robolectric.buildService(load(ri.serviceInfo.name, Service.class), intent).create().startCommand(0, 1);
    }

    private static <T> Class<? extends T> load(String name, Class<T> type) {
        try {
            // asSubclass throws ClassCastException when the class is not of the expected type; a
            // missing class becomes an AssertionError so the run fails.
            return Class.forName(name).asSubclass(type);
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    private void report(Activity shown) throws Exception {
        View decor = shown.getWindow().getDecorView();
        List<String> texts = new ArrayList<>();
        visibleTexts(decor, texts);
        System.out.println("== screen " + shown.getClass().getName());
        for (String t : texts) System.out.println("   " + t);
        if (ShadowToast.getLatestToast() != null) System.out.println("== toast " + ShadowToast.getTextOfLatestToast());
        System.out.println("== share link "
                + app.getSharedPreferences("SharedPreferences", Context.MODE_PRIVATE).getString("share_url", ""));

        // A decor never laid out has width 0, and createBitmap rejects a zero size, so it is
        // measured and laid out to the display: with w360dp-h640dp-xhdpi that is 720 x 1280 px.
        if (decor.getWidth() == 0) {
            android.util.DisplayMetrics dm = shown.getResources().getDisplayMetrics();
            decor.measure(View.MeasureSpec.makeMeasureSpec(dm.widthPixels, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(dm.heightPixels, View.MeasureSpec.EXACTLY));
            decor.layout(0, 0, dm.widthPixels, dm.heightPixels);
        }
        Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(bitmap));
        // The PNG goes to target/ relative to the working directory, named after the activity
        // class, so a later run ending on the same screen overwrites it.
        File png = new File("target", "startapp-" + shown.getClass().getSimpleName() + ".png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("== picture " + png.getAbsolutePath());
    }

    private static void visibleTexts(View v, List<String> out) {
        // A view that is not shown, itself or through a hidden parent, is skipped along with its
        // whole subtree.
        if (!v.isShown()) return;
        if (v instanceof TextView) {
            String t = ((TextView) v).getText().toString().trim();
            // Texts are trimmed, empty ones dropped and newlines turned into spaces, so each
            // prints on one line.
            if (!t.isEmpty()) out.add(t.replace('\n', ' '));
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) visibleTexts(((ViewGroup) v).getChildAt(i), out);
        }
    }
}
