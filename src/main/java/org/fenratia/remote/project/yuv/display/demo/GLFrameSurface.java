/*
 * Hosts the GL surface for GLFrameRenderer; once attached, frames appear only when requestRender
 * is called, as GLFrameRenderer's update, setTranScale and refresh do.
 */
package org.fenratia.remote.project.yuv.display.demo;

import android.content.Context;
import android.opengl.GLSurfaceView;
import android.util.AttributeSet;

import org.fenratia.srpaas.util.UtilLog;

/**
 * GLSurfaceView that switches to render-on-demand once attached to a window.
 */
public class GLFrameSurface extends GLSurfaceView {
    private final UtilLog log = new UtilLog(getClass().getName());

    public GLFrameSurface(Context context) {
        super(context);
    }

    public GLFrameSurface(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onAttachedToWindow() {
        log.D("surface onAttachedToWindow()");
        super.onAttachedToWindow();
        // Set on each attach to a window.
        setRenderMode(GLSurfaceView.RENDERMODE_WHEN_DIRTY);
        log.D("surface setRenderMode RENDERMODE_WHEN_DIRTY");
    }
}
