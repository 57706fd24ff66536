/*
 * Shows video frames held as three byte planes through an OpenGL ES 2.0 GLProgram, with zoom, pan
 * and screenshot support. A caller runs update(w, h), which picks a vertex quad fitting the frame
 * to the screen aspect and allocates native Y, U and V buffers. Then update(byte[]...) copies each
 * frame's planes and requests a render, and onDrawFrame uploads them as textures and draws. The
 * planes and frame size are shared with the render thread under this object's lock. scale and
 * setTranScale replace the quad, and isScale decides whether update(w, h) keeps it or refits.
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
import java.nio.ByteBuffer;
import java.nio.IntBuffer;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

import org.fenratia.remote.project.constant.Configure;
import org.fenratia.remote.project.ui.RemoteProjectApplication;
import org.fenratia.srpaas.jni.JniNative;
import org.fenratia.srpaas.util.UtilLog;

public class CopyOfGLFrameRenderer  implements GLSurfaceView.Renderer {
    public  volatile float mAngle;
    private GLProgram prog = null;
    private int mVideoWidth, mVideoHeight;
    private GLSurfaceView mTargetSurface;

    private ISimplePlayer mParentAct;
    private int mScreenWidth,mScreenHeight;
    private Context context;
    private static final UtilLog log = new UtilLog(
            GLFrameRenderer.class.getName());
    
    /**
     * Static, so the last accepted zoom or pan quad is shared by every instance; update(w, h)
     * reuses it instead of the fitted quad while isScale is not 0.
     */
    public static float[] maxVers;
    
    public CopyOfGLFrameRenderer(GLSurfaceView iTargetSurface ){


    }
    
    /**
     * version goes to GLProgram and is kept as GLVerSion, which picks between the two vertex
     * layouts; the screen size from dm, not the surface size, drives aspect fitting and
     * screenshots.
     */
    public CopyOfGLFrameRenderer(ISimplePlayer iParentAct, GLSurfaceView iTargetSurface,Context context, DisplayMetrics dm, int version) {
    	prog = new GLProgram(0, version);

        this.mParentAct = iParentAct;
        this.mTargetSurface = iTargetSurface;
        mScreenWidth = dm.widthPixels;
        mScreenHeight = dm.heightPixels;
        this.context = context;
        this.GLVerSion = version;
        log.D("GLFrameRenderer.. 创建...mScreenWidth:"+mScreenWidth+"....mScreenHeight:"+mScreenHeight);
    }
    
	/**
	 * Must run on the GL thread with the frame still in the framebuffer; the two int arrays hold w
	 * * h pixels each before the bitmap is made. Returns null when the read fails or memory runs
	 * out.
	 */
	private synchronized Bitmap createBitmapFromGLSurface(int x, int y, int w, int h, GL10 gl) {
		int bitmapBuffer[] = new int[w * h];
		int bitmapSource[] = new int[w * h];
		IntBuffer intBuffer = IntBuffer.wrap(bitmapBuffer);
		((Buffer) intBuffer).position(0);
		log.D("\u622a\u5c4f\u3002\u3002\u3002\u3002\u3002\u3002\u3002\u3002\u3002000000000000000..");
		try {
			gl.glReadPixels(x, y, w, h, GL10.GL_RGBA, GL10.GL_UNSIGNED_BYTE,
					intBuffer);
			log.D("\u622a\u5c4f\u3002\u3002\u3002\u3002\u3002\u3002\u3002\u3002\u3002end11111111111..h:" + h + "  w: "
					+ w);
			int offset1, offset2;
			// flip rows vertically and swap the red and blue channels
			for (int i = 0; i < h; i++) {
				offset1 = i * w;
				// GL rows start at the bottom, so read row i lands in bitmap row h - 1 - i.
				offset2 = (h - i - 1) * w;
				for (int j = 0; j < w; j++) {
					// Each int is treated as 0xAABBGGRR: blue takes BB into the low byte, red
					// moves RR to bits 16-23, and keeping AA and GG gives 0xAARRGGBB, the int
					// order ARGB_8888 bitmaps use.
					int texturePixel = bitmapBuffer[offset1 + j];
					int blue = (texturePixel >> 16) & 0xff;
					int red = (texturePixel << 16) & 0x00ff0000;
					int pixel = (texturePixel & 0xff00ff00) | red | blue;
					bitmapSource[offset2 + j] = pixel;
				}
			}
			log.D("\u622a\u5c4f\u3002\u3002\u3002\u3002\u3002\u3002\u3002\u3002\u300222222222222222..");
		} catch (GLException e) {
			log.D("GLException..........截屏");
			return null;
		}catch(OutOfMemoryError e){
			log.D("OutOfMemoryError..........截屏");
			return null;
		}
		log.D("\u622a\u5c4f\u3002\u3002\u3002\u3002\u3002\u3002\u3002\u3002\u3002end333333...");
		Bitmap resultBitmap = null;
		synchronized (Bitmap.class) {
			resultBitmap = Bitmap.createBitmap(bitmapSource, w, h,
					Bitmap.Config.ARGB_8888);
		}
		return resultBitmap;
	}
	
	int shotw = 0, shoth = 0;
    /**
     * Runs on the GL thread under the same lock as both update methods, so a frame is never
     * uploaded while its planes are refilled or reallocated. Nothing is drawn until the planes
     * exist, and exceptions and OutOfMemoryError are swallowed so one bad frame does not end the
     * render thread.
     */
    private void draw(GL10 gl) {
        try {
		            synchronized (this) {
							if (y != null) {
								log.D("GLFrameRenderer ::draw1111111111111111...mVideoWidth:"
										+ mVideoWidth
										+ "  mVideoHeight: "
										+ mVideoHeight);
									// reset position, have to be done
									((Buffer) y).position(0);
									((Buffer) u).position(0);
									((Buffer) v).position(0);
								    log.D("GLFrameRenderer ::draw...start...y:"+y.getLong(0)+" u: "+u.getLong(0)+" v: "+v.getLong(0));
	
									// update's puts leave each position at the end of the copied
									// plane, hence the rewind before the planes go to
									// buildTextures with the current frame size.
									prog.buildTextures(y, u, v, mVideoWidth,
											mVideoHeight);
								    log.D("GLFrameRenderer ::draw.222222222............."+mVideoWidth+"  mVideoHeight: "+mVideoHeight);
									GLES20.glClearColor(0.0f, 0.0f, 0.0f, 1.0f);
									GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT);
									GLES20.glPixelStorei(GLES20.GL_UNPACK_ALIGNMENT, 1);
									prog.drawFrame();
									// The flag is cleared before capturing, so each request gives
									// one capture of the frame just drawn, at the screen size from
									// the constructor. The shot_screen broadcast is sent even when
									// shotBitMap is null, so listeners must check it.
									if (RemoteProjectApplication.isTakePicture) {
										RemoteProjectApplication.isTakePicture = false;
										
										shotw = mScreenWidth;
										shoth = mScreenHeight;
										log.D("\u622a\u5c4f\u3002\u3002\u3002\u3002\u3002\u3002\u622a\u5c4f\u3002\u3002\u3002start..." + shotw
												+ "...." + shoth);
										try {
											RemoteProjectApplication.shotBitMap = createBitmapFromGLSurface(
													0, 0, shotw, shoth, gl);
										} catch (OutOfMemoryError e) {
											// the capture arrays or the bitmap did not fit: the shot is answered with no picture
											log.D("OutOfMemoryError..........截屏");
											RemoteProjectApplication.shotBitMap = null;
										}
										log.D("\u622a\u5c4f\u3002\u3002\u3002\u3002\u3002\u3002\u3002\u3002\u3002end..." + shotw
												+ "...." + shoth);
										Intent shotScreenIntent = new Intent(
												"shot_screen");
										context.sendBroadcast(shotScreenIntent);
									}
								}
 
		            }
        } catch (Exception e) {
			e.printStackTrace();
		}catch(OutOfMemoryError e){
		}
    }
  
    float[] ScaleVers;
    float[] transVers;
    /**
     * Returns the zoomed quad for factor f1, or null when its extent scaleVer is not larger than
     * initVer, the fitted extent set by update(w, h). Example: screenRatio = 0.5625, frameRatio = 0.75 gives n =
     * 0.75 and scaleVer = 1.5 * f1, so with initVer 0.75 any f1 <= 0.5 gives null. scaleVer is
     * updated even when null is returned.
     */
    private float[] getScaleVers(float f1) {
        // Both ratios are height over width; the branch picks which axis is shrunk by n so the
        // quad keeps the video's aspect inside the screen's.
        float frameRatio = 1.f * mVideoHeight / mVideoWidth;
        float screenRatio = 1.f * mScreenHeight / mScreenWidth;
   	
        float[] vers = null;
        if (screenRatio == frameRatio) {
			// Layout 0 is centred on the origin with 2 * f1 per side, so f1 = 0.5 gives -1..1, the
			// unzoomed full quad.
			if (GLVerSion == 0) {
				vers = new float[] {
						-2 * f1,
						-2 * f1,
						2 * f1,
						-2 * f1,
						-2 * f1,
						2 * f1,
						2 * f1,
						2 * f1 };
			} else {
				vers = new float[] {
						0 * f1,
						2 * f1,
						2 * f1,
						2 * f1,
						0 * f1,
						0 * f1,
						2 * f1,
						0 * f1};
			}
			scaleVer = 2 * f1;
        } else if (screenRatio < frameRatio) {
            float n = screenRatio / frameRatio;
			if (GLVerSion == 0) {
				vers = new float[] {
						-n * 2 * f1,
						-2 * f1,
						n * 2 * f1,
						-2 * f1,
						-n * 2 * f1,
						 2 * f1,
						n * 2 * f1,
						 2 * f1 };
			} else {
				vers = new float[] {
						n * 2 * f1,
						 2 * f1,
						n * 2 * f1,
						 2 * f1,
						n * 2 * f1,
						0 * f1,
						n * 2 * f1,
						0 * f1};
			}
			scaleVer = n * 2 * f1;
        } else {
            float n = frameRatio / screenRatio;
			if (GLVerSion == 0) {
				vers = new float[] {
						-2 * f1,
						-n * 2 * f1,
						2 * f1,
						-n * 2 * f1,
						-2 * f1,
						n * 2 * f1,
						2 * f1,
						n * 2 * f1 };
			} else {
				vers = new float[] {
						0 * f1,
						n * 2 * f1,
						2 * f1,
						n * 2 * f1,
						0 * f1,
						n * 2 * f1,
						2 * f1,
						n * 2 * f1};
			}
			scaleVer = n * 2 * f1;
        }
        // With equal ratios initVer is 1 and scaleVer = 2 * f1, so f1 = 0.6 gives 1.2 and a quad,
        // while f1 = 0.5 gives 1 and null: zoom never goes below the fitted size.
        if(scaleVer<=initVer)
        	vers =null;
        return vers;
    }
    
    float dx=0;
    float dy=0;
    float scalef=1;
    // 0: not scaled, 1: scaled, 2: scaling stopped
    int isScale = 0;
    float scale = 1f;
    /**
     * Pixel offsets become normalised units by dividing by half the screen size: with width 1080,
     * dx = 54 gives x = 0.1. y is subtracted because screen y grows downward and GL y grows
     * upward. The result is scaled by the last factor scale() accepted.
     */
    private float[] getTranVers(float dx, float dy) {
    	// mScreenWidth / 2 is integer division before the float divide, so a width of 1081 divides
    	// by 540. The fitted quad is moved by (x, -y) and then multiplied by 2 * scalef, so the
    	// shift is scaled too: equal ratios, scalef = 0.5 and x = 0.1 give a left edge of (-1 +
    	// 0.1) * 1 = -0.9. No GLVerSion branch exists here; the centred layout is always built.
    	float x = dx/(mScreenWidth/2);
    	float y = dy/(mScreenHeight/2);
   	
        float[] vers = null;
        float screenRatio = 1f * mScreenHeight / mScreenWidth;
        float frameRatio = 1f * mVideoHeight / mVideoWidth;
        if (screenRatio == frameRatio) {

			vers = new float[] {
					(-1 + x * 1) * 2 * scalef,
					(-1 - y * 1) * 2 * scalef,
					(1 + x * 1) * 2 * scalef,
					(-1 - y * 1) * 2*scalef,
					(-1 + x * 1) * 2*scalef,
					(1 - y * 1) * 2*scalef,
					(1 + x * 1) * 2*scalef,
					(1 - y * 1) * 2*scalef };
		

        } else if (screenRatio < frameRatio) {
            float n = screenRatio / frameRatio;
				{
					vers = new float[] {
							(-n + x * 1) * 2*scalef,
							(-1 - y * 1) * 2*scalef,
							(n + x * 1) * 2*scalef,
							(-1 - y * 1) * 2*scalef,
							(-n + x * 1) * 2*scalef,
							 (1 - y * 1) * 2*scalef,
							(n + x * 1) * 2*scalef,
							 (1 - y * 1) * 2*scalef };
				} 


        } else {
            float n = frameRatio / screenRatio;
			{
				vers = new float[] {
						(-1 + x * 1)*2*scalef,
						(-n - y * 1)*2*scalef,
						(1 + x * 1)*2*scalef,
						(-n - y * 1)*2*scalef,
						(-1 + x * 1)*2*scalef,
						 (n - y * 1)*2*scalef,
						(1 + x * 1)*2*scalef,
						 (n - y * 1)*2*scalef };
			}

        }

        return vers;
    }
    
    float scaleVer = 1f;
    /**
     * An accepted factor becomes the shared maxVers, is uploaded at once and kept as scalef for
     * later panning; isScale = 1 makes update(w, h) keep this quad. A rejected factor returns
     * false and leaves the current quad and scalef unchanged.
     */
    public boolean scale(float f){  
   	
    	boolean flag = true;
    	ScaleVers = getScaleVers(f);
    	if(ScaleVers != null){
    		maxVers = ScaleVers;
	        prog.createBuffers(maxVers);
	        scalef = f;
	        isScale = 1;
	        if (mTargetSurface != null)
	            mTargetSurface.requestRender();

    		flag = true;
    	}else{
        	flag = false;

    	}
    	return flag;
    	
    }
    /**
     * The panned quad, built with the current scalef, replaces maxVers and is uploaded; it
     * survives later update(w, h) calls only while isScale is not 0, that is after scale has
     * accepted a factor.
     */
    public void setTranScale(float dx,float dy){
    	this.dx = dx;
    	this.dy = dy;
        if (scale != 0) {
        	transVers = getTranVers(dx, dy);
        	if(transVers != null){
        	    maxVers = transVers;
        	    prog.createBuffers(maxVers);
        	    if (mTargetSurface != null)
        	    	mTargetSurface.requestRender();
        	}
        }
    }
    

 	/**
 	 * isScale = 2 makes onDrawFrame skip drawing until the next call to either update, which sets
 	 * it back to 1.
 	 */
 	public void stopScale(){
 		log.D("GLFrameRenderer...\u505c\u6b62\u7f29\u653e\u3002\u3002\u3002\u3002\u3002\u3002\u3002\u3002\u3002\u3002\u3002\u3002\u3002\u3002");
 		isScale = 2;
 	}
    int ScaleW = 0, ScaleH = 0;
    float initVer = 1.f;
	private int GLVerSion = 0;

	/**
	 * Copies one frame under the lock shared with draw, then requests a render outside it. clear
	 * resets position and limit so each put starts at 0; arrays longer than the capacities from
	 * update(w, h) throw BufferOverflowException, which is not caught. Before planes are allocated
	 * the null buffers give a NullPointerException that is only logged.
	 */
	public void update(byte[] y1, byte[] u1, byte[] v1) {

		try {
			synchronized (this) {
					if (isScale == 2) {
						isScale = 1;
					}
					((Buffer) y).clear();
					((Buffer) u).clear();
					((Buffer) v).clear();
					y.put(y1, 0, y1.length);
					u.put(u1, 0, u1.length);
					v.put(v1, 0, v1.length);
			}
			// Request the renderer to redraw the frame.
			if (mTargetSurface != null) {
				mTargetSurface.requestRender();
			}
		} catch (NullPointerException e) {
			e.printStackTrace();
		}

	}
    	
    /**
     * Direct buffers from JniNative sized by update(w, h): y holds w * h bytes and u and v a
     * quarter each, so 1280x720 gives 921600 and 230400 bytes. They are released only through
     * freeRender.
     */
    private ByteBuffer y = null;  
    private ByteBuffer u = null;  
    private ByteBuffer v = null;
    /**
     * Chooses the vertex quad and (re)allocates the planes for a w x h frame. While a zoom is
     * active and maxVers is set, the zoomed quad is kept. Otherwise the video is fitted to the
     * screen aspect. Example: screen 1080x1920 (screenRatio = 1.778) and video 1280x720 (frameRatio = 0.5625) give
     * n = 0.316, so the quad spans -0.316..0.316 vertically.
     */
    public void update(int w, int h){  
    	// A call here clears a stopped zoom so drawing resumes.
    	if(isScale == 2){
    		isScale = 1;
    	}
    	try {
		    	// Non-positive sizes change nothing, yet onPlayStart still runs; with no screen
		    	// size the quad is left as is while the planes are still sized.
		    	if (w > 0 && h > 0) {
					if (mScreenWidth > 0 && mScreenHeight > 0) {
						float screenRatio = 1f * mScreenHeight / mScreenWidth;
						float frameRatio = 1f * h / w;
						// In MeetingChatActivity the full quad is always used, ignoring zoom and
						// aspect.
						if (Configure.mCurrentActivity != null
								&& Configure.mCurrentActivity
										.indexOf("MeetingChatActivity") > -1) {

							if (GLVerSion == 0) {
								prog.createBuffers(GLProgram.squareVertices0);
							} else {
								prog.createBuffers(GLProgram.squareVertices01);
							}
							initVer = 1.f;
						}else{
							if (screenRatio == frameRatio) {
								log.E("f1 = f2.............openGL");
								// Each branch keeps the zoom or pan quad while isScale is not 0;
								// otherwise it uploads the fitted quad and stores its extent in
								// initVer, the floor getScaleVers checks.
								if (isScale != 0 && maxVers != null) {
									prog.createBuffers(maxVers);
								} else {
									if (GLVerSion == 0) {
										prog.createBuffers(GLProgram.squareVertices0);
									} else {
										prog.createBuffers(GLProgram.squareVertices01);
									}
									initVer = 1.f;
								}
							} else if (screenRatio < frameRatio) {
								log.E("f1 < f2.............openGL");
	
								float n = screenRatio / frameRatio;
								if (isScale != 0 && maxVers != null) {
									prog.createBuffers(maxVers);
								} else {
									if (GLVerSion == 0) {
										prog.createBuffers(new float[] { -n,
												-1, n, -1, -n, 1, n, 1 });
									} else {
										prog.createBuffers(new float[] { n,
												1, n, 1, n, 0, n, 0 });
									}
									initVer = n;
	
								}
							} else {
								log.E("f1 > f2.............openGL");
								float n = frameRatio / screenRatio;
								 if (isScale != 0 && maxVers != null) {
									prog.createBuffers(maxVers);
	
								 } else {
									 if (GLVerSion == 0) {
										prog.createBuffers(new float[] { -1, -n, 1,
												-n, -1, n, 1, n });
									} else {
										prog.createBuffers(new float[] { 0, n, 1,
												n, 0, n, 1, n});
									}
									initVer = n;
								}
	
							}
						}
	
					}
	
					// Planes are reallocated only when the size changes, so calling this every
					// frame allocates nothing.
					if (w != mVideoWidth || h != mVideoHeight) {
						int ySize = w * h;
						log.E("GLFrameRenderer....allocNativeBuffer.....mVideoWidth........."
								+ mVideoWidth);
						// The size and planes are swapped under the lock so draw and update(byte[])
						// never see planes of mixed sizes; the old planes are freed first.
						synchronized (this) {
								this.mVideoWidth = w;
								this.mVideoHeight = h;
								freeRender();
								y = JniNative.allocNativeBuffer(ySize);
								u = JniNative.allocNativeBuffer(ySize / 4);
								v = JniNative.allocNativeBuffer(ySize / 4);
							}
						}
					}
			   // onPlayStart runs on each call that gets this far, not just the first.
			   if(mParentAct!=null){
				   mParentAct.onPlayStart();
			   }
		} catch (OutOfMemoryError e) {
			e.printStackTrace();
		} catch (NullPointerException e) {
			e.printStackTrace();
		}
    }
    
    /**
     * Frees each allocated plane and nulls it, so draw skips drawing and repeated calls do
     * nothing; the lock keeps it from freeing planes mid-upload. update(w, h) calls it, reentering
     * the lock, before allocating new planes.
     */
    public   void freeRender(){
			synchronized (this) {
				if (y != null) {
					log.E("GLFrameRenderer............freeRender..yy");
					JniNative.freeNativeBuffer(y);
					y = null;
					log.E("GLFrameRenderer............freeRender..yy...end");
				}
				if (u != null) {
					JniNative.freeNativeBuffer(u);
					u = null;
				}
				if (v != null) {
					JniNative.freeNativeBuffer(v);
					v = null;
				}
				
			}
	 
    }

    /**
     * Reads the default display's metrics through the given context's WindowManager; renderer
     * state is not touched.
     */
    @SuppressLint("NewApi")
	public DisplayMetrics getRelDM(Context _context) {
        WindowManager manager = (WindowManager) _context.getSystemService(Context.WINDOW_SERVICE);
        Display display = manager.getDefaultDisplay();

            DisplayMetrics metrics = new DisplayMetrics();
            display.getMetrics(metrics);
            return metrics;

    }
    
    /**
     * The program is built only once; the transparent clear colour set here is replaced by opaque
     * black in every draw.
     */
    @Override
    public void onSurfaceCreated(GL10 gl, EGLConfig config) {
		if(!prog.isProgramBuilt()) {
            prog.buildProgram();
        }
		log.D("GLFrameRenderer setOnTouchListener:: onSurfaceCreated...MeetingChatActivity");
		GLES20.glClearColor(0.0f, 0.0f, 0.0f, 0.0f);
    }

    /**
     * Only the viewport follows the surface; aspect fitting keeps using the screen size from the
     * constructor.
     */
    @Override
    public void onSurfaceChanged(GL10 gl, int width, int height) {
		log.D("GLFrameRenderer ::onSurfaceChanged ..MeetingChatActivity...onSurfaceChanged..width:"
				+ width + " height: " + height);
		GLES20.glViewport(0, 0, width, height);
		log.D("GLFrameRenderer ::onSurfaceChanged...end");
    }

    @Override
    public void onDrawFrame(GL10 gl) {
    	if(isScale == 2){
			// scaling stopped: skip drawing
		}else{
		    draw(gl);
		}
    }

}
