/*
 * Shows an inspection panel for whatever view the user picks inside a draggable overlay, listing
 * that view's attributes and offering actions based on its type. A pick sets targetView, refreshes
 * the type action and runs loadData. loadData gathers attributes on a background task and stores
 * raw JSON, an image URL and a text value in fields that the click listeners read later. Results
 * from a background task are discarded if a different view was picked while it ran, so only the
 * latest pick updates the panel.
 */
package tech.ralvevan.pandora.ui.fragment;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;

import com.taobao.uikit.extend.feature.view.TUrlImageView;

import java.util.ArrayList;
import java.util.List;

import tech.ralvevan.pandora.Pandora;
import tech.ralvevan.pandora.core.R;
import tech.ralvevan.pandora.inspector.SimpleOperableView;
import tech.ralvevan.pandora.inspector.model.Attribute;
import tech.ralvevan.pandora.ui.item.CategoryItem;
import tech.ralvevan.pandora.ui.item.AttributeItem;
import tech.ralvevan.pandora.ui.recyclerview.ListItem;
import tech.ralvevan.pandora.ui.view.DragViewGroup;
import tech.ralvevan.pandora.util.CommonUtils2;
import tech.ralvevan.pandora.util.DataCache;
import tech.ralvevan.pandora.util.SimpleTask;

public class SimpleViewFragment extends BaseFragment implements View.OnClickListener {

    /**
     * The most recently picked view; both halves of the loadData task compare their captured copy
     * against it to detect a newer pick.
     */
    private View targetView;
    private View infoLayout;
    private TextView infoTv;
    private TextView typeTv;
    private TextView switchTv;

    private View componentDataTv;
    private View dataLayout;
    private DragViewGroup dragViewGroup;
    private SimpleOperableView operableView;

    private View itemDataTv;
    /**
     * These four values are filled from attributes during loadData and cleared by resetDataViewer,
     * so they always belong to the current pick or are null.
     */
    private String currentItemData;
    private String currentCompontentData;
    private String currentImgUrl;
    private String text;

    /**
     * Opens ShowImgFragment with the URL under the key param2, and does nothing when no image URL
     * was found for the current view.
     */
    private View.OnClickListener showImageClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if(!TextUtils.isEmpty(currentImgUrl)){
                Bundle bundle = new Bundle();
                bundle.putString("param2", currentImgUrl);
                launch(ShowImgFragment.class, bundle);
            }
        }
    };

    /**
     * Copies the text attribute captured for the current view, which is null until loadData has
     * stored one.
     */
    private View.OnClickListener copyTextClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            clipToBoard("文本信息", text);
        }
    };

    @Override
    protected boolean enableSwipeBack() {
        return false;
    }

    @Override
    protected boolean enableToolbar() {
        return false;
    }

    @Override
    protected int getLayoutId() {
        // No resource id is given here; the whole view tree is built in getLayoutView.
        return 0;
    }

    @Override
    protected View getLayoutView() {
        // The operable view is added first and the info panel second, so the panel comes later in
        // the child order; inflating with attachToRoot false lets it take layout params from
        // dragViewGroup before it is added explicitly.
        dragViewGroup = new DragViewGroup(getContext());
        operableView = new SimpleOperableView(getContext());
        operableView.tryGetFrontView(Pandora.get().getFrontView());
        operableView.setOnClickListener(this);
        dragViewGroup.addView(operableView);
        View info = LayoutInflater.from(getContext()).inflate(R.layout.pd_layout_view_attr, dragViewGroup, false);
        dragViewGroup.addView(info);
        return dragViewGroup;
    }

    @Override
    public void onClick(View v) {
        operableView.isSelectedEmpty();
        // The view passed to this listener becomes the inspected view for showUitype and loadData.
        targetView = v;

        showUitype(v);
        loadData();
    }

    /**
     * Reads targetView rather than v; onClick sets both to the same view just before. The image
     * type is tested before TextView, and any TextView subclass such as a Button gets the
     * copy-text action. All other views clear both the label and its listener, so an old action
     * never stays attached.
     */
    private void showUitype(View v){
        Class viewClass = targetView.getClass();
        if(TUrlImageView.class.isAssignableFrom(viewClass)){
            typeTv.setText("图片");
            typeTv.setOnClickListener(showImageClickListener);
        } else if(TextView.class.isAssignableFrom(viewClass)){
            typeTv.setText("复制文本");
            typeTv.setOnClickListener(copyTextClickListener);
        } else {
            typeTv.setText("");
            typeTv.setOnClickListener(null);
        }
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        infoLayout = view.findViewById(R.id.ui_info_layout);
        infoTv = (TextView) view.findViewById(R.id.ui_info);
        typeTv = (TextView) view.findViewById(R.id.ui_view_type);
        switchTv = (TextView) view.findViewById(R.id.ui_switch);
        // A selected switch means the info panel is showing, so a click hides it and clears the
        // selection; onPostExecute sets both back to shown and selected.
        switchTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                boolean selected = switchTv.isSelected();
                infoLayout.setVisibility(selected ? View.GONE : View.VISIBLE);
                switchTv.setSelected(!selected);
            }
        });
        view.findViewById(R.id.ui_parent).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Moves selection one level up. The instanceof check is needed because the topmost
                // view's parent is a ViewParent that is not a View. A toast appears only when
                // handleClick returns false.
                if (targetView != null && targetView.getParent() != null && targetView.getParent() instanceof View) {
                    if (operableView != null && !operableView.handleClick((View) targetView.getParent())) {
                        CommonUtils2.toast("Alpha == 0 || Visibility != VISIBLE");
                    }
                }
            }
        });

        // A tap shares the listed details, while a long press copies them; returning true from the
        // long press consumes the event.
        infoTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                share(infoTv.getText());
            }
        });
        infoTv.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                clipToBoard("详细信息", infoTv.getText());
                return true;
            }
        });

        view.findViewById(R.id.ui_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closes the hosting activity, not just this fragment.
                getActivity().finish();
            }
        });

        dataLayout = view.findViewById(R.id.ui_data_layout);
        itemDataTv = view.findViewById(R.id.ui_item_data);
        itemDataTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                jumpToJsonViewer(currentItemData);
            }
        });
        componentDataTv = view.findViewById(R.id.ui_component_data);
        componentDataTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                jumpToJsonViewer(currentCompontentData);
            }
        });
    }

    /**
     * Puts the text on the system clipboard as plain text with the given label, then confirms it
     * with a short toast.
     */
    private void clipToBoard(CharSequence label, CharSequence text) {
        ClipboardManager clipboardManager = (ClipboardManager) getActivity().getSystemService(Context.CLIPBOARD_SERVICE);
        clipboardManager.setPrimaryClip(ClipData.newPlainText(label, text));
        Toast.makeText(getContext(), "已复制到剪切板", Toast.LENGTH_SHORT).show();
    }

    /**
     * Only a cache key goes into the bundle, and the JSON itself is kept in DataCache. The key is
     * the string form of the JSON's hashCode, so opening the same JSON twice reuses one entry. A
     * null or empty string opens nothing.
     */
    private void jumpToJsonViewer(String json) {
        if (!TextUtils.isEmpty(json)) {
            Log.d("Pandora_ex", "click debugwindow_json_viewer");
            String cacheId = json.hashCode() + "";
            DataCache.getInstance().put(cacheId, json);
            Bundle bundle = new Bundle();
            bundle.putString("param2", cacheId);
            launch(JsonViewFragment.class, bundle);
        }
    }

    /**
     * Sends the text through the system chooser as a plain-text ACTION_SEND with a fixed subject.
     */
    public void share(CharSequence text) {
        Intent textIntent = new Intent();
        textIntent.setAction(Intent.ACTION_SEND);
        textIntent.setType("text/plain");
        textIntent.putExtra(Intent.EXTRA_SUBJECT, "详细内容分享");
        textIntent.putExtra(Intent.EXTRA_TEXT, text);
        startActivity(Intent.createChooser(textIntent, "分享"));
    }

    /**
     * The reset runs first so that JSON buttons and stored values from the previous view cannot
     * leak into this one. The target is copied into a final local for the task to use.
     */
    private void loadData() {
        resetDataViewer();
        final View target = targetView;
        new SimpleTask<Void, List<ListItem>>(new SimpleTask.Callback<Void, List<ListItem>>() {

            @Override
            public List<ListItem> doInBackground(Void[] params) {
                List<ListItem> list = new ArrayList<>();
                Context context = target.getContext();
                // The TopActivity and density rows are added only when the view's context is an
                // Activity itself, not a wrapper around one.
                if (context instanceof Activity) {
                    list.add(new AttributeItem(new Attribute("TopActivity", context.getClass().getName())));
                    list.add(new AttributeItem(new Attribute("屏幕密度", String.valueOf(getDensity()))));
                }
                List<Attribute> attrs = Pandora.get().getInspector().getAttributes(target);
                if (CommonUtils2.isNotEmpty(attrs)) {
                    // Starting from null means the first attribute with a non-null category always
                    // emits a header. Headers follow consecutive runs, so categories A, A, B give
                    // two headers, while A, B, A gives three.
                    String groupName = null;
                    for (Attribute attr : attrs) {
                        // If another view was picked mid-loop, the partial list is returned at
                        // once, and onPostExecute then discards it.
                        if (target != targetView) {
                            return list;
                        }
                        if (!TextUtils.equals(groupName, attr.category)) {
                            groupName = attr.category;
                            list.add(new CategoryItem(groupName));
                        }

                        // raw JSON entries are kept for the JSON viewer instead of being listed
                        switch (attr.name) {
                            case "itemRawJson":
                                // An empty raw JSON value does not overwrite a stored one, and
                                // neither raw JSON entry is added to the list.
                                if (!TextUtils.isEmpty(attr.value)) {
                                    currentItemData = attr.value;
                                }
                                break;
                            case "compontentRawJson":
                                if (!TextUtils.isEmpty(attr.value)) {
                                    currentCompontentData = attr.value;
                                }
                                break;
                            // The image URL and the text value are both stored for the type
                            // actions and are also listed as normal rows.
                            case "图片原url":
                                currentImgUrl = attr.value;
                                list.add(new AttributeItem(attr));
                                break;
                            case "text":
                                text = attr.value;
                                list.add(new AttributeItem(attr));
                                break;

                            default:
                                list.add(new AttributeItem(attr));
                                break;
                        }

                    }
                }
                return list;
            }

            @Override
            public void onPostExecute(List<ListItem> listItems) {
                // Drops results for a view that is no longer the current pick.
                if (target != targetView) {
                    return;
                }
                StringBuilder sb = new StringBuilder();
                for (ListItem data : listItems) {
                    // Only items whose data is an Attribute add a line, formatted as name, colon,
                    // value and a newline.
                    if (data.data instanceof Attribute) {
                        sb.append(((Attribute) data.data).name).append(": ").append(((Attribute) data.data).value).append("\n");
                    }
                }
                infoLayout.setVisibility(View.VISIBLE);
                switchTv.setSelected(true);
                infoTv.setText(sb.toString());

                // Each JSON button is shown on its own, and the shared container becomes visible
                // if either one has data.
                if (!TextUtils.isEmpty(currentItemData)) {
                    dataLayout.setVisibility(View.VISIBLE);
                    itemDataTv.setVisibility(View.VISIBLE);
                }
                if (!TextUtils.isEmpty(currentCompontentData)) {
                    dataLayout.setVisibility(View.VISIBLE);
                    componentDataTv.setVisibility(View.VISIBLE);
                }
            }
        }).execute();
    }

    /**
     * Hides the data buttons and clears every captured value so that a new pick starts empty.
     */
    private void resetDataViewer() {
        dataLayout.setVisibility(View.GONE);
        itemDataTv.setVisibility(View.GONE);
        componentDataTv.setVisibility(View.GONE);
        currentItemData = null;
        currentCompontentData = null;
        currentImgUrl = null;
        text = null;
    }

    /**
     * Returns the logical density of the default display, for example 3.0 on an xxhdpi screen.
     */
    private float getDensity() {
        DisplayMetrics metric = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(metric);
        return metric.density;
    }
}
