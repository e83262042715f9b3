/*
 * Shows the play history entry as up to two rows of three cards. bindView first sets page info,
 * then hides the whole item when there is no history. Otherwise it shows the item, binds the
 * title, fills the grid and sets the divider. Card holders persist in baseCardVHS across binds, so
 * a later bind reuses them, resets their left margin and hides any left over. Exposure reporting
 * and click parameters are overridden so that only visible cards report and clicks carry this
 * area's own labels.
 */
package com.dalroria.android.parent.my.vh;

import android.support.v7.widget.GridLayout;
import android.view.View;

import com.yc.foundation.util.ListUtil;
import com.yc.foundation.util.ScreenUtils;
import com.yc.foundation.util.Logger2;
import com.yc.module.cms.helper.GridCardHelper;
import com.yc.sdk.base.ut.IUtPageFragment;
import com.yc.sdk.base.activity.ChildBaseActivity;
import com.yc.sdk.base.adapter.CommonAdapter;
import com.yc.sdk.base.card.BaseCardVH;
import com.yc.sdk.business.common.dto.ChildHistoryDTO;
import com.dalroria.android.R;
import com.dalroria.android.parent.my.dos.MyFeedDO;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ParentMyHistoryVH extends ParentMyBaseVH<MyFeedDO<List<ChildHistoryDTO>>> {
    private static final String TAG = "ParentMyHistoryVH";
    private GridLayout gridLayout;
    /**
     * Cards per row. showHistory shows at most twice this number, which is six cards.
     */
    private int COL_NUM = 3;

    @Override
    public int itemViewId() {
        return R.layout.parent_my_history;
    }

    @Override
    public void afterViewCreated() {
        super.afterViewCreated();
        gridLayout = (GridLayout) findById(R.id.glCard);
    }

    @Override
    public void bindView(MyFeedDO<List<ChildHistoryDTO>> data, CommonAdapter adapter) {
        //需要保留pageInfo
        if (null != adapter.getTag() && adapter.getTag() instanceof IUtPageFragment) {
            // Tracking page info comes from the adapter tag when it is an IUtPageFragment, otherwise
            // from the host activity. If neither applies, the earlier values stay.
            setPageUtCommon(((IUtPageFragment) adapter.getTag()).getUTPageName(), ((IUtPageFragment) adapter.getTag()).getUtPageSPM(), null);
        } else if (context instanceof ChildBaseActivity) {
            setPageUtCommon((((ChildBaseActivity) context).getUTPageName()), (((ChildBaseActivity) context).getUTPageSPM()), (((ChildBaseActivity) context).getUTPageArgs()));
        }

        // A null wrapper, a null list or an empty list all hide the item and skip the title, the
        // grid and the divider.
        boolean b = null != data && null != data.data && ListUtil.isNotEmpty(data.data);

        if (!b) {
            hide();
            return;
        }

        List<ChildHistoryDTO> list = data.data;

        // Must run before binding, because an earlier bind may have collapsed the item to height
        // 0.
        show();

        bindTitle(data, adapter);

        showHistory(adapter, list);

        bindDivider(data.isLastComponent);
    }


    protected ArrayList<BaseCardVH> baseCardVHS = new ArrayList<>();

    private void showHistory(CommonAdapter adapter, List<ChildHistoryDTO> list) {

        // A list of 8 shows 6 cards, and a list of 2 shows 2.
        int size = Math.min(COL_NUM * 2, list.size());
        int lastSize = baseCardVHS.size();

        for (int i = 0; i < size; i++) {

            BaseCardVH baseCardVH = null;

            if (i < lastSize) {
                baseCardVH = baseCardVHS.get(i);
                baseCardVH.getView().setVisibility(View.VISIBLE);
                GridLayout.LayoutParams lp = (GridLayout.LayoutParams) baseCardVH.getView().getLayoutParams();
                // Recomputed on reuse because the number of rows may change. For example, the
                // holder at index 1 gets 16dp when six cards show but 0 when only two show.
                lp.leftMargin = (size <= 3 || i >= COL_NUM) ? 0 : ScreenUtils.dip2px(16);
                baseCardVH.getView().setLayoutParams(lp);
            } else {
                baseCardVH = new BaseCardVH();
                baseCardVH.setParent(this);

                baseCardVH.onCreateView(context, gridLayout);
                baseCardVH.setViewPosition(i);
                baseCardVHS.add(baseCardVH);

                //初始化BaseCardVH的View的布局参数
                boolean isLastRow = (size <= 3 ? true :
                        i >= COL_NUM ? true : false);

                // Cards in the only row (size <= 3) or in row two (i >= COL_NUM) get no left
                // margin. First-row cards get 16dp. For size 5, cards 0–2 get 16dp and cards 3–4
                // get 0. Reused holders get their left margin set again on each bind.
                int marginLeft = isLastRow ? 0 : ScreenUtils.dip2px(16);
                Logger2.d(TAG, "isLastRow=" + isLastRow + " i=" + i);
                int bigSize = ScreenUtils.dip2px(list.get(i).viewSize()[0]);

                // Size in dp comes from the first viewSize() value of this item. It is applied
                // only at creation, so a reused holder keeps its first size.
                GridCardHelper.addToGrid(1, 1, marginLeft, ScreenUtils.dip2px(16), bigSize, gridLayout, baseCardVH.getView());
            }

            baseCardVH.bindData(i, list.get(i), adapter);
        }

        int newSize = baseCardVHS.size();

        // Leftover holders from a longer earlier list are set GONE, which also keeps them out of
        // reportExpose.
        if (newSize > size) {
            for (int i = size; i < newSize; i++) {
                BaseCardVH baseCardVH = baseCardVHS.get(i);
                baseCardVH.getView().setVisibility(View.GONE);
            }
        }

    }


    @Override
    public HashMap<String, String> getUtCommonParam() {
        // Puts fixed spm and controlName entries into the parent's map, replacing any values the
        // parent set for those keys.
        HashMap<String, String> paramMap = super.getUtCommonParam();
        paramMap.put("spm", "history");
        paramMap.put("controlName", "Click_history");
        return paramMap;
    }

    @Override
    public StringBuilder getUtPosition() {
        return new StringBuilder();//disable 父模块的pos
    }

    @Override
    public void reportExpose() {
        // Reports each visible card holder on its own and does not call the parent's reportExpose.
        int size = baseCardVHS.size();
        for (int i = 0; i < size; i++) {
            if (baseCardVHS.get(i).getView().getVisibility() == View.VISIBLE) {
                baseCardVHS.get(i).reportExpose();
            }
        }
    }
}
