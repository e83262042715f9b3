package com.dalroria.android.Utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.text.TextUtils;
import android.view.Gravity;
import android.widget.Toast;

import com.draralor.toast.DefaultToast;
import com.draralor.utils.Logger;
import com.facebook.drawee.view.SimpleDraweeView;
import com.dalroria.android.R;
import com.dalroria.android.User.Utils.Util;
import com.dalroria.android.WebViewActivity;
import com.dalroria.android.WebViewWithTitleActivity;
import com.dalroria.android.DalroRiaApplication;

import java.text.SimpleDateFormat;
import java.util.Date;

public class Utils {

    public static void showToastRes(int res){
        showToastText(DalroRiaApplication.mApp.getResources().getString(res));
    }

    public static void showToastText(String msg){
        showToastTextAt(msg, 0);
    }
    /** Older names of showToastText / showToastRes, kept for their callers. */
    public static void showToast(String msg){
        showToastText(msg);
    }

    /**
     * The resource-id overloads resolve the string from the application resources before showing
     * it.
     */
    public static void showToast(int res){
        showToastRes(res);
    }

    public static void showToastById(int res){
        showToastRes(res);
    }

    public static void showTips(String msg){
        showToastText(msg);
    }

    public static void showTips(int res){
        showToastRes(res);
    }

    public static void openInBrowser(Activity activity, String url) {
        openInSystemBrowser(activity, url);
    }

    public static void showToastResAt(int res, int xOffset){
        showToastTextAt(DalroRiaApplication.mApp.getResources().getString(res), xOffset);
    }

    public static void showToastTextAt(String msg, int xOffset){
        showToastTextAtPosition(msg, xOffset,0);

    }

    public static void showToastTextAtPosition(String msg, int xOffset, int yOffset){
        Toast toast = ChildToastFactory.getInstance(DalroRiaApplication.mApp).createToast(msg);
        // CENTER replaces the gravity and 32 dp offset set in createToast, so offsets (0, 0) put
        // the toast mid-screen.
        toast.setGravity(Gravity.CENTER,xOffset,yOffset);
        toast.show();
    }

    public static void showToastAtTouch(Context context, String msg, int[] location){
        Toast toast = ChildToastFactory.getInstance(DalroRiaApplication.mApp).createToast(msg);
        // Without a context or a two-element location, the message falls back to a plain centred
        // toast.
        if(context == null || location == null || location.length < 2){
            showToastText(msg);
            return;
        }
        // A -1 in either coordinate shows nothing at all.
        if(location[0] == -1 || location[1] == -1 ){
            return;
        }
        // offsets are relative to the screen centre
        int x = location[0] - context.getResources().getDisplayMetrics().widthPixels / 2;
        // Example: a touch at (100, 800) on a 1080×1920 display gives x = 100 − 540 = −440 and y =
        // 800 − 960 − the x30 dimension. The toast therefore sits that dimension above the touch
        // point.
        int y = location[1] - context.getResources().getDisplayMetrics().heightPixels / 2 - (int)context.getResources().getDimension(R.dimen.x30);
        toast.setGravity(Gravity.CENTER,x,y);
        toast.show();

    }

    public static void cancelToast(){
        DefaultToast.cancelCurrent();
    }

    public static void openInSystemBrowser(Context context, String url) {
        // Any exception while building or launching the intent is only logged, so callers get no
        // sign of failure.
        try {
            Intent i = new Intent(Intent.ACTION_VIEW);
            i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            i.setData(Uri.parse(url));
            DalroRiaApplication.launchActivity(context, i);
        } catch (Exception e) {
            Logger.log("Util goSystemBrowser", "Exception : " + e);
        }
    }

    public static void openVipPurchase(Context context) {
        openUrl(context, "https://pay.example/mobile/products.html?spm=a2h12.8251612.J-user-info.5~A!3",
                context.getString(R.string.vip_purchase_web_title),
                true, ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
    }

    public static void openWebPage(Activity activity, String uri, String title) {
        openWebPageOptional(activity, uri, title, true);
    }

    /**
     * Pages opened here use sensor landscape. Passing useSdk as false sends the URL to the system
     * browser instead.
     */
    public static void openWebPageOptional(Activity activity, String uri, String title, boolean useSdk) {
        openUrl(activity, uri, title, useSdk, ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
    }

    public static void openUrl(Context context, String uri, String title, boolean useSdk, int orientation) {

        // The system-browser path skips both the network check and the http prefix, so the URI is
        // parsed exactly as given.
        if (!useSdk) {
            openInSystemBrowser(context, uri);
            return;
        }

        if(!com.dalroria.android.User.Utils.Util.isNetworkAvailable()){
            Utils.showToastRes(R.string.none_network);
            AudioUtils.playResource(context, R.raw.audio_no_internet, null);
            return;
        }

        String url1 = uri;
        if (!TextUtils.isEmpty(url1) && !url1.startsWith("http")) {
            url1 = "http://" + url1;
        }



        Intent intent = new Intent(context, WebViewActivity.class);
        intent.putExtra("url", url1);
        intent.putExtra("title", title);
        intent.putExtra("orientation", orientation);
        DalroRiaApplication.launchActivity(context, intent);
    }

    /**
     * Follows the same flow as openUrl with the SDK path forced. It opens WebViewWithTitleActivity
     * instead and adds the circle string as an extra.
     */
    public static void openUrlWithTitle(Context context, String uri, String title, String circle, int orientation) {
        if(!com.dalroria.android.User.Utils.Util.isNetworkAvailable()){
            Utils.showToastRes(R.string.none_network);
            AudioUtils.playResource(context, R.raw.audio_no_internet, null);
            return;
        }
        String url1 = uri;
        if (!TextUtils.isEmpty(url1) && !url1.startsWith("http")) {
            url1 = "http://" + url1;
        }

        Intent intent = new Intent(context, WebViewWithTitleActivity.class);
        intent.putExtra("url", url1);
        intent.putExtra("title", title);
        intent.putExtra("circle", circle);
        intent.putExtra("orientation", orientation);
        DalroRiaApplication.launchActivity(context, intent);
    }
    /**
     * Holds the time in ms of the last press that showed the exit prompt. It starts at 0, so the
     * first press is never a repeat.
     */
    public static long lastBackPressTime = 0;

    /**
     * Within 3000 ms of the recorded press it returns true and leaves the timestamp alone.
     * Otherwise it records the current time, shows the prompt and returns false. Example: with
     * 10000 recorded, a press at 11500 gives 1500 < 3000 and returns true. A press at 14000
     * records 14000 and returns false.
     */
    public final static boolean isRepeatedBackPress() {
        long now = System.currentTimeMillis();
        if (now - lastBackPressTime < 1000 * 3) {
            return true;
        } else {
            lastBackPressTime = now;
            showToastText("再按一次将退出示例应用");
            return false;
        }
    }

    public static String formatToday(){
        // Uses the device's default time zone: a four-digit year, then two-digit month and day,
        // joined by hyphens.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
        return simpleDateFormat.format(new Date());
    }

    /** The moment of a share (ms since 1970), as the share link carries it. */
    public static long getShareTime(){
        return System.currentTimeMillis();
    }

    public static void setDrawableResource(SimpleDraweeView view,int resouce){
        view.setImageURI(Uri.parse("res://"+DalroRiaApplication.mApp.getPackageName()+"/"+resouce));
    }
}
