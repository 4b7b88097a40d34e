/*
 * Sets up an offscreen EGL10 rendering target so that GL work can run without a view. The
 * constructor initialises the default display, picks a config, creates a context and a pbuffer
 * surface, and binds them to the thread that calls it. The fields are package-visible so that
 * GpuFilterTransformation can drive a renderer through them and destroy the EGL objects
 * afterwards. threadName records the creating thread, which callers check before making GL calls.
 */
package com.prisario.photoeditor.puzzle.image;

import android.opengl.GLSurfaceView;

import javax.microedition.khronos.egl.EGL10;
import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.egl.EGLContext;
import javax.microedition.khronos.egl.EGLDisplay;
import javax.microedition.khronos.egl.EGLSurface;
import javax.microedition.khronos.opengles.GL10;

public final class EglPbufferContext {

    /**
     * Set by the caller after construction; the constructor leaves it null.
     */
    GLSurfaceView.Renderer renderer;
	int width;
	int height;
	EGL10 egl;
	EGLDisplay display;
	EGLConfig[] configs;
	EGLConfig config;
	EGLContext eglContext;
	EGLSurface surface;
	GL10 gl;
    String threadName;

    // Creates an offscreen pbuffer surface of the given size with an OpenGL ES 2 context
    // and makes it current on the calling thread.
    public EglPbufferContext(int width, int height) {
        this.width = width;
        this.height = height;
        int[] version = new int[2];
        int[] surfaceAttribs = new int[]{12375, this.width, 12374, this.height, 12344};
        egl = (EGL10) EGLContext.getEGL();
        display = egl.eglGetDisplay(EGL10.EGL_DEFAULT_DISPLAY);
        egl.eglInitialize(display, version);
        int[] configAttribs = new int[]{12325, 0, 12326, 0, 12324, 8, 12323, 8, 12322, 8, 12321, 8, 12352, 4, 12344};
        int[] numConfigs = new int[1];
        // The first call passes no array and only writes the match count into numConfigs, which
        // sizes the array for the second call.
        egl.eglChooseConfig(display, configAttribs, (EGLConfig[])null, 0, numConfigs);
        int configSize = numConfigs[0];
        configs = new EGLConfig[configSize];
        egl.eglChooseConfig(display, configAttribs, configs, configSize, numConfigs);
        // The first matching config is used for both the context and the surface.
        config = configs[0];
        int[] contextAttribs = new int[]{12440, 2, 12344};
        eglContext = egl.eglCreateContext(display, config, EGL10.EGL_NO_CONTEXT, contextAttribs);
        surface = egl.eglCreatePbufferSurface(display, config, surfaceAttribs);
        egl.eglMakeCurrent(display, surface, surface, eglContext);
        gl = (GL10)eglContext.getGL();
        threadName = Thread.currentThread().getName();
    }

}
