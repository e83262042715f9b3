/*
 * List adapter that shows UT event records newest first and opens a detail float page when a row
 * is tapped. It receives data as a UTPluginMonitor observer, but applies new records and clears
 * only while a float page tagged "cat_ut_list_tag" exists. Events arriving while that page is
 * absent are dropped. A row click adds a UtDetailPage through FloatPageManager, looks it up by its
 * tag "cat_ut_detail" and passes it the row's record.
 */
package com.youku.phone.pandora.ex.utviewer;

import android.content.Context;
import android.os.Build;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.didichuxing.doraemonkit.ui.base.BaseFloatPage;
import com.didichuxing.doraemonkit.ui.base.FloatPageManager;
import com.didichuxing.doraemonkit.ui.base.PageIntent;
import com.youku.phone.pandora.ex.R;
import com.youku.phone.pandora.ex.debugwindow.UtDetailPage;

import java.util.LinkedList;

public class UTListAdapter extends BaseAdapter implements UTPluginMonitor.DataChangeObserver {
    private final Context mContext;
    /**
     * Position 0 is the newest record, because onNewData inserts at the head.
     */
    private LinkedList<UTEventRecord> mData = new LinkedList<>();

    public UTListAdapter(Context context){
        this.mContext = context;
    }

    @Override
    public int getCount() {
        return mData == null ? 0 : mData.size();
    }

    /**
     * Returns null for a negative or too-large position instead of throwing.
     */
    @Override
    public Object getItem(int position) {
        if(position < 0 || mData == null || position >= mData.size()){
            return null;
        }
        return mData.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Every row reports id 0, so ids cannot tell rows apart.
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View floatItemView = convertView;
        // The click listener is attached only when a row is first inflated. It reads the record
        // from the view tag, so it stays correct after the row is recycled for another position.
        if (convertView == null) {
            floatItemView = LayoutInflater.from(mContext).inflate(R.layout.ut_check_tool_float_list_item, parent, false);
            floatItemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Object tag = v.getTag(R.id.ut_summary);

                    if (tag instanceof UTEventRecord) {
                        PageIntent pageIntent = new PageIntent(UtDetailPage.class);
                        pageIntent.mode = 1;
                        pageIntent.tag = "cat_ut_detail";
                        // The page is added first and then fetched by tag, so setData reaches the
                        // instance FloatPageManager now holds. If the lookup returns null or a
                        // different type, no data is passed.
                        FloatPageManager.getInstance().add(pageIntent);
                        UtDetailPage page = getFloatPage();
                        if (page != null) {
                            page.setData((UTEventRecord)tag);
                        }
                    }
                }
            });
        }

        UTEventRecord data = (UTEventRecord) getItem(position);
        floatItemView.setTag(R.id.ut_summary, data);

        ViewGroup viewGroup = (ViewGroup) floatItemView;
        // Child views are read by position: 0 is the event id, 1 the page name and 2 the time.
        // This order must match the item layout.
        TextView event = (TextView) viewGroup.getChildAt(0);
        TextView page = (TextView) viewGroup.getChildAt(1);
        TextView time = (TextView) viewGroup.getChildAt(2);

        if(page != null && time != null && data != null) {
            // String.valueOf prints a null eventId as "null" rather than failing.
            event.setText(String.valueOf(data.eventId));
            page.setText(data.pageName);
            time.setText(data.time);
        }

        return floatItemView;
    }

    private UtDetailPage getFloatPage() {
        BaseFloatPage page = FloatPageManager.getInstance().getFloatPage("cat_ut_detail");
        if(page == null || !(page instanceof UtDetailPage)){
            return null;
        }
        return (UtDetailPage) page;
    }

    @Override
    public void notifyDataSetChanged() {
        super.notifyDataSetChanged();
    }

    @Override
    public void onNewData(UTEventRecord data) {
        // While the list page is not shown, the record is discarded, not buffered.
        if(!isPageShowing()) return;

        mData.addFirst(data);
        notifyDataSetChanged();
    }

    @Override
    public void onDataCleared() {
        if(!isPageShowing()) return;
        if(mData != null) mData.clear();
        notifyDataSetChanged();
    }

    private boolean isPageShowing(){
        final BaseFloatPage page = FloatPageManager.getInstance().getFloatPage("cat_ut_list_tag");
        if(page == null){
            return false;
        }
        return true;
    }

    /**
     * Appends to the records already held rather than replacing them.
     */
    public void setData(LinkedList<UTEventRecord> list){
        mData.addAll(list);
        notifyDataSetChanged();
    }

    /**
     * Builds a one-line summary: a green event id, then "PAGE:" and the page name. For event 2001
     * on page Home, it gives a green "2001 " followed by "PAGE:Home".
     */
    private CharSequence makeSummary(UTEventRecord record) {
        //当前采用html的方案
        StringBuilder builder = new StringBuilder(1024);
        builder.append("<font size=\"13dp\" color=\"#00FF00\">");
        builder.append(record.eventId);
        builder.append(" </font>");
        builder.append("PAGE:");
        builder.append(record.pageName);
        return Build.VERSION.SDK_INT >= 24
                ?
                Html.fromHtml(builder.toString(), Html.FROM_HTML_MODE_LEGACY) :
                Html.fromHtml(builder.toString());
    }
}
