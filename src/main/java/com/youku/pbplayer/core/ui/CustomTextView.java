/*
 * Renders one text node of a page as a TextView whose size, colours, typeface, padding and
 * background come from a PbNode, with an optional outline and per-word highlighting. The outline
 * is a second, privately held TextView, mStrokeView. When the node's font asks for a stroke, the
 * text, size, padding, line-spacing, font-padding and layout-param setters are copied onto it. It
 * is also measured and laid out with the same values, and onDraw paints it with a STROKE paint
 * underneath the normal text. init(PlayerModel, ...) must run before measuring, sizing or drawing,
 * since those paths dereference mNodeInfo and mMultiDpiController. Highlight ranges are built once
 * by initWordsForHighlight and then coloured one at a time by setHighlightPosition.
 */
package com.youku.pbplayer.core.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;

import com.alibaba.fastjson.JSONArray;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.yc.childpbplayer.R;
import com.yc.foundation.util.Logger2;
import com.youku.pbplayer.core.PbPlayerConfig;
import com.youku.pbplayer.core.file.ImageLoader2;
import com.youku.pbplayer.core.data.PageInfo;
import com.youku.pbplayer.core.data.PbNode;
import com.youku.pbplayer.core.data.highlight.HighlightDes;
import com.youku.pbplayer.player.PlayerModel;

import java.util.ArrayList;
import java.util.regex.Pattern;

public class CustomTextView extends AppCompatTextView {
    /**
     * When AndroidInstantRuntime.support accepts this object and a method's key, that method hands
     * its arguments to ipc$dispatch and returns without running its own body.
     */
    private static transient /* synthetic */ IpChange $ipChange;
    private final static String TAG = CustomTextView.class.getSimpleName();
    private PbNode mNodeInfo;
    private PlayerModel mPlayerModel;
    private IMultiDpiController mMultiDpiController;
    /**
     * Assigned in each constructor only after super() returns, so it is still null while the
     * superclass constructor runs; that is why the copying setters test it for null before calling
     * isStrokeEnabled.
     */
    private TextView mStrokeView;
    /**
     * One {start, end} pair of offsets into the displayed text for each entry of the highlight
     * description, in the same order, with end exclusive; both are -1 when the word was not found
     * or not marked valid.
     */
    private ArrayList<int[]> mWords = new ArrayList<>();
    /**
     * Index into mWords that is currently coloured, or -1 when nothing is highlighted.
     */
    private int mHighlightingWordIndex = -1;
    /**
     * Created on first use and then reused, so each new highlight moves this one span instead of
     * stacking a second colour.
     */
    private ForegroundColorSpan mHighlightSpan;

    public CustomTextView(Context context) {
        super(context);
        mStrokeView = new TextView(context);
        init();
    }

    /**
     * Each constructor builds the stroke view from the same arguments, so it picks up the same XML
     * attributes and style.
     */
    public CustomTextView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        mStrokeView = new TextView(context, attrs);
        init();
    }

    public CustomTextView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mStrokeView = new TextView(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "7983")) {
            ipChange.ipc$dispatch("7983", new Object[]{this});
            return;
        }
        // Only the outline colour is fixed here; the fill colour is set from the node in
        // init(PlayerModel, ...).
        mStrokeView.setTextColor(Color.WHITE);
    }

    /**
     * Binds the view to one node and must be called once, before the view is measured. playerModel
     * is not checked here, but isHighlightEnabled and the image background read it, so it must be
     * non-null.
     */
    public void init(PlayerModel playerModel, IMultiDpiController multiDpiController, PageInfo pageInfo, PbNode nodeInfo) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "7987")) {
            ipChange.ipc$dispatch("7987", new Object[]{this, playerModel, multiDpiController, pageInfo, nodeInfo});
            return;
        }
        // Throws before any field is assigned, so a rejected call leaves the view unbound.
        if (multiDpiController == null || nodeInfo == null || pageInfo == null) {
            throw new IllegalArgumentException("Init param is invalid!");
        }
        // mNodeInfo must be set before setText below, because the setText override reads it
        // through isStrokeEnabled.
        mPlayerModel = playerModel;
        mMultiDpiController = multiDpiController;
        mNodeInfo = nodeInfo;
        if (mNodeInfo.textColor != null) {
            setTextColor(mNodeInfo.textColor.getColor());
        } else {
            setTextColor(Color.BLACK);
        }
        // Each tab is widened to four tabs. The highlight ranges are computed later from
        // getText(), this expanded text, so they stay aligned with what is shown; nodeInfo.text
        // must be non-null.
        setText(mNodeInfo.text.replace("\t", "\t\t\t\t"));
        if (isHighlightEnabled()) {
            HighlightDes highlightDes = null;
            // Takes the first HighlightDes whose showViewId equals this node's id. If none
            // matches, highlightDes stays null and initWordsForHighlight returns without filling
            // mWords.
            if (pageInfo.highlightDeses != null && pageInfo.highlightDeses.length > 0) {
                for (HighlightDes temp : pageInfo.highlightDeses) {
                    if (TextUtils.equals(temp.showViewId, nodeInfo.id)) {
                        highlightDes = temp;
                        break;
                    }
                }
            }
            if (getText() != null) {
                initWordsForHighlight(getText().toString(), highlightDes);
            }
        }
        // Called straight after construction, as NodeViewFactory does, width and height are still
        // 0 and this does nothing. The image is applied later from onSizeChanged.
        setBackground(getWidth(), getHeight());
        // A bgColor background is a ColorDrawable, which setTextLayout can later round; an image
        // background is never rounded.
        if (mNodeInfo.image == null && mNodeInfo.bgColor != null) {
            // 如果图片和纯色都存在，优先使用图片
            setBackgroundColor(mNodeInfo.bgColor.getColor());
        }
        setTextStyle();
    }

    /**
     * Maps font.style to a default typeface: "bold" and "italic" select those styles, and any
     * other value or a missing font gives NORMAL. The choice passes through the setTypeface
     * override.
     */
    private void setTextStyle() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "8073")) {
            ipChange.ipc$dispatch("8073", new Object[]{this});
            return;
        }
        if (mNodeInfo.font == null) {
            setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
        }else if ("bold".equals(mNodeInfo.font.style)) {
            setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        } else if ("italic".equals(mNodeInfo.font.style)) {
            setTypeface(Typeface.defaultFromStyle(Typeface.ITALIC));
        } else {
            setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
        }
    }

    @Override
    public void setTypeface(Typeface tf) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "8076")) {
            ipChange.ipc$dispatch("8076", new Object[]{this, tf});
            return;
        }
        // A PbPlayerConfig stored under R.id.tag_player_config may swap the typeface through its
        // hook. NodeViewFactory sets this tag before init, so the hook applies to setTextStyle;
        // with no tag, or another object under it, tf is used unchanged.
        if(getTag(R.id.tag_player_config) != null) {
            Object v = getTag(R.id.tag_player_config);
            if(v instanceof PbPlayerConfig) {
                PbPlayerConfig config = (PbPlayerConfig) v;
                if(config.getTypefaceSetAction() != null) {
                    tf = config.getTypefaceSetAction().hookTypeface(tf);
                }
            }
        }
        super.setTypeface(tf);
    }

    /**
     * Applies the node's textLayout map, multiplying pixel values by the controller scale, or by 1
     * when that scale is not positive. It runs from onSizeChanged after the background is
     * installed, so cornerRadius can wrap it.
     */
    private void setTextLayout() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "8065")) {
            ipChange.ipc$dispatch("8065", new Object[]{this});
            return;
        }
        if (mNodeInfo.textLayout == null || mNodeInfo.textLayout.isEmpty()) return;

        float scale = 1;
        if (mMultiDpiController.getScale() > 0) {
            scale = mMultiDpiController.getScale();
        }
        if (mNodeInfo.textLayout.containsKey("lineSpacingExtra")) {
            setLineSpacing(scale * mNodeInfo.textLayout.getIntValue("lineSpacingExtra"), 0);
        }
        if (mNodeInfo.textLayout.containsKey("maxLines")) {
            // maxLines is not scaled, and it is copied to the stroke view here because setMaxLines
            // is not overridden.
            setMaxLines(mNodeInfo.textLayout.getIntValue("maxLines"));
            if (isStrokeEnabled()) {
                mStrokeView.setMaxLines(mNodeInfo.textLayout.getIntValue("maxLines"));
            }
        }

        // A missing key gives 0, so every side not listed is reset to zero padding. Values are
        // truncated after scaling: paddingLeft 7 at scale 1.5 gives 10.
        int paddingLeft = 0;
        int paddingTop = 0;
        int paddingRight = 0;
        int paddingBottom = 0;
        if (mNodeInfo.textLayout.containsKey("paddingLeft")) paddingLeft = mNodeInfo.textLayout.getIntValue("paddingLeft");
        if (mNodeInfo.textLayout.containsKey("paddingTop")) paddingTop = mNodeInfo.textLayout.getIntValue("paddingTop");
        if (mNodeInfo.textLayout.containsKey("paddingRight")) paddingRight = mNodeInfo.textLayout.getIntValue("paddingRight");
        if (mNodeInfo.textLayout.containsKey("paddingBottom")) paddingBottom = mNodeInfo.textLayout.getIntValue("paddingBottom");
        setPadding((int) (paddingLeft * scale), (int) (paddingTop * scale),
                (int) (paddingRight * scale), (int) (paddingBottom * scale));

        if (mNodeInfo.textLayout.containsKey("cornerRadius")) {
            int radius = mNodeInfo.textLayout.getIntValue("cornerRadius");
            if (radius > 0) {
                // Only a plain ColorDrawable is rounded, replaced by a GradientDrawable of the
                // same colour. A later call then finds the GradientDrawable and skips, and image
                // or absent backgrounds are left alone.
                if (getBackground() != null && getBackground() instanceof ColorDrawable) {
                    ColorDrawable src = (ColorDrawable) getBackground();
                    GradientDrawable drawable = new GradientDrawable();
                    drawable.setColor(src.getColor());
                    drawable.setCornerRadius(radius * scale);
                    setBackground(drawable);
                }
            }
        }
    }

    /**
     * True only when the node has a font with stroke set. It reads mNodeInfo without a check, so
     * it must not run before init assigns it.
     */
    private boolean isStrokeEnabled() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "7999")) {
            return ((Boolean)ipChange.ipc$dispatch("7999", new Object[]{this})).booleanValue();
        }
        return mNodeInfo.font != null && mNodeInfo.font.stroke;
    }

    private boolean isHighlightEnabled() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "7993")) {
            return ((Boolean)ipChange.ipc$dispatch("7993", new Object[]{this})).booleanValue();
        }
        // The flag comes from the book info of the player model, not from the node.
        return mPlayerModel.bookInfo.innerInfo.highlight;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "8013")) {
            ipChange.ipc$dispatch("8013", new Object[]{this, Integer.valueOf(widthMeasureSpec), Integer.valueOf(heightMeasureSpec)});
            return;
        }
        // The parent's specs are ignored and the view is forced to exactly the node's design size
        // times the scale, truncated: 200 x 80 at scale 1.5 gives 300 x 120.
        int width = (int) (mNodeInfo.size.mWidth * mMultiDpiController.getScale());
        int height = (int) (mNodeInfo.size.mHeight * mMultiDpiController.getScale());
        widthMeasureSpec = MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY);
        heightMeasureSpec = MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY);
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if (isStrokeEnabled()) {
            Logger2.debug(TAG, "strokeView measure. " + this + "\n" + MeasureSpec.getSize(widthMeasureSpec) +
                    "," + MeasureSpec.getSize(heightMeasureSpec));
            // The stroke view gets the same exact specs, so its text breaks into the same lines as
            // the fill.
            mStrokeView.measure(widthMeasureSpec, heightMeasureSpec);
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "8006")) {
            ipChange.ipc$dispatch("8006", new Object[]{this, Boolean.valueOf(changed), Integer.valueOf(left), Integer.valueOf(top), Integer.valueOf(right), Integer.valueOf(bottom)});
            return;
        }
        super.onLayout(changed, left, top, right, bottom);
        if (isStrokeEnabled()) {
            Logger2.debug(TAG, "strokeView layout. " + this);
            // The stroke view is drawn directly onto this view's canvas, so its bounds here matter
            // for its size, not its position.
            mStrokeView.layout(left, top, right, bottom);
        }
    }

    @Override
    public void setLineSpacing(float add, float mult) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "8053")) {
            ipChange.ipc$dispatch("8053", new Object[]{this, Float.valueOf(add), Float.valueOf(mult)});
            return;
        }
        super.setLineSpacing(add, mult);
        if (mStrokeView != null && isStrokeEnabled()) {
            mStrokeView.setLineSpacing(add, mult);
        }
    }

    @Override
    public void setPadding(int left, int top, int right, int bottom) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "8059")) {
            ipChange.ipc$dispatch("8059", new Object[]{this, Integer.valueOf(left), Integer.valueOf(top), Integer.valueOf(right), Integer.valueOf(bottom)});
            return;
        }
        super.setPadding(left, top, right, bottom);
        if (mStrokeView != null && isStrokeEnabled()) {
            mStrokeView.setPadding(left, top, right, bottom);
        }
    }

    @Override
    public void setIncludeFontPadding(boolean includepad) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "8047")) {
            ipChange.ipc$dispatch("8047", new Object[]{this, Boolean.valueOf(includepad)});
            return;
        }
        super.setIncludeFontPadding(includepad);
        if (mStrokeView != null && isStrokeEnabled()) {
            mStrokeView.setIncludeFontPadding(includepad);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "8004")) {
            ipChange.ipc$dispatch("8004", new Object[]{this, canvas});
            return;
        }
        // The outline is painted first and the normal text over it, so the fill covers the inner
        // half of the stroke.
        drawStroke(canvas);
        super.onDraw(canvas);
    }

    private void drawStroke(Canvas canvas) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "7737")) {
            ipChange.ipc$dispatch("7737", new Object[]{this, canvas});
            return;
        }
        if (isStrokeEnabled()) {
            Logger2.debug(TAG, "strokeView onDraw " + this + "\n" + mStrokeView);
            TextPaint textPaint = this.getPaint();
            TextPaint strokePaint = mStrokeView.getPaint();
            // The stroke paint is refreshed from this view's paint on every draw, so size,
            // typeface and scale changes made only here still reach the outline. The stroke width
            // is one eighth of the text size: 48 px text gives a 6 px outline.
            strokePaint.setStyle(Paint.Style.STROKE);
            strokePaint.setStrokeWidth(textPaint.getTextSize()/8f);
            strokePaint.setTextSize(textPaint.getTextSize());
            strokePaint.setTypeface(textPaint.getTypeface());
            strokePaint.setTextScaleX(textPaint.getTextScaleX());
            mStrokeView.draw(canvas);
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "8017")) {
            ipChange.ipc$dispatch("8017", new Object[]{this, Integer.valueOf(w), Integer.valueOf(h), Integer.valueOf(oldw), Integer.valueOf(oldh)});
            return;
        }
        super.onSizeChanged(w, h, oldw, oldh);
        if (mMultiDpiController.getScale() > 0) {
            // Text size follows the node: textSize times the scale in pixels, so 20 at scale 1.5
            // gives 30 px. A non-positive scale uses textSize unscaled.
            setTextSize(TypedValue.COMPLEX_UNIT_PX, mNodeInfo.textSize * mMultiDpiController.getScale());
        } else {
            setTextSize(TypedValue.COMPLEX_UNIT_PX, mNodeInfo.textSize);
        }
        // This is the first point with a real width and height, so the image background is loaded
        // and scaled here each time the size changes, before setTextLayout.
        setBackground(w, h);
        setTextLayout();
    }

    @Override
    public void setTextSize(int unit, float size) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "8069")) {
            ipChange.ipc$dispatch("8069", new Object[]{this, Integer.valueOf(unit), Float.valueOf(size)});
            return;
        }
        super.setTextSize(unit, size);
        if (mStrokeView != null && isStrokeEnabled()) {
            mStrokeView.setTextSize(unit, size);
        }
    }

    @Override
    public void setText(CharSequence text, BufferType type) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "8062")) {
            ipChange.ipc$dispatch("8062", new Object[]{this, text, type});
            return;
        }
        super.setText(text, type);
        if (mStrokeView != null && isStrokeEnabled()) {
            Logger2.debug(TAG, "strokeView setText " + text + "\n" + mStrokeView);
            // The stroke view receives a plain String, so spans such as the highlight colour never
            // reach the outline.
            mStrokeView.setText(text == null ? "" : text.toString());
        }
    }

    @Override
    public void setLayoutParams(ViewGroup.LayoutParams params) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "8050")) {
            ipChange.ipc$dispatch("8050", new Object[]{this, params});
            return;
        }
        super.setLayoutParams(params);
        if (mStrokeView != null && isStrokeEnabled()) {
            Logger2.debug(TAG, "strokeView setLayoutParams " + this + "\n" + params.width + "," + params.height);
            mStrokeView.setLayoutParams(params);
        }
    }

    private void setBackground(int w, int h) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "8023")) {
            ipChange.ipc$dispatch("8023", new Object[]{this, Integer.valueOf(w), Integer.valueOf(h)});
            return;
        }
        // Does nothing for a zero size or a node without an image; the file path is resolved by
        // the player model from the image's path.
        if (w > 0 && h > 0 && mNodeInfo.image != null) {
            Bitmap bitmap = ImageLoader2.loadBitmap(getContext(), mPlayerModel.getImagePath(mNodeInfo.image.path));
            // A decoded bitmap is stretched to exactly w x h without keeping its aspect ratio. If
            // decoding gives null, ImageLoader2.loadDrawable is tried instead.
            if (bitmap != null) {
                Bitmap bm = Bitmap.createScaledBitmap(bitmap, w, h, true);
                // createScaledBitmap may hand back the source itself when no scaling is needed
                if (bm != bitmap) {
                    bitmap.recycle();
                }
                setBackground(new BitmapDrawable(getResources(), bm));
            } else {
                setBackground(ImageLoader2.loadDrawable(getContext(), mPlayerModel.getImagePath(mNodeInfo.image.path)));
            }
        }
    }

    @Override
    protected void onAttachedToWindow() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "8002")) {
            ipChange.ipc$dispatch("8002", new Object[]{this});
        } else {
            super.onAttachedToWindow();
        }
    }

    private static Pattern sPattern;
    /**
     * Finds each described word in originText in order, each search starting where the previous
     * found word ended, so repeated words map to successive occurrences. With "a cat a dog" and
     * words a, cat, a, dog the pairs are {0,1}, {2,5}, {6,7}, {8,11}.
     */
    public final void initWordsForHighlight(String originText, HighlightDes hightLightDes) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "7990")) {
            ipChange.ipc$dispatch("7990", new Object[]{this, originText, hightLightDes});
            return;
        }
        // Returns before clearing, so an empty text or null description leaves any earlier ranges
        // in mWords.
        if (TextUtils.isEmpty(originText) || hightLightDes == null) return;
        mWords.clear();

        final int originLen = originText.length();
        // position from which the next word is searched
        int searchStart = 0;

        if (hightLightDes.detailContents != null && hightLightDes.detailContents.length > 0) {
            for (int i = 0; i < hightLightDes.detailContents.length; ++ i) {
                JSONArray arr = hightLightDes.detailContents[i];

                String word = HighlightDes.parseWord(arr);

                int start = -1;
                int end = -1;
                // A word that is not found leaves searchStart where it was. A word that is found
                // but fails isValid still advances searchStart, so its text is passed over but not
                // coloured.
                if (searchStart < originLen) {
                    int expectStart = originText.indexOf(word, searchStart);
                    if (expectStart != -1) {
                        int expectEnd = expectStart + word.length();
                        searchStart = expectEnd;
                        if (HighlightDes.isValid(arr)) {
                            start = expectStart;
                            end = expectEnd;
                        }
                    }
                }
                // An entry is added for every detailContents item, even as {-1, -1}, so indices
                // into mWords match indices into detailContents.
                int[] positionPair = new int[2];
                positionPair[0] = start;
                positionPair[1] = end;
                mWords.add(positionPair);
            }
        }
    }

    /**
     * Colours the word at wordIndex; a call with the index already shown returns at once.
     */
    public void setHighlightPosition(int wordIndex) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "8045")) {
            ipChange.ipc$dispatch("8045", new Object[]{this, Integer.valueOf(wordIndex)});
            return;
        }
        if (wordIndex == mHighlightingWordIndex) return;

        // An out-of-range index or an unfound word clears the highlight: the text is re-set as a
        // plain String, dropping all spans, and the index goes back to -1.
        if (wordIndex < 0 || wordIndex >= mWords.size() || mWords.get(wordIndex)[0] < 0 || mWords.get(wordIndex)[1] < 0) {
            setText(getText().toString());
            mHighlightingWordIndex = -1;
            return;
        }
        if (mHighlightSpan == null) {
            if (mNodeInfo.highlightColor == null) {
                // The span colour is fixed the first time it is created, so later highlights keep
                // it.
                mHighlightSpan = new ForegroundColorSpan(Color.parseColor("#FF1994FF"));
            } else {
                mHighlightSpan = new ForegroundColorSpan(mNodeInfo.highlightColor.getColor());
            }
        }
        // The copy of the current text may already carry mHighlightSpan. Setting that same span
        // object again moves it to the new range, so only one word is coloured at a time.
        SpannableString spannableString = new SpannableString(getText());
        spannableString.setSpan(mHighlightSpan, mWords.get(wordIndex)[0], mWords.get(wordIndex)[1], Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        // This goes through the setText override, which copies only the plain string to the stroke
        // view.
        setText(spannableString);
        mHighlightingWordIndex = wordIndex;
    }
}
