/*
 * Entry points that apply color styles to views and pre-rendered items. A color string plus
 * attribute names is wrapped in a Css by buildCss, or a Css is taken from a map by key and passed
 * through StyleApplier with a numeric style mode. A view that implements ICssSetter then receives
 * the Css directly; other views are routed by type to BackgroundSetter, CssColorApplier or
 * ImageSetter. In applyCss and applyCssFromMap, missing input leads to resetCss2, which undoes
 * earlier changes. The tag helpers let setters save a view's first value once and later take it
 * back.
 */
package com.youku.css.setter;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.IdRes;

import com.youku.css.constraint.CssConst.CssAttrs;
import com.youku.css.dto.Border;
import com.youku.css.dto.Css;
import com.youku.css.lookup.CssLookup;
import com.youku.css.style.StyleApplier;
import com.youku.light.IPreRender;
import com.youku.light.image.PreRenderImage;
import com.youku.light.text.PreRenderText;

import java.util.Map;

public class CssSetter {

    /**
     * Puts the same color string into each listed attribute; unknown names, including the gradient
     * keys, are skipped and can leave an empty Css. With no attrs, "cardBgColor" becomes
     * backgroundColor and "titleColor" becomes color; null is returned only when both attrs and
     * colorNum are empty.
     */
    private static Css buildCss(String colorNum, String css, String[] attrs) {
        //if attrs is empty, then infer attrs from color_num automatically
        if (attrs == null || attrs.length == 0) {
            if (TextUtils.isEmpty(colorNum)) {
                return null;
            } else {
                String inferColor = colorNum.toLowerCase();
                if (inferColor.contains("bg") || inferColor.contains("background") || inferColor.contains("fill")) {
                    attrs = new String[]{CssAttrs.BG_COLOR};
                } else {
                    attrs = new String[]{CssAttrs.COLOR};
                }
            }
        }

        Css cssDTO = new Css();
        for (String attr : attrs) {
            switch (attr) {
                case CssAttrs.BG_COLOR:
                    cssDTO.backgroundColor = css;
                    break;
                case CssAttrs.BORDER_COLOR:
                    if (cssDTO.border == null) {
                        cssDTO.border = new Border();
                    }
                    cssDTO.border.color = css;
                    break;
                case CssAttrs.COLOR:
                    cssDTO.color = css;
                    break;
            }
        }
        return cssDTO;
    }

    /**
     * @param attrs may be "backgroundColor", "color", "border.color",
     *              if empty, the attribute is inferred from extraInfo
     */
    public static void applyCss(View view, String extraInfo, String css, String... attrs) {
        // buildCss infers attributes only locally, so attrs here may still be empty.
        Css cssDTO = buildCss(extraInfo, css, attrs);

        // A null Css means nothing to apply, so earlier styling is undone instead.
        if (null == cssDTO) {
            resetCss2(view, extraInfo);
            return;
        }
        if (view instanceof ICssSetter) {
            ((ICssSetter) view).setCss(extraInfo, cssDTO);
        } else if (1 == attrs.length) {
            // With exactly one attribute, only one target is styled: the background when the Css
            // has that background key set, otherwise the text or image color; attrs {"color"} on a
            // TextView never touches the background.
            if (BackgroundSetter.hasStyleFor(cssDTO, attrs[0])) {
                BackgroundSetter.applyBackground(view, cssDTO);
            } else if (TextView.class.isAssignableFrom(view.getClass())) {
                CssColorApplier.applyCss((TextView) view, cssDTO);
            } else if (ImageView.class.isAssignableFrom(view.getClass())) {
                ImageSetter.applyImageColor((ImageView) view, cssDTO);
            }
        } else {
            // With no attributes or several of them, the background is styled first and then the
            // text or image color; applyBackground sets nothing when the Css has no background
            // fields.
            BackgroundSetter.applyBackground(view, cssDTO);
            if (TextView.class.isAssignableFrom(view.getClass())) {
                CssColorApplier.applyCss((TextView) view, cssDTO);
            } else if (ImageView.class.isAssignableFrom(view.getClass())) {
                ImageSetter.applyImageColor((ImageView) view, cssDTO);
            }
        }
    }

    /**
     * Pre-rendered counterpart of applyCss: a null Css returns without any reset, and no
     * background is applied.
     */
    public static void applyPreRenderCss(IPreRender preRender, String extraInfo, String css, String... attrs) {
        Css cssDTO = buildCss(extraInfo, css, attrs);

        if (null == cssDTO) {
            return;
        }
        if (PreRenderText.class.isAssignableFrom(preRender.getClass())) {
            CssColorApplier.applyCss((PreRenderText) preRender, cssDTO);
        } else if (PreRenderImage.class.isAssignableFrom(preRender.getClass())) {
            ImageSetter.applyPreRenderImageColor((PreRenderImage) preRender, cssDTO);
        }
    }

    public static void applyCssAlpha(View view, String extraInfo, String color, int alpha, String... matchAttrs) {

        // Alpha is a percentage turned into a hex byte by integer division; 50 gives 127, which is
        // "7f", and 4 gives 10, which is "a" padded to "0a".
        String alphaString = Integer.toHexString(alpha * 255 / 100);
        if (alphaString.length() == 1) {
            alphaString = "0" + alphaString;
        }

        String newColor = StyleApplier.withAlpha(alphaString, color);

        applyCss(view, extraInfo, newColor, matchAttrs);
    }

    /**
     * @param view       the view to apply
     * @param extraInfo  passed to ICssSetter
     * @param css        the css to apply
     * @param style      style mode passed to StyleApplier.applyStyle
     * @param attributes attributes for the color to apply
     */
    private static void applyStyledCss(View view, String extraInfo, Css css, int style, String... attributes) {
        // The Css is reshaped by StyleApplier using style and attributes before routing; only mode
        // 1 with at least one attribute uses single-target routing, and every other mode styles
        // the background and then the foreground.
        if (css == null) {
            return;
        }
        if (view == null) {
            return;
        }
        css = StyleApplier.applyStyle(css, style, attributes);

        if (view instanceof ICssSetter) {
            ((ICssSetter) view).setCss(extraInfo, css);
        } else {
            if (1 == style && attributes != null && css != null && attributes.length > 0) {
                if (BackgroundSetter.hasStyleFor(css, attributes[0])) {
                    BackgroundSetter.applyBackground(view, css);
                } else if (TextView.class.isAssignableFrom(view.getClass())) {
                    CssColorApplier.applyCss((TextView) view, css);
                } else if (ImageView.class.isAssignableFrom(view.getClass())) {
                    ImageSetter.applyImageColor((ImageView) view, css);
                }
            } else {
                BackgroundSetter.applyBackground(view, css);
                if (TextView.class.isAssignableFrom(view.getClass())) {
                    CssColorApplier.applyCss((TextView) view, css);
                } else if (ImageView.class.isAssignableFrom(view.getClass())) {
                    ImageSetter.applyImageColor((ImageView) view, css);
                }
            }
        }
    }

    /**
     * Like applyStyledCss, but with no ICssSetter handling and no background: only the text or
     * image color is set.
     */
    private static void applyPreRenderStyle(IPreRender preRender, Css css, int style, String... attributes) {
        if (css == null) {
            return;
        }
        if (preRender == null) {
            return;
        }
        css = StyleApplier.applyStyle(css, style, attributes);

        if (PreRenderText.class.isAssignableFrom(preRender.getClass())) {
            CssColorApplier.applyCss((PreRenderText) preRender, css);
        } else if (PreRenderImage.class.isAssignableFrom(preRender.getClass())) {
            ImageSetter.applyPreRenderImageColor((PreRenderImage) preRender, css);
        }

    }

    /**
     * @param view,        the view to apply
     * @param cssMap,      the color map
     * @param extraInfo,   used to pick color in map
     */
    public static void applyCssFromMap(View view, String extraInfo, Map<String, Css> cssMap) {
        // Mode 0 with an empty attribute takes the full routing; a missing key or null map resets
        // the view.
        Css css = CssLookup.findCss(cssMap, extraInfo);
        if (css != null) {
            applyStyledCss(view, extraInfo, css, 0, "");
        } else {
            resetCss2(view, extraInfo);
        }
    }

    /**
     * @param view,        the view to apply
     * @param cssMap,      the color map
     * @param extraInfo,   used to pick color in map
     */
    public static void applyPreRenderFromMap(IPreRender view, String extraInfo, Map<String, Css> cssMap) {
        Css css = CssLookup.findCss(cssMap, extraInfo);
        if (css != null) {
            // A miss leaves the item unchanged, because this path has no reset.
            applyPreRenderStyle(view, css, 0, "");
        }
    }

    /**
     * Views that implement ICssSetter2 handle their own reset; others get their background fill,
     * text color or image filter restored.
     */
    public static void resetCss2(View view, String extraInfo) {
        if (view == null) {
            return;
        }
        if (view instanceof ICssSetter2) {
            ((ICssSetter2) view).resetCss(extraInfo);
        } else {
            BackgroundSetter.clearBackgroundTags(view);
            if (TextView.class.isAssignableFrom(view.getClass())) {
                CssColorApplier.resetColor((TextView) view);
            } else if (ImageView.class.isAssignableFrom(view.getClass())) {
                ImageSetter.clearImageColor((ImageView) view);
            }
        }
    }

    /**
     * Applies the css picked from the map with style mode 1.
     *
     * @param view , apply view
     * @param map  , color map
     * @param attr , color attributes
     */
    public static void applyCssFromMapMode1(View view, String extraInfo, Map<String, Css> map, String... attr) {
        // A single attr picks one target in mode 1; a missing key leaves the view unchanged,
        // unlike applyCssFromMap.
        Css css = CssLookup.findCss(map, extraInfo);
        if (css != null) {
            applyStyledCss(view, extraInfo, css, 1, attr);
        }
    }

    public static void applyCssFromMapMode2(View view, String extraInfo, Map<String, Css> map, String... attr) {
        Css css = CssLookup.findCss(map, extraInfo);
        if (css != null) {
            // Modes 2 and 3 both take the full routing in applyStyledCss, since only mode 1 is
            // single-target.
            applyStyledCss(view, extraInfo, css, 2, attr);
        }
    }

    public static void applyCssFromMapMode3(View view, String extraInfo, Map<String, Css> map, String... attr) {
        Css css = CssLookup.findCss(map, extraInfo);
        if (css != null) {
            applyStyledCss(view, extraInfo, css, 3, attr);
        }
    }

    /**
     * Stores only the first value, so it survives repeated applies; popTagInt reads it back and
     * clears it.
     */
    public static void setTagIfAbsent(View view, @IdRes int tagId, int value) {
        if (view != null) {
            if (view.getTag(tagId) == null) {
                view.setTag(tagId, value);
            }
        }
    }

    /**
     * Returns the stored int and clears the tag, or 0 for a null view or a missing or non-Integer
     * tag, so a stored 0 can't be told apart from none.
     */
    public static int popTagInt(View view, @IdRes int tagId) {
        if (view != null && view.getTag(tagId) instanceof Integer) {
            int value = (int) view.getTag(tagId);
            view.setTag(tagId, null);
            return value;
        }
        return 0;
    }

}
