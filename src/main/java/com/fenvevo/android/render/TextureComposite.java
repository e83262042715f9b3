/*
 * Draws a texture into another texture as a full quad through a framebuffer, using one shader
 * program whose fragment stage runs a chain of up to ten effect steps picked by an integer array
 * uniform. init compiles the program and creates the framebuffer once. A draw then goes setSize,
 * attachTexture and beginDraw to choose the target, viewport, program and blending. Extra uniforms
 * and textures go in through setFloatUniform and setTextureUniform, drawDefault or drawFilterChain
 * issues the quad, and restoreState unbinds and turns blending back off. The textureUnit counter
 * is shared by setTextureUniform and drawQuad so that extra textures and the input texture land on
 * different units.
 */
package com.fenvevo.android.render;

import android.opengl.GLES20;

import com.fenvevo.android.opengl.GlMatrixUtils;
import com.fenvevo.android.opengl.GlUtils;
import com.fenvevo.android.processor.RenderLayer;

import java.nio.FloatBuffer;
import java.util.ArrayList;
import java.util.HashMap;

import static android.opengl.GLES20.*;

public class TextureComposite {
    private int shaderProgram = -1;     // Shader program id
    private int framebuffer = -1;       // FBO id
    private int width = -1;             // Viewport width
    private int height = -1;
    private int positionLocation = -1;  // vec2
    private int textureCoordLocation = -1; // vec2
    private int inputTextureLocation = -1; // sampler2D
    private int alphaLocation = -1;        // float
    /**
     * Location of the ten-element shaderType array. Each element selects one step of the fragment
     * chain, and a zero ends the chain.
     */
    private int shaderTypeLocation = -1;  // int[];
    /**
     * Last texture unit handed out during the current draw. The value -1 means none, so the next
     * increment yields unit 0. setTextureUniform advances it, drawQuad takes the next unit for the
     * input texture and then resets it.
     */
    private int textureUnit = -1;
    /**
     * Transparent black, used by beginDraw to clear the target before each draw.
     */
    private float[] clearColor = new float[]{0, 0, 0, 0};
    private boolean mInitialized;
    /**
     * Locations keyed by name. The setters query the program only once per name that exists, and
     * initShader stores the five names it already knows.
     */
    private HashMap<String, Integer> uniformLocations = new HashMap<>();
    /**
     * Records whether beginDraw turned on blending, so restoreState disables it only in that case.
     */
    private boolean blendEnabled = false;

    /**
     * Size used for glViewport in beginDraw. It must be set before beginDraw, because the -1
     * defaults are not a valid viewport size.
     */
    public void setSize(int w, int h) {
        this.width = w;
        this.height = h;
    }

    public boolean isInitialized() {
        return mInitialized;
    }

    /**
     * Needs a current GL context on the calling thread. Repeated calls return at once, and the
     * shader and framebuffer are each created only while their id is still -1.
     */
    public void init() {
        if (mInitialized) {
            return;
        }
        if (shaderProgram == -1) {
            initShader();
        }
        if (framebuffer == -1) {
            initFramebuffer();
        }
        mInitialized = true;
    }

    /**
     * Builds the one program used for every draw and caches its locations. Per pixel, the fragment
     * stage samples inputTexture and then walks shaderType from index 0, applying the step each
     * value names (1 alphaBlend, 2 baseFilter, 3 skinWhiten, 4 skinSmoothAdvanced, 6 to 9
     * brightness, exposure, contrast, saturation). It stops at a 0 or after the tenth entry, and
     * other values do nothing. The result is multiplied in rgb and alpha by the alpha uniform,
     * giving premultiplied output that suits the GL_ONE, GL_ONE_MINUS_SRC_ALPHA blend of
     * beginDraw.
     */
    private void initShader() {
        if (shaderProgram != -1) {
            return;
        }
        GlUtils.checkGlError("TextureComposite initSH_S");

        // Passes position straight through as clip-space x,y with z 0 and w 1, so vertices are
        // expected in -1..1, and forwards the texture coordinate unchanged.
        String kVS =
            "            attribute vec2 position;\n" +
            "            attribute vec2 inputTextureCoordinate;\n" +
            "            varying vec2 textureCoordinate;\n" +
            "            void main()\n" +
            "            {\n" +
            "                gl_Position = vec4(position.x, position.y, 0.0,1.0);\n" +
            "                textureCoordinate = inputTextureCoordinate;\n" +
            "            }";

        // baseFilter and skinWhiten read an 8 by 8 grid of tiles in a 512-pixel texture: blue
        // picks the tile, red and green the spot inside it. For blue 0.5, blueColor is 31.5, so
        // the first tile is row 3 column 7 and the second (from ceil 32) is row 4 column 0, and
        // the two samples are mixed by fract 0.5. alphaBlend reads a side-by-side input, with
        // colour from the left half and alpha from the red of the right half. baseFilter leaves
        // pure black as is, and skinWhiten and skinSmoothAdvanced return their input when their
        // intensity is near zero.
        String kFS =
            "precision mediump float;\n" +
            "varying vec2 textureCoordinate;\n" +
            "\n" +
            "uniform sampler2D inputTexture;\n" +
            "uniform float alpha;\n" +
            "\n" +
            "uniform int shaderType[10];\n" +
            "\n" +
            "//滤镜所需参数\n" +
            "uniform lowp float filterIntensity;\n" +
            "uniform sampler2D filterTexture;\n" +
            "\n" +
            "const lowp float lutImageSize = 512.0; //image 512 or 64\n" +
            "const lowp float isEnableLut = 1.0;// 0.0 1.0\n" +
            "const lowp float lutSize = 8.0;//8 or 4\n" +
            "\n" +
            "//美白滤镜\n" +
            "uniform lowp float whitenIntensity;\n" +
            "uniform sampler2D whitenFilterTexture;\n" +
            "\n" +
            "//高级磨皮特殊参数\n" +
            "uniform lowp float smoothIntensity;\n" +
            "uniform float smoothWidthOffset;\n" +
            "uniform float smoothHeightOffset;\n" +
            "\n" +
            "const float minstep = 3.5;\n" +
            "const int winsize = 4;\n" +
            "vec3 skinDefaultRGB = vec3(0.62,0.47,0.43);\n" +
            "\n" +
            "//高斯模糊\n" +
            "uniform vec2 uTextureUnitStepWidth;\n" +
            "uniform vec2 uTextureUnitStepHeight;\n" +
            "uniform vec4 uTextureBorder;\n" +
            "uniform lowp int blurDegree;\n" +
            "\n" +
            "uniform lowp float brightness; // 亮度信息 范围[0, 1.0]\n" +
            "\n" +
            "uniform highp float exposure; // 曝光度 [-10.0, 10.0], 0.0为原片水平\n" +
            "\n" +
            "uniform lowp float contrast; // 对比度 [0.0, 4.0], 默认1.0为原水平\n" +
            "\n" +
            "uniform lowp float saturation; // 饱和度 [0.0, 2.0], 默认1.0为原曝光\n" +
            "const mediump vec3 luminanceWeighting = vec3(0.2125, 0.7154, 0.0721);\n" +
            "\n" +
            "vec4 handle_saturation(vec4 inputData)\n" +
            "{\n" +
            "    lowp float luminance = dot(inputData.rgb, luminanceWeighting);\n" +
            "    lowp vec3 greyScaleColor = vec3(luminance);\n" +
            "    return vec4(mix(greyScaleColor, inputData.rgb, saturation), inputData.w);\n" +
            "}\n" +
            "\n" +
            "vec4 handle_contrast(vec4 inputData) \n" +
            "{\n" +
            "    return vec4(((inputData.rgb - vec3(0.5)) * contrast + vec3(0.5)), inputData.w);\n" +
            "}\n" +
            "\n" +
            "vec4 handle_exposure(vec4 inputData) \n" +
            "{\n" +
            "    return vec4(inputData.rgb * pow(2.0, exposure), inputData.w);\n" +
            "}\n" +
            "\n" +
            "vec4 handle_brightness(vec4 inputData) \n" +
            "{\n" +
            "    return vec4((inputData.rgb + vec3(brightness)), inputData.w);\n" +
            "}\n" +
            "\n" +
            "vec4 skinSmoothAdvanced(vec4 inputData)\n" +
            "{\n" +
            "    float epslone = 0.006*smoothIntensity*smoothIntensity;\n" +
            "    // float epslone = 0.006*0.36;\n" +
            "    float xInc = minstep * smoothWidthOffset;\n" +
            "    float yInc = minstep * smoothHeightOffset;\n" +
            "    vec4 meanI = vec4(0., 0., 0., 0.);\n" +
            "    vec4 meanII = vec4(0., 0., 0., 0.);\n" +
            "    mediump vec4 tmpVec4;\n" +
            "    vec3 relation = vec3(1.0) + min((inputData.xyz - skinDefaultRGB),vec3(0.0));\n" +
            "    float meanrelation = (relation.x+relation.y+relation.z)/3.0;\n" +
            "    relation =vec3(meanrelation);\n" +
            "    relation = 1./(1. + exp(24. - 30. * relation));\n" +
            "    vec4 eps = vec4(epslone * relation, epslone);\n" +
            "    \n" +
            "    //this one can be judged outside shader\n" +
            "    if (any(lessThan(eps, vec4(0.000001)))) {\n" +
            "        return inputData;\n" +
            "    }\n" +
            "    \n" +
            "    for(int i = 0; i < winsize; i++) {\n" +
            "        for(int j = 0; j < winsize; j++) {\n" +
            "            tmpVec4 = texture2D(inputTexture, vec2( textureCoordinate.x + (-float(winsize / 2) * xInc) + float(i) * xInc, textureCoordinate.y + (-float(winsize / 2) * yInc) + float(j) * yInc));\n" +
            "            meanI += tmpVec4;\n" +
            "            meanII += tmpVec4 * tmpVec4;\n" +
            "        }\n" +
            "    }\n" +
            "    meanI /= float(winsize * winsize);\n" +
            "    meanII /= float(winsize * winsize);\n" +
            "    tmpVec4 = meanII - meanI * meanI;\n" +
            "    vec4 a = clamp(tmpVec4 / (tmpVec4 + eps), 0.0, 1.0);\n" +
            "    vec4 b = meanI - a * meanI;\n" +
            "    vec4 smoothTemp = a * inputData + b;\n" +
            "    smoothTemp = vec4(smoothTemp.xyz- inputData.xyz + vec3(0.5,0.5,0.5), 1.0);\n" +
            "\n" +
            "    smoothTemp = vec4(inputData.xyz + 2.*smoothTemp.xyz - vec3(1.,1.,1.), 1.0);\n" +
            "    return mix(smoothTemp, inputData, 0.5);\n" +
            "}\n" +
            "vec4 skinWhiten(vec4 inputData) \n" +
            "{\n" +
            "    lowp float skinLightingScale = whitenIntensity*0.9+1.;\n" +
            "    if(abs(skinLightingScale - 1.) < 0.01)\n" +
            "    {\n" +
            "        return inputData;\n" +
            "    }\n" +
            "    highp vec4 tempColor;\n" +
            "    tempColor.rgb = log(inputData.rgb * (skinLightingScale - 1.) + vec3(1., 1., 1.)) / log(skinLightingScale);\n" +
            "    tempColor.a=inputData.a;\n" +
            "\n" +
            "    highp float blueColor = tempColor.b * (lutSize*lutSize -1.0);\n" +
            "    \n" +
            "    highp vec2 quad1;\n" +
            "    quad1.y  = max(min(lutSize,floor(floor(blueColor) / lutSize)),0.0);\n" +
            "    quad1.x  = max(min(lutSize,floor(blueColor) - (quad1.y * lutSize)),0.0);\n" +
            "    \n" +
            "    highp vec2 quad2;\n" +
            "    quad2.y = max(min(floor(ceil(blueColor) / lutSize),lutSize),0.0);\n" +
            "    quad2.x = max(min(ceil(blueColor) - (quad2.y * lutSize),lutSize),0.0);\n" +
            "    \n" +
            "    \n" +
            "    highp vec2 texPos1;\n" +
            "    texPos1.x = (quad1.x / lutSize) + 0.5/lutImageSize + ((1.0 /lutSize - 1.0/lutImageSize) * tempColor.r);\n" +
            "    texPos1.y = (quad1.y / lutSize) + 0.5/lutImageSize + ((1.0 /lutSize - 1.0/lutImageSize) * tempColor.g);\n" +
            "    \n" +
            "    highp vec2 texPos2;\n" +
            "    texPos2.x = (quad2.x /lutSize) + 0.5/lutImageSize + ((1.0 /lutSize- 1.0/lutImageSize) * tempColor.r);\n" +
            "    texPos2.y = (quad2.y /lutSize) + 0.5/lutImageSize + ((1.0 /lutSize - 1.0/lutImageSize) * tempColor.g);\n" +
            "    \n" +
            "    lowp vec4 newColor1 = texture2D(whitenFilterTexture, texPos1);\n" +
            "    lowp vec4 newColor2 = texture2D(whitenFilterTexture, texPos2);\n" +
            "    \n" +
            "    lowp vec4 newColor = mix(newColor1, newColor2, fract(blueColor));\n" +
            "    \n" +
            "    return mix(tempColor, vec4(newColor.rgb, tempColor.w), whitenIntensity);\n" +
            "}\n" +
            "\n" +
            "vec4 baseFilter(vec4 inputData) \n" +
            "{\n" +
            "    if( isEnableLut < 0.5) //说明是原图，不进行查找lut表\n" +
            "        return inputData;\n" +
            "    else\n" +
            "    {\n" +
            "        if((inputData.r < 0.000001) && (inputData.g < 0.000001) && (inputData.b < 0.000001))\n" +
            "            return inputData;\n" +
            "        else {\n" +
            "            highp float blueColor = inputData.b * (lutSize*lutSize -1.0);\n" +
            "            \n" +
            "            highp vec2 quad1;\n" +
            "            quad1.y  = max(min(lutSize,floor(floor(blueColor) / lutSize)),0.0);\n" +
            "            quad1.x  = max(min(lutSize,floor(blueColor) - (quad1.y * lutSize)),0.0);\n" +
            "            \n" +
            "            highp vec2 quad2;\n" +
            "            quad2.y = max(min(floor(ceil(blueColor) / lutSize),lutSize),0.0);\n" +
            "            quad2.x = max(min(ceil(blueColor) - (quad2.y * lutSize),lutSize),0.0);\n" +
            "            \n" +
            "            \n" +
            "            highp vec2 texPos1;\n" +
            "            texPos1.x = (quad1.x / lutSize) + 0.5/lutImageSize + ((1.0 /lutSize - 1.0/lutImageSize) * inputData.r);\n" +
            "            texPos1.y = (quad1.y / lutSize) + 0.5/lutImageSize + ((1.0 /lutSize - 1.0/lutImageSize) * inputData.g);\n" +
            "            \n" +
            "            highp vec2 texPos2;\n" +
            "            texPos2.x = (quad2.x /lutSize) + 0.5/lutImageSize + ((1.0 /lutSize- 1.0/lutImageSize) * inputData.r);\n" +
            "            texPos2.y = (quad2.y /lutSize) + 0.5/lutImageSize + ((1.0 /lutSize - 1.0/lutImageSize) * inputData.g);\n" +
            "            \n" +
            "            highp vec4 newColor1 = texture2D(filterTexture, texPos1);\n" +
            "            highp vec4 newColor2 = texture2D(filterTexture, texPos2);\n" +
            "            \n" +
            "            highp vec4 newColor = mix(newColor1, newColor2, fract(blueColor));\n" +
            "            return mix(inputData, vec4(newColor.rgb, inputData.w), filterIntensity);\n" +
            "        }\n" +
            "    }\n" +
            "}\n" +
            "\n" +
            "vec4 alphaBlend() \n" +
            "{\n" +
            "    highp vec2 texCoordColor = vec2(textureCoordinate.x/2.0,textureCoordinate.y);\n" +
            "    highp vec2 texCoordAlpha = vec2(textureCoordinate.x/2.0 + 0.5,textureCoordinate.y);\n" +
            "    vec4 image1Color= texture2D(inputTexture, texCoordColor);\n" +
            "    highp float alpha = texture2D(inputTexture, texCoordAlpha).r;\n" +
            "    return vec4(image1Color.rgb, alpha);\n" +
            "}\n" +
            "\n" +
            "void main() {\n" +
            "    highp vec4 temp = texture2D(inputTexture, textureCoordinate);\n" +
            "    for (int i = 0; i < 10; i ++) {\n" +
            "        if (shaderType[i] == 0) {\n" +
            "            break;\n" +
            "        }\n" +
            "        if (shaderType[i] == 1) {\n" +
            "            temp = alphaBlend();\n" +
            "            continue;\n" +
            "        }\n" +
            "        if (shaderType[i] == 2) {\n" +
            "            temp = baseFilter(temp);\n" +
            "            continue;\n" +
            "        }\n" +
            "        if (shaderType[i] == 3) {\n" +
            "            temp = skinWhiten(temp);\n" +
            "            continue;\n" +
            "        }\n" +
            "        if (shaderType[i] == 4) {\n" +
            "            temp = skinSmoothAdvanced(temp);\n" +
            "            continue;\n" +
            "        }\n" +
            "        if (shaderType[i] == 6) {\n" +
            "            temp = handle_brightness(temp);\n" +
            "            continue;\n" +
            "        }\n" +
            "        if (shaderType[i] == 7) {\n" +
            "            temp = handle_exposure(temp);\n" +
            "            continue;\n" +
            "        }\n" +
            "        if (shaderType[i] == 8) {\n" +
            "            temp = handle_contrast(temp);\n" +
            "            continue;\n" +
            "        }\n" +
            "        if (shaderType[i] == 9) {\n" +
            "            temp = handle_saturation(temp);\n" +
            "            continue;\n" +
            "        }\n" +
            "    }\n" +
            "    gl_FragColor = vec4(temp.rgb * alpha, temp.a * alpha);\n" +
            "}";

        // A name the linked program lacks yields -1 here. The cached values are used by drawQuad
        // and by the name-based setters without a second query.
        shaderProgram = GlUtils.createProgram(kVS, kFS);
        positionLocation = glGetAttribLocation(shaderProgram, "position");
        textureCoordLocation = glGetAttribLocation(shaderProgram, "inputTextureCoordinate");
        inputTextureLocation = glGetUniformLocation(shaderProgram, "inputTexture");
        alphaLocation = glGetUniformLocation(shaderProgram, "alpha");
        shaderTypeLocation = glGetUniformLocation(shaderProgram, "shaderType");
        uniformLocations.put("position", positionLocation);
        uniformLocations.put("inputTextureCoordinate", textureCoordLocation);
        uniformLocations.put("inputTexture", inputTextureLocation);
        uniformLocations.put("alpha", alphaLocation);
        uniformLocations.put("shaderType", shaderTypeLocation);
        GlUtils.checkGlError("TextureComposite initSH_E");
    }

    /**
     * Only generates the framebuffer name. It has no colour attachment until attachTexture is
     * called.
     */
    private void initFramebuffer() {
        int[] value = {0};
        glGenFramebuffers(1, value, 0);
        framebuffer = value[0];
    }

    /**
     * Makes the texture the colour target at mip level 0 and leaves the framebuffer bound. Call it
     * after init, since before that the framebuffer id is still -1. For the viewport set in
     * beginDraw to cover the texture, the texture should match the size given to setSize.
     */
    public void attachTexture(int texture) {
        GlUtils.checkGlError("TextureComposite initFBO_S");
        glBindFramebuffer(GL_FRAMEBUFFER, framebuffer);
        glFramebufferTexture2D(GL_FRAMEBUFFER, GL_COLOR_ATTACHMENT0, GL_TEXTURE_2D, texture, 0);
    }

    /**
     * Rebinds the framebuffer, sets the viewport, clears colour and depth, and makes the program
     * current. The glUniform calls in the setters and draw methods apply to the current program,
     * so this must come before them. With blending on, the result is src + dst * (1 - srcAlpha).
     * Because the clear happens here, blending only mixes draws made between this call and
     * restoreState.
     */
    public void beginDraw(boolean enableBlend) {
        glBindFramebuffer(GL_FRAMEBUFFER, framebuffer);
        glViewport(0, 0, width, height);
        glClearColor(clearColor[0], clearColor[1], clearColor[2], clearColor[3]);
        glClear(GL_COLOR_BUFFER_BIT | GL_DEPTH_BUFFER_BIT);
        glUseProgram(shaderProgram);
        blendEnabled = enableBlend;
        if (blendEnabled) {
            glEnable(GL_BLEND);
            glBlendFunc(GL_ONE, GL_ONE_MINUS_SRC_ALPHA);
        }
    }

    /**
     * Does nothing; unbinding is done by restoreState.
     */
    public void drawEnd() {
    }

    /**
     * Returns to the default framebuffer. glBindTexture here clears only the unit that is active
     * at this point, which is the last one chosen by drawQuad or setTextureUniform. Textures on
     * other units stay bound.
     */
    public void restoreState() {
        glBindFramebuffer(GL_FRAMEBUFFER, 0);
        glBindRenderbuffer(GL_RENDERBUFFER, 0);
        glBindTexture(GL_TEXTURE_2D, 0);
        if (blendEnabled) {
            glDisable(GL_BLEND);
        }
        GlUtils.checkGlError("TextureComposite initFBO_E");
    }

    /**
     * Draws the input unchanged: the all-zero shaderType ends the chain at index 0 and alpha is 1.
     * Texture (0,0) maps to vertex (-1,-1), so the image fills the viewport with no flip.
     */
    public void drawDefault(int textureId) {
        glUniform1f(alphaLocation, 1.0f);
        int[] shaderType = new int[10];
        GLES20.glUniform1iv(shaderTypeLocation, 10, shaderType, 0);
        float[] texCoords = {
                0, 0,
                1, 0,
                0, 1,
                1, 1
        };
        float[] vertices = {
                -1, -1,
                1, -1,
                -1, 1,
                1, 1
        };
        drawQuad(texCoords, vertices, textureId);
    }

    /**
     * Uniforms the chosen steps read, such as filterTexture or filterIntensity, must be set
     * through the setters after beginDraw and before this call.
     */
    public void drawFilterChain(RenderLayer layer, int inputTexture) {
        glUniform1f(alphaLocation, layer.getAlpha());
        ArrayList<Integer> effectIds = layer.getEffectIds();
        int effectCount = effectIds.size();
        // The ids fill the front of a ten-int array and the rest stays 0, which stops the chain.
        // For example, ids [2, 3] upload {2, 3, 0, ...}, running baseFilter then skinWhiten. The
        // layer must carry at most ten ids. An empty list uploads all zeros, so only the layer's
        // alpha and geometry differ from drawDefault.
        if (effectCount > 0) {
            int[] shaderType = new int[10];
            for (int i = 0; i < effectCount; i ++) {
                shaderType[i] = effectIds.get(i);
            }
            GLES20.glUniform1iv(shaderTypeLocation, 10, shaderType, 0);
        } else {
            int[] shaderType = new int[10];
            GLES20.glUniform1iv(shaderTypeLocation, 10, shaderType, 0);
        }
        // Both arrays are drawn as a four-vertex triangle strip of x,y pairs, so each needs at
        // least eight floats.
        float[] texCoords = layer.getTexCoords();
        float[] vertices = layer.getVertices();
        drawQuad(texCoords, vertices, inputTexture);
    }

    /**
     * The input texture takes the unit after those claimed by setTextureUniform since the last
     * draw. For example, two texture setters use units 0 and 1, so the input goes to unit 2. The
     * counter then returns to -1, so without new setter calls the next input takes unit 0.
     */
    public void drawQuad(float[] textureCoords, float[] vertices, int inputTextureId) {
        FloatBuffer textureBuffer = GlMatrixUtils.toFloatBuffer(textureCoords);
        FloatBuffer vertexBuffer = GlMatrixUtils.toFloatBuffer(vertices);

        textureUnit ++;
        glActiveTexture(getTextureUnit(textureUnit));
        glBindTexture(GL_TEXTURE_2D, inputTextureId);
        glUniform1i(inputTextureLocation, textureUnit);

        // These are client-side arrays with stride 0 (tightly packed pairs). GL reads them during
        // glDrawArrays, so the buffers only need to live through this call.
        glVertexAttribPointer(positionLocation, 2, GL_FLOAT, false, 0, vertexBuffer);
        glEnableVertexAttribArray(positionLocation);
        glVertexAttribPointer(textureCoordLocation, 2, GL_FLOAT, false, 0, textureBuffer);
        glEnableVertexAttribArray(textureCoordLocation);
        // Four vertices as a strip form two triangles covering the quad.
        GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4);
        glDisableVertexAttribArray(positionLocation);
        glDisableVertexAttribArray(textureCoordLocation);

        textureUnit = -1;
    }

    /**
     * Needs the program current, which beginDraw ensures. A name the program lacks resolves to -1
     * and is ignored. Only found locations are cached, so a missing name is queried again on every
     * call.
     */
    public void setFloatUniform(String name, float i) {
        Integer location = uniformLocations.get(name);
        if (location == null) {
            location = glGetUniformLocation(shaderProgram, name);
        }
        if (location != -1) {
            uniformLocations.put(name, location);
            GLES20.glUniform1f(location, i);
        }
    }

    /**
     * Binds the texture to the next free unit and points the sampler at that unit. It must run
     * after beginDraw and before drawQuad in the same draw, since drawQuad resets the counter.
     */
    public void setTextureUniform(String name, int texture) {
        Integer location = uniformLocations.get(name);
        if (location == null) {
            location = glGetUniformLocation(shaderProgram, name);
        }
        if (location != -1) {
            uniformLocations.put(name, location);
            textureUnit ++;
            glActiveTexture(getTextureUnit(textureUnit));
            glBindTexture(GL_TEXTURE_2D, texture);
            glUniform1i(location, textureUnit);
        }
    }

    /**
     * Maps slots 0 to 9 to GL_TEXTURE0 to GL_TEXTURE9. Any other slot, including -1, gets
     * GL_TEXTURE10.
     */
    public static int getTextureUnit(int slot) {
        switch (slot) {
            case 0:
                return GLES20.GL_TEXTURE0;

            case 1:
                return GLES20.GL_TEXTURE1;

            case 2:
                return GLES20.GL_TEXTURE2;

            case 3:
                return GLES20.GL_TEXTURE3;

            case 4:
                return GLES20.GL_TEXTURE4;

            case 5:
                return GLES20.GL_TEXTURE5;

            case 6:
                return GLES20.GL_TEXTURE6;

            case 7:
                return GLES20.GL_TEXTURE7;

            case 8:
                return GLES20.GL_TEXTURE8;

            case 9:
                return GLES20.GL_TEXTURE9;

            default:
                return GLES20.GL_TEXTURE10;
        }
    }
}
