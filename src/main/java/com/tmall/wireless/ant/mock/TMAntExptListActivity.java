/*
 * Debug screen showing either the synced or the running experiment groups in a plain ListView,
 * chosen by the intent's type extra. Tapping a row on the sync list triggers that group's first
 * experiment item and toasts the outcome. Long-pressing any row shows the group's full text in a
 * dialog.
 */
package com.tmall.wireless.ant.mock;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.tmall.wireless.ant.lifecycle.AntLifecycleManager;
import com.tmall.wireless.ant.model.ExperimentGroup;
import com.tmall.wireless.ant.model.ExperimentItem;

import java.util.ArrayList;
import java.util.List;

public class TMAntExptListActivity extends Activity {

    /**
     * Stored in a field so the click listener, which runs later, sees the type chosen in onCreate.
     */
    private String type;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        ListView listView = new ListView(this);

        List<ExperimentGroup> groups = null;

        final Intent intent = getIntent();
        type = intent.getStringExtra("type");

        // Matching ignores case; a missing or unknown type falls back to an empty list, which
        // takes the empty branch below.
        if ("sync".equalsIgnoreCase(type)) {
            groups = AntLifecycleManager.getLifecycle().getSyncGroups();
        } else if ("running".equalsIgnoreCase(type)) {
            groups = AntLifecycleManager.getLifecycle().getRunningGroups();
        } else  {
            groups = new ArrayList<ExperimentGroup>();
        }

        // With no groups only a toast is shown and setContentView is never called, so the screen
        // gets no list.
        if (groups.isEmpty()) {
            Toast.makeText(getApplicationContext(), "当前没有可用实验", Toast.LENGTH_SHORT).show();
        } else {
            listView.setAdapter(new ExperimentAdapter(this, android.R.layout.simple_list_item_2, groups));
            listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                    // click item
                    if ("sync".equalsIgnoreCase(type)) {
                        ExperimentGroup group = (ExperimentGroup) parent.getItemAtPosition(position);
                        // A group with no results is ignored without feedback.
                        if (group.results.size() > 0) {
                            // Only the first entry of results is used; its component and module
                            // become the two arguments of triggerExperiment.
                            ExperimentItem item = group.results.valueAt(0);
                            boolean res = AntLifecycleManager.getLifecycle().triggerExperiment(item.component, item.module);
                            Toast.makeText(getApplicationContext(),
                                    "实验" + group.name + (res ? "触发成功" : "为了一致性,建了空索引,触发失败"), Toast.LENGTH_SHORT).show();
                        }
                    } else if ("running".equalsIgnoreCase(type)) {

                    }

                    return;
                }
            });
            listView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
                @Override
                public boolean onItemLongClick(AdapterView<?> parent, View v, int position, long id) {
                    ExperimentGroup group = (ExperimentGroup) parent.getItemAtPosition(position);

                    AlertDialog.Builder builder = new AlertDialog.Builder(TMAntExptListActivity.this);
                    builder.setMessage(group.toString()).setTitle("内容");
                    AlertDialog dialog = builder.create();
                    dialog.show();
                    return true;
                }
            });

            setContentView(listView);
        }
    }

    /**
     * Caches a row's two text views in its tag, so rebinding does not search the view tree again.
     */
    private static class ViewHolder {
        public TextView title;
        public TextView subtitle;
    }

    private static class ExperimentAdapter extends ArrayAdapter<ExperimentGroup> {
        public ExperimentAdapter(Context context, int res, List<ExperimentGroup> groups) {
            super(context, res, groups);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View item = convertView;
            // A holder is created only with a freshly inflated row; recycled rows already carry
            // theirs in the tag.
            if (item == null) {
                item = LayoutInflater.from(getContext()).inflate(android.R.layout.simple_list_item_2, null);

                ViewHolder holder = new ViewHolder();
                holder.title = (TextView) item.findViewById(android.R.id.text1);
                holder.subtitle = (TextView) item.findViewById(android.R.id.text2);
                item.setTag(holder);
            }

            ViewHolder holder = (ViewHolder) item.getTag();
            ExperimentGroup group = getItem(position);
            String expired = group.isInEffect() ? "有效" : "过期";

            // The title joins name, groupName, releaseId/groupId and the validity label; for
            // example, an expired group gives "N G 12/3(过期)".
            holder.title.setText(group.name + " " + group.groupName + " " + group.releaseId + "/" + group.groupId + "("+ expired +")");
            // The subtitle shows pageNames through its toString.
            holder.subtitle.setText(group.pageNames.toString());

            return item;
        }

    }
}
