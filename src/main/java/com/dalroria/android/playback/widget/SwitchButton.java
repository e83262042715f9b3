/*
 * Wraps an inner image view and progress bar, found after inflation, as a Checkable button. The
 * checked state picks which of two caller-supplied drawable resources the image shows. Loading
 * swaps the image for the spinner. The click listener, clickable flag and enabled flag are
 * forwarded to the image, which is the part that receives clicks.
 */
package com.dalroria.android.playback.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Checkable;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.dalroria.android.R;

public class SwitchButton extends FrameLayout implements Checkable {

    private static final String TAG = SwitchButton.class.getSimpleName();

    public ImageView imageView;
    private ProgressBar progressBar;
    /**
     * Both ids are 0 until set. setChecked picks the image at call time, and the setters do not
     * refresh it, so set both before calling setChecked.
     */
    private int checkedDrawableRes;
    private int normalDrawableRes;
    private boolean checked;


    public SwitchButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        imageView = (ImageView) findViewById(R.id.playback_switch_button_btn);
        progressBar = (ProgressBar) findViewById(R.id.playback_switch_button_progress);
    }

    public void setScaleType(ImageView.ScaleType scaleType) {
        imageView.setScaleType(scaleType);
    }

    public void setLoading(boolean loading) {
        // INVISIBLE instead of GONE keeps both children in the layout, so the button's size does
        // not change while loading.
        imageView.setVisibility(loading ? View.INVISIBLE : View.VISIBLE);
        progressBar.setVisibility(loading ? View.VISIBLE : View.INVISIBLE);
    }

    public boolean isLoading() {
        // The loading state is read back from the spinner's visibility; no separate flag is kept.
        return progressBar.getVisibility() == View.VISIBLE;
    }

    public void setDrawableChecked(int res) {
        checkedDrawableRes = res;
    }

    public void setDrawableNormal(int res) {
        normalDrawableRes = res;
    }

    @Override
    public void setOnClickListener(OnClickListener l) {
        // The listener goes on the inner image, so only taps on the image's area trigger it.
        imageView.setOnClickListener(l);
    }

    @Override
    public void setChecked(boolean checked) {
        this.checked = checked;
        if (this.checked) {
            imageView.setImageResource(checkedDrawableRes);
        } else {
            imageView.setImageResource(normalDrawableRes);
        }
    }

    @Override
    public boolean isChecked() {
        return this.checked;
    }

    @Override
    public void toggle() {
        // Goes through setChecked so the image updates along with the flag.
        setChecked(!checked);
    }

    @Override
    public void setClickable(boolean clickable) {
        super.setClickable(clickable);
        // Mirrored onto the image because the image, not this frame, holds the click listener.
        imageView.setClickable(clickable);
    }

    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        imageView.setEnabled(enabled);
    }
}
