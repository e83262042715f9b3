/*
 * Lets a tap on an on-screen view look up data tags on that view or its nearest tagged ancestor,
 * and shows them in a floating page. getLayoutView builds the selection overlay, makes it skip
 * elements covering half the screen or more, and routes taps to onClick. onClick stores the tapped
 * view and starts a background task that walks the view tree in findDataByTag. The task then hands
 * the three strings to the float page found under PAGE_INTENT_DATA_INFO_TAG and calls initState on
 * it. stringToJSON is a separate static helper that indents a JSON string with tabs.
 */
package com.youku.phone.pandora.ex.ui.fragment;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;

import com.didichuxing.doraemonkit.ui.base.BaseFloatPage;
import com.didichuxing.doraemonkit.ui.base.FloatPageManager;
import com.youku.onearchdev.view.SimpleDataOperableView;
import com.youku.phone.pandora.ex.R;
import com.youku.phone.pandora.ex.debugwindow.DataInfoFloatPage;

import tech.ralvevan.pandora.Pandora;
import tech.ralvevan.pandora.inspector.ElementHoldView;
import tech.ralvevan.pandora.inspector.SimpleOperableView;
import tech.ralvevan.pandora.inspector.model.a_2;
import tech.ralvevan.pandora.ui.fragment.BaseFragment;
import tech.ralvevan.pandora.util.SimpleTask;

public class DataInfoViewFragment extends BaseFragment implements View.OnClickListener {
    private SimpleOperableView operableView;
    private View targetView;
    /**
     * Stays null until getFloatView finds a page of type DataInfoFloatPage; until then the lookup
     * is repeated on each call.
     */
    private DataInfoFloatPage dataInfoView;
    public static final String PAGE_INTENT_DATA_INFO_TAG = "page_intent_data_info_tag"; //FloatViewPage页面

    @Override
    protected int getLayoutId() {
        return 0;
    }

    @Override
    protected View getLayoutView() {
        operableView = new SimpleDataOperableView(getContext());
        operableView.tryGetFrontView(Pandora.a().d());
        //点击选数据时的view联动
        operableView.setOnClickListener(this);
        //设置view联动时过滤选中的view
        operableView.setSelectInterceptor(new ElementHoldView.SelectInterceptor() {
            @Override
            public boolean isFilterItem(a_2 element) {
                return isHalfScreenView(element);
            }
        });
        return operableView;
    }

    @Override
    public void onClick(View v) {
        operableView.isSelectedEmpty();
        // The tapped view is kept in a field rather than passed to the task, and findDataByTag
        // reads the field when the task runs, so a second tap before then changes which view is
        // looked up.
        this.targetView = v;
        loadData();
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    public void setFloatData(String[] text) {
        // getFloatView returns null when no DataInfoFloatPage is found under the tag, so this
        // relies on that page already existing.
        getFloatView().setDataInfos(text);
    }

    private void loadData() {
        new SimpleTask<Void, String[]>(new SimpleTask.Callback<Void, String[]>() {
            @Override
            public String[] doInBackground(Void... voids) {
                return findDataInBackground(voids);
            }

            public String[] findDataInBackground(Void... voids) {
                return findDataByTag(targetView);
            }

            @Override
            public void onPostExecute(String[] string) {
                showData(string);
            }

            public void showData(String[] strings) {
                if (strings != null) {
                    setFloatData(strings);
                    //显示当前界面
                    getFloatView().initState();
                }
            }
        }).execute();
    }


    /**
     * Walks up from the tapped view to the nearest ancestor whose item tag is set. The component
     * and module tags are read from that same view only, so they stay null there even if a higher
     * ancestor has them. If no ancestor has an item tag, all three slots are null. Each lookup
     * returns a new array of item, component and module tag text (slots 0, 1 and 2).
     */
    private String[] findDataByTag(View view) {
        String[] dataInfos = new String[3];
        Object item_data = view.getTag(R.id.id_item_data);
        Object component_data = view.getTag(R.id.id_component_data);
        Object module_data = view.getTag(R.id.id_module_data);
        if (item_data != null) {
            dataInfos[0] = objectToString(item_data);
            dataInfos[1] = objectToString(component_data);
            dataInfos[2] = objectToString(module_data);
        } else {
            // The walk stops at the first parent that is not a View, such as the top of an
            // attached hierarchy, and then returns the all-null array.
            if (view.getParent() != null && view.getParent() instanceof View) {
                return findDataByTag((View) view.getParent());
            }
        }
        return dataInfos;
    }


    /**
     * Keeps a missing tag as null rather than the text "null", so an absent component or module
     * tag stays distinguishable.
     */
    private String objectToString(Object object) {
        if (object == null) {
            return null;
        } else {
            return object.toString();
        }
    }

    /**
     * Indents JSON by scanning characters one at a time. { and [ raise the depth, } and ] lower
     * it, commas break the line, and colons gain a trailing space; quotes are not tracked.
     * Example: {"a":[1,2]} becomes {, tab "a": [, two tabs 1, two tabs 2, tab ], then }.
     */
    public static String stringToJSON(String strJson) {
        // 计数tab的个数
        int tabNum = 0;
        StringBuffer jsonFormat = new StringBuffer();
        int length = strJson.length();

        char last = 0;
        for (int i = 0; i < length; i++) {
            char c = strJson.charAt(i);
            if (c == '{') {
                tabNum++;
                jsonFormat.append(c + "\n");
                jsonFormat.append(getSpaceOrTab(tabNum));
            } else if (c == '}') {
                tabNum--;
                jsonFormat.append("\n");
                jsonFormat.append(getSpaceOrTab(tabNum));
                jsonFormat.append(c);
            } else if (c == ',') {
                jsonFormat.append(c + "\n");
                jsonFormat.append(getSpaceOrTab(tabNum));
            } else if (c == ':') {
                jsonFormat.append(c + " ");
            } else if (c == '[') {
                tabNum++;
                // Looks one character ahead so an empty array stays [] on one line; the matching ]
                // then sees last == '[' and is appended directly.
                char next = strJson.charAt(i + 1);
                if (next == ']') {
                    jsonFormat.append(c);
                } else {
                    jsonFormat.append(c + "\n");
                    jsonFormat.append(getSpaceOrTab(tabNum));
                }
            } else if (c == ']') {
                tabNum--;
                if (last == '[') {
                    jsonFormat.append(c);
                } else {
                    jsonFormat.append("\n" + getSpaceOrTab(tabNum) + c);
                }
            } else {
                jsonFormat.append(c);
            }

            last = c;
        }

        return jsonFormat.toString();
    }

    /**
     * A depth of zero or less, as after more closers than openers, gives an empty string.
     */
    private static String getSpaceOrTab(int tabNum) {
        StringBuffer sbTab = new StringBuffer();
        for (int i = 0; i < tabNum; i++) {
            sbTab.append('\t');
        }
        return sbTab.toString();
    }

    /**
     * Views as large as half the screen or more are containers, not the item a tap means to pick.
     */
    private boolean isHalfScreenView(a_2 element) {
        android.util.DisplayMetrics dm = element.getView().getResources().getDisplayMetrics();
        // The long casts keep the products from overflowing int. Example on a 1080 by 1920 screen
        // (2,073,600 px): a 1080 by 960 element gives 1,036,800 times 2, which equals the screen
        // area and is filtered, while 1080 by 959 is not.
        return (long) element.getRect().width() * element.getRect().height() * 2
                >= (long) dm.widthPixels * dm.heightPixels;
    }

    private DataInfoFloatPage getFloatView() {
        if (dataInfoView == null) {
            BaseFloatPage floatPage = FloatPageManager.a().a(PAGE_INTENT_DATA_INFO_TAG);
            if (floatPage != null && floatPage instanceof DataInfoFloatPage) {
                dataInfoView = (DataInfoFloatPage) floatPage;
            }
        }
        return dataInfoView;
    }

    @Override
    protected boolean enableToolbar() {
        return false;
    }

    @Override
    protected boolean enableSwipeBack() {
        return false;
    }
}
