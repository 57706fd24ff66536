/*
 * Draws decoded video frames, whose Y, U and V planes and size are read from static fields of
 * Render, through GLProgram onto a GLSurfaceView, and can capture the drawn screen into a Bitmap.
 * update fits a quad of vertices to the frame's aspect ratio inside the screen; scale and
 * setTranScale replace it with an enlarged or shifted quad kept in maxVers. These three and
 * onDrawFrame hold the same interned string lock, so buffers are not rebuilt while a frame draws.
 * A capture request flag in RemoteProjectApplication is served during draw, after which a
 * "shot_screen" broadcast is sent.
 */
package org.fenratia.remote.project.yuv.display.demo;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.opengl.GLES20;
import android.opengl.GLException;
import android.opengl.GLSurfaceView;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.WindowManager;

import java.nio.Buffer;
import java.nio.IntBuffer;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

import org.fenratia.remote.project.constant.Configure;
import org.fenratia.remote.project.ui.RemoteProjectApplication;
import org.fenratia.remote.project.ui.RemoteProjectApplication.Render;
import org.fenratia.srpaas.util.UtilLog;

public class GLFrameRenderer implements GLSurfaceView.Renderer {
    private static final UtilLog log = new UtilLog(GLFrameRenderer.class.getCanonicalName());

    /**
     * Surface asked to redraw after quad changes; set to null by freeRender, after which redraw
     * requests are skipped.
     */
    private GLSurfaceView mTargetSurface;
    private GLProgram prog = null;
    /**
     * Screen size in pixels, taken once from the DisplayMetrics in the constructor; used for
     * aspect ratios, pixel-to-GL offsets and capture size.
     */
    private int mScreenWidth, mScreenHeight;
    private Context context;
    int shotw = 0, shoth = 0;
    public GLFrameRenderer(GLSurfaceView surface) {
    }

    public GLFrameRenderer(GLSurfaceView mTargetSurface, Context context, DisplayMetrics dm) {
        prog = new GLProgram(0, 0);
        this.mTargetSurface = mTargetSurface;

        mScreenWidth = dm.widthPixels;
        mScreenHeight = dm.heightPixels;
        this.context = context;
    }

    @SuppressLint("NewApi")
    public DisplayMetrics getRelDM(Context context) {
        // Fills a new DisplayMetrics from the default display, so the caller gets its current
        // pixel size.
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        Display display = wm.getDefaultDisplay();
        DisplayMetrics dm = new DisplayMetrics();
        display.getMetrics(dm);
        return dm;
    }

    public volatile float mAngle;

    /**
     * Reads the framebuffer, flips it vertically and swaps the red and blue channels.
     */
    private synchronized Bitmap createBitmapFromGLSurface(int x, int y, int w, int h, GL10 gl) {
        // Two int arrays of w*h plus the Bitmap are needed; at 1080x1920 each array holds
        // 2,073,600 ints, about 8.3 MB, which is why draw catches OutOfMemoryError.
        int bitmapBuffer[] = new int[w * h];
        int bitmapSource[] = new int[w * h];
        IntBuffer intBuffer = IntBuffer.wrap(bitmapBuffer);
        intBuffer.position(0);
        try {
            gl.glReadPixels(x, y, w, h, GL10.GL_RGBA, GL10.GL_UNSIGNED_BYTE, intBuffer);
            int offset1, offset2;
            log.D("\u622a\u5c4f\u3002\u3002\u3002\u3002\u3002\u3002\u3002\u3002\u5f00\u59cb..h:"+h+"  w: "+w);
            for (int i = 0; i < h; i++) {
                offset1 = i * w;
                // GL rows start at the bottom and Bitmap rows at the top, so source row i goes to
                // row h-1-i; with h=4, row 0 lands in row 3.
                offset2 = (h - i - 1) * w;
                for (int j = 0; j < w; j++) {
                    int texturePixel = bitmapBuffer[offset1 + j];
                    int blue = (texturePixel >> 16) & 0xff;
                    int red = (texturePixel << 16) & 0x00ff0000;
                    // Each read int holds bytes as 0xAABBGGRR; alpha and green stay put, red moves
                    // to bits 16-23 and blue to bits 0-7, giving the 0xAARRGGBB layout
                    // createBitmap expects for ARGB_8888.
                    int pixel = (texturePixel & 0xff00ff00) | red | blue;
                    bitmapSource[offset2 + j] = pixel;
                }
            }

        } catch (GLException e) {
            e.printStackTrace();
            // On a read failure the capture yields null, and draw stores that null in shotBitMap.
            return null;
        }
        log.D("\u622a\u5c4f\u3002\u3002\u3002\u3002\u3002\u3002\u3002\u3002\u3002\u6210\u529f...");
        synchronized (Bitmap.class) {
            return Bitmap.createBitmap(bitmapSource, w, h, Bitmap.Config.ARGB_8888);
        }
    }

    private void draw(GL10 gl) {
        try {
            // Nothing is drawn until a Y plane exists; U and V are then read without their own
            // null checks.
            if(Render.y == null) return;
            ((Buffer)Render.y).position(0);
            ((Buffer)Render.u).position(0);
            ((Buffer)Render.v).position(0);
            GLES20.glClearColor(0.0f, 0.0f, 0.0f, 1.0f);
            GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT);
            // An alignment of 1 lets plane rows of any byte length upload without padding, such as
            // a 175-byte row.
            GLES20.glPixelStorei(GLES20.GL_UNPACK_ALIGNMENT, 1);
            prog.buildTextures(Render.y, Render.u, Render.v,
                    Render.width, Render.height);
            prog.drawFrame();

            if (RemoteProjectApplication.isTakePicture) {
                // Clearing the flag first means each request is served once; the read runs after
                // drawFrame, so it captures the frame just drawn, at screen size rather than
                // surface size.
                RemoteProjectApplication.isTakePicture = false;
                shotw = mScreenWidth;
                shoth = mScreenHeight;
                log.D("截屏。。。。。。截屏。。。start..." + shotw + "...." + shoth);
                try {
                    RemoteProjectApplication.shotBitMap = createBitmapFromGLSurface(0, 0, shotw, shoth, gl);
                } catch (OutOfMemoryError e) {
                    // the capture arrays or the bitmap did not fit: the shot is answered with no picture
                    log.D("OutOfMemoryError..........截屏");
                    RemoteProjectApplication.shotBitMap = null;
                }
                log.D("\u622a\u5c4f\u3002\u3002\u3002\u3002\u3002\u3002\u3002\u3002\u3002\u7ed3\u675f..." + shotw + "...." + shoth);
                // Sent even when shotBitMap is null, so receivers must handle a missing picture.
                context.sendBroadcast(new Intent("shot_screen"));
            }
        } catch (Exception e) {
            // Any failure in a frame is printed and that frame is dropped; the next onDrawFrame
            // tries again.
            e.printStackTrace();
        }

    }

    /**
     * Zoom state: 0 no zoom, 1 zoom quad in use, 2 stopped, which makes onDrawFrame skip drawing
     * until update sets it back to 1.
     */
    int isScale = 0;
    /**
     * Current zoomed or shifted quad, static so every instance shares it; update reuses it while
     * isScale is not 0.
     */
    public static float maxVers[];
    float transVers[];
    float ScaleVers[];
    /**
     * scaleVer is the extent, on the fitted axis, of the last quad getScaleVers built; initVer is
     * the extent of the unzoomed fitted quad update chose, and getScaleVers compares the two.
     */
    float scaleVer = 1.0f;
    float initVer = 1.0f;

    private float[] getTranVers(float dx, float dy) {
        float ret[] = null;
        // Pixel offsets become GL units by dividing by half the screen size, so dx=540 on a
        // 1080-pixel width gives 1.0; dy is subtracted below because screen y grows downward while
        // GL y grows upward.
        dx = dx / (float) (mScreenWidth / 2);
        dy = dy / (float) (mScreenHeight / 2);
        float screen_ratio = mScreenHeight * 1.0f / mScreenWidth;
        float frame_ratio = Render.height * 1.0f / Render.width;
        // Exact float equality, so only identical ratios use the full-width, full-height quad.
        if (screen_ratio == frame_ratio) {
            ret = new float[]{(-1f + dx) * 2 * scalef, (-1f - dy) * 2 * scalef,
                    (1f + dx) * 2 * scalef, (-1f - dy) * 2 * scalef,
                    (-1f + dx) * 2 * scalef, (1f - dy) * 2 * scalef,
                    ((1f + dx) * 2 * scalef), (1f - dy) * 2 * scalef};
        } else {
            if (screen_ratio < frame_ratio) {
                float vx = screen_ratio / frame_ratio;
                ret = new float[]{(-vx + dx) * 2 * scalef, (-1f - dy) * 2 * scalef,
                        (vx + dx) * 2 * scalef, (-1f - dy) * 2 * scalef,
                        (-vx + dx) * 2 * scalef, (1f - dy) * 2 * scalef,
                        ((vx + dx) * 2 * scalef), (1f - dy) * 2 * scalef};
            } else {
                // Example: a 1080x1920 screen (ratio 1.778) showing a 1280x720 frame (ratio
                // 0.5625) gives vy=0.316, so the quad is full width and 0.316 high before zoom and
                // shift are applied.
                float vy = frame_ratio / screen_ratio;
                ret = new float[]{(-1f + dx) * 2 * scalef, (-vy - dy) * 2 * scalef,
                        (1f + dx) * 2 * scalef, (-vy - dy) * 2 * scalef,
                        (-1f + dx) * 2 * scalef, (vy - dy) * 2 * scalef,
                        ((1f + dx) * 2 * scalef), (vy - dy) * 2 * scalef};
            }
        }
        return ret;
    }

    float scalef = 1.0f;

    /**
     * Only moves the quad while zoom is active; the offset and the quad are both multiplied by the
     * current scalef.
     */
    public void setTranScale(float dx, float dy) {
        synchronized ("31f7cc8b2af94653968b0cc027a87e2f") {
            if (isScale != 0) {
                transVers = getTranVers(dx, dy);
                if (transVers != null) {
                    maxVers = transVers;
                    if (prog != null)
                        prog.createBuffers(maxVers);
                    if (mTargetSurface != null)
                        mTargetSurface.requestRender();
                }
            }
        }
    }

    private float[] getScaleVers(float vf) {
        float ret[] = null;
        float screen_ratio = mScreenHeight * 1.0f / mScreenWidth;
        float frame_ratio = Render.height * 1.0f / Render.width;
        if (screen_ratio == frame_ratio) {
            ret = new float[]{-2 * vf, -2 * vf,
                    2 * vf, -2 * vf, -2 * vf, 2 * vf,
                    2 * vf, 2 * vf};
            // scaleVer is recorded even when the quad is rejected below.
            scaleVer = 2 * vf;
        } else {
            if (screen_ratio < frame_ratio) {
                float vx = screen_ratio / frame_ratio;
                ret = new float[]{-vx * 2 * vf, -2 * vf,
                        vx * 2 * vf, -2 * vf, -vx * 2 * vf, 2 * vf,
                        vx * 2 * vf, 2 * vf};
                scaleVer = vx * 2 * vf;
            } else {
                float vy = frame_ratio / screen_ratio;
                ret = new float[]{-2 * vf, -vy * 2 * vf,
                        2 * vf, -vy * 2 * vf, -2 * vf, vy * 2 * vf,
                        2 * vf, vy * 2 * vf};
                scaleVer = vy * 2 * vf;
            }
        }
        // A zoom is rejected unless it enlarges past the unzoomed fit: with equal ratios and
        // initVer 1.0, vf=0.5 gives 1.0 and null, while vf=0.6 gives 1.2.
        return scaleVer <= initVer ? null : ret;
    }

    /**
     * Returns false and leaves maxVers, scalef and isScale unchanged when the zoom is rejected; it
     * does not request a redraw itself.
     */
    public boolean scale(float vf) {
        // The same literal string is used here, in setTranScale, update and onDrawFrame.
        // Literals are interned, so these four exclude each other.
        synchronized ("31f7cc8b2af94653968b0cc027a87e2f") {
            boolean suc = true;
            ScaleVers = getScaleVers(vf);
            if (ScaleVers != null) {
                maxVers = ScaleVers;
                if (prog != null)
                    prog.createBuffers(maxVers);
                scalef = vf;
                isScale = 1;
            } else suc = false;
            return suc;
        }
    }

    public void stopScale() {
        log.D("GLFrameRenderer...\u505c\u6b62\u7f29\u653e\u3002\u3002\u3002\u3002\u3002\u3002\u3002\u3002\u3002\u3002\u3002\u3002\u3002\u3002");
        // Drawing pauses from the next frame until update runs again.
        isScale = 2;
    }

    public void update(int w, int h) {
        synchronized ("31f7cc8b2af94653968b0cc027a87e2f") {
            // Turning a stopped zoom back to 1 resumes drawing and keeps the zoomed quad.
            if (isScale == 2) isScale = 1;
            try {
                // With any size of zero the quad is left unchanged, but a redraw is still
                // requested.
                if (w > 0 && h > 0 && mScreenWidth > 0
                        && mScreenHeight > 0) {
                    float screen_ratio = mScreenHeight * 1.0f / mScreenWidth;
                    float frame_ratio = h * 1.0f / w;
                    // While the current activity name contains MeetingChatActivity, the full quad
                    // is used whatever the ratios or zoom.
                    if (Configure.mCurrentActivity != null && Configure.mCurrentActivity.indexOf("MeetingChatActivity") > -1) {
                        prog.createBuffers(GLProgram.squareVertices0);
                        initVer = 1.0f;
                    } else if (screen_ratio == frame_ratio) {
                        if (isScale != 0 && maxVers != null) {
                            prog.createBuffers(maxVers);
                        } else {
                            prog.createBuffers(GLProgram.squareVertices0);
                            initVer = 1.0f;
                        }
                    } else {
                        if (screen_ratio < frame_ratio) {
                            // Example: a 1920x1080 screen (0.5625) showing a 720x1280 frame
                            // (1.778) gives vx=0.316, so the frame fills the height and spans x
                            // from -0.316 to 0.316.
                            float vx = screen_ratio / frame_ratio;
                            if (isScale != 0 && maxVers != null) {
                                prog.createBuffers(maxVers);
                            } else {
                                prog.createBuffers(new float[]{-vx, -1.0f,
                                        vx, -1.0f, -vx, 1.0f, vx, 1.0f});
                                initVer = vx;
                            }
                        } else {
                            float vy = frame_ratio / screen_ratio;
                            if (isScale != 0 && maxVers != null) {
                                prog.createBuffers(maxVers);
                            } else {
                                prog.createBuffers(new float[]{-1.0f, -vy,
                                        1f, -vy, -1f, vy, 1f, vy});
                                // initVer keeps the fitted extent so getScaleVers can reject zooms
                                // that would not enlarge the frame.
                                initVer = vy;
                            }
                        }
                    }
                }
                if (mTargetSurface != null)
                    mTargetSurface.requestRender();
            } catch (NullPointerException e) {
                // Reached for example when prog was cleared by freeRender; the redraw request is
                // then skipped.
                e.printStackTrace();
            }
        }
    }

    /**
     * Builds the shader program if needed and sets a transparent black clear color.
     */
    @Override
    public void onSurfaceCreated(GL10 unused, EGLConfig config) {
        if (prog != null && !prog.isProgramBuilt()) {
            prog.buildProgram();
        }
        GLES20.glClearColor(0.0f, 0.0f, 0.0f, 0.0f);
    }

    /**
     * Called on resize; updates the viewport to the new surface size.
     */
    @Override
    public void onSurfaceChanged(GL10 unused, int width, int height) {
        GLES20.glViewport(0, 0, width, height);
    }

    @Override
    public void onDrawFrame(GL10 gl) {
        synchronized ("31f7cc8b2af94653968b0cc027a87e2f") {
            // Draws only once Render reports the frame saved and zoom is not stopped; isEndRender
            // stays false for the length of the draw.
            if (Render.isEndSave && isScale != 2) {
                Render.isEndRender = false;
                draw(gl);
                Render.isEndRender = true;
            }
        }
    }

    public void freeRender() {
        // After this, scale and setTranScale skip buffer work, update's rebuild throws a
        // NullPointerException it catches, and draw fails inside its own catch.
        synchronized (GLFrameRenderer.this) {
            mTargetSurface = null;
            context = null;
            prog = null;
        }
    }

    public void refresh() {
        // Redraws with the current quad; does nothing once freeRender has run.
        if (mTargetSurface != null) mTargetSurface.requestRender();
    }
}
