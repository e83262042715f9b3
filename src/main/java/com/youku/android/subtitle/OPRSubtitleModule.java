/*
 * Connects a native subtitle engine to Android views. SetOPRSubtitle reads remote config,
 * initialises the native side once with a WeakReference to this module, and passes the params on;
 * most other setters forward to native only while mHasInited is true. The engine calls back
 * through the static PostOPRSubtitleEventFromNative, which queues messages on a main-looper
 * handler, so every view is built on the main thread. In SDK render mode the handler turns each
 * cue's lines into views inside the ConstraintLayout that GetSubtitleContainer returns. Layout and
 * the two DoLayout methods turn line margins into fractional rectangles, and
 * createTURLBackgroundImages adds themed image tiles around a line.
 */
package com.youku.android.subtitle;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;

import androidx.annotation.Keep;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.taobao.uikit.extend.feature.view.TUrlImageView;
import com.youku.android.barrage.utils.OPRBitmapUtils;
import com.youku.android.subtitle.style.SubtitlePadding;
import com.youku.android.subtitle.style.SubtitleRect;
import com.youku.android.subtitle.style.SubtitleStyle;
import com.youku.android.subtitle.view.OPRSubtitleView;
import com.youku.android.utils.ApsConfigUtils;
import com.youku.android.utils.OPRSoLoader;
import com.youku.android.utils.OPRUtils;
import com.youku.android.utils.OprLogUtils;
import com.youku.android.utils.SubtitleFontUtils;

import dalvik.system.BaseDexClassLoader;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Stack;

@Keep
public class OPRSubtitleModule extends AbsOPRSubtitle {

    private static final String TAG = "OPR_v3_SubtitleModule";
    /**
     * Base name of the engine library. GetDefaultLibV1 passes it to findLibrary, and
     * GetDefaultLibV2 builds "lib" + name + ".so" from it.
     */
    private String auroraSoName = "aurora";

    /**
     * Code passed to OnSubtitleError when SetOPRSubtitle rejects its input: library not loaded,
     * null params, empty URL, missing context in SDK mode, or a malformed render id in other
     * modes.
     */
    private static final int OPR_SUBTITLE_INVALID_PARAMS = 2451;
    private static final int OPR_SUBTITLE_FONT_NOT_READY = 2452;

    private OPRSubtitleCallback mCallback = null;
    private SubtitleEventHandler mEventHandler = null;
    /**
     * The handler drops every message while this is zero, and DestroyOPRSubtitle sets it back to
     * zero. Events already queued when the module is destroyed are therefore discarded instead of
     * touching views.
     */
    private long mNativeContext = 0;
    /**
     * Exists only in SDK render mode. SetOPRSubtitle creates it with id 100, and every child
     * view's constraints point at that id. Other modes clear it and set it to null.
     */
    private ConstraintLayout mNewSubtitleContainer = null;
    private OPRSubtitleParams mOPRSubtitleParams = null;
    private OPRSubtitleTheme mSubtitleTheme = null;
    private Context mContext = null;
    /**
     * Holds the URL most recently passed to SetOPRSubtitle or SwitchOPRSubtitle. It is used in
     * error details, and SetOPRSubtitle compares against it to detect a repeat call with the same
     * URL.
     */
    private String mCurUrl = null;
    /**
     * True from InitOPRSubtitleModule until StopOPRSubtitle or DestroyOPRSubtitle. Setters that
     * reach native code check it first, so calls made before setup are ignored and return 0.
     */
    private boolean mHasInited = false;
    /**
     * Set only after NativeSetOPRSubtitle succeeds, and cleared by stop or destroy. Together with
     * mCurUrl it decides whether a new SetOPRSubtitle must stop the running session first.
     */
    private boolean mHasSetSubtitle = false;
    /**
     * Turned on from remote config during init. When it is on and the standard font is ready, that
     * font's path replaces params.mFontPath before the params go to native code.
     */
    private boolean mEnableStandardFont = false;
    /**
     * Read from remote config on each SetOPRSubtitle. In SDK mode it decides whether themed
     * background image tiles are added around a line laid out without style parsing.
     */
    private boolean mThemeEnableImage = true;

    /**
     * These four values apply to the styled SDK path only. They come from remote config on each
     * SetOPRSubtitle and control the box behind each line: whether it exists, the pixel border
     * added on every side, and whether it has rounded corners with a radius in dp.
     */
    private boolean mSystemRenderEnableBg = true;
    private int mSystemRenderBorderWidth = 30;
    private boolean mSystemRenderEnableRoundCorner = true;
    private int mSystemRenderCornerRadius = 10;
    /**
     * Holds the ARGB colour exactly as given to SetBackgroundColor. In SDK mode a line whose
     * outlineColor is -1 uses this colour as its background.
     */
    private int mCurBackgroundColor;
    static {
        OPRSoLoader.loadSo(true);
    }

    @Override
    public void SetOPRSubtitleCallback(OPRSubtitleCallback callback) {
        Log.d(TAG, "SetOPRSubtitleCallback callback: " + callback);
        mCallback = callback;
    }

    /**
     * Runs on the main looper and routes engine events by message code. Its four int fields carry
     * the previous line's wrap count, height, spacing and bottom margin between lines of one cue;
     * handleRenderSubtitles resets them at the start of every cue.
     */
    private class SubtitleEventHandler extends Handler {
        OPRSubtitleModule module = null;
        private int multiLineRatio = 1;
        private int mLastHeight = 0;
        private int lastHPadding = 0;
        private int lastMarginB = 0;
        public SubtitleEventHandler(OPRSubtitleModule subtitle, Looper looper) {
            super(looper);
            module = subtitle;
        }

        @Override
        public void handleMessage(Message msg) {
            // All events are dropped once the module reference, the native context or the callback
            // is gone, so nothing is delivered after DestroyOPRSubtitle.
            if (module == null || module.mNativeContext == 0 || mCallback == null) {
                Log.d(TAG, "OPRSubtitle went away with unhandled events, mCallback: " + String.valueOf(mCallback));
                return;
            }

            switch (msg.what) {
                // Engine error: arg1 is the error code, and the current URL is passed along as
                // detail text.
                case 950:
                    String detail = "URL=" + mCurUrl;
                    Log.e(TAG, "[opr_subtitle_info]OPR_SUBTITLE_EVENT: " + msg.arg1 + ", detail: " + detail);
                    OprLogUtils.TLogPrint(TAG, "[opr_subtitle_info]OPR_SUBTITLE_EVENT: " + msg.arg1 + ", detail: " + detail);
                    if (mCallback != null){
                        mCallback.OnSubtitleError(msg.arg1, detail);
                    }
                    break;
                // 1001 carries an OPRSubtitleData cue to draw. The 61xx codes carry string maps
                // from the engine and are turned into OnSubtitleMessage calls of type 1. Unknown
                // codes are ignored.
                case 1001:
                    handleRenderSubtitles(msg);
                    break;
                case 6102:
                    handleWordShow(msg);
                    break;
                case 6106:
                    handleWordDismiss(msg);
                    break;
                case 6103:
                    handleBypassParsed(msg);
                    break;
                case 6104:
                    handleWordClick(msg);
                    break;
                default:
                    break;
            }
        }

        /**
         * Returns early if no params have been set yet. The payload is read as a map with
         * "wordCardId" and "highlightWord"; missing keys or any non-HashMap payload give empty
         * strings. The callback then receives a map tagged with source "shaoEr" and the action
         * "highlightWordShow".
         */
        private void handleWordShow(Message msg) {
            try {
                if (mOPRSubtitleParams == null) {
                    Log.e(TAG, "mOPRSubtitleParams is null, just return");
                    return;
                }
                if (mCallback != null) {
                    String wordCardId = "";
                    String highlightWord = "";

                    // This cast cannot check generic types. Only the instanceof HashMap test below
                    // decides whether the payload is read, so other Map classes are ignored.
                    Map<String, String> parcel = (Map<String, String>) msg.obj;
                    if (parcel != null && parcel instanceof HashMap) {
                        String objwordCardId = parcel.get("wordCardId");
                        String objhighlightWord = parcel.get("highlightWord");

                        if (objwordCardId != null && objwordCardId instanceof String) {
                            wordCardId = objwordCardId;
                        }

                        if (objhighlightWord != null && objhighlightWord instanceof String) {
                            highlightWord = objhighlightWord;
                        }
                    }

                    HashMap<String, Object> info = new HashMap<>();
                    info.put("source", "shaoEr");
                    info.put("action", "highlightWordShow");
                    info.put("wordCardId", wordCardId);
                    info.put("highlightWord", highlightWord);

                    Log.e(TAG, "handleSubtitleBYPASS_WORD_SHOW" + " wordCardId: " + wordCardId + ", highlightWord: " + highlightWord);

                    mCallback.OnSubtitleMessage(1, info);
                }
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }

        /**
         * Same extraction as handleWordShow, but the map sent to the callback carries the action
         * "highlightWordWillDismiss".
         */
        private void handleWordDismiss(Message msg) {
            try {
                if (mOPRSubtitleParams == null) {
                    Log.e(TAG, "mOPRSubtitleParams is null, just return");
                    return;
                }
                if (mCallback != null) {
                    String wordCardId = "";
                    String highlightWord = "";

                    Map<String, String> parcel = (Map<String, String>) msg.obj;
                    if (parcel != null && parcel instanceof HashMap) {
                        String objwordCardId = parcel.get("wordCardId");
                        String objhighlightWord = parcel.get("highlightWord");

                        if (objwordCardId != null && objwordCardId instanceof String) {
                            wordCardId = objwordCardId;
                        }

                        if (objhighlightWord != null && objhighlightWord instanceof String) {
                            highlightWord = objhighlightWord;
                        }
                    }


                    HashMap<String, Object> info = new HashMap<>();
                    info.put("source", "shaoEr");
                    info.put("action", "highlightWordWillDismiss");
                    info.put("wordCardId", wordCardId);
                    info.put("highlightWord", highlightWord);

                    Log.e(TAG, "handleSubtitleBYPASS_WORD_DISMISS" + " wordCardId: " + wordCardId + ", highlightWord: " + highlightWord);

                    mCallback.OnSubtitleMessage(1, info);
                }
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }

        /**
         * Reads only the "bypassJson" key, defaulting to an empty string, and forwards it under
         * the action "bypassDataParseDone".
         */
        private void handleBypassParsed(Message msg) {
            try {
                if (mOPRSubtitleParams == null) {
                    Log.e(TAG, "mOPRSubtitleParams is null, just return");
                    return;
                }
                if (mCallback != null) {
                    HashMap<String, String> parcel = (HashMap<String, String>) msg.obj;
                    String bypassJson = "";
                    if (parcel != null && parcel instanceof HashMap) {
                        String objBypassJson = parcel.get("bypassJson");
                        if (objBypassJson != null && objBypassJson instanceof String) {
                            bypassJson = objBypassJson;
                        }
                    }

                    HashMap<String, Object> info = new HashMap<>();
                    info.put("source", "shaoEr");
                    info.put("action", "bypassDataParseDone");
                    info.put("bypassJson", bypassJson);

                    Log.e(TAG, "handleSubtitlePARSSED_BYPASS_INFO");

                    mCallback.OnSubtitleMessage(1, info);
                }
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }

        /**
         * Same extraction as handleWordShow, but the map sent to the callback carries the action
         * "clickedHighlightWord".
         */
        private void handleWordClick(Message msg) {
            try {
                if (mOPRSubtitleParams == null) {
                    Log.e(TAG, "mOPRSubtitleParams is null, just return");
                    return;
                }
                if (mCallback != null) {
                    String wordCardId = "";
                    String highlightWord = "";

                    Map<String, String> parcel = (Map<String, String>) msg.obj;
                    if (parcel != null && parcel instanceof HashMap) {
                        String objwordCardId = parcel.get("wordCardId");
                        String objhighlightWord = parcel.get("highlightWord");

                        if (objwordCardId != null && objwordCardId instanceof String) {
                            wordCardId = objwordCardId;
                        }

                        if (objhighlightWord != null && objhighlightWord instanceof String) {
                            highlightWord = objhighlightWord;
                        }
                    }


                    HashMap<String, Object> info = new HashMap<>();
                    info.put("source", "shaoEr");
                    info.put("action", "clickedHighlightWord");
                    info.put("wordCardId", wordCardId);
                    info.put("highlightWord", highlightWord);

                    Log.e(TAG, "handleSubtitleCLICK_RESULT" + " wordCardId: " + wordCardId + ", highlightWord: " + highlightWord);

                    mCallback.OnSubtitleMessage(1, info);
                }
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }

        /**
         * Rebuilds all children of the container for one cue. Each line gets a text view, plus a
         * shadow copy when the theme asks for one. Lines are then positioned either by a fixed
         * bottom-up stacking rule (no style parsing) or by Layout() fractions inside a padded
         * background box (style parsing or V4 style). Any Throwable is caught, so a bad cue leaves
         * the container in whatever state it reached.
         */
        private void handleRenderSubtitles(Message msg) {
            try {
                if (mOPRSubtitleParams == null) {
                    Log.e(TAG, "mOPRSubtitleParams is null, just return");
                    return;
                }
                OPRSubtitleData pSubtitleData = (OPRSubtitleData) msg.obj;
                // RENDER_OPR draws inside the native engine, so a render message in that mode is
                // only logged.
                if (mOPRSubtitleParams.mRenderType == OPRSubtitleParams.OPR_SUBTITLE_RENDER_TYPE.RENDER_OPR.ordinal()) {
                    Log.e(TAG, "mRenderType is RENDER_OPR, should not be here");
                } else if (mOPRSubtitleParams.mRenderType == OPRSubtitleParams.OPR_SUBTITLE_RENDER_TYPE.RENDER_SDK.ordinal()) {
                    // The container is cleared before the line-count check, so an empty or null
                    // cue removes the previous cue from the screen.
                    mNewSubtitleContainer.removeAllViews();
                    if (pSubtitleData != null && pSubtitleData.numLines > 0) {
                        // mVPosMap lets lines with the same alignment stack inside one cue.
                        // Zeroing it here makes every cue start from its base margin again.
                        for (int i = 0; i < mVPosMap.length; i++) {
                            mVPosMap[i] = 0.0f;
                        }
                        multiLineRatio = 1;
                        mLastHeight = 0;
                        lastHPadding = 0;
                        lastMarginB = 0;

                        // Views are pushed in build order and popped at the end, so they are added
                        // in reverse. Within a line the text is pushed first and therefore added
                        // last, which draws it above its shadow and background views.
                        Stack<View> children = new Stack<>();
                        for (int i = pSubtitleData.numLines - 1; i >= 0; i--) {
                            if (pSubtitleData.lines[i] != null) {
                                // Per-line size and colour count only when style parsing or V4
                                // style is on and the value is set (positive size, non-zero
                                // colour). Otherwise the global font size and white are used.
                                // startColor is compared against zero, so opaque colours with the
                                // top bit set are kept.
                                int fontsize = (pSubtitleData.lines[i].fontSize > 0 && (mOPRSubtitleParams.mbParseTextStyle || mOPRSubtitleParams.mbApplyV4Style)) ? pSubtitleData.lines[i].fontSize : mOPRSubtitleParams.mFontSize;
                                int fontColor = (pSubtitleData.lines[i].startColor != 0 && (mOPRSubtitleParams.mbParseTextStyle || mOPRSubtitleParams.mbApplyV4Style)) ? pSubtitleData.lines[i].startColor : Color.WHITE;

                                String txt = pSubtitleData.lines[i].text;
                                OPRSubtitleView tvSubtitleContent = new OPRSubtitleView(mContext);
                                tvSubtitleContent.setText(txt);
                                // The line's own font file is applied first, and the theme font,
                                // if set, is applied after it and overrides it. Failures to load a
                                // font are swallowed, and the view keeps its previous typeface.
                                if (!TextUtils.isEmpty(pSubtitleData.lines[i].font)) {
                                    try {
                                        tvSubtitleContent.setTypeface(Typeface.createFromFile(pSubtitleData.lines[i].font));
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }

                                if (mSubtitleTheme != null && mSubtitleTheme.fontPath != null && !TextUtils.isEmpty(mSubtitleTheme.fontPath)) {
                                    try {
                                        Log.d(TAG, "OPRSubtitleModule font: " + mSubtitleTheme.fontPath);
                                        tvSubtitleContent.setTypeface(Typeface.createFromFile(mSubtitleTheme.fontPath));
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }

                                tvSubtitleContent.setTextColor(fontColor);
                                if (fontsize > 0) {
                                    tvSubtitleContent.setTextSize(fontsize);
                                }

                                // Measures the text's pixel bounds with the paint after the size
                                // and typeface are set. Both layout paths size and place the line
                                // from these bounds.
                                Rect bounds = new Rect();
                                TextPaint paint = tvSubtitleContent.getPaint();
                                paint.getTextBounds(txt, 0, txt.length(), bounds);
                                children.push(tvSubtitleContent);

                                OPRSubtitleView tvSubtitleContentForShadow = null;
                                // The shadow copy takes the theme, text, typeface and size of the
                                // main view. It is pushed after the text, so it is added before it
                                // and drawn behind it.
                                if (mSubtitleTheme != null && mSubtitleTheme.hasShadow()) {
                                    tvSubtitleContentForShadow = new OPRSubtitleView(mContext, true);
                                    tvSubtitleContentForShadow.setTheme(mSubtitleTheme);
                                    tvSubtitleContentForShadow.setText(txt);
                                    tvSubtitleContentForShadow.setTypeface(tvSubtitleContent.getTypeface());
                                    tvSubtitleContentForShadow.setTextSize(tvSubtitleContent.getTextSize());
                                    children.push(tvSubtitleContentForShadow);
                                }

                                // The theme is applied only when it parsed as valid, and only
                                // after the shadow view has copied its settings from this view.
                                if (mSubtitleTheme != null && mSubtitleTheme.isValid) {
                                    tvSubtitleContent.setTheme(mSubtitleTheme);
                                }

                                // Fixed layout path, used when neither style parsing nor V4 style
                                // is on. Padding is 14 dp, or 2 dp for fonts of size 25 or less;
                                // that small-font case also overwrites the shared mMarginV with 3.
                                if (!mOPRSubtitleParams.mbParseTextStyle && !mOPRSubtitleParams.mbApplyV4Style) {
                                    int padding = 14;
                                    if (fontsize <= 25) {
                                        padding = 2;
                                        mOPRSubtitleParams.mMarginV = 3;
                                    }

                                    // Converts dp to pixels. For example, 14 dp at a display
                                    // density of 3.0 gives 42 px.
                                    int lPadding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, padding, mContext.getResources().getDisplayMetrics());
                                    // If the container has no usable width yet (for example 0
                                    // before the first layout pass), wrapping uses a fallback of
                                    // 600 minus twice the padding. With 42 px padding that is 516
                                    // px.
                                    int maxWidth = mNewSubtitleContainer.getWidth() > 2 * lPadding ? mNewSubtitleContainer.getWidth() : 600 - 2 * lPadding;
                                    if (i == 0) {
                                        Log.d(TAG, "mNewSubtitleContainer width: " + mNewSubtitleContainer.getWidth()+ ", font size: " + fontsize + ", bounds: " + bounds.width() + " x "  + bounds.height()+ ", padding: " + padding + ", lPadding: " + lPadding);
                                        StaticLayout staticLayout = new StaticLayout(txt, paint, maxWidth, Layout.Alignment.ALIGN_NORMAL, 1.0f, 0.0f, false);
                                        int firstLineRatio = staticLayout.getLineCount();

                                        int bMargin = lastMarginB + (mLastHeight + lastHPadding) * (multiLineRatio - 1) + bounds.height() + (bounds.height() / 6);
                                        Log.d(TAG, "height: " + bounds.height() + ", lPadding: " + lPadding + ", firstLineRatio: " + firstLineRatio + ", mMultiLineRatio: " + multiLineRatio + ", mLastMarginB: " + lastMarginB + ", mLastHeight: " + mLastHeight + ", mLastHPadding: " + lastHPadding + ", bMargin: " + bMargin + ", text: " + txt);
                                        ConstraintLayout.LayoutParams newTvSubtitleContentLp = new ConstraintLayout.LayoutParams(ConstraintLayout.LayoutParams.WRAP_CONTENT, ConstraintLayout.LayoutParams.WRAP_CONTENT);
                                        newTvSubtitleContentLp.leftToLeft = mNewSubtitleContainer.getId();
                                        newTvSubtitleContentLp.rightToRight = mNewSubtitleContainer.getId();
                                        newTvSubtitleContentLp.bottomToBottom = mNewSubtitleContainer.getId();
                                        newTvSubtitleContentLp.bottomMargin = bMargin;
                                        tvSubtitleContent.setLayoutParams(newTvSubtitleContentLp);
                                        // Ids 1..numLines let createTURLBackgroundImages constrain
                                        // the image tiles and spacers to this text view.
                                        tvSubtitleContent.setId(i + 1);
                                        if (tvSubtitleContentForShadow != null) {
                                            tvSubtitleContentForShadow.setLayoutParams(newTvSubtitleContentLp);
                                        }
                                        // Tiles are pushed after the text and shadow, so they are
                                        // added first and drawn beneath them.
                                        if (module != null && module.mThemeEnableImage) {
                                            try {
                                                List<View> newViews = createTURLBackgroundImages(tvSubtitleContent, bMargin, bounds);
                                                if (newViews != null && !newViews.isEmpty()) {
                                                    for (View newView : newViews) {
                                                        children.push(newView);
                                                    }
                                                }
                                            } catch (Exception e) {
                                                e.printStackTrace();
                                            }
                                        }
                                    } else {
                                        StaticLayout staticLayout = new StaticLayout(txt, paint, maxWidth, Layout.Alignment.ALIGN_NORMAL, 1.0f, 0.0f, false);
                                        multiLineRatio = staticLayout.getLineCount();
                                        mLastHeight = bounds.height();
                                        lastHPadding = bounds.height() / 6;
                                        lastMarginB = mOPRSubtitleParams.mMarginV + (pSubtitleData.numLines - i - 1) * (mLastHeight + lastHPadding);
                                        ConstraintLayout.LayoutParams newTvSubtitleContentLp = new ConstraintLayout.LayoutParams(ConstraintLayout.LayoutParams.WRAP_CONTENT, ConstraintLayout.LayoutParams.WRAP_CONTENT);
                                        newTvSubtitleContentLp.leftToLeft = mNewSubtitleContainer.getId();
                                        newTvSubtitleContentLp.rightToRight = mNewSubtitleContainer.getId();
                                        newTvSubtitleContentLp.bottomToBottom = mNewSubtitleContainer.getId();
                                        newTvSubtitleContentLp.bottomMargin = lastMarginB;
                                        tvSubtitleContent.setLayoutParams(newTvSubtitleContentLp);
                                        tvSubtitleContent.setId(i + 1);
                                        if (tvSubtitleContentForShadow != null) {
                                            tvSubtitleContentForShadow.setLayoutParams(newTvSubtitleContentLp);
                                        }
                                        if (module != null && module.mThemeEnableImage) {
                                            try {
                                                List<View> newViews = createTURLBackgroundImages(tvSubtitleContent, lastMarginB, bounds);
                                                if (newViews != null && !newViews.isEmpty()) {
                                                    for (View newView : newViews) {
                                                        children.push(newView);
                                                    }
                                                }
                                            } catch (Exception e) {
                                                e.printStackTrace();
                                            }
                                        }
                                    }
                                } else {
                                    // 8 dp of extra height, scaled by container height / 1080. The
                                    // product is truncated to whole pixels after the multiply.
                                    int scaleVHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 8, mContext.getResources().getDisplayMetrics());
                                    scaleVHeight = (int) (scaleVHeight * ((float) mNewSubtitleContainer.getHeight() / 1080));
                                    int containerWidth = bounds.width();
                                    // Example: 8 dp at density 3.0 is 24 px; in a 540 px high
                                    // container it scales to 12 px, so a 40 px text gets a render
                                    // height of 52 px.
                                    int containerHeight = bounds.height() + scaleVHeight;

                                    // Copies the line's alignment and margins, which are in the
                                    // line's playRes units, so Layout can place it with the same
                                    // rules the native renderer uses.
                                    SubtitleStyle style = new SubtitleStyle();
                                    style.alignment = pSubtitleData.lines[i].alignment;
                                    style.marginL = pSubtitleData.lines[i].marginL;
                                    style.marginR = pSubtitleData.lines[i].marginR;
                                    style.marginV = pSubtitleData.lines[i].marginV;
                                    // Returns the line's rectangle as fractions (0..1) of the
                                    // container. Only padding.b is used below, to place the
                                    // background box in the styled path.
                                    SubtitlePadding padding = Layout(containerWidth, containerHeight, style, pSubtitleData.lines[i].bCustom, pSubtitleData.lines[i].bFixPos,
                                            pSubtitleData.lines[i].playResX, pSubtitleData.lines[i].playResY, mNewSubtitleContainer.getWidth(), mNewSubtitleContainer.getHeight());

                                    int lastMargin = lastMarginB;
                                    int lastH = mLastHeight;
                                    int lastHP = lastHPadding;
                                    int multiLineRatioTemp = multiLineRatio;
                                    ConstraintLayout tvBackgroundContentLp = null;
                                    GradientDrawable cornerBackground = null;
                                    // The box is a ConstraintLayout pushed after the text, so it
                                    // is added first and drawn behind it. The text and its shadow
                                    // are then constrained to the box's top and bottom, which
                                    // centres them vertically inside it.
                                    if (mSystemRenderEnableBg) {
                                        tvBackgroundContentLp = new ConstraintLayout(mContext);
                                        if (mSystemRenderEnableRoundCorner) {
                                            cornerBackground = new GradientDrawable();
                                            cornerBackground.setShape(GradientDrawable.RECTANGLE);
                                            cornerBackground.setCornerRadius(OPRBitmapUtils.dp2pxConvertInt(OPRUtils.getContext(), mSystemRenderCornerRadius));
                                            tvBackgroundContentLp.setBackground(cornerBackground);
                                        }
                                        children.push(tvBackgroundContentLp);

                                        // Converts the fractional bottom edge into a pixel margin
                                        // and moves the box down by the border width. Example: b =
                                        // 0.9306 in a 1080 px container gives 74 px below the text
                                        // bottom; minus a 30 px border, the box sits 44 px from
                                        // the bottom.
                                        int bMargin = (int) ((1.0 - padding.b) * mNewSubtitleContainer.getHeight()) - mSystemRenderBorderWidth;
                                        // The box is the measured text size plus the border on
                                        // each side. For example, 300×40 text with a 30 px border
                                        // gives a 360×100 box.
                                        int bgWidth = bounds.width() + 2 * mSystemRenderBorderWidth;
                                        int bgHeight = bounds.height() + 2 * mSystemRenderBorderWidth;
                                        {
                                            ConstraintLayout.LayoutParams lp = new ConstraintLayout.LayoutParams(bgWidth, bgHeight);
                                            lp.leftToLeft = mNewSubtitleContainer.getId();
                                            lp.rightToRight = mNewSubtitleContainer.getId();
                                            lp.bottomToBottom = mNewSubtitleContainer.getId();
                                            lp.bottomMargin = bMargin;
                                            // Ids start at 10000 so they do not clash with the
                                            // 1..numLines ids used by the fixed layout path or
                                            // with the container's id 100.
                                            tvBackgroundContentLp.setId(i + 10_000);
                                            tvBackgroundContentLp.setLayoutParams(lp);
                                        }

                                        ConstraintLayout.LayoutParams newTvSubtitleContentLp = new ConstraintLayout.LayoutParams(ConstraintLayout.LayoutParams.WRAP_CONTENT, ConstraintLayout.LayoutParams.WRAP_CONTENT);
                                        // leftToLeft
                                        newTvSubtitleContentLp.leftToLeft = mNewSubtitleContainer.getId();
                                        // rightToRight
                                        newTvSubtitleContentLp.rightToRight = mNewSubtitleContainer.getId();
                                        // topToTop
                                        newTvSubtitleContentLp.topToTop = tvBackgroundContentLp.getId();
                                        newTvSubtitleContentLp.bottomToBottom = tvBackgroundContentLp.getId();
                                        newTvSubtitleContentLp.bottomMargin = 0;
                                        tvSubtitleContent.setLayoutParams(newTvSubtitleContentLp);

                                        if (tvSubtitleContentForShadow != null) {
                                            tvSubtitleContentForShadow.setLayoutParams(newTvSubtitleContentLp);
                                        }
                                    } else {
                                        // Without a background box, the line is pinned to the
                                        // container bottom using the line's raw marginV as a pixel
                                        // margin, not the Layout() result.
                                        ConstraintLayout.LayoutParams newTvSubtitleContentLp = new ConstraintLayout.LayoutParams(ConstraintLayout.LayoutParams.WRAP_CONTENT, ConstraintLayout.LayoutParams.WRAP_CONTENT);
                                        // leftToLeft
                                        newTvSubtitleContentLp.leftToLeft = mNewSubtitleContainer.getId();
                                        // rightToRight
                                        newTvSubtitleContentLp.rightToRight = mNewSubtitleContainer.getId();
                                        newTvSubtitleContentLp.bottomToBottom = mNewSubtitleContainer.getId();
                                        newTvSubtitleContentLp.bottomMargin = pSubtitleData.lines[i].marginV;
                                        tvSubtitleContent.setLayoutParams(newTvSubtitleContentLp);
                                        if (tvSubtitleContentForShadow != null) {
                                            tvSubtitleContentForShadow.setLayoutParams(newTvSubtitleContentLp);
                                        }
                                    }
                                    Log.d(TAG, "OPRSubtitleModule: " + containerWidth + ", " + containerHeight + ", " + pSubtitleData.lines[i].bCustom + ", " + pSubtitleData.lines[i].bFixPos + ", " + pSubtitleData.lines[i].playResX + ", " + pSubtitleData.lines[i].playResY + ", " + style.alignment + ", " + style.marginV + ", " + "rect, l: " + padding.l + ", t: " + padding.t + ", r: " + padding.r + ", b: " + padding.b + ", mNewSubtitleContainer.getWidth(): " + mNewSubtitleContainer.getWidth() + ", mNewSubtitleContainer.getHeight(): " + mNewSubtitleContainer.getHeight() + ", outlineColor: " + Integer.toHexString(pSubtitleData.lines[i].outlineColor) + ", text: " + pSubtitleData.lines[i].text);

                                    // Lines without an outline get a transparent text background;
                                    // only lines with an outline get a coloured one.
                                    if (!pSubtitleData.lines[i].shouldHasOutline) {
                                        int bgColor = Color.TRANSPARENT;
                                        tvSubtitleContent.setBackgroundColor(bgColor);
                                    } else {
                                        // outlineColor is RGBA with transparency in its low byte,
                                        // the same layout SetBackgroundColor sends to native code.
                                        // Example: 0x0000007F has transparency 127, so alpha is
                                        // 128 and the line colour becomes ARGB 0x80000000.
                                        int alpha = 255 - (pSubtitleData.lines[i].outlineColor & 255);

                                        int bgColor = mCurBackgroundColor;
                                        // -1 means no colour of its own for this line, and the
                                        // colour last given to SetBackgroundColor is used instead.
                                        if (pSubtitleData.lines[i].outlineColor != -1) {
                                            bgColor = (alpha << 24) + ((pSubtitleData.lines[i].outlineColor & (0xFFFFFF00)) >>> 8);
                                        }
                                        // When a box exists it carries the colour, and the text
                                        // stays transparent. With rounded corners the colour goes
                                        // into the GradientDrawable so the corners are kept.
                                        if (tvBackgroundContentLp != null) {
                                            tvSubtitleContent.setBackgroundColor(Color.TRANSPARENT);
                                            if (cornerBackground != null) {
                                                cornerBackground.setColor(bgColor);
                                                tvBackgroundContentLp.setBackgroundColor(Color.TRANSPARENT);
                                                tvBackgroundContentLp.setBackground(cornerBackground);
                                            } else {
                                                tvBackgroundContentLp.setBackgroundColor(bgColor);
                                            }
                                        } else {
                                            tvSubtitleContent.setBackgroundColor(bgColor);
                                        }
                                    }
                                }
                            }
                        }

                        // The count is read once before the loop because each pop shrinks the
                        // stack.
                        int count = children.size();
                        for (int i = 0; i < count; i++) {
                            mNewSubtitleContainer.addView(children.pop());
                        }
                    }
                } else {
                    Log.e(TAG, "Unsupported render type: " + mOPRSubtitleParams.mRenderType);
                }
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Order matters: validate, refresh remote config, stop an existing session for the same URL,
     * initialise native code if needed, fill in the library path, prepare the per-mode container,
     * pick the font, and finally call native code. Every failure reports through OnSubtitleError
     * and returns -1; success returns 0.
     */
    @Override
    public int SetOPRSubtitle(OPRSubtitleParams params) {
        // Input rejected before any state changes: the library is not loaded, the params are null,
        // or the URL is empty.
        if (!OPRSoLoader.isLoaded() || params == null || TextUtils.isEmpty(params.mUrl)) {
            OprLogUtils.TLogPrint(TAG, "params is null, invalid params");
            if (mCallback != null){
                mCallback.OnSubtitleError(OPR_SUBTITLE_INVALID_PARAMS, "URL=" + (params != null ? params.mUrl : null));
            }
            return -1;
        }

        // Config values are re-read on every call, so changes in remote config take effect at the
        // next SetOPRSubtitle.
        String supportSetMultiUrlValue = ApsConfigUtils.getInstance().getConfig("ns_opr3_subtitle", "key_support_set_multi_url", "1");

        String renderImage = ApsConfigUtils.getInstance().getConfig("ns_opr_theme_render_image", "enable", "1");
        mThemeEnableImage = "1".equals(renderImage);

        String renderBg = ApsConfigUtils.getInstance().getConfig("opr_subtitle_module_sys_render_bg", "enable", "1");
        mSystemRenderEnableBg = renderBg.equals("1");

        String renderBgBorderWidth = ApsConfigUtils.getInstance().getConfig("opr_subtitle_module_sys_render_bg_width", "value", "30");
        mSystemRenderBorderWidth = Integer.parseInt(renderBgBorderWidth);

        String renderBgCorner = ApsConfigUtils.getInstance().getConfig("opr_subtitle_module_sys_render_bg_corner", "enable", "1");
        mSystemRenderEnableRoundCorner = renderBgCorner.equals("1");

        String renderBgCornerRadius = ApsConfigUtils.getInstance().getConfig("opr_subtitle_module_sys_render_bg_corner", "radius", "10");
        mSystemRenderCornerRadius = Integer.parseInt(renderBgCornerRadius);

        // When the multi-URL option is on and the same URL is set again, the old session is
        // stopped first. That clears mHasInited, so the init step below runs again for the new
        // session.
        if (!TextUtils.isEmpty(supportSetMultiUrlValue) && supportSetMultiUrlValue.equals("1")) {
            if (mHasSetSubtitle && mCurUrl.equals(params.mUrl)) {
                StopOPRSubtitle();
                OprLogUtils.TLogPrintWithLogcat(TAG, "mHasSetSubtitle url: " + params.mUrl);
            }
        }

        if (!mHasInited) {
            InitOPRSubtitleModule();
        }
        mCurUrl = params.mUrl;

        // A missing or non-existent library path is replaced by a discovered one. V2 falls back to
        // the app's native library directory when class-loader lookup fails.
        if (TextUtils.isEmpty(params.mSoPath) || !new File(params.mSoPath).exists()) {
            String getDefaultSoLibVersionValue = ApsConfigUtils.getInstance().getConfig("ns_opr3_subtitle", "key_get_default_lib_v2", "1");
            if (!TextUtils.isEmpty(getDefaultSoLibVersionValue) && getDefaultSoLibVersionValue.equals("1")) {
                params.mSoPath = GetDefaultLibV2();
            } else {
                params.mSoPath = GetDefaultLibV1();
            }
        }
        OprLogUtils.TLogPrintWithLogcat(TAG, "SetOPRSubtitle url: " + params.mUrl + ", mSoPath: " + params.mSoPath + ", renderType: " + params.mRenderType + ", renderId: " + params.mVideoRenderId + ", sourceType: " + params.mSourceType + ", enableAnimation: " + params.mbEnableAnimation);
        // Stored before the mode checks so the render handler and setters see the new params, even
        // if a later check returns -1.
        mOPRSubtitleParams = params;

        // SDK mode needs a Context to build views. Without one the old views are cleared and the
        // call fails.
        if (mOPRSubtitleParams.mRenderType == OPRSubtitleParams.OPR_SUBTITLE_RENDER_TYPE.RENDER_SDK.ordinal()) {
            if (params.mContext == null) {
                try {
                    if (mNewSubtitleContainer != null) {
                        mNewSubtitleContainer.removeAllViews();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                OprLogUtils.TLogPrint(TAG, "params.mContext is null, illegal params");
                if (mCallback != null){
                    mCallback.OnSubtitleError(OPR_SUBTITLE_INVALID_PARAMS, "URL=" + params.mUrl);
                }
                return -1;
            }
            mContext = params.mContext;

            OprLogUtils.TLogPrint(TAG, "SetOPRSubtitle");
            try {
                // The container is created once and then reused. Later calls only clear it, so a
                // view that a caller already attached stays valid.
                if (mNewSubtitleContainer == null) {
                    mNewSubtitleContainer = new ConstraintLayout(params.mContext);
                    mNewSubtitleContainer.setId(100);
                } else {
                    mNewSubtitleContainer.removeAllViews();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            // In non-SDK modes the engine draws by itself, so the Java container is emptied and
            // released.
            try {
                if (mNewSubtitleContainer != null) {
                    mNewSubtitleContainer.removeAllViews();
                    mNewSubtitleContainer = null;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            // Other modes drop the Java container and need mVideoRenderId to have exactly three
            // '_'-separated parts; otherwise the call returns -1 without reaching the native side.
            boolean isVideoRenderIdValid = false;
            if (!TextUtils.isEmpty(params.mVideoRenderId)) {
                String[] renderIdComponents = params.mVideoRenderId.split("_");
                if (renderIdComponents != null && renderIdComponents.length == 3) {
                    isVideoRenderIdValid = true;
                }
            }
            if (!isVideoRenderIdValid) {
                if (mCallback != null) {
                    mCallback.OnSubtitleError(OPR_SUBTITLE_INVALID_PARAMS, "URL=" + params.mUrl);
                }
                return -1;
            }
        }

        // The standard font replaces any caller font only when both the config flag and the
        // downloaded font are ready.
        if (mEnableStandardFont && SubtitleFontUtils.getInstance().isSubtitleFontReady()) {
            params.mFontPath = SubtitleFontUtils.getInstance().standardFontPath;
        }

        // A missing font is only logged and does not stop the call.
        if (mEnableStandardFont && TextUtils.isEmpty(params.mFontPath)) {
            if (mCallback != null) {
                OprLogUtils.TLogPrintWithLogcat(TAG, "OPR_SUBTITLE_FONT_NOT_READY standard font file is not ready: " + params.mFontPath);
            }
        }

        // Any non-zero native result is forwarded as the error code, and mHasSetSubtitle stays
        // false.
        int iRet = NativeSetOPRSubtitle(params);
        if (iRet != 0) {
            if (mCallback != null){
                OprLogUtils.TLogPrintWithLogcat(TAG, "NativeSetOPRSubtitle returns error: " + iRet);
                mCallback.OnSubtitleError(iRet, "URL=" +  params.mUrl);
            }
            return -1;
        }

        mHasSetSubtitle = true;
        return iRet;
    }

    /**
     * The URL is recorded even before init, and 0 is returned without contacting native code in
     * that case.
     */
    @Override
    public int SwitchOPRSubtitle(String url) {
        Log.d(TAG, "SwitchOPRSubtitle: " + url + ", mHasInited: " + mHasInited);
        mCurUrl = url;
        return mHasInited ? NativeSwitchOPRSubtitle(url) : 0;
    }

    /**
     * The primary size is also stored in the params, because SDK rendering uses mFontSize when a
     * line has no size of its own or styles are off.
     */
    @Override
    public int SetOPRSubtitleFontSize(final int iFontSize, final int iSecondFontSize) {
        OprLogUtils.TLogPrintWithLogcat(TAG,"SetOPRSubtitleFontSize, mHasInited: " + mHasInited + ", iFontSize: " + iFontSize + ", iSecondFontSize: " + iSecondFontSize);
        if (mOPRSubtitleParams != null) {
            mOPRSubtitleParams.mFontSize = iFontSize;
        }

        return mHasInited ? NativeSetOPRSubtitleFontSize(iFontSize, iSecondFontSize) : 0;
    }

    /**
     * The scale is kept in the params as well as sent to native code, so it is not lost if native
     * init has not run yet.
     */
    @Override
    public int SetOPRSubtitleFontScale(float fFontScale) {
        if (mOPRSubtitleParams != null) {
            mOPRSubtitleParams.mFontScale = fFontScale;
        }
        return mHasInited ? NativeSetOPRSubtitleFontScale(fFontScale) : 0;
    }

    /**
     * The font map is kept in the params in the same way and forwarded only after init.
     */
    @Override
    public int SetOPRSubtitleFontInfo(HashMap<String, String> fontInfo) {
        if (mOPRSubtitleParams != null) {
            mOPRSubtitleParams.mFontInfo = fontInfo;
        }
        return mHasInited ? NativeSetOPRSubtitleFontInfo(fontInfo) : 0;
    }

    /**
     * Start, pause and resume are no-ops that return 0 until init has run.
     */
    @Override
    public int StartOPRSubtitle() {
        OprLogUtils.TLogPrintWithLogcat(TAG, "StartOPRSubtitle, mHasInited: " + mHasInited);
        return mHasInited ? NativeStartOPRSubtitle() : 0;
    }

    @Override
    public int PauseOPRSubtitle() {
        Log.d(TAG, "PauseOPRSubtitle, mHasInited: " + mHasInited);
        return mHasInited ? NativePauseOPRSubtitle() : 0;
    }

    @Override
    public int ResumeOPRSubtitle() {
        Log.d(TAG, "ResumeOPRSubtitle, mHasInited: " + mHasInited);
        return mHasInited ? NativeResumeOPRSubtitle() : 0;
    }

    /**
     * The init flag is cleared before the native stop, and the views are removed. The next
     * SetOPRSubtitle then initialises native code again. mHasSetSubtitle is cleared even if init
     * never ran.
     */
    @Override
    public int StopOPRSubtitle() {
        Log.d(TAG, "StopOPRSubtitle, mHasInited: " + mHasInited);
        int iRet = 0;
        if (mHasInited) {
            mHasInited = false;
            iRet = NativeStopOPRSubtitle();
            try {
                if (mNewSubtitleContainer != null) {
                    mNewSubtitleContainer.removeAllViews();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        mHasSetSubtitle = false;
        return iRet;
    }

    /**
     * Stops the session, then drops the container, callback and handler and zeroes the native
     * context. Native posts then find no handler, and already queued messages are dropped by the
     * handler's guard.
     */
    @Override
    public void DestroyOPRSubtitle() {
        Log.d(TAG, "DestroyOPRSubtitle");
        StopOPRSubtitle();
        try {
            if (mNewSubtitleContainer != null) {
                mNewSubtitleContainer.removeAllViews();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        mNewSubtitleContainer = null;
        mCallback = null;
        mEventHandler = null;
        mNativeContext = 0;
        mHasInited = false;
        mHasSetSubtitle = false;
    }

    /**
     * Empty ranges and calls made before init are ignored silently.
     */
    @Override
    public void SetOPRExclusiveTimeRange(String timeRangeStr) {
        OprLogUtils.TLogPrintWithLogcat(TAG, "SetOPRExclusiveTimeRange timeRangeStr: " + timeRangeStr + ", mHasInited: " + mHasInited);
        if (mHasInited && !TextUtils.isEmpty(timeRangeStr)) {
            NativeSetADPosition(timeRangeStr); // 广告位
        }
    }

    @Override
    public void SetOPRMinSetTimeRange(String timeRangeStr) {
        OprLogUtils.TLogPrintWithLogcat(TAG, "SetOPRMinSetTimeRange timeRangeStr: " + timeRangeStr + ", mHasInited: " + mHasInited);
        if (mHasInited && !TextUtils.isEmpty(timeRangeStr)) {
            NativeSetSkipTimeRange(timeRangeStr); // 跳过时间段
        }
    }

    /**
     * Container visibility changes even before init. Disabling uses GONE, so the container takes
     * no space in its parent.
     */
    @Override
    public void SetEnableSubtitle(boolean enable) {
        Log.e(TAG, "SetEnableSubtitle enable: " + enable);
        if (mHasInited) {
            NativeSetEnableSubtitle(enable);
        }

        try {
            if (mNewSubtitleContainer != null) {
                mNewSubtitleContainer.setVisibility(enable ? View.VISIBLE : View.GONE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void SetEnableAnimation(Boolean enable) {
        Log.d(TAG, "SetEnableAnimation enable: " + enable);
        if (mHasInited) {
            NativeSetEnableAnimation(enable);
        }
    }

    /**
     * Position calls are ignored when no params exist or when style parsing or V4 style is on,
     * because then each line carries its own position.
     */
    @Override
    public void SetSubtitlePosition(OPRSubtitleLayoutAlignment align, int marginL, int marginR, int marginV) {
        Log.e(TAG, "SetSubtitlePosition alignment: " + align + ", marginL: " + marginL + ", marginR: " + marginR + ", marginV: " + marginV);
        if (mOPRSubtitleParams == null || mOPRSubtitleParams.mbApplyV4Style || mOPRSubtitleParams.mbParseTextStyle) {
            Log.e(TAG, "SetSubtitlePosition just return, mOPRSubtitleParams: " + mOPRSubtitleParams);
            return;
        }

        mOPRSubtitleParams.mMarginV = marginV;
        if (mOPRSubtitleParams.mRenderType == OPRSubtitleParams.OPR_SUBTITLE_RENDER_TYPE.RENDER_SDK.ordinal()) {
            DisplayMetrics dm = mContext.getResources().getDisplayMetrics();
            // In SDK mode the stored margin is converted from pixels to dp, for example 90 px at
            // 480 dpi becomes 90 / 3 = 30. Native code still receives the original pixel value.
            mOPRSubtitleParams.mMarginV = (int) (marginV / (dm.densityDpi / 160F));
        }

        if (mHasInited) {
            int alignment = align.getAlignmentValue();
            NativeSetSubtitlePosition(alignment, marginL, marginR, marginV);
        }
    }

    /**
     * The ARGB value is always kept for the SDK path, which reads it per line. Only non-SDK modes
     * convert it and pass it to native code.
     */
    @Override
    public void SetBackgroundColor(int color) {
        mCurBackgroundColor = color;
        
        if (mOPRSubtitleParams == null) {
            return;
        }

        if (mOPRSubtitleParams.mRenderType == OPRSubtitleParams.OPR_SUBTITLE_RENDER_TYPE.RENDER_SDK.ordinal()) {
            return;
        }
        // Converts ARGB to RGBA with the alpha inverted into transparency. Example: 0x80000000
        // gives alpha 255 − (−128) = 383, masked to 127, so the result is 0x0000007F; an opaque
        // colour gets 0 in the low byte.
        int a = (255 - (color >> 24)) & 0xFF;
        int r = (color >> 16) & 0xFF;
        int g = (color >> 8) & 0xFF;
        int b = (color >> 0) & 0xFF;
        int c = (r << 24) + (g << 16) + (b << 8) + a;
        // 背景色格式RGBA8888
        Log.d(TAG, "SetBackgroundColor color: " + color + ", hexColor: " + Integer.toHexString(color) + ", converted color: " + Integer.toHexString(c));
        if (mHasInited) {
            NativeSetBackgroundColor(c);
        }
    }

    @Override
    public void SetOPREffect(OPRSubtitleEffect effect) {
        Log.d(TAG, "SetEffect");
        if (mHasInited) {
            NativeSetOPREffect(effect);
        }
    }

    /**
     * Returns -1 before init, but the JSON is still parsed into the theme, so SDK rendering picks
     * up the theme either way.
     */
    @Override
    public int SetEffectWithJson(String effectJson) {
        Log.d(TAG, "SetEffectWithJson start");
        int ret = -1;
        if (mHasInited) {
            ret = NativeSetEffect(effectJson);
        }
        Log.d(TAG, "SetEffectWithJson done");
        ParseEffectJson(effectJson);
        return ret;
    }

    /**
     * The theme object is reused across calls; each call replaces its JSON and parses it again.
     */
    private void ParseEffectJson(String effectJson) {
        OprLogUtils.TLogPrint(TAG, "ParseEffectJson enableSDKRenderTheme");
        if (mSubtitleTheme == null) {
            mSubtitleTheme = new OPRSubtitleTheme();
        }
        mSubtitleTheme.themeJson = effectJson;
        mSubtitleTheme.parse();
    }

    /**
     * Unlike the other setters, this one calls native code without checking mHasInited.
     */
    @Override
    public int SetOPRSubtitleParams(HashMap<String, String> params) {
        Log.e(TAG, "SetOPRSubtitleParams");
        int ret = NativeSetParameter(params);
        Log.d(TAG, "SetOPRSubtitleParams result: " + ret);
        return ret;
    }

    private native int NativeSetParameter(HashMap<String, String> params);

    /**
     * Non-null only in SDK mode after a successful container setup; otherwise null.
     */
    @Override
    public View GetSubtitleContainer() {
        return mNewSubtitleContainer;
    }

    /**
     * Calls made before init, or before the rare-glyph font has finished downloading, are dropped.
     */
    @Override
    public void SetHandleUncommonWords(Boolean handle) {
        Log.d(TAG, "SetHandleUncommonWords, handle: " + handle);
        if (mHasInited && SubtitleFontUtils.getInstance().isSubtitleFontReady()) {
            String rareFontName = SubtitleFontUtils.getInstance().rareFontName;
            String rareFontPath = SubtitleFontUtils.getInstance().rareFontPath;
            NativeSetHandleUncommonWords(handle, rareFontName, rareFontPath);
        }
    }

    /**
     * Returns an empty string before init.
     */
    @Override
    public String GetRenderInfo() {
        Log.d(TAG, "GetRenderInfo, mHasInited: " + mHasInited);
        String renderInfo = "";
        if (mHasInited) {
            renderInfo = NativeGetRenderInfo();
        }
        return renderInfo;
    }

    @Override
    public void SetFps(int fps) {
        Log.d(TAG, "SetFps fps: " + fps);
        if (mHasInited) {
            NativeSetFps(fps);
        }
    }

    @Override
    public void SetPlaySpeed(float speed) {
        Log.d(TAG, "SetPlaySpeed speed: " + speed);
        if (mHasInited) {
            NativeSetPlaySpeed(speed);
        }
    }

    private native int NativeSetOPRSubtitle(Object params);

    private native int NativeSwitchOPRSubtitle(String url);

    private native int NativeSetOPRSubtitleFontSize(int iFontSize, int iSecondFontSize);

    private native int NativeSetOPRSubtitleFontScale(float fFontScale);

    private native int NativeSetOPRSubtitleFontInfo(HashMap<String, String> fontInfos);

    private native int NativeStartOPRSubtitle();

    private native int NativePauseOPRSubtitle();

    private native int NativeResumeOPRSubtitle();

    private native int NativeStopOPRSubtitle();

    private native int NativeSetHandleUncommonWords(boolean handle, String rareFontName, String rareFontPath);

    private native String NativeGetRenderInfo();

    private native void NativeSetADPosition(String timeRangeStr);

    private native void NativeSetSkipTimeRange(String timeRangeStr);

    /**
     * Receives the WeakReference created in InitOPRSubtitleModule. That same object later comes
     * back as the thiz argument of the static callbacks.
     */
    private native int NativeInitOPRSubtitle(Object module);

    private native int NativeSetOPREffect(Object effect);

    private native int NativeSetEffect(String effectJson);

    private native void NativeSetEnableSubtitle(boolean enable);

    private native void NativeSetEnableAnimation(boolean enable);

    private native void NativeSetSubtitlePosition(int alignment, int marginL, int marginR, int marginV);

    private native void NativeSetBackgroundColor(int color);

    private native void NativeSetFps(int fps);

    private native void NativeSetPlaySpeed(float speed);

    /**
     * Creates the main-looper handler once, reads the standard-font flag, starts the font
     * download, and registers with native code. mHasInited is set whatever NativeInitOPRSubtitle
     * returns.
     */
    private void InitOPRSubtitleModule() {
        if (mEventHandler == null) {
            // Using the main looper makes every view change in the handler happen on the UI
            // thread, whichever thread the engine posts from.
            mEventHandler = new SubtitleEventHandler(this, Looper.getMainLooper());
        }

        // The flag is only ever set to true here; nothing in this class turns it off again.
        String enableStandardFontValue =  ApsConfigUtils.getInstance().getConfig("ns_opr2_subtitle_standard", "enable_standard_font", "1");
        if (!TextUtils.isEmpty(enableStandardFontValue) && enableStandardFontValue.equals("1")) {
            mEnableStandardFont = true;
        }

        SubtitleFontUtils.getInstance().downloadFontsAsync(OPRUtils.getContext());

        // A WeakReference is passed so native code can reach this module without keeping it alive.
        // The static callbacks handle the case where it has been collected.
        int ret = NativeInitOPRSubtitle(new WeakReference<OPRSubtitleModule>(this));
        Log.d(TAG, "NativeInit ret: " + ret);
        mHasInited = true;
    }

    /**
     * Engine thread entry point. It resolves the weak reference, and events are lost if the module
     * has been collected or its handler has been cleared.
     */
    @SuppressWarnings({"unused", "RedundantSuppression"})
    private static void PostOPRSubtitleEventFromNative(Object thiz, int messageCode, int param1, int param2, Object object) {
        OPRSubtitleModule x = (OPRSubtitleModule) ((WeakReference) thiz).get();
        if (x == null) {
            Log.e(TAG, "PostOPRSubtitleEventFromNative ref is null");
            return;
        }

        SubtitleEventHandler handler = x.mEventHandler;
        if (handler != null) {
            // obtainMessage maps the engine's arguments directly onto what, arg1, arg2 and obj,
            // which handleMessage switches on.
            Message m = handler.obtainMessage(messageCode, param1, param2, object);
            handler.sendMessage(m);
        }
    }

    /**
     * Lets the engine ask the player for its playback position. It returns -1 when the module or
     * its callback is gone.
     */
    @SuppressWarnings({"unused", "RedundantSuppression"})
    private static int GetCurrentPosition(Object thiz) {
        OPRSubtitleModule x = (OPRSubtitleModule) ((WeakReference) thiz).get();
        if (x == null) {
            Log.e(TAG, "GetCurrentPosition ref is null");
            return -1;
        }
        OPRSubtitleCallback callback = x.mCallback;
        if (callback == null) {
            return -1;
        }

        return callback.GetCurrentPosition();
    }

    /**
     * Asks the app's BaseDexClassLoader for the library path. It returns "" when the loader is of
     * another type, and returns whatever findLibrary gives otherwise.
     */
    private String GetDefaultLibV1() {
        Log.d(TAG, "GetDefaultLibV1");
        String path = "";
        ClassLoader loader = getClass().getClassLoader();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
            if (loader instanceof BaseDexClassLoader) {
                path = ((BaseDexClassLoader)loader).findLibrary(auroraSoName);
            }
        }
        OprLogUtils.TLogPrintWithLogcat(TAG, "GetDefaultLibV1 path: " + path + ", Build.VERSION.SDK_INT: " + Build.VERSION.SDK_INT);
        return path;
    }


    /**
     * Keeps the V1 result if that file exists. Otherwise it builds nativeLibraryDir + "/lib" +
     * name + ".so" without checking that the file exists.
     */
    private String GetDefaultLibV2() {
        Log.d(TAG, "GetDefaultLibV2");

        String path = GetDefaultLibV1();
        if (TextUtils.isEmpty(path) || !new File(path).exists()) {
            // 回退到应用的 native 库目录
            Context context = OPRUtils.getContext();
            if (context != null) {
                path = context.getApplicationInfo().nativeLibraryDir + "/lib"+ auroraSoName +".so";
                OprLogUtils.TLogPrintWithLogcat(TAG, "GetDefaultLibV2 path: " + path + ", Build.VERSION.SDK_INT: " + Build.VERSION.SDK_INT);
            }
        }
        return path;
    }

    /**
     * Holds one running edge per alignment value, as a fraction, used to stack lines of the same
     * alignment within one cue. handleRenderSubtitles zeroes it at the start of every cue.
     */
    float[] mVPosMap = new float[OPRSubtitleLayoutAlignment.Max_Pos.getAlignmentValue()];
    /**
     * Picks reference sizes and delegates to the alignment or fixed-position routine. It then
     * clamps all four edges into 0..1. The clamp applies only to the returned rectangle; mVPosMap
     * keeps the unclamped edge.
     */
    private SubtitlePadding Layout(int renderWeight, int renderHeight, SubtitleStyle style, boolean bCustomPos, boolean bFixPos, int iSourceWidth, int iSourceHeight, int iTargetWidth, int iTargetHeight) {
        // A playRes of zero or less means the line has no source resolution, so the container size
        // is used instead.
        int srcW = iSourceWidth > 0 ? iSourceWidth : iTargetWidth;
        int srcH = iSourceHeight > 0 ? iSourceHeight : iTargetHeight;
        // w and h are the larger of source and target and divide render sizes; ww and wh divide
        // margins. Example: playRes 384×288 on a 1920×1080 container gives ww 384 for margins but
        // w 1920 for sizes.
        int w = srcW > iTargetWidth ? srcW : iTargetWidth;
        int h = srcH > iTargetHeight ? srcH : iTargetHeight;
        // ww/wh: 计算边距的参考尺寸；w/h: 计算渲染尺寸比例的参考尺寸
        int ww;
        int wh;
        // Custom but not fixed positions use the container size for both margins and sizes.
        if (bCustomPos && !bFixPos) {
            w = iTargetWidth;
            h = iTargetHeight;
            ww = iTargetWidth;
            wh = iTargetHeight;
        } else {
            ww = srcW;
            wh = srcH;
        }

        SubtitlePadding p = new SubtitlePadding();
        // Fixed-position lines treat their margins as absolute anchor coordinates; other lines
        // treat them as distances from the edges.
        if (!bFixPos) {
            DoLayoutByAlignment(ww, wh, w, h, renderWeight, renderHeight, style, p);
        } else {
            DoLayoutByFixPos(ww, wh, w, h, renderWeight, renderHeight, style, p);
        }

        p.l = p.l < 0 ? 0 : p.l > 1.0f ? 1.0f : p.l;
        p.r = p.r < 0 ? 0 : p.r > 1.0f ? 1.0f : p.r;
        p.t = p.t < 0 ? 0 : p.t > 1.0f ? 1.0f : p.t;
        p.b = p.b < 0 ? 0 : p.b > 1.0f ? 1.0f : p.b;
        return p;
    }

    /**
     * Sets l/r from the horizontal alignment and b/t from the vertical one. The stored mVPosMap
     * edge makes the next line of the same alignment sit next to this one. Unknown alignments are
     * only logged.
     */
    private void DoLayoutByAlignment(int ww, int wh, int w, int h, int renderWeight, int renderHeight, SubtitleStyle style, SubtitlePadding p) {
        OPRSubtitleLayoutAlignment eAlignment = OPRSubtitleLayoutAlignment.fromValue(style.alignment);
        switch (eAlignment) {
            case Left_Bottom:
                // 求左、右坐标
                p.l = (float) style.marginL / ww;
                p.r = p.l + (float) renderWeight / w;
                // 求上、下坐标
                p.b = mVPosMap[style.alignment] <= 0.001f ? 1.0f - (float) style.marginV / wh : mVPosMap[style.alignment];
                p.t = p.b - (float) renderHeight / h;
                mVPosMap[style.alignment] = p.t;
                break;

            case Center_Bottom:
            case Auto:
                // Centres horizontally. Example: 600 px on w 1920 is 0.3125 wide, so l = 0.34375
                // and r = 0.65625.
                p.l = (1 - ((float) renderWeight / w)) / 2;
                p.r = p.l + (float) renderWeight / w;
                p.b = mVPosMap[style.alignment] <= 0.001f ? 1.0f - (float) style.marginV / wh : mVPosMap[style.alignment];
                p.t = p.b - (float) renderHeight / h;
                mVPosMap[style.alignment] = p.t;
                break;

            case Right_Bottom:
                // Right alignment measures marginR from the right edge and extends left by the
                // render width.
                p.r = 1 - (float) style.marginR / ww;
                p.l = p.r - (float) renderWeight / w;
                p.b = mVPosMap[style.alignment] <= 0.001f ? 1.0f - (float) style.marginV / wh : mVPosMap[style.alignment];
                p.t = p.b - (float) renderHeight / h;
                mVPosMap[style.alignment] = p.t;
                break;

            case Left_Center:
                // 求左、右坐标
                p.l = (float) style.marginL / ww;
                p.r = p.l + (float) renderWeight / w;
                // 求上、下坐标
                p.b = mVPosMap[style.alignment] <= 0.001f ? (1.0f + (float) renderHeight / h) * 0.5f  : mVPosMap[style.alignment];
                p.t = p.b - (float) renderHeight / h;
                mVPosMap[style.alignment] = p.t;
                break;

            case Center_Center:
                p.l = (1 - ((float) renderWeight / w)) / 2;
                p.r = p.l + (float) renderWeight / w;
                p.b = mVPosMap[style.alignment] <= 0.001f ? (1.0f + (float) renderHeight / h) * 0.5f  : mVPosMap[style.alignment];
                p.t = p.b - (float) renderHeight / h;
                mVPosMap[style.alignment] = p.t;
                break;

            case Right_Center:
                p.r = 1 - (float) style.marginR / ww;
                p.l = p.r - (float) renderWeight / w;
                p.b = mVPosMap[style.alignment] <= 0.001f ? (1.0f + (float) renderHeight / h) * 0.5f  : mVPosMap[style.alignment];
                p.t = p.b - (float) renderHeight / h;
                mVPosMap[style.alignment] = p.t;
                break;

            case Left_Top:
                // 求左、右坐标
                p.l = (float) style.marginL / ww;
                p.r = p.l + (float) renderWeight / w;
                // 求上、下坐标
                p.t = mVPosMap[style.alignment] <= 0.001f ? (float) style.marginV / wh : mVPosMap[style.alignment];
                p.b = p.t + (float) renderHeight / h;
                mVPosMap[style.alignment] = p.b;
                break;

            case Center_Top:
                p.l = (1 - ((float) renderWeight / w)) / 2;
                p.r = p.l + (float) renderWeight / w;
                p.t = mVPosMap[style.alignment] <= 0.001f ? (float) style.marginV / wh : mVPosMap[style.alignment];
                p.b = p.t + (float) renderHeight / h;
                mVPosMap[style.alignment] = p.b;
                break;

            case Right_Top: {
                p.r = 1 - (float) style.marginR / ww;
                p.l = p.r - (float) renderWeight / w;
                p.t = mVPosMap[style.alignment] <= 0.001f ? (float) style.marginV / wh : mVPosMap[style.alignment];
                p.b = p.t + (float) renderHeight / h;
                mVPosMap[style.alignment] = p.b;
                break;
            }

            default:
                Log.e(TAG, "[error]:invalid alignment: " + style.alignment);
                return;
        }
    }

    /**
     * Treats marginL and marginV as one anchor point in source units for every alignment,
     * including the right-side ones. The alignment only decides which edge or centre of the box
     * sits on that point. No state is kept between lines.
     */
    private void DoLayoutByFixPos(int ww, int wh, int w, int h, int renderWeight, int renderHeight, SubtitleStyle style, SubtitlePadding p) {
        OPRSubtitleLayoutAlignment eAlignment = OPRSubtitleLayoutAlignment.fromValue(style.alignment);
        switch (eAlignment) {
            case Left_Bottom:
                // The anchor is the left edge, and for bottom alignments the anchor's y is the
                // bottom edge.
                p.l = (float) style.marginL / ww;
                p.r = p.l + (float) renderWeight / w;
                p.b = (float) style.marginV / wh;
                p.t = p.b - (float) renderHeight / h;
                break;

            case Auto:
            case Center_Bottom:
                // Centre alignments put the anchor at the box's horizontal middle by subtracting
                // half the width.
                p.l = (float) style.marginL / ww - (float) renderWeight / w / 2;
                p.r = p.l + (float) renderWeight / w;
                p.b = (float) style.marginV / wh;
                p.t = p.b - (float) renderHeight / h;
                break;

            case Right_Bottom:
                // Right alignments put the anchor's x on the right edge and extend left.
                p.r = (float) style.marginL / ww;
                p.l = p.r - (float) renderWeight / w;
                p.b = (float) style.marginV / wh;
                p.t = p.b - (float) renderHeight / h;
                break;

            case Left_Center:
                p.l = (float) style.marginL / ww;
                p.r = p.l + (float) renderWeight / w;
                // Vertically centred alignments add half the height, so the anchor's y lands on
                // the box's vertical middle.
                p.b = (float) style.marginV / wh + (float) renderHeight / h / 2;
                p.t = p.b - (float) renderHeight / h;
                break;

            case Center_Center:
                p.l = (float) style.marginL / ww - (float) renderWeight / w / 2;
                p.r = p.l + (float) renderWeight / w;
                p.b = (float) style.marginV / wh + (float) renderHeight / h / 2;
                p.t = p.b - (float) renderHeight / h;
                break;

            case Right_Center:
                p.r = (float) style.marginL / ww;
                p.l = p.r - (float) renderWeight / w;
                p.b = (float) style.marginV / wh + (float) renderHeight / h / 2;
                p.t = p.b - (float) renderHeight / h;
                break;

            case Left_Top:
                p.l = (float) style.marginL / ww;
                p.r = p.l + (float) renderWeight / w;
                p.t = (float) style.marginV / wh;
                p.b = p.t + (float) renderHeight / h;
                break;

            case Center_Top:
                p.l = (float) style.marginL / ww - (float) renderWeight / w / 2;
                p.r = p.l + (float) renderWeight / w;
                p.t = (float) style.marginV / wh;
                p.b = p.t + (float) renderHeight / h;
                break;

            case Right_Top: {
                p.r = (float) style.marginL / ww;
                p.l = p.r - (float) renderWeight / w;
                p.t = (float) style.marginV / wh;
                p.b = p.t + (float) renderHeight / h;
                break;
            }

            default:
                Log.e(TAG, "[error]:invalid alignment:%d" + style.alignment);
                return;

        }
    }

    /**
     * Creates TUrl-based background image views for subtitle rendering.
     *
     * @param textView       The TextView to anchor the background near.
     * @param bottomMargin   Bottom margin for positioning.
     * @param textBounds     Bounds of the subtitle text.
     * @return               A list of created views, or null if nothing can be laid out.
     */
    private List<View> createTURLBackgroundImages(View textView, float bottomMargin, Rect textBounds) {
        // Returns null when there is no context, no valid theme, no container, or a container not
        // yet laid out. Otherwise it returns a list, which is empty when the theme names no
        // images.
        if (mContext == null) {
            return null;
        }
        if (mSubtitleTheme == null || !mSubtitleTheme.isValid) {
            return null;
        }

        ConstraintLayout container = mNewSubtitleContainer;
        if (container == null) {
            return null;
        }

        int containerWidth = container.getWidth();
        int containerHeight = container.getHeight();
        if (containerWidth == 0 || containerHeight == 0) {
            return null;
        }

        // 计算字幕文本的位置和尺寸
        float textLeft = (containerWidth - textBounds.width()) * 0.5f;
        float textBottom = containerHeight - bottomMargin - textBounds.height();
        float textWidth = textBounds.width();
        float textHeight = textBounds.height();

        // 字幕文本的矩形区域
        new SubtitleRect(textLeft, textBottom, textWidth, textHeight);

        // 定义背景图片的尺寸
        float bgHeight = textHeight * 1.5f;
        float bgLeft = textLeft - 0.7f * bgHeight;
        float bgBottom = textBottom - 0.25f * textHeight;
        float imageSpaceMargin = 0.3f * bgHeight;
        // The centre strip is the band width minus two edge tiles. For 300 px text: 300 + 84 − 120
        // = 264 px.
        int imageSize = (int) bgHeight;

        // 背景区域的矩形（扩展文本区域）
        SubtitleRect bgRect = new SubtitleRect(
                bgLeft,
                bgBottom,
                textWidth + 1.4f * bgHeight,
                bgHeight
        );

        // 计算边缘图片的宽度
        float edgeImageWidth = imageSize;

        // 左侧背景图片绘制区域
        SubtitleRect leftImageDrawRect = new SubtitleRect(
                bgLeft,
                bgBottom,
                edgeImageWidth,
                edgeImageWidth
        );

        // 右侧背景图片区域
        SubtitleRect rightImageDrawRect = new SubtitleRect(
                bgRect.getRight() - edgeImageWidth,
                bgBottom,
                edgeImageWidth,
                edgeImageWidth
        );

        // 中间背景图片绘制区域
        SubtitleRect centerImageDrawRect = new SubtitleRect(
                leftImageDrawRect.getRight(),
                bgBottom,
                rightImageDrawRect.x - leftImageDrawRect.getRight(),
                edgeImageWidth
        );

        List<View> newViews = new ArrayList<>(2);

        // 左侧图片
        try {
            String leftImagePath = mSubtitleTheme.leftImagePath;
            if (leftImagePath != null && !leftImagePath.isEmpty()) {
                // 创建图片视图
                TUrlImageView leftImageView = new TUrlImageView(mContext);
                // Each edge image hangs off a 1 px spacer view inset from the text's edge. The
                // image is pinned to the outer side of the spacer, so it reaches inward past the
                // text edge by the inset.
                leftImageView.setSkipAutoSize(true);
                leftImageView.setImageUrl(leftImagePath);

                ConstraintLayout.LayoutParams spaceLp = new ConstraintLayout.LayoutParams(
                        1,
                        imageSize
                );
                spaceLp.leftToLeft = textView.getId();
                spaceLp.leftMargin = (int) imageSpaceMargin;
                spaceLp.topToTop = textView.getId();
                spaceLp.bottomToBottom = textView.getId();
                ConstraintLayout newContainer = new ConstraintLayout(mContext);
                newContainer.setLayoutParams(spaceLp);
                newContainer.setId(textView.getId() + 11_000);
                newViews.add(newContainer);

                ConstraintLayout.LayoutParams lp = new ConstraintLayout.LayoutParams(
                        imageSize,
                        imageSize
                );
                // Spacer ids are the text id plus 11000 on the left and plus 111000 on the right,
                // so they stay apart from text ids and box ids.
                lp.rightToLeft = newContainer.getId();
                lp.topToTop = textView.getId();
                lp.bottomToBottom = textView.getId();
                leftImageView.setLayoutParams(lp);

                newViews.add(leftImageView);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // 右侧图片
        try {
            String rightImagePath = mSubtitleTheme.rightImagePath;
            if (rightImagePath != null && !rightImagePath.isEmpty()) {
                // 创建图片视图
                TUrlImageView rightImageView = new TUrlImageView(mContext);
                rightImageView.setImageUrl(rightImagePath);

                ConstraintLayout.LayoutParams spaceLp = new ConstraintLayout.LayoutParams(
                        1,
                        imageSize
                );
                spaceLp.rightToRight = textView.getId();
                spaceLp.rightMargin = (int) imageSpaceMargin;
                spaceLp.topToTop = textView.getId();
                spaceLp.bottomToBottom = textView.getId();
                ConstraintLayout newContainer = new ConstraintLayout(mContext);
                newContainer.setLayoutParams(spaceLp);
                newContainer.setId(textView.getId() + 111_000);
                newViews.add(newContainer);

                ConstraintLayout.LayoutParams lp = new ConstraintLayout.LayoutParams(
                        imageSize,
                        imageSize
                );
                lp.leftToRight = newContainer.getId();
                lp.topToTop = textView.getId();
                lp.bottomToBottom = textView.getId();
                rightImageView.setLayoutParams(lp);

                newViews.add(rightImageView);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            // The number of centre paths selects the tiling scheme. Counts other than 1, 2 or 3
            // add no centre tiles.
            int centerImageCount = mSubtitleTheme.centerImagePaths.length;
            if (centerImageCount == 1) {
                // One path: the strip width is rounded up, so 264/60 gives 5 tiles. All but the
                // last step right from the inset; the last is pinned to the text's right edge and
                // may overlap its neighbour.
                int innerImageCount = (int) Math.ceil(centerImageDrawRect.width / edgeImageWidth);
                String centerImagePath = mSubtitleTheme.centerImagePaths[0];
                for (int j = 0; j < innerImageCount; j++) {
                    // 创建图片视图
                    TUrlImageView centerImageView = new TUrlImageView(mContext);
                    centerImageView.setImageUrl(centerImagePath);

                    ConstraintLayout.LayoutParams lp = new ConstraintLayout.LayoutParams(
                            imageSize,
                            imageSize
                    );
                    // 需要对最后一个中间背景进行处理
                    if (j == innerImageCount - 1) {
                        lp.rightToRight = textView.getId();
                        lp.rightMargin = (int) imageSpaceMargin;
                        lp.topToTop = textView.getId();
                        lp.bottomToBottom = textView.getId();
                    } else {
                        lp.leftToLeft = textView.getId();
                        lp.leftMargin = (int) imageSpaceMargin + j * imageSize;
                        lp.topToTop = textView.getId();
                        lp.bottomToBottom = textView.getId();
                    }
                    centerImageView.setLayoutParams(lp);
                    newViews.add(centerImageView);
                }
            } else if (centerImageCount == 2) {
                // Two paths: the width is cast to int and divided as integers, so 264/60 gives 4.
                // The first tile uses path 0, the rest use path 1, and all are left-anchored.
                int innerImageCount = (int) centerImageDrawRect.width / imageSize;
                for (int j = 0; j < innerImageCount; j++) {
                    // 创建图片视图
                    TUrlImageView centerImageView = new TUrlImageView(mContext);
                    String centerImagePath = mSubtitleTheme.centerImagePaths[0];
                    if (j != 0) {
                        centerImagePath = mSubtitleTheme.centerImagePaths[1];
                    }
                    centerImageView.setImageUrl(centerImagePath);

                    ConstraintLayout.LayoutParams lp = new ConstraintLayout.LayoutParams(
                            imageSize,
                            imageSize
                    );
                    lp.leftToLeft = textView.getId();
                    lp.leftMargin = (int) imageSpaceMargin + imageSize * j;
                    lp.topToTop = textView.getId();
                    lp.bottomToBottom = textView.getId();
                    centerImageView.setLayoutParams(lp);
                    newViews.add(centerImageView);
                }
            } else if (centerImageCount == 3) {
                int innerImageCount = (int) centerImageDrawRect.width / imageSize;
                for (int j = 0; j < innerImageCount; j++) {
                    // 创建图片视图
                    TUrlImageView centerImageView = new TUrlImageView(mContext);
                    // Three paths: the first tile uses path 0, the last uses path 2 and the middle
                    // tiles use path 1. With a single tile, path 0 wins because j == 0 is checked
                    // first.
                    String centerImagePath = mSubtitleTheme.centerImagePaths[1];
                    if (j == 0) {
                        centerImagePath = mSubtitleTheme.centerImagePaths[0];
                    } else if (j == innerImageCount - 1) {
                        centerImagePath = mSubtitleTheme.centerImagePaths[2];
                    }
                    centerImageView.setImageUrl(centerImagePath);
                    ConstraintLayout.LayoutParams lp = new ConstraintLayout.LayoutParams(
                            imageSize,
                            imageSize
                    );
                    // The last tile is right-anchored only when there are at least two tiles; a
                    // single tile stays left-anchored at the inset.
                    if (innerImageCount >= 2 && j == innerImageCount - 1) {
                        lp.rightToRight = textView.getId();
                        lp.rightMargin = (int) imageSpaceMargin;
                        lp.topToTop = textView.getId();
                        lp.bottomToBottom = textView.getId();
                    } else {
                        lp.leftToLeft = textView.getId();
                        lp.leftMargin = (int) imageSpaceMargin + imageSize * j;
                        lp.topToTop = textView.getId();
                        lp.bottomToBottom = textView.getId();
                    }
                    centerImageView.setLayoutParams(lp);
                    newViews.add(centerImageView);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return newViews;
    }
}
