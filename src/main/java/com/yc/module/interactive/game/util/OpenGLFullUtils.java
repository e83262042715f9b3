/*
 * Helpers for OpenGL ES 2.0 work through GLES20 and EGL. They create contexts for a GLSurfaceView,
 * compile and link shader programs, and make plain and external textures, framebuffers backed by a
 * texture, and direct float buffers. The GL calls act on the context current on the calling
 * thread, so they must run on a thread that has one. createTexture and createExternalTexture leave
 * their new texture bound, which createFrameBuffer relies on, while copyTexture and
 * createFrameBuffer reset texture and framebuffer bindings to 0. Failure is reported by returning
 * 0 and logging, not by throwing. Each method other than the constructors first hands the call to
 * $ipChange.ipc$dispatch when AndroidInstantRuntime.support reports its key.
 */
package com.yc.module.interactive.game.util;

import android.graphics.SurfaceTexture;
import android.opengl.EGL14;
import android.opengl.EGLSurface;
import android.opengl.GLES11Ext;
import android.opengl.GLES20;
import android.opengl.GLSurfaceView;
import android.util.Log;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;

import javax.microedition.khronos.egl.EGL10;
import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.egl.EGLContext;
import javax.microedition.khronos.egl.EGLDisplay;

public class OpenGLFullUtils {
    private static transient IpChange $ipChange;

    /**
     * Lets code hold either EGL API's state behind one type. isEGL10 tells which one it is, and of
     * get10 and get14 only the matching one returns the holder while the other returns null.
     */
    public interface OpenGlContextHolder {

        EGL10ContextHolder get10();

        EGL14ContextHolder get14();

        boolean isEGL10();
    }

    /**
     * State for the javax.microedition.khronos EGL10 API. The fields are public and are filled in
     * by whoever creates the context.
     */
    public static class EGL10ContextHolder implements OpenGlContextHolder {
        private static transient IpChange $ipChange;
        public EGLConfig config;
        public EGLContext context;
        public EGLDisplay display;
        public javax.microedition.khronos.egl.EGLSurface surface;

        /**
         * Starts context and display at the API's no-context and no-display sentinels so unset
         * state can be recognised; config and surface stay null.
         */
        public EGL10ContextHolder() {
            this.config = null;
            this.context = EGL10.EGL_NO_CONTEXT;
            this.display = EGL10.EGL_NO_DISPLAY;
            this.surface = null;
        }

        @Override
        public EGL10ContextHolder get10() {
            IpChange ipChange = $ipChange;
            return AndroidInstantRuntime.support(ipChange, "27268") ?
                (EGL10ContextHolder) ipChange.ipc$dispatch("27268", new Object[]{this}) :
                this;
        }

        @Override
        public EGL14ContextHolder get14() {
            IpChange ipChange = $ipChange;
            return AndroidInstantRuntime.support(ipChange, "27271") ?
                (EGL14ContextHolder) ipChange.ipc$dispatch("27271", new Object[]{this}) :
                null;
        }

        @Override
        public boolean isEGL10() {
            IpChange ipChange = $ipChange;
            return AndroidInstantRuntime.support(ipChange, "27274") ?
                (Boolean) ipChange.ipc$dispatch("27274", new Object[]{this}) :
                true;
        }
    }

    /**
     * Same role as EGL10ContextHolder but with android.opengl EGL14 types, so get14 returns this
     * and get10 returns null.
     */
    public static class EGL14ContextHolder implements OpenGlContextHolder {
        private static transient IpChange $ipChange;
        public android.opengl.EGLConfig config;
        public android.opengl.EGLContext context;
        public android.opengl.EGLDisplay display;
        public EGLSurface surface;

        public EGL14ContextHolder() {
            this.config = null;
            this.display = EGL14.EGL_NO_DISPLAY;
            this.context = EGL14.EGL_NO_CONTEXT;
            this.surface = null;
        }

        @Override
        public EGL10ContextHolder get10() {
            IpChange ipChange = $ipChange;
            return AndroidInstantRuntime.support(ipChange, "27283") ?
                (EGL10ContextHolder) ipChange.ipc$dispatch("27283", new Object[]{this}) :
                null;
        }

        @Override
        public EGL14ContextHolder get14() {
            IpChange ipChange = $ipChange;
            return AndroidInstantRuntime.support(ipChange, "27286") ?
                (EGL14ContextHolder) ipChange.ipc$dispatch("27286", new Object[]{this}) :
                this;
        }

        @Override
        public boolean isEGL10() {
            IpChange ipChange = $ipChange;
            return AndroidInstantRuntime.support(ipChange, "27288") ?
                (Boolean) ipChange.ipc$dispatch("27288", new Object[]{this}) :
                false;
        }
    }

    /**
     * Class retention keeps these annotations out of runtime reflection; they only document
     * nullability.
     */
    @Target({ElementType.METHOD, ElementType.PARAMETER, ElementType.FIELD, ElementType.LOCAL_VARIABLE, ElementType.ANNOTATION_TYPE, ElementType.PACKAGE})
    @Retention(RetentionPolicy.CLASS)
    @Documented
    public @interface NonNull {
    }

    @Target({ElementType.METHOD, ElementType.PARAMETER, ElementType.FIELD, ElementType.LOCAL_VARIABLE, ElementType.ANNOTATION_TYPE, ElementType.PACKAGE})
    @Retention(RetentionPolicy.CLASS)
    @Documented
    public @interface Nullable {
    }

    /**
     * Holds the ids and size of a framebuffer and the texture attached to it, as filled in by
     * createFrameBuffer.
     */
    public static class FrameBufferInfo {
        public int width;
        public int height;
        public int texture;
        public int framebuffer;

        public FrameBufferInfo() {}
    }

    /**
     * Returns a factory a GLSurfaceView can use to create and destroy its contexts. Passing a
     * context shares textures and other objects with it, and passing null creates an unshared one.
     */
    public static GLSurfaceView.EGLContextFactory createContextFactory(@Nullable final EGLContext sharedContext) {
        IpChange ipChange = $ipChange;
        return AndroidInstantRuntime.support(ipChange, "27374") ?
            (GLSurfaceView.EGLContextFactory) ipChange.ipc$dispatch("27374", new Object[]{sharedContext}) :
            new GLSurfaceView.EGLContextFactory() {
                private static transient IpChange $ipChange;

                @Override
                public EGLContext createContext(EGL10 egl, EGLDisplay display, EGLConfig config) {
                    IpChange ipChange = $ipChange;
                    // OpenGL ES 2.0 context, optionally sharing resources with sharedContext
                    return AndroidInstantRuntime.support(ipChange, "27258") ?
                        (EGLContext) ipChange.ipc$dispatch("27258", new Object[]{this, egl, display, config}) :
                        egl.eglCreateContext(display, config, sharedContext == null ? EGL10.EGL_NO_CONTEXT : sharedContext, new int[]{12440, 2, EGL10.EGL_NONE});
                }

                // A failed eglDestroyContext is only logged, so teardown continues without
                // throwing.
                @Override
                public void destroyContext(EGL10 egl, EGLDisplay display, EGLContext context) {
                    IpChange iPChange = $ipChange;
                    if (AndroidInstantRuntime.support(iPChange, "27260")) {
                        iPChange.ipc$dispatch("27260", new Object[]{this, egl, display, context});
                    } else if (!egl.eglDestroyContext(display, context)) {
                        Log.e("DefaultContextFactory", new StringBuilder().append("display:").append(display).append(" context: ").append(context).toString());
                    }
                }
            };
    }

    /**
     * Compiles the vertex source, then the fragment source, and links them. Returns the program
     * id, or 0 if compiling, creating or linking fails, with each error logged under "ES20_ERROR".
     */
    public static int createProgram(@NonNull String vShader, @NonNull String fShader) {
        int program;
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "27323")) {
            return ((Integer) ipChange.ipc$dispatch("27323", new Object[]{vShader, fShader})).intValue();
        }
        int vertexShader = compileShader(35633, vShader);
        if (vertexShader == 0) {
            return 0;
        }
        int fragmentShader = compileShader(35632, fShader);
        // The vertex shader is already compiled, so it is deleted here before giving up.
        if (fragmentShader == 0) {
            GLES20.glDeleteShader(vertexShader);
            return 0;
        }
        int program2 = GLES20.glCreateProgram();
        // A zero id from glCreateProgram falls through with program 0, and only the shaders are
        // freed.
        if (program2 != 0) {
            GLES20.glAttachShader(program2, vertexShader);
            GLES20.glAttachShader(program2, fragmentShader);
            GLES20.glLinkProgram(program2);
            int[] status = new int[1];
            GLES20.glGetProgramiv(program2, 35714, status, 0);
            // On link failure the info log is logged and the program is deleted, so no half-built
            // id is returned.
            if (status[0] != 1) {
                Log.e("ES20_ERROR", "Could not link program: ");
                Log.e("ES20_ERROR", GLES20.glGetProgramInfoLog(program2));
                GLES20.glDeleteProgram(program2);
                program = 0;
            } else {
                program = program2;
            }
        } else {
            program = program2;
        }
        // Deleting attached shaders only marks them for deletion; GL keeps them while the program
        // exists, so the returned program stays usable and no shader ids are left over on any
        // path.
        GLES20.glDeleteShader(vertexShader);
        GLES20.glDeleteShader(fragmentShader);
        return program;
    }

    /**
     * Returns the shader id, or 0 when creation or compilation fails; a shader that fails to
     * compile has its info log logged and is then deleted.
     */
    private static int compileShader(int shaderType, String shaderCode) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "27388")) {
            return ((Integer) ipChange.ipc$dispatch("27388", new Object[]{Integer.valueOf(shaderType), shaderCode})).intValue();
        }
        int shader = GLES20.glCreateShader(shaderType);
        if (shader != 0) {
            GLES20.glShaderSource(shader, shaderCode);
            GLES20.glCompileShader(shader);
            int[] compiled = new int[1];
            GLES20.glGetShaderiv(shader, GLES20.GL_COMPILE_STATUS, compiled, 0);
            if (compiled[0] == 0) {
                Log.e("ES20_ERROR", new StringBuilder().append("Could not compile shader ").append(shaderType).append(":").toString());
                Log.e("ES20_ERROR", GLES20.glGetShaderInfoLog(shader));
                GLES20.glDeleteShader(shader);
                shader = 0;
            }
        }
        return shader;
    }

    public static void deleteTexture(int textureId) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "27343")) {
            ipChange.ipc$dispatch("27343", new Object[]{Integer.valueOf(textureId)});
            return;
        }
        // GL takes ids as an array, and it ignores id 0 and unknown ids.
        int[] textureArr = {textureId};
        GLES20.glDeleteTextures(1, textureArr, 0);
    }

    /**
     * Makes an external-OES texture for image streams such as a SurfaceTexture. It has no storage
     * of its own and stays bound on return.
     */
    public static int createExternalTexture() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "27320")) {
            return ((Integer) ipChange.ipc$dispatch("27320", new Object[0])).intValue();
        }
        int[] textures = new int[1];
        GLES20.glGenTextures(1, textures, 0);
        GLES20.glBindTexture(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, textures[0]);
        GLES20.glTexParameterf(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, 10241, 9729.0f);
        GLES20.glTexParameterf(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, 10240, 9729.0f);
        // External textures only allow clamp-to-edge wrapping on both axes.
        GLES20.glTexParameteri(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, GLES20.GL_TEXTURE_WRAP_S, GLES20.GL_CLAMP_TO_EDGE);
        GLES20.glTexParameteri(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, GLES20.GL_TEXTURE_WRAP_T, GLES20.GL_CLAMP_TO_EDGE);
        return textures[0];
    }

    /**
     * Same as createTexture(-1, -1): a configured texture with no storage yet, left bound.
     */
    public static int createEmptyTexture() {
        IpChange ipChange = $ipChange;
        return AndroidInstantRuntime.support(ipChange, "27337") ?
            ((Integer) ipChange.ipc$dispatch("27337", new Object[0])).intValue() :
            createTexture(-1, -1);
    }

    /**
     * Generates a 2D texture, sets its wrap and filter parameters, and allocates storage only when
     * both sizes are positive. createTexture(256, 128) allocates a 256 by 128 image, while (0,
     * 128) or (-1, -1) leaves it empty. Returns 0 if no id was generated; otherwise the texture is
     * still bound on return.
     */
    public static int createTexture(int width, int height) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "27339")) {
            return ((Integer) ipChange.ipc$dispatch("27339", new Object[]{Integer.valueOf(width), Integer.valueOf(height)})).intValue();
        }
        int[] textures = new int[1];
        GLES20.glGenTextures(1, textures, 0);
        if (textures[0] == 0) {
            return 0;
        }
        boolean allocation = false;
        GLES20.glBindTexture(3553, textures[0]);
        GLES20.glTexParameteri(3553, 10242, 10497);
        GLES20.glTexParameteri(3553, 10243, 10497);
        GLES20.glTexParameteri(3553, 10241, 9729);
        GLES20.glTexParameteri(3553, 10240, 9729);
        Log.d("OpenGLUtils", "createTexture id create success");
        if (width > 0 && height > 0) {
            allocation = true;
        }
        if (allocation) {
            // Null pixel data reserves storage without filling it, so the contents are undefined
            // until something is drawn or copied into it.
            GLES20.glTexImage2D(3553, 0, 6408, width, height, 0, 6408, 5121, null);
            Log.d("OpenGLUtils", "createTexture auto allocation memory");
        }
        return textures[0];
    }

    /**
     * Copies a width by height region from the lower-left corner of the read framebuffer into
     * copyTextureId at offset 0,0. The texture must already have storage at least that large, such
     * as from createTexture with positive sizes.
     */
    public static void copyTexture(int frameBufferID, int copyTextureId, int width, int height) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "27294")) {
            ipChange.ipc$dispatch("27294", new Object[]{Integer.valueOf(frameBufferID), Integer.valueOf(copyTextureId), Integer.valueOf(width), Integer.valueOf(height)});
            return;
        }
        // A negative id copies from whatever framebuffer is already bound; 0 or above is bound
        // first.
        if (frameBufferID > -1) {
            GLES20.glBindFramebuffer(36160, frameBufferID);
        }
        GLES20.glActiveTexture(33984);
        GLES20.glBindTexture(3553, copyTextureId);
        GLES20.glCopyTexSubImage2D(3553, 0, 0, 0, 0, 0, width, height);
        // Bindings are reset to 0, not restored to what was bound before the call.
        GLES20.glBindTexture(3553, 0);
        if (frameBufferID > -1) {
            GLES20.glBindFramebuffer(36160, 0);
        }
    }

    /**
     * Creates a framebuffer with a new width by height texture attached, then unbinds both. The
     * status check only logs, so the info is returned even when the framebuffer is incomplete.
     */
    public static FrameBufferInfo createFrameBuffer(int width, int height) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "27307")) {
            return (FrameBufferInfo) ipChange.ipc$dispatch("27307", new Object[]{Integer.valueOf(width), Integer.valueOf(height)});
        }
        int[] frameBufferIDs = new int[1];
        GLES20.glGenFramebuffers(1, frameBufferIDs, 0);
        int mFrameBufferID = frameBufferIDs[0];
        GLES20.glBindFramebuffer(36160, mFrameBufferID);
        // createEmptyTexture leaves its texture bound, and the glTexImage2D call below relies on
        // that to allocate storage for the attached texture.
        int mFrameBufferTextureID = createEmptyTexture();
        GLES20.glFramebufferTexture2D(36160, 36064, 3553, mFrameBufferTextureID, 0);
        GLES20.glTexImage2D(3553, 0, 6408, width, height, 0, 6408, 5121, null);
        if (36053 != GLES20.glCheckFramebufferStatus(36160)) {
            Log.e("Frame Buffer", "glFramebufferTexture2D error: ");
        }
        GLES20.glBindTexture(3553, 0);
        GLES20.glBindFramebuffer(36160, 0);
        FrameBufferInfo frameBufferInfo = new FrameBufferInfo();
        frameBufferInfo.width = width;
        frameBufferInfo.height = height;
        frameBufferInfo.framebuffer = mFrameBufferID;
        frameBufferInfo.texture = mFrameBufferTextureID;
        return frameBufferInfo;
    }

    /**
     * Turns blending on with the given source and destination factors; it stays on for later draws
     * until disabled.
     */
    public static void enableBlend() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "27367")) {
            ipChange.ipc$dispatch("27367", new Object[0]);
            return;
        }
        GLES20.glEnable(3042);
        GLES20.glBlendFunc(770, 771);
    }

    public static SurfaceTexture createSurfaceTexture(int textureID, int width, int height) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "27331")) {
            return (SurfaceTexture) ipChange.ipc$dispatch("27331", new Object[]{Integer.valueOf(textureID), Integer.valueOf(width), Integer.valueOf(height)});
        }
        // SurfaceTexture expects an external-OES texture id, such as one from
        // createExternalTexture. The default buffer size sets the size of the images its producers
        // receive.
        SurfaceTexture surfaceTexture = new SurfaceTexture(textureID);
        surfaceTexture.setDefaultBufferSize(width, height);
        return surfaceTexture;
    }

    public static FloatBuffer createFloatBuffer(float[] floatArray) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "27370")) {
            return (FloatBuffer) ipChange.ipc$dispatch("27370", new Object[]{floatArray});
        }
        // Uses four bytes per float, so 8 floats take 32 bytes; direct memory in native byte order
        // lets GL read the buffer as is.
        FloatBuffer textureBuffer = ByteBuffer.allocateDirect(floatArray.length << 2).order(ByteOrder.nativeOrder()).asFloatBuffer();
        // put leaves the position at the end, so it is reset to 0 to make later reads start at the
        // first value.
        textureBuffer.put(floatArray).position(0);
        return textureBuffer;
    }
}
