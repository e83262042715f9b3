/*
 * Search section that lists the user's past search keywords as tags, each with a delete icon, plus
 * a delete-all button. The bound entity carries only a Boolean flag. The keywords are read from
 * HistoryDao on every bind, and both the bind and each deletion go through updateView, which
 * rebuilds mHistoryData, the tag adapter and the row's visibility. Tapping a tag searches again in
 * NewSearchActivity. Deleting one tag or all of them changes both the DAO and the view, and each
 * action is logged with its own spm and control name.
 */
package com.yc.module.common.newsearch.holder;

import android.app.Activity;
import android.app.Dialog;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.alibaba.fastjson.JSONObject;
import com.yc.foundation.framework.service.ServiceManager;
import com.yc.module.common.R;
import com.yc.module.common.newsearch.NewSearchActivity;
import com.yc.module.common.newsearch.SearchConstants;
import com.yc.module.common.newsearch.database.HistoryDao;
import com.yc.module.common.newsearch.dto.SearchComponentEntity;
import com.yc.module.common.widget.flowlayout.FlowLayout;
import com.yc.module.common.widget.flowlayout.TagAdapter;
import com.yc.module.common.widget.flowlayout.TagFlowLayout;
import com.yc.sdk.base.adapter.CommonAdapter;
import com.yc.sdk.base.adapter.ChildBaseViewHolder;
import com.yc.sdk.business.service.IUTBase;
import com.yc.sdk.nobel.NobelUtils;
import com.yc.sdk.widget.ChildTextView;
import com.yc.sdk.widget.dialog.builder.DialogBuilder;
import com.yc.sdk.widget.dialog.confirm.ChildBaseDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class SearchHistoryComponent extends ChildBaseViewHolder<SearchComponentEntity<Boolean>> {

    private TagFlowLayout mFlowLayout;

    private TagAdapter mTagAdapter;

    /**
     * Full history from the last updateView; the tags show at most its first 12 entries.
     */
    private List<String> mHistoryData = new ArrayList<>();

    /**
     * Size of the full list, not of the shown tags.
     */
    private int mHistoryCount;

    private boolean mIsParentMode;

    private ImageView mDeleteBtn;

    @Override
    public int itemViewId() {
        return R.layout.child_search_history_component;
    }

    @Override
    public void afterViewCreated() {
        mFlowLayout = findById(R.id.history_list);
        mDeleteBtn = findById(R.id.delete_all);
        mDeleteBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onClear();
            }
        });
    }

    public void onClear() {
        if (mHistoryData != null) {
            // The context is cast to Activity for the dialog, so this holder needs an Activity
            // context; nothing is deleted until the user confirms.
            DialogBuilder.with((Activity) getContext())
                    .setTitle(getString(R.string.search_history_delete_tips))
                    .setMessage(getString(R.string.search_history_delete_content))
                    .withCancelButton()
                    .setOnConfirmListener(new ChildBaseDialog.OnConfirmListener() {
                        @Override
                        public void onConfirm(Dialog dialog) {
                            // Order matters for tracking: the view is emptied before
                            // trackClickDeleteAll runs, so the keywords it reports come from the
                            // already cleared list, that is [].
                            HistoryDao.getInstance().clearHistory();
                            updateView(null);
                            trackClickDeleteAll();
                        }
                    })
                    .show();
        }
    }

    @Override
    public JSONObject getTrackInfo() {
        // Keywords go out as List.toString(), e.g. [cat, dog], and cover the full history rather
        // than only the 12 shown tags.
        if (mHistoryData != null) {
            JSONObject jsonObject = super.getTrackInfo();
            if (jsonObject == null) {
                jsonObject = new JSONObject();
            }
            jsonObject.put("keywords", mHistoryData.toString());
            return jsonObject;
        }
        return super.getTrackInfo();
    }

    @Override
    public void bindView(SearchComponentEntity<Boolean> data, CommonAdapter adapter) {
        super.bindView(data, adapter);
        // The flag is stored only when data is present; a null entity skips the history read but
        // still builds tracking data.
        if (data != null) {
            mIsParentMode = data.data;
            updateView(HistoryDao.getInstance().getHistory());
        }
        buildUtData();
    }

    private void updateView(List<String> list) {
        // Because the list is cleared first, the argument must not be mHistoryData itself, which
        // is why the delete handler passes a copy.
        mHistoryData.clear();
        if (list == null || list.isEmpty()) {
            mHistoryCount = 0;
            mDeleteBtn.setVisibility(View.GONE);
            view.setVisibility(View.GONE);
            // Height 0 together with GONE collapses the row; the other branch restores
            // WRAP_CONTENT so history added later shows again.
            view.getLayoutParams().height = 0;
        } else {
            view.getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;
            view.setVisibility(View.VISIBLE);
            mHistoryData.addAll(list);
            mHistoryCount=list.size();
            if (mHistoryCount==0){
                mDeleteBtn.setVisibility(View.GONE);
            }else {
                mDeleteBtn.setVisibility(View.VISIBLE);
            }
            mFlowLayout.setOnTagClickListener(new TagFlowLayout.OnTagClickListener() {
                @Override
                public boolean onTagClick(View view, int position, FlowLayout parent) {
                    if (getContext() instanceof NewSearchActivity && mHistoryData != null && position < mHistoryData.size()
                            && position >= 0) {
                        ((NewSearchActivity) getContext()).doSearch(mHistoryData.get(position));
                        trackClick(position + 1, mHistoryData.get(position));
                    }
                    return false;
                }
            });
            // Only the first 12 keywords become tags: with 20 in history, tags 0 to 11 show while
            // mHistoryData keeps all 20.
            List<String> data = mHistoryData.size() > 12 ? mHistoryData.subList(0, 12) : mHistoryData;
            mTagAdapter = new TagAdapter<String>(data) {
                @Override
                public View getView(FlowLayout parent, final int position, final String s) {
                    View layout = LayoutInflater.from(context).inflate(R.layout.history_item, mFlowLayout, false);
                    ChildTextView childTextView = layout.findViewById(R.id.name);
                    ImageView delete = layout.findViewById(R.id.delete);
                    childTextView.setText(s);
                    delete.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Removes the first entry equal to s, then hands a fresh copy to
                            // updateView, which rebuilds the tags; after that the DAO entry is
                            // deleted and the click is logged with the 1-based tag position.
                            mHistoryData.remove(s);
                            List<String> newData = new ArrayList<>();
                            newData.addAll(mHistoryData);
                            updateView(newData);
                            HistoryDao.getInstance().deleteHistory(s);
                            trackClickDeleteSingle(position + 1, s);
                        }
                    });
                    return layout;
                }
            };
            mFlowLayout.setAdapter(mTagAdapter);
        }
    }

    /**
     * 点击清空全部历史记录
     */
    private void trackClickDeleteAll() {
        // Delete-all uses a fixed spm constant and control recent_deleteall, with track info from
        // getTrackInfo when it is non-null.
        HashMap<String, String> args = new HashMap<>();
        args.put("spm", SearchConstants.SPM_DELETE_ALL);
        JSONObject jsonObject = getTrackInfo();
        if (jsonObject != null) {
            args.put("track_info", jsonObject.toJSONString());
        }
        // needNobel() decides whether NobelUtils adds its parameters; the same step runs in every
        // click log of this holder.
        if (needNobel()) {
            NobelUtils.fillParams(args);
        }
        ServiceManager.getService(IUTBase.class).utControlClick(getUtPageName(),"recent_deleteall",args);
    }

    /**
     * 点击历史记录
     * <p>
     * keyword (string) 单独一个keyword，是选中的历史点击
     */
    private void trackClick(int position, String s) {
        HashMap<String, String> args = new HashMap<>();
        // position is already 1-based here: the second tag logs spm SPM_HISTORY + ".2" and control
        // recent_2.
        args.put("spm", getSpm() + "." + position);
        JSONObject trackInfo = new JSONObject();
        trackInfo.put("keyword", s);
        if (trackInfo != null) {
            args.put("track_info", trackInfo.toJSONString());
        }
        if (needNobel()) {
            NobelUtils.fillParams(args);
        }
        ServiceManager.getService(IUTBase.class).utControlClick(getUtPageName(), "recent_" + position, args);
    }

    @Override
    public String getControlName() {
        // Fixed control name recent, which matches the recent_ prefix on this section's click
        // events.
        return "recent";
    }

    @Override
    public String getSpm() {
        return SearchConstants.SPM_HISTORY;
    }

    @Override
    public String getScm() {
        return null;
    }

    /**
     * 删除单条历史记录
     *
     * @param position 从1开始的位置
     * @param s        被删除的关键词
     */
    private void trackClickDeleteSingle(int position, String s) {

        HashMap<String, String> args = new HashMap<>();
        // The delete spm is the prefix constant followed by the 1-based position; position 3 gives
        // SPM_DELETE_PREFIX + 3 and control recent_delete_3.
        args.put("spm", SearchConstants.SPM_DELETE_PREFIX + position);
        JSONObject trackInfo = new JSONObject();
        trackInfo.put("keyword", s);
        if (trackInfo != null) {
            args.put("track_info", trackInfo.toJSONString());
        }
        if (needNobel()) {
            NobelUtils.fillParams(args);
        }
        ServiceManager.getService(IUTBase.class).utControlClick(getUtPageName(), "recent_delete_" + position, args);
    }

    /**
     * Resolves string resources through the holder's context for the dialog texts.
     */
    private String getString(int id) {
        return getContext().getString(id);
    }
}
