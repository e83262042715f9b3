/*
 * Fills one list row with up to two activity cards, left and right, from a list of result entries.
 * bindData sets each card's image, corner icon, title and visited leaf, and stores the entry as
 * the card's tag. A card tap reads that tag back, marks the activity as visited both locally and
 * on the entry, and passes its skip info to the callback supplied by the adapter. The click path
 * therefore depends on bindData having run for that card.
 */
package com.dalroria.android.Management;

import android.content.Context;
import android.media.MediaPlayer;
import android.net.Uri;
import android.view.View;
import android.widget.ImageView;

import com.draralor.utils.StringUtil;
import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.facebook.drawee.view.SimpleDraweeView;
import com.dalroria.android.Adapter.BaseHolder;
import com.dalroria.android.Adapter.BaseItemInfo;
import com.dalroria.android.CustomUI.ChildTextView;
import com.dalroria.android.HomePage.HomeResult;
import com.dalroria.android.R;
import com.dalroria.android.User.Utils.Util;
import com.dalroria.android.Utils.AudioUtils;
import com.dalroria.android.Utils.FrescoUtils;
import com.dalroria.android.Utils.Utils;
import com.dalroria.android.DalroRiaApplication;
import com.dalroria.android.theme.ThemeColorJsonBean;
import com.dalroria.android.theme.ThemeUtil;

import java.util.List;

public class ManageActiveHolder extends BaseHolder<List<ManageActiveResult.ResultEntity>> {
    private View cardLeft;
    private View cardRight;
    private SimpleDraweeView imgLeft;
    private SimpleDraweeView imgRight;
    private ChildTextView titleLeft;
    private ChildTextView titleRight;
    private SimpleDraweeView iconLeft;
    private SimpleDraweeView iconRight;
    private ImageView leafLeft;
    private ImageView leafRight;
    /**
     * Passed on to HomeResult.SkipInfo.skip, so the hosting fragment can handle skip types that
     * need its own UI.
     */
    private HomeResult.SkipCallback skipCallback = null;
    
    public ManageActiveHolder(View itemView, HomeResult.SkipCallback skipCallback) {
    	super(itemView);
        this.skipCallback = skipCallback;
    }

    @Override
    public String getContentId() {
        // This holder reports neither a content id nor a data list.
        return null;
    }

    @Override
    public List<BaseItemInfo> getDataList() {
        return null;
    }

    @Override
    public void initView() {
        cardLeft = (View) findChildView(R.id.item_card_left);
        cardRight = (View) findChildView(R.id.item_card_right);
        imgLeft = (SimpleDraweeView) findChildView(R.id.fresco_item_active_img_left);
        imgRight = (SimpleDraweeView) findChildView(R.id.fresco_item_active_img_right);
        titleLeft = (ChildTextView) findChildView(R.id.tv_item_active_title_left);
        titleRight = (ChildTextView) findChildView(R.id.tv_item_active_title_right);
        iconLeft = (SimpleDraweeView) findChildView(R.id.fresco_icon_left);
        iconRight = (SimpleDraweeView) findChildView(R.id.fresco_icon_right);
        leafLeft = (ImageView) findChildView(R.id.item_active_leaf_left);
        leafRight = (ImageView) findChildView(R.id.item_active_leaf_right);
        // Each card is paired with its own leaf view, so a tap hides the visited marker on that
        // card only.
        cardLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onItemClick(cardLeft,leafLeft);
            }
        });
        cardRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onItemClick(cardRight,leafRight);
            }
        });
    }
    private void onItemClick(View view,View leaf) {
        // Taps under the shared key "active_holder" are throttled to one per 1000 ms, so a quick
        // double tap does not open the activity twice.
        if (!Util.isClickAllowed("active_holder",1000L)) {
            return;
        }
        if (isActivityFinishing()) {
            return;
        }
        if (!Util.isNetworkAvailable()) {
            Utils.showToastRes(R.string.none_network);
            // Without a network, a toast and a sound are played and the activity is not opened.
            AudioUtils.playResource((Context)getActivity(), R.raw.audio_no_internet, (MediaPlayer.OnCompletionListener) null);
            return;
        }
        // The tag is the entry stored by bindData. The card must have been bound before it can be
        // tapped.
        ManageActiveResult.ResultEntity resultEntity = (ManageActiveResult.ResultEntity) view.getTag();
        ManageAcitiveManager.saveActiveState(context,String.valueOf(resultEntity.id));//点击状态存本地
        leaf.setVisibility(View.GONE);
        // state 1 is the value bindData reads as visited, so the leaf stays hidden when this row
        // is bound again.
        resultEntity.state = 1;
        // Copies the entry's notification_cycle into its skip_info and marks the skip as coming
        // from this page. skip_info must not be null here.
        resultEntity.skip_info.notification_cycle = resultEntity.notification_cycle;
        resultEntity.skip_info.fromActiveSkip = true;
        HomeResult.SkipInfo.skip(getActivity(), resultEntity.skip_info,skipCallback);
        ManageAcitiveManager.reportHandpickClick();
    }
    
    @Override
    public void bindData(List<ManageActiveResult.ResultEntity> data) {
        // An empty or null list returns before any visibility change, so the row keeps whatever it
        // showed before.
        if (data == null || data.size() == 0) {
            return;
        }
        // Both cards are hidden first so that a one-entry row leaves the right card invisible.
        // INVISIBLE still keeps its space in the layout.
        cardLeft.setVisibility(View.INVISIBLE);
        cardRight.setVisibility(View.INVISIBLE);
        if (data.size() > 0) {
            cardLeft.setVisibility(View.VISIBLE);
            GenericDraweeHierarchy hierarchy = imgLeft.getHierarchy();
            hierarchy.setPlaceholderImage(R.drawable.active_default);
            imgLeft.setHierarchy(hierarchy);
            // nullToEmpty keeps Uri.parse from receiving null when an entry has no image URL.
            imgLeft.setImageURI(Uri.parse((StringUtil.nullToEmpty(data.get(0).img_list))));
            if(data.get(0).state==1){//当前活动点击过
                leafLeft.setVisibility(View.GONE);
            }else {
                leafLeft.setVisibility(View.VISIBLE);
            }
            // The corner icon is loaded at 60 dp by 60 dp, converted to pixels.
            FrescoUtils.loadImage(iconLeft, data.get(0).corner_img, com.draralor.utils.Util.dpToPx(60.0F),
                    com.draralor.utils.Util.dpToPx(60.0F));
            titleLeft.setText(StringUtil.nullToEmpty(data.get(0).text_title));
            cardLeft.setTag(data.get(0));
            
			ThemeColorJsonBean.ThemeFontColor themeFontColor = DalroRiaApplication.themeFontColor;
			if (themeFontColor != null && themeFontColor.activitis_title != null){
				ThemeUtil.setThemeFontColor( themeFontColor.activitis_title.color,titleLeft);
			}
        }
        if (data.size() > 1) {
            cardRight.setVisibility(View.VISIBLE);
            GenericDraweeHierarchy hierarchy = imgRight.getHierarchy();
            hierarchy.setPlaceholderImage(R.drawable.active_default);
            imgRight.setHierarchy(hierarchy);
            imgRight.setImageURI(Uri.parse(StringUtil.nullToEmpty((data.get(1).img_list))));
            if(data.get(1).state==1){//当前活动点击过
                leafRight.setVisibility(View.GONE);
            }else {
                leafRight.setVisibility(View.VISIBLE);
            }
            FrescoUtils.loadImage(iconRight, data.get(1).corner_img, com.draralor.utils.Util.dpToPx(60.0F),
                    com.draralor.utils.Util.dpToPx(60.0F));
            titleRight.setText(StringUtil.nullToEmpty(data.get(1).text_title));
            cardRight.setTag(data.get(1));
            
			ThemeColorJsonBean.ThemeFontColor themeFontColor = DalroRiaApplication.themeFontColor;
			if (themeFontColor != null && themeFontColor.activitis_title != null){
				ThemeUtil.setThemeFontColor( themeFontColor.activitis_title.color,titleRight);
			}
        }
    }
}
