/*
 * Builds a screen entirely in code for inspecting and steering experiment state. A red label shows
 * the device utdid and copies it to the clipboard on tap. A row of four buttons either clears
 * experiments through the lifecycle singleton or opens list screens. A checkbox mirrors and
 * toggles the lifecycle's state-sync flag. Every action goes through
 * AntLifecycleManager.getLifecycle() or starts another activity, and the activity keeps no fields
 * of its own.
 */
package com.tmall.wireless.ant.mock;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.tmall.wireless.ant.lifecycle.AntLifecycleManager;
import com.ut.device.UTDevice;

public class TMAntMockActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        LinearLayout mainLayout = new LinearLayout(this);
        LinearLayout.LayoutParams masp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        mainLayout.setOrientation(LinearLayout.VERTICAL);
        mainLayout.setLayoutParams(masp);

        // Read once and held final so the click listener copies the same value that the label
        // shows.
        final String utdid = UTDevice.getUtdid(getApplicationContext());
        TextView utdidView = new TextView(this);
        utdidView.setTextColor(Color.RED);
        utdidView.setText("utdidi: " + utdid);
        utdidView.setGravity(Gravity.CENTER);
        utdidView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ClipboardManager clipboard = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
                clipboard.setPrimaryClip(ClipData.newPlainText("utdid",utdid));
                Toast.makeText(getApplicationContext(), utdid + " copied to clipboard", Toast.LENGTH_SHORT).show();
            }
        });
        // The label height is half the platform app-icon dimension, in pixels.
        mainLayout.addView(utdidView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, getResources().getDimensionPixelSize(android.R.dimen.app_icon_size) / 2));


        LinearLayout btnLayout = new LinearLayout(this);
        btnLayout.setOrientation(LinearLayout.HORIZONTAL);
        // A weight sum of 4, with weight 1 per button, splits the row's leftover width evenly
        // across the four buttons.
        btnLayout.setWeightSum(4);
        Button clearBtn = new Button(this);
        clearBtn.setText("清除实验");
        clearBtn.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
        // Each button gets its own params object, since a view keeps the params it is added with.
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        lp.weight = 1;
        btnLayout.addView(clearBtn, lp);
        Button syncBtn = new Button(this);
        syncBtn.setText("同步区");
        syncBtn.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
        lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        lp.weight = 1;
        btnLayout.addView(syncBtn, lp);
        Button runningBtn = new Button(this);
        runningBtn.setText("运行区");
        runningBtn.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
        lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        lp.weight = 1;
        btnLayout.addView(runningBtn, lp);
        Button changeGrp = new Button(this);
        changeGrp.setText("切换分组");
        changeGrp.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
        lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        lp.weight = 1;
        btnLayout.addView(changeGrp, lp);
        mainLayout.addView(btnLayout);

        CheckBox lifecycle = new CheckBox(this);
        lifecycle.setText("与状态中心同步");
        lifecycle.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
        // The initial state is set before the change listener is attached below, so this
        // setChecked does not trigger a toggle.
        lifecycle.setChecked(AntLifecycleManager.getLifecycle().isStateSyncEnabled());
        mainLayout.addView(lifecycle, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));

        clearBtn.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // The toast follows as soon as clearExperiments returns; no result from it is
                // checked.
                AntLifecycleManager.getLifecycle().clearExperiments();
                Toast.makeText(getApplicationContext(), "清理成功", Toast.LENGTH_SHORT).show();
            }
        });
        syncBtn.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // The sync and running buttons open the same list activity and differ only in the
                // type extra: sync here and running below.
                Intent intent = new Intent(getApplicationContext(), TMAntExptListActivity.class);
                intent.putExtra("type", "sync");
                startActivity(intent);
            }
        });
        runningBtn.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                Intent intent = new Intent(getApplicationContext(), TMAntExptListActivity.class);
                intent.putExtra("type", "running");
                startActivity(intent);
            }
        });
        changeGrp.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Opens the all-experiments list with no extras.
                Intent intent = new Intent(getApplicationContext(), TMAntAllExptListActivity.class);
                startActivity(intent);
            }
        });
        lifecycle.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Flips the lifecycle flag instead of applying isChecked, so the box stays in step
                // only because it started from isStateSyncEnabled above.
                AntLifecycleManager.getLifecycle().toggleStateSync();
            }
        });


        // Installed only after every view and listener is wired up.
        setContentView(mainLayout);
    }

}
