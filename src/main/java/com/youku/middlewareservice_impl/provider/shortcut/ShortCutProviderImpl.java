/*
 * Creates pinned home-screen shortcuts through ShortcutManagerCompat and reports each request to
 * analytics. The bitmap and resource-id overloads turn their icon into an IconCompat and delegate
 * to the IconCompat overload. That overload builds the launch URI with appendArgsInUri, registers
 * the shared ShortcutResultReceiver for the confirmation broadcast, requests the pin, and hands
 * the shortcut to the receiver's monitor. The receiver's creating flag keeps requests from
 * overlapping: it is set here, and cleared by the receiver, by its timeout task, or here straight
 * away when no fail dialog is wanted. getAllShortCut lists the ids of shortcuts already pinned.
 */
package com.youku.middlewareservice_impl.provider.shortcut;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ShortcutInfo;
import android.content.pm.ShortcutManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.util.Log;

import androidx.annotation.Keep;
import androidx.core.content.pm.ShortcutInfoCompat;
import androidx.core.content.pm.ShortcutManagerCompat;
import androidx.core.graphics.drawable.IconCompat;

import com.youku.middlewareservice.provider.info.AppInfoProvider2;
import com.youku.middlewareservice.provider.shortcut.ShortCutProvider;
import com.youku.middlewareservice.provider.youku.analytics.AnalyticsProviderProxy;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@Keep
public class ShortCutProviderImpl implements ShortCutProvider {
    /**
     * One receiver per provider instance. It holds the in-progress flag and the dialog, so the
     * overlap guard covers only calls made on this instance.
     */
    private ShortcutResultReceiver myBroadcastReceiver = new ShortcutResultReceiver();

    @Override
    public void createShortCut(String shortcutIntentName, String shortcutIntentUri, Bitmap bitmap, HashMap<String, String> utParams, Context activity) {
        IconCompat iconCompat = IconCompat.createWithBitmap(bitmap);
        this.createShortCut(shortcutIntentName,shortcutIntentUri,iconCompat,utParams,activity);
    }

    public void createShortCut(String shortcutIntentName, String shortcutIntentUri, IconCompat iconCompat, HashMap<String, String> utParams, Context activity) {
        // While an earlier request is still pending, a new request returns without doing anything
        // or reporting anything.
        if(myBroadcastReceiver.isCreatingShortCut()) {
            return;
        }
        myBroadcastReceiver.setCreatingShortCut(true);
        boolean needShowFailDialog = true;
        // needShowFailDialog defaults to true when the key is absent. If the key is present, only
        // the exact value "1" keeps it true; any other value turns it off.
        if(utParams!=null && utParams.containsKey("needShowFailDialog")) {
            needShowFailDialog = "1".equals(utParams.get("needShowFailDialog"));
        }
        if (ShortcutManagerCompat.isRequestPinShortcutSupported(AppInfoProvider2.getAppContext())) {
            Log.d(TAG,"ask for create ShortCut");
            IntentFilter intentFilter = new IntentFilter(ACTION_CREATE_SHORTCUT);
            // On API 34 and above the receiver is registered with RECEIVER_NOT_EXPORTED, so only
            // broadcasts sent from within the app can reach it.
            if (Build.VERSION.SDK_INT >= 34) {
                activity.registerReceiver(myBroadcastReceiver, intentFilter, Context.RECEIVER_NOT_EXPORTED);
            } else {
                activity.registerReceiver(myBroadcastReceiver, intentFilter);
            }
            // The URI is built before the "source" and "event" defaults below are added. If the
            // caller omitted those keys, they appear only in the analytics calls, never in the
            // URI. A null map is accepted here.
            Uri uri = Uri.parse(appendArgsInUri(shortcutIntentUri, utParams));
            Intent launchIntent = new Intent(Intent.ACTION_VIEW, uri);
            launchIntent.putExtra("fromShortCut", "true");
            // Unless the caller supplies "shortcutId", each request gets a fresh random id. That
            // id is also the key the receiver uses for its timeout task.
            String id = "yk-shortcut-" + Math.random();
            // A null map is replaced so the defaults and the analytics calls have a map to write
            // into. When the caller passed a map, that map itself is modified.
            if (utParams == null) {
                utParams = new HashMap<>();
            }
            if (utParams.containsKey("shortcutId")) {
                id = utParams.get("shortcutId");
            }
            if (!utParams.containsKey("source")) {
                utParams.put("source", "h5");
            }
            if (!utParams.containsKey("event")) {
                utParams.put("event", "h5");
            }
            ShortcutInfoCompat shortcutInfo =
                    new ShortcutInfoCompat.Builder(AppInfoProvider2.getAppContext(), id)
                            .setIcon(iconCompat)
                            .setShortLabel(shortcutIntentName)
                            .setIntent(launchIntent)
                            .build();
            // The result intent is re-tagged with ACTION_CREATE_SHORTCUT. When the launcher
            // confirms the pin and fires successCallback, the broadcast then matches the filter
            // registered above.
            Intent pinnedShortcutCallbackIntent =
                    ShortcutManagerCompat.createShortcutResultIntent(AppInfoProvider2.getAppContext(), shortcutInfo);
            pinnedShortcutCallbackIntent.setAction(ACTION_CREATE_SHORTCUT);
            PendingIntent successCallback = PendingIntent.getBroadcast(AppInfoProvider2.getAppContext(), /* request code */ 0,
                    pinnedShortcutCallbackIntent,  PendingIntent.FLAG_IMMUTABLE);

            ShortcutManagerCompat.requestPinShortcut(AppInfoProvider2.getAppContext(), shortcutInfo, successCallback.getIntentSender());
            // With the dialog turned off, no timeout task will clear the guard, so it is released
            // here at once.
            if(needShowFailDialog) {
                myBroadcastReceiver.startMonitor(shortcutInfo,activity);
            } else {
                myBroadcastReceiver.setCreatingShortCut(false);
            }
            AnalyticsProviderProxy.utControlClick("page_shortcut", "a2h8d.28753366.shortcut.confirmbtn",utParams);

            AnalyticsProviderProxy.utCustomEvent("page_shortcut", 2201, "a2h8d.28753366.shortcut.confirmbtn",
                    "","",utParams);
        } else {
            Log.d(TAG,"not support create ShortCut");
        }
    }

    @Override
    public void createShortCut(String shortcutIntentName, String shortcutIntentUri, int reasouceId, HashMap<String, String> utParams, Context activity) {
        IconCompat iconCompat = IconCompat.createWithResource(AppInfoProvider2.getAppContext(),reasouceId);
        this.createShortCut(shortcutIntentName,shortcutIntentUri,iconCompat,utParams,activity);
    }

    @Override
    public ArrayList getAllShortCut() {
        ArrayList list = new ArrayList();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N_MR1) {
            List<ShortcutInfo> pinnedShortcutList =
                    AppInfoProvider2.getAppContext().getSystemService(ShortcutManager.class).getPinnedShortcuts();
            for (ShortcutInfo shortcutInfo : pinnedShortcutList) {
                list.add(shortcutInfo.getId());
            }
        }
        return list;
    }

    @Override
    public void hidePermissionDialog() {
        if(myBroadcastReceiver!=null) {
            myBroadcastReceiver.hidePermissionDialog();
        }
    }

    private String appendArgsInUri(String shortcutIntentUri, HashMap<String, String> params) {
        StringBuilder uriBuilder = new StringBuilder(shortcutIntentUri);
        StringBuilder proxyNewUri = null;
        boolean isFirstParam = true;
        if (!shortcutIntentUri.startsWith("youku://arouse")) {
            uriBuilder.append("&arouse=1");
            // isFirstParam is judged from the original input, not the builder, so the "&arouse=1"
            // just appended does not count as a query separator.
            isFirstParam = !shortcutIntentUri.contains("?");
            // 拼上params
            if (params != null && !params.isEmpty()) {
                try {
                    for (Map.Entry<String, String> entry : params.entrySet()) {
                        uriBuilder.append((isFirstParam) ? "?" : "&");
                        uriBuilder.append(Uri.encode(entry.getKey())).append("=").append(Uri.encode(entry.getValue()));
                        isFirstParam = false;
                    }
                } catch (Exception e) {
                    throw new RuntimeException("Encoding not supported", e);
                }
            }
            // fromShortCut=true is always the last parameter. It is also set as an extra on the
            // launch intent.
            uriBuilder.append((isFirstParam) ? "?" : "&").append("fromShortCut").append("=").append("true");
            // The target is captured here, after "&arouse=1", params and fromShortCut are added;
            // this string is what gets encoded below.
            String url = uriBuilder.toString();
            proxyNewUri = new StringBuilder("youku://arouse?targetUri=" + Uri.encode(url));
            uriBuilder = proxyNewUri;
        } else {
            String cachedIntent = shortcutIntentUri.substring(shortcutIntentUri.indexOf("youku://arouse?"));
            proxyNewUri = new StringBuilder(cachedIntent);
            proxyNewUri.append("&arouse=1");
            proxyNewUri.toString();
            isFirstParam = !shortcutIntentUri.contains("?");
            // 拼上params
            if (params != null && !params.isEmpty()) {
                try {
                    for (Map.Entry<String, String> entry : params.entrySet()) {
                        proxyNewUri.append((isFirstParam) ? "?" : "&");
                        proxyNewUri.append(Uri.encode(entry.getKey())).append("=").append(Uri.encode(entry.getValue()));
                        isFirstParam = false;
                    }
                } catch (Exception e) {
                    throw new RuntimeException("Encoding not supported", e);
                }
            }
            proxyNewUri.append((isFirstParam) ? "?" : "&").append("fromShortCut").append("=").append("true");
            uriBuilder = proxyNewUri;
        }
        return uriBuilder.toString();
    }

    private static final String TAG = "ShortCut";
    /**
     * This action must equal the one in ShortcutResultReceiver, which keeps its own copy, so the
     * tagged result broadcast is recognised there.
     */
    private static final String ACTION_CREATE_SHORTCUT = "com.youku.ACTION_CREATE_SHORTCUT";

}
