/*
 * A title bar that inflates its own layout into itself, keeps references to the title text, the
 * back view and two right-side images, and offers setters for their text, images, visibility and
 * click listeners. Each setter returns this so calls can be chained, for example
 * setTitle(...).setOnBackListener(...). All constructors reach the three-argument one, so init
 * runs exactly once and the cached views exist before any setter is used. Each method defers to
 * ipc$dispatch when the runtime's support check returns true.
 */
package com.dalroria.android.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.StringRes;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.dalroria.android.R;

public class TitleBarPortrait extends FrameLayout {
    private static transient IpChange $ipChange;
    /**
     * Found once in init; the setters act on these cached references rather than looking the views
     * up again.
     */
    ImageView ivRight;
    ImageView ivRightTwo;
    TextView tvTitle;
    View vback;

    public TitleBarPortrait(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    /**
     * Passes a default style attribute of 0.
     */
    public TitleBarPortrait(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TitleBarPortrait(@NonNull Context context) {
        this(context, (AttributeSet) null);
    }

    private void init(Context context) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "26761")) {
            ipChange.ipc$dispatch("26761", new Object[]{this, context});
            return;
        }
        // Passing this as the root attaches the inflated views as children of this FrameLayout, so
        // the lookups below search them.
        inflate(context, R.layout.view_titlebar_portrait, this);
        // The title id comes from a different R class than the other three ids.
        this.tvTitle = (TextView) findViewById(com.yc.module.common.R.id.tv_title);
        this.vback = findViewById(R.id.titlebar_back);
        this.ivRight = (ImageView) findViewById(R.id.titlebar_right_img);
        this.ivRightTwo = (ImageView) findViewById(R.id.titlebar_right_img_two);
    }

    /**
     * The string resource is resolved by the TextView's own setText.
     */
    public TitleBarPortrait setTitle(@StringRes int title) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "26767")) {
            return (TitleBarPortrait) ipChange.ipc$dispatch("26767", new Object[]{this, Integer.valueOf(title)});
        }
        this.tvTitle.setText(title);
        return this;
    }

    public TitleBarPortrait setTitle(CharSequence text) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "26768")) {
            return (TitleBarPortrait) ipChange.ipc$dispatch("26768", new Object[]{this, text});
        }
        this.tvTitle.setText(text);
        return this;
    }

    /**
     * Takes a View visibility constant such as View.VISIBLE or View.GONE and passes it straight to
     * the first right image.
     */
    public TitleBarPortrait setImageRightVis(int visvable) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "26765")) {
            return (TitleBarPortrait) ipChange.ipc$dispatch("26765", new Object[]{this, Integer.valueOf(visvable)});
        }
        this.ivRight.setVisibility(visvable);
        return this;
    }

    /**
     * Sets both the image and the click listener of the first right image in one call; a later
     * call overwrites both.
     */
    public TitleBarPortrait setImageRight(@DrawableRes int res, View.OnClickListener listener) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "26762")) {
            return (TitleBarPortrait) ipChange.ipc$dispatch("26762", new Object[]{this, Integer.valueOf(res), listener});
        }
        this.ivRight.setImageResource(res);
        this.ivRight.setOnClickListener(listener);
        return this;
    }

    /**
     * Same as setImageRightVis, for the second right image.
     */
    public TitleBarPortrait setImageRightTowVis(int visvable) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "26764")) {
            return (TitleBarPortrait) ipChange.ipc$dispatch("26764", new Object[]{this, Integer.valueOf(visvable)});
        }
        this.ivRightTwo.setVisibility(visvable);
        return this;
    }

    /**
     * Same as setImageRight, for the second right image.
     */
    public TitleBarPortrait setImageRightTow(@DrawableRes int res, View.OnClickListener listener) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "26763")) {
            return (TitleBarPortrait) ipChange.ipc$dispatch("26763", new Object[]{this, Integer.valueOf(res), listener});
        }
        this.ivRightTwo.setImageResource(res);
        this.ivRightTwo.setOnClickListener(listener);
        return this;
    }

    /**
     * The listener goes on the back view; this class adds no back behaviour of its own.
     */
    public TitleBarPortrait setOnBackListener(View.OnClickListener listener) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "26766")) {
            return (TitleBarPortrait) ipChange.ipc$dispatch("26766", new Object[]{this, listener});
        }
        this.vback.setOnClickListener(listener);
        return this;
    }

    /**
     * Makes the title text respond to clicks through the given listener.
     */
    public TitleBarPortrait setTitleListener(View.OnClickListener listener) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "26769")) {
            return (TitleBarPortrait) ipChange.ipc$dispatch("26769", new Object[]{this, listener});
        }
        this.tvTitle.setOnClickListener(listener);
        return this;
    }
}
