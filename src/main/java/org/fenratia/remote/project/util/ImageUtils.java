/*
 * Loads images off the UI thread into ImageViews, with a byte-bounded LRU cache and some decoding
 * helpers. loadImage tags the view with the path and either posts a cached bitmap to the UI
 * handler or queues an ImageLoadTask. addTask appends to mTasks and messages the poll thread,
 * whose handler calls getTask, submits the task to the fixed pool and then waits on
 * mPoolSemaphore. The task decodes, caches, posts to the UI handler and gives the permit back.
 * Most state is static and shared by all callers, and init from the first getInstance must run
 * before loadImage.
 */
package org.fenratia.remote.project.util;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.util.LruCache;
import android.view.ViewGroup;
import android.widget.ImageView;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Semaphore;

/**
 * 图片加载工具类
 */

@SuppressLint("NewApi")
public class ImageUtils {
    private static final QTTLog log = new QTTLog(ImageUtils.class.getName());
    /**
     * Set once by the first getInstance call; later calls return it and ignore their arguments.
     */
    private static ImageUtils mInstance;
    // 图片缓存的核心对象
    private static LruCache mLruCache;
    private Thread mPoolThread;
    // 任务队列
    private static LinkedList mTasks;
    // 后台轮询线程
    static Handler mPoolThreadHander;
    // UI线程中的Handler
    static Handler mHandler;
    // 引入一个值为0的信号量，防止mPoolThreadHander未初始化完成
    static volatile Semaphore mSemaphore = new Semaphore(0);
    // 维持不同时执行的任务的上限
    static volatile Semaphore mPoolSemaphore;
    // 存放每个Item上图片的选中状态
    static List selectP;

    private int mThreadCount = 1;// 默认线程
    /**
     * Read by getTask; init replaces it with the given type, falling back to LIFO on null.
     */
    private Type mType = Type.LIFO;
    ExecutorService mThreadPool;// 线程池

    /**
     * 任务的调度方式
     */
    public enum Type {
        /**
         * FIFO takes the oldest queued task first, LIFO the newest.
         */
        FIFO, LIFO
    }

    private ImageUtils(int threadCount, Type type) {
        init(threadCount, type);
    }

    /**
     * 单例获得该实例图片加载类
     *
     * @return
     */
    public static ImageUtils getInstance() {
        if (mInstance == null) {
            synchronized (ImageUtils.class) {
                if (mInstance == null) {
                    mInstance = new ImageUtils(1, Type.LIFO);
                }
            }
        }
        return mInstance;
    }

    public static ImageUtils getInstance(int threadCount, Type type) {
        if (mInstance == null) {
            synchronized (ImageUtils.class) {
                if (mInstance == null) {
                    // Arguments only matter on the first call; once mInstance exists they are
                    // ignored.
                    mInstance = new ImageUtils(threadCount, type);
                }
            }
        }
        return mInstance;
    }

    /**
     * 初始化
     *
     * @param threadCount
     * @param type
     */
    private void init(int threadCount, Type type) {
        // 后台轮询线程
        mPoolThread = new PoolThread(this);
        // Started first. It sets mPoolThreadHander on its own thread, and addTask waits on
        // mSemaphore until that happens.
        mPoolThread.start();
        // 获取应用程序最大可用内存
        int maxMemory = (int) Runtime.getRuntime().maxMemory();
        // One eighth of the heap limit, in bytes, since BitmapLruCache sizes entries in bytes;
        // e.g. a 256 MB limit gives a 32 MB cache.
        int cacheSize = maxMemory / 8;
        mLruCache = new BitmapLruCache(this, cacheSize);
        // 创建线程池
        mThreadPool = Executors.newFixedThreadPool(threadCount);
        // Permit count equals pool size. The poll handler takes one per submitted task and each
        // ImageLoadTask gives one back, so tasks left in mTasks wait while all permits are held.
        mPoolSemaphore = new Semaphore(threadCount);
        mTasks = new LinkedList();
        mType = type == null ? Type.LIFO : type;
    }

    /**
     * 添加一个任务
     *
     * @param runnable
     */
    private synchronized static void addTask(Runnable runnable) {
        // Once the poll thread has set mPoolThreadHander this check is skipped, so the single
        // permit it releases is only needed by a call that arrives earlier.
        try {
            // 请求一个信号量，这里如果mPoolThreadHander未初始化成功会阻塞
            if (mPoolThreadHander == null)
                mSemaphore.acquire();
        } catch (InterruptedException e) {
        }
        mTasks.add(runnable);
        // One message per added task, and the poll handler dequeues one task per message.
        mPoolThreadHander.sendEmptyMessage(0x110);
    }

    /**
     * 取出一个任务
     *
     * @return
     */
    final Runnable getTask() {
        // Takes the class lock that addTask holds while it adds to the shared queue.
        synchronized (ImageUtils.class) {
            // With requests for a, b, c queued, FIFO decodes a first.
            if (mType == Type.FIFO) {
                return (Runnable) mTasks.removeFirst();
            } else if (mType == Type.LIFO) {
                // LIFO decodes c first, the most recent request.
                return (Runnable) mTasks.removeLast();
            }
            return null;
        }
    }

    /**
     * 根据path在缓存中获取bitmap
     *
     * @param path
     * @return
     */
    static Bitmap getBitmapFromLruCache(String path) {
        // Returns null on a miss; the key is the file path.
        return (Bitmap) mLruCache.get(path);
    }

    /**
     * 加载图片
     *
     * @param path
     * @param imageView
     * @param isAlbum
     * @return
     */
    public static Bitmap loadImage(final String path, ImageView imageView, boolean isAlbum) {
        // set tag
        imageView.setTag(path);
        // Created lazily on the first call. A no-argument Handler binds to the calling thread's
        // Looper, so the first loadImage must run on the UI thread.
        if (mHandler == null) {
            mHandler = new ImageSetHandler();
        }
        // 根据path在缓存中获取bitmap
        Bitmap bm = getBitmapFromLruCache(path);
        if (bm == null) {
            ToolUtil.isNull(path);
        }
        // A hit still goes through the UI handler, so it passes the same tag and album checks as a
        // decoded result.
        if (bm != null)// 有则直接显示
        {
            ImgBeanHolder holder = new ImgBeanHolder();
            holder.bitmap = bm;
            holder.imageView = imageView;
            holder.path = path;
            holder.isAlbum = isAlbum;
            Message message = Message.obtain();
            message.obj = holder;
            mHandler.sendMessage(message);
        } else {
            // On a miss, the decode is queued and null is returned; the view is updated later by
            // the handler.
            addTask(new ImageLoadTask(imageView, path, isAlbum));
        }

        return bm;
    }

    /**
     * 加载预览图片
     *
     * @param imageView
     * @param url
     */
    public static void loadPreImage(ImageView imageView, String url) {
        // Decodes synchronously on the calling thread, capped near 1000 px by revitionImageSize; a
        // missing file leaves the view unchanged.
        File file = new File(url);
        if (file.exists()) {
            try {
                Bitmap bitmap = revitionImageSize(url);
                imageView.setImageBitmap(bitmap);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /*
     * imageView要显示的图片该图片的高和宽。
     */
    public static Drawable resizeImage(Bitmap btp, ImageView imageView) {
        int bmWidth = btp.getWidth();
        int bmHeight = btp.getHeight();
        ViewGroup.LayoutParams para;
        para = imageView.getLayoutParams();
        // Target size is read from the layout params, which must hold explicit pixel sizes.
        int newWidth = para.width;
        int newHeight = para.height;
        Matrix matrix = new Matrix();
        // 计算缩放比例
        float sx = (float) newWidth / bmWidth;
        float sy = (float) newHeight / bmHeight;
        // 取得想要缩放的matrix参数
        matrix.postScale(sx, sy);
        // 得到新的图片
        Bitmap bitmap = Bitmap.createBitmap(btp, 0, 0, bmWidth, bmHeight, matrix,
                true);
        return new BitmapDrawable(bitmap);
    }

    /**
     * 根据路径加载图片
     *
     * @param path
     * @return
     * @throws IOException
     */
    public static Bitmap revitionImageSize(String path) throws IOException {
        BufferedInputStream in = new BufferedInputStream(
                new FileInputStream(new File(path)));
        BitmapFactory.Options options = new BitmapFactory.Options();
        // This first pass reads only the bounds and spends the stream, so the stream is reopened
        // for the real decode.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeStream(in, null, options);
        in.close();
        int i = 0;
        Bitmap bitmap = null;
        while (true) {
            // Finds the smallest i where both sides shifted right by i are at most 1000. E.g.
            // 4000x3000 fails at i=0 and 1 and passes at i=2 (1000x750), so inSampleSize is 4.
            if ((options.outWidth >> i <= 1000)
                    && (options.outHeight >> i <= 1000)) {
                in = new BufferedInputStream(
                        new FileInputStream(new File(path)));
                options.inSampleSize = (int) Math.pow(2.0D, i);
                options.inJustDecodeBounds = false;
                bitmap = BitmapFactory.decodeStream(in, null, options);
                in.close();
                break;
            }
            i += 1;
        }
        return bitmap;
    }

    /**
     * Decodes path, then draws it scaled into a circle on a square ARGB_8888 bitmap. Exceptions
     * are printed, and the bitmap built so far, or null, is returned.
     */
    public static Bitmap setCircularImage(String path, int columnWidth,
                                          int columnHeight) {
        Bitmap circularBitmap = null;
        try {
            Bitmap bitmap = revitionImageSize(path);
            log.I("ImageUtils--将图片转化成圆形图片--" + "width:" + columnWidth
                    + "   height:" + columnHeight);
            // Side is the smaller column size. E.g. 300 by 200 gives a 200x200 output with corner
            // radius 100, which makes the rounded rect a full circle.
            int width = Math.min(columnWidth, columnHeight);
            // 创建输出的bitmap,这里只是需要保证宽高
            circularBitmap = Bitmap.createBitmap(width, width,
                    Bitmap.Config.ARGB_8888);

            // 创建canvas
            Canvas canvas = new Canvas(circularBitmap);

            // 创建画笔
            Paint paint = new Paint();
            paint.setAntiAlias(true);

            // 创建该bitmap的宽高的矩形
            RectF rect = new RectF(0, 0, width, width);
            // 画矩形，后面两个参数是圆角的x，y轴半径
            canvas.drawRoundRect(rect, width / 2, width / 2, paint);
            // 当两个图像相交时，取上层和下层交集部分
            paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
            // 在圆形区域上绘制原图
            canvas.drawBitmap(bitmap, null, rect, paint);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return circularBitmap;
    }

    /**
     * 设置单选还是多选
     *
     * @param position
     * @return
     */
    public static List setRadio(int position) {
        // A -1 clears the list first, then falls through like any position, so -1 is itself added.
        if (position == -1 && selectP != null) {
            selectP.clear();
        }

        if (selectP == null)
            selectP = new ArrayList();
        else {
            if (selectP != null && selectP.size() > 0) {
                // Walks from the front, removing entries until it meets position. Integer.valueOf
                // makes remove drop by value rather than by index. E.g. [4] with position 9
                // becomes [] and then [9], while [4] with position 4 breaks at once and stays [4].
                for (int i = 0; i < selectP.size(); i++) {
                    int selectPosition = (Integer) selectP.get(i);
                    if (selectPosition == position) {
                        break;
                    }
                    selectP.remove(Integer.valueOf(selectPosition));
                }
            }
        }
        if (!selectP.contains(position))
            selectP.add(position);
        log.I("ImageUtils--设置单选还是多选---selectP:" + selectP.size() + "   potision:" + position);
        return selectP;
    }

    /**
     * 利用反射获取图像的width,height
     *
     * @param object
     * @param fieldName
     * @return
     */
    private static int getImageViewFieldValue(Object object, String fieldName) {
        // Any reflection failure, or a value that is not positive or equals Integer.MAX_VALUE,
        // yields 0 so the caller falls back to the next source.
        int value = 0;
        try {
            Field field = ImageView.class.getDeclaredField(fieldName);
            field.setAccessible(true);
            int fieldValue = (Integer) field.get(object);
            if (fieldValue > 0 && fieldValue < Integer.MAX_VALUE) {
                value = fieldValue;
            }
        } catch (Exception e) {
        }
        return value;
    }

    /**
     * 计算压缩
     *
     * @param options
     * @param width
     * @param height
     * @return
     */
    private static int calculateInSampleSize(BitmapFactory.Options options,
                                             int width, int height) {
        int inSampleSize = 1;
        int w = options.outWidth;
        int h = options.outHeight;
        // Samples only when both sides exceed the target, otherwise 1. E.g. 4000x3000 for
        // 1080x1920 gives round(3.70)=4 and round(1.56)=2, so 4; the decoder rounds non-powers of
        // two down.
        if (w > width && h > height) {
            int widhtRadio = Math.round(w * 1.0f / width);
            int heightRadio = Math.round(h * 1.0f / height);
            inSampleSize = Math.max(widhtRadio, heightRadio);
        }
        return inSampleSize;
    }

    /**
     * 根据路径选择图片赋值给imageView
     *
     * @param path
     * @param width
     * @param height
     * @return
     */
    static Bitmap decodeSampledBitmapFromResource(String path, int width,
                                                  int height) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // The bounds-only pass fills outWidth and outHeight without allocating pixels. The second
        // pass decodes at the chosen sample size and returns null if the file cannot be decoded.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        options.inSampleSize = calculateInSampleSize(options, width, height);
        options.inJustDecodeBounds = false;
        Bitmap bitmap = BitmapFactory.decodeFile(path, options);
        return bitmap;
    }

    /**
     * 转化bitmap
     *
     * @param key
     * @param imageView
     * @return
     */
    public static Bitmap addBitmapToLruCacheUtil(String key, ImageView imageView) {
        // Same decode-and-cache step as ImageLoadTask, but run on the caller's thread; the decoded
        // bitmap is returned even when the cache already held this key.
        ImageSize imageSize = getImageViewWidth(imageView);
        // 压缩加载，创建图片的bitmap
        Bitmap bm = decodeSampledBitmapFromResource(key, imageSize.width,
                imageSize.height);
        // 把图片加入到缓存
        addBitmapToLruCache(key, bm);
        return bm;
    }

    static void addBitmapToLruCache(String key, Bitmap bitmap) {
        // An existing entry is kept, and null is skipped because LruCache does not accept null
        // values.
        if (getBitmapFromLruCache(key) == null) {
            if (bitmap != null)
                mLruCache.put(key, bitmap);
        }
    }

    /**
     * 根据View(主要是ImageView)的宽和高来获取图片的宽和高
     *
     * @param imageView
     * @return
     */
    static ImageSize getImageViewWidth(ImageView imageView) {
        ImageSize imageSize = new ImageSize();
        DisplayMetrics displayMetrics = imageView.getContext().getResources()
                .getDisplayMetrics();

        // Each side falls back in order: measured size, layout size, max size set on the view,
        // then the screen size.
        ViewGroup.LayoutParams lp = imageView.getLayoutParams();

        // 获取imageView的实际宽度，wrap_content时不使用
        int width = lp.width == ViewGroup.LayoutParams.WRAP_CONTENT ? 0 : imageView.getWidth();
        // e.g. a WRAP_CONTENT (-2) width with no max set gives 0, then -2, then 0, so a screen
        // width such as 1080 is used; a view not yet laid out also measures 0.
        if (width <= 0) {
            width = lp.width; // 获取imageView在layout中声明的宽度
        }
        if (width <= 0) {
            width = getImageViewFieldValue(imageView, "mMaxWidth");
        }
        if (width <= 0) {
            width = displayMetrics.widthPixels;
        }

        // 获取imageView的实际高度，wrap_content时不使用
        int height = lp.height == ViewGroup.LayoutParams.WRAP_CONTENT ? 0 : imageView.getHeight();
        if (height <= 0) {
            height = lp.height;// 获取imageView在layout中声明的高度
        }
        if (height <= 0) {
            height = getImageViewFieldValue(imageView, "mMaxHeight");
        }
        if (height <= 0) {
            height = displayMetrics.heightPixels;
        }
        imageSize.width = width;
        imageSize.height = height;
        return imageSize;
    }
}
