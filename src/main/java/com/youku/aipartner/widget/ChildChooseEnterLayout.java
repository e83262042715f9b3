/*
 * Clickable entry tile that shows an icon and a caption from an IpFunctionIconDTO and reports taps
 * on the whole tile to an IChooseClickListener. The constructor inflates the layout and wires the
 * click once. setOnChooseClickListener can be called before or after that, because the click
 * handler reads the field only when tapped. setData fills the image, the text and the tracking
 * tag.
 */
package com.youku.aipartner.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

import com.taobao.uikit.extend.feature.view.TUrlImageView;
import com.youku.aipartner.dto.HomeDetailDto;
import com.youku.aipartner.listener.IChooseClickListener;
import com.youku.aipartner.utils.TrackUtils;
import com.youku.resource.widget.YKTextView;
import com.dalroria.android.R;

import java.util.HashMap;

public class ChildChooseEnterLayout extends LinearLayout {
    private TUrlImageView tUrlImageView;
    private YKTextView titleView;
    private IChooseClickListener iChooseClickListener;

    public ChildChooseEnterLayout(Context context) {
        this(context, null);
    }

    public ChildChooseEnterLayout(Context context, @Nullable AttributeSet attrs) {
        // Passes -1 as defStyleAttr to the three-argument constructor.
        this(context, attrs, -1);
    }

    public ChildChooseEnterLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView() {
        LayoutInflater.from(getContext()).inflate(R.layout.child_ai_choose_layout, this, true);
        tUrlImageView = findViewById(R.id.child_role_choose_img);
        titleView = findViewById(R.id.child_role_choose_title);
        // The whole layout is the click target; taps made before a listener is set are dropped.
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (iChooseClickListener != null) {
                    iChooseClickListener.onChooseClick();
                }
            }
        });
    }

    public void setOnChooseClickListener(IChooseClickListener iChooseClickListener) {
        this.iChooseClickListener = iChooseClickListener;
    }

    /**
     * ipFunctionIconDTO must be non-null since its icon and text fields are read directly; each
     * call rebuilds and reapplies the tracking map before setting image and text.
     */
    public void setData(HomeDetailDto.IpFunctionIconDTO ipFunctionIconDTO) {
        HashMap<String, String> trackMap = new HashMap<>();
        trackMap.put("arg1","");
        trackMap.put("","a2h05.28793402.module.huanhuoban");
        TrackUtils.setTrackerTag(this,trackMap);
        tUrlImageView.setImageUrl(ipFunctionIconDTO.icon);
        titleView.setText(ipFunctionIconDTO.text);
    }
}
