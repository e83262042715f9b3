/*
 * Loads an image URL into a Weex DrawableTarget through the Phenix image library. setDrawable
 * moves the work onto the UI thread, and a listener delivers the resulting bitmap to the target.
 */
package com.alibaba.aliweex.adapter.adapter;

import android.graphics.drawable.BitmapDrawable;
import android.text.TextUtils;
import android.view.Gravity;

import com.taobao.phenix.intf.event.IPhenixListener;
import com.taobao.weex.WXSDKManager;
import com.taobao.weex.adapter.DrawableStrategy;
import com.taobao.weex.adapter.IDrawableLoader;

public class PhenixDrawableLoader implements IDrawableLoader {
    @Override
    public void setDrawable(final String url, final DrawableTarget drawableTarget, final DrawableStrategy strategy) {
        try {
            // Even with a zero delay the work is deferred to the UI thread, so the surrounding try
            // covers only the posting; exceptions thrown later inside run are not caught there.
            WXSDKManager.getInstance().postOnUiThread(new Runnable() {
                public void run() {
                    if(drawableTarget == null){
                        return;
                    }
                    // An empty URL clears a StaticTarget right away without starting a request.
                    if (TextUtils.isEmpty(url) && (drawableTarget instanceof StaticTarget)) {
                        StaticTarget target = (StaticTarget) drawableTarget;
                        target.setDrawable(null, false);
                        return;
                    }
                    // Requests the image at the strategy's width and height and routes results to
                    // a PhenixTargetListener bound to this target.
                    com.taobao.phenix.intf.b_2.a().a_12(url)
                            .a(null, strategy.width, strategy.height)
                            .d(true)
                            .b(new PhenixTargetListener(drawableTarget))
                            .a_6();
                }
            }, 0L);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }


    private static class PhenixTargetListener implements IPhenixListener {
        private DrawableTarget target;

        @Override
        public boolean onHappen(com.taobao.phenix.intf.event.c_2 event) {
            return handleImageEvent((com.taobao.phenix.intf.event.e_2) event);
        }

        PhenixTargetListener(DrawableTarget target) {
            this.target = target;
        }

        public boolean handleImageEvent(com.taobao.phenix.intf.event.e_2 phenixSuccessEvent) {
            BitmapDrawable drawable = phenixSuccessEvent.a();
            // The drawable is applied only when present and when the event's iJ() check is false,
            // and only to StaticTarget instances; other targets are left untouched.
            if (null != drawable && !phenixSuccessEvent.iJ()) {
                drawable.setGravity(Gravity.FILL);
                if (target instanceof StaticTarget) {
                    ((StaticTarget) target).setDrawable(drawable, true);
                }
            }
            // Returns true in every case, including when nothing was applied.
            return true;
        }
    }
}
