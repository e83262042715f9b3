/*
 * Creates the RecyclerView holders for a feature page by mapping view types 1 to 10 to one holder
 * class and layout each. Holders for types 1, 6 and 7 also receive the fragment's HolderCallBack.
 * The type 1 banner holder is remembered so the fragment can reach it through pauseBanner and
 * resumeBanner.
 */
package com.dalroria.android.Feature.adapter;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import com.dalroria.android.Adapter.BaseHolder;
import com.dalroria.android.Adapter.DalroRiaBaseAdapter;
import com.dalroria.android.Feature.holder.FeatureAdvsHolder;
import com.dalroria.android.Feature.holder.FeatureBannerHolder;
import com.dalroria.android.Feature.holder.FeatureBaseHolder;
import com.dalroria.android.Feature.holder.FeatureCommentHolder;
import com.dalroria.android.Feature.holder.FeatureDescHolder;
import com.dalroria.android.Feature.holder.FeatureFooterHolder;
import com.dalroria.android.Feature.holder.FeatureH5Holder;
import com.dalroria.android.Feature.holder.FeatureIpHolder;
import com.dalroria.android.Feature.holder.FeatureLastHolder;
import com.dalroria.android.Feature.holder.FeatureLogoHolder;
import com.dalroria.android.Feature.holder.FeatureVideosHolder;
import com.dalroria.android.Feature.ui.FeatureFragment;
import com.dalroria.android.R;

public class FeatureAdapter extends DalroRiaBaseAdapter {

	private FeatureFragment.HolderCallBack holderCallBack;

    /**
     * Set only when a type 1 holder is created, and replaced by each later one. The two banner
     * methods therefore act on the most recent banner holder only.
     */
    private FeatureBannerHolder bannerHolder;

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		// Whatever createHolder returns, including null for an unknown type, goes back to
		// RecyclerView unchanged.
		return createHolder(parent, viewType);
	}

	public FeatureAdapter(Activity activity, FeatureFragment.HolderCallBack holderCallBack) {
		super(activity);
		this.holderCallBack = holderCallBack;
	}

	public BaseHolder createHolder(ViewGroup parent, int type) {

        FeatureBaseHolder holder = null;

		// Each case inflates with the parent but attachToRoot false, so the item gets layout
		// params resolved against the RecyclerView and RecyclerView adds the view itself later. A
		// type outside 1 to 10 matches no case and leaves holder null.
		switch (type) {
			case 1:
                FeatureBannerHolder featureBannerHolder = new FeatureBannerHolder(inflater.inflate(R.layout.feature_item_banner_layout, parent, false), holderCallBack);
                holder = featureBannerHolder;

                bannerHolder = featureBannerHolder;
				break;
			case 2:
				holder = new FeatureDescHolder(inflater.inflate(R.layout.feature_item_desc_layout, parent, false));
				break;
			case 3:
				holder = new FeatureLogoHolder(inflater.inflate(R.layout.feature_item_title_layout, parent, false));
				break;
			case 4:
				holder = new FeatureAdvsHolder(inflater.inflate(R.layout.feature_item_advs_layout, parent, false));
				break;
			case 5:
				holder = new FeatureVideosHolder(inflater.inflate(R.layout.feature_item_videos_layout, parent, false));
				break;
			case 6:
				holder = new FeatureIpHolder(inflater.inflate(R.layout.feature_item_ip_layout, parent, false), holderCallBack);
				break;
			case 7:
				holder = new FeatureH5Holder(inflater.inflate(R.layout.feature_item_h5_layout, parent, false), holderCallBack);
				break;
			case 8:
				holder = new FeatureCommentHolder(inflater.inflate(R.layout.feature_item_comment_layout, parent, false));
				break;
			case 9:
				holder = new FeatureLastHolder(inflater.inflate(R.layout.feature_item_last_layout, parent, false));
				break;
			case 10:
				holder = new FeatureFooterHolder(inflater.inflate(R.layout.feature_item_footer_layout, parent, false));
				break;
		}
		return holder;
	}


    /**
     * Does nothing before a type 1 holder has been created.
     */
    public void pauseBanner(){
        if (bannerHolder != null){
            bannerHolder.stopScroll();
        }
    }

    public void resumeBanner(){
        if (bannerHolder != null){
            bannerHolder.startScroll();
        }
    }

}
