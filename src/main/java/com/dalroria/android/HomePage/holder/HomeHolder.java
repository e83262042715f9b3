/*
 * Binds one recommended item to a home gallery tile. It loads the picture at a size taken from
 * dimension resources, shows the name, picks one of three themed backgrounds by position, and
 * overlays an optional mark icon. The mark view is created on first use and added into the tile's
 * FrameLayout. Later binds reuse it, hiding or showing it as needed.
 */
package com.dalroria.android.HomePage.holder;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.draralor.utils.StringUtil;
import com.facebook.drawee.view.SimpleDraweeView;
import com.dalroria.android.R;
import com.dalroria.android.Utils.FrescoUtils;
import com.dalroria.android.theme.ThemeUtil;
import com.dalroria.android.vo.MarkVo;
import com.dalroria.android.vo.home.RecVo;

public class HomeHolder extends HomeBaseHoder<RecVo> {
    public TextView titleText;
    public SimpleDraweeView imageView;
    public ImageView background;

    private SimpleDraweeView markIcon;

    public HomeHolder(View view, Activity activity) {
        super(view, activity);
    }

    @Override
    public void bindViews(View view) {
        titleText = (TextView) view.findViewById(R.id.homepage_gallery_item_text);
        imageView = (SimpleDraweeView) view.findViewById(R.id.homepage_item_img);
        background = (ImageView) view.findViewById(R.id.homepage_item_bg);
    }

    @Override
    public void bindData(RecVo recVo, int i) {
        Activity activity = getActivity();
        if (recVo != null) {
            String imgUrl = recVo.getPic();
            int width = (int) activity.getResources().getDimension(R.dimen.y260);
            int height = (int) activity.getResources().getDimension(R.dimen.x173);

            FrescoUtils.loadImage(imageView,imgUrl,width,height);
            titleText.setText(recVo.getName());
            titleText.setVisibility(View.VISIBLE);

            Drawable drawable;
            // Backgrounds cycle by position: 0 gives bg_1, 1 gives bg_2, 2 gives bg_3, 3 gives
            // bg_1 again; a negative position such as -1 has a negative remainder and takes bg_3.
            if(i%3 == 0){
                drawable = ThemeUtil.loadThemeDrawable(activity, R.drawable.homepage_item_bg_1);
            }else if(i%3 == 1){
                drawable = ThemeUtil.loadThemeDrawable(activity, R.drawable.homepage_item_bg_2);
            }else{
                drawable = ThemeUtil.loadThemeDrawable(activity, R.drawable.homepage_item_bg_3);
            }
            background.setImageDrawable(drawable);

            bindMark(recVo.getMark());
        }
    }

    /**
     * Hides any mark shown by an earlier bind first, so an item with a null mark or an empty icon
     * leaves it hidden.
     */
    private void bindMark(MarkVo markVo) {
        Activity activity = getActivity();
        if (markIcon != null) {
            markIcon.setVisibility(View.GONE);
        }
        if (markVo != null && activity != null) {
            if(!StringUtil.isEmpty(markVo.getIcon())){
                // Created once per holder; later binds reuse this view instead of adding another
                // child to the FrameLayout.
                if(markIcon == null){
                    markIcon = new SimpleDraweeView(getActivity());
                    markIcon.setScaleType(ImageView.ScaleType.FIT_XY);
                    FrameLayout.LayoutParams param =
                            new FrameLayout.LayoutParams((int)activity.getResources().getDimension(R.dimen.y111),
                                    (int)activity.getResources().getDimension(R.dimen.x99));
                    // Top margin is x150 minus x15 and right margin is y68; with RIGHT|TOP gravity
                    // these offset the mark from the frame's top-right corner.
                    param.setMargins(0, (int)(activity.getResources().getDimension(R.dimen.x150) -
                            activity.getResources().getDimension(R.dimen.x15)), (int)activity.getResources().getDimension(R.dimen.y68), 0);
                    param.gravity = Gravity.RIGHT | Gravity.TOP;
                    // Requires the root view to contain gallery_item_fl as a FrameLayout, or the
                    // cast fails.
                    FrameLayout frameLayout = (FrameLayout) getRootView().findViewById(R.id.gallery_item_fl);

                    frameLayout.addView(markIcon,param);
                }
                if(markIcon != null){
                    markIcon.setImageURI(markVo.getIcon());
                    markIcon.setVisibility(View.VISIBLE);
                }
            }
        }
    }
}
