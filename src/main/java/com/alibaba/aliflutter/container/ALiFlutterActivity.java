/*
 * Hosts a Flutter page on top of the FlutterBoost activity and adds three behaviours. On creation
 * it sends an analytics hit and reports timing. It then optionally swaps the resource locale for
 * one supplied by the ALiFlutter config. It also builds a splash screen from a configured drawable
 * resource and background colour.
 */
package com.alibaba.aliflutter.container;

import android.content.res.Configuration;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.widget.ImageView;

import androidx.annotation.Nullable;

import com.alibaba.aliflutter.api.ALiFlutter;
import com.idlefish.flutterboost.containers.BoostFlutterActivity;
import com.ut.mini.UTAnalytics;
import com.ut.mini.UTHitBuilders;

import io.flutter.embedding.android.DrawableSplashScreen;
import io.flutter.embedding.android.SplashScreen;

import java.util.Locale;
import java.util.Map;

public class ALiFlutterActivity extends BoostFlutterActivity {

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs before the locale override, and any failure inside it is caught and printed, so
        // reporting problems never stop the activity from being created.
        updateReportData();
        if (ALiFlutter.getInstance().getConfig().localeGetter != null) {
            Configuration configuration = getResources().getConfiguration();
            Locale locale = ALiFlutter.getInstance().getConfig().localeGetter.getCurrentLocale();
            // setLocale is only available from API 17; older devices get the public locale field
            // assigned directly instead.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                configuration.setLocale(locale);
            } else {
                configuration.locale = locale;
            }
            // Locale is applied only when a localeGetter is configured; otherwise the resources
            // keep their current configuration.
            getResources().updateConfiguration(configuration,
                    getResources().getDisplayMetrics());
        }
    }

    @Nullable
    @Override
    public SplashScreen provideSplashScreen() {
        Drawable drawable = null;
        try {
            int id = ALiFlutter.getInstance().getConfig().splashImageRes;
            // A resource id of -1 means no splash image is configured, so no splash screen is
            // shown at all.
            if (id == -1) {
                return null;
            }

            // The theme-aware getDrawable overload is used only above Lollipop; otherwise the
            // older one-argument call is made.
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP) {
                drawable = getResources().getDrawable(id, getTheme());
            } else {
                drawable = getResources().getDrawable(id);
            }
        } catch (Throwable t) {
            t.printStackTrace();
        }
        if (drawable != null) {
            return new DrawableSplashScreen(drawable,
                    ImageView.ScaleType.CENTER, ALiFlutter.getInstance().getConfig().splashBackgroundColor);
        }
        return null;
    }

    private void updateReportData() {
        try {
            Map<String, Object> params = getContainerUrlParams();
            Object originUrl = params.get("_f_origin_url");
            // Kept when the params have no String under _f_origin_url, for example when the key is
            // absent or holds a non-string value.
            String flutterUrl = "defaultFlutterUrl";
            if (originUrl instanceof String) {
                flutterUrl = (String) originUrl;
            }
            String destUrl = getContainerUrl();
            // The hit carries the container URL as its page and the origin URL (or the fallback)
            // as the url property.
            UTHitBuilders.UTCustomHitBuilder build = new UTHitBuilders.UTCustomHitBuilder("AliFlutterPage");
            build.setEventPage(destUrl);
            build.setProperty("url", flutterUrl);
            UTAnalytics.getInstance().getDefaultTracker().send(build.build());

            ALiFlutter.getInstance().reportTiming();
        } catch (Throwable t) {
            t.printStackTrace();
        }
    }
}
