/*
 * Banner adapter that shows one LearnLevelIp per page as an image with its name. getLayoutId
 * returns the same IP item layout for every view type, createViewHolder wraps the given view in a
 * ViewHolder, and bindData passes the item to ViewHolder.bind.
 */
package com.dalroria.android.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.uikit.extend.feature.view.TUrlImageView;
import com.yc.foundation.util.AppInfo2;
import com.yc.sdk.business.learn.LearnLevelIp;
import com.youku.arch.util.UIUtils;
import com.youku.token.TokenUtils;
import com.dalroria.android.R;
import com.dalroria.android.bannerview.BaseBannerAdapter;
import com.dalroria.android.bannerview.BaseViewHolder;

public class ViewPagerIpAdapter extends BaseBannerAdapter<LearnLevelIp> {
    private static transient IpChange $ipChange;

    @Override // com.dalroria.android.bannerview.BaseBannerAdapter
    public BaseViewHolder<LearnLevelIp> createViewHolder(@NonNull ViewGroup viewGroup, View view, int viewType) {
        IpChange ipChange = $ipChange;
        // The viewType argument is ignored, so every page uses the same ViewHolder type.
        return AndroidInstantRuntime.support(ipChange, "23203") ? (BaseViewHolder) ipChange.ipc$dispatch("23203", new Object[]{this, viewGroup, view, Integer.valueOf(viewType)}) : new ViewHolder(view);
    }

    @Override // com.dalroria.android.bannerview.BaseBannerAdapter
    protected void bindData(BaseViewHolder<LearnLevelIp> baseViewHolder, LearnLevelIp learnLevelIp, int position, int dataCount) {
        // The cast to ViewHolder holds because createViewHolder creates no other type. dataCount
        // is not used.
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "23199")) {
            ipChange.ipc$dispatch("23199", new Object[]{this, baseViewHolder, learnLevelIp, Integer.valueOf(position), Integer.valueOf(dataCount)});
            return;
        }
        ((ViewHolder) baseViewHolder).bind(learnLevelIp, position);
    }

    @Override // com.dalroria.android.bannerview.BaseBannerAdapter
    public int getLayoutId(int viewType) {
        IpChange ipChange = $ipChange;
        return AndroidInstantRuntime.support(ipChange, "23205") ? ((Integer) ipChange.ipc$dispatch("23205", new Object[]{this, Integer.valueOf(viewType)})).intValue() : R.layout.child_banner_map_ip_item;
    }

    /**
     * It is declared as an inner class, so each holder keeps a reference to the adapter that
     * created it.
     */
    public class ViewHolder extends BaseViewHolder<LearnLevelIp> {
        private static transient IpChange $ipChange;
        private final TUrlImageView image;
        private final TextView nameView;

        public ViewHolder(@NonNull View view) {
            super(view);
            this.image = (TUrlImageView) view.findViewById(R.id.map_guide_ip_img);
            this.nameView = (TextView) view.findViewById(R.id.map_guide_ip_name);
            // Corners are rounded to 8 dp, converted to pixels, once when the holder is built
            // rather than on each bind.
            UIUtils.setViewRoundedCorner(this.image, TokenUtils.dip2px(AppInfo2.getApplication(), 8.0f));
        }

        public void bind(LearnLevelIp learnLevelIp, int position) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "23111")) {
                ipChange.ipc$dispatch("23111", new Object[]{this, learnLevelIp, Integer.valueOf(position)});
                return;
            }
            // position is accepted but not used; the page depends only on ipImage and ipName.
            this.image.setImageUrl(learnLevelIp.ipImage);
            this.nameView.setText(learnLevelIp.ipName);
        }
    }
}
