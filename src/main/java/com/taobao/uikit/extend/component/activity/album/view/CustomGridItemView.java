/*
 * Makes a grid-cell image view square: after the normal ImageView measurement, it forces the
 * measured height to equal the measured width. Each method first checks the static $ipChange hook.
 * When the hook is set, the call goes to ipc$dispatch and the local body is skipped. ipc$super
 * lets the hook reach the real superclass onMeasure through the private bridge method.
 */
package com.taobao.uikit.extend.component.activity.album.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.android.alibaba.ip.runtime.InstantReloadException;
import com.android.alibaba.ip.runtime.IpChange;


public class CustomGridItemView extends ImageView {
    /**
     * Static hook shared by every instance; while it is null, each method runs its own body.
     */
    public transient static volatile IpChange $ipChange;


    public CustomGridItemView(Context context) {
        super(context);
    }

    public CustomGridItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CustomGridItemView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        IpChange ipChange = $ipChange;
        if (ipChange != null && (ipChange instanceof IpChange)) {
            ipChange.ipc$dispatch("onMeasure.(II)V", new Object[]{this, new Integer(widthMeasureSpec), new Integer(heightMeasureSpec)});
            return;
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // square item: height follows the measured width
        setMeasuredDimension(getMeasuredWidth(), getMeasuredWidth());
    }

    /**
     * Accepts only the single hash code of the onMeasure signature string and forwards the two
     * specs to the superclass; any other string raises InstantReloadException.
     */
    public static Object ipc$super(CustomGridItemView view, String s, Object... os) {
        try {
            if (s.hashCode() != 650865254) {
                throw new InstantReloadException(String.format("String switch could not find '%s' with hashcode %s in %s",
                        s, Integer.valueOf(s.hashCode()),
                        "com/taobao/uikit/extend/component/activity/album/view/CustomGridItemView"));
            }
            view.super$onMeasure(((Number) os[0]).intValue(), ((Number) os[1]).intValue());
            return null;
        } catch (Throwable undeclared$) {
            throw rethrow$(undeclared$);
        }
    }

    /**
     * Throws any Throwable unchecked, so a checked exception from the bridge leaves ipc$super
     * unwrapped.
     */
    private static <T extends Throwable> RuntimeException rethrow$(Throwable thrown) throws T {
        throw (T) thrown;
    }

    private void super$onMeasure(int p0, int p1) {
        super.onMeasure(p0, p1);
    }
}
