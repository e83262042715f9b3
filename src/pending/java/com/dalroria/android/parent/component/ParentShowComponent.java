/*
 * Card in the parent feed that shows up to three show or video items, with the kind chosen by view
 * type. afterViewCreated wraps the three slot views in BaseCardVH holders. bindView parses the raw
 * JSON once per DTO, binds each filled slot, adds either a rank mark or the item's own mark, and
 * hides the other slots. The show-or-video flag set in bindView decides the spm and control name
 * from getUtCommonParam, and reportExpose reports only visible slots.
 */
package com.dalroria.android.parent.component;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.yc.sdk.base.adapter.CommonAdapter;
import com.yc.sdk.base.card.BaseCardVH;
import com.yc.sdk.base.card.ICardData;
import com.yc.sdk.business.common.dto.ChildShowDTO;
import com.yc.sdk.business.common.dto.ChildVideoDTO;
import com.dalroria.android.R;
import com.dalroria.android.ranklist.vh.NewRankCardVH;
import com.dalroria.android.parent.dto.ParentFeedDTO;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 秀视频卡
 */
public class ParentShowComponent extends ParentBaseComponent {

    /**
     * Three holders, added in afterViewCreated; their count caps how many items can show.
     */
    private List<BaseCardVH> mItems = new ArrayList<>();
    /**
     * False before the first bind, so the tracking parameters default to video until then.
     */
    private boolean isShow;
    private int dataSize;

    @Override
    protected boolean hasTitleLayout() {
        return true;
    }

    @Override
    protected boolean hasAvatarLayout() {
        return true;
    }

    @Override
    public int itemViewId() {
        return R.layout.parent_show_component;
    }

    @Override
    public void afterViewCreated() {
        super.afterViewCreated();
        mItems.add(createTopBaseCard(context, findById(R.id.item1)));
        mItems.add(createTopBaseCard(context, findById(R.id.item2)));
        mItems.add(createTopBaseCard(context, findById(R.id.item3)));
    }

    @Override
    public void bindView(ParentFeedDTO dto, CommonAdapter adapter) {
        super.bindView(dto, adapter);
        // An empty raw string skips the whole bind, which leaves the slots as the previous bind
        // set them.
        if (dto != null && !TextUtils.isEmpty(dto.datas)) {
            isShow = !(getViewType() == 80 || getViewType() == 79);
            if (dto.getData() == null) {
                // View types 80 and 79 parse as ChildVideoDTO and report as video; all others
                // parse as ChildShowDTO and report as show. isShow follows the view type on
                // every bind, whether or not the DTO was already parsed.
                if (getViewType() == 80 || getViewType() == 79) {
                    // A parse error is printed and leaves data null, so nothing below gets bound.
                    try {
                        dto.data = JSON.parseArray(dto.datas, ChildVideoDTO.class);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    isShow = false;
                } else {
                    try {
                        dto.data = JSON.parseArray(dto.datas, ChildShowDTO.class);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    isShow = true;
                }
            }
            if (dto.getData() != null) {
                List items = (List) dto.getData();
                // Stored on the component and also used for the slot count.
                this.dataSize = items.size();
                if (dataSize > 0) {
                    int showCount;
                    // showCount is the smaller of the item count and the slot count: 2 items fill
                    // slots 0 and 1 and hide slot 2, while 5 items fill all three.
                    if (mItems.size() > dataSize) {
                        showCount = dataSize;
                    } else {
                        showCount = mItems.size();
                    }

                    for (int i = 0; i < mItems.size(); i++) {
                        BaseCardVH holder = mItems.get(i);
                        if (i < showCount) {
                            holder.getView().setVisibility(View.VISIBLE);
                            // The parent is set on every bind, before bindData runs.
                            holder.setParent(this);
                            holder.bindData(i, items.get(i), adapter);
                            // Type 76 labels slots by position from TOP_MARK_TITLES, which needs
                            // an entry for every slot; markId gives each slot its own id. Other
                            // types let each item set its own mark, so every item must implement
                            // ICardData.
                            if (getViewType() == 76) {
                                // Slot 0 gets markId 50331649, and slot 2 gets 50331651.
                                int markId = 50331648 + i + 1;
                                holder.createMark(markId).refresh(NewRankCardVH.TOP_MARK_TITLES[i], markId);

                            } else {
                                ((ICardData) items.get(i)).handleMark(holder);
                            }
                        } else {
                            holder.getView().setVisibility(View.GONE);
                        }
                    }
                }
            }

        }

    }

    @Override
    public HashMap<String, String> getUtCommonParam() {
        HashMap<String, String> utParams = super.getUtCommonParam();
        // Reads isShow from the latest bind: show types report spm show with Click_showmore, and
        // types 79 and 80 report video with Click_videomore.
        utParams.put("spm", isShow ? "show" : "video");
        utParams.put("controlName", isShow ? "Click_showmore" : "Click_videomore");
        return utParams;
    }

    /**
     * Holders made here ignore handleMark, so marks reach them only through createMark or through
     * the item's own handleMark, as bindView does; the method is public and static and needs only
     * a context and a slot view.
     */
    public static BaseCardVH createTopBaseCard(Context context, View view) {
        BaseCardVH child = new BaseCardVH() {
            @Override
            public void handleMark(ICardData markInfo) {
            }
        };
        child.initView(context, view);
        return child;
    }

    @Override
    public void reportExpose() {
        int size = mItems.size();
        for (int i = 0; i < size; i++) {
            if (mItems.get(i).getView().getVisibility() == View.VISIBLE) {
                mItems.get(i).reportExpose();
            }
        }
    }
}
