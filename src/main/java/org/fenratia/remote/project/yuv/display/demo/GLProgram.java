/*
 * Renders a decoded YUV frame with a GLES20 shader program. Calls must run in order on the GL
 * thread: buildProgram once (compile, link, look up attribute and uniform locations),
 * buildTextures for each frame to upload the three planes, then drawFrame to bind them and draw.
 * index picks a block of three texture units, so instances with different index values use
 * separate units. version picks the full view or its left half as the initial quad. createBuffers
 * can replace the quad's corners later from another thread.
 */
package org.fenratia.remote.project.yuv.display.demo;

import android.opengl.GLES20;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;

import org.fenratia.srpaas.util.UtilLog;

/**
 * GLES20 program that draws a YUV420P frame: three luminance textures (Y at w*h, U and V at
 * w/2*h/2) converted to RGB in the fragment shader, on a quad whose corners come from
 * createBuffers (x, y pairs: bottom-left, bottom-right, top-left, top-right).
 */
public class GLProgram {
    private static final UtilLog log = new UtilLog(GLProgram.class.getSimpleName());

    /** The full view: bottom-left, bottom-right, top-left, top-right. */
    public static float[] squareVertices0 = {-1.0f, -1.0f, 1.0f, -1.0f, -1.0f, 1.0f, 1.0f, 1.0f};
    /** The left half of the view, for a second picture (version != 0). */
    public static float[] squareVertices01 = {-1.0f, -1.0f, 0.0f, -1.0f, -1.0f, 1.0f, 0.0f, 1.0f};

    /**
     * Texture coordinates for the four corners, in the same order as the vertices. t is 1 at the
     * bottom, so each plane's first row, uploaded at t=0, appears at the top.
     */
    private static final float[] coordVertices = {0.0f, 1.0f, 1.0f, 1.0f, 0.0f, 0.0f, 1.0f, 0.0f};

    private static final String VERTEX_SHADER =
            "attribute vec4 vPosition;\n"
            + "attribute vec2 a_texCoord;\n"
            + "varying vec2 tc;\n"
            + "void main() {\n"
            + "  gl_Position = vPosition;\n"
            + "  tc = a_texCoord;\n"
            + "}\n";

    // full-range BT.601, the inverse of the stand-in engine's conversion
    private static final String FRAGMENT_SHADER =
            "precision mediump float;\n"
            + "uniform sampler2D tex_y;\n"
            + "uniform sampler2D tex_u;\n"
            + "uniform sampler2D tex_v;\n"
            + "varying vec2 tc;\n"
            + "void main() {\n"
            + "  float y = texture2D(tex_y, tc).r;\n"
            + "  float u = texture2D(tex_u, tc).r - 0.5;\n"
            + "  float v = texture2D(tex_v, tc).r - 0.5;\n"
            + "  gl_FragColor = vec4(y + 1.402 * v, y - 0.344 * u - 0.714 * v, y + 1.772 * u, 1.0);\n"
            + "}\n";

    private final int index; // which texture units this program uses: 0 -> 0..2, 1 -> 3..5
    private final int version;
    /**
     * Stays 0 until buildProgram links successfully.
     */
    private int program;
    private int positionHandle = -1, coordHandle = -1;
    private int yHandle = -1, uHandle = -1, vHandle = -1;
    /**
     * -1 means no texture name yet; upload then generates one.
     */
    private int yTexture = -1, uTexture = -1, vTexture = -1;
    /**
     * -1 makes the first buildTextures call count as a resize, so all three textures get created.
     */
    private int videoWidth = -1, videoHeight = -1;
    private boolean built = false;
    /**
     * Volatile because createBuffers may replace it from another thread while drawFrame reads it.
     * drawFrame copies the reference once, so a single draw always uses one whole buffer.
     */
    private volatile FloatBuffer vertexBuffer;
    private final FloatBuffer coordBuffer;

    public GLProgram(int index, int version) {
        this.index = index;
        this.version = version;
        coordBuffer = toBuffer(coordVertices);
        createBuffers(version == 0 ? squareVertices0 : squareVertices01);
    }

    public boolean isProgramBuilt() {
        return built;
    }

    /** Compiles and links the shaders; on the GL thread. */
    public void buildProgram() {
        program = createProgram(VERTEX_SHADER, FRAGMENT_SHADER);
        // 0 means a shader failed to compile or the link failed. built stays false and drawFrame
        // returns without drawing.
        if (program == 0) {
            log.E("buildProgram failed");
            return;
        }
        positionHandle = GLES20.glGetAttribLocation(program, "vPosition");
        coordHandle = GLES20.glGetAttribLocation(program, "a_texCoord");
        yHandle = GLES20.glGetUniformLocation(program, "tex_y");
        uHandle = GLES20.glGetUniformLocation(program, "tex_u");
        vHandle = GLES20.glGetUniformLocation(program, "tex_v");
        built = true;
    }

    /** Uploads the three planes (chroma at w/2 x h/2); on the GL thread. */
    public void buildTextures(Buffer y, Buffer u, Buffer v, int width, int height) {
        // A size change, including the first frame, makes upload delete and re-create all three
        // textures instead of reusing them.
        boolean resized = width != videoWidth || height != videoHeight;
        if (resized) {
            videoWidth = width;
            videoHeight = height;
        }
        yTexture = upload(yTexture, y, width, height, resized);
        // Chroma size uses integer division: a 640x480 frame gives 320x240 U and V planes, and
        // 641x481 gives the same.
        uTexture = upload(uTexture, u, width / 2, height / 2, resized);
        vTexture = upload(vTexture, v, width / 2, height / 2, resized);
    }

    /** Draws the quad with the uploaded planes; on the GL thread. */
    public void drawFrame() {
        if (!built) {
            return;
        }
        GLES20.glUseProgram(program);
        FloatBuffer vertices = vertexBuffer;
        // Rewound because glVertexAttribPointer reads from the buffer's current position.
        vertices.position(0);
        // Two floats (x, y) per vertex, so the stride is 8 bytes.
        GLES20.glVertexAttribPointer(positionHandle, 2, GLES20.GL_FLOAT, false, 8, vertices);
        GLES20.glEnableVertexAttribArray(positionHandle);
        coordBuffer.position(0);
        GLES20.glVertexAttribPointer(coordHandle, 2, GLES20.GL_FLOAT, false, 8, coordBuffer);
        GLES20.glEnableVertexAttribArray(coordHandle);
        // A sampler uniform must hold the unit number itself, not GL_TEXTURE0 plus the unit. bind
        // therefore gets both forms, for example GL_TEXTURE3 and 3 for Y when index is 1.
        int unit = index * 3;
        bind(GLES20.GL_TEXTURE0 + unit, yTexture, yHandle, unit);
        bind(GLES20.GL_TEXTURE0 + unit + 1, uTexture, uHandle, unit + 1);
        bind(GLES20.GL_TEXTURE0 + unit + 2, vTexture, vHandle, unit + 2);
        // Four vertices as a strip, in the order bottom-left, bottom-right, top-left, top-right,
        // make two triangles that cover the quad.
        GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4);
        // Waits until GL has finished the draw before the attribute arrays are disabled and the
        // call returns.
        GLES20.glFinish();
        GLES20.glDisableVertexAttribArray(positionHandle);
        GLES20.glDisableVertexAttribArray(coordHandle);
    }

    /** Sets the quad's corners (8 floats); called off the GL thread, so it only swaps a buffer. */
    public void createBuffers(float[] vert) {
        vertexBuffer = toBuffer(vert);
    }

    /**
     * A direct buffer in native byte order is what glVertexAttribPointer needs for client-side
     * arrays. The position is reset to 0 so reads start at the first float.
     */
    private static FloatBuffer toBuffer(float[] values) {
        FloatBuffer buffer = ByteBuffer.allocateDirect(values.length * 4)
                .order(ByteOrder.nativeOrder()).asFloatBuffer();
        buffer.put(values);
        buffer.position(0);
        return buffer;
    }

    private static void bind(int unit, int texture, int handle, int sampler) {
        GLES20.glActiveTexture(unit);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, texture);
        GLES20.glUniform1i(handle, sampler);
    }

    private static int upload(int texture, Buffer data, int width, int height, boolean resized) {
        // A texture is created when there is none yet or the size changed. Otherwise glTexImage2D
        // re-specifies the existing texture with the new data.
        if (texture < 0 || resized) {
            if (texture >= 0) {
                GLES20.glDeleteTextures(1, new int[] {texture}, 0);
            }
            int[] textures = new int[1];
            GLES20.glGenTextures(1, textures, 0);
            texture = textures[0];
        }
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, texture);
        // One byte per pixel as GL_LUMINANCE, so data must hold width*height bytes. The shader
        // reads that byte from the red channel, scaled to 0..1.
        GLES20.glTexImage2D(GLES20.GL_TEXTURE_2D, 0, GLES20.GL_LUMINANCE, width, height, 0,
                GLES20.GL_LUMINANCE, GLES20.GL_UNSIGNED_BYTE, data);
        GLES20.glTexParameterf(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_NEAREST);
        GLES20.glTexParameterf(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_LINEAR);
        // Clamp-to-edge wrapping, together with the non-mipmap filters above, keeps
        // non-power-of-two plane sizes complete under ES 2.0 and avoids sampling across the
        // opposite edge.
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_S, GLES20.GL_CLAMP_TO_EDGE);
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_T, GLES20.GL_CLAMP_TO_EDGE);
        return texture;
    }

    private static int createProgram(String vertexSource, String fragmentSource) {
        int vertex = loadShader(GLES20.GL_VERTEX_SHADER, vertexSource);
        int fragment = loadShader(GLES20.GL_FRAGMENT_SHADER, fragmentSource);
        // If either shader failed, 0 is returned, the same value buildProgram treats as a failed
        // link.
        if (vertex == 0 || fragment == 0) {
            return 0;
        }
        int program = GLES20.glCreateProgram();
        if (program != 0) {
            GLES20.glAttachShader(program, vertex);
            GLES20.glAttachShader(program, fragment);
            GLES20.glLinkProgram(program);
            int[] linked = new int[1];
            GLES20.glGetProgramiv(program, GLES20.GL_LINK_STATUS, linked, 0);
            // On a link failure the info log is logged, the program is deleted and 0 is returned.
            if (linked[0] != GLES20.GL_TRUE) {
                log.E("link: " + GLES20.glGetProgramInfoLog(program));
                GLES20.glDeleteProgram(program);
                program = 0;
            }
        }
        return program;
    }

    private static int loadShader(int type, String source) {
        int shader = GLES20.glCreateShader(type);
        if (shader != 0) {
            GLES20.glShaderSource(shader, source);
            GLES20.glCompileShader(shader);
            int[] compiled = new int[1];
            GLES20.glGetShaderiv(shader, GLES20.GL_COMPILE_STATUS, compiled, 0);
            // A failed compile logs the shader type and info log, deletes the shader and returns
            // 0.
            if (compiled[0] == 0) {
                log.E("shader " + type + ": " + GLES20.glGetShaderInfoLog(shader));
                GLES20.glDeleteShader(shader);
                shader = 0;
            }
        }
        return shader;
    }
}
