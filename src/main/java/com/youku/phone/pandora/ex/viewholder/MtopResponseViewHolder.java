/*
 * Shows one recorded request as a list row and connects its buttons to clipboard, share and
 * JSON-viewer actions. bind stores the RequestInfo that every click handler reads later, so bind
 * must run before the row can be tapped. Each copy button copies one field and shares one field.
 * Tapping the row shows the response, and a long press shows the JSON parameters.
 */
package com.youku.phone.pandora.ex.viewholder;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.didichuxing.doraemonkit.ui.base.BaseFloatPage;
import com.didichuxing.doraemonkit.ui.base.b_2;
import com.youku.onearchdev.db.bean.RequestInfo;
import com.youku.phone.pandora.ex.R;
import com.youku.phone.pandora.ex.helper.UiUtils;
import com.youku.phone.pandora.ex.debugwindow.JsonViewerFloatPage;

import tech.ralvevan.pandora.util.a_2;

public class MtopResponseViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

    private TextView apiNameView;
    private TextView timeView;
    private TextView copyResponseView;
    private TextView copyParamsView;

    /**
     * Set only by bind; the click and long-click handlers read it without a null check.
     */
    private RequestInfo requestInfo;

    private Context mContext;

    public MtopResponseViewHolder(View itemView) {
        super(itemView);
        mContext = itemView.getContext();
        initView();
    }

    private void initView() {
        apiNameView = itemView.findViewById(R.id.api_name_tv);
        timeView = itemView.findViewById(R.id.time_tv);
        copyResponseView = itemView.findViewById(R.id.copy_response_tv);
        copyParamsView = itemView.findViewById(R.id.copy_params_tv);
        copyResponseView.setOnClickListener(this);
        copyParamsView.setOnClickListener(this);
        // The row and both copy buttons share this listener, and onClick tells them apart by view
        // identity.
        itemView.setOnClickListener(this);

        itemView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // Empty or null jsonParams opens nothing, but the press is still consumed;
                // returning true keeps a normal click from firing after the long press.
                if (!TextUtils.isEmpty(requestInfo.jsonParams)) {
                    showJson(requestInfo.jsonParams);
                }
                return true;
            }
        });
    }

    public void bind(RequestInfo requestInfo) {
        this.requestInfo = requestInfo;

        apiNameView.setText(requestInfo.mtop);
        timeView.setText(requestInfo.getTime());
    }

    @Override
    public void onClick(View v) {
        // The params button copies params but shares jsonParams, while the response button copies
        // and shares resp.
        if (v == copyParamsView) {
            UiUtils.copyToClipboard(mContext, "请求参数", requestInfo.params);
            UiUtils.shareText(mContext, requestInfo.jsonParams);
        } else if (v == copyResponseView) {
            UiUtils.copyToClipboard(mContext, "响应结果", requestInfo.resp);
            UiUtils.shareText(mContext, requestInfo.resp);
        } else {
            showJson(requestInfo.resp);
        }
    }

    private void showJson(String json) {
        // The key is the decimal hash code of the text, so the same string always gives the same
        // key. It goes to a_2.a().j together with the text, and later to the page's setData.
        String cacheKey = json.hashCode() + "";
        a_2.a().j(cacheKey, json);
        a_2.XZ = json;
        b_2 config = new b_2(JsonViewerFloatPage.class);
        config.mode = 1;
        config.tag = "jsonView";
        com.didichuxing.doraemonkit.ui.base.a_2.a().a(config);
        // Looks the page up again by the tag set above; setData is called only if the returned
        // page is a JsonViewerFloatPage.
        BaseFloatPage page = com.didichuxing.doraemonkit.ui.base.a_2.a().a("jsonView");
        if (page instanceof JsonViewerFloatPage) {
            ((JsonViewerFloatPage) page).setData(cacheKey);
        }
    }
}
