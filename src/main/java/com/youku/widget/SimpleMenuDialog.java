/*
 * Shows a list of ActionMenu entries in a dialog anchored at the top right, just below the action
 * bar. Tapping a row passes that entry's id to the MenuClick callback and then dismisses the
 * dialog. The adapter and the click listener both index the list given to the constructor, so
 * positions in the ListView and in menus must refer to the same entries.
 */
package com.youku.widget;

import android.app.Dialog;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.youku.ui.BaseActivity;
import com.youku.ui.activity.actionbar.ActionMenu;
import com.dalroria.android.R;

import java.util.List;

public class SimpleMenuDialog extends Dialog {
    private BaseActivity activity;
    private MyAdapter adapter;
    private AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {
        public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
            // The position indexes menus directly, and the callback gets the entry's id field, not
            // the row position.
            ActionMenu item = (ActionMenu) SimpleMenuDialog.this.menus.get(position);
            SimpleMenuDialog.this.menuClick.click(item.id);
            // The callback runs before the dismiss, while the dialog is still showing.
            SimpleMenuDialog.this.dismiss();
        }
    };
    private LayoutInflater inflater;
    private MenuClick menuClick;
    private List<ActionMenu> menus;

    /**
     * The int argument is the id of the ActionMenu that was tapped.
     */
    public interface MenuClick {
        void click(int i);
    }

    /**
     * Caches a row's child views in the row's tag, so recycled rows skip findViewById.
     */
    static class ViewHolder {
        TextView title;
        ImageView img;

        ViewHolder() {
        }
    }

    class MyAdapter extends BaseAdapter {
        MyAdapter() {
        }

        public int getCount() {
            return SimpleMenuDialog.this.menus.size();
        }

        public Object getItem(int i) {
            return SimpleMenuDialog.this.menus.get(i);
        }

        public long getItemId(int i) {
            // Row ids are just the positions, so a row's id changes when the list order changes.
            return (long) i;
        }

        public View getView(int position, View convertView, ViewGroup viewGroup) {
            ViewHolder viewHolder;
            View view;
            // A null convertView means there is no recycled row. The row is inflated against the
            // parent with attachToRoot false, because ListView adds the row itself.
            if (convertView == null) {
                viewHolder = new ViewHolder();
                convertView = SimpleMenuDialog.this.inflater.inflate(R.layout.simple_popmenu_items, viewGroup, false);
                viewHolder.img = (ImageView) convertView.findViewById(R.id.view_item_img);
                viewHolder.title = (TextView) convertView.findViewById(R.id.view_item_title);
                convertView.setTag(viewHolder);
                view = convertView;
            } else {
                view = convertView;
                viewHolder = (ViewHolder) convertView.getTag();
            }
            ActionMenu m = (ActionMenu) getItem(position);
            viewHolder.img.setImageResource(m.drawable);
            viewHolder.title.setText(m.name);
            return view;
        }
    }

    public SimpleMenuDialog(BaseActivity activity, List<ActionMenu> menus, MenuClick menuClick) {
        super(activity, R.style.MyDialog);
        this.activity = activity;
        this.menuClick = menuClick;
        this.menus = menus;
        this.inflater = LayoutInflater.from(activity);
    }

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A touch outside the dialog closes it.
        setCanceledOnTouchOutside(true);
        getWindow().setGravity(Gravity.TOP | Gravity.RIGHT);
        // The vertical offset equals the action bar height dimension, so the dialog sits under the
        // bar rather than over it.
        getWindow().getAttributes().y = this.activity.getResources().getDimensionPixelOffset(R.dimen.abc_action_bar_default_height);
        // -2 is WRAP_CONTENT, so the window sizes itself to the list.
        getWindow().getAttributes().width = -2;
        getWindow().getAttributes().height = -2;
        setContentView(R.layout.popmenu);
        ListView lv = (ListView) findViewById(R.id.lv);
        this.adapter = new MyAdapter();
        lv.setAdapter(this.adapter);
        lv.setOnItemClickListener(this.itemClickListener);
    }
}
