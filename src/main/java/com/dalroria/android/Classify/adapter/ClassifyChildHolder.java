/*
 * Shows one classify content item as a thumbnail, a title and a corner badge, and opens its target
 * page when tapped. The constructor stores the node id, type, background color and adapter, copies
 * the adapter's VIP flag once, then calls initViews to find the views, apply the theme title color
 * and pick the tinted background. bindData stores the item as the view tag, and onClick and
 * getContentId read it back from there, so both do nothing useful until bindData has run with a
 * non-null item. A click plays a sound, checks the network, sends a tracking event named after the
 * hosting activity, and passes the item's jump action to the jump service.
 */
package com.dalroria.android.Classify.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.draralor.service.YoukuService;
import com.draralor.service.jump.IJump;
import com.draralor.utils.StringUtil;
import com.draralor.utils.UTUtils;
import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.facebook.drawee.view.SimpleDraweeView;
import com.dalroria.android.Adapter.BaseHolder;
import com.dalroria.android.Adapter.BaseItemInfo;
import com.dalroria.android.Adapter.DalroRiaBaseAdapter;
import com.dalroria.android.Classify.activity.ClassifyActivity;
import com.dalroria.android.Classify.activity.ClassifyNoTabActivity;
import com.dalroria.android.Classify.activity.TopListActivity;
import com.dalroria.android.Classify.activity.VipActivity;
import com.dalroria.android.R;
import com.dalroria.android.User.Utils.Util;
import com.dalroria.android.Utils.AudioUtils;
import com.dalroria.android.Utils.FrescoUtils;
import com.dalroria.android.Utils.Utils;
import com.dalroria.android.DalroRiaApplication;
import com.dalroria.android.theme.ThemeColorJsonBean;
import com.dalroria.android.theme.ThemeUtil;
import com.dalroria.android.vo.JumpActionInfo;
import com.dalroria.android.vo.NodeContentVo;

import java.util.HashMap;
import java.util.List;

public class ClassifyChildHolder extends BaseHolder<NodeContentVo> implements View.OnClickListener {
    private long nodeId;
    private String type;
    private ClassifyChildHolder.Color color = Color.BLUE;
    DalroRiaBaseAdapter adapter;
    List<BaseItemInfo> itemInfos;
    SimpleDraweeView thumbnail;
    TextView titleView;
    ImageView audioIcon;
    RelativeLayout itemBackground;
    /**
     * Copied from the adapter at construction, and it stays false for adapters that are not a
     * ClassifyChildAdapter.
     */
    boolean vip = false;

    public ClassifyChildHolder(List<BaseItemInfo> itemInfos, View itemView, DalroRiaBaseAdapter adapter, long nodeId, String type, Color color) {
        super(itemView);
        this.itemInfos = itemInfos;
        this.nodeId = nodeId;
        this.type = type;
        this.color = color;
        this.adapter = adapter;
        if (adapter instanceof ClassifyChildAdapter) {
            vip = ((ClassifyChildAdapter)adapter).isVip();
        }
        // Views are set up here, not in the empty initView override.
        initViews();
    }

    @Override
    public void initView() {

    }

    public void initViews() {
        thumbnail = (SimpleDraweeView) itemView.findViewById(R.id.classify_child_img);
        GenericDraweeHierarchy hierarchy = thumbnail.getHierarchy();
        // A default preview image shows until the thumbnail has loaded.
        hierarchy.setPlaceholderImage(R.drawable.playback_video_preview_default);
        thumbnail.setHierarchy(hierarchy);
        titleView = (TextView) itemView.findViewById(R.id.classify_child_title);
        audioIcon = (ImageView) itemView.findViewById(R.id.iv_audio_icon);
        itemView.setOnClickListener(this);

        // The theme color is applied only when a theme is loaded and defines a video name color;
        // otherwise the layout's own text color stays.
        ThemeColorJsonBean.ThemeFontColor fontColor = DalroRiaApplication.themeFontColor;
        if(fontColor != null) {
            if(fontColor.sort_videoname != null) {
                ThemeUtil.setThemeFontColor(fontColor.sort_videoname.color,titleView);
            }
        }



        itemBackground = (RelativeLayout) itemView.findViewById(R.id.classify_child_item_bg);
        // Any color other than the four listed, including null, falls through to the blue
        // background.
        if(color == Color.YELLOW) {
            itemBackground.setBackgroundResource(R.drawable.classify_child_item_bg_yellow);
        } else if(color == Color.GREEN) {
            itemBackground.setBackgroundResource(R.drawable.classify_child_item_bg_green);
        } else if(color == Color.PURPLE) {
            itemBackground.setBackgroundResource(R.drawable.classify_child_item_bg_purple);
        } else if(color == Color.ORANGE) {
            itemBackground.setBackgroundResource(R.drawable.classify_child_item_bg_orange);
        } else {
            itemBackground.setBackgroundResource(R.drawable.classify_child_item_bg_blue);
        }

    }

    @Override
    public void bindData(NodeContentVo nodeContentVo) {
        if (nodeContentVo != null) {
            // The tag is the only link from the view back to its item, and both click handling and
            // the content-id lookup read it.
            itemView.setTag(nodeContentVo);
            // The thumbnail is requested at 157 by 88.
            FrescoUtils.loadImage(thumbnail, nodeContentVo.pic, 157, 88);
            titleView.setText(StringUtil.nullToEmpty(nodeContentVo.name));
            itemView.setOnClickListener(this);
            // Without a context the badge keeps whatever state it had for the item bound before,
            // because its drawables cannot be loaded.
            if(context == null ) {
                return;
            }
            // With a VIP adapter, or for an item not marked VIP-only, an audio item gets the audio
            // icon and any other item gets none. With a non-VIP adapter, a VIP-only item shows the
            // member flag even when it is audio.
            if(vip || !nodeContentVo.isVipShow()) {
                if(nodeContentVo.isAudio()) {
                    // 显示音频
                    audioIcon.setBackground(context.getResources().getDrawable(R.drawable.classify_search_audio_icon));
                    audioIcon.setVisibility(View.VISIBLE);
                }else {
                    // 隐藏
                    audioIcon.setVisibility(View.GONE);
                }
            }else {
                // 显示会员图标
                audioIcon.setBackground(context.getResources().getDrawable(R.drawable.ic_video_vip_flag));
                audioIcon.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public void onClick(View view) {
        // The press sound plays before any check, so it is heard even when the click is then
        // ignored.
        DalroRiaApplication.soundPlayer.loadSound(R.raw.press_icon, 2);
        NodeContentVo nodeContentVo = (NodeContentVo) itemView.getTag();
        // Stops here when the hosting activity is finishing or no item has been bound yet.
        if (isActivityFinishing() || nodeContentVo == null) {
            return;
        }

        // When offline, the user gets a toast and a spoken prompt, and neither tracking nor
        // navigation happens.
        if (!Util.isNetworkAvailable()) {
            Utils.showToastRes(R.string.none_network);
            AudioUtils.playResource(getActivity(),R.raw.audio_no_internet,null);
            return;
        }

        HashMap<String, String> vMap = new HashMap<>();
        vMap.put("type", type);
        HashMap<String, String> arg = new HashMap<>();
        arg.put("object_id", nodeContentVo.getShowId());
        arg.put("object_type", nodeContentVo.getBizType() + "");
        arg.put("object_title", nodeContentVo.name);
        // The position reported is the holder's current adapter position.
        arg.put("object_num", String.valueOf(getAdapterPosition()));
        arg.put("videotype", nodeContentVo.isAudio()?"音频":"视频");
        String pageName = UTUtils.getPageName(getActivity().getClass().getSimpleName());
        String spm = UTUtils.getSpmByActivity(getActivity().getClass().getSimpleName());
        // Event names depend on the hosting activity. Top list and VIP pages use a plain episode
        // control, and the no-tab page prefixes this holder's node id. The tabbed classify page
        // prefixes the activity's own node id and also records this holder's node id. Other
        // activities send no event but still navigate.
        if (getActivity() instanceof TopListActivity || getActivity() instanceof VipActivity) {
            UTUtils.sendControlHitWithProperties(pageName, "episode", spm + ".episode", arg);
        } else if( getActivity() instanceof ClassifyNoTabActivity){
            UTUtils.sendControlHitWithProperties(pageName, nodeId + ".episode", spm + "." + nodeId + ".episode", arg);
        }else if( getActivity() instanceof ClassifyActivity){
            arg.put("nodeId", nodeId + "");
            UTUtils.sendControlHitWithProperties(pageName, ((ClassifyActivity) getActivity()).getNodeId() + ".episode", spm + "." + ((ClassifyActivity) getActivity()).getNodeId() + ".episode", arg);
        }

        JumpActionInfo jumpActionInfo = nodeContentVo.action;
        // An item without an action sends the tracking event but opens nothing, and a missing
        // extra is passed on as an empty string.
        if (jumpActionInfo != null) {
            YoukuService.getService(IJump.class).jumpToPage(getActivity(), jumpActionInfo.getType(), jumpActionInfo.getExtra() != null ? jumpActionInfo.getExtra().value : "", nodeContentVo.getBizType(), null);
        }
    }

    @Override
    public String getContentId() {
        NodeContentVo result = (NodeContentVo) itemView.getTag();
        if (isActivityFinishing() || result == null) {
            return null;
        } else {
            // Only items of type 0 yield an id; a type 1 item, for example, returns null.
            if(result.type == 0) {
                return result.getShowId();
            } else {
                return null;
            }
        }
    }

    @Override
    public void onForbiddenResult(boolean isOk, String contentId) {
        try {
            HashMap<String, String> pageProperties = new HashMap<>();
            pageProperties.put("showid", contentId);
            pageProperties.put("extraValue", getActivity().getString(isOk ? R.string.ut_report_black_list_add_succ : R.string.ut_report_black_list_add_fail));
            String pageName = getActivity().getClass().getSimpleName();
            UTUtils.sendControlHitWithProperties(UTUtils.getPageName(pageName), nodeId + ".addtoblacklist", UTUtils.getSpmByActivity(pageName) + "." + nodeId + ".addtoblacklist", pageProperties);
        } catch (Exception e) {

        }
    }

    @Override
    public List<BaseItemInfo> getDataList() {
        // Returns the adapter's shared list that was passed in at construction.
        return itemInfos;
    }

    public enum Color{
        BLUE, GREEN, PURPLE, YELLOW,ORANGE;
        /**
         * Matching ignores case, so "Green" or "GREEN" gives GREEN, while null or any unrecognised
         * name gives BLUE.
         */
        public static Color getColor(String name) {
            Color result = BLUE;
            if("green".equalsIgnoreCase(name)) {
                result = GREEN;
            }else if("purple".equalsIgnoreCase(name)) {
                result = PURPLE;
            } else if("yellow".equalsIgnoreCase(name)) {
                result = YELLOW;
            } else if("orange".equalsIgnoreCase(name)) {
                result = ORANGE;
            }
            return result;
        }
    }

}
