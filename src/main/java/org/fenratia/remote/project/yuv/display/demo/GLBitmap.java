/*
 * Draws a bitmap file as a full-viewport textured quad with the fixed-function GL10 API.
 * loadGLTexture must run first on the GL thread to create the texture in textures[0]. draw then
 * binds that texture and renders the four vertices as a triangle strip. If the file cannot be
 * decoded, no texture is generated and draw binds texture name 0.
 */
package org.fenratia.remote.project.yuv.display.demo;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.opengl.GLUtils;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;

import javax.microedition.khronos.opengles.GL10;

/**
 * 一张图片做成的GL10纹理方块 (BitmapGLRenderer 使用)
 */
public class GLBitmap {

	private final FloatBuffer vertexBuffer = buffer(new float[] {-1.0f, -1.0f, 0.0f, -1.0f, 1.0f, 0.0f,
			1.0f, -1.0f, 0.0f, 1.0f, 1.0f, 0.0f});
	/**
	 * Each texture pair belongs to the vertex at the same position. t runs opposite to y, so the
	 * bitmap's first row, uploaded at t=0, shows at the top of the quad.
	 */
	private final FloatBuffer textureBuffer = buffer(new float[] {0.0f, 1.0f, 0.0f, 0.0f, 1.0f, 1.0f,
			1.0f, 0.0f});
	private final int[] textures = new int[1];

	public GLBitmap() {
	}

	private static FloatBuffer buffer(float[] values) {
		FloatBuffer b = ByteBuffer.allocateDirect(values.length * 4).order(ByteOrder.nativeOrder()).asFloatBuffer();
		b.put(values);
		b.position(0);
		return b;
	}

	public void draw(GL10 gl) {
		gl.glBindTexture(GL10.GL_TEXTURE_2D, textures[0]);
		gl.glEnableClientState(GL10.GL_VERTEX_ARRAY);
		gl.glEnableClientState(GL10.GL_TEXTURE_COORD_ARRAY);
		gl.glFrontFace(GL10.GL_CW);
		gl.glVertexPointer(3, GL10.GL_FLOAT, 0, vertexBuffer);
		gl.glTexCoordPointer(2, GL10.GL_FLOAT, 0, textureBuffer);
		gl.glDrawArrays(GL10.GL_TRIANGLE_STRIP, 0, 4);
		gl.glDisableClientState(GL10.GL_VERTEX_ARRAY);
		gl.glDisableClientState(GL10.GL_TEXTURE_COORD_ARRAY);
	}

	/** 读入图片文件做纹理; 读不到时不做纹理 */
	public void loadGLTexture(GL10 gl, Context context, String path) {
		Bitmap bitmap = BitmapFactory.decodeFile(path);
		if (bitmap == null) {
			return;
		}
		gl.glGenTextures(1, textures, 0);
		gl.glBindTexture(GL10.GL_TEXTURE_2D, textures[0]);
		gl.glTexParameterf(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_MIN_FILTER, GL10.GL_NEAREST);
		gl.glTexParameterf(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_MAG_FILTER, GL10.GL_LINEAR);
		GLUtils.texImage2D(GL10.GL_TEXTURE_2D, 0, bitmap, 0);
		// The pixels are already in GL after texImage2D, so the Bitmap's memory is released at
		// once.
		bitmap.recycle();
	}
}
