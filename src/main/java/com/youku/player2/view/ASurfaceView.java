/*
 * A SurfaceView whose constructors pass straight to the platform and whose only override,
 * onLayout, first offers the call to the static $ipChange hook and otherwise runs the standard
 * layout.
 */
package com.youku.player2.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.SurfaceView;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

public class ASurfaceView extends SurfaceView {

    public ASurfaceView(Context context) {
        super(context);
    }
    public ASurfaceView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ASurfaceView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        // When AndroidInstantRuntime.support accepts the hook for key 7553, the arguments are
        // handed to ipc$dispatch and the normal layout is skipped.
        IpChange ipChange = $ipChange;
        if(AndroidInstantRuntime.support(ipChange,"7553")){
            ipChange.ipc$dispatch("7553",new Object[]{this,changed,left,top,right,bottom});
            return;
        }
        super.onLayout(changed,left,top,right,bottom);
        String sizeText = "width=" + getWidth() + " height=" + getHeight();
    }
    static transient private IpChange $ipChange;
}
