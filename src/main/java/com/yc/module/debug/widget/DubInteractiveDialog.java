/*
 * A dialog offering two shortcuts: one opens a fixed web page through
 * RouterUtils.openWebViewWithFlag with flag 1, and the other opens a fixed in-app route whose
 * query string carries game, activity, topic and category parameters. onCreate inflates the layout
 * and clears the window background before initView attaches the click handler to both entries.
 */
package com.yc.module.debug.widget;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.yc.sdk.module.route.RouterUtils;
import com.yc.sdk.widget.dialog.ChildCompatDialog;
import com.dalroria.android.R;

public class DubInteractiveDialog extends ChildCompatDialog implements View.OnClickListener {

    /**
     * When the runtime supports a method's id, that method forwards itself and its arguments to
     * this hook and returns without running its body.
     */
    private static transient IpChange $ipChange;

    private final String dubUrl = "https://promo.example/yep/page/m/5vzvq9ejvu?wh_weex=true&isNeedBaseImage=1";
    /**
     * Kept as one literal with unencoded non-ASCII values in the query, so RouterUtils.openRoute
     * receives it exactly as written.
     */
    private final String interactiveUrl = "youkukids://child/interactiveGame?gameId=1&activityId=39d2c7d4f8294683807e67298c11d6da&topicId=20316&topicName=动画明星跑酷挑战赛&activityName=双十一跑酷挑战活动&categoryId=177&categoryName=少儿";

    public DubInteractiveDialog(Context context) {
        super(context);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "1044")) {
            ipChange.ipc$dispatch("1044", new Object[]{this, savedInstanceState});
            return;
        }

        super.onCreate(savedInstanceState);
        setContentView(R.layout.dub_interactive_dialog);
        getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        initView();
    }

    private void initView() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "1039")) {
            ipChange.ipc$dispatch("1039", new Object[]{this});
            return;
        }
        findViewById(R.id.tvDub).setOnClickListener(this);
        findViewById(R.id.tvInteractive).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "1040")) {
            ipChange.ipc$dispatch("1040", new Object[]{this, v});
            return;
        }

        final int id = v.getId();
        if (id == R.id.tvDub) {
            // The null third argument and flag 1 are passed through unchanged, and their effect is
            // decided inside RouterUtils.
            RouterUtils.openWebViewWithFlag(getContext(), dubUrl, null, 1);
        } else if (id == R.id.tvInteractive) {
            RouterUtils.openRoute(getContext(), interactiveUrl);
        }
    }

}
