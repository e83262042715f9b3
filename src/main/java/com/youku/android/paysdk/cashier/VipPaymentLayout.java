/*
 * Keeps the first child's height at the proportion of this layout's height first measured, but
 * only when responsive layout is supported. The first measure with both heights positive records
 * child height divided by parent height in mScale, which is never reset. Later measures with a
 * different ratio set the child's height to parent height times mScale. For example, child 600 and
 * parent 1000 store 0.6. If the parent then measures 1200, the child is set to 720 with
 * MATCH_PARENT width.
 */
package com.youku.android.paysdk.cashier;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.youku.middlewareservice.provider.youku.YoukuDeviceInfoClient;

public class VipPaymentLayout  extends FrameLayout {

    private float mScale = 0;

    public VipPaymentLayout(@NonNull Context context) {
        super(context);
    }

    public VipPaymentLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public VipPaymentLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if (YoukuDeviceInfoClient.isSupportResponsiveLayout() && getChildCount() > 0) {
            View childView = getChildAt(0);
            if (childView != null && childView.getMeasuredHeight() > 0 && getMeasuredHeight() > 0) {
                float scale = childView.getMeasuredHeight() * 1f / getMeasuredHeight();
                // Zero means no ratio has been recorded yet. The first valid ratio is kept and
                // later ones are only compared against it.
                if (mScale <= 0) {
                    mScale = scale;
                } else if (scale != mScale) {
                    int expectH = (int) (getMeasuredHeight() * mScale);
                    ViewGroup.LayoutParams params = childView.getLayoutParams();
                    // Calling setLayoutParams requests a new layout. Skipping it when the height
                    // already matches stops each measure pass from scheduling another. The new
                    // height takes effect on the next pass, since super.onMeasure has already run.
                    if (params.height != expectH) {
                        params.width = ViewGroup.LayoutParams.MATCH_PARENT;
                        params.height = expectH;
                        childView.setLayoutParams(params);
                    }
                }
            }
        }
    }
}
