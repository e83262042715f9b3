/*
 * Shows up to two play-history thumbnails on a home gallery tile. The themed background drawable
 * is picked by list size (none, one, or two and more entries), and thumbnail slots with nothing to
 * show are cleared. Each thumbnail prefers show_thumburl and falls back to img_hd. The title text
 * is always hidden.
 */
package com.dalroria.android.HomePage.holder;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.dalroria.android.PlayHistory.NetBeans.HistoryItemBean;
import com.dalroria.android.R;
import com.dalroria.android.Utils.FrescoUtils;
import com.dalroria.android.theme.ThemeUtil;

import java.util.List;

public class HomeHistoryHolder extends HomeBaseHoder<List<HistoryItemBean>> {
    private TextView titleText;
    private ImageView background;
    private View itemRoot;

    public HomeHistoryHolder(View view,Activity activity) {
        super(view,activity);
        // Kept separately from rootView and set only after super() returns, so it is not yet
        // available inside bindViews.
        itemRoot = view;
    }

    @Override
    public void bindViews(View view) {
        titleText = (TextView) view.findViewById(R.id.homepage_gallery_item_text);
        background = (ImageView) view.findViewById(R.id.homepage_gallery_bg);
    }

    @Override
    public void bindData(List<HistoryItemBean> historyVo, int i) {


        if (historyVo != null) {
            int size = historyVo.size();
            // Looked up on every bind rather than once in bindViews.
            SimpleDraweeView imageView1 = (SimpleDraweeView) itemRoot.findViewById(R.id.homepage_gallery_history_item1);
            SimpleDraweeView imageView2 = (SimpleDraweeView) itemRoot.findViewById(R.id.homepage_gallery_history_item2);
            // With an empty history both slots are cleared, so images from an earlier bind do not
            // remain.
            if (size == 0){
                Drawable drawable = ThemeUtil.loadThemeDrawable(getActivity(), R.drawable.homepage_history_null);
                background.setImageDrawable(drawable);
                imageView1.setImageURI((Uri) null);
                imageView2.setImageURI((Uri) null);
            } else if (size == 1){
                Drawable drawable = ThemeUtil.loadThemeDrawable(getActivity(), R.drawable.homepage_history_one_blank);
                background.setImageDrawable(drawable);
                imageView2.setImageURI((Uri) null);

                // img_hd is used only when show_thumburl is empty; if both are empty the slot
                // keeps whatever image it had before.
                if (!TextUtils.isEmpty(historyVo.get(0).show_thumburl)) {
                    FrescoUtils.loadImage(imageView1,historyVo.get(0).show_thumburl,118,74);
                } else if (!TextUtils.isEmpty(historyVo.get(0).img_hd)) {
                    FrescoUtils.loadImage(imageView1,historyVo.get(0).img_hd,118,74);
                }
            } else if (size > 1) {
                Drawable drawable = ThemeUtil.loadThemeDrawable(getActivity(), R.drawable.homepage_history_two_blank);
                background.setImageDrawable(drawable);

                if (!TextUtils.isEmpty(historyVo.get(0).show_thumburl)) {
                    FrescoUtils.loadImage(imageView1,historyVo.get(0).show_thumburl,118,74);
                } else if (!TextUtils.isEmpty(historyVo.get(0).img_hd)) {
                    FrescoUtils.loadImage(imageView1,historyVo.get(0).img_hd,118,74);
                }

                if (!TextUtils.isEmpty(historyVo.get(1).show_thumburl)) {
                    FrescoUtils.loadImage(imageView2,historyVo.get(1).show_thumburl,118,67);
                } else if (!TextUtils.isEmpty(historyVo.get(1).img_hd)) {
                    FrescoUtils.loadImage(imageView2,historyVo.get(1).img_hd,118,74);
                }
            }

        } else {
            // A null list only sets the empty background; both thumbnail slots are left as they
            // were.
            Drawable drawable = ThemeUtil.loadThemeDrawable(getActivity(), R.drawable.homepage_history_null);
            background.setImageDrawable(drawable);
        }

        titleText.setVisibility(View.GONE);

    }

}
