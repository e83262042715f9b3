/*
 * Derives a Css from an existing one by changing one color field, background, text or border,
 * chosen by args[0]. The remaining arguments pick the source: the field itself with a fallback to
 * the other color, another color field named by reference, an alpha percent, or a reference plus a
 * percent. Percents become two hex digits that withAlpha writes into #rrggbb or #aarrggbb strings.
 */
package com.youku.css.style;

import android.text.TextUtils;

import com.youku.css.dto.Border;
import com.youku.css.dto.Css;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class StyleApplier {
    private static final int REPLACE = 1;
    private static final int ALPHA = 3;

    /**
     * Type 0 or an empty key returns value itself; REPLACE starts from an empty Css so only the
     * chosen field is set, other types start from value.clone(). A numeric last argument switches
     * type to ALPHA, and more than three args leave only the starting copy.
     */
    public static Css applyStyle(final Css value, int type, String... args) {
        if (type == 0) return value;
        if (args == null || args.length <= 0 || TextUtils.isEmpty(args[0])) return value;
        Css updateCSS = new Css();
        if (type != REPLACE) {
            updateCSS = value.clone();
        }

        String colorValue = "";
        String key = args[0];
        // One arg copies the field, falling back to the other of color and backgroundColor when
        // empty; this matters mostly for REPLACE, whose result holds nothing else.
        if (args.length == 1) {
            switch (key) {
                case "backgroundColor":
                    if (!TextUtils.isEmpty(value.backgroundColor)) {
                        updateCSS.backgroundColor = value.backgroundColor;
                    } else if (!TextUtils.isEmpty(value.color)) {
                        updateCSS.backgroundColor = value.color;
                    }
                    break;
                case "color":
                    if (!TextUtils.isEmpty(value.color)) {
                        updateCSS.color = value.color;
                    } else if (!TextUtils.isEmpty(value.backgroundColor)) {
                        updateCSS.color = value.backgroundColor;
                    }
                    break;
                case "border.color":
                    if (value.border != null && !TextUtils.isEmpty(value.border.color)) {
                        // Assigns value's Border instance itself, unlike the alpha branch below,
                        // which clones it before changing its color.
                        updateCSS.border = value.border;
                    } else {
                        updateCSS.border = new Border();
                        if (!TextUtils.isEmpty(value.color)) {
                            updateCSS.border.color = value.color;
                        } else if (!TextUtils.isEmpty(value.backgroundColor)) {
                            updateCSS.border.color = value.backgroundColor;
                        }
                    }
                    break;
            }
        } else {
            // The last argument counts as an alpha percent when it is an optional sign followed by
            // digits.
            String colorAlpha = args[args.length - 1];
            Pattern pattern = Pattern.compile("^[-\\+]?[\\d]+$");
            Matcher isNum = pattern.matcher(colorAlpha);
            if (isNum.matches()) {
                // Integer math: 50 gives 127, hex 7f; 6 gives 15, hex f, padded to 0f. Only 0 to
                // 100 yield two digits; other values make withAlpha leave colors unchanged.
                colorValue = Integer.toHexString(Integer.parseInt(colorAlpha) * 255 / 100);
                if (colorValue.length() == 1) {
                    colorValue = "0" + colorValue;
                }
                type = ALPHA;
            }
            // With two args and a numeric second, the field gets its own color or fallback with
            // the new alpha, e.g. #ff0000 and 50 give #7fff0000. A caller-passed type 3 with a
            // non-numeric second arg also lands here with an empty alpha, so colors are copied as
            // is.
            if (args.length == 2) {
                if (type == ALPHA) {
                    switch (key) {
                        case "backgroundColor":
                            if (!TextUtils.isEmpty(value.backgroundColor)) {
                                updateCSS.backgroundColor = withAlpha(colorValue, value.backgroundColor);
                            } else if (!TextUtils.isEmpty(value.color)) {
                                updateCSS.backgroundColor = withAlpha(colorValue, value.color);
                            }
                            break;
                        case "color":
                            if (!TextUtils.isEmpty(value.color)) {
                                updateCSS.color = withAlpha(colorValue, value.color);
                            } else if (!TextUtils.isEmpty(value.backgroundColor)) {
                                updateCSS.color = withAlpha(colorValue, value.backgroundColor);
                            }
                            break;
                        case "border.color":
                            if (value.border != null && !TextUtils.isEmpty(value.border.color)) {
                                updateCSS.border = value.border.clone();
                                updateCSS.border.color = withAlpha(colorValue, updateCSS.border.color);
                            } else {
                                updateCSS.border = new Border();
                                if (!TextUtils.isEmpty(value.color)) {
                                    updateCSS.border.color = withAlpha(colorValue, value.color);
                                } else if (!TextUtils.isEmpty(value.backgroundColor)) {
                                    updateCSS.border.color = withAlpha(colorValue, value.backgroundColor);
                                }
                            }
                            break;
                    }
                } else {
                    // A non-numeric second argument names the field to copy from.
                    colorValue = args[1];
                    switch (key) {
                        case "backgroundColor":
                            updateCSS.backgroundColor = resolveColorRef(value, colorValue);
                            break;
                        case "color":
                            updateCSS.color = resolveColorRef(value, colorValue);
                            break;
                        case "border.color":
                            if (updateCSS.border == null) {
                                updateCSS.border = new Border();
                            }
                            updateCSS.border.color = resolveColorRef(value, colorValue);
                            break;
                    }
                }
            } else if (args.length == 3) {
                // Key, reference and alpha: border.color, color, 30 sets the border to the text
                // color with alpha 4c (30*255/100 = 76); a non-numeric third arg copies the
                // referenced color unchanged.
                String colorRef = args[1];
                switch (key) {
                    case "backgroundColor":
                        updateCSS.backgroundColor = withAlpha(colorValue, resolveColorRef(value, colorRef));
                        break;
                    case "color":
                        updateCSS.color = withAlpha(colorValue, resolveColorRef(value, colorRef));
                        break;
                    case "border.color":
                        if (updateCSS.border == null) {
                            updateCSS.border = new Border();
                        }
                        updateCSS.border.color = withAlpha(colorValue, resolveColorRef(value, colorRef));
                        break;
                }
            }
        }

        return updateCSS;
    }

    /**
     * Unknown paths, a null css or a missing border or gradient give an empty string.
     */
    private static String resolveColorRef(Css css, String ref) {
        if (css == null) return "";
        switch (ref) {
            case "backgroundColor":
                return css.backgroundColor;
            case "color":
                return css.color;
            case "border.color":
                return css.border != null ? css.border.color : "";
            case "gradient.startColor":
                return css.gradient != null ? css.gradient.startColor : "";
            case "gradient.endColor":
                return css.gradient != null ? css.gradient.endColor : "";
        }
        return "";
    }

    /**
     * Replaces the alpha of #aarrggbb or prefixes it to #rrggbb, judged only by length: alpha 80
     * turns #ff123456 and #123456 into #80123456. Any other alpha or color length returns value
     * unchanged.
     */
    public static String withAlpha(String alpha, String value) {
        if (TextUtils.isEmpty(alpha)) return value;
        if (TextUtils.isEmpty(value)) return value;
        if (alpha.length() == 2) {
            // 将#aarrggbb格式的透明度替换为alpha
            if (value.length() == 9) {
                return "#" + alpha + value.substring(3, 9);
            }
            // 将#rrggbb格式转为#aarrggbb
            if (value.length() == 7) {
                return "#" + alpha + value.substring(1, 7);
            }
        }
        return value;
    }

}
