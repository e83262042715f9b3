/*
 * Turns a range of a message into a tappable link. setClickableText wraps the text in a span whose
 * click is passed to the given listener. ClickSpan draws that range in a fixed colour without an
 * underline.
 */
package com.youku.oneplayerbase.plugin.playererror;

import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.TextView;

public class SpannableTextHelper {
    public void setClickableText(TextView tv, String text, int start, int end, View.OnClickListener listener){
        SpannableString spanStr = new SpannableString(text);
        // EXCLUSIVE_EXCLUSIVE keeps text inserted at either edge outside the span; start and end
        // must lie within text, or setSpan throws.
        spanStr.setSpan(new ClickSpan(listener), start, end,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        tv.setText(spanStr);
        // Without LinkMovementMethod the TextView does not deliver taps to a ClickableSpan, so the
        // listener would never run.
        tv.setMovementMethod(LinkMovementMethod.getInstance());
    }

    public class ClickSpan extends ClickableSpan implements
            View.OnClickListener {
        private final View.OnClickListener listener;

        public ClickSpan(View.OnClickListener listener) {
            this.listener = listener;
        }

        @Override
        public void updateDrawState(TextPaint ds) {
            super.updateDrawState(ds);
            ds.setUnderlineText(false);
            ds.setColor(0xff2fb3ff);
        }

        @Override
        public void onClick(View v) {
            listener.onClick(v);
        }
    }
}
