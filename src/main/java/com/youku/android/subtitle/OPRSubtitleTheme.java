/*
 * Parses a subtitle style given as JSON in themeJson into values ready for drawing: text and
 * border color lists with their gradient directions, a shadow color, image paths and a font path.
 * Callers set themeJson, call parse, then read the public fields, and isValid tells whether any
 * color, image or font value was read. parse clears earlier results first and reads each key in
 * its own try, so a bad value skips only that key. List keys are read after the single-color keys
 * and replace them. The is* and hasShadow helpers interpret the parsed values for drawing.
 */
package com.youku.android.subtitle;

import android.graphics.Color;
import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.Keep;

import org.json.JSONArray;
import org.json.JSONObject;

@Keep
public class OPRSubtitleTheme {
    /**
     * Set by parse once any color, image or font key parses; direction keys alone leave it false.
     */
    public boolean isValid = false;

    public String themeJson;

    /**
     * Hex colors go through Color.parseColor, which needs a leading '#' and accepts #RRGGBB,
     * #AARRGGBB or a color name.
     */
    public static final String kTextColor = "fontColor";           // RRGGBB
    public static final String kTextColors = "fontColorList";      // RRGGBB
    public static final String kTextColorDirection = "fontColorDirection";
    public static final String kBorderLineColor = "borderColor";   // RRGGBB
    public static final String kBorderLineColors = "borderColorList";  // RRGGBB
    public static final String kBorderLineColorDirection = "borderColorDirection";
    public static final String kLeftImage = "leftImg";
    public static final String kRightImage = "rightImg";
    public static final String kMiddleImage = "middleImgList";
    public static final String kShadowColor = "lightingColor";
    public static final String kFont = "font";


    /**
     * Only vDirectionVertical changes drawing; any other direction, including
     * vDirectionHorizontal, null or empty, gives a left-to-right gradient.
     */
    public static final String vDirectionVertical = "upDown";
    public static final String vDirectionHorizontal = "leftRight";

    // 计算所得
    public int[] textColors;
    public String textColorDirection;
    public int[] borderColors;
    public String borderColorDirection;
    public int shadowColor;
    public String leftImagePath;
    public String rightImagePath;
    public String maskImagePath;
    public String [] centerImagePaths;
    public String fontPath;


    /**
     * Fills the fields with fixed image and font paths, a red-to-blue text gradient and a
     * yellow-to-red border gradient, both horizontal, and leaves themeJson, maskImagePath and
     * isValid as they were.
     */
    public void addTestData () {
        String resDir = "/data/data/com.youku.oprrender";
        String imageDir = resDir + "/files/image";
        String fontDir = resDir + "/files/font";
        String leftImage = imageDir +  "/moon_left.png";
        String rightImage = imageDir +  "/moon_right.png";
        String centerImage1 = imageDir +  "/heart_animation_1.png";
        String centerImage2 = imageDir +  "/mask_2.png";
        String fontImage = fontDir +  "/subtitle_theme_1.otf";
        leftImagePath = leftImage;
        rightImagePath = rightImage;
        centerImagePaths = new String[2];
        centerImagePaths[0] = centerImage1;
        centerImagePaths[1] = centerImage2;
        fontPath = fontImage;

        textColors = new int[2];
        textColors[0] = Color.RED;
        textColors[1] = Color.BLUE;
        textColorDirection = vDirectionHorizontal;

        borderColors = new int[2];
        borderColors[0] = Color.YELLOW;
        borderColors[1] = Color.RED;
        borderColorDirection = vDirectionHorizontal;

        shadowColor = 0;
    }

    /**
     * Clears the computed values but not themeJson or the two direction strings, so a direction
     * from an earlier parse stays when the new JSON omits that key.
     */
    void reset() {
        textColors = null;
        borderColors = null;
        shadowColor = 0;
        leftImagePath = null;
        rightImagePath = null;
        centerImagePaths = null;
        maskImagePath = null;
        fontPath = null;
        isValid = false;
    }

    public boolean isVerticalTextColor() {
        // True only for an exact, case-sensitive match with vDirectionVertical.
        if (textColorDirection != null
                && (textColorDirection instanceof String)
                && !TextUtils.isEmpty(textColorDirection)) {

            if (textColorDirection.equals(vDirectionVertical)) {
                return true;
            }
        }
        return  false;
    }

    public boolean isVerticalBorderColor() {
        if (borderColorDirection != null
                && (borderColorDirection instanceof String)
                && !TextUtils.isEmpty(borderColorDirection)) {

            if (borderColorDirection.equals(vDirectionVertical)) {
                return true;
            }
        }
        return  false;
    }

    public boolean hasShadow() {
        // A parsed color of 0, such as #00000000, counts as no shadow.
        if (shadowColor != 0) {
            return true;
        }
        return false;
    }

    public void parse() {
        try {
            // Reset runs first so that values from an earlier theme do not mix with this one's
            // colors, images or font.
            reset();
            // Malformed JSON throws here and lands in the outer catch, leaving everything reset
            // and isValid false.
            JSONObject jsonObject = new JSONObject(themeJson);

            try {
                if (jsonObject.has(kTextColorDirection)) {
                    Log.d("SUBTITLE_THEME", "kTextColorDirection " + jsonObject.getString(kTextColorDirection));
                    textColorDirection = jsonObject.getString(kTextColorDirection);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            try {
                if (jsonObject.has(kBorderLineColorDirection)) {
                    Log.d("SUBTITLE_THEME", "kBorderLineColorDirection " + jsonObject.getString(kBorderLineColorDirection));
                    borderColorDirection = jsonObject.getString(kBorderLineColorDirection);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            // text color
            try {
                // Single colors are read before the lists, so a non-empty fontColorList or
                // borderColorList read later replaces them.
                if (jsonObject.has(kTextColor)) {
                    textColors = new int[1];
                    // The array is allocated before parsing, so an unparsable value leaves a
                    // one-element array holding 0, and this block does not set isValid.
                    textColors[0] = Color.parseColor(jsonObject.getString(kTextColor));
                    isValid = true;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            // border color
            try {
                if (jsonObject.has(kBorderLineColor)) {
                    borderColors = new int[1];
                    borderColors[0] = Color.parseColor(jsonObject.getString(kBorderLineColor));
                    isValid = true;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            // lighting color
            try {
                if (jsonObject.has(kShadowColor)) {
                    shadowColor = Color.parseColor(jsonObject.getString(kShadowColor));
                    isValid = true;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }


            // border color list
            if (jsonObject.has(kBorderLineColors)) {
                try {
                    JSONArray jsonArray = jsonObject.getJSONArray(kBorderLineColors);
                    // An empty list is skipped and keeps any single border color. If an element
                    // fails, the new array keeps the colors before it and 0 after it:
                    // ["#FF0000","bad","#00FF00"] gives {0xFFFF0000, 0, 0}, and this block does
                    // not set isValid.
                    if (jsonArray.length() > 0) {
                        borderColors = new int[jsonArray.length()];
                        for (int i = 0; i < jsonArray.length(); ++i) {
                            borderColors[i] = Color.parseColor(jsonArray.getString(i));
                        }
                        isValid = true;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            // text color list
            if (jsonObject.has(kTextColors)) {
                try {
                    JSONArray jsonArray = jsonObject.getJSONArray(kTextColors);
                    // Same rules as the border list: an empty list keeps the single color, and a
                    // bad element leaves zeros from that index on.
                    if (jsonArray.length() > 0) {
                        textColors = new int[jsonArray.length()];
                        for (int i = 0; i < jsonArray.length(); ++i) {
                            textColors[i] = Color.parseColor(jsonArray.getString(i));
                        }
                        isValid = true;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            // middle image list
            if (jsonObject.has(kMiddleImage)) {
                try {
                    JSONArray jsonArray = jsonObject.getJSONArray(kMiddleImage);
                    if (jsonArray.length() > 0) {
                        // Entries are copied as given, with no check that the paths exist.
                        centerImagePaths = new String[jsonArray.length()];
                        for (int i = 0; i < jsonArray.length(); ++i) {
                            centerImagePaths[i] = jsonArray.getString(i);
                        }
                        isValid = true;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            try {
                if (jsonObject.has(kLeftImage)) {
                    // Left, right and font paths are also stored as given.
                    leftImagePath = jsonObject.getString(kLeftImage);
                    isValid = true;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            try {
                if (jsonObject.has(kRightImage)) {
                    rightImagePath = jsonObject.getString(kRightImage);
                    isValid = true;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            try {
                if (jsonObject.has(kFont)) {
                    fontPath = jsonObject.getString(kFont);
                    isValid = true;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
