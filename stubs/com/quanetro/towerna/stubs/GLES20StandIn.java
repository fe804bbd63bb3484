package com.quanetro.towerna.stubs;

import android.opengl.GLES20;

import java.nio.IntBuffer;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowGLES20;

/**
 * Stand-in for the GPU behind android.opengl.GLES20, registered in robolectric.properties. It adds
 * to Robolectric's own shadow the IntBuffer forms libGDX uses: every shader compiles and every
 * program links, with no active uniforms or attributes; and a GL ES 2.0 version string.
 */
@Implements(GLES20.class)
public class GLES20StandIn extends ShadowGLES20 {
    public static final String VERSION = "OpenGL ES 2.0 stand-in";

    @Implementation
    protected static void glGetShaderiv(int shader, int pname, IntBuffer params) {
        params.put(params.position(), pname == GLES20.GL_COMPILE_STATUS ? GLES20.GL_TRUE : 0);
    }

    @Implementation
    protected static void glGetProgramiv(int program, int pname, IntBuffer params) {
        params.put(params.position(), pname == GLES20.GL_LINK_STATUS ? GLES20.GL_TRUE : 0);
    }

    @Implementation
    protected static String glGetString(int name) {
        return VERSION;
    }
}
