/*
 * Binds one navigation tab node to a tab item view. It picks a pad or phone layout, then shows the
 * node's name and an optional icon URL. It also sends exposure and click tracking events. The
 * holder is built with its position, which goes into the control name and the spm string of each
 * event. afterViewCreated has to run before bindView, because bindView writes into the views it
 * looks up. bindView must store a non-null node before any tracking method runs, since those
 * methods read the node without a null check. Each method can be diverted through the static
 * $ipChange hook.
 */
package com.dalroria.android.home;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.android.alibaba.ip.runtime.InstantReloadException;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.uikit.extend.feature.view.TUrlImageView;
import com.yc.foundation.framework.service.ServiceManager;
import com.yc.foundation.util.Logger2;
import com.yc.module.cms.dto.NodeDTO;
import com.yc.module.simplebase.audio.AudioPlayerManager;
import com.yc.sdk.base.adapter.CommonAdapter;
import com.yc.sdk.base.card.UtBaseVH;
import com.yc.sdk.business.inls.AudioPlayerCallback;
import com.yc.sdk.business.service.IAppConfig;
import com.yc.sdk.business.service.IUTBase;
import com.yc.sdk.util.DeviceUtils;
import com.yc.sdk.widget.ChildTextView;
import com.dalroria.android.R;

import java.util.HashMap;

public class HomeTabViewHolderYkkids extends UtBaseVH<NodeDTO> {
    public static transient volatile IpChange $ipChange;
    private static final String TAG = "homeTab";
    private AudioPlayerCallback audioPlayerCallback;
    private TUrlImageView homeTabIcon;
    private ChildTextView homeTabTitle;
    /**
     * Becomes true after the first reportExpose call. Nothing in this class sets it back to false.
     */
    private boolean isExpose = false;
    /**
     * Zero or more index given at construction. Used only to build the control name and the spm
     * suffix.
     */
    int position;

    public HomeTabViewHolderYkkids(int position) {
        this.position = position;
    }

    @Override
    public int itemViewId() {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            // Checked each time the layout id is asked for. A pad gets the pad layout, and every
            // other device gets the phone layout.
            if (DeviceUtils.isPad()) {
                Logger2.d(TAG, " pad");
                return R.layout.home_tab_pad;
            }
            Logger2.d(TAG, " phone");
            return R.layout.home_tab;
        }
        return ((Number) ipChange.ipc$dispatch("itemViewId.()I", new Object[]{this})).intValue();
    }

    @Override
    public void afterViewCreated() {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            this.homeTabIcon = (TUrlImageView) findById(R.id.home_tab_icon);
            this.homeTabTitle = (ChildTextView) findById(R.id.home_tab_title);
            // Images are kept across screens only on devices that are not flagged as low-end,
            // which saves memory on those.
            this.homeTabIcon.keepImageIfShownInLastScreen(!ServiceManager.getService(IAppConfig.class).isLowDevice());
            // The click listener is given this holder, so it can reach the bound node and the
            // reporting methods.
            this.view.setOnClickListener(new HomeTabClickListener(this));
            return;
        }
        ipChange.ipc$dispatch("afterViewCreated.()V", new Object[]{this});
    }

    private void removePlayerCallback() {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            // A null callback is skipped, so calling this more than once, or before any callback
            // is held, does nothing.
            if (this.audioPlayerCallback != null) {
                AudioPlayerManager.getInstance().removeAudioPlayerCallback(this.audioPlayerCallback);
                return;
            }
            return;
        }
        ipChange.ipc$dispatch("removePlayerCallback.()V", new Object[]{this});
    }

    @Override
    public void bindView(NodeDTO nodeDTO, CommonAdapter bindContext) {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            // The node is stored before the null check, so a null node clears the content while
            // leaving the views showing whatever they last displayed.
            this.content = nodeDTO;
            if (this.content != null) {
                // The icon is updated only when the extra attribute map exists and its icon entry
                // is non-empty. Otherwise the image view keeps its previous image.
                if (((NodeDTO) this.content).getExtraAttribute() != null && !TextUtils.isEmpty((String) ((NodeDTO) this.content).getExtraAttribute().get("icon"))) {
                    this.homeTabIcon.setImageUrl((String) ((NodeDTO) this.content).getExtraAttribute().get("icon"));
                }
                this.homeTabTitle.setText(this.content.getName());
                // The page name is taken only when the spm has exactly two dot-separated parts.
                // For example, "p.q" sets it to "q", while "p.q.r" or a null spm leaves the
                // previous page name in place.
                if (this.content.getSpm() != null && this.content.getSpm().split("\\.").length == 2) {
                    this.pageName = this.content.getSpm().split("\\.")[1];
                    return;
                }
                return;
            }
            return;
        }
        ipChange.ipc$dispatch("bindView.(Lcom/yc/module/cms/dto/NodeDTO;Lcom/yc/sdk/base/adapter/c;)V", new Object[]{this, nodeDTO, bindContext});
    }

    @Override
    public void reportExpose() {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            // Sends the exposure event at most once per holder. Later calls only set the flag
            // again.
            if (!this.isExpose) {
                ServiceManager.getService(IUTBase.class).utSendExposure(getPageName(), "showcontent", getUtCommonParam());
            }
            this.isExpose = true;
            return;
        }
        ipChange.ipc$dispatch("reportExpose.()V", new Object[]{this});
    }

    @Override
    public StringBuilder getControlName() {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            // For example, position 3 gives "Click_navigation_3".
            return new StringBuilder("Click_navigation_" + this.position);
        }
        return (StringBuilder) ipChange.ipc$dispatch("getControlName.()Ljava/lang/StringBuilder;", new Object[]{this});
    }

    @Override
    public HashMap<String, String> getUtCommonParam() {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            JSONObject jSONObject = new JSONObject();
            // Throws if content is null, so it needs bindView to have stored a node first. The
            // navigation name is sent as a one-key JSON object under track_info.
            jSONObject.put("navigation_name", this.content.getName());
            HashMap<String, String> hashMap = new HashMap<>();
            // With spm "p.q" and position 2, this gives "p.q.navigation_2.button". A null spm
            // yields the text "null" in front.
            hashMap.put("spm", this.content.getSpm() + ".navigation_" + this.position + ".button");
            hashMap.put("track_info", jSONObject.toJSONString());
            return hashMap;
        }
        return (HashMap) ipChange.ipc$dispatch("getUtCommonParam.()Ljava/util/HashMap;", new Object[]{this});
    }

    @Override
    public void reportClick() {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            String controlName = getControlName().toString();
            if (!TextUtils.isEmpty(controlName)) {
                Logger2.d("controlName:" + controlName);
                HashMap<String, String> hashMap = new HashMap<>();
                // Builds the same spm value as getUtCommonParam, but the click event carries no
                // track_info entry.
                hashMap.put("spm", this.content.getSpm() + ".navigation_" + this.position + ".button");
                ServiceManager.getService(IUTBase.class).utControlClick(getPageName(), controlName, hashMap);
                return;
            }
            return;
        }
        ipChange.ipc$dispatch("reportClick.()V", new Object[]{this});
    }

    /**
     * The class routes no superclass methods, so every name ends in InstantReloadException. That
     * exception is passed on by rethrow$ as is.
     */
    public static Object ipc$super(HomeTabViewHolderYkkids homeTabViewHolderYkkids, String str, Object... objArr) {
        try {
            str.hashCode();
            throw new InstantReloadException(String.format("String switch could not find '%s' with hashcode %s in %s", str, Integer.valueOf(str.hashCode()), "com/dalroria/android/home/HomeTabViewHolderYkkids"));
        } catch (Throwable undeclared$) {
            throw rethrow$(undeclared$);
        }
    }

    private static <T extends Throwable> RuntimeException rethrow$(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
