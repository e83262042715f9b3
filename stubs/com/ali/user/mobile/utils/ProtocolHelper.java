// Stand-in for the Alibaba login SDK's protocol line helper (outside code, not served by any registry): shows the
// protocol title in the view with each item's text as a link to its URL.
package com.ali.user.mobile.utils;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.TextView;

import com.ali.user.mobile.register.ProtocolModel;

import java.util.Map;

public class ProtocolHelper {

    public static void generateProtocol(ProtocolModel model, final Context context, TextView view, String pageName,
                                        String spm, boolean check) {
        if (model == null || view == null || model.protocolTitle == null) {
            return;
        }
        SpannableString span = new SpannableString(model.protocolTitle);
        if (model.protocolItems != null) {
            for (Map.Entry<String, String> item : model.protocolItems.entrySet()) {
                final String url = item.getValue();
                int start = model.protocolTitle.indexOf(item.getKey());
                if (start < 0 || TextUtils.isEmpty(url)) {
                    continue;
                }
                span.setSpan(new ClickableSpan() {
                    @Override
                    public void onClick(View widget) {
                        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                        intent.setPackage(context.getPackageName());
                        try {
                            context.startActivity(intent);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }, start, start + item.getKey().length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }
        view.setText(span);
        view.setMovementMethod(LinkMovementMethod.getInstance());
    }
}
