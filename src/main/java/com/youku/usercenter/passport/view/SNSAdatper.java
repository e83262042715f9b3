/*
 * Pages a list of login groups in a ViewPager, one page per group, and keeps a row of dot images
 * in sync with the page shown. instantiateItem fills a page whose numbered icon and text slots are
 * found by name. It wires each icon's click to the OAuth listener or to the account, fingerprint
 * or SMS listener. The adapter is also the pager's page change listener: onPageScrolled moves the
 * selected dot and logs exposure events when the pager reaches the second page. Instances are
 * built only through SNSBuilder.
 */
package com.youku.usercenter.passport.view;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.OvalShape;
import android.os.Build;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.ali.user.mobile.utils.ResourceUtil;
import com.taobao.android.sns4android.SNSPlatform;
import com.youku.usercenter.passport.PassportManager;
import com.youku.usercenter.passport.listener.PassportOauthOnClickListener;
import com.youku.usercenter.passport.statistics.Statistics;
import com.youku.usercenter.passport.util.MiscUtil;
import com.dalroria.android.R;

import java.util.List;

public class SNSAdatper extends PagerAdapter implements ViewPager.OnPageChangeListener {

    /**
     * Tag placed on each dot so that setIndicator can tell whether the dots were already added.
     */
    public static final String TAG_INDICATOR = "tag_indicator";

    private Context mContext;
    private ViewPager mPager;
    private LinearLayout mIndicatorContainer;

    private List<SNSLoginGroup> mItems;
    private PassportOauthOnClickListener mOauthListener;
    private View.OnClickListener mGoAccountListener;
    private View.OnClickListener mGoFingerPrintListener;
    private View.OnClickListener mGoSMSListener;

    /**
     * Index of the page whose dot is drawn as selected. setIndicator moves it and getSelectedItem
     * reads it.
     */
    private int current;
    /**
     * Two shared drawables, one per colour, that every dot reuses.
     */
    private ShapeDrawable mUnSelectedDraw;
    private ShapeDrawable mSelectedDraw;

    /*** open api */

    public void setOauthListener(PassportOauthOnClickListener mOauthListener) {
        this.mOauthListener = mOauthListener;
    }

    public void setGoAccountListener(View.OnClickListener mGoAccountListener) {
        this.mGoAccountListener = mGoAccountListener;
    }

    public void setGoFingerPrintListener(View.OnClickListener clickListener) {
        this.mGoFingerPrintListener = clickListener;
    }

    public void setGoSMSListener(View.OnClickListener clickListener) {
        this.mGoSMSListener = clickListener;
    }
    /** open api end */

    private SNSAdatper(SNSBuilder builder) {
        // Fields are copied from the builder before setIndicator(0), which needs the container,
        // the item count and both dot drawables. The fingerprint and SMS listeners are not in the
        // builder and arrive only through the setters.
        mContext = builder.mViewPager.getContext();
        mPager = builder.mViewPager;
        // This registration is what lets onPageScrolled drive the dots.
        mPager.addOnPageChangeListener(this);
        pageName = builder.mPageName;
        pageSPM = builder.mPageSPM;
        mIndicatorContainer = builder.mIndicator;
        mItems = builder.mItems;
        mOauthListener = builder.mOauthListener;
        mGoAccountListener = builder.mAccountListener;
        // Both dots are pointSize dp wide; for example, 6 dp at 480 dpi is 6 × 480 / 160 = 18 px.
        mUnSelectedDraw = newOne((int) dpToPixel(mContext, pointSize),
                ContextCompat.getColor(mContext, R.color.passport_color_indicator_inactive));
        mSelectedDraw = newOne((int) dpToPixel(mContext, pointSize),
                ContextCompat.getColor(mContext, R.color.passport_color_indicator_active));
        setIndicator(0);
    }


    /**
     * Returns the group behind the selected dot; current changes only through page scrolls.
     */
    SNSLoginGroup getSelectedItem() {
        return mItems == null ? null : mItems.get(current);
    }

    /**
     * 填充布局
     *
     * @param container
     * @param position
     *
     * @return
     */
    @Override
    public Object instantiateItem(ViewGroup container, int position) {

        // Each page gets a fresh copy of the slot layout, and slots beyond the group's size are
        // left as the layout defines them.
        LinearLayout linearLayout = (LinearLayout) View.inflate(mContext, R.layout.passport_selector_item, null);
        final SNSLoginGroup item = mItems.get(position);
        final float fontScale = PassportManager.getFontScale();
        if (item != null && item.size() > 0) {
            ImageView[] oauths = new ImageView[item.size()];
            TextView[] oauth_texts = new TextView[item.size()];
            for (int i = 0; i < item.size(); i++) {
                // Slots are looked up by name with the index appended: the i-th item goes to
                // aliuser_oauth_image{i}, aliuser_oauth_{i} and aliuser_oauth_{i}_layout. A view
                // that is not found is null and gets skipped.
                oauths[i] = (ImageView) linearLayout.findViewById(ResourceUtil.getViewId("aliuser_oauth_image" + i));
                MiscUtil.viewScale(fontScale, oauths[i]);
                oauth_texts[i] = (TextView) linearLayout.findViewById(ResourceUtil.getViewId("aliuser_oauth_" + i));
                final SNSLoginItem snsItem = item.getItem(i);
                // An icon resource of -1 marks an item without an icon; such a slot gets no image
                // and no click handler.
                if (oauths[i] != null && snsItem != null && snsItem.getIconRes() != -1) {
                    if (snsItem.contentDescriptionId > 0) {
                        oauths[i].setContentDescription(container.getResources().getString(snsItem.contentDescriptionId));
                    }
                    oauths[i].setImageResource(snsItem.getIconRes());
                    oauths[i].setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View view) {
                            // Listener fields are read when the click happens, so listeners set
                            // after the page was built are still used.
                            String login = snsItem.getLoginType();
                            SNSPlatform platform = MiscUtil.getPlatform(snsItem.getLoginType());
                            // The OAuth listener wins whenever the login type maps to a platform.
                            // Otherwise the type is matched against the LoginWidget constants, and
                            // a click with no match or no listener does nothing.
                            if (mOauthListener != null && platform != null) {
                                mOauthListener.onClick(view, platform);
                            } else if (LoginWidget.GO_ACCOUNT.equals(login)
                                    && mGoAccountListener != null) {
                                mGoAccountListener.onClick(view);
                            } else if (LoginWidget.GO_FINGER.equals(login)
                                               && mGoFingerPrintListener != null) {
                                mGoFingerPrintListener.onClick(view);
                            } else if (LoginWidget.GO_SMS.equals(login)
                                               && mGoSMSListener != null) {
                                mGoSMSListener.onClick(view);
                            }

                        }
                    });
                }

                // The label is shown only for non-empty text; otherwise it keeps its layout
                // visibility.
                if (oauth_texts[i] != null && snsItem != null && !TextUtils.isEmpty(snsItem.getIconText())) {
                    oauth_texts[i].setText(snsItem.getIconText());
                    oauth_texts[i].setVisibility(View.VISIBLE);
                }

                View v = linearLayout.findViewById(ResourceUtil.getViewId("aliuser_oauth_" + i + "_layout"));
                if (v != null) {
                    v.setVisibility(View.VISIBLE);
                }
            }

            // Example: at font scale 1.3 with three items, slots 0 to 2 are shown and the fourth
            // slot's layout is hidden.
            if (fontScale >= 1.3F && item.size() < 4) {
                View v = linearLayout.findViewById(ResourceUtil.getViewId("aliuser_oauth_3_layout"));
                if (v != null) {
                    v.setVisibility(View.GONE);
                }
            }
        }
        // The pager later hands this view to destroyItem and isViewFromObject as the page's key
        // object.
        container.addView(linearLayout);
        return linearLayout;
    }


    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public int getCount() {
        if (mItems == null) {
            return 0;
        }
        return mItems.size();
    }


    @Override
    public boolean isViewFromObject(View view, Object o) {
        // Holds because instantiateItem returns the page view itself as its key.
        return view.equals(o);
    }


    /**
     * see androidx.viewpager.widget.ViewPager.OnPageChangeListener
     *
     * @param position             当前可见的第一个页面的位置
     * @param positionOffset       取值[0.0,1.0)，表示从position页面滑向下一页面的进度
     * @param positionOffsetPixels 页面的偏移位移，其实等于positionOffset*页面的宽度
     */

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        // Called on every scroll frame. UIShown is logged only when position becomes 1, once
        // per page view.
        if (getCount() == 0) {
            // Without pages there are no dots to move.
            return;
        }
        int previous = current;
        // position is the leftmost visible page, so during a swipe from page 0 to page 1 the dot
        // moves only once page 1 reaches the left edge.
        setIndicator(position);
        if (position == 1 && previous != 1) {
            if (mItems != null && mItems.size() > 1) {
                try {
                    SNSLoginGroup item = mItems.get(1);
                    if (item == null) {
                        return;
                    }
                    List<SNSLoginItem> list = item.getLoginItems();
                    for (SNSLoginItem snsLoginItem : list) {
                        // Each item of page 1 is logged with the spm pageSPM.T.1, where T is the
                        // item's spm type.
                        Statistics.UIShown(pageName, snsLoginItem.getSpmType(),
                                pageSPM + "." + snsLoginItem.getSpmType() + ".1");
                    }
                } catch (Throwable e) {
                    // A null item list or any other error while logging is printed and swallowed,
                    // so scrolling carries on.
                    e.printStackTrace();
                }
            }
        }
    }

    @Override
    public void onPageSelected(int position) {

    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }


    private void setIndicator(int position) {

        // The dots are created once, on the first call, with the given position selected. Later
        // calls only recolour the existing children.
        View tagView = mIndicatorContainer.findViewWithTag(TAG_INDICATOR);
        if (tagView == null && mIndicatorContainer != null) {
            for (int i = 0; i < getCount(); i++) {
                ImageView indicator = (ImageView) View.inflate(mContext, R.layout.passport_indicator_item, null);
                if (i == position) {
                    indicator.setImageDrawable(mSelectedDraw);
                } else {
                    indicator.setImageDrawable(mUnSelectedDraw);
                }

                indicator.setTag(TAG_INDICATOR);
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams((int) dpToPixel(mContext, pointSize), (int) dpToPixel(mContext, pointSize));
                // The left margin is in raw pixels, while the dot size is converted from dp.
                params.leftMargin = 10;
                params.gravity = Gravity.CENTER;
                indicator.setLayoutParams(params);

                mIndicatorContainer.addView(indicator);

            }
        }

        // Example: moving from current 0 to position 1 greys child 0 and marks child 1. An index
        // with no child gives null and is skipped.
        ImageView oldI = (ImageView) mIndicatorContainer.getChildAt(current);
        ImageView newI = (ImageView) mIndicatorContainer.getChildAt(position);

        if (oldI != null) {
            oldI.setImageDrawable(mUnSelectedDraw);
        }
        if (newI != null) {
            newI.setImageDrawable(mSelectedDraw);
        }

        current = position;
    }

    private void animate(float selected, ImageView newI) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
            newI.animate().alpha(selected).setDuration(120).start();
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB_MR1) {
            ObjectAnimator animator = ObjectAnimator.ofFloat(newI, "alpha", selected == 1.0f ? 0.0f : selected, selected == 1.0f ? selected : 0.0f);
            animator.setDuration(120).start();
        } else {
            setAlpha(selected, newI);
        }
    }

    private void setAlpha(float f, ImageView newI) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            newI.setAlpha(f);
        } else {
            newI.setAlpha((int) (f * 255));
        }
    }

    /**
     * Initial values that the constructor replaces with the builder's page name and spm, including
     * when those are null.
     */
    private String pageName = "page_passportlogin_phone";
    private String pageSPM = "a2h21.12872889";

    /**
     * Dot diameter in dp, which dpToPixel turns into pixels.
     */
    int pointSize = 6;

    public static float dpToPixel(Context context, float dp) {
        // DENSITY_DEFAULT is 160, so a 320 dpi screen doubles dp values.
        return dp * ((float) context.getResources().getDisplayMetrics().densityDpi / DisplayMetrics.DENSITY_DEFAULT);
    }

    /**
     * create a ShapeDrawable.
     *
     * @param size        view的本质是一个矩形，这个size是圆形的直径
     * @param fillerColor 圆的颜色
     *
     * @return
     */
    public static ShapeDrawable newOne(int size, int fillerColor) {
        // The oval fills its intrinsic size, which makes a circle of diameter size.
        ShapeDrawable one = new ShapeDrawable(new OvalShape());
        one.setIntrinsicWidth(size);
        one.setIntrinsicHeight(size);
        one.getPaint().setColor(fillerColor);
        return one;
    }


    /**
     * Collects the pager, dot container, groups and page info for the adapter. Its constructor and
     * methods are package-private, so only code in this package can build an adapter.
     */
    public static class SNSBuilder {

        private ViewPager mViewPager;
        private LinearLayout mIndicator;
        private int mIndicatorSize;
        private List<SNSLoginGroup> mItems;
        private PassportOauthOnClickListener mOauthListener;
        private View.OnClickListener mAccountListener;

        private String mPageName;
        private String mPageSPM;


        SNSBuilder() {
        }

        SNSBuilder viewPager(ViewPager viewPager) {
            mViewPager = viewPager;
            return this;
        }

        SNSBuilder indicator(LinearLayout indicatorGroup) {
            mIndicator = indicatorGroup;
            return this;
        }

        SNSBuilder indicatorSize(int size) {
            mIndicatorSize = size;
            return this;
        }

        SNSBuilder list(List<SNSLoginGroup> items) {
            mItems = items;
            return this;
        }

        SNSBuilder oauthListener(PassportOauthOnClickListener listener) {
            mOauthListener = listener;
            return this;
        }

        SNSBuilder goAccountListener(View.OnClickListener goAccountListener) {
            mAccountListener = goAccountListener;
            return this;
        }

        SNSBuilder pageName(String page_name) {
            mPageName = page_name;
            return this;
        }

        SNSBuilder pageSPM(String page_spm) {
            mPageSPM = page_spm;
            return this;
        }

        /**
         * The view pager must be set, because the adapter constructor reads its context and adds
         * its page listener.
         */
        SNSAdatper build() {
            return new SNSAdatper(this);
        }
    }

}
