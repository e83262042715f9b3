/*
 * Derives fold state from the global setting display_features. A single feature string is parsed
 * into a type, bounds and an optional posture, the bounds are aligned to the maximum window, and
 * the result is sent to the listener as a FoldDeviceInfo status. A content observer registered in
 * the constructor re-runs the query on each change to that setting, and onConfigurationChanged
 * does the same. onPageDestroy unregisters the observer and drops the listener, and errors are
 * caught and printed or logged rather than thrown.
 */
package com.alibaba.responsive.fold.brandimpl;

import android.content.ContentResolver;
import android.content.Context;
import android.content.res.Configuration;
import android.database.ContentObserver;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.WindowManager;
import android.view.WindowMetrics;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;

import com.alibaba.responsive.fold.FoldDeviceInfo;
import com.alibaba.responsive.fold.listener.FoldStateListener;
import com.alibaba.responsive.fold.support.FoldScreenLog;
import com.alibaba.responsive.util.DeviceUtil;
import com.youku.middlewareservice.provider.info.AppInfoProvider2;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 功能基于 content://settings/global/display_features
 *
 */

@RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR1)
public class OppoFoldingFeature implements IBrandFoldingFeature {

    /**
     * OPPO 设置数据库表
     */
    private final Uri displayFeaturesUri = Settings.Global.getUriFor("display_features");
    /**
     * 模式类型正则表达式
     */
    private static final Pattern featurePattern = Pattern.compile("([a-z]+)-\\[(\\d+),(\\d+),(\\d+),(\\d+)]-?(flat|half-opened)?");

    private FoldStateListener listener;

    private ContentResolver contentResolver;
    private ContentObserver observer;

    public OppoFoldingFeature(FoldStateListener listener) {
        super();
        this.listener = listener;
        try {
            contentResolver = AppInfoProvider2.getAppContext().getContentResolver();
            observer = new DisplayFeatureObserver();
            // notifyForDescendants is false, so only the display_features URI itself triggers the
            // observer; a failure here is printed and leaves the feature without change
            // notifications.
            contentResolver.registerContentObserver(displayFeaturesUri, false, observer);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        // A configuration change can alter the maximum window size used below, so the state is
        // recomputed from scratch.
        getFoldedMode();
    }

    @Override
    public void getFoldedMode() {
        try {
            // getMaximumWindowMetrics exists only from API 30 (R); on older releases no callback
            // is sent at all.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.R)
                return;
            WindowManager windowManager = (WindowManager) AppInfoProvider2.getAppContext()
                    .getSystemService(Context.WINDOW_SERVICE);
            WindowMetrics metrics = windowManager.getMaximumWindowMetrics();
            Rect WindowRect = metrics.getBounds();
            // readDisplayFeatures never returns null, so an unset setting reaches parseFeature as
            // an empty string; a string not matching the pattern throws, and the outer catch
            // absorbs it without a callback.
            DisplayFeature displayFeature = parseFeature(readDisplayFeatures());
            // Null means the setting was empty or a matched string failed to parse (unknown type,
            // empty bounds); both report status 3.
            if (displayFeature == null) {
                FoldDeviceInfo foldDeviceInfo = new FoldDeviceInfo();
                foldDeviceInfo.foldStatus = 3;
                listener.onFoldStateChange(foldDeviceInfo);
                return;
            }
            Rect rect = displayFeature.getBounds();
            // When the rectangle's long side does not equal the window's extent on that axis, x
            // and y are swapped. Example: bounds [0,1000,2000,1010] (2000 wide, 10 tall) in a
            // 1080-wide window become [1000,0,1010,2000], 10 wide and 2000 tall.
            if (rect.width() > rect.height()) {
                if (WindowRect.width() != rect.width()) {
                    int left = rect.left;
                    int right = rect.right;
                    rect.left = rect.top;
                    rect.top = left;
                    rect.right = rect.bottom;
                    rect.bottom = right;
                }
            } else {
                if (WindowRect.height() != rect.height()) {
                    int left = rect.left;
                    int right = rect.right;
                    rect.left = rect.top;
                    rect.top = left;
                    rect.right = rect.bottom;
                    rect.bottom = right;
                }
            }

            // getBounds returned a copy, so the transposed rect must be wrapped in a new
            // DisplayFeature for the checks below to see it.
            displayFeature = new DisplayFeature(rect, displayFeature.getType(), displayFeature.getState());
            if (displayFeature.getState() == DisplayFeature.STATE_FLAT) {
                FoldDeviceInfo foldDeviceInfo = new FoldDeviceInfo();
                foldDeviceInfo.foldStatus = 1;
                listener.onFoldStateChange(foldDeviceInfo);
            } else if (displayFeature.getState() == DisplayFeature.STATE_HALF_OPENED) {
                // Half-opened splits on the possibly transposed bounds: wider than tall gives
                // status 2, otherwise 4, so a square or the 10x2000 example above gives 4.
                if (displayFeature.getBounds().width() > displayFeature.getBounds().height()) {
                    FoldDeviceInfo foldDeviceInfo = new FoldDeviceInfo();
                    foldDeviceInfo.foldStatus = 2;
                    listener.onFoldStateChange(foldDeviceInfo);
                } else {
                    FoldDeviceInfo foldDeviceInfo = new FoldDeviceInfo();
                    foldDeviceInfo.foldStatus = 4;
                    listener.onFoldStateChange(foldDeviceInfo);
                }
            } else {
                // No recognised posture (state -1, when the string omits it) sends a default
                // FoldDeviceInfo.
                FoldDeviceInfo foldDeviceInfo = new FoldDeviceInfo();
                listener.onFoldStateChange(foldDeviceInfo);
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }

    }


    @Override
    public boolean isSupportFoldMode() {
        return DeviceUtil.isFoldScreen(AppInfoProvider2.getAppContext())
                && Build.VERSION.SDK_INT >= Build.VERSION_CODES.S ;
    }


    @Override
    public void onPageDestroy() {
        try {
            if (contentResolver != null) {
                contentResolver.unregisterContentObserver(observer);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Cleared even when unregistering throws, so this object no longer references the page's
        // listener.
        listener = null;
    }


    /**
     * Parses strings shaped like type-[left,top,right,bottom]-state, where the trailing state is
     * optional. Example: "hinge-[0,1000,2000,1010]-flat" gives TYPE_HINGE, Rect(0,1000,2000,1010)
     * and STATE_FLAT. Returns null for empty input or a parse error after a match, and throws
     * IllegalArgumentException when the string does not match.
     */
    private DisplayFeature parseFeature(@NonNull String displayFeatures) {
        if (TextUtils.isEmpty(displayFeatures)) {
            return null;
        }
        Matcher featureMatcher = featurePattern.matcher(displayFeatures);
        // matches() requires the entire string to fit the pattern, so any surrounding text makes
        // it fail.
        if (featureMatcher.matches()) {
            try {
                String featureType = featureMatcher.group(1);
                if (featureType == null) {
                    featureType = "";
                }
                int type;
                // The regex accepts any lowercase word, so only fold and hinge pass here; other
                // words throw into the catch below and yield null.
                switch (featureType) {
                    case "fold":
                        type = DisplayFeature.TYPE_FOLD;
                        break;
                    case "hinge":
                        type = DisplayFeature.TYPE_HINGE;
                        break;
                    default:
                        throw new IllegalArgumentException("Malformed feature type: " + featureType);
                }
                // Groups are digits only, but values too large for an int make parseInt throw,
                // which also ends in null.
                int left = Integer.parseInt(featureMatcher.group(2));
                int top = Integer.parseInt(featureMatcher.group(3));
                int right = Integer.parseInt(featureMatcher.group(4));
                int bottom = Integer.parseInt(featureMatcher.group(5));
                Rect bounds = new Rect(left, top, right, bottom);
                // Only a rectangle with both zero width and zero height is rejected.
                if (isEmptyBounds(bounds)) {
                    throw new IllegalArgumentException("Feature has empty bounds: " + displayFeatures);
                }
                // Group 6 is null when the optional state suffix is absent.
                String stateString = featureMatcher.group(6);
                if (stateString == null) {
                    stateString = "";
                }
                int state;
                switch (stateString) {
                    case "flat":
                        state = DisplayFeature.STATE_FLAT;
                        break;
                    case "half-opened":
                        state = DisplayFeature.STATE_HALF_OPENED;
                        break;
                    default:
                        state = -1;
                        break;
                }
                return new DisplayFeature(bounds, type, state);
            } catch (Throwable e) {
                FoldScreenLog.error("OppoFoldingFeature", e);
            }
            return null;
        } else {
            throw new IllegalArgumentException("Malformed feature description format: " + displayFeatures);
        }
    }

    /**
     * Immutable snapshot of one parsed feature; the constants are its type and posture codes.
     */
    private class DisplayFeature {

        public static final int TYPE_FOLD = 1;
        public static final int TYPE_HINGE = 2;
        public static final int STATE_FLAT = 1;
        public static final int STATE_HALF_OPENED = 2;

        private final Rect mBounds;
        private final int mType;
        private final int mState;

        public DisplayFeature(Rect bounds, int type, int state) {
            // Copies made on the way in and out keep Rect mutation by callers from changing the
            // stored bounds.
            mBounds = new Rect(bounds);
            mType = type;
            mState = state;
        }

        @NonNull
        public Rect getBounds() {
            return new Rect(mBounds);
        }

        public int getType() {
            return mType;
        }

        public int getState() {
            return mState;
        }

        @SuppressWarnings("SameParameterValue")
        private String typeToString(int type) {
            return (type == TYPE_FOLD) ? "FOLD" : (type == TYPE_HINGE) ? "HINGE" : "Unknown feature type (" + type + ")";
        }

        @SuppressWarnings("SameParameterValue")
        private String stateToString(int state) {
            return (state == STATE_FLAT) ? "FLAT" : (state == STATE_HALF_OPENED) ? "HALF_OPENED" : "Unknown feature state (" + state + ")";
        }

        @NonNull
        @Override
        public String toString() {
            return "ExtensionDisplayFoldFeature { " + mBounds + ", type=" + typeToString(getType()) + ", state=" + stateToString(mState) + " }";
        }
    }

    /**
     * Observer whose callbacks run on the main looper's handler and re-run getFoldedMode for
     * changes to display_features.
     */
    private class DisplayFeatureObserver extends ContentObserver {
        DisplayFeatureObserver() {
            super(new Handler(Looper.getMainLooper()));
        }

        @Override
        public void onChange(boolean selfChange, @Nullable Uri uri) {
            if (displayFeaturesUri.equals(uri)) {
                getFoldedMode();
            }
        }
    }


    /**
     * Returns the display features in a string.
     */
    private String readDisplayFeatures() {
        // Read directly from Settings.Global with the app context's resolver; a null or empty
        // value becomes an empty string.
        String displayFeatures = Settings.Global.getString(
                AppInfoProvider2.getAppContext().getContentResolver(), "display_features");
        if (TextUtils.isEmpty(displayFeatures)) displayFeatures = "";
        return displayFeatures;
    }


    /**
     * Returns {@code true} if the {@code bounds} are an empty rectangle
     */
    private boolean isEmptyBounds(@NonNull Rect bounds) {
        // Example: Rect(0,0,0,0) is empty, while Rect(1000,0,1000,2000), zero wide but 2000 tall,
        // is not.
        return bounds.height() == 0 && bounds.width() == 0;
    }


}
