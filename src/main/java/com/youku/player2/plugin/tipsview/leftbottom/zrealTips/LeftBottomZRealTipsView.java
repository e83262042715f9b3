/*
 * Draws the bottom-left tip in one of two layouts chosen by the config state, with image sizes and
 * spacing for a small or full screen. It also fills in the text and reports clicks. initViews
 * binds the children at inflation and maps child ids to the numbers that are reported on click.
 * The presenter then calls updateUi with the mode and config. updateUi casts mPresenter, so
 * setPresenter must be called with a LeftBottomZRealTipsPresenter first.
 */
package com.youku.player2.plugin.tipsview.leftbottom.zrealTips;

import android.content.Context;
import android.content.res.Configuration;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.draralor.utils.LogUtils2;
import com.taobao.phenix.intf.event.FailPhenixEvent;
import com.taobao.phenix.intf.event.IPhenixListener;
import com.taobao.uikit.extend.feature.view.TUrlImageView;
import com.youku.oneplayerbase.util.FontScaleUtils;
import com.youku.player2.plugin.tipsview.leftbottom.info.LeftBottomInfoTipsView;
import com.youku.player2.plugin.tipsview.widget.TipsPresenter;
import com.youku.player2.util.PlayerUtils3;
import com.youku.resource.widget.YKIconFontTextView;
import com.dalroria.android.R;

import java.util.HashMap;
import java.util.Map;

/**
 * 左下角的提示信息
 */
public class LeftBottomZRealTipsView extends ConstraintLayout implements View.OnClickListener {
	private static final String TAG = "LeftBottomZRealTipsView";

	private LeftBottomInfoTipsView.IOnTipsClickListener mOnTipsClickListener = null;
	private TextView mRightBtn;
	private TextView mClickButton;
	private View mContainer;
	private View mImgContainer;
	private TUrlImageView mIvBigImage;
	private TextView mTvText;
	private TextView mTvSubtitle;
	private YKIconFontTextView mIvClose;
	private TUrlImageView mIvPreIcon;
	private TipsPresenter mPresenter;
	private LeftBottomZRealTipsConfig mUiConfig;
	/**
	 * Child view id to the number passed to onTipsChildClicked. Ids not in the map, such as the
	 * container, are reported as 0.
	 */
	private Map<Integer, Integer> mViewIdMap = new HashMap<>();


	/**
	 * 正常构造方法
	 *
	 * @param context Context
	 */
	public LeftBottomZRealTipsView(Context context) {
		super(context);
	}

	/**
	 * 主要是为了兼容Xml文件中使用这个View，系统初始化View时使用的就是该方法
	 *
	 * @param context Context
	 * @param attrs   AttributeSet
	 */
	public LeftBottomZRealTipsView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * 其他构造方法
	 *
	 * @param context      Context
	 * @param attrs        AttributeSet
	 * @param defStyleAttr int
	 */
	public LeftBottomZRealTipsView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		initViews();
	}

	public void setOnTipsClickListener(LeftBottomInfoTipsView.IOnTipsClickListener listener) {
		mOnTipsClickListener = listener;
	}

	private void initViews() {
		mContainer = findViewById(R.id.ll_container);
		mImgContainer = findViewById(R.id.img_container);
		mTvText = (TextView) findViewById(R.id.tv_info);
		mTvSubtitle = (TextView) findViewById(R.id.tv_subtitle);
		mIvPreIcon = (TUrlImageView) findViewById(R.id.iv_pre_icon);
		mClickButton = (TextView) findViewById(R.id.tv_click_button);
		mIvClose = (YKIconFontTextView) findViewById(R.id.iv_close_img);
		mIvBigImage = (TUrlImageView) findViewById(R.id.iv_big_image);
		mRightBtn = (TextView) findViewById(R.id.tv_right_btn);

		// 子控件id与点击回调中子控件编号的对应关系
		mViewIdMap.put(R.id.tv_info, 1);
		mViewIdMap.put(R.id.iv_pre_icon, 4);
		mViewIdMap.put(R.id.iv_big_image, 3);
		mViewIdMap.put(R.id.tv_right_btn, 2);
		mViewIdMap.put(R.id.tv_click_button, 5);


		// 设置点击监听
		mTvText.setOnClickListener(this);
		mIvClose.setOnClickListener(this);
		mIvBigImage.setOnClickListener(this);
		mRightBtn.setOnClickListener(this);
		mClickButton.setOnClickListener(this);
		// The container itself is clickable. It is not in mViewIdMap, so a tap on it reports child
		// 0.
		mContainer.setOnClickListener(this);

		// During inflation mPresenter is still null, so this is skipped. The presenter refreshes
		// the view after calling setPresenter.
		if (mPresenter instanceof LeftBottomZRealTipsPresenter) {
			updateUi(LeftBottomZRealTipsPresenter.screenMode, mUiConfig);
		}
	}


	public void updateUi(int screenMode, LeftBottomZRealTipsConfig config) {
		// A null config leaves the view exactly as it was.
		if (config == null) {
			return;
		}

		mUiConfig = config;
		LogUtils2.d(TAG, "screenMode:" + screenMode);
		updateContainerByState();
		// Orientation can override the mode. Mode 0 gives the small layout. Mode 1 in portrait
		// also gives the small layout, because the first test checks orientation. Mode 2 in
		// landscape gives the full layout. If neither test matches, only the text and font scaling
		// are updated.
		if (screenMode == 0 || ((LeftBottomZRealTipsPresenter)mPresenter ).getOrientation() == Configuration.ORIENTATION_PORTRAIT) {
			updateSmallScreenUi(mUiConfig);
		} else if (screenMode == 1 || ((LeftBottomZRealTipsPresenter)mPresenter ).getOrientation() == Configuration.ORIENTATION_LANDSCAPE) {
			updateFullScreenUi(mUiConfig);
		}
		setViewText();

		FontScaleUtils.scaleLayouts(mIvBigImage, mImgContainer, mIvPreIcon);
	}

	/**
	 * 设置小屏幕UI，设置宽高和图片
	 *
	 * @param uiConfig
	 */
	private void updateSmallScreenUi(LeftBottomZRealTipsConfig uiConfig) {
		if (uiConfig == null) {
			return;
		}
		mUiConfig = uiConfig;
		LogUtils2.d(TAG, "updateSmallScreenUi");
		// Small layout: a 58x58 dp icon and a 182x38 dp banner. updateSize applies these only in
		// state 0.
		updateSize(mIvPreIcon, (int) PlayerUtils3.dp2px(58), (int) PlayerUtils3.dp2px(58));
		String smallUrl = mUiConfig.getSmallScreenImgSmallUrl();
		setImageUrl(mIvPreIcon, smallUrl);

		updateSize(mIvBigImage, (int) PlayerUtils3.dp2px(182), (int) PlayerUtils3.dp2px(38));
		String url = mUiConfig.getSmallScreenImgBigUrl();
		setImageUrl(mIvBigImage, url);

		// The subtitle is hidden in the small layout and shown again by the full layout.
		if (mTvSubtitle != null){
			mTvSubtitle.setVisibility(View.GONE);
		}
		if (mContainer != null){
			mContainer.setPadding((int) PlayerUtils3.dp2px(18), (int) PlayerUtils3.dp2px(9), (int) PlayerUtils3.dp2px(7), (int) PlayerUtils3.dp2px(9));
		}
		if (mClickButton != null) {
			//设置间距
			MarginLayoutParams layoutParams = (MarginLayoutParams) mClickButton.getLayoutParams();
			layoutParams.leftMargin = (int) PlayerUtils3.dp2px(6);
			mClickButton.setLayoutParams(layoutParams);
			mClickButton.setPadding((int) PlayerUtils3.dp2px(10), (int) PlayerUtils3.dp2px(4), (int) PlayerUtils3.dp2px(10), (int) PlayerUtils3.dp2px(4));
		}

		// 主标题间距
		if (mTvText != null) {
			MarginLayoutParams tipParams = (MarginLayoutParams) mTvText.getLayoutParams();
			tipParams.topMargin = (int) PlayerUtils3.dp2px(3);
			mTvText.setLayoutParams(tipParams);
		}

		if (mIvBigImage != null) {
			MarginLayoutParams layoutParams = (MarginLayoutParams) mIvBigImage.getLayoutParams();
			layoutParams.leftMargin = (int) PlayerUtils3.dp2px(10);
			mIvBigImage.setLayoutParams(layoutParams);
		}
	}

	/**
	 * 全屏UI更新
	 *
	 * @param uiConfig
	 */
	private void updateFullScreenUi(LeftBottomZRealTipsConfig uiConfig) {
		if (uiConfig == null) {
			return;
		}
		mUiConfig = uiConfig;

		// Returns before any sizing if the children were not bound.
		if (mTvText == null) {
			return;
		}

		LogUtils2.d(TAG, "updateFullScreenUi");
		// Full layout: a 90x90 dp icon and a 240x60 dp banner, with larger padding and margins
		// than the small layout.
		updateSize(mIvPreIcon, (int) PlayerUtils3.dp2px(90), (int) PlayerUtils3.dp2px(90));
		String smallUrl = mUiConfig.getImgSmallUrl();
		setImageUrl(mIvPreIcon, smallUrl);

		updateSize(mIvBigImage, (int) PlayerUtils3.dp2px(240), (int) PlayerUtils3.dp2px(60));
		String url = mUiConfig.getImgBigUrl();
		setImageUrl(mIvBigImage, url);

		if (mTvSubtitle != null){
			mTvSubtitle.setVisibility(View.VISIBLE);
		}

		if (mContainer != null){
			mContainer.setPadding((int) PlayerUtils3.dp2px(18), (int) PlayerUtils3.dp2px(11), (int) PlayerUtils3.dp2px(15), (int) PlayerUtils3.dp2px(11));
		}

		if (mClickButton != null) {
			//设置间距
			MarginLayoutParams btnLayoutParams = (MarginLayoutParams) mClickButton.getLayoutParams();
			btnLayoutParams.leftMargin = (int) PlayerUtils3.dp2px(21);
			mClickButton.setLayoutParams(btnLayoutParams);
			mClickButton.setPadding((int) PlayerUtils3.dp2px(12), (int) PlayerUtils3.dp2px(7), (int) PlayerUtils3.dp2px(12), (int) PlayerUtils3.dp2px(7));
		}

		// 主标题间距
		if (mTvText != null) {
			MarginLayoutParams tipParams = (MarginLayoutParams) mTvText.getLayoutParams();
			tipParams.topMargin = (int) PlayerUtils3.dp2px(0);
			mTvText.setLayoutParams(tipParams);
		}

		if (mIvBigImage != null) {
			MarginLayoutParams layoutParams = (MarginLayoutParams) mIvBigImage.getLayoutParams();
			layoutParams.leftMargin = (int) PlayerUtils3.dp2px(15);
			mIvBigImage.setLayoutParams(layoutParams);
		}
	}

	/**
	 * 设置图片
	 *
	 * @param imgView 图片组件
	 * @param url     图片地址
	 */
	private void setImageUrl(final TUrlImageView imgView, String url) {
		// A null or empty URL hides the image. A non-empty URL shows it and starts an async load,
		// and a load failure hides it again.
		if (TextUtils.isEmpty(url)) {
			imgView.setVisibility(View.GONE);
		} else {
			imgView.setVisibility(View.VISIBLE);
			imgView.asyncSetImageUrl(url);
			imgView.
					failListener(new IPhenixListener<FailPhenixEvent>() {
						@Override
						public boolean onHappen(FailPhenixEvent failPhenixEvent) {
							return hideOnFailure(failPhenixEvent);
						}

						public boolean hideOnFailure(FailPhenixEvent failPhenixEvent) {
							imgView.setVisibility(View.GONE);
							return false;
						}
					});
		}
	}


	private void updateSize(View view, int width, int height) {
		if (mUiConfig == null){
			return;
		}
		// Only state 0, the image-container layout, is resized. Other states keep the sizes from
		// the layout XML.
		if (mUiConfig.getCurrentState() == 0) {
			MarginLayoutParams layoutParams = (MarginLayoutParams) view.getLayoutParams();
			layoutParams.width = width;
			layoutParams.height = height;
			view.setLayoutParams(layoutParams);
		}
	}

	/**
	 * 刷新布局，
	 */
	private void updateContainerByState() {
		if (mUiConfig == null){
			return;
		}
		// State 0 shows only the image container and state 2 shows only the text container. Any
		// other state leaves both visibilities unchanged.
		if (mUiConfig.getCurrentState() == 0) {
			mContainer.setVisibility(View.GONE);
			mImgContainer.setVisibility(View.VISIBLE);
		}
		if (mUiConfig.getCurrentState() == 2) {
			mImgContainer.setVisibility(View.GONE);
			mContainer.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * 设置显示文案
	 *
	 */
	private void setViewText() {
		if (mUiConfig == null) {
			return;
		}

		// Spannable text takes precedence over plain text when it is non-empty.
		if (!TextUtils.isEmpty(mUiConfig.getSpannableText())) {
			mTvText.setText(mUiConfig.getSpannableText());
		} else {
			mTvText.setText(mUiConfig.getText());
		}
		// Empty subtitle or button text leaves whatever text the view already had.
		if (!TextUtils.isEmpty(mUiConfig.getSubTitleText())) {
			mTvSubtitle.setText(mUiConfig.getSubTitleText());
		}
		if (!TextUtils.isEmpty(mUiConfig.getClickButtonText())) {
			mClickButton.setText(mUiConfig.getClickButtonText());
		}
		mRightBtn.setVisibility(TextUtils.isEmpty(mUiConfig.getRightBtnText()) ? View.GONE : View.VISIBLE);
		// The text gets a leading full-width comma and is set even when the button is hidden.
		mRightBtn.setText("，" + mUiConfig.getRightBtnText());
		mIvClose.setVisibility(mUiConfig.isEnableCloseButton() ? View.VISIBLE : View.GONE);
	}

	/**
	 * 设置Presenter
	 *
	 * @param presenter
	 */
	public void setPresenter(TipsPresenter presenter) {
		this.mPresenter = presenter;
	}


	@Override
	public void onClick(View view) {
		int viewId = view.getId();
		// Close click: with no listener the presenter hides the tip itself. Otherwise the listener
		// alone handles it.
		if (viewId == R.id.iv_close_img) {
			if (this.mOnTipsClickListener == null) {
				if (mPresenter != null) {
					mPresenter.hide();
				}
				return;
			}
			mOnTipsClickListener.onCloseClicked();
		} else if (this.mOnTipsClickListener != null) {
			Integer childId = mViewIdMap.get(viewId);
			mOnTipsClickListener.onTipsChildClicked(childId != null ? childId : 0);
		}
	}
}
