/*
 * Builds picture files and a media-store table under Robolectric with native graphics, then runs
 * the picture screens and utilities on them. Covered are album buckets and the bucket picker,
 * single selection in the grid adapter, preview decoding and paging, the share dialog and
 * link-share intents, box-fitting decodes, and screenshot cropping and saving. Each test writes
 * solid-colour PNGs into a fresh temporary folder and reads results back from views, bitmaps,
 * started intents or resource ids. setUp must run the native decode warm-up before any activity or
 * loader thread decodes a file.
 */
package org.fenratia.remote.project.pictures;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.tauth.Tencent;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import org.fenratia.remote.project.R;
import org.fenratia.remote.project.adapter.MyGridViewAdapter;
import org.fenratia.remote.project.adapter.MyViewPagerFixedAdapter;
import org.fenratia.remote.project.adapter.ShareAdapter;
import org.fenratia.remote.project.dialog.ListImageDirPopupWindow;
import org.fenratia.remote.project.dialog.SharePicDialog;
import org.fenratia.remote.project.entry.ImageBucket;
import org.fenratia.remote.project.entry.ImageItem;
import org.fenratia.remote.project.entry.ShareModel;
import org.fenratia.remote.project.util.AlbumHelper;
import org.fenratia.remote.project.util.BitUtils;
import org.fenratia.remote.project.util.ImageUtils;
import org.fenratia.remote.project.util.QQUtils;
import org.fenratia.remote.project.util.ScreenShot;
import org.fenratia.remote.project.util.WxUtils;
import org.fenratia.remote.project.view.ViewPagerFixed;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;

/** Picking, previewing and sharing pictures, with pictures put in a media store. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PicturesTest {

    /**
     * Holds every picture a test writes; JUnit gives each test a new folder and deletes it
     * afterwards, so file names can repeat across tests.
     */
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();
    /**
     * Built fresh in setUp for each test; it supplies the content resolver, the package manager,
     * the window and the start-intent records that the assertions read.
     */
    private Activity activity;

    /** The media store's image table, in SQLite, under the "media" authority. */
    public static class MediaStoreProvider extends ContentProvider {
        /**
         * Exists only in memory, so each registered provider starts with an empty table.
         */
        private SQLiteDatabase db;

        @Override
        public boolean onCreate() {
            // Passing a null factory to SQLiteDatabase.create opens a private in-memory database
            // that is gone once the provider is dropped.
            db = SQLiteDatabase.create(null);
            // The test fills every column except date_modified, which is left null for each row.
            db.execSQL("CREATE TABLE images (_id INTEGER PRIMARY KEY, _data TEXT, mime_type TEXT,"
                    + " bucket_id TEXT, bucket_display_name TEXT, date_modified INTEGER)");
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            // The uri is ignored, so any uri routed to this provider reads the one images table;
            // projection, selection and sort order reach SQLite unchanged.
            return db.query("images", projection, selection, args, null, null, order);
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            // db.insert gives the new row id, or -1 if the insert fails, and that id is appended
            // to the caller's uri.
            return ContentUris.withAppendedId(uri, db.insert("images", null, values));
        }

        @Override
        public String getType(Uri uri) {
            // No MIME type is given for any uri.
            return null;
        }

        @Override
        public int delete(Uri uri, String s, String[] a) {
            // Nothing is deleted; zero rows are reported.
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues v, String s, String[] a) {
            // Nothing is updated; zero rows are reported.
            return 0;
        }
    }

    @Before
    public void setUp() throws Exception {
        // Must come before the activity is built, because building it may start decoding on other
        // threads.
        warmUpNativeGraphics();
        // setup() takes the activity through create, start and resume, so its window and decor
        // view exist for the dialogs and popups below.
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    /**
     * The native runtime sets up its JNI class references once, lazily; when the app's loader
     * threads are the first to decode files it races there and can hang or abort the test JVM.
     * Decoding once on the test's thread first sets them up.
     */
    static void warmUpNativeGraphics() throws Exception {
        // A 2x2 ARGB_8888 bitmap takes 2 × 2 × 4 = 16 bytes, which is exactly what the buffer on
        // the next line holds.
        Bitmap bitmap = Bitmap.createBitmap(2, 2, Bitmap.Config.ARGB_8888);
        bitmap.copyPixelsToBuffer(java.nio.ByteBuffer.allocate(16));
        File file = File.createTempFile("warm", ".png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // The returned bitmap is unused; the decode is there only to make the native side set
        // itself up on this thread.
        BitmapFactory.decodeFile(file.getPath());
        file.delete();
    }

    /**
     * Writes a solid w×h PNG of one colour into the test's folder and returns its path, so each
     * colour marks one file.
     */
    private String picture(String name, int w, int h, int color) throws Exception {
        File file = new File(tmp.getRoot(), name);
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        // The whole bitmap gets one colour, so a pixel read from any scaled copy still shows which
        // file it came from.
        bitmap.eraseColor(color);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file.getPath();
    }

    /**
     * Only imagePath is set; every other field keeps its default.
     */
    private static ImageItem item(String path) {
        ImageItem item = new ImageItem();
        item.imagePath = path;
        return item;
    }

    /**
     * Reads the middle pixel of the bitmap the view shows. It throws if the drawable is not a
     * BitmapDrawable, or if there is no drawable at all.
     */
    private static int centre(ImageView view) {
        Bitmap bitmap = ((BitmapDrawable) view.getDrawable()).getBitmap();
        return bitmap.getPixel(bitmap.getWidth() / 2, bitmap.getHeight() / 2);
    }

    @Test
    public void albumsListEachBucketWithItsFirstPictureAsCoverAndPickingOneReportsIt() throws Exception {
        // "media" is the MediaStore authority, so MediaStore.Images.Media.EXTERNAL_CONTENT_URI
        // resolves to this in-memory provider.
        Robolectric.buildContentProvider(MediaStoreProvider.class).create("media");
        // Three rows share bucket "1" (Camera) and one has bucket "2" (Screenshots), which gives
        // two buckets; Camera's first row, a.png, is red, and that is the cover the test expects.
        Object[][] rows = {{"a.png", "1", "Camera", Color.RED}, {"b.png", "1", "Camera", Color.GREEN},
                {"c.png", "1", "Camera", Color.BLUE}, {"d.png", "2", "Screenshots", Color.YELLOW}};
        for (Object[] row : rows) {
            ContentValues values = new ContentValues();
            values.put("_data", picture((String) row[0], 40, 40, (Integer) row[3]));
            values.put("mime_type", "image/png");
            values.put("bucket_id", (String) row[1]);
            values.put("bucket_display_name", (String) row[2]);
            // Going through the resolver sends each row to the provider registered above, in the
            // order given, so a.png gets the lowest id.
            activity.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        }
        AlbumHelper helper = AlbumHelper.getHelper();
        helper.init(activity, false);
        List buckets = helper.getImagesBucketList(false);
        // The four rows fold into two buckets by bucket_id.
        assertEquals(2, buckets.size());

        ListImageDirPopupWindow window = new ListImageDirPopupWindow(activity, buckets);
        window.initViews();
        final ImageBucket[] picked = new ImageBucket[1];
        window.setOnRefreshImageListener(new ListImageDirPopupWindow.setOnRefreshImageListener() {
            @Override
            public void onRefreshImageListener(ImageBucket bucket, boolean show) {
                // The picked bucket is kept only when the listener is told to show it; otherwise
                // picked is cleared.
                picked[0] = show ? bucket : null;
            }
        });
        // The popup has to be showing first; otherwise the later isShowing check could not prove
        // that the pick closed it.
        window.showAsDropDown(activity.getWindow().getDecorView(), 0, 0);
        ListView list = (ListView) window.getContentView().findViewById(R.id.listdir_list);
        View camera = null;
        // Each row is inflated fresh with a null convertView, and the Camera row is found by its
        // name, so the test does not depend on bucket order; if several rows matched, the last one
        // would win.
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            View row = list.getAdapter().getView(i, null, list);
            if ("Camera".equals(((TextView) row.findViewById(R.id.photo_name)).getText().toString())) {
                camera = row;
            }
        }
        // Camera holds a.png, b.png and c.png, so its count reads "(3)".
        assertEquals("(3)", ((TextView) camera.findViewById(R.id.photo_count)).getText().toString());
        // Red is the colour of a.png, the first Camera row inserted.
        assertEquals(Color.RED, centre((ImageView) camera.findViewById(R.id.ii_img)));

        // The row comes from getView and is not attached to the list, so the click has to reach
        // the listener through the row view itself.
        camera.performClick();
        assertEquals("Camera", picked[0].bucketName);
        assertEquals(3, picked[0].imageList.size());
        assertFalse(window.isShowing());
    }

    @Test
    public void aPickedPictureIsTickedAloneAndTappingItAgainUnpicksIt() throws Exception {
        List data = new ArrayList();
        for (int i = 0; i < 3; i++) {
            data.add(item(picture(i + ".png", 20, 20, Color.GRAY)));
        }
        // The adapter receives this list of picks as it is; no entry is selected at the start.
        List selected = new LinkedList();
        MyGridViewAdapter adapter = new MyGridViewAdapter(activity, data, selected, false);
        // Serves only as the parent that getView needs; it is never laid out.
        GridView grid = new GridView(activity);

        // Picking item 0 when nothing is picked gives a one-entry selection.
        assertEquals(1, adapter.changeState(0).size());
        // Picking item 2 replaces item 0 rather than adding to it, so there is still one entry,
        // and it is data[2].
        List now = adapter.changeState(2);
        assertEquals(1, now.size());
        assertSame(data.get(2), now.get(0));
        assertEquals(R.drawable.btn_selected, tick(adapter, grid, 2));
        assertEquals(R.drawable.btn_noselected, tick(adapter, grid, 0));

        // Tapping the picked item again empties the selection, and a further tap picks it once
        // more.
        assertTrue(adapter.changeState(2).isEmpty());
        assertEquals(R.drawable.btn_noselected, tick(adapter, grid, 2));
        assertSame(data.get(2), adapter.changeState(2).get(0));
    }

    /**
     * Inflates a new row for the position and returns the resource id its tick drawable was loaded
     * from, which shows the adapter's current state instead of an old view.
     */
    private static int tick(BaseAdapter adapter, ViewGroup parent, int position) {
        ImageView select = (ImageView) adapter.getView(position, null, parent).findViewById(R.id.item_select);
        // getCreatedFromResId is Robolectric's record of the drawable resource behind the tick
        // image.
        return shadowOf(select.getDrawable()).getCreatedFromResId();
    }

    @Test
    public void previewPagesShowThePickedPicturesScaledToAThousandPixels() throws Exception {
        ArrayList pages = new ArrayList();
        // One picture is larger than the preview target and one is smaller, so both the scaled
        // path and the unscaled path run.
        for (String path : new String[]{picture("wide.png", 2400, 1200, Color.RED), picture("small.png", 300, 200, Color.BLUE)}) {
            ImageView page = new ImageView(activity);
            ImageUtils.loadPreImage(page, path);
            pages.add(page);
        }
        ViewPagerFixed pager = new ViewPagerFixed(activity);
        activity.setContentView(pager);
        pager.setAdapter(new MyViewPagerFixedAdapter(pages));
        // Idling the main looper runs the pager's pending work, so both pages are added as its
        // children before the checks.
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(0, pager.getCurrentItem());
        assertSame(pager, ((View) pages.get(0)).getParent());
        assertSame(pager, ((View) pages.get(1)).getParent());
        Bitmap wide = ((BitmapDrawable) ((ImageView) pages.get(0)).getDrawable()).getBitmap();
        // The 2400×1200 file comes back as 600×300, a quarter along each side, and keeps its 2:1
        // ratio.
        assertEquals(600, wide.getWidth());
        assertEquals(300, wide.getHeight());
        // The 300×200 file is already small enough and keeps its width of 300.
        assertEquals(300, ((BitmapDrawable) ((ImageView) pages.get(1)).getDrawable()).getBitmap().getWidth());

        String small = picture("again.png", 30, 20, Color.BLUE);
        // Counts this process's open file descriptors through /proc/self/fd, which exists only on
        // Linux; File.list() returns null where that directory is missing.
        int open = new File("/proc/self/fd").list().length;
        for (int i = 0; i < 30; i++) {
            ImageUtils.revitionImageSize(small);
        }
        // Thirty resizes may add fewer than ten descriptors, so each call has to close its file
        // before returning.
        assertTrue("previews leave no file open", new File("/proc/self/fd").list().length < open + 10);
    }

    /**
     * Registers a bare PackageInfo for each name with Robolectric's package manager, so lookups by
     * these package names succeed.
     */
    private void install(String... packages) {
        for (String name : packages) {
            PackageInfo info = new PackageInfo();
            info.packageName = name;
            shadowOf(activity.getPackageManager()).installPackage(info);
        }
    }

    @Test
    public void aScreenshotGoesToMomentsAndQqFromTheShareDialog() throws Exception {
        // Both packages must look installed before the share utilities are set up.
        install("com.tencent.mm", "com.tencent.mobileqq");
        Tencent tencent = QQUtils.registTencent(activity);
        IWXAPI api = WxUtils.registWxApi(activity);
        String path = picture("shot.png", 600, 400, Color.RED);
        Bitmap shot = BitmapFactory.decodeFile(path);
        // The dialog receives both the file path and the decoded 600×400 bitmap; the intents below
        // use both of them.
        SharePicDialog dialog = new SharePicDialog(activity, path, shot, tencent, api);
        dialog.showShareWindow();
        dialog.showAtLocation(activity.getWindow().getDecorView(), Gravity.CENTER, 0, 0);
        View content = dialog.getContentView();
        // The main panel's width is the limit that the inner layout and the shared image are
        // checked against.
        int panel = content.findViewById(R.id.pop_share_save_main).getLayoutParams().width;
        assertTrue(content.findViewById(R.id.pop_share_save_layout).getLayoutParams().width <= panel);

        GridView grid = (GridView) content.findViewById(R.id.shareitem_grid);
        assertEquals(3, grid.getAdapter().getCount());
        // Position 1 with a null view; the intent it starts is recorded on the application, not
        // the activity.
        grid.performItemClick(null, 1, 1);
        Intent wx = shadowOf(activity.getApplication()).getNextStartedActivity();
        assertEquals("com.tencent.mm", wx.getPackage());
        assertEquals(1, wx.getIntExtra("wx_scene", -1));
        byte[] image = wx.getByteArrayExtra("wx_image");
        // The image bytes sent with the intent must decode to a picture no wider than the panel.
        assertTrue(BitmapFactory.decodeByteArray(image, 0, image.length).getWidth() <= panel);
        assertFalse(dialog.isShowing());

        // Position 2 starts an activity for a result from the activity itself, so its intent is
        // read from the activity's record.
        grid.performItemClick(null, 2, 2);
        ShadowActivity.IntentForResult qq = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals("com.tencent.mobileqq", qq.intent.getPackage());
        // This entry sends the file path itself, not image bytes.
        assertEquals(path, qq.intent.getStringExtra("imageLocalUrl"));
        assertEquals(5, qq.intent.getIntExtra("req_type", 0));
    }

    @Test
    public void theLinkMenuTagsEntriesByAppAndTheLinkReachesQqAndMoments() {
        // Installing a third package lets the link menu show entries for all three apps.
        install("com.tencent.mm", "com.tencent.mobileqq", "com.android.mms");
        ShareAdapter adapter = new ShareAdapter(activity, true);
        int[] tags = new int[adapter.getCount()];
        for (int i = 0; i < tags.length; i++) {
            // The tag of each entry comes from getValue(); the expected sequence is the one the
            // adapter must produce for these three installed packages.
            tags[i] = adapter.getEntry(i).getValue();
        }
        assertEquals("[0, 1, 3, 5]", java.util.Arrays.toString(tags));

        ShareModel model = new ShareModel();
        model.setTitle("远程投影邀请");
        model.setText("加入会议");
        model.setUrl("https://app.example/m/1");
        QQUtils.shareToQQ(activity, QQUtils.registTencent(activity), model);
        // The entry for this share is started for a result from the activity, while the timeline
        // share below is recorded on the application.
        Intent qq = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals("https://app.example/m/1", qq.getStringExtra("targetUrl"));
        assertEquals("远程投影邀请", qq.getStringExtra("title"));
        WxUtils.shareToTimeLine(model.getUrl(), model, activity, WxUtils.registWxApi(activity));
        Intent wx = shadowOf(activity.getApplication()).getNextStartedActivity();
        assertEquals(1, wx.getIntExtra("wx_scene", -1));
        assertEquals("https://app.example/m/1", wx.getStringExtra("wx_url"));
    }

    @Test
    public void decodesFitTheirTargetBoxes() throws Exception {
        ImageView cell = new ImageView(activity);
        // A 50×50 layout size is the box the cache loader must fit the picture into.
        cell.setLayoutParams(new ViewGroup.LayoutParams(50, 50));
        Bitmap tall = ImageUtils.addBitmapToLruCacheUtil(picture("tall.png", 100, 400, Color.GRAY), cell);
        // The 100×400 picture is taller than it is wide, so its height is what gets limited to 50.
        assertEquals(50, tall.getHeight());

        Bitmap projected = BitUtils.decodeSampledBitmapFromFile(picture("big.png", 2000, 1000, Color.GRAY), 720, 1080);
        // Fitting 2000×1000 into 720×1080 is limited by width: 720 / 2000 = 0.36, and 1000 × 0.36
        // = 360, which gives 720×360.
        assertEquals(720, projected.getWidth());
        assertEquals(360, projected.getHeight());
    }

    @Test
    public void aScreenshotCropsTheMarginsOnceAndIsSavedAsPng() throws Exception {
        int width = activity.getWindowManager().getDefaultDisplay().getWidth();
        int height = activity.getWindowManager().getDefaultDisplay().getHeight();
        // The two arguments of 100 each take 100 pixels off one dimension, so a W×H display gives
        // a (W−100)×(H−100) shot; cutting twice from the same side would make it smaller.
        Bitmap shot = ScreenShot.takeScreenShot(activity, 0, 100, 100, 0);
        assertNotNull(shot);
        assertEquals(width - 100, shot.getWidth());
        assertEquals(height - 100, shot.getHeight());

        String path = new File(tmp.getRoot(), "shot_screen.png").getPath();
        // Saved into the test's folder so the file is deleted afterwards; decoding it again checks
        // that the width survived the save.
        ScreenShot.savePic(shot, path);
        assertEquals(width - 100, BitmapFactory.decodeFile(path).getWidth());
    }
}
