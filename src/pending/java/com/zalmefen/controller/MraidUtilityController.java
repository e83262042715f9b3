/*
 * Bridges an MRAID ad running in a MraidView to the device: the constructor builds asset, display,
 * location, network and sensor sub-controllers on the same view and context and exposes them to
 * JavaScript. The native side pushes state in through setters and fireChangeEvent, which injects a
 * JavaScript change event carrying network, size, position, orientation and the supported-feature
 * list. The page calls the @JavascriptInterface methods back to start or stop listeners by event
 * name, read the video timing and SDK profile, and open the dialer, mail, SMS or share screens.
 * stopControllers shuts every sub-controller's listeners down.
 */
package com.zalmefen.controller;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.webkit.JavascriptInterface;

import com.GitVersion;
import com.zalmefen.view.MraidView;

import org.json.JSONException;
import org.json.JSONObject;
import org.openad.common.util.OSUtils;

public class MraidUtilityController extends MraidController
{
    /**
     * Written only through setStatus.
     */
    private AssetStatus status = AssetStatus.UNKNOWN;

    /**
     * Stored by setPlayheadTime from the native side and handed to the ad page through
     * getVideoAdPlayheadTime.
     */
    private double playheadTime;
    /**
     * Stored by setVideoAdDuration and returned to the page by getVideoAdDuration.
     */
    private double videoAdDuration;

    private MraidAssetController assetController;
    private MraidNetworkController networkController;
    public  MraidDisplayController displayController;
    private MraidLocationController locationController;
    private MraidSensorController sensorController;

    /**
     * Every sub-controller gets the same view and context as this one; they are registered as
     * JavaScript bridges only when the OSUtils check passes, otherwise they still exist and serve
     * the native-side calls below but the page cannot reach them directly.
     */
    public MraidUtilityController(MraidView view, Context context)
    {
        super(view, context);
        assetController = new MraidAssetController(view, context);
        displayController = new MraidDisplayController(view, context);
        locationController = new MraidLocationController(view, context);
        networkController = new MraidNetworkController(view, context);
        sensorController = new MraidSensorController(view, context);

        if (OSUtils.isJavascriptInterfaceWorkable())
        {
            view.addJavascriptInterface(assetController, "MRAIDAssetsControllerBridge");
            view.addJavascriptInterface(displayController, "MRAIDDisplayControllerBridge");
            view.addJavascriptInterface(locationController, "MRAIDLocationControllerBridge");
            view.addJavascriptInterface(networkController, "MRAIDNetworkControllerBridge");
            view.addJavascriptInterface(sensorController, "MRAIDSensorControllerBridge");
        }
    }

    /*
     * Builds the list of features supported by the SDK, which is passed to
     * the ad so it knows what the SDK has support for.
     * 1. features that need a corresponding permission are listed only if
     * the permission is granted.
     * 2. features that are supported by default are always listed.
     *
     * @return a list of supported features.
     */
    private String getSupportedFeatures() 
    {
        // The string starts the list with the five always-present entries and leaves the bracket
        // open; permission-gated entries are appended in the middle and the final 'email' append
        // closes it, so it must stay last. With only SEND_SMS granted the result is "supports: [
        // 'level-1', 'level-2', 'screen', 'orientation', 'network', 'sms', 'video', 'audio',
        // 'map', 'email' ]".
        boolean smsSupport = false;
        boolean telSupport = false;
        boolean calendarSupport = false;

        String sdkSupport = "supports: [ 'level-1', 'level-2', 'screen', 'orientation', 'network'";

        // Check if location access is allowed
        if (locationController.isLocationAllowed() &&
                (context.checkCallingOrSelfPermission("android.permission.ACCESS_COARSE_LOCATION") ==
                        PackageManager.PERMISSION_GRANTED || context.checkCallingOrSelfPermission("android.permission.ACCESS_FINE_LOCATION") ==
                        PackageManager.PERMISSION_GRANTED))
        {
            sdkSupport += ", 'location'";
        }

        smsSupport = (PackageManager.PERMISSION_GRANTED ==
                context.checkCallingOrSelfPermission("android.permission.SEND_SMS"));

        if (smsSupport)
        {
            sdkSupport += ", 'sms'";
        }

        telSupport = (PackageManager.PERMISSION_GRANTED ==
                context.checkCallingOrSelfPermission("android.permission.CALL_PHONE"));

        if (telSupport)
        {
            sdkSupport += ", 'phone'";
        }

        // Calendar is listed only when both the write and the read permission are granted; either
        // one alone is not enough.
        calendarSupport = ((PackageManager.PERMISSION_GRANTED == context.checkCallingOrSelfPermission("android.permission.WRITE_CALENDAR"))
                && (PackageManager.PERMISSION_GRANTED == context.checkCallingOrSelfPermission("android.permission.READ_CALENDAR")));

        if (calendarSupport)
        {
            sdkSupport += ", 'calendar'";
        }


        sdkSupport += ", 'video'";  // video is supported by default.

        sdkSupport += ", 'audio'";  // audio is supported by default.

        sdkSupport += ", 'map'";  // map is supported by default.

        sdkSupport += ", 'email' ]";  // email is supported by default.

        Log.i(MraidUtilityController.class.getSimpleName(), "getSupports: " + sdkSupport);

        return sdkSupport;
    }

    //*******
    // Local "private" methods
    //*******

    private String toTelUri(String str) 
    {
        // Null or empty input gives null, which makeCall turns into an error; "12345" becomes
        // "tel:12345" with no other validation.
        return TextUtils.isEmpty(str) ? null: "tel:" + str;
    }

    //*******
    // Local "public" methods
    //*******

    public MraidNetworkController getNetworkController()
    {
        return networkController;
    }

    public void refreshAssets() 
    {
        // Only clears the asset cache; nothing is re-fetched here.
        assetController.clearAdCache();        
    }

    public void setPlayheadTime(double time) 
    {
        this.playheadTime = time;
    }

    public void fireChangeEvent(float density) 
    {
        // Builds one JavaScript call as a string, with the state always 'default'. Position and
        // size are divided by density and truncated to int, so a 641 px wide view at density 2.0
        // reports width 320. The feature list is recomputed on every call, so permission changes
        // show up in the next event.
        String injection = "window.mraidview.fireChangeEvent({ state: 'default', network: '" + networkController.getNetwork() + "', size: " + 
            displayController.getSize() + ", maxSize: " + displayController.getMaxSize() + ", screenSize: " + displayController.getScreenSize() + ", defaultPosition: { " + 
            "x:" +
            (int) (view.getDefaultPositionX() / density) + ", " +
            "y: " + (int) (view.getDefaultPositionY() / density) + ", " + 
            "width: " + (int) (view.getWidth() / density) + ", " +
            "height: " + (int) (view.getHeight() / density) + " }," + " orientation:" + displayController.getOrientation()  + "," + getSupportedFeatures() + " });";

        Log.i(MraidUtilityController.class.getSimpleName(), "init: injection: " + injection);

        // The posted runnable only logs the view's top position once the UI thread runs it; it has
        // no effect on the injected event.
        view.post(new Runnable() 
        {
            @Override
            public void run() 
            {
                Log.i(MraidUtilityController.class.getSimpleName(), "init: injection: " + view.getTop());
            }
        });

        view.injectJavaScript(injection);
    }

    /**
     * Delegates to the display controller, whose stored size is what getSize reports in the next
     * fireChangeEvent.
     */
    public void setDisplaySize(int width, int height) 
    {
        displayController.setSize(width, height);
    }

    public void setStatus(AssetStatus assetStatus) 
    {
        this.status = assetStatus;
    }

    @JavascriptInterface
    public void activate(String event)
    {
        // A null event throws NullPointerException at the first comparison.
        Log.i(MraidUtilityController.class.getSimpleName(), "activate: " + event);

        if (event.equalsIgnoreCase("networkChange")) 
        {
            networkController.startNetworkListener();
        } 
        else if (locationController.isLocationAllowed() && event.equalsIgnoreCase("locationChange")) 
        {
            locationController.startLocationListener();
        } 
        else if (event.equalsIgnoreCase("shake")) 
        {
            sensorController.startShakeListener();
        } 
        else if (event.equalsIgnoreCase("tiltChange")) 
        {
            sensorController.startTiltListener();
        } 
        else if (event.equalsIgnoreCase("headingChange")) 
        {
            sensorController.startHeadingListener();
        } 
        else if (event.equalsIgnoreCase("orientationChange")) 
        {
            displayController.startOrientationListener();
        }
    }

    public void stopControllers()
    {
        // The stops run in this order inside one try, so an exception from one skips all the
        // controllers after it and is swallowed silently.
        try
        {
            assetController.stopAllListeners();           
            displayController.stopAllListeners();
            locationController.stopLocationListener();
            networkController.stopAllListeners();
            sensorController.stopAllListeners();
        }
        catch (Exception e)
        {
            //do nothing
        }
    }

    public void setVideoAdDuration(double videoAdDuration) 
    {
        this.videoAdDuration = videoAdDuration;
    }

    @JavascriptInterface
    public void deactivate(String event) 
    {
        Log.i(MraidUtilityController.class.getSimpleName(), "deactivate: " + event);

        // Unlike activate, stopping the location listener is not gated on isLocationAllowed.
        if (event.equalsIgnoreCase("networkChange")) 
        {
            networkController.stopNetworkListener();
        } 
        else if (event.equalsIgnoreCase("locationChange")) 
        {
            locationController.stopLocationListener();
        } 
        else if (event.equalsIgnoreCase("shake")) 
        {
            sensorController.stopShakeListener();
        } 
        else if (event.equalsIgnoreCase("tiltChange")) 
        {
            sensorController.stopTiltListener();
        } 
        else if (event.equalsIgnoreCase("headingChange")) 
        {
            sensorController.stopHeadingListener();
        } 
        else if (event.equalsIgnoreCase("orientationChange")) 
        {
            displayController.stopOrientationListener();
        }
    }

    @JavascriptInterface
    public String getSDKProfile() 
    {
        // Returned unchanged if any JSON put fails.
        String profile = "can not get adsdk profile";

        try 
        {
            // Produces {"sdk":{...},"os":{...}} with the fixed tag and sequence values, the
            // GitVersion debug flag, and the device's API level and release string.
            JSONObject json = new JSONObject();

            JSONObject sdk = new JSONObject();
            sdk.put("sdk_tag", "master");
            sdk.put("sdk_seq_reversion", "1412");
            sdk.put("sdk_debug", GitVersion.DEBUG);
            json.put("sdk", sdk);

            JSONObject os = new JSONObject();
            os.put("os_sdk_int", android.os.Build.VERSION.SDK_INT);
            os.put("os_release", android.os.Build.VERSION.RELEASE);
            json.put("os", os);

            profile = json.toString();
        } 
        catch (JSONException e) 
        {
        }

        return profile;
    }

    @JavascriptInterface
    public double getVideoAdDuration() 
    {
        return videoAdDuration;
    }

    @JavascriptInterface
    public double getVideoAdPlayheadTime() 
    {
        return playheadTime;
    }

    @JavascriptInterface
    public void makeCall(String number) 
    {
        Log.i(MraidUtilityController.class.getSimpleName(), "makeCall: number: " + number);

        // ACTION_DIAL only opens the dialer with the number filled in; the user still has to place
        // the call.
        String telUri = toTelUri(number);
        if (null == telUri)
        {
            view.raiseError("Bad Phone Number", "makeCall");
        }
        else
        {
            final Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse(telUri.toString()));

            // Needed because the context may not be an Activity, and starting an activity from a
            // non-Activity context requires a new task.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

            // Before KitKat the activity is started directly on the calling thread; from KitKat on
            // the start is posted to the main looper so it runs on the main thread rather than on
            // the thread that delivered the JavaScript call.
            if (android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.KITKAT)
            {
                context.startActivity(intent);
            }
            else
            {
                Handler mainHandler = new Handler(context.getMainLooper());

                Runnable myRunnable = new Runnable()
                {
                    @Override
                    public void run()
                    {
                        context.startActivity(intent);
                    }
                };

                mainHandler.post(myRunnable);
            }
        }
    }

    @JavascriptInterface
    public void sendMail(String recipient, String subject, String body) 
    {
        Log.i(MraidUtilityController.class.getSimpleName(), "sendMail: recipient: " + recipient + " subject: " + subject + " body: " + body);

        // The recipient is wrapped in a one-element array because EXTRA_EMAIL takes a String
        // array; null or empty arguments are passed through unchecked.
        final Intent intent = new Intent(android.content.Intent.ACTION_SEND);
        intent.setType("plain/text");
        intent.putExtra(android.content.Intent.EXTRA_EMAIL, new String[] { recipient });
        intent.putExtra(android.content.Intent.EXTRA_SUBJECT, subject);
        intent.putExtra(android.content.Intent.EXTRA_TEXT, body);

        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        if (android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.KITKAT)
        {
            context.startActivity(intent);
        }
        else
        {
            Handler mainHandler = new Handler(context.getMainLooper());

            Runnable myRunnable = new Runnable()
            {
                @Override
                public void run()
                {
                    context.startActivity(intent);
                }
            };

            mainHandler.post(myRunnable);
        }
    }

    @JavascriptInterface
    public void sendSMS(String recipient, String body) 
    {
        Log.i(MraidUtilityController.class.getSimpleName(), "sendSMS: recipient: " + recipient + " body: " + body);

        // The address and body are put in the extras under the "address" and "sms_body" keys, with
        // the MIME type set by the next lines.
        final Intent sendIntent = new Intent(Intent.ACTION_VIEW);
        sendIntent.putExtra("address", recipient);
        sendIntent.putExtra("sms_body",body);  
        sendIntent.setType("vnd.android-dir/mms-sms");

        sendIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        if (android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.KITKAT)
        {
            context.startActivity(sendIntent);
        }
        else
        {
            Handler mainHandler = new Handler(context.getMainLooper());

            Runnable myRunnable = new Runnable()
            {
                @Override
                public void run()
                {
                    context.startActivity(sendIntent);
                }
            };

            mainHandler.post(myRunnable);
        }
    }

    @JavascriptInterface
    public void share(String text)
    {
        // Blank or null text does nothing, and the share also proceeds only when the OSUtils check
        // passes.
        if (text != null && text.trim().length() > 0 && OSUtils.isValidAction_1000ms())
        {
            final Intent intent = new Intent(Intent.ACTION_SEND);
            intent.setType("image/*");
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.putExtra(Intent.EXTRA_SUBJECT, "share");
            intent.putExtra(Intent.EXTRA_TEXT, text);

            if (android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.KITKAT)
            {
                // Wrapping in a chooser makes the user pick the target app each time instead of a
                // remembered default.
                context.startActivity(Intent.createChooser(intent, "share to "));
            } 
            else
            {
                Handler mainHandler = new Handler(context.getMainLooper());

                Runnable myRunnable = new Runnable()
                {
                    @Override
                    public void run()
                    {
                        context.startActivity(Intent.createChooser(intent, "share to "));
                    }
                };

                mainHandler.post(myRunnable);
            }
        }
    }

    //*******
    // Local "public" data types
    //*******
    public enum AssetStatus 
    {
        UNKNOWN, VALID, INVALID
    }
}
