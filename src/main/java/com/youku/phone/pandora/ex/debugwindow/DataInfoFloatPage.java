/*
 * Shows a draggable floating panel with three text blocks, one per radio button, and lets the user
 * switch between them, copy and share the shown text, or long-press it to open it in a JSON viewer
 * page. A caller passes the texts to setDataInfos and then calls initState, which shows the first
 * block. After that, the radio group listener keeps the text view in step with the checked button.
 * The switch button turns TransActivity on with a start intent and off with a local close
 * broadcast; the close button sends the same broadcast and then removes the page.
 */
package com.youku.phone.pandora.ex.debugwindow;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.text.method.ScrollingMovementMethod;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.didichuxing.doraemonkit.ui.base.BaseFloatPage;
import com.didichuxing.doraemonkit.ui.base.FloatPageManager;
import com.didichuxing.doraemonkit.ui.base.PageIntent;
import com.youku.phone.pandora.ex.R;
import com.youku.phone.pandora.ex.helper.UiUtils;
import com.youku.phone.pandora.ex.ui.activity.TransActivity;

import tech.ralvevan.pandora.ui.OnViewMoveListener;
import tech.ralvevan.pandora.ui.jsonview.view.MoveInterceptLLayout;

public class DataInfoFloatPage extends BaseFloatPage implements View.OnClickListener{

    private TextView dataView;
    private TextView shareView;
    private TextView switchTv;

    private View close;

    private RadioButton itemRadio;

    private RadioButton componentRadio;

    private RadioButton moduleRadio;

    /**
     * Text for each tab: index 0 is item, 1 is component and 2 is module. setDataInfos replaces
     * the whole array, so the array passed there needs at least three entries.
     */
    private String[] dataInfos = new String[3];

    private Drawable selectDrawable;

    private Drawable normalDrawable;

    private Drawable handPressedDrawable;

    private Drawable handNormalDrawable;

    /**
     * Set in onCreate and used by the drag handler to move the window, so it stays null until
     * onCreate has run.
     */
    protected WindowManager mWindowManager;

    @NonNull
    @Override
    protected View onCreateView(@NonNull Context context, @NonNull ViewGroup rootView) {
        return LayoutInflater.from(context).inflate(R.layout.pd_layout_data_view_attr, rootView, false);
    }

    /**
     * 当开发者页被创建时调用
     *
     * @param view
     */
    @Override
    protected void onViewCreated(@NonNull View view) {
        super.onViewCreated(view);
        ((MoveInterceptLLayout) view.findViewById(R.id.data_info_layout)).setOnViewMoveListener(
                new OnViewMoveListener() {
                    @Override
                    public void onMove(int l, int t, int dx, int dy) {
                        // Each drag step adds its pixel deltas to the window offsets and reapplies
                        // them. With LEFT|TOP gravity the offsets count from the top-left corner,
                        // so a drag of 10 right and 5 down turns x=0, y=0 into x=10, y=5.
                        WindowManager.LayoutParams layoutParams = getLayoutParams();
                        layoutParams.x += dx;
                        layoutParams.y += dy;
                        mWindowManager.updateViewLayout(getRootView(), getLayoutParams());
                    }

                }
        );

        itemRadio = view.findViewById(R.id.ui_item_data);
        itemRadio.setOnClickListener(this);

        componentRadio = view.findViewById(R.id.ui_component_data);
        componentRadio.setOnClickListener(this);

        moduleRadio = view.findViewById(R.id.ui_module_data);
        moduleRadio.setOnClickListener(this);

        dataView = view.findViewById(R.id.item_data);
        dataView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // Empty text is skipped. Returning true consumes the long press either way.
                if (!TextUtils.isEmpty(dataView.getText())) {
                    jumpToJsonViewer(dataView.getText().toString());
                }
                return true;
            }
        });

        switchTv = findViewById(R.id.ui_top_switch);
        switchTv.setOnClickListener(this);

        close = findViewById(R.id.ui_top_close);
        close.setOnClickListener(this);
        // Lets long data scroll inside the text view instead of being cut off.
        dataView.setMovementMethod(ScrollingMovementMethod.getInstance());

        shareView = findViewById(R.id.share);
        shareView.setOnClickListener(this);

        RadioGroup radioGroup = findViewById(R.id.ui_data_layout);
        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // The checked id is resolved back to its view and compared by identity. A cleared
                // group passes -1, which finds no view and leaves the text unchanged.
                View view = group.findViewById(checkedId);
                if(view != null){
                    if(view == itemRadio){
                        dataView.setText(dataInfos[0]);
                    }else if(view == componentRadio){
                        dataView.setText(dataInfos[1]);
                    }else if(view == moduleRadio){
                        dataView.setText(dataInfos[2]);
                    }
                }
            }
        });

        initDrawable();
    }

    private void initDrawable(){
        int size = getResources().getDimensionPixelSize(R.dimen.pandora_size_14);
        selectDrawable = getResources().getDrawable(R.drawable.mock_item_select);
        normalDrawable = getResources().getDrawable(R.drawable.mock_item_normal);
        // Bounds are set by hand because setCompoundDrawables draws each drawable with its own
        // bounds; left unset, the icons would have no size.
        selectDrawable.setBounds(0,0,size,size);
        normalDrawable.setBounds(0,0,size,size);

        int handSize = getResources().getDimensionPixelSize(R.dimen.pandora_size_24);
        handPressedDrawable = getResources().getDrawable(R.drawable.common_hand_pressed);
        handNormalDrawable = getResources().getDrawable(R.drawable.common_hand_normal);

        handPressedDrawable.setBounds(0,0,handSize,handSize);
        handNormalDrawable.setBounds(0,0,handSize,handSize);

        UiUtils.setDrawableSize(getResources().getDimensionPixelSize(R.dimen.pandora_size_16), shareView);//设置图标大小
    }

    private void jumpToJsonViewer(String data) {
        if (!TextUtils.isEmpty(data)) {
            // The key is the text's hash code as a decimal string, so the same text always gives
            // the same key.
            String mock_data_id = data.hashCode() + "";
            tech.ralvevan.pandora.util.a_2.a().j(mock_data_id, data);
            tech.ralvevan.pandora.util.a_2.XZ = data;
            // The viewer is added under the tag jsonView and then looked up by that tag. It
            // receives the key only when the manager returns a JsonViewerFloatPage for it.
            PageIntent config = new PageIntent(JsonViewerFloatPage.class);
            config.mode = 1;
            config.tag = "jsonView";
            FloatPageManager.getInstance()
                    .add(config);
            BaseFloatPage page = FloatPageManager.getInstance().getFloatPage("jsonView");
            if(page instanceof JsonViewerFloatPage){
                ((JsonViewerFloatPage) page).setData(mock_data_id);
            }
        }
    }

    @Override
    protected boolean onBackPressed() {
        //如果只是覆盖在开发者页面上且没有侵占用户正常页面，可以返回true吞掉用户的回退按键事件，
        //否则认真考虑后才决定是否要吞，避免用户无法正常返回
        finish();
        return true;
    }

    @Override
    public void onHomeKeyPress() {
        finish();
    }

    @Override
    public void onRecentAppKeyPress() {
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void finish() {
        // Removes the page through the manager. Back, home and recent-apps keys all end here.
        FloatPageManager.getInstance().remove(this);
    }

    /**
     * 此处可对悬浮窗的LayoutParams进行修改
     *
     * @param lp
     */
    @Override
    protected void onLayoutParamsCreated(@NonNull WindowManager.LayoutParams lp) {
        // NOT_FOCUSABLE leaves key focus with the app underneath, and LAYOUT_NO_LIMITS lets the
        // panel be dragged partly off screen.
        lp.flags = WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS |
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
        lp.gravity = Gravity.LEFT | Gravity.TOP;
        lp.width = WindowManager.LayoutParams.WRAP_CONTENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
    }

    @Override
    protected void onCreate(@NonNull Context context) {
        mWindowManager = (WindowManager)context.getSystemService(Context.WINDOW_SERVICE);
    }

    @Override
    public void onClick(View v) {
        if(v == null){
            return;
        }
        if(v == switchTv){
            // Selected means TransActivity is on. Turning it off broadcasts the close action and
            // hides the data and share views.
            if(switchTv.isSelected()){
                LocalBroadcastManager.getInstance(v.getContext()).sendBroadcast(new Intent("com.youku.phone.pandora.ex.ui.activity.TransActivity.close"));
                dataView.setVisibility(View.GONE);
                shareView.setVisibility(View.GONE);
            }else {
                // Turning it on starts TransActivity with param1 set to 17. FLAG_ACTIVITY_NEW_TASK
                // is needed because the view's context may not be an activity. The data views
                // reappear only when there is text to show.
                tech.ralvevan.pandora.a_2.a().jn(true);
                Intent intent = new Intent(v.getContext(),TransActivity.class).putExtra("param1", 17);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                v.getContext().startActivity(intent);
                if (!TextUtils.isEmpty(dataView.getText())){
                    dataView.setVisibility(View.VISIBLE);
                    shareView.setVisibility(View.VISIBLE);
                }
            }
            // The flag flips after the branch, so the branch reads the old state. The hand icon
            // then shows pressed while the button is selected.
            switchTv.setSelected(!switchTv.isSelected());
            switchTv.setCompoundDrawables(switchTv.isSelected()?handPressedDrawable:handNormalDrawable, null, null, null);
        }else if(v == close){
            LocalBroadcastManager.getInstance(v.getContext()).sendBroadcast(new Intent("com.youku.phone.pandora.ex.ui.activity.TransActivity.close"));
            finish();
        }else if(v == shareView){
            // The shown text goes to the clipboard under a fixed label and is also passed to the
            // system share flow.
            UiUtils.copyToClipboard(getContext(),"详细数据",dataView.getText());
            UiUtils.shareText(getContext(),dataView.getText());
        }
    }

    /**
     * Call this after the view exists and after setDataInfos. Checking the item button also fires
     * the group listener, which sets the same text again.
     */
    public void initState(){
        dataView.setText(dataInfos[0]);
        dataView.setVisibility(View.VISIBLE);
        shareView.setVisibility(View.VISIBLE);
        itemRadio.setChecked(true);
    }

    public void setDataInfos(String[] inputDataInfos){
        this.dataInfos = inputDataInfos;
    }
}
