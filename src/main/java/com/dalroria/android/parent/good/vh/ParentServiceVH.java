/*
 * Shows up to three service images in a list cell, each opening its own route when tapped.
 * afterViewCreated looks up the three image views once; bindView then hides them all and fills
 * slots in order from the ParentServiceDTO entries of data.item, storing each slot's jump URL in
 * jumpUrl and attaching the shared clickListener. The listener finds the tapped slot by comparing
 * the clicked view with the entries of imageViews, so imageViews, jumpUrl and UT_VALS must stay
 * aligned by index. UT_VALS supplies the tracking name for each slot.
 */
package com.dalroria.android.parent.good.vh;

import android.text.TextUtils;
import android.view.View;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.uikit.extend.feature.view.TUrlImageView;
import com.yc.sdk.base.adapter.CommonAdapter;
import com.yc.sdk.base.card.UtBaseVH;
import com.yc.sdk.module.route.RouterUtils;
import com.dalroria.android.R;
import com.dalroria.android.parent.ParentManager;
import com.dalroria.android.parent.dto.ParentHomeDataDTO;
import com.dalroria.android.parent.dto.ParentServiceDTO;

import java.util.List;

public class ParentServiceVH extends UtBaseVH<ParentHomeDataDTO> {
    private static transient IpChange $ipChange;
    /**
     * Number of image slots; imageViews, jumpUrl and UT_VALS all hold three entries to match it.
     */
    private static final int CELL_SIZE = 3;
    private static final String[] UT_VALS = {"welfare", "health", "parenting"};
    TUrlImageView[] imageViews = new TUrlImageView[3];
    String[] jumpUrl = new String[3];
    /**
     * One listener serves all three images, so the slot is recovered from view identity rather
     * than from a captured index.
     */
    View.OnClickListener clickListener = new View.OnClickListener() {
        private static transient IpChange $ipChange;

        public void onClick(View v) {
            int i = 0;
            // When AndroidInstantRuntime reports support for this key, the call is handed to
            // $ipChange and the body below is skipped; the same guard opens every method in this
            // class.
            if (AndroidInstantRuntime.support($ipChange, "29368")) {
                $ipChange.ipc$dispatch("29368", new Object[]{this, v});
                return;
            }
            while (true) {
                int slot = i;
                if (slot < CELL_SIZE) {
                    // A view that matches none of the slots runs the loop to its end and the click
                    // is ignored.
                    if (ParentServiceVH.this.imageViews[slot] == v) {
                        // An empty URL opens nothing, but the tracking event below is still
                        // recorded.
                        if (!TextUtils.isEmpty(ParentServiceVH.this.jumpUrl[slot])) {
                            RouterUtils.openRoute(ParentServiceVH.this.getContext(), ParentServiceVH.this.jumpUrl[slot]);
                        }
                        if (slot < ParentServiceVH.UT_VALS.length) {
                            ParentManager.trackPageExposure(ParentServiceVH.UT_VALS[slot], new String[]{ParentServiceVH.UT_VALS[slot], "enter"});
                            return;
                        }
                        return;
                    }
                    i = slot + 1;
                } else {
                    return;
                }
            }
        }
    };

    protected int itemViewId() {
        return AndroidInstantRuntime.support($ipChange, "29444") ? ((Integer) $ipChange.ipc$dispatch("29444", new Object[]{this})).intValue() : R.layout.item_parent_service;
    }

    protected void afterViewCreated() {
        if (AndroidInstantRuntime.support($ipChange, "29436")) {
            $ipChange.ipc$dispatch("29436", new Object[]{this});
            return;
        }
        this.imageViews[0] = (TUrlImageView) findById(R.id.image_parent_0);
        this.imageViews[1] = (TUrlImageView) findById(R.id.image_parent_1);
        this.imageViews[2] = (TUrlImageView) findById(R.id.image_parent_2);
    }

    protected void bindView(ParentHomeDataDTO data, CommonAdapter adapter) {
        if (AndroidInstantRuntime.support($ipChange, "29440")) {
            $ipChange.ipc$dispatch("29440", new Object[]{this, data, adapter});
            return;
        }
        // Every slot starts hidden so a reused holder shows only the images of the data being
        // bound now.
        for (TUrlImageView image : this.imageViews) {
            image.setVisibility(View.GONE);
        }
        if (data != null && (data.item instanceof List)) {
            int index = 0;
            // Example: for [dto with image, a String, dto without image, dto with image, dto with
            // image], slot 0 is shown, the String is skipped without using a slot, slot 1 stays
            // hidden, slot 2 is shown, and the fifth element returns because its slot would be 3.
            for (Object o : (List) data.item) {
                if (o instanceof ParentServiceDTO) {
                    int slot = index;
                    if (slot < CELL_SIZE) {
                        ParentServiceDTO dto = (ParentServiceDTO) o;
                        // A DTO without a background image still uses up its slot, leaving a
                        // hidden gap; its jumpUrl and listener are not set.
                        if (TextUtils.isEmpty(dto.backImg)) {
                            this.imageViews[slot].setVisibility(View.GONE);
                        } else {
                            this.jumpUrl[slot] = dto.jumpUrl;
                            this.imageViews[slot].setImageUrl(dto.backImg);
                            this.imageViews[slot].setVisibility(View.VISIBLE);
                            this.imageViews[slot].setOnClickListener(this.clickListener);
                            if (slot < UT_VALS.length) {
                                // Each visible slot reports UT_VALS[slot] with "button" through
                                // trackPageClick when bound; a tap reports it with "enter" through
                                // trackPageExposure.
                                ParentManager.trackPageClick(UT_VALS[slot], new String[]{UT_VALS[slot], "button"});
                            }
                        }
                        index = slot + 1;
                    } else {
                        return;
                    }
                }
            }
        }
    }
}
