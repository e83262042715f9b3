/*
 * Shows one image card as a FrameLayout whose content is built by setCardMode, called either from
 * the card_mode XML attribute in the constructor or from code. setCardMode runs applyCardMode
 * once. It creates the rounded image view, hooks the host activity's draw listener, and sets a
 * placeholder and a fallback for failed loads. It then adds the view and sets corner radii per
 * mode, plus a marker strip in the two book modes. Until then mUrlImageView is null, so setImgUrl
 * only stores the URL, which applyCardMode loads later, and setCardSize and updateViewSize change
 * nothing. setInit(false) lets a later setCardMode run applyCardMode again.
 */
package com.yc.sdk.base.card;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.LayerDrawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.taobao.phenix.intf.event.IPhenixListener;
import com.taobao.phenix.intf.event.a_2;
import com.taobao.uikit.extend.feature.view.TUrlImageView;
import com.yc.foundation.framework.service.ServiceManager;
import com.yc.foundation.util.ScreenUtils;
import com.yc.sdk.base.LayoutDimens;
import com.yc.sdk.base.activity.ChildBaseActivity;
import com.yc.sdk.business.service.IAppConfig;
import com.yc.sdk.business.service.IResourceService;
import com.yc.sdk.widget.rounded.RoundedImageView;
import com.dalroria.android.R;

/**
 * 展示IP卡片的控件
 */
public class ChildCardView extends FrameLayout {

    /**
     * Modes for setCardMode. Any value not listed in the switch of applyCardMode, MODE_NONE
     * included, gets no fade-in and square corners.
     */
    public static final int MODE_NONE = -1;
    public static final int MODE_VIDEO = 0;
    public static final int MODE_BOOK =  1;
    public static final int MODE_MUSIC = 2;
    public static final int MODE_STAR =  3;
    public static final int MODE_SMALL_BOOK = 4;
    public static final int MODE_BRAND = 5;
    public static final int MODE_GAME  = 6;
    public static final int MODE_AGE_TITLE = 7;
    public static final int MODE_AUDIO = 8;
    public static final int MODE_ALBUM = 9;


    /**
     * Read by applyCardMode, handlePlaceHolderDrawable and updateViewSize to pick radii,
     * placeholder corners and the marker height.
     */
    private int mCurMode = MODE_VIDEO;
    /**
     * Marker strip laid beside book images; created only in MODE_BOOK and MODE_SMALL_BOOK,
     * otherwise it stays null.
     */
    private ImageView mBackOrOcclusionImg;
    public RoundedImageView mUrlImageView;
    /**
     * Last URL given to setImgUrl, kept so applyCardMode can load it when the URL arrives before
     * the mode.
     */
    private String mImgUrl;
    /**
     * Drawable shown before the image loads and after a failed load; handlePlaceHolderDrawable
     * casts it to a LayerDrawable whose first layer is a GradientDrawable, so a new resource must
     * keep that shape.
     */
    private int placeHoldImageResId = R.drawable.child_ip_card_normal;
    /**
     * Guards setCardMode so the card is built once; only setInit clears it.
     */
    private boolean isInit = false;
    /**
     * When false, updateViewSize does nothing, while setCardSize still applies.
     */
    private boolean isSupportDynamicSize = true;

    public ChildCardView(@NonNull Context context) {
        super(context);
        initView(null);
    }

    public ChildCardView(@NonNull Context context, @Nullable final AttributeSet attrs) {
        super(context, attrs);
        initView(attrs);
    }

    public ChildCardView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(attrs);
    }

    /**
     * Calls setCardMode only when card_mode is present in XML; otherwise the view stays empty
     * until code sets a mode. The TypedArray is recycled either way.
     */
    private void initView(AttributeSet attrs) {
        if (attrs != null) {
            TypedArray typedArray = getContext().obtainStyledAttributes(attrs, R.styleable.ChildCardView);
            if (typedArray.hasValue(R.styleable.ChildCardView_card_mode)) {
                setCardMode(typedArray.getInt(R.styleable.ChildCardView_card_mode, MODE_NONE));
            }
            typedArray.recycle();
        }
    }

    /**
     * Builds the card the first time only; later calls return at once, even with a different mode.
     */
    public void setCardMode(int mode) {
        //已经初始化过了，就不要再来了
        if (isInit) {
            return;
        }
        isInit = true;
        this.mCurMode = mode;
        applyCardMode();
    }

    private void applyCardMode() {

        mUrlImageView = new RoundedImageView(getContext());
        //这里做一下特殊化处理
        final Context context = getContext();
        // Only a ChildBaseActivity host is asked about draw callbacks; with any other context no
        // draw listener is set here.
        if (context instanceof ChildBaseActivity) {
            final ChildBaseActivity activity = (ChildBaseActivity) context;
            if (activity.needDrawListener()) {
                mUrlImageView.setDrawListener(new RoundedImageView.DrawListener() {
                    @Override
                    public void onDraw(TUrlImageView imageView) {

                        activity.onCardDraw(imageView);
                    }
                });

            } else {
                mUrlImageView.setDrawListener(null);
            }
        }
        mUrlImageView.setScaleType(ImageView.ScaleType.FIT_XY);
        mUrlImageView.setFadeIn(true);
        // Auto release follows the low-device flag from the app config service.
        mUrlImageView.setAutoRelease(ServiceManager.getService(IAppConfig.class).isLowDevice());
        // Sets the placeholder with corners for the mode already stored in mCurMode, before the
        // switch below rounds the loaded image.
        handlePlaceHolderDrawable();
        // On a failed load the image is replaced by the current placeholder resource and the
        // listener returns true.
        mUrlImageView.failListener(new IPhenixListener<a_2>() {
            @Override
            public boolean onHappen(a_2 event) {
                return handleFailure(event);

            }

            public boolean handleFailure(a_2 failureEvent) {

                mUrlImageView.setImageDrawable(ContextCompat.getDrawable(getContext(), placeHoldImageResId));
                return true;
            }
        });
        // Added first, so a marker strip added later in the book modes draws on top of the image.
        this.addView(mUrlImageView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        switch (mCurMode) {
            case MODE_VIDEO:
                mUrlImageView.setRadius(LayoutDimens.gap8);
                break;
            // Book images get one radius for top corners and a larger one for bottom corners, plus
            // the wide marker strip.
            case MODE_BOOK:
                int topLR = LayoutDimens.gap8;
                int bottomLR = LayoutDimens.gapAlt16;
                mUrlImageView.setRadius(topLR, bottomLR, topLR, bottomLR);
                addBackOrOcclusionView(false);
                break;
            case MODE_STAR:
                mUrlImageView.setDrawBorder(false);
                break;
            case MODE_MUSIC:
                break;
            // Small book uses smaller radii and the narrow marker, and switches to its own
            // placeholder, which setPlaceHoldImageResId applies at once.
            case MODE_SMALL_BOOK:
                topLR = LayoutDimens.gap2;
                bottomLR = LayoutDimens.gap6;
                mUrlImageView.setRadius(topLR, bottomLR, topLR, bottomLR);
                addBackOrOcclusionView(true);
                setPlaceHoldImageResId(R.drawable.child_ip_card_small_normal);
                break;
            case MODE_BRAND:
                mUrlImageView.setRadius(LayoutDimens.gap8);
                break;
            case MODE_GAME:
                mUrlImageView.setRadius(LayoutDimens.gap8);
                break;
            case MODE_AGE_TITLE:
                // Only two of the four corners are rounded in this mode.
                mUrlImageView.setRadius(LayoutDimens.gap8,0,LayoutDimens.gap8,0);
                break;
            case MODE_AUDIO:
                mUrlImageView.setRadius(LayoutDimens.gap8);
                break;
            case MODE_ALBUM:
                mUrlImageView.setRadius(LayoutDimens.gap8);
                break;
            default:
                mUrlImageView.setFadeIn(false);
                mUrlImageView.setRadius(0f);
                break;
        }
        // Loads a URL that setImgUrl stored before the mode was set.
        if (!TextUtils.isEmpty(mImgUrl)) {
            mUrlImageView.setImageUrl(mImgUrl);
        }

    }

    /**
     * 添加一个使用在书或者小书上面的view
     */
    private void addBackOrOcclusionView(boolean isSmall) {
        // Created once and reused; the index check below keeps it from being added twice.
        if (mBackOrOcclusionImg == null) {
            mBackOrOcclusionImg = new ImageView(getContext());
            mBackOrOcclusionImg.setImageResource(R.drawable.child_pic_book_marker_small);
            mBackOrOcclusionImg.setScaleType(ImageView.ScaleType.FIT_XY);
        }
        if (indexOfChild(mBackOrOcclusionImg) < 0) {
            LayoutParams layoutParams;
            // Small strip is 2.5dp wide with a 4dp left margin, the normal one 5dp wide with 8dp;
            // both fill the height.
            if (isSmall) {
                layoutParams = new LayoutParams(ScreenUtils.dip2px(2.5f), LayoutParams.MATCH_PARENT);
                layoutParams.leftMargin = ScreenUtils.dip2px(4f);
            } else {
                layoutParams = new LayoutParams(ScreenUtils.dip2px(5f), LayoutParams.MATCH_PARENT);
                layoutParams.leftMargin = ScreenUtils.dip2px(8f);
            }

            addView(mBackOrOcclusionImg, layoutParams);
        }
    }

    /**
     * Always stores the URL, but loads it now only when the image view exists and the URL is not
     * empty, so an empty URL leaves the current image in place.
     */
    public void setImgUrl(String imgUrl) {
        mImgUrl = imgUrl;
        if (mUrlImageView != null && !TextUtils.isEmpty(imgUrl)) {
            mUrlImageView.setImageUrl(imgUrl);
            mUrlImageView.enableSizeInLayoutParams(true);
        }
    }

    /**
     * Gives the image a fixed size in px, whatever the dynamic-size setting. Nothing changes before
     * setCardMode.
     */
    public void setCardSize(int width, int height) {
        if (mUrlImageView != null) {
            LayoutParams layoutParams = (LayoutParams) mUrlImageView.getLayoutParams();
            layoutParams.width = width;
            layoutParams.height = height;
            mUrlImageView.setLayoutParams(layoutParams);
        }
    }

    /**
     * Sets the image size in px by truncating the floats, for example 120.7 by 90.2 becomes 120 by
     * 90, and in book modes gives the marker the same height.
     */
    public void updateViewSize(float width, float height) {
        if(isSupportDynamicSize) {
            if(mUrlImageView != null) {
                LayoutParams layoutParams = (LayoutParams) mUrlImageView.getLayoutParams();
                int w = (int) width;
                int h = (int) height;
                layoutParams.width = w;
                layoutParams.height = h;
                if(mBackOrOcclusionImg != null){
                    if(mCurMode == MODE_BOOK || mCurMode == MODE_SMALL_BOOK) {
                        LayoutParams ll = (LayoutParams) mBackOrOcclusionImg.getLayoutParams();
                        ll.height = h;
                    }
                }

            }
        }
    }

    /**
     * 是否支持动态设置大小
     */
    public void setSupportDynamicSize(boolean rule) {
        this.isSupportDynamicSize = rule;
    }
    /**
     * Ids of zero or below are ignored; a valid id replaces the placeholder and re-applies it at
     * once.
     */
    public void setPlaceHoldImageResId(int placeHoldImageResId) {
        if (placeHoldImageResId > 0) {
            this.placeHoldImageResId = placeHoldImageResId;
            handlePlaceHolderDrawable();
        }

    }

    /**
     * Fetches the placeholder through the resource service, rounds its first layer to match the
     * mode and sets it as the image view's placeholder foreground.
     */
    public void handlePlaceHolderDrawable() {
        LayerDrawable placeHoldDrawable = (LayerDrawable) ServiceManager.getService(
            IResourceService.class
        ).getDrawableById(placeHoldImageResId, getResources());
        final GradientDrawable tempDrawable = (GradientDrawable) placeHoldDrawable.getDrawable(0);
        float[] corners;
        int topLR;
        int bottomLR;
        switch (mCurMode) {
            case MODE_BOOK:
                topLR = LayoutDimens.gap8;
                bottomLR = LayoutDimens.gapAlt16;
                // Pairs of x and y radii for top-left, top-right, bottom-right and bottom-left, so
                // the left corners take topLR and the right corners take bottomLR.
                corners = new float[]{
                    topLR, topLR,
                    bottomLR, bottomLR,
                    bottomLR, bottomLR,
                    topLR, topLR
                };
                tempDrawable.setCornerRadii(corners);
                mUrlImageView.setPlaceHoldForeground(placeHoldDrawable);
                break;
            case ChildCardView.MODE_VIDEO:
            case ChildCardView.MODE_STAR:
            case ChildCardView.MODE_BRAND:
            case ChildCardView.MODE_AUDIO:
            case ChildCardView.MODE_ALBUM:
                // All four corners use 8dp converted to px.
                int gap8 = ScreenUtils.dip2px(8f);
                corners = new float[]{
                    gap8, gap8,
                    gap8, gap8,
                    gap8, gap8,
                    gap8, gap8
                };
                tempDrawable.setCornerRadii(corners);
                mUrlImageView.setPlaceHoldForeground(placeHoldDrawable);
                break;
            // Uses gap8 and gapAlt16, with the same corner layout as MODE_BOOK.
            case MODE_SMALL_BOOK:
                topLR = LayoutDimens.gap8;
                bottomLR = LayoutDimens.gapAlt16;
                corners = new float[]{
                    topLR, topLR,
                    bottomLR, bottomLR,
                    bottomLR, bottomLR,
                    topLR, topLR
                };
                tempDrawable.setCornerRadii(corners);
                mUrlImageView.setPlaceHoldForeground(placeHoldDrawable);
                break;
            // Music, game, age-title and unlisted modes keep the drawable's own corners.
            default:
                mUrlImageView.setPlaceHoldForeground(placeHoldDrawable);
                break;
        }

    }

    /**
     * Clearing the flag lets the next setCardMode build the card again.
     */
    public void setInit(boolean init) {
        isInit = init;
    }
}
