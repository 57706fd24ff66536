/*
 * Draws one textured quad with the OpenGL ES 1.x fixed pipeline. onSurfaceCreated has GLBitmap
 * load the texture from imagePath and sets texturing and depth state. onSurfaceChanged stores the
 * size and sets a perspective projection. Each onDrawFrame draws the quad 5 units back, then moves
 * the viewport, so a frame uses the viewport chosen after the previous one.
 */
package org.fenratia.remote.project.yuv.display.demo;

import android.content.Context;
import android.opengl.GLSurfaceView;
import android.opengl.GLU;
import android.util.Log;

import java.util.Random;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

public class BitmapGLRenderer implements GLSurfaceView.Renderer {
	Random r = new Random();
	private GLBitmap glBitmap;
	Context context;
	private int width = 0;
	private int height = 0;

	private long frameSeq = 0;

	private int viewportOffset = 0;

	private int maxOffset = 400;

	String imagePath;

	public BitmapGLRenderer(Context context, String imagePath) {
		this.context = context;
		this.imagePath = imagePath;
		Log.e("", "BitmapGLRenderer............imagePath:" + imagePath);
		glBitmap = new GLBitmap();
	}

	/**
	 * 做一个简单的动画，就是改变一下viewport而已
	 */
	private void changeGLViewport(GL10 gl) {
		System.out.println("time=" + System.currentTimeMillis());

		frameSeq++;
		viewportOffset++;
		// frameSeq and viewportOffset rise together, so at k = viewportOffset the viewport starts
		// 400 - 4k pixels outside each edge: k = 1 gives x = -396 and width + 792, k = 99 gives x
		// = -4 and width + 8. Every 100th frame restores the surface viewport and restarts k at 0.
		if (frameSeq % 100 != 0) {
			gl.glViewport(-maxOffset + viewportOffset * 4, -maxOffset
					+ viewportOffset * 4,  width - viewportOffset * 2 * 4
							+ maxOffset * 2, height - 4
							* (viewportOffset * 2) + maxOffset * 2);
		} else {
			gl.glViewport(0, 0, width, height);
			viewportOffset = 0;
		}
	}

	@Override
	public void onDrawFrame(GL10 gl) {
		gl.glClear(GL10.GL_COLOR_BUFFER_BIT | GL10.GL_DEPTH_BUFFER_BIT);

		gl.glLoadIdentity();

		gl.glTranslatef(0, 0, -5);
		glBitmap.draw(gl);
		changeGLViewport(gl);

	}

	@Override
	public void onSurfaceChanged(GL10 gl, int width, int height) {
		// Clamping height to 1 keeps the aspect ratio division finite.
		if (height == 0) {
			height = 1;
		}
		this.width = width;
		this.height= height;
		gl.glViewport(0, 0, width, height);
		gl.glMatrixMode(GL10.GL_PROJECTION);
		gl.glLoadIdentity();
		GLU.gluPerspective(gl, 45.0f, (float) width / (float) height, 0.1f,
				100.0f);
		gl.glMatrixMode(GL10.GL_MODELVIEW);
		gl.glLoadIdentity();
	}

	@Override
	public void onSurfaceCreated(GL10 gl, EGLConfig config) {
		glBitmap.loadGLTexture(gl, context,imagePath);
		gl.glEnable(GL10.GL_TEXTURE_2D);
		gl.glShadeModel(GL10.GL_SMOOTH);
		gl.glClearColor(0.0f, 0.0f, 0.0f, 0.5f);
		gl.glClearDepthf(1.0f);
		gl.glEnable(GL10.GL_DEPTH_TEST);
		gl.glDepthFunc(GL10.GL_LEQUAL);

		gl.glHint(GL10.GL_PERSPECTIVE_CORRECTION_HINT, GL10.GL_NICEST);
	}

}
