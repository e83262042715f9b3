/*
 * Debug screen that lists every experiment returned by the pull API, grouped by experiment name,
 * and lets a tester force one. onCreate builds an ExpandableListView in code, wires its listeners,
 * then sends the pull request asynchronously. The finish listener parses the ants array into
 * ExperimentGroup objects and collects the distinct names in first-seen order plus a
 * name-to-children map, handing both to ExperimentAdapter. Clicking a child triggers that group
 * through the lifecycle when it is still in effect. Long-pressing a child shows its full text in a
 * dialog.
 */
package com.tmall.wireless.ant.mock;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.TextView;
import android.widget.Toast;

import com.tmall.wireless.ant.lifecycle.AntLifecycleManager;
import com.tmall.wireless.ant.model.ExperimentGroup;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import mtopsdk.mtop.common.MtopCallback;
import mtopsdk.mtop.common.MtopFinishEvent;
import mtopsdk.mtop.domain.MtopResponse;
import mtopsdk.mtop.intf.Mtop;

import org.json.JSONArray;
import org.json.JSONObject;

public class TMAntAllExptListActivity extends Activity{

    /**
     * Kept in a field because the finish listener sets the adapter on it after the response
     * arrives.
     */
    private ExpandableListView listView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        listView = new ExpandableListView(this);
        listView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View v, int position, long id) {
                // position is the flat row index across headers and children; converting it to a
                // packed position reveals which kind of row was pressed.
                ExpandableListView t = (ExpandableListView) parent;
                long packedPosition = t.getExpandableListPosition(position);
                int type = ExpandableListView.getPackedPositionType(packedPosition);
                Log.i("antmock", "long click item position " + position + " packedPosition " + packedPosition + " type " + type + " id " + id);
                // Only child rows hold ExperimentGroup objects; header rows hold the name String,
                // so casting one would throw ClassCastException.
                if (type == ExpandableListView.PACKED_POSITION_TYPE_CHILD) {
                    ExperimentGroup group = (ExperimentGroup) parent.getItemAtPosition(position);

                    AlertDialog.Builder builder = new AlertDialog.Builder(TMAntAllExptListActivity.this);
                    builder.setMessage(group.toString()).setTitle("内容");
                    AlertDialog dialog = builder.create();
                    dialog.show();
                }
                // Returning true consumes every long press, headers included, so nothing else
                // reacts to it.
                return true;
            }
        });
        listView.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {

            @Override
            public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
                Log.i("antmock", "click child  group " + groupPosition + " child " + childPosition + " " + id);
                // The adapter's getChild looks up the header's name, then the row within that
                // name's list.
                ExperimentGroup group = (ExperimentGroup) parent.getExpandableListAdapter().getChild(groupPosition, childPosition);

                // Expired groups are not triggered; the tester only gets a toast.
                if (group.isInEffect()) {
                    // The boolean from triggerGroup decides whether the toast reports success or
                    // failure.
                    boolean ret = AntLifecycleManager.getLifecycle().triggerGroup(group);
                    Toast.makeText(TMAntAllExptListActivity.this.getApplicationContext(), ret ? "mock 成功" : "mock 失败", Toast.LENGTH_LONG).show();
                } else {
                    Toast.makeText(TMAntAllExptListActivity.this.getApplicationContext(), "实验过期了", Toast.LENGTH_LONG).show();
                }
                // Returning true marks the click as handled.
                return true;
            }
        });
        listView.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
            @Override
            public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
                Log.i("antmock", "click group " + groupPosition + " " + id);
                // Returning false lets the list run its default expand or collapse when a header
                // is tapped.
                return false;
            }
        });
        // Collapse and expand events are only logged.
        listView.setOnGroupCollapseListener(new ExpandableListView.OnGroupCollapseListener() {

            @Override
            public void onGroupCollapse(int groupPosition) {
                Log.i("antmock", "collapse group " + groupPosition);

            }
        });
        listView.setOnGroupExpandListener(new ExpandableListView.OnGroupExpandListener() {

            @Override
            public void onGroupExpand(int groupPosition) {
                Log.i("antmock", "expand group " + groupPosition);

            }
        });
        setContentView(listView);

        // The request keeps its default API name, version and flags, and a global version of 0.
        MtopTmallAntApiPullRequest request = new MtopTmallAntApiPullRequest();
        Mtop mtopInstance = Mtop.instance(this.getApplicationContext());
        // The request runs on a worker thread, and the listener builds the adapter on the main
        // thread. Every failure path shows a toast and returns, leaving the list without an adapter.
        mtopInstance.build(request, "").addListener(new MtopCallback.MtopFinishListener() {
            @Override
            public void onFinished(MtopFinishEvent event, Object object) {
                MtopResponse response = event.getMtopResponse();
                // A null response or an API-level failure shows the server message, when there is
                // one, and stops here.
                if (response == null || !response.isApiSuccess()) {
                    Toast.makeText(TMAntAllExptListActivity.this.getApplicationContext(), "获取实验信息失败 " + (response != null ? response.getRetMsg() : ""), Toast.LENGTH_LONG).show();
                    return;
                }

                JSONObject dataJsonObject = response.getDataJsonObject();
                if (dataJsonObject == null) {
                    Toast.makeText(TMAntAllExptListActivity.this.getApplicationContext(), "实验信息为空 outter data null", Toast.LENGTH_LONG).show();
                    return;
                }

                // The payload is nested: the response's data object holds another data object,
                // whose ants array lists the experiments.
                JSONObject data = dataJsonObject.optJSONObject("data");
                if (data == null) {
                    Toast.makeText(TMAntAllExptListActivity.this.getApplicationContext(), "实验信息为空 inner data null", Toast.LENGTH_LONG).show();
                    return;
                }

                JSONArray antList = data.optJSONArray("ants");

                // An empty array is treated the same as a missing one.
                if (antList == null || antList.length() == 0) {
                    Toast.makeText(TMAntAllExptListActivity.this.getApplicationContext(), "实验信息为空 ant array empty", Toast.LENGTH_LONG).show();
                    return;
                }

                int cnt = antList.length();
                // group holds the header order and items holds the children; both are keyed by
                // experiment name.
                List<String> group = new ArrayList<String>();
                HashMap<String, List<ExperimentGroup>> items = new HashMap<String, List<ExperimentGroup>>();

                // For ants named A, B, A this yields group [A, B] and items A to [first, third], B
                // to [second]. Headers therefore follow first appearance, and children keep
                // response order.
                for (int i = 0; i < cnt; i++) {
                    ExperimentGroup group1 = ExperimentGroup.fromJson(antList.optJSONObject(i));
                    String name = group1.name;

                    // contains keeps each name only once in the header list.
                    if (!group.contains(name)) {
                        group.add(name);
                    }

                    List<ExperimentGroup> children = items.get(name);
                    if (children == null) {
                        children = new ArrayList<ExperimentGroup>();
                        items.put(name, children);
                    }
                    children.add(group1);
                }

                ExperimentAdapter adapter = new ExperimentAdapter(TMAntAllExptListActivity.this, group, items);


                TMAntAllExptListActivity.this.listView.setAdapter(adapter);
            }
        }).handler(new Handler(Looper.getMainLooper())).asyncRequest();
    }

    /**
     * Header position i shows groupNames[i], and its children are groupedItems for that name.
     * Every listed name therefore needs a map entry; the loop in onCreate adds both together.
     */
    private static class ExperimentAdapter extends BaseExpandableListAdapter {
        private Context context;
        private List<String> groupNames;
        private HashMap<String, List<ExperimentGroup>> groupedItems;

        public ExperimentAdapter(Context context, List<String> names, HashMap<String, List<ExperimentGroup>> items) {
            this.context = context;
            this.groupNames = names;
            this.groupedItems = items;
        }

        //返回一个 children 的数据
        @Override
        public Object getChild(int groupPosition, int childPosition) {
            // A name with no map entry would throw NullPointerException here.
            return groupedItems.get(groupNames.get(groupPosition)).get(childPosition);
        }

        @Override
        public long getChildId(int groupPosition, int childPosition) {
            // Ids are plain positions, which is why hasStableIds returns false.
            return childPosition;
        }

        @Override
        public View getChildView(int groupPosition, int childPosition, boolean isLastChild,
                                 View convertView, ViewGroup parent) {
            ExperimentGroup item = (ExperimentGroup) getChild(groupPosition, childPosition);

            // A recycled row is reused as it is; only a fresh row is inflated from the two-line
            // platform layout.
            if (convertView == null) {
                LayoutInflater cfInflater = (LayoutInflater) context.getSystemService(context.LAYOUT_INFLATER_SERVICE);
                convertView = cfInflater.inflate(android.R.layout.simple_list_item_2, null);
            }

            TextView text1 = (TextView) convertView.findViewById(android.R.id.text1);
            TextView text2 = (TextView) convertView.findViewById(android.R.id.text2);

            // isInEffect picks the label: "有效" while in effect, "过期" otherwise.
            String expired = item.isInEffect() ? "有效" : "过期";

            // For example, groupName G, releaseId 12 and groupId 3 in effect give "G 12/3(有效)".
            text1.setText(item.groupName + " " + item.releaseId + "/" + item.groupId + "(" + expired + ")");
            text2.setText(item.pageNames.toString());

            return convertView;
        }

        @Override
        public int getChildrenCount(int groupPosition) {
            // Same lookup as getChild, so the count always matches the rows it can return.
            return groupedItems.get(groupNames.get(groupPosition)).size();
        }

        //获取当前父级条目的数据
        @Override
        public Object getGroup(int groupPosition) {
            return groupNames.get(groupPosition);
        }

        @Override
        public int getGroupCount() {
            return groupNames.size();
        }

        @Override
        public long getGroupId(int groupPosition) {
            return groupPosition;
        }

        @Override
        public View getGroupView(int groupPosition, boolean isExpanded, View convertView,
                                 ViewGroup parent) {
            String group = (String) getGroup(groupPosition);
            if (convertView == null) {
                LayoutInflater cfInflater = (LayoutInflater) context.getSystemService(context.LAYOUT_INFLATER_SERVICE);
                // Headers use the platform expandable-item layout and are drawn in bold.
                convertView = cfInflater.inflate(android.R.layout.simple_expandable_list_item_1, null);
            }
            TextView text = (TextView) convertView.findViewById(android.R.id.text1);
            text.setTypeface(null, Typeface.BOLD);
            text.setText(group);
            return convertView;
        }

        @Override
        public boolean hasStableIds() {
            return false;
        }

        @Override
        public boolean isChildSelectable(int groupPosition, int childPosition) {
            // Children must be selectable, or the list would not deliver onChildClick for them.
            return true;
        }

    }
}
