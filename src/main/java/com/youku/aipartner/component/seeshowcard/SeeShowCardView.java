/*
 * Holds the see-show card's image, title, bold label and cartoon icon, found by id when the view
 * is built. The setters write into these widgets, skipping empty image URLs and titles. The image
 * and icon views are exposed so the presenter can attach its click listener; the card root itself
 * gets none here.
 */
package com.youku.aipartner.component.seeshowcard;

import android.graphics.Typeface;
import android.text.TextUtils;
import android.view.View;

import com.youku.arch.v2.view.AbsView;
import com.youku.resource.widget.YKImageView;
import com.youku.resource.widget.YKTextView;
import com.dalroria.android.R;

public class SeeShowCardView extends
        AbsView<SeeShowCardContract.Presenter>
        implements SeeShowCardContract.View<SeeShowCardContract.Presenter> {
    private YKImageView mImageView;
    private YKTextView titleView, seeTextView;
    private android.view.View cartoonIconView;

    public SeeShowCardView(android.view.View view) {
        super(view);
        mImageView = (YKImageView) view.findViewById(R.id.img);
        titleView = (YKTextView) view.findViewById(R.id.title);
        seeTextView= (YKTextView) view.findViewById(R.id.see_text);
        // The label and the title are both drawn in the default bold typeface.
        seeTextView.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        titleView.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        // A plain view, handed to the presenter through getIcon to receive taps.
        cartoonIconView = view.findViewById(R.id.see_cartoon_icon);
    }

    @Override
    public void setImage(String url) {
        // A null or empty URL leaves the image and its visibility unchanged; a non-empty one also
        // makes the image visible.
        if (mImageView != null && !TextUtils.isEmpty(url)) {
            mImageView.setImageUrl(url);
            mImageView.setVisibility(android.view.View.VISIBLE);
        }
    }

    @Override
    public void setSummary(String txt) {
        if (mImageView != null) {
            // hideAll is called on the image first, then the summary becomes its bottom-right
            // text, even when it is null or empty.
            mImageView.hideAll();
            mImageView.setBottomRightText(txt);
        }
    }

    @Override
    public void setTitle(String txt) {
        // An empty title keeps the current text and visibility; otherwise the title is set and
        // shown.
        if (titleView != null && !TextUtils.isEmpty(txt)) {
            titleView.setText(txt);
            titleView.setVisibility(android.view.View.VISIBLE);
        }
    }

    @Override
    public android.view.View getImageView() {
        return mImageView;
    }

    @Override
    public android.view.View getIcon() {
        return cartoonIconView;
    }
}
