/*
 * Static view and screen helpers. Screen dimensions live in public static fields:
 * updateRealScreenWidth and updateRealScreenHeight re-measure and overwrite theirs on every call,
 * while getScreenHeight measures once and keeps the value. Several walkers recurse through a view
 * tree and start or stop b_2 drawables held by TImageView leaves. Each walker sets
 * TUrlImageView.sTemporaryDrawableGetting to true around the drawable read and restores it
 * afterwards. The other helpers stand alone: visible-percent measurement into a reused array, dp
 * conversion, RenderScript blur, analytics events for render outcomes, outline-based rounded
 * corners and compound-drawable slot replacement.
 */
package com.youku.arch.util;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Outline;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.renderscript.Allocation;
import android.renderscript.Element;
import android.renderscript.RenderScript;
import android.renderscript.ScriptIntrinsicBlur;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewOutlineProvider;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.taobao.android.nav.Nav;
import com.taobao.phenix.animate.b_2;
import com.taobao.tao.log.TLog;
import com.taobao.uikit.extend.feature.view.TUrlImageView;
import com.taobao.uikit.feature.view.TImageView;
import com.youku.middlewareservice.provider.youku.analytics.AnalyticsProviderProxy;
import com.youku.middlewareservice.provider.info.AppInfoProvider2;
import com.youku.middlewareservice.provider.youku_resource.AppPerfABUtilsProviderProxy;
import com.youku.responsive.util.ResponsiveUtil;
import com.dalroria.android.R;

import java.util.HashMap;
import java.util.concurrent.locks.ReentrantReadWriteLock;
import java.util.regex.Pattern;

public final class UIUtils{
    private static final String TAG = "OneArch.UIUtils";

    /**
     * Set once in the static block below to the external storage path plus a fixed cache
     * subdirectory. It stays null if that lookup throws, because the exception is swallowed.
     */
    public static String URLCacheDataPath;

    static {
        try {
            URLCacheDataPath = Environment.getExternalStorageDirectory().getPath() + "/youku/cacheData/";
        } catch (Exception e) {

        }
    }

    /**
     * Navigates with Nav to a live-play URI built from liveId alone.
     */
    public static void launchLivePlayActivity2(Context context, String liveId, String liveUrl, String livingSnapshot) {
    	//通用化提供未点播直播播放方式
    	if(AppInfoProvider2.isDebuggable())
    	{
    		LogUtils2.logError(TAG, "launchLivePlayActivity().liveid:" + liveId + ",liveurl:" +  liveUrl + ",liveimg:" +  livingSnapshot);
    	}
        String livePlayArgs = "youku://playlive?id=" + liveId;
        Nav.from(context).toUri(livePlayArgs);
    }

    /**
     * Refreshes both realScreenWidth and realScreenHeight. Neither call caches, so this always
     * re-measures.
     */
    public static void updateScreenSize(Context context){
        updateRealScreenWidth(context);
        updateRealScreenHeight(context);
    }

    static Pattern pattern = Pattern.compile("\\.");
    /**
     * -1 until the matching update method first runs. After that it holds the last measured value
     * in pixels.
     */
    public static int realScreenHeight = -1;
    public static int realScreenWidth = -1;

    //包含虚拟导航键
    public static int updateRealScreenHeight(Context context) {
        // With responsive layout on, the height comes from ResponsiveUtil rather than the display.
        // Otherwise API 17 and above use getRealMetrics, and older devices fall back to
        // getMetrics.
        if (ResponsiveUtil.isSupportResponsiveLayout()) {
            // 使用响应式工具类
            realScreenHeight = ResponsiveUtil.getResponsiveScreenHeight(context);
        } else {
            Display display = ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
            DisplayMetrics dm = new DisplayMetrics();
            if (Build.VERSION.SDK_INT >= 17) {
                display.getRealMetrics(dm);
            } else {
                display.getMetrics(dm);
            }
            realScreenHeight = dm.heightPixels;
        }
        return realScreenHeight;
    }

    /**
     * -1 until getScreenHeight first runs, then fixed for the life of the process, so later
     * display changes such as rotation are not reflected.
     */
    public static int screenHeight = -1;

    //不包含虚拟导航键
    public static int getScreenHeight(Context context) {
        if (screenHeight == -1) {
            Display display = ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
            DisplayMetrics dm = new DisplayMetrics();
            display.getMetrics(dm);
            screenHeight = dm.heightPixels;
        }
        return screenHeight;
    }
    
    public static int updateRealScreenWidth(Context context) {
        // Uses the same source selection as updateRealScreenHeight but reads widthPixels.
        // ImageResizeHelper.getColumnWidth depends on this value.
        if (ResponsiveUtil.isSupportResponsiveLayout()) {
            // 使用响应式工具类
            realScreenWidth = ResponsiveUtil.getResponsiveScreenWidth(context);
        } else {
            Display display = ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
            DisplayMetrics dm = new DisplayMetrics();
            if (Build.VERSION.SDK_INT >= 17) {
                display.getRealMetrics(dm);
            } else {
                display.getMetrics(dm);
            }
            realScreenWidth = dm.widthPixels;
        }
        return realScreenWidth;

    }

    /**
     * Shared result buffer. Every call to getViewVisiblePercent overwrites and returns this same
     * array, so callers must copy the two values before calling again. Concurrent calls would
     * overwrite each other's results.
     */
    private static int[] viewVisiblePercent = new int[2];
    private static Rect hitRect = new Rect();
    private static Rect globalVisibleRect = new Rect();
    private static Rect localVisibleRect = new Rect();

    /**
     * Returns [top, bottom], the percentages of the view's height that bound its visible part,
     * taken from getLocalVisibleRect. Height 200 with a visible rect from top 50 to bottom 200
     * gives [25, 100], and a fully visible view gives [0, 100]. A null argument, a view that is
     * not VISIBLE, or one with no visible rect gives [0, 0]. Integer division truncates, so 33 of
     * 200 gives 16.
     */
    public static int[] getViewVisiblePercent(RecyclerView recyclerview, View view) {
        viewVisiblePercent[0] = 0;
        viewVisiblePercent[1] = 0;
        if (recyclerview == null || view == null || view.getVisibility() != View.VISIBLE) {
            return viewVisiblePercent;
        }
        recyclerview.getHitRect(hitRect);
        view.getGlobalVisibleRect(globalVisibleRect);
        if (view.getLocalVisibleRect(localVisibleRect)) {
            if(AppInfoProvider2.isDebuggable()){
                LogUtils2.logErrorTagged(TAG, "View.getHeight() " + view.getHeight() + " topG " + globalVisibleRect.top + " bottomG " + globalVisibleRect.bottom + " topL " + localVisibleRect.top + " bottomL " + localVisibleRect.bottom);
            }
            // A visible height equal to the full height returns [0, 100] without any division.
            if ((localVisibleRect.bottom - localVisibleRect.top) == view.getHeight()) {
                viewVisiblePercent[0] = 0;
                viewVisiblePercent[1] = 100;
            } else {
                if (localVisibleRect.top > 0) {
                    viewVisiblePercent[0] = localVisibleRect.top * 100 / view.getHeight();
                } else {
                    viewVisiblePercent[0] = 0;
                }
                if (localVisibleRect.bottom < view.getHeight()) {
                    viewVisiblePercent[1] = localVisibleRect.bottom * 100 / view.getHeight();
                } else {
                    viewVisiblePercent[1] = 100;
                }
            }
        }
        if(AppInfoProvider2.isDebuggable()){
            LogUtils2.logErrorTagged(TAG, "getViewVisiablePercent " + viewVisiblePercent[0] + " - " + viewVisiblePercent[1]);
        }
        return viewVisiblePercent;
    }


    /**
     * Adding 0.5 before truncating rounds to nearest: 10dp at density 2.75 is 27.5 + 0.5 = 28px.
     * Negative inputs truncate toward zero instead, and a null context gives 0.
     */
    public static int dp2px(Context context, float dit) {
        if (context == null) {
            return 0;
        }
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        return (int) (dit * dm.density + 0.5f);
    }

    public static long lastClickTime = 0;
    public static long currentClickTime = 0;

    private static Handler mainHandler = new Handler(Looper.getMainLooper());
    private static final ReentrantReadWriteLock lock = new ReentrantReadWriteLock();
    private static final ReentrantReadWriteLock.ReadLock readLock = lock.readLock();
    private static final ReentrantReadWriteLock.WriteLock writeLock = lock.writeLock();
    private static int counter = 0;


    /**
     * Returns a blurred copy at the scaled size, not the original size: scaleSize 0.25 on a
     * 400x300 bitmap yields 100x75. Below API 17 the input comes back unchanged and unscaled.
     * radius must be greater than 0 and at most 25, the range ScriptIntrinsicBlur accepts, or
     * setRadius throws.
     */
    public static Bitmap blurBitmap(Context context, Bitmap bitmap, float scaleSize, float radius) {
        if (Build.VERSION.SDK_INT < 17) {
            return bitmap;
        }
        Bitmap tentativeScaledBitmap = Bitmap.createScaledBitmap(bitmap, Math.round(bitmap.getWidth() * scaleSize), Math.round(bitmap.getHeight() * scaleSize), false);

        // The output starts as a copy of the scaled input so both Allocations have the same size
        // and format.
        Bitmap blurScaledBitmap = Bitmap.createBitmap(tentativeScaledBitmap);
        RenderScript rs = RenderScript.create(context);
        ScriptIntrinsicBlur theIntrinsic = ScriptIntrinsicBlur.create(rs, Element.U8_4(rs));

        Allocation tmpIn = Allocation.createFromBitmap(rs, tentativeScaledBitmap);
        Allocation tmpOut = Allocation.createFromBitmap(rs, blurScaledBitmap);
        theIntrinsic.setRadius(radius);
        theIntrinsic.setInput(tmpIn);
        theIntrinsic.forEach(tmpOut);
        // The result is copied out before the allocations, the script and the RenderScript context
        // are destroyed.
        tmpOut.copyTo(blurScaledBitmap);
        tmpOut.destroy();
        tmpOut.getElement().destroy();
        tmpIn.destroy();
        theIntrinsic.destroy();
        rs.destroy();
        return blurScaledBitmap;
    }


    /**
     * Sends a custom analytics event tagged renderexception with the error code and message. The
     * TLog line uses fixed biz type and code strings that do not depend on the arguments.
     */
    public static void reportRenderException(String pageName, String eventId, String errorCode, String errorMsg) {
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("eventType", "renderexception");
        map.put("errorCode", errorCode);
        map.put("msg", errorMsg);
        AnalyticsProviderProxy.utCustomEvent(pageName, 19999, eventId, "", "", map);
        TLog.loge("AlarmUtil","AlarmUtil alarm "
                + " bizType:" + "arch_weexview_exception" + " errorCode:" + "1114" + " errorMsg:" + errorMsg + " errorCode:" + errorCode);
    }

    /**
     * Success counterpart of reportRenderException: eventType is rendersuccess and no error fields
     * are added.
     */
    public static void reportRenderSuccess(String pageName, String eventId) {
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("eventType", "rendersuccess");
        AnalyticsProviderProxy.utCustomEvent(pageName, 19999, eventId, "", "", map);
    }


    /**
     * Walks the view tree depth first and calls start() on each b_2 drawable in a visible
     * TImageView leaf, unless isForbidGifImg returns true. A NullPointerException from one child
     * is caught, so its siblings are still visited.
     */
    public static void resume(View view) {
        if (view == null) {
            return;
        }
        if (view instanceof ViewGroup) {
            ViewGroup parent = (ViewGroup) view;
            int childCount = parent.getChildCount();
            for (int index = 0; index < childCount; ++index) {
                try {
                    resume(parent.getChildAt(index));
                } catch (NullPointerException e) {
                    if(AppInfoProvider2.isDebuggable()) LogUtils2.logError(TAG, e.getLocalizedMessage());
                }
            }
        } else {
            if(AppInfoProvider2.isDebuggable()) LogUtils2.logError("imageLog", "UIUtils-->resume="+(view.getVisibility() == View.VISIBLE));
            if (view instanceof TImageView && view.getVisibility() == View.VISIBLE && !AppPerfABUtilsProviderProxy.isForbidGifImg()) {
                // The previous flag value is saved here and restored after the drawable is
                // handled, so callers see the flag as it was before.
                boolean isTemporaryGetting = TUrlImageView.sTemporaryDrawableGetting;
                TUrlImageView.sTemporaryDrawableGetting = true;
                TImageView imageView = (TImageView) view;
                if (imageView.getDrawable()!=null && (imageView.getDrawable() instanceof b_2)) {
                    ((b_2) imageView.getDrawable()).start();
                }
                TUrlImageView.sTemporaryDrawableGetting = isTemporaryGetting;
            }
        }
    }

    /**
     * Mirror of resume that calls bO(false) on each b_2 drawable. Unlike resume, it does not check
     * visibility and does not catch exceptions from children.
     */
    public static void pause(View view) {
        if (view == null) {
            return;
        }
        if (view instanceof ViewGroup) {
            ViewGroup parent = (ViewGroup) view;
            int childCount = parent.getChildCount();
            for (int index = 0; index < childCount; ++index) {
                pause(parent.getChildAt(index));
            }
        } else {
            if (view instanceof TImageView && !AppPerfABUtilsProviderProxy.isForbidGifImg()) {
                boolean isTemporaryGetting = TUrlImageView.sTemporaryDrawableGetting;
                TUrlImageView.sTemporaryDrawableGetting = true;
                TImageView imageView = (TImageView) view;
                if (imageView.getDrawable()!=null && (imageView.getDrawable() instanceof b_2)) {
                    ((b_2) imageView.getDrawable()).bO(false);
                }
                TUrlImageView.sTemporaryDrawableGetting = isTemporaryGetting;
            }
        }
    }

    /**
     * Like resume, but skips any view whose id_recyclerview tag is the string "1", along with its
     * whole subtree. It checks isForbidGifImg once before recursing rather than at each leaf, and
     * it starts invisible image views too.
     */
    public static void startGifDrawables(View item) {
        if (item == null) {
            return;
        }
        if ("1".equals(item.getTag(R.id.id_recyclerview))) {
            return;
        }
        if (!AppPerfABUtilsProviderProxy.isForbidGifImg()) {
            if (item instanceof ViewGroup) {
                ViewGroup group = (ViewGroup) item;
                int count = group.getChildCount();
                for (int index = 0; index < count; ++index) {
                    startGifDrawables(group.getChildAt(index));
                }
            } else if (item instanceof TImageView) {
                boolean isTemporaryGetting = TUrlImageView.sTemporaryDrawableGetting;
                TUrlImageView.sTemporaryDrawableGetting = true;
                TImageView imageView = (TImageView) item;
                if (imageView.getDrawable()!=null && imageView.getDrawable() instanceof b_2) {
                    ((b_2) imageView.getDrawable()).start();
                }
                TUrlImageView.sTemporaryDrawableGetting = isTemporaryGetting;
            }
        }
    }

    /**
     * Counterpart of startGifDrawables that calls bO(false), with the same tag skip and switch
     * check.
     */
    public static void pauseGifDrawables(View item) {
        if (item == null) {
            return;
        }
        if ("1".equals(item.getTag(R.id.id_recyclerview))) {
            return;
        }
        if (!AppPerfABUtilsProviderProxy.isForbidGifImg()) {
            if (item instanceof ViewGroup) {
                ViewGroup group = (ViewGroup) item;
                int count = group.getChildCount();
                for (int index = 0; index < count; ++index) {
                    pauseGifDrawables(group.getChildAt(index));
                }
            } else if (item instanceof TImageView) {
                boolean isTemporaryGetting = TUrlImageView.sTemporaryDrawableGetting;
                TUrlImageView.sTemporaryDrawableGetting = true;
                TImageView imageView = (TImageView) item;
                if (imageView.getDrawable()!=null && imageView.getDrawable() instanceof b_2) {
                    ((b_2) imageView.getDrawable()).bO(false);
                }
                TUrlImageView.sTemporaryDrawableGetting = isTemporaryGetting;
            }
        }
    }


    /**
     * @param view                     view
     * @param cornerRdius              必须大于号于0,0表示无圆角效果
     */
    @TargetApi(21)
    public static void setViewRoundedCorner(final View view, final int cornerRdius)
    {
        // Does nothing below API 21, for a null view, or for a negative radius.
        if( Build.VERSION.SDK_INT < 21 || view == null || cornerRdius < 0 )
            return;

        // The outline reads the view's current width and height each time it is queried, so it
        // follows later size changes.
        final ViewOutlineProvider mViewOutlineProvider = new ViewOutlineProvider()
        {
            @Override
            public void getOutline( View view , Outline outline )
            {
                outline.setRoundRect( 0 , 0 , view.getWidth() , view.getHeight() , cornerRdius );
            }
        };
        // Clipping is on only for a positive radius. With 0 the provider is still installed, but
        // the view is not clipped.
        view.setClipToOutline( cornerRdius>0 ? true : false );
        view.setOutlineProvider(mViewOutlineProvider);
    }


//   @描述：设置图片到TextView的grawLeft或drawTop等位置（从0开始）
//
//   @参数：v : 需要设置的TextView
//   @参数：drawable : 需要设置图片
//   @位置：设置的位置索引值，从0开始(0/1/2/3，对应值:left/top/right/bottom)
    public static void setCompoundDrawableAt(TextView v, Drawable drawable, int index) {
        // The other three slots keep their drawables, and an index outside 0 to 3 changes nothing.
        // setCompoundDrawables does not set bounds, so the drawable must already have them.
        if (null == v) return;
        switch (index) {
            case 0:
                v.setCompoundDrawables(drawable,
                        v.getCompoundDrawables()[1],
                        v.getCompoundDrawables()[2],
                        v.getCompoundDrawables()[3]);
                break;
            case 1:
                v.setCompoundDrawables(
                        v.getCompoundDrawables()[0],
                        drawable,
                        v.getCompoundDrawables()[2],
                        v.getCompoundDrawables()[3]);
                break;
            case 2:
                v.setCompoundDrawables(
                        v.getCompoundDrawables()[0],
                        v.getCompoundDrawables()[1],
                        drawable,
                        v.getCompoundDrawables()[3]);
                break;
            case 3:
                v.setCompoundDrawables(
                        v.getCompoundDrawables()[0],
                        v.getCompoundDrawables()[1],
                        v.getCompoundDrawables()[2],
                        drawable);
                break;
        }
    }


    public interface Callback {
        void onSuccess();

        void onFail();
    }
}
