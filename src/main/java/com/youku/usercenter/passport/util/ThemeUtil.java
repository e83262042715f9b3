/*
 * Adjusts passport screens to the configured PassportTheme, and styles buttons and the status bar.
 * Many helpers compare the result of getTheme with THEME_TUDOU and apply the alternate resource
 * only on a match. changeBackgroundColor tints a GradientDrawable and passes it to
 * getStateDrawable to get pressed and disabled looks. On API 23 and above, setStatusBarTransparent
 * makes the status bar transparent and sets icon contrast through platform flags and two
 * reflection-based vendor paths. It then keeps content clear of the bar, either by padding the
 * first content child or by adding a tagged placeholder view whose height comes from a static
 * cache.
 */
package com.youku.usercenter.passport.util;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.os.Build;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.taobao.tlog.adapter.AdapterForTLog;
import com.youku.usercenter.account.util.Logger;
import com.youku.usercenter.passport.PassportConfig;
import com.youku.usercenter.passport.PassportManager;
import com.youku.usercenter.passport.PassportTheme;
import com.youku.usercenter.passport.drawable.FilterableStateListDrawable;
import com.youku.usercenter.passport.fragment.BaseFragment;
import com.dalroria.android.R;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

public class ThemeUtil {
    private static final String TAG = "YKLogin.ThemeUtil";

    private static final String PASSPORT_FAKE_STATUS_BAR = "PASSPORT_FAKE_STATUS_BAR";
    private static final String PASSPORT_NO_FAKE_STATUS_BAR = "PASSPORT_NO_FAKE_STATUS_BAR";
    /**
     * Cached status bar height in pixels, shared by all callers. A value of 0 means it is not
     * resolved yet, so getStatusBarHeight looks it up again.
     */
    private static int sStatusBarHeight;

    /**
     * Calling THEME_TUDOU.equals(theme) rather than theme.equals means a null theme simply fails
     * the check. The button then keeps its layout styling.
     */
    public static void changeMainButton(Button view) {
        PassportTheme theme = getTheme();
        if (PassportTheme.THEME_TUDOU.equals(theme) && view != null) {
                view.setBackgroundResource(R.drawable.passport_button_bg_other_login_tudou);
                Resources res = PassportManager.getInstance().getContext().getResources();
                view.setTextColor(res.getColor(R.color.passport_tudou_btn_bg));
            }
    }

    public static void setButtonFilled(View view) {
        PassportTheme theme = getTheme();
        if (PassportTheme.THEME_TUDOU.equals(theme) && view != null) {
            view.setBackgroundResource(R.drawable.aliuser_btn_tudou_background);
        }
    }

    public static void setTextColor(TextView view) {
        PassportTheme theme = getTheme();
        if (PassportTheme.THEME_TUDOU.equals(theme)) {
            Context context = PassportManager.getInstance().getContext();
            if (view != null) {
                view.setTextColor(context.getResources().getColor(R.color.passport_tudou_btn_bg));
            }
        }
    }

    /**
     * Returns null when PassportManager has no config yet. Every caller in this class compares
     * with THEME_TUDOU.equals(theme), so null behaves like a non-matching theme.
     */
    public static PassportTheme getTheme() {
        PassportConfig config = PassportManager.getInstance().getConfig();
        if (null == config) {
            return null;
        }
        return config.mTheme;
    }

    /**
     * Under THEME_TUDOU this returns the button color; for any other theme, or a null one, it
     * returns the default protocol highlight color.
     */
    public static int getProtocolColor(Resources res) {
        PassportTheme theme = getTheme();
        if (PassportTheme.THEME_TUDOU.equals(theme)) {
            return res.getColor(R.color.passport_tudou_btn_bg);
        } else {
            return res.getColor(R.color.passport_color_protocol_hightlight);
        }
    }

    /**
     * Under THEME_TUDOU the view is set to GONE, which removes it from layout rather than just
     * hiding it. Otherwise its visibility is left as it is.
     */
    public static void setThemeImage(View v) {
        PassportTheme theme = getTheme();
        if (PassportTheme.THEME_TUDOU.equals(theme) && v != null) {
            v.setVisibility(View.GONE);
        }
    }

    public static void setLogo(ImageView v) {
        PassportTheme theme = getTheme();
        if (PassportTheme.THEME_TUDOU.equals(theme) && v != null) {
            v.setImageResource(theme.getLogo());
        }
    }

    public static void setRegTitle(TextView v) {
        PassportTheme theme = getTheme();
        if (PassportTheme.THEME_TUDOU.equals(theme) && v != null) {
            v.setText(R.string.passport_tudou_reg_title);
        }
    }

    public static void setLoginTitle(TextView v) {
        PassportTheme theme = getTheme();
        if (PassportTheme.THEME_TUDOU.equals(theme) && v != null) {
            v.setText(R.string.passport_tudou_login_title);
        }
    }

    /**
     * Under THEME_TUDOU every occurrence of one fixed brand string is replaced with another, so
     * originText must be non-null there. For other themes the input is returned unchanged, null
     * included.
     */
    public static String getOriginProtocol(String originText) {
        String text = originText;
        PassportTheme theme = getTheme();
        if (PassportTheme.THEME_TUDOU.equals(theme)) {
            text = originText.replace("优酷", "土豆");
        }
        return text;
    }

    /**
     * A null view is ignored. When the current background is not a GradientDrawable, the
     * passport_button_bg resource is used instead. Any failure, such as a failed cast, is only
     * logged, and the background stays as it was because it is set last.
     */
    public static void changeBackgroundColor(View view, int color) {
        if(view == null) {
            return;
        }
        try {
            Drawable drawable = view.getBackground();
            if(!(drawable instanceof GradientDrawable)) {
                drawable = view.getResources().getDrawable(R.drawable.passport_button_bg);
            }

            // mutate gives this drawable its own state, so setColor does not recolor other
            // drawables loaded from the same resource.
            drawable = drawable.mutate();
            GradientDrawable gradientDrawable = (GradientDrawable) drawable;
            gradientDrawable.setColor(color);
            view.setBackgroundDrawable(ThemeUtil.getStateDrawable(drawable));
        }catch (Throwable t) {
            Logger.logStackTrace(t);
        }
    }

    /**
     * Follows the same fallback-and-mutate steps as changeBackgroundColor, but with
     * passport_switch_bg. It sets a 1-pixel stroke in the given color and applies the result
     * directly, without pressed or disabled variants.
     */
    public static void changeBorderColor(View view, int color) {
        if(view == null) {
            return;
        }
        try {
            Drawable drawable = view.getBackground();
            if(!(drawable instanceof GradientDrawable)) {
                drawable = view.getResources().getDrawable(R.drawable.passport_switch_bg);
            }
            drawable = drawable.mutate();
            GradientDrawable gradientDrawable = (GradientDrawable) drawable;
            gradientDrawable.setStroke(1, color);
            view.setBackgroundDrawable(drawable);
        }catch (Throwable t) {
            Logger.logStackTrace(t);
        }
    }

    /**
     * StateListDrawable uses the first entry whose state set matches, so order matters.
     * Enabled-and-pressed gets a SRC_ATOP filter, enabled alone shows the drawable as is, and the
     * empty set, which matches any state, catches the remaining disabled case with a MULTIPLY
     * filter. If the empty set came first, it would win in every state.
     */
    public static StateListDrawable getStateDrawable(Drawable drawable) {
        FilterableStateListDrawable stateDrawable = new FilterableStateListDrawable();
        stateDrawable.addState(new int[] {android.R.attr.state_enabled, android.R.attr.state_pressed}, drawable,
            new PorterDuffColorFilter(0x1A000000, PorterDuff.Mode.SRC_ATOP));
        stateDrawable.addState(new int[] {android.R.attr.state_enabled}, drawable);
        stateDrawable.addState(new int[] {}, drawable,
            new PorterDuffColorFilter(0x9AFFFFFF, PorterDuff.Mode.MULTIPLY));
        return stateDrawable;
    }

    /**
     * Returns early for a null activity or a missing content view; below API 23 it changes
     * nothing.
     */
    @TargetApi(23)
    public static void setStatusBarTransparent(Activity activity, boolean isLightStatusBar) {
        if(activity == null) {
            return;
        }
        Window window = activity.getWindow();
        View decorView = window.getDecorView();
        ViewGroup contentView = (ViewGroup) decorView.findViewById(android.R.id.content);
        if (contentView == null) {
            AdapterForTLog.loge(TAG, "setStatusBarTransparent error, Activity content is empty");
            return;
        }

        if(Build.VERSION.SDK_INT >= 23) {
            // Leaves translucent mode and has the window draw the bar background itself, so the
            // TRANSPARENT color set next takes effect.
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.TRANSPARENT);
            // setSystemUiVisibility replaces all flags. The light case also lays content out under
            // the bar, while the other case sets only LAYOUT_STABLE, so content stays below the
            // bar.
            if (isLightStatusBar) {//状态栏暗色图标
                decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
            } else {
                decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
            }
            // The second vendor path runs only when the first returns false. On a device
            // supporting neither, only the platform flag applies.
            if(!setMiuiStatusBarMode(activity, isLightStatusBar)) {
                setFlymeStatusBarMode(activity, isLightStatusBar);
            }

            boolean statusBarTranslucent;
            // Reads back the flags just set. In the light case LAYOUT_FULLSCREEN is present, so
            // content sits under the bar and needs the offset below.
            boolean layoutNoLimits = (decorView.getSystemUiVisibility() & View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN) == View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN;
            int flag = window.getAttributes().flags;
            statusBarTranslucent = (flag & WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS) == WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
            // If there is no content child, a white placeholder fills the bar area. A
            // BaseFragment.FragmentLayout child is left alone. Any other first child gets the
            // status bar height added to its existing top padding, plus a white background if it
            // has none.
            if(layoutNoLimits || statusBarTranslucent) {
                View firstChild = contentView.getChildAt(0);
                if (firstChild == null) {
                    int statusBarColor = Color.WHITE;
                    setFakeStatusBar(activity, statusBarColor);
                } else if (!(firstChild instanceof BaseFragment.FragmentLayout)) {
                    firstChild.setPadding(firstChild.getPaddingLeft(), firstChild.getPaddingTop() + getStatusBarHeight(activity), firstChild.getPaddingRight(),
                            firstChild.getPaddingBottom());
                    if (firstChild.getBackground() == null)
                        firstChild.setBackgroundColor(Color.WHITE);
                }
            }
        }
    }

    /**
     * 设置MiUI的状态栏模式
     */
    public static boolean setMiuiStatusBarMode(Activity activity, boolean isBlackTxt) {
        // Looks up a vendor LayoutParams class and its dark-mode flag by reflection. Where they do
        // not exist, Class.forName or getField throws, and the catch turns that into a false
        // return.
        boolean result = true;
        try {
            Window window = activity.getWindow();
            Class<?> clazz = Class.forName("android.view.MiuiWindowManager$LayoutParams");
            int darkModeFlag = clazz.getField("EXTRA_FLAG_STATUS_BAR_DARK_MODE").getInt(clazz);
            // setExtraFlags takes a value and a mask. The mask is the dark-mode flag, and the
            // value is that flag to set it or 0 to clear it, so other extra flags are untouched.
            Method extraFlagField = window.getClass().getMethod("setExtraFlags", Integer.TYPE, Integer.TYPE);
            //只需要通过这个设置黑色和白色即可
            extraFlagField.invoke(window, isBlackTxt ? darkModeFlag : 0, darkModeFlag);
        } catch (Throwable e) {
            result = false;
            e.printStackTrace();
        }
        return result;
    }

    /**
     * 设置内定FlymeUI的状态栏模式
     */
    public static boolean setFlymeStatusBarMode(Activity activity, boolean isBlackTxt) {
        // Reads a vendor bit constant and a hidden int field from WindowManager.LayoutParams by
        // reflection. If either is missing, the call throws and the method returns false.
        boolean result = true;
        try {
            Field darkFlag = WindowManager.LayoutParams.class.getDeclaredField("MEIZU_FLAG_DARK_STATUS_BAR_ICON");
            Field meizuFlags = WindowManager.LayoutParams.class.getDeclaredField("meizuFlags");
            darkFlag.setAccessible(true);
            meizuFlags.setAccessible(true);
            Window window = activity.getWindow();
            WindowManager.LayoutParams winParams = window.getAttributes();
            int bit = darkFlag.getInt(null);
            int value = meizuFlags.getInt(winParams);
            // Changes only that bit. For example, value 0b0100 with bit 0b0001 becomes 0b0101 for
            // dark icons, and returns to 0b0100 when cleared.
            if (isBlackTxt) {
                value |= bit;
            } else {
                value &= ~bit;
            }
            meizuFlags.setInt(winParams, value);
            // The params are edited in place; setAttributes is what makes the window apply the
            // change.
            window.setAttributes(winParams);
        } catch (Throwable e) {
            result = false;
            e.printStackTrace();
        }
        return result;
    }

    /**
     * The tag lets a later call find and recolor the existing placeholder instead of stacking a
     * second one. The placeholder is full width, one status bar high, and pinned to the top with
     * FrameLayout params.
     */
    private static void setFakeStatusBar(Activity activity, int color) {
        ViewGroup decorView = (ViewGroup) activity.getWindow().getDecorView();
        View fakeStatusBarView = decorView.findViewWithTag(PASSPORT_FAKE_STATUS_BAR);
        if (fakeStatusBarView == null) {
            fakeStatusBarView = new View(activity);
            FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, getStatusBarHeight(activity));
            layoutParams.gravity = Gravity.TOP;
            fakeStatusBarView.setLayoutParams(layoutParams);
            fakeStatusBarView.setTag(PASSPORT_FAKE_STATUS_BAR);
            decorView.addView(fakeStatusBarView);
        }
        fakeStatusBarView.setBackgroundColor(color);
    }

    /**
     * Returns the cached value when it is positive; otherwise it resolves the platform dimen
     * status_bar_height. Only a found value is cached, so a missing resource returns 0 and is
     * retried on the next call. For example, a first call that finds 72 px stores it, and later
     * calls return 72 without a lookup.
     */
    public static int getStatusBarHeight(Context context) {
        int statusBarHeight = sStatusBarHeight;
        if (statusBarHeight <= 0) {
            Resources resources = context.getResources();
            int resId = resources.getIdentifier("status_bar_height", "dimen", "android");
            if (resId > 0) {
                statusBarHeight = resources.getDimensionPixelSize(resId);
                sStatusBarHeight = statusBarHeight;
            }
        }
        return statusBarHeight;
    }
}
