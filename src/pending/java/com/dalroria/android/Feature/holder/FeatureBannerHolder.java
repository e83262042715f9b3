/*
 * Renders a module as a full-width banner gallery that loops through its items, with a row of dots
 * marking the current item. renderModules sizes the gallery, rebuilds one dot per item, reuses or
 * creates a FeatureBannerGalleryAdapter and starts from a middle position. It then installs click,
 * long-click and selection listeners, which all map gallery positions back to items with the same
 * modulo. showRecommendDialog separately shows a one-time dialog guarded by a stored preference.
 */
package com.dalroria.android.Feature.holder;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.InjectView;

import com.draralor.service.YoukuService;
import com.draralor.service.forbidden.IForbidden;
import com.draralor.service.jump.IJump;
import com.draralor.utils.Util;
import com.dalroria.android.Adapter.BaseItemInfo;
import com.dalroria.android.ChildMainActivity;
import com.dalroria.android.CustomUI.YoukuGallery;
import com.dalroria.android.Feature.adapter.FeatureBannerGalleryAdapter;
import com.dalroria.android.Feature.netBean.FeatureResult;
import com.dalroria.android.Feature.ui.FeatureFragment;
import com.dalroria.android.Feature.utils.FeatureManager;
import com.dalroria.android.HomePage.HomeResult;
import com.dalroria.android.MainRecommendDialog;
import com.dalroria.android.Management.OnSuccessListener;
import com.dalroria.android.R;
import com.dalroria.android.DalroRiaApplication;
import com.dalroria.android.manager.jump.PageJumpUrl;

import java.util.List;

public class FeatureBannerHolder extends FeatureBaseHolder {

	@InjectView(R.id.bannerGallery)
	public YoukuGallery bannerGallery;

	@InjectView(R.id.dotLayout)
	public LinearLayout dotLayout;

	/**
	 * Holds the gallery height from the last render. It stays 0 until a module with items has been
	 * rendered.
	 */
	public int bannerHeight = 0;
	private FeatureBannerGalleryAdapter galleryAdapter;
	private FeatureFragment.HolderCallBack holderCallBack;

	public FeatureBannerHolder(View rootView,FeatureFragment.HolderCallBack holderCallBack) {
		super(rootView);
        this.holderCallBack = holderCallBack;
	}

	@Override
	public List<BaseItemInfo> getDataList() {
		return null;
	}

	@Override
	public String getContentId() {
		return null;
	}

    private HomeResult.SkipCallback skipCallback = new HomeResult.SkipCallback() {
        @Override
        public void callBack(HomeResult.SkipInfo skipInfo) {
            showRecommendDialog();
        }
    };

	@Override
	protected void renderModules(final FeatureResult.Result.Modules modules) {

		if (modules == null || modules.infos == null || modules.infos.size() == 0) {
			return;
		}

		int containerWidth = FeatureManager.getMaxScreenSide();
		// Height follows a 1920 to 580 ratio of the longer screen side. A side of 1920 gives 580,
		// and 1280 gives 1280 * 580 / 1920 = 386 after integer division.
		final int containerHeight = containerWidth * 580 / 1920;
		bannerHeight = containerHeight;

		RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) bannerGallery.getLayoutParams();
		layoutParams.width = containerWidth;
		layoutParams.height = containerHeight;
		bannerGallery.setLayoutParams(layoutParams);

		final int count = modules.infos.size();
		// The early return guarantees count is at least 1, so this division never divides by zero.
		// Widths are raw pixels: five items give dots 389 / 5 = 77 wide, making a row of 385 px
		// plus dip2px(2).
		int dotWidth = 389 / count;
		int dotHeight = Util.dip2px(2);

		ViewGroup.LayoutParams vl = dotLayout.getLayoutParams();
		vl.width = dotWidth * count + Util.dip2px(2);
		dotLayout.setLayoutParams(vl);

		// Clearing first stops a rebind from stacking extra dots, so child i of dotLayout always
		// matches item i in the selection listener.
		dotLayout.removeAllViews();
		for (int i = 0; i < count; ++i) {
			ImageView dot = new ImageView(context);
			LinearLayout.LayoutParams linearParams = new LinearLayout.LayoutParams(dotWidth, dotHeight);
			dot.setLayoutParams(linearParams);
			dot.setBackgroundResource(R.drawable.feature_banner_dot_normal_bg);
			dotLayout.addView(dot);
		}


		// A gallery that already has an adapter keeps it, and that adapter must be a
		// FeatureBannerGalleryAdapter for the cast to succeed.
		if (bannerGallery.getAdapter() == null) {
			galleryAdapter = new FeatureBannerGalleryAdapter(getActivity(), modules.infos, containerHeight);
		} else {
			galleryAdapter = (FeatureBannerGalleryAdapter) bannerGallery.getAdapter();
		}

		bannerGallery.setSpacing(Util.dip2px(2));
		bannerGallery.setAdapter(galleryAdapter);
		// setItems does not notify, so notifyDataSetChanged must follow it.
		galleryAdapter.setItems(modules.infos, containerHeight);
		galleryAdapter.notifyDataSetChanged();
		// The start position is a multiple of the item count, so it maps to item 0 and leaves
		// about a thousand rounds to scroll back before position 0. With four items it is 4000,
		// and 4000 % 4 = 0.
		bannerGallery.setSelection(modules.infos.size() * 1000);
		bannerGallery.startAutoScroll();

		// Listeners set on each render replace earlier ones and capture this render's count and
		// modules.
		bannerGallery.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				if (!checkNoNetwork()) {
					int pos = position % (count);
					FeatureResult.Result.Modules.Infos infos = modules.infos.get(pos);
					if (infos.url == null) {
						return;
					}

					// The click is tracked before the jump, and both parse the same trimmed URL.
					FeatureManager.trackRotaryVideoClick(Uri.parse(infos.url.trim()));

                    YoukuService.getService(IJump.class).jumpToUri(getActivity(), Uri.parse(infos.url.trim()));
				}
			}
		});

		bannerGallery.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
				if (!checkNoNetwork()) {
					int pos = position % (count);
					FeatureResult.Result.Modules.Infos infos = modules.infos.get(pos);
					if (infos.url == null) {
						return false;
					}
					// The long press is consumed (true) only when the URL carries a non-empty
					// showId query parameter and the forbidden check has been started. Every other
					// path returns false.
					String showId = PageJumpUrl.getInstance().getQueryParamFromUrl(infos.url.trim(), "showId");
					if (!TextUtils.isEmpty(showId)) {
                        YoukuService.getService(IForbidden.class).checkForbidden(view.getContext(), showId, true, null);
						return true;
					}

				}
				return false;
			}
		});

		bannerGallery.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
				int pos = position % (count);
				// 更新dot
				for (int i = 0; i < count; ++i) {
					View v = dotLayout.getChildAt(i);
					if (pos == i) {
						v.setBackgroundResource(R.drawable.feature_banner_dot_selete_bg);
					} else {
						v.setBackgroundResource(R.drawable.feature_banner_dot_normal_bg);
					}
				}
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {

			}
		});

	}

	public void stopScroll() {
		if (bannerGallery != null) {
			bannerGallery.startAutoScroll();
		}
	}

	public void startScroll() {
		if (bannerGallery != null) {
			bannerGallery.stopAutoScroll();
		}
	}

    /**
     * Shows only while popup_float_flag is unset, and records popup_float_flag before the dialog
     * appears.
     */
    public void showRecommendDialog() {

        if (!DalroRiaApplication.getBooleanPreference("popup_float_flag")) {

            DalroRiaApplication.savePreference("popup_float_flag", true);

            MainRecommendDialog dialog = new MainRecommendDialog(getActivity(), getActivity(), "featureFragment");
            dialog.setOnSuccessListener(new OnSuccessListener() {
                @Override
                public void onSuccess() {
                    // FLAG_ACTIVITY_CLEAR_TOP brings an existing ChildMainActivity in the task to
                    // the front and closes the activities above it.
                    Intent intent = new Intent(getActivity(), ChildMainActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    DalroRiaApplication.launchActivity(getActivity(), intent);
                }
            });

            dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    stopScroll();
                }
            });
            dialog.show();

            startScroll();
        }

    }


}
