/*
 * Feeds banner images to a Gallery as an endless loop. getCount reports Integer.MAX_VALUE and
 * getView wraps each position back into the list with a modulo, so a short list fills any
 * position. Each newly inflated item view is sized from itemHeight at a 1548 to 580 width ratio.
 */
package com.dalroria.android.Feature.adapter;

import android.app.Activity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Gallery;

import com.facebook.drawee.view.SimpleDraweeView;
import com.dalroria.android.Feature.netBean.FeatureResult;
import com.dalroria.android.R;

import java.util.List;

public class FeatureBannerGalleryAdapter extends BaseAdapter {
	private Activity activity;
	private List<FeatureResult.Result.Modules.Infos> infos;
	private int itemHeight = 0;

	public FeatureBannerGalleryAdapter(Activity activity, List<FeatureResult.Result.Modules.Infos> infos, int itemHeight) {
		this.activity = activity;
		this.infos = infos;
		this.itemHeight = itemHeight;
	}

	@Override
	public int getCount() {
		// infos must not be empty, because getView takes position modulo infos.size().
		return Integer.MAX_VALUE;
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		ViewHolder holder;
		if (convertView == null) {
			convertView = LayoutInflater.from(activity).inflate(R.layout.feature_banner_item_layout, null);


			// For example, an itemHeight of 290 gives a width of 290 * 1548 / 580 = 774. Sizes are
			// set only here, so a height passed later through setItems affects only views inflated
			// after it.
			int containerWidth = itemHeight * 1548 / 580;
			int containerHeight = itemHeight;

			// Inflating with a null root leaves the view without layout params, so the fallback
			// creates Gallery params.
			Gallery.LayoutParams layoutParams = (Gallery.LayoutParams) convertView.getLayoutParams();
			if (layoutParams == null) {
				layoutParams = new Gallery.LayoutParams(Gallery.LayoutParams.WRAP_CONTENT, Gallery.LayoutParams.WRAP_CONTENT);
			}
			layoutParams.width = containerWidth;
			layoutParams.height = containerHeight;

			convertView.setLayoutParams(layoutParams);

			holder = new ViewHolder();
			holder.image = (SimpleDraweeView) convertView.findViewById(R.id.simpleDraweeView);

			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		// With three items, position 7 shows item 7 % 3 = 1.
		String img_for_aphone = infos.get(position % infos.size()).img_for_aphone;
		if (!TextUtils.isEmpty(img_for_aphone)) {
			holder.image.setImageURI(img_for_aphone);
		}

		return convertView;
	}

	/**
	 * Does not notify the Gallery, so the caller must call notifyDataSetChanged afterwards.
	 */
	public void setItems(List<FeatureResult.Result.Modules.Infos> infos, int itemHeight) {
		this.infos = infos;
		this.itemHeight = itemHeight;
	}

	class ViewHolder {
		SimpleDraweeView image;
	}
}
