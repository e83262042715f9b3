/*
 * A test screen that loads one typed URL into several image views at once and shows, under each
 * view, whether the load succeeded and which URL was actually fetched. onCreate first asks
 * BuildFlags whether to close. It then registers each image view through initViewData, which
 * attaches result listeners and adds the view to imageViewList. The scale-type radio group and the
 * request button then act on every view in that list.
 */
package com.youku.phone.phenix;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.taobao.phenix.intf.event.IPhenixListener;
import com.taobao.phenix.intf.event.a_2;
import com.taobao.phenix.intf.event.c_2;
import com.taobao.phenix.intf.event.e_2;
import com.taobao.uikit.extend.feature.view.TUrlImageView;
import com.youku.core.context.AppContext;
import com.dalroria.android.R;

import java.util.ArrayList;
import java.util.List;

public class PhenixLoadActivity extends AppCompatActivity {

    final static class BuildFlags {
        /**
         * Fixed once, when BuildFlags is first used: 1 keeps the screen open and 0 closes it.
         */
        private static int buildMode;

        static {
            if (AppContext.isDebuggable()) {
                buildMode = 1;
            } else {
                String[] versionName = AppContext.getVersionName().split("\\.");
                if (versionName.length == 3) {
                    buildMode = 0;
                } else {
                    buildMode = 1;
                }
            }
        }

        // 非调试包且版本号为三段时关闭页面
        static boolean shouldFinish() {
            return buildMode == 0;
        }
    }

    private List<TUrlImageView> imageViewList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // finish alone does not stop onCreate, so the return skips building the layout.
        if (BuildFlags.shouldFinish()) {
            finish();
            return;
        }
        setContentView(R.layout.activity_phenix_demo);
        RadioGroup tScaleTypeLayout = (RadioGroup)findViewById(R.id.t_scale_type_layout);
        tScaleTypeLayout.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                ImageView.ScaleType scaleType = null;
                if (checkedId == R.id.t_scale_type_fitXY) {
                    scaleType = ImageView.ScaleType.FIT_XY;
                } else if (checkedId == R.id.t_scale_type_center) {
                    scaleType = ImageView.ScaleType.CENTER;
                } else if (checkedId == R.id.t_scale_type_centerCrop) {
                    scaleType = ImageView.ScaleType.CENTER_CROP;
                } else if (checkedId == R.id.t_scale_type_fitCenter) {
                    scaleType = ImageView.ScaleType.FIT_CENTER;
                }
                // Applies the chosen scale type to every registered view, so all previews change
                // together.
                for (TUrlImageView imageView : imageViewList) {
                    imageView.setScaleType(scaleType);
                }
            }
        });
        // Each image view is paired with the text view that reports its result; the list order
        // follows these calls.
        initViewData((TUrlImageView)findViewById(R.id.t_feed_view), (TextView)findViewById(R.id.t_feed_final_url));
        initViewData((TUrlImageView)findViewById(R.id.t_home_16_9_view), (TextView)findViewById(R.id.t_home_16_9_final_url));
        initViewData((TUrlImageView)findViewById(R.id.t_home_1_1_view), (TextView)findViewById(R.id.t_home_1_1_final_url));
        initViewData((TUrlImageView)findViewById(R.id.t_home_4_3_view), (TextView)findViewById(R.id.t_home_4_3_final_url));
        initViewData((TUrlImageView)findViewById(R.id.t_home_large_view), (TextView)findViewById(R.id.t_home_large_final_url));
        initViewData((TUrlImageView)findViewById(R.id.t_gone_view), (TextView)findViewById(R.id.t_gone_final_url));
        findViewById(R.id.t_img_request_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String url = ((EditText)findViewById(R.id.t_img_request_url)).getText().toString();
                // The same typed URL goes to every registered view; each view's listeners later
                // report that view's own getLoadingUrl.
                for (TUrlImageView imageView : imageViewList) {
                    imageView.setImageUrl(url);
                }
            }
        });
    }

    private void initViewData(final TUrlImageView urlImageView, final TextView urlTextView) {
        urlImageView.succListener(new IPhenixListener() {
            @Override
            public boolean onHappen(c_2 event) {
                // Success events are cast to e_2 here, and failure events below are cast to a_2,
                // before handling.
                return handleSuccess((e_2) event);
            }

            public boolean handleSuccess(e_2 event) {
                urlTextView.setText("请求成功, 实际访问URL:\n" + urlImageView.getLoadingUrl());
                // Both handlers return false after updating the text.
                return false;
            }
        }).failListener(new IPhenixListener() {
            @Override
            public boolean onHappen(c_2 event) {
                return handleFailure((a_2) event);
            }

            public boolean handleFailure(a_2 event) {
                // The failure text also carries the event's result code.
                urlTextView.setText("请求失败, 实际访问URL:\n" + urlImageView.getLoadingUrl() + "\n错误码: " + event.getResultCode());
                return false;
            }
        });
        // Registering the view here is what lets the radio group and the request button reach it.
        imageViewList.add(urlImageView);
    }
}
