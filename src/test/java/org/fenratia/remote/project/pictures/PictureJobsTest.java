/*
 * Robolectric tests, with native graphics and the NoGLThread shadow, of the picture jobs reached
 * from the meeting: choosing pictures by album, previewing them, sending a picked picture as this
 * phone's share, sharing a screenshot from the projector, the proximity wake lock, pinch zoom and
 * the invite-link menu. setUp resets the static app state, registers three PNG files with a test
 * media provider and initialises the SDK. meeting() then starts a conference as master and opens
 * MeetingChatActivity. Viewer is a second SDK instance that joins and records each frame of the
 * share, so a test can count frames per second of looper time. Started screens are rebuilt from
 * recorded intents through next(), and idle() or idleFor drive the main looper between steps.
 */
package org.fenratia.remote.project.pictures;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Bundle;
import android.os.Environment;
import android.os.Looper;
import android.os.PowerManager;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManagerGlobal;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.fenratia.remote.project.NoGLThread;
import org.fenratia.remote.project.R;
import org.fenratia.remote.project.account.Stand;
import org.fenratia.remote.project.constant.Configure;
import org.fenratia.remote.project.entry.ImageItem;
import org.fenratia.remote.project.meeting.MeetingRoomTest;
import org.fenratia.remote.project.service.RemoteServer;
import org.fenratia.remote.project.ui.MeetingChatActivity;
import org.fenratia.remote.project.ui.RemoteProjectApplication;
import org.fenratia.remote.project.ui.RemoteProjectorActivity;
import org.fenratia.remote.project.ui.SelectPicActivity;
import org.fenratia.remote.project.view.ViewPagerFixed;
import org.fenratia.srpaas.entry.MeetInfo;
import org.fenratia.srpaas.entry.MeetingInfo;
import org.fenratia.srpaas.entry.TermInfo;
import org.fenratia.srpaas.entry.VoiceActiveInfo;
import org.fenratia.srpaas.jni.JniNative;
import org.fenratia.srpaas.sdk.MeetingServiceListener;
import org.fenratia.srpaas.sdk.SRPaas;
import org.fenratia.srpaas.sdk.SRPaasSDK;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.util.ReflectionHelpers;

/** The picture jobs from the meeting's screens: pick, preview, project, screenshot and share. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = NoGLThread.class)
public class PictureJobsTest {

    /**
     * The conference number as a string for MeetInfo; meeting() and the tests parse it to a long
     * for the JniNative calls.
     */
    private static final String CONF = "80000123";

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * The preferences file that meeting() writes the terminal ids into and the screenshot test
     * writes share_image_path into.
     */
    private final SharedPreferences prefs = app.getSharedPreferences("SharedPreferences", Context.MODE_PRIVATE);
    /**
     * Paths of the three pictures setUp writes; tests find them in the grid by path.
     */
    private String red;
    private String green;
    private String blue;

    /** A second terminal in the conference: opens the sharer's screen stream and keeps its frames. */
    static class Viewer implements MeetingServiceListener {
        /**
         * Its own SDK instance, separate from SRPaasSDK.getInstance(), which the app uses, so it
         * acts as another terminal in the conference.
         */
        final SRPaasSDK sdk = new SRPaasSDK();
        /**
         * The luma plane of every frame received, in order; tests count it and clear it to measure
         * frames per interval.
         */
        final List<byte[]> frames = new ArrayList<>();
        int width, height;
        boolean closed;

        /**
         * It registers as a listener before joining, so it receives the callbacks the join
         * triggers, and idle() runs them.
         */
        Viewer() {
            sdk.initialize();
            sdk.getMeetingService().addMeetingServiceListener(this);
            MeetInfo m = new MeetInfo();
            m.setM_confId(CONF);
            m.setM_confPwd("1234");
            m.setNickName("李四");
            sdk.getMeetingService().joinMeeting(m);
            idle();
        }

        /**
         * Once the share opens, it asks for the sharer's stream as video type 4; frames then come
         * in through onRenderCallBackCallBack.
         */
        public void OnRecvDualVideoOpenCallBack(long c, int self, int sharer) {
            TermInfo t = new TermInfo();
            t.setTermid(sharer);
            t.setVideoType(4);
            sdk.getMeetingService().requestSelectRemoteVideo(Collections.singletonList(t));
        }
        /**
         * Keeps only the Y plane, the one the tests read, and overwrites the size with the latest
         * frame's.
         */
        public void onRenderCallBackCallBack(int t, int type, byte[] y, byte[] u, byte[] v, int w, int h) {
            frames.add(y);
            width = w;
            height = h;
        }
        public void OnRecvDualVideoCloseCallBack(long c, int t) { closed = true; }
        /**
         * The remaining callbacks are not needed by these tests and do nothing.
         */
        public void OnMeetPort(MeetingInfo info) { }
        public void onRspConfTermList(long c, int s, int m, int d, List<TermInfo> l) { }
        public void onNewTermJoinCallBack(long c, int s, TermInfo t) { }
        public void onTermLeaveCallBack(long c, int s, String r, int t) { }
        public void OnExitConfCallBack(String r) { }
        public void onRspSendDualVideoCallBack(boolean ok, long c, int t, String r) { }
        public void onReqDualVideoProxyCallBack(long c, int s, int r) { }
        public void onChairEndConfCallBack(long c, int s, int e, String n) { }
        public void onMasterTransferCallBack(long c, int s, int m) { }
        public void SREngineRunningStatusNotifyCallBack(long c, int s, int t, int a, int b) { }
        public void onActiveVoiceCallBack(ArrayList<VoiceActiveInfo> v) { }
        public void onTermAudioRecUnOrMuteCallBack(long c, int s, int t, boolean m) { }
        public void onMuteAudioAllTermNotifyCallBack(long c, int r, boolean m) { }
        public void OnStackConnErrorCallBack(int e) { }
        public void onMeetingError(SRPaas.eMeetingError e) { }
        public void onMeetingError(SRPaas.eHttpError e) { }
    }

    /**
     * Runs every task due now on the main looper without moving the clock; timed tasks need
     * idleFor instead.
     */
    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Before
    public void setUp() throws Exception {
        PicturesTest.warmUpNativeGraphics();
        Stand.server(); // the app's HTTP reaches the stand-in, whichever test runs first
        // The native conference state and the app SDK are reset and initialised before each test,
        // and the network is reported as connected over a non-mobile link.
        JniNative.reset();
        SRPaasSDK.getInstance().initialize();
        Configure.NET.isConnected = true;
        Configure.NET.isConnected_MOBILE = false;
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // These are static fields, so each test starts from the values set here rather than from
        // what an earlier test left.
        RemoteProjectApplication.isOwnSendShare = false;
        RemoteProjectApplication.isOtherSendShare = false;
        RemoteProjectApplication.termInfoList = null;
        RemoteProjectApplication.strFilePathName = null;
        SelectPicActivity.mSelectedImage.clear();
        // The media provider is registered under the authority "media" before any picture row is
        // inserted into it.
        Robolectric.buildContentProvider(PicturesTest.MediaStoreProvider.class).create("media");
        // Three pictures in two albums: two in bucket 1, "Camera", and one in bucket 2,
        // "Screenshots"; red and blue are 200×100 and green is 100×100.
        red = picture("red.png", "1", "Camera", 200, 100, Color.RED);
        green = picture("green.png", "1", "Camera", 100, 100, Color.GREEN);
        blue = picture("blue.png", "2", "Screenshots", 200, 100, Color.BLUE);
    }

    private String picture(String name, String bucket, String album, int w, int h, int color) throws Exception {
        // Writes a solid-colour PNG into the temporary folder and inserts a MediaStore row that
        // points at it, carrying the bucket id and album name that the picker's album list is
        // built from.
        File file = new File(tmp.getRoot(), name);
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        ContentValues values = new ContentValues();
        values.put("_data", file.getPath());
        values.put("mime_type", "image/png");
        values.put("bucket_id", bucket);
        values.put("bucket_display_name", album);
        app.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        return file.getPath();
    }

    /** This phone starts the conference and its meeting screen opens. */
    private MeetingChatActivity meeting() {
        MeetInfo m = new MeetInfo();
        m.setM_confId(CONF);
        m.setM_confPwd("1234");
        m.setNickName("张三");
        SRPaasSDK.getInstance().getMeetingService().StartMeeting(m);
        idle();
        // This phone started the conference, so JniNative reports it as master; its id is stored
        // as both the current and the master terminal before the meeting screen opens.
        int self = JniNative.master(Long.parseLong(CONF));
        prefs.edit().putInt("current_termid", self).putInt("master_id", self).commit();
        Bundle data = new Bundle();
        data.putLong("m_confId", Long.parseLong(CONF));
        data.putInt("term_id", self);
        // The meeting screen gets the conference id, terminal id, share link and password from
        // these extras.
        Intent intent = new Intent(app, MeetingChatActivity.class).putExtra("meeting_data", data)
                .putExtra("share_url", "https://app.example/m/" + CONF).putExtra("term_pwd", "1234");
        MeetingChatActivity chat = Robolectric.buildActivity(MeetingChatActivity.class, intent).setup().get();
        idle();
        return chat;
    }

    private static Intent next(Class<?> type) {
        Intent started = MeetingRoomTest.nextOf(type); // resolved through the manifest
        // Fails with the screen's name when no start was recorded, instead of letting a later
        // build run with a null intent.
        assertNotNull(type.getSimpleName() + " opens", started);
        return started;
    }

    /** Runs the main looper until the picker's loader thread has filled the grid. */
    private static GridView loaded(Activity picker, int count) throws InterruptedException {
        GridView grid = picker.findViewById(R.id.select_picture_gridView);
        // Polls at most 200 times with 10 ms sleeps, about 2 s, and idles the main looper each
        // time so the loader's posted results apply; the assert then fails if the count never
        // matched.
        for (int i = 0; i < 200 && (grid.getAdapter() == null || grid.getAdapter().getCount() != count); i++) {
            Thread.sleep(10);
            idle();
        }
        assertEquals(count, grid.getAdapter().getCount());
        return grid;
    }

    private static void pick(GridView grid, String path) {
        for (int i = 0; i < grid.getAdapter().getCount(); i++) {
            if (path.equals(((ImageItem) grid.getAdapter().getItem(i)).getImagePath())) {
                // The click goes through the grid's item listener with no view, at the item's
                // position.
                grid.performItemClick(null, i, i);
                return;
            }
        }
        throw new AssertionError(path + " not in the grid");
    }

    private static int centre(Bitmap bitmap) {
        // Reads the middle pixel; for a 200×100 bitmap that is (100, 50), well inside the solid
        // fill.
        return bitmap.getPixel(bitmap.getWidth() / 2, bitmap.getHeight() / 2);
    }

    private static int centre(ImageView view) {
        // The view must hold a BitmapDrawable, or the cast fails.
        return centre(((BitmapDrawable) view.getDrawable()).getBitmap());
    }

    private SelectPicActivity picker() throws InterruptedException {
        SelectPicActivity picker = Robolectric.buildActivity(SelectPicActivity.class,
                new Intent(app, SelectPicActivity.class)).setup().get();
        // Setup waits until all three pictures are in the grid, before any album is chosen.
        loaded(picker, 3);
        return picker;
    }

    @Test
    public void thePickerOpensFromTheMeetingShowsTheAlbumsAndPreviewsThePickedPicture() throws Exception {
        MeetingChatActivity chat = meeting();
        // The projection button, then the dialog's confirm, finishes the meeting screen and
        // records the picker's start.
        chat.findViewById(R.id.remote_projection_bt).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_sure).performClick();
        assertTrue(chat.isFinishing());
        SelectPicActivity picker = Robolectric.buildActivity(SelectPicActivity.class, next(SelectPicActivity.class))
                .setup().get();
        GridView grid = loaded(picker, 3);

        picker.findViewById(R.id.select_a_photo).performClick();
        // The album chooser is a popup with one row per bucket; the Camera row is found by its
        // label and clicked, which leaves its two pictures in the grid.
        PopupWindow albums = shadowOf(app).getLatestPopupWindow();
        ListView list = albums.getContentView().findViewById(R.id.listdir_list);
        assertEquals(2, list.getAdapter().getCount());
        for (int i = 0; i < 2; i++) {
            View row = list.getAdapter().getView(i, null, list);
            if ("Camera".equals(((TextView) row.findViewById(R.id.photo_name)).getText().toString())) {
                row.performClick();
            }
        }
        grid = loaded(picker, 2);
        pick(grid, red);
        assertEquals(red, SelectPicActivity.mSelectedImage.get(0).getImagePath());

        ViewPagerFixed pager = picker.findViewById(R.id.vp_content);
        // Preview swaps the grid for the pager, and back swaps them again.
        picker.findViewById(R.id.preview).performClick();
        idle();
        assertEquals(View.VISIBLE, pager.getVisibility());
        assertEquals(View.GONE, grid.getVisibility());
        picker.findViewById(R.id.top_back).performClick();
        idle();
        assertEquals(View.VISIBLE, grid.getVisibility());

        pick(grid, green);
        picker.findViewById(R.id.preview).performClick();
        idle();
        assertEquals("only the picture picked now", 1, pager.getAdapter().getCount());
        // Green is the 100×100 picture, so its centre pixel is (50, 50).
        assertEquals(Color.GREEN, centre((ImageView) pager.getChildAt(0)));
    }

    @Test
    public void thePickedPictureGoesToTheMeetingEverySecondUntilProjectingStops() throws Exception {
        meeting();
        Viewer viewer = new Viewer();
        Configure.isLink = true; // the service then starts no sign-in
        // The service is created by hand and destroyed at the end of the test.
        ServiceController<RemoteServer> server = Robolectric.buildService(RemoteServer.class).create();
        SelectPicActivity picker = picker();
        pick((GridView) picker.findViewById(R.id.select_picture_gridView), red);
        // Submitting the picked picture starts this phone's share; after one idle the viewer
        // already holds the first frame.
        picker.findViewById(R.id.top_submit).performClick();
        idle();
        assertTrue(RemoteProjectApplication.isOwnSendShare);
        assertEquals(1, viewer.frames.size());
        // The red picture is 200×100, so the frame width is twice its height.
        assertEquals(2 * viewer.height, viewer.width);
        // The check allows 1 either side of 76, which is 0.299 × 255 rounded.
        assertEquals(76, viewer.frames.get(0)[0] & 0xff, 1); // Y of pure red
        // Three more seconds of looper time bring three more frames, four in all: one a second.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertEquals(4, viewer.frames.size());

        RemoteProjectorActivity shown = Robolectric.buildActivity(RemoteProjectorActivity.class,
                next(RemoteProjectorActivity.class)).setup().get();
        // The projector shows the shared picture itself in its surfaceView image.
        assertEquals(Color.RED, centre((ImageView) shown.findViewById(R.id.surfaceView)));

        // picking again while projecting replaces the picture; one frame a second still
        picker = picker();
        pick((GridView) picker.findViewById(R.id.select_picture_gridView), blue);
        picker.findViewById(R.id.top_submit).performClick();
        idle();
        // Frames are cleared after the new submit, so the three counted are those the timer sent
        // in 3 s; the last is from the blue picture, and 29 is 0.114 × 255 rounded.
        viewer.frames.clear();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertEquals(3, viewer.frames.size());
        assertEquals(29, viewer.frames.get(2)[0] & 0xff, 1); // Y of pure blue

        // Stopping from the projector closes the viewer's stream, clears the own-share flag and
        // stops the timer: no frame arrives in the next 3 s.
        shown.findViewById(R.id.btn_stop_share).performClick();
        idle();
        assertTrue(viewer.closed);
        assertFalse(RemoteProjectApplication.isOwnSendShare);
        viewer.frames.clear();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertEquals(0, viewer.frames.size());
        // The service and the static isLink flag are put back at the end.
        server.destroy();
        Configure.isLink = false;
    }

    private void install(String... packages) {
        // Registers a bare package entry for each name, so the share and link menus find these
        // apps installed.
        for (String name : packages) {
            PackageInfo info = new PackageInfo();
            info.packageName = name;
            shadowOf(app.getPackageManager()).installPackage(info);
        }
    }

    private static int popups() {
        int n = 0;
        // Counts the window roots whose names start with PopupWindow, that is, how many popups are
        // open at once.
        for (String name : WindowManagerGlobal.getInstance().getViewRootNames()) {
            if (name.startsWith("PopupWindow")) {
                n++;
            }
        }
        return n;
    }

    @Test
    public void aScreenshotOfTheProjectionIsSavedAndGoesToMomentsAndQq() throws Exception {
        install("com.tencent.mm", "com.tencent.mobileqq");
        // With share_image_path at the red picture and the own-share flag set, the screenshot is
        // expected to be red.
        prefs.edit().putString("share_image_path", red).commit();
        RemoteProjectApplication.isOwnSendShare = true;
        RemoteProjectorActivity shown = Robolectric.buildActivity(RemoteProjectorActivity.class).setup().get();
        View share = shown.findViewById(R.id.btn_share);
        share.performClick();
        share.performClick(); // a second tap while the first capture runs is ignored
        // Two seconds let the capture finish; a single popup after two taps shows that the second
        // tap was dropped.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals(1, popups());
        PopupWindow first = shadowOf(app).getLatestPopupWindow();
        // strFilePathName holds the path the screenshot was saved to.
        File saved = new File(RemoteProjectApplication.strFilePathName);
        assertTrue(saved.getPath(), saved.exists());
        Bitmap shot = BitmapFactory.decodeFile(saved.getPath());
        assertEquals(Color.RED, centre(shot));

        GridView grid = first.getContentView().findViewById(R.id.shareitem_grid);
        // Item 1 starts an activity with scene 1 and the screenshot's bytes; the colour check
        // allows a margin around pure red instead of exact equality, and the popup closes after
        // the pick.
        grid.performItemClick(null, 1, 1); // Moments
        Intent wx = shadowOf(app).getNextStartedActivity();
        assertEquals(1, wx.getIntExtra("wx_scene", -1));
        byte[] image = wx.getByteArrayExtra("wx_image");
        int sent = centre(BitmapFactory.decodeByteArray(image, 0, image.length));
        assertTrue(Color.red(sent) > 240 && Color.green(sent) < 16 && Color.blue(sent) < 16);
        assertFalse(first.isShowing());

        share.performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        PopupWindow second = shadowOf(app).getLatestPopupWindow();
        assertNotSame("each screenshot gets its own share window", first, second);
        ((GridView) second.getContentView().findViewById(R.id.shareitem_grid)).performItemClick(null, 2, 2); // QQ
        Intent qq = shadowOf(shown).getNextStartedActivityForResult().intent;
        assertEquals("com.tencent.mobileqq", qq.getPackage());
        assertEquals(saved.getPath(), qq.getStringExtra("imageLocalUrl"));
    }

    @Test
    public void theProximityLockIsTakenWhenNearAndReleasedWhenFar() {
        PowerManager power = (PowerManager) app.getSystemService(Context.POWER_SERVICE);
        SensorManager sensors = (SensorManager) app.getSystemService(Context.SENSOR_SERVICE);
        // A proximity sensor is added, and the static sensor manager and wake lock are set by hand
        // before the projector is built.
        shadowOf(sensors).addSensor(ShadowSensor.newInstance(Sensor.TYPE_PROXIMITY));
        RemoteProjectApplication.mSensorManager = sensors;
        RemoteProjectApplication.localWakeLock = power.newWakeLock(PowerManager.PROXIMITY_SCREEN_OFF_WAKE_LOCK, "MyPower");
        RemoteProjectorActivity shown = Robolectric.buildActivity(RemoteProjectorActivity.class).setup().get();
        Sensor proximity = sensors.getDefaultSensor(Sensor.TYPE_PROXIMITY);
        // A reading of 0 is near and takes the lock; a reading of 5 is far and releases it.
        shown.onSensorChanged(SensorEventBuilder.newBuilder(proximity, new float[] {0f}).build());
        assertTrue(RemoteProjectApplication.localWakeLock.isHeld());
        shown.onSensorChanged(SensorEventBuilder.newBuilder(proximity, new float[] {5f}).build());
        assertFalse(RemoteProjectApplication.localWakeLock.isHeld());
        // The static fields are cleared so that later tests do not see this sensor manager or
        // lock.
        RemoteProjectApplication.mSensorManager = null;
        RemoteProjectApplication.localWakeLock = null;
    }

    /** A picker closed during a network loss neither leaves the meeting later nor hears the engine. */
    @Test
    public void aClosedPickerNeitherLeavesTheMeetingNorHearsIt() throws Exception {
        meeting();
        int self = JniNative.master(Long.parseLong(CONF));
        ActivityController<SelectPicActivity> picker = Robolectric.buildActivity(SelectPicActivity.class,
                new Intent(app, SelectPicActivity.class)).setup();
        loaded(picker.get(), 3);
        Configure.NET.isConnected = false;
        // The broadcast reports the network down while the picker is open; the picker is then
        // destroyed before the network comes back.
        app.sendBroadcast(new Intent("net_state").putExtra("net_state", false));
        idle();
        picker.pause().stop().destroy();
        Configure.NET.isConnected = true;
        app.sendBroadcast(new Intent("net_state").putExtra("net_state", true));
        // 21 s of looper time run any delayed task queued in between; the master id staying at
        // this phone shows the conference was not left.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(21));
        assertEquals(self, JniNative.master(Long.parseLong(CONF)));

        // A connection error from the engine after the picker is gone changes nothing either.
        JniNative.stackConnError(Long.parseLong(CONF), self, 1);
        idle();
        assertEquals(self, JniNative.master(Long.parseLong(CONF)));
    }

    /** A second pinch goes on from the first one's zoom: 2 times 1.1. */
    @Test
    public void aSecondPinchMultipliesTheZoomKept() {
        RemoteProjectorActivity shown = Robolectric.buildActivity(RemoteProjectorActivity.class).setup().get();
        View screen = shown.findViewById(R.id.display_screen);
        // Each pass is one pinch: the fingers start 150 apart (100 and 250) and end at 100 and 100
        // + to; the first pass gives 300 / 150 = 2, the second 165 / 150 = 1.1, and the kept scale
        // becomes 2 × 1.1 = 2.2.
        for (float to : new float[] {300, 165}) {
            shown.onTouch(screen, touch(MotionEvent.ACTION_DOWN, 100));
            // Pointer index 1 is put into the action's pointer-index bits, so the second finger is
            // the one going down or up.
            shown.onTouch(screen, touch(MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), 100, 250));
            shown.onTouch(screen, touch(MotionEvent.ACTION_MOVE, 100, 100 + to));
            shown.onTouch(screen, touch(MotionEvent.ACTION_POINTER_UP | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), 100, 100 + to));
        }
        // The activity's scale field is read by reflection, with 0.01 tolerance for float
        // rounding.
        assertEquals(2.2f, (float) ReflectionHelpers.getField(shown, "scale"), 0.01f);
    }

    /** One or two fingers at these x positions, on one line. */
    private static MotionEvent touch(int action, float... xs) {
        // Pointer ids run from 0 to n-1 and every finger sits at y 400, so the distance between
        // fingers depends only on x.
        MotionEvent.PointerProperties[] props = new MotionEvent.PointerProperties[xs.length];
        MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[xs.length];
        for (int i = 0; i < xs.length; i++) {
            props[i] = new MotionEvent.PointerProperties();
            props[i].id = i;
            coords[i] = new MotionEvent.PointerCoords();
            coords[i].x = xs[i];
            coords[i].y = 400;
        }
        // Down and event times, meta and button state, device, edge flags, source and flags are
        // all 0, and the x and y precision are 1.
        return MotionEvent.obtain(0, 0, action, xs.length, props, coords, 0, 0, 1, 1, 0, 0, 0, 0);
    }

    @Test
    public void theLinkMenusSmsEntryHandsTheLinkTextToTheSmsAppThatIsThere() throws Exception {
        // With only this messaging package installed, the invite menu has a single entry.
        install("com.huawei.message");
        meeting();
        // The broadcast opens the invite menu dialog over the meeting screen.
        app.sendBroadcast(new Intent("invite_participants"));
        idle();
        Dialog menu = ShadowDialog.getLatestDialog();
        ((GridView) menu.findViewById(R.id.gridView)).performItemClick(null, 0, 0); // 短信, the only entry
        Intent sms = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_SENDTO, sms.getAction());
        assertEquals("com.huawei.message", sms.getPackage());
        // The body is some text, a space, then the meeting link; the menu closes after the pick.
        assertTrue(sms.getStringExtra("sms_body").endsWith(" https://app.example/m/" + CONF));
        assertFalse(menu.isShowing());
    }

    @Test
    public void theMeetingLinkGoesToTheAppOfTheTappedEntry() throws Exception {
        // With these three packages installed, the menu lists four entries.
        install("com.tencent.mm", "com.tencent.mobileqq", "com.android.mms");
        MeetingChatActivity chat = meeting();
        app.sendBroadcast(new Intent("invite_participants")); // the term list's invite image
        shadowOf(Looper.getMainLooper()).idle();
        GridView entries = ShadowDialog.getLatestDialog().findViewById(R.id.gridView);
        assertEquals(4, entries.getAdapter().getCount());
        // Item 1 starts an activity with scene 1 and the link as wx_url.
        entries.performItemClick(null, 1, 1); // Moments
        Intent wx = shadowOf(app).getNextStartedActivity();
        assertEquals(1, wx.getIntExtra("wx_scene", -1));
        assertEquals("https://app.example/m/" + CONF, wx.getStringExtra("wx_url"));

        app.sendBroadcast(new Intent("invite_participants"));
        shadowOf(Looper.getMainLooper()).idle();
        ((GridView) ShadowDialog.getLatestDialog().findViewById(R.id.gridView)).performItemClick(null, 2, 2); // QQ
        Intent qq = shadowOf(chat).getNextStartedActivityForResult().intent;
        assertEquals("com.tencent.mobileqq", qq.getPackage());
        assertEquals("https://app.example/m/" + CONF, qq.getStringExtra("targetUrl"));
    }
}
