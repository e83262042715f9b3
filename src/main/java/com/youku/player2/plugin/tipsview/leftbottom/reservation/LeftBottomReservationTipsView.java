/*
 * Custom ConstraintLayout that renders the reservation tip from a
 * LeftBottomReservationTipsUiConfig and turns clicks into listener calls. Children are bound in
 * onFinishInflate, so updateUi called before that only stores the config, and initViews applies it
 * once the children exist. The right button toggles between a booked and an unbooked look when the
 * user is logged in. Clicks on the title, image or button are reported with their Android view id.
 * The close button goes to the listener or, without one, hides the tip through the presenter.
 * Subtitles pass through bindSubtitles into a LeftBottomScrollAdapter shown by a
 * LeftBottomScrollLayout.
 */
package com.youku.player2.plugin.tipsview.leftbottom.reservation;

import android.content.Context;
import android.graphics.Outline;
import android.os.Build;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewOutlineProvider;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.uikit.extend.feature.view.TUrlImageView;
import com.youku.noveladsdk.util.DisplayUtil;
import com.youku.oneplayerbase.util.FontScaleUtils;
import com.youku.player2.plugin.tipsview.widget.TipsPresenter;
import com.youku.usercenter.passport.api.Passport;
import com.dalroria.android.R;

import java.util.ArrayList;
import java.util.List;

public class LeftBottomReservationTipsView extends ConstraintLayout implements View.OnClickListener
{
    private static transient /* synthetic */ IpChange $ipChange;

    /**
     * Null until initViews runs; updateUi and refreshContentWidth use it to tell whether the
     * children are bound.
     */
    private TextView mTvTitle;
    private ImageView mIvClose;
    private TUrlImageView mIvBigImage;
    private TextView mRightBtn;

    private TextView mTvSubtitle;
    private LeftBottomScrollLayout bottomScroll;
    private LeftBottomScrollAdapter bottomScrollAdapter;

    /**
     * The last config passed to updateUi, kept even while the children are unbound.
     */
    private LeftBottomReservationTipsUiConfig mUiConfig;
    /**
     * Used only to hide the tip when the close button is tapped and no click listener is set.
     */
    private TipsPresenter mPresenter;
    private IOnTipsClickListener mOnTipsClickListener = null;

    public LeftBottomReservationTipsView(Context context) {
        super(context);
    }

    public LeftBottomReservationTipsView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public LeftBottomReservationTipsView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onFinishInflate() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "30367")) {
            change.ipc$dispatch("30367", new Object[]{this});
            return;
        }
        // Children exist only after inflation finishes, so the lookups in initViews must wait
        // until this point.
        super.onFinishInflate();
        initViews();
    }

    public void setOnTipsClickListener(IOnTipsClickListener onTipsClickListener) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "30369")) {
            change.ipc$dispatch("30369", new Object[]{this, onTipsClickListener});
            return;
        }
        mOnTipsClickListener = onTipsClickListener;
    }

    private void initViews() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "30365")) {
            change.ipc$dispatch("30365", new Object[]{this});
            return;
        }
        mTvTitle = findViewById(R.id.tv_title);
        mIvClose = findViewById(R.id.iv_close_img);
        mIvBigImage = findViewById(R.id.iv_big_image);
        mRightBtn = findViewById(R.id.tv_right_btn);
        bottomScroll = findViewById(R.id.view_score_bottom_scroll);
        // The adapter is created and attached once here; bindSubtitles later only replaces its
        // data.
        bottomScrollAdapter = new LeftBottomScrollAdapter();
        bottomScroll.setAdapter(bottomScrollAdapter);
        // 设置大图圆角
        int bigImageRadius = (int)DisplayUtil.dp2px(getContext(), 7);
        // radiusDP receives the value DisplayUtil.dp2px returns for 7. Alpha 0 is applied to the
        // outline, because setViewRoundedCorner skips only negative alpha.
        setViewRoundedCorner(mIvBigImage, bigImageRadius, 0);
        mTvTitle.setOnClickListener(this);
        mIvClose.setOnClickListener(this);
        mIvBigImage.setOnClickListener(this);
        mRightBtn.setOnClickListener(this);
        // Applies any config stored before the children were bound; with no stored config nothing
        // changes.
        updateUi(mUiConfig);

        FontScaleUtils.scaleTextSizes(mTvTitle,mRightBtn);
    }

    public void updateUi(LeftBottomReservationTipsUiConfig uiConfig){
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "30372")) {
            change.ipc$dispatch("30372", new Object[]{this, uiConfig});
            return;
        }
        mUiConfig = uiConfig;

        if (mTvTitle == null) {
            return;
        }

        // A null config is stored as well, but it leaves every child as it was.
        if (mUiConfig != null) {
            //1. 设置大图
            String bigImgUrl = mUiConfig.getImgBigUrl();
            if (TextUtils.isEmpty(bigImgUrl)) {
                mIvBigImage.setVisibility(View.GONE);
            } else {
                mIvBigImage.setVisibility(View.VISIBLE);
                mIvBigImage.asyncSetImageUrl(bigImgUrl);
            }

            //2. 设置文案
            if (!TextUtils.isEmpty(mUiConfig.getTitle())) {
                mTvTitle.setText(mUiConfig.getTitle());
                mTvTitle.setVisibility(VISIBLE);
            } else {
                mTvTitle.setVisibility(GONE);
            }

            if (mUiConfig.getSubtitles() == null || mUiConfig.getSubtitles().size() == 0) {
                bottomScroll.setVisibility(View.GONE);
            } else {
                bindSubtitles(mUiConfig.getSubtitles());
                bottomScroll.setVisibility(View.VISIBLE);
            }

            //3. 设置按钮
            mRightBtn.setSelected(false);
            if (!TextUtils.isEmpty(mUiConfig.getRightBtnText())) {
                mRightBtn.setText(mUiConfig.getRightBtnText());
            } else {
                // Default label; it is the same text onClick restores when the booked state is
                // cleared.
                mRightBtn.setText("预约");
            }

            //4. 设置关闭按钮开关
            mIvClose.setVisibility(mUiConfig.isEnableCloseButton() ? View.VISIBLE : View.GONE);
        }
    }


    public void refreshContentWidth(boolean isPortrait) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "30368")) {
            change.ipc$dispatch("30368", new Object[]{this, isPortrait});
            return;
        }
        if (mTvTitle == null) {
            return;
        }
        // True allows 30 ems in the title and false allows 18; calls before initViews do nothing.
        mTvTitle.setMaxEms(isPortrait ? 30 : 18);
    }


    public void setPresenter(TipsPresenter presenter) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "30370")) {
            change.ipc$dispatch("30370", new Object[]{this, presenter});
            return;
        }
        mPresenter = presenter;
    }

    @Override
    public void onClick(View view) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "30366")) {
            change.ipc$dispatch("30366", new Object[]{this, view});
            return;
        }
        int id = view.getId();
        if (id == R.id.iv_close_img) { // 关闭按钮
            // With no listener the view hides the tip itself through the presenter; with a
            // listener, hiding is left to onCloseClicked.
            if (mOnTipsClickListener == null) {
                if (mPresenter != null) {
                    mPresenter.hide();
                }
                return;
            }
            mOnTipsClickListener.onCloseClicked();
        } else if (id == R.id.tv_right_btn) { // 预约
            // Without a listener the button click is ignored entirely, including the toggle.
            if (mOnTipsClickListener == null) {
                return;
            }
            // The toggle runs only for a logged-in user; a logged-out tap still reports the click
            // but leaves selection and label unchanged. For example, a logged-in tap on an
            // unselected button selects it and shows the booked label.
            if (Passport.isLogin()) {
                if (mRightBtn.isSelected()) {
                    mRightBtn.setSelected(false);
                    mRightBtn.setText("预约");
                } else {
                    mRightBtn.setSelected(true);
                    mRightBtn.setText("已预约");
                }
            }
            // Passes the Android view id, such as R.id.tv_right_btn, not one of the VIEW_
            // constants of IOnTipsClickListener.
            mOnTipsClickListener.onTipsChildClicked(id);
        } else if (id == R.id.tv_title || id == R.id.iv_big_image) { // 文案、大图
            if (mOnTipsClickListener != null) {
                mOnTipsClickListener.onTipsChildClicked(id);
            }
        }
    }

    /**
     * 设置圆角属性
     * @param view 要设置圆角属性的view
     * @param radiusDP 圆角像素值
     * @param alpha  设置透明
     * 注：本方法支持API21及以上
     */
    public void setViewRoundedCorner(final View view, final int radiusDP, final float alpha) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "30371")) {
            change.ipc$dispatch("30371", new Object[]{this, view, radiusDP, alpha});
            return;
        }

        // Below API 21 (LOLLIPOP) the call does nothing; a null view or a negative radius is also
        // ignored.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            if (view != null && radiusDP >= 0) {
                // A radius of 0 turns clipping off but still installs the provider below.
                if (radiusDP > 0) {
                    view.setClipToOutline(true);
                } else {
                    view.setClipToOutline(false);
                }
                view.setOutlineProvider(new ViewOutlineProvider() {

                    private static transient /* synthetic */ IpChange $ipChange;

                    @Override
                    public void getOutline(View view, Outline outline) {
                        IpChange outlineChange = $ipChange;
                        if (AndroidInstantRuntime.support(outlineChange, "30363")) {
                            outlineChange.ipc$dispatch("30363", new Object[]{this, view, outline});
                            return;
                        }
                        // Called whenever the outline is needed, so the rect follows the view's
                        // current width and height; a negative alpha leaves the outline's alpha
                        // untouched. For example, a 200x100 view with radius 21 gets a rect from
                        // 0,0 to 200,100 with corners of radius 21.
                        if (alpha >= 0) {
                            outline.setAlpha(alpha);
                        }
                        outline.setRoundRect(0, 0, view.getWidth(), view.getHeight(), radiusDP);
                    }
                });
            }
        }
    }


    private void bindSubtitles(List<String> subtitles) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "30364")) {
            change.ipc$dispatch("30364", new Object[]{this, subtitles});
            return;
        }
        // One ScrollTipItem per string, in list order, with only content filled; two subtitles
        // give two items.
        List<ScrollTipItem> itemList = new ArrayList<>();
        for (int i = 0; i < subtitles.size(); i++) {
            ScrollTipItem item = new ScrollTipItem();
            item.content = subtitles.get(i);

            itemList.add(item);
        }

        bottomScrollAdapter.setList(itemList);
    }


    /**
     * Implemented by the owner of the tip; onClick calls it for the close button, title, big image
     * and right button.
     */
    public interface IOnTipsClickListener
    {
        int VIEW_UNKNOWN = 0;     // 未知
        int VIEW_CONTENT = 1;
        int VIEW_RIGHT_BUTTON = 2;    // 预约按钮
        int VIEW_BIG_IMG = 3;    // 大图
        int VIEW_SMALL_IMG = 4;
        int VIEW_CLICK_BUTTON = 5;
        /**
         * 点击事件
         * @param viewId 具体点到了哪个view
         */
        void onTipsChildClicked(int viewId);

        void onCloseClicked();
    }
}
