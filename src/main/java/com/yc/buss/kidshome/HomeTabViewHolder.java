/*
 * View holder for one home navigation tab bound to a NodeDTO; it shows the tab's icon and name and
 * sends analytics for exposure and clicks. A click first plays the click animation, then runs a
 * callback. That callback reports the click, creates an audio player callback when the app is in
 * English mode, and finally calls onItemClickListener, if set, with the position given at
 * construction. The bound node's spm supplies both the page name and the base of the tracking
 * values.
 */
package com.yc.buss.kidshome;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;

import com.alibaba.fastjson.JSONObject;
import com.taobao.uikit.extend.feature.view.TUrlImageView;
import com.yc.foundation.framework.service.ServiceManager;
import com.yc.foundation.util.Logger2;
import com.yc.module.cms.dto.NodeDTO;
import com.yc.module.common.R;
import com.yc.sdk.base.ChildConfig;
import com.yc.sdk.base.adapter.CommonAdapter;
import com.yc.sdk.base.card.UtBaseVH;
import com.yc.sdk.business.inls.AudioPlayerCallback;
import com.yc.sdk.business.service.IAppConfig;
import com.yc.sdk.business.service.IUTBase;
import com.yc.sdk.widget.ChildTextView;

import java.util.HashMap;

public class HomeTabViewHolder extends UtBaseVH<NodeDTO> {

    private TUrlImageView homeTabIcon;

    private ChildTextView homeTabTitle;

    /**
     * Fixed at construction and not changed by bindView, yet used in control names and spm
     * suffixes.
     */
    private int position;

    /**
     * Guards reportExpose so the exposure event is sent at most once for this holder.
     */
    private boolean isExpose = false;

    public HomeTabViewHolder(int position) {
        this.position = position;
    }


    @Override
    protected int itemViewId() {
        return R.layout.home_tab;
    }


    @Override
    protected void afterViewCreated() {
        homeTabIcon = findById(R.id.home_tab_icon);
        homeTabTitle = findById(R.id.home_tab_title);

        IAppConfig appConfig = ServiceManager.getService(IAppConfig.class);
        // Passes true unless the device is flagged as low-end.
        homeTabIcon.keepImageIfShownInLastScreen(!appConfig.isLowDevice());

        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reporting, the audio callback and the item click listener all run inside the
                // Runnable passed to playClickAnimation together with the clicked view.
                playClickAnimation(new Runnable() {
                    @Override
                    public void run() {
                        reportClick();

                        if (ChildConfig.isEnglishLanguage()) {
                            // The field is only assigned in English mode; otherwise it keeps
                            // whatever it held before.
                            audioPlayerCallback = new AudioPlayerCallback() {
                                @Override
                                public void playOver() {
                                    ChildConfig.getInstance().isMuted();

                                    // 延迟移除播放回调
                                    new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                                        @Override
                                        public void run() {
                                            removePlayerCallback();
                                        }
                                    }, 500);
                                }

                                @Override
                                public void playStart() {


                                }
                            };
                        }

                        if (onItemClickListener != null) {
                            onItemClickListener.onItemClick(HomeTabViewHolder.this, position);
                        }

                    }
                }, v);
            }
        });


    }

    private void removePlayerCallback(){
        AudioPlayerCallback callback = audioPlayerCallback;
    }

    private AudioPlayerCallback audioPlayerCallback;

    @Override
    protected void bindView(NodeDTO content, CommonAdapter adapter) {
        this.content = content;

        // Icon and title are both updated only when the extra attributes hold a non-empty "icon"
        // string; otherwise this call updates neither view.
        if (content.getExtraAttribute() != null && !TextUtils.isEmpty((String) content.getExtraAttribute().get("icon"))) {
            homeTabIcon.setImageUrl((String) content.getExtraAttribute().get("icon"));
            homeTabTitle.setText(content.getName());
        }


        String spm = this.content.getSpm();
        // split takes a regex, so the dot is escaped; an spm "x.y" yields the page name "y", while
        // "x.y.z" has three parts and leaves pageName unchanged.
        if (spm != null && spm.split("\\.").length == 2) {
            pageName = this.content.getSpm().split("\\.")[1];
        }

    }

    @Override
    public void reportExpose() {
        if (!this.isExpose) {
            ServiceManager.getService(IUTBase.class).utSendExposure(getPageName(), "showcontent",
                    getUtCommonParam());
        }
        this.isExpose = true;
    }

    @Override
    public StringBuilder getControlName() {
        // For position 2 this gives "Click_navigation_2".
        return new StringBuilder("Click_navigation_" + position);
    }

    @Override
    public HashMap<String, String> getUtCommonParam() {
        JSONObject trackInfo = new JSONObject();
        // track_info carries the tab name as JSON, and the empty key carries the enter spm: spm
        // "x.y" at position 0 gives "x.y.navigation_0.enter".
        trackInfo.put("navigation_name", content.getName());
        HashMap<String, String> utListener = new HashMap<String, String>();
        // enter spm
        utListener.put("", content.getSpm() + ".navigation_" + position + ".enter");
        utListener.put("track_info", trackInfo.toJSONString());
        return utListener;
    }

    @Override
    public void reportClick() {
        String controlName = getControlName().toString();
        if (TextUtils.isEmpty(controlName)) {
            return;
        }

        Logger2.debug("controlName:" + controlName);
        HashMap<String, String> utParams = new HashMap<>();
        // Click reports use the ".button" suffix, while exposure params use ".enter"; both are
        // built from the same spm and position.
        utParams.put("", content.getSpm() + ".navigation_" + position + ".button");
        ServiceManager.getService(IUTBase.class).utControlClick(getPageName(), controlName, utParams);
    }

}
