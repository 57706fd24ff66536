package org.fenratia.remote.project;

import android.opengl.GLSurfaceView;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowSurfaceView;

/**
 * There is no GL here. With native graphics a GLSurfaceView's thread calls into EGL on its own
 * and can bring the test JVM down, so the runs that draw real pixels keep the surfaces without a
 * GL thread: the frames still reach the renderer's buffers, nothing draws them.
 */
@Implements(GLSurfaceView.class)
public class NoGLThread extends ShadowSurfaceView {

    /**
     * No renderer is attached, so no GL thread is ever started.
     */
    @Implementation
    protected void setRenderer(GLSurfaceView.Renderer renderer) {
    }

    @Implementation
    protected void setRenderMode(int renderMode) {
    }

    @Implementation
    protected void requestRender() {
    }

    /**
     * Queued events are dropped: there is no GL thread to run them.
     */
    @Implementation
    protected void queueEvent(Runnable r) {
    }

    @Implementation
    protected void onPause() {
    }

    @Implementation
    protected void onResume() {
    }

    /**
     * Attach and detach skip GLSurfaceView's own handling, which starts and stops its GL thread.
     */
    @Implementation
    protected void onAttachedToWindow() {
    }

    @Implementation
    protected void onDetachedFromWindow() {
    }
}
