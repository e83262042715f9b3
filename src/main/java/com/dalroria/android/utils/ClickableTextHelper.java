/*
 * Makes one range of a TextView's text clickable, drawing it without an underline in a fixed color
 * and forwarding taps to the caller's listener.
 */
package com.dalroria.android.utils;

import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.TextView;

public class ClickableTextHelper {

    public void setClickableText(TextView textView, String text, int startIndex, int endIndex,
                                 View.OnClickListener listener) {
        final SpannableString spannableString = new SpannableString(text);
        // startIndex is inclusive and endIndex exclusive; SpannableString throws if either falls
        // outside the text.
        spannableString.setSpan(new ClickableLinkSpan(listener), startIndex, endIndex,
                Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        textView.setText(spannableString);
        // Without LinkMovementMethod the TextView does not dispatch touches to a ClickableSpan, so
        // the listener would never fire.
        textView.setMovementMethod(LinkMovementMethod.getInstance());
    }

    public
    class ClickableLinkSpan extends ClickableSpan implements View.OnClickListener {
        private final View.OnClickListener listener;

        public ClickableLinkSpan(View.OnClickListener listener) {
            this.listener = listener;
        }

        @Override
        public void updateDrawState(TextPaint tp) {
            super.updateDrawState(tp);
            tp.setUnderlineText(false);         //set to false to remove underline
            // Opaque ARGB color, applied after super so that it replaces the link color the parent
            // sets.
            tp.setColor(0xFF2FB3FF);
        }

        @Override
        public void onClick(View v) {
            listener.onClick(v);
        }
    }
}
