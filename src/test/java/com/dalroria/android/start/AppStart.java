package com.dalroria.android.start;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.app.Service;
import android.content.ComponentName;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.view.InputDevice;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.Window;
import android.webkit.JsPromptResult;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.TextView;

import com.yc.sdk.module.route.RouterUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Starts the app as Android would, with Robolectric as the host: Robolectric creates the
 * Application named in the manifest (constructor, attachBaseContext, onCreate); then the activity
 * that the MAIN/LAUNCHER intent resolves to, or the one given with --activity, and on through the
 * activities each one starts (an intent that names no component opens the activity that the
 * manifest's intent filters resolve it to, as Android does). Steps given after it run in order;
 * after each, the activity on top, the visible texts of its screen and a PNG under target/start/
 * are printed. A dialog that the activity on top shows is part of its screen: its texts are
 * printed, it is drawn on top, and clicks, typing, touches and back go to it (a dialog of an
 * activity under the top one stays under it). With no arguments at all, the launcher's delayed
 * work runs for 2 s and the screen it leads to is reported too. The phone is held in landscape,
 * and in portrait while the activity on top asks for portrait (setRequestedOrientation). The
 * local server keeps its state in a fresh folder each start (target/start/server-state), as a
 * newly installed app meets it.
 *
 * Arguments (system property start.args, see tools/start.sh):
 *   --activity CLASS   open this activity instead of the launcher one
 *   --extra KEY=VALUE  a string extra for it (repeatable)
 *   --data URI         the intent's data (a screen that reads its route's URI)
 *   click:NAME         click the view whose id name or text is NAME (OUTER/NAME: the one inside
 *                      the view named OUTER, e.g. a row's switch where each row has one)
 *   click?:NAME        the same, when the view named is shown (a pop-up that may come or not), else nothing
 *   type:NAME=TEXT     type TEXT into the view whose id name or text is NAME
 *   route:URI          open URI through the app's RouterUtils.openRoute from the activity on top
 *   allow              answer the pending permission requests as a user who allows them
 *   back               press back
 *   scroll             swipe the largest list on screen that scrolls on by its own length, in its
 *                      own direction (vertical or horizontal)
 *   scroll:NAME        the same for the list holding the view whose id name or text is NAME
 *   hold:NAME=MILLIS   hold a finger on that view for MILLIS ms (down, the clock moving, up)
 *   idle               let the main looper run what is due
 *   views              print each shown view of the window on top: id name or class, place and size in px
 *   wait:MILLIS        advance the clock, then idle (with a little real time for the server's answers)
 *   prompt:TEXT|VALUE  the page in the top activity's web view prompts TEXT with the default VALUE
 *                      (a page's JS is not run here); prints the JS the app answers the page with
 *   push:BODY          the push channel hands the app's push service a message with this JSON body;
 *                      prints the notification the app posts for it (PushServer)
 *   tap-notification   tap the latest notification: its content intent is sent, as the system does
 * With start.strict=true (PhoneWalkTest) each click is a finger's touch, which fails the start when it reaches another
 * view than the one named, as does a screen that shows a control or text that is 0 px or off the screen.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w740dp-h360dp-land")
public class AppStart {

    private static final int MAX_FOLLOWED = 10;
    /** What Activity and Fragment start to ask for permissions: the system's permission dialog. */
    private static final String REQUEST_PERMISSIONS = "android.content.pm.action.REQUEST_PERMISSIONS";
    /** Where the start keeps the local server's state (user.json...): emptied at each start. */
    private static final File SERVER_STATE = new File("target/start/server-state");

    private final List<ActivityController<? extends Activity>> stack = new ArrayList<>();
    /** Each activity the host opened, with the activity that started it and the intent it was started with. */
    private final Map<Activity, Object[]> startedBy = new HashMap<>();
    /** The permission dialogs asked for and not yet answered, with the activity that asked. */
    private final List<Intent> permissionDialogs = new ArrayList<>();
    private final List<Activity> permissionAskers = new ArrayList<>();
    private int shot;
    /** The app's own services started so far, by class name. */
    private final Map<String, ServiceController<? extends Service>> services = new HashMap<>();
    private int startId;

    /** Android creates a bound service of the app and hands its onBind binder over: so does the host. */
    @Before
    public void bindRealServices() {
        System.setProperty("robolectric.bindRealServices", "true");
    }

    @After
    public void stopBindingRealServices() {
        System.clearProperty("robolectric.bindRealServices");
        System.clearProperty("server.state");
    }

    @Test
    public void start() throws Exception {
        // A newly installed app meets the server: its state starts empty, whatever the tests left in theirs.
        delete(SERVER_STATE);
        System.setProperty("server.state", SERVER_STATE.getPath());
        System.out.println("== local server: " + Servers.start());
        Application app = RuntimeEnvironment.getApplication();
        // The phone is on Wi-Fi, as at home: the app casts and downloads only there.
        NetworkInfo wifi = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED);
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_WIFI, wifi);
        shadowOf(cm).setActiveNetworkInfo(wifi);
        // Its storage has room: Robolectric's file-system stats answer no free space unless told.
        ShadowStatFs.registerStats("/", 1 << 20, 1 << 20, 1 << 20);
        List<String> args = split(System.getProperty("start.args", ""));
        String activity = null;
        Intent intent = new Intent();
        int i = 0;
        for (; i < args.size(); i++) {
            String a = args.get(i);
            if (a.equals("--activity")) {
                activity = args.get(++i);
            } else if (a.equals("--extra")) {
                String kv = args.get(++i);
                int eq = kv.indexOf('=');
                intent.putExtra(kv.substring(0, eq), kv.substring(eq + 1));
            } else if (a.equals("--data")) {
                intent.setData(Uri.parse(args.get(++i)));
            } else {
                break;
            }
        }
        if (activity == null) {
            Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                    .setPackage(app.getPackageName());
            ResolveInfo info = app.getPackageManager().resolveActivity(main, 0);
            if (info == null) {
                throw new IllegalStateException("no MAIN/LAUNCHER activity in the manifest");
            }
            activity = info.activityInfo.name;
            intent.setAction(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        }
        intent.setComponent(new ComponentName(app, activity));
        open(intent);
        report("start");
        if (i == args.size() && args.isEmpty()) {
            // No steps given: let the launcher's delayed work run once, then show where it leads.
            step("wait:2000");
            report("wait:2000");
        }
        for (; i < args.size(); i++) {
            if (stack.isEmpty()) {
                System.out.println("== no activity is open: steps from " + args.get(i) + " on are not run");
                return;
            }
            step(args.get(i));
            report(args.get(i));
        }
    }

    private void open(Intent intent) throws ClassNotFoundException {
        Class<? extends Activity> cls =
                Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        stack.add(Robolectric.buildActivity(cls, intent).setup());
        follow();
        holdPhone();
    }

    /** Opens what the activities started, the way the system would bring it to the top. */
    private void follow() throws ClassNotFoundException {
        for (int n = 0; n < MAX_FOLLOWED; n++) {
            shadowOf(Looper.getMainLooper()).idle();
            startServices();
            Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            Activity caller = null;
            if (next == null) {
                for (ActivityController<? extends Activity> c : stack) {
                    next = shadowOf(c.get()).getNextStartedActivity();
                    if (next != null) {
                        caller = c.get();
                        break;
                    }
                }
            }
            // The activity on top started it, unless another one named did (the app's started list holds them all).
            Intent asked = next;
            caller = caller == null && !stack.isEmpty() ? top().get() : caller;
            if (next == null) {
                return;
            }
            if (REQUEST_PERMISSIONS.equals(next.getAction())) {
                System.out.println("-> asks for " + Arrays.toString(
                        next.getStringArrayExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES")));
                permissionDialogs.add(next);
                permissionAskers.add(top().get());
                continue;
            }
            if (next.getComponent() == null) {
                // An implicit intent opens what the manifest's intent filters resolve it to.
                ResolveInfo info = RuntimeEnvironment.getApplication().getPackageManager()
                        .resolveActivity(next, PackageManager.MATCH_DEFAULT_ONLY);
                if (info == null) {
                    System.out.println("-> no activity for " + next);
                    continue;
                }
                next = new Intent(next).setClassName(info.activityInfo.packageName, info.activityInfo.name);
            }
            System.out.println("-> started " + next.getComponent().getClassName());
            Class<? extends Activity> cls =
                    Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
            stack.add(Robolectric.buildActivity(cls, next).setup());
            startedBy.put(top().get(), new Object[] {caller, asked});
        }
    }

    /**
     * Hands each intent the app started a service of its own with to that service (created once, as Android
     * does), through onStartCommand.
     */
    private void startServices() throws ClassNotFoundException {
        Intent intent;
        while ((intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null) {
            ResolveInfo info = RuntimeEnvironment.getApplication().getPackageManager().resolveService(intent, 0);
            if (info == null || !RuntimeEnvironment.getApplication().getPackageName().equals(info.serviceInfo.packageName)) {
                continue;
            }
            String name = info.serviceInfo.name;
            ServiceController<? extends Service> service = services.get(name);
            if (service == null) {
                service = Robolectric.buildService(Class.forName(name).asSubclass(Service.class), intent).create();
                services.put(name, service);
            }
            service.withIntent(intent).startCommand(0, ++startId);
        }
    }

    private void step(String s) throws ClassNotFoundException, InterruptedException {
        if (s.equals("back")) {
            if (dialog() != null) {
                // Back goes to the window on top: the dialog's own key handling, then its cancel.
                Dialog d = dialog();
                long now = SystemClock.uptimeMillis();
                d.dispatchKeyEvent(new KeyEvent(now, now, KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK, 0));
                d.dispatchKeyEvent(new KeyEvent(now, now, KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK, 0));
            } else {
                top().get().onBackPressed();
            }
        } else if (s.equals("idle")) {
            shadowOf(Looper.getMainLooper()).idle();
        } else if (s.equals("views")) {
            printViews(root(), "   ");
        } else if (s.startsWith("wait:")) {
            // The clock moves in steps of 100 ms, with a little real time between them for the
            // answers that arrive from the local server on other threads.
            for (long left = Long.parseLong(s.substring(5)); left > 0; left -= 100) {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(Math.min(100, left)));
                Thread.sleep(20);
            }
            shadowOf(Looper.getMainLooper()).idle();
        } else if (s.startsWith("click?:")) {
            // A pop-up that may come or not (the home's benefit offer): closed when it shows.
            if (findIn(root(), s.substring(7)) != null && findIn(root(), s.substring(7)).isShown()) {
                step("click:" + s.substring(7));
            } else {
                System.out.println("   no " + s.substring(7) + " shown: nothing clicked");
            }
            return;
        } else if (s.startsWith("click:")) {
            // A tap goes to the clickable view under the finger: the view found or the nearest one holding it;
            // a row of a list (AdapterView) that is not clickable itself is the list's item click.
            View v = find(s.substring(6));
            while (!v.isClickable() && v.getParent() instanceof View && !(v.getParent() instanceof AdapterView)) {
                v = (View) v.getParent();
            }
            if (!v.isClickable() && v.getParent() instanceof AdapterView) {
                AdapterView<?> list = (AdapterView<?>) v.getParent();
                int position = list.getPositionForView(v);
                list.performItemClick(v, position, list.getItemIdAtPosition(position));
            } else if (over(v) != null || Boolean.getBoolean("start.strict")) {
                // Something else lies over the view's place (e.g. a page's first-time guide): the finger's tap reaches
                // that. A strict walk taps each view by touch.
                View top = over(v);
                int[] at = new int[2];
                v.getLocationInWindow(at);
                if (top != null) {
                    System.out.println("   the tap at " + name(v) + " reaches " + name(top) + ", which lies over it");
                    if (Boolean.getBoolean("start.strict")) {
                        throw new AssertionError("the tap at " + name(v) + " reaches " + name(top) + ", which lies over it");
                    }
                }
                long down = SystemClock.uptimeMillis();
                touch(window(), down, MotionEvent.ACTION_DOWN, at[0] + v.getWidth() / 2f, at[1] + v.getHeight() / 2f);
                touch(window(), down, MotionEvent.ACTION_UP, at[0] + v.getWidth() / 2f, at[1] + v.getHeight() / 2f);
                shadowOf(Looper.getMainLooper()).idle();
            } else {
                v.performClick();
            }
        } else if (s.equals("scroll") || s.startsWith("scroll:")) {
            scroll(s.equals("scroll") ? null : find(s.substring(7)));
        } else if (s.startsWith("hold:")) {
            String rest = s.substring(5);
            int eq = rest.lastIndexOf('=');
            hold(find(rest.substring(0, eq)), Long.parseLong(rest.substring(eq + 1)));
        } else if (s.startsWith("route:")) {
            RouterUtils.openRoute(top().get(), s.substring(6));
        } else if (s.equals("allow")) {
            allow();
        } else if (s.startsWith("type:")) {
            String rest = s.substring(5);
            int eq = rest.indexOf('=');
            ((TextView) find(rest.substring(0, eq))).setText(rest.substring(eq + 1));
        } else if (s.startsWith("prompt:")) {
            String rest = s.substring(7);
            int bar = rest.lastIndexOf('|');
            WebView web = findWebView(top().get().getWindow().getDecorView());
            shadowOf(web).getWebChromeClient().onJsPrompt(web, web.getUrl(), rest.substring(0, bar),
                    rest.substring(bar + 1), new JsPromptResult(r -> { }));
            System.out.println("   [page gets] " + shadowOf(web).getLastEvaluatedJavascript());
        } else if (s.startsWith("push:")) {
            PushServer.send(s.substring(5), this::startServices);
        } else if (s.equals("tap-notification")) {
            PushServer.tapLatest();
        } else {
            throw new IllegalArgumentException("unknown step: " + s);
        }
        follow();
        while (!stack.isEmpty() && top().get().isFinishing()) {
            Activity done = stack.remove(stack.size() - 1).pause().stop().destroy().get();
            // An activity started for a result hands it back to the one that started it (onActivityResult), as Android does.
            Object[] from = startedBy.remove(done);
            if (from != null && from[0] != null && !((Activity) from[0]).isFinishing()) {
                try {
                    shadowOf((Activity) from[0]).receiveResult((Intent) from[1], shadowOf(done).getResultCode(), shadowOf(done).getResultIntent());
                } catch (NullPointerException e) {
                    if (!String.valueOf(e.getMessage()).startsWith("No intent matches")) {
                        throw e;
                    }
                    // started with startActivity: no result goes back
                }
                follow();
            }
        }
        holdPhone();
    }

    /**
     * The phone is held as the activity on top asks: in portrait when it asks for portrait
     * (setRequestedOrientation), else in landscape, as the app's pages ask. When the screen turns
     * (or the page was made in the other orientation), the page is told as Android tells it:
     * recreated, or onConfigurationChanged when it handles the change itself.
     */
    private void holdPhone() throws ClassNotFoundException {
        for (int n = 0; n < 3 && !stack.isEmpty(); n++) {
            int want = ActivityInfo.isFixedOrientationPortrait(top().get().getRequestedOrientation())
                    ? Configuration.ORIENTATION_PORTRAIT : Configuration.ORIENTATION_LANDSCAPE;
            if (RuntimeEnvironment.getApplication().getResources().getConfiguration().orientation != want) {
                System.out.println("-> the phone turns to "
                        + (want == Configuration.ORIENTATION_PORTRAIT ? "portrait" : "landscape"));
                RuntimeEnvironment.setQualifiers(want == Configuration.ORIENTATION_PORTRAIT ? "+port" : "+land");
            }
            // The configuration the page last saw (Activity.mCurrentConfig), as Android compares it.
            Configuration seen = ReflectionHelpers.getField(top().get(), "mCurrentConfig");
            if (seen.orientation == want) {
                return;
            }
            top().configurationChange().visible();
            follow();
        }
    }

    /**
     * A swipe over a list by its own length (what shows of it) in its own direction: the list
     * holding the view given, or else the largest one on screen that scrolls on. The finger goes
     * down inside it, moves, rests and lifts, so the list stops where the finger left it.
     */
    private void scroll(View named) {
        View list = named;
        while (list != null && !(list instanceof ViewGroup && (list.canScrollVertically(1)
                || list.canScrollVertically(-1) || list.canScrollHorizontally(1) || list.canScrollHorizontally(-1)))) {
            list = list.getParent() instanceof View ? (View) list.getParent() : null;
        }
        if (named == null) {
            list = largestScrolling(root(), null);
        }
        if (list == null) {
            System.out.println("   nothing on screen scrolls on");
            return;
        }
        boolean vertical = named == null ? list.canScrollVertically(1)
                : list.canScrollVertically(1) || list.canScrollVertically(-1);
        int[] at = new int[2];
        list.getLocationInWindow(at);
        Rect shown = new Rect(at[0], at[1], at[0] + list.getWidth(), at[1] + list.getHeight());
        View root = list.getRootView();
        shown.intersect(0, 0, root.getWidth(), root.getHeight());
        int length = vertical ? shown.height() : shown.width();
        // The list takes the drag once the finger passed the touch slop, and scrolls from there.
        int slop = ViewConfiguration.get(list.getContext()).getScaledTouchSlop();
        float x = vertical ? shown.exactCenterX() : shown.left + shown.width() * 0.9f;
        float y = vertical ? shown.top + shown.height() * 0.9f : shown.exactCenterY();
        System.out.println("   swipe over " + name(list) + (vertical ? ", up by " : ", left by ") + length + " px");
        Window.Callback window = window();
        long down = SystemClock.uptimeMillis();
        touch(window, down, MotionEvent.ACTION_DOWN, x, y);
        for (int i = 1; i <= 10; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
            float d = (length + slop) * i / 10f;
            touch(window, down, MotionEvent.ACTION_MOVE, vertical ? x : x - d, vertical ? y - d : y);
        }
        float endX = vertical ? x : x - length - slop;
        float endY = vertical ? y - length - slop : y;
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        touch(window, down, MotionEvent.ACTION_MOVE, endX, endY);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
        touch(window, down, MotionEvent.ACTION_UP, endX, endY);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The list (a view group) under v with the largest area that can scroll on (forward), or best. */
    private static View largestScrolling(View v, View best) {
        if (!v.isShown()) {
            return best;
        }
        if (v instanceof ViewGroup && (v.canScrollVertically(1) || v.canScrollHorizontally(1)) && (best == null
                || v.getWidth() * v.getHeight() >= best.getWidth() * best.getHeight())) {
            best = v;
        }
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            best = largestScrolling(((ViewGroup) v).getChildAt(i), best);
        }
        return best;
    }

    /**
     * A finger held on the view (at its centre) for the time given: down, the clock moving (with a
     * little real time for the server's answers, as wait does), up.
     */
    private void hold(View v, long millis) throws InterruptedException {
        if (!v.isShown()) {
            // A finger can't hold what the screen does not show (the view found is a hidden one with that name).
            System.out.println("   " + name(v) + " is not on the screen: nothing held");
            return;
        }
        int[] at = new int[2];
        v.getLocationInWindow(at);
        float x = at[0] + v.getWidth() / 2f;
        float y = at[1] + v.getHeight() / 2f;
        System.out.println("   finger on " + name(v) + " for " + millis + " ms");
        Window.Callback window = window();
        long down = SystemClock.uptimeMillis();
        touch(window, down, MotionEvent.ACTION_DOWN, x, y);
        for (long left = millis; left > 0; left -= 100) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(Math.min(100, left)));
            Thread.sleep(20);
        }
        touch(window, down, MotionEvent.ACTION_UP, x, y);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Each shown view of the window on top, nested: its id name or class, its place in the window and its size. */
    private static void printViews(View v, String indent) {
        if (!v.isShown()) {
            return;
        }
        int[] at = new int[2];
        v.getLocationInWindow(at);
        System.out.println(indent + name(v) + " " + v.getClass().getSimpleName() + " " + at[0] + "," + at[1] + " "
                + v.getWidth() + "x" + v.getHeight() + (v.hasOnClickListeners() ? " click" : "")
                + (v instanceof TextView ? " \"" + ((TextView) v).getText() + "\"" : ""));
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            printViews(((ViewGroup) v).getChildAt(i), indent + "  ");
        }
    }

    /** The view that takes a finger's touch at the shown view's centre, where that is another one than it, or null. */
    private View over(View v) {
        int[] at = new int[2];
        v.getLocationInWindow(at);
        View top = v.isShown() && v.getWidth() > 0 && v.getHeight() > 0 ? under(root(), at[0] + v.getWidth() / 2f, at[1] + v.getHeight() / 2f) : null;
        for (View p = top; p != null; p = p.getParent() instanceof View ? (View) p.getParent() : null) {
            if (p == v) {
                return null;
            }
        }
        for (View p = v; p != null; p = p.getParent() instanceof View ? (View) p.getParent() : null) {
            if (p == top) {
                return null;
            }
        }
        return top;
    }

    /** The topmost shown view at (x, y) of the window that takes touches (clickable), as Android hands a touch down. */
    private static View under(View v, float x, float y) {
        int[] at = new int[2];
        v.getLocationInWindow(at);
        if (!v.isShown() || x < at[0] || y < at[1] || x >= at[0] + v.getWidth() || y >= at[1] + v.getHeight()) {
            return null;
        }
        for (int i = v instanceof ViewGroup ? ((ViewGroup) v).getChildCount() - 1 : -1; i >= 0; i--) {
            View hit = under(((ViewGroup) v).getChildAt(i), x, y);
            if (hit != null) {
                return hit;
            }
        }
        return v.isClickable() || v.isLongClickable() ? v : null;
    }

    /** One touch event of a finger at (x, y) of the window, as the touch screen delivers it. */
    private static void touch(Window.Callback window, long downTime, int action, float x, float y) {
        MotionEvent e = MotionEvent.obtain(downTime, SystemClock.uptimeMillis(), action, x, y, 0);
        e.setSource(InputDevice.SOURCE_TOUCHSCREEN);
        window.dispatchTouchEvent(e);
        e.recycle();
    }

    /** The window on top, which takes a finger's touches: the top activity's dialog, else the activity. */
    private Window.Callback window() {
        return dialog() != null ? dialog() : top().get();
    }

    private static String name(View v) {
        if (v.getId() == View.NO_ID) {
            return v.getClass().getSimpleName();
        }
        try {
            return v.getResources().getResourceEntryName(v.getId());
        } catch (Resources.NotFoundException e) {
            return v.getClass().getSimpleName();
        }
    }

    /**
     * The user allows every permission asked for: Android grants them and hands the answer back to
     * the activity or fragment that asked (its onRequestPermissionsResult).
     */
    private void allow() {
        for (int i = 0; i < permissionDialogs.size(); i++) {
            Intent dialog = permissionDialogs.get(i);
            String[] names = dialog.getStringArrayExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES");
            System.out.println("   allowed " + Arrays.toString(names));
            shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(names);
            Intent result = new Intent()
                    .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES", names)
                    .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_RESULTS", granted(names));
            if (!permissionAskers.get(i).isDestroyed()) {
                shadowOf(permissionAskers.get(i)).receiveResult(dialog, Activity.RESULT_OK, result);
            }
        }
        permissionDialogs.clear();
        permissionAskers.clear();
    }

    private static int[] granted(String[] permissions) {
        int[] results = new int[permissions.length];
        Arrays.fill(results, PackageManager.PERMISSION_GRANTED);
        return results;
    }

    private ActivityController<? extends Activity> top() {
        return stack.get(stack.size() - 1);
    }

    /**
     * The latest dialog that shows over the activity on top (its own, or one of no activity), or
     * null: it is drawn over the activity and takes the clicks. A dialog of an activity under the
     * top one lies under the top one's window, and goes with its activity when that is destroyed,
     * as Android removes its window.
     */
    private Dialog dialog() {
        List<Dialog> shown = ShadowDialog.getShownDialogs();
        for (int i = shown.size() - 1; i >= 0; i--) {
            Dialog d = shown.get(i);
            Activity owner = activityOf(d);
            if (d.isShowing() && (owner == top().get() || owner == null)) {
                return d;
            }
        }
        return null;
    }

    /** The activity whose window a dialog belongs to: its owner, or the activity its context wraps. */
    private static Activity activityOf(Dialog d) {
        Context c = d.getOwnerActivity() != null ? d.getOwnerActivity() : d.getContext();
        while (c instanceof ContextWrapper && !(c instanceof Activity)) {
            c = ((ContextWrapper) c).getBaseContext();
        }
        return c instanceof Activity ? (Activity) c : null;
    }

    /** The root view of the window on top: the top activity's dialog, else the activity. */
    private View root() {
        return dialog() != null ? dialog().getWindow().getDecorView() : top().get().getWindow().getDecorView();
    }

    /** The view named (id name or text) on the window on top; OUTER/NAME is the one named NAME inside OUTER. */
    private View find(String name) {
        View root = root();
        int slash = name.lastIndexOf('/');
        if (slash > 0 && findIn(root, name) == null) {
            root = find(name.substring(0, slash));
            name = name.substring(slash + 1);
        }
        View v = findIn(root, name);
        if (v == null) {
            throw new IllegalArgumentException("no view with id or text " + name);
        }
        return v;
    }

    /** The shown view with the id name (else the first with it, shown or not), or else with the text. */
    private static View findIn(View root, String name) {
        int id = root.getResources().getIdentifier(name, "id", root.getContext().getPackageName());
        View v = id != 0 ? findShown(root, id) : null;
        if (v == null && id != 0) {
            v = root.findViewById(id);
        }
        if (v == null) {
            v = findByText(root, name);
        }
        return v;
    }

    private static View findShown(View v, int id) {
        if (!v.isShown()) {
            return null;
        }
        if (v.getId() == id) {
            return v;
        }
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            View found = findShown(((ViewGroup) v).getChildAt(i), id);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    private static WebView findWebView(View v) {
        if (v instanceof WebView) {
            return (WebView) v;
        }
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            WebView found = findWebView(((ViewGroup) v).getChildAt(i));
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    private static View findByText(View v, String text) {
        if (v instanceof TextView && v.isShown() && text.contentEquals(((TextView) v).getText())) {
            return v;
        }
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                View found = findByText(g.getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private void report(String step) throws IOException {
        if (stack.isEmpty()) {
            System.out.println("== after " + step + ": no activity left");
            return;
        }
        Activity a = top().get();
        View root = a.getWindow().getDecorView();
        System.out.println("== after " + step + ": " + a.getClass().getName());
        List<String> texts = new ArrayList<>();
        collectTexts(root, texts);
        for (String t : texts) {
            System.out.println("   " + t);
        }
        int w = root.getWidth() > 0 ? root.getWidth() : 1080;
        int h = root.getHeight() > 0 ? root.getHeight() : 1920;
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        root.draw(canvas);
        Dialog d = dialog();
        if (d != null) {
            View top = d.getWindow().getDecorView();
            System.out.println("   dialog:");
            texts.clear();
            collectTexts(top, texts);
            for (String t : texts) {
                System.out.println("   " + t);
            }
            canvas.drawColor(0x99000000);
            canvas.save();
            canvas.translate(Math.max(0, (w - top.getWidth()) / 2f), Math.max(0, (h - top.getHeight()) / 2f));
            top.draw(canvas);
            canvas.restore();
        }
        List<String> faults = unusable(d != null ? d.getWindow().getDecorView() : root);
        for (String f : faults) {
            System.out.println("   ! " + f);
        }
        File dir = new File("target/start");
        dir.mkdirs();
        File png = new File(dir, String.format("%02d-%s.png", ++shot, a.getClass().getSimpleName()));
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("   [png] " + png.getPath());
        faults.removeIf(f -> f.contains(" is under "));
        if (!faults.isEmpty() && Boolean.getBoolean("start.strict")) {
            throw new AssertionError("after " + step + ", on " + png.getPath() + ": " + faults);
        }
    }

    /**
     * What a finger can't use on the window on top: a shown view that the code made clickable or gave a text,
     * that is 0 px, lies off the window (outside a list, where scrolling brings it) or under other views that take
     * every touch on it.
     */
    private static List<String> unusable(View root) {
        List<String> out = new ArrayList<>();
        unusable(root, root, false, out);
        return out;
    }

    private static void unusable(View root, View v, boolean inList, List<String> out) {
        if (!v.isShown()) {
            return;
        }
        boolean text = v instanceof TextView && ((TextView) v).getText().length() > 0;
        if (v.hasOnClickListeners() || text) {
            int[] at = new int[2];
            v.getLocationInWindow(at);
            float x = at[0] + v.getWidth() / 2f;
            float y = at[1] + v.getHeight() / 2f;
            String what = name(v) + (text ? " \"" + ((TextView) v).getText() + "\"" : "");
            Rect shown = new Rect();
            if (v.getWidth() == 0 || v.getHeight() == 0) {
                out.add(what + " is " + v.getWidth() + "x" + v.getHeight() + " px");
            } else if (!inList && (x < 0 || y < 0 || x >= root.getWidth() || y >= root.getHeight()
                    || !v.getGlobalVisibleRect(shown) || !shown.contains((int) x, (int) y))) {
                out.add(what + " at " + at[0] + "," + at[1] + " " + v.getWidth() + "x" + v.getHeight()
                        + " is off the screen (" + root.getWidth() + "x" + root.getHeight() + ")");
            } else if (v.hasOnClickListeners() && v.getGlobalVisibleRect(shown) && shown.contains((int) x, (int) y)) {
                // A finger reaches it when a touch somewhere on its shown part (a 5x5 grid of points) goes to it or
                // into it (a page's first-time guide lies over all till it is tapped).
                View top = under(root, x, y);
                boolean reached = top == null;
                for (int i = 0; i < 25 && !reached; i++) {
                    View hit = under(root, shown.left + shown.width() * (i % 5 * 2 + 1) / 10f,
                            shown.top + shown.height() * (i / 5 * 2 + 1) / 10f);
                    for (View p = hit; p != null && !reached; p = p.getParent() instanceof View ? (View) p.getParent() : null) {
                        reached = p == v;
                    }
                }
                if (!reached) {
                    out.add(what + " is under " + name(top));
                }
            }
        }
        inList = inList || v instanceof AdapterView || v.canScrollVertically(1) || v.canScrollVertically(-1)
                || v.canScrollHorizontally(1) || v.canScrollHorizontally(-1)
                || v.getClass().getName().endsWith("ViewPager") || v.getClass().getName().endsWith("RecyclerView");
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            unusable(root, ((ViewGroup) v).getChildAt(i), inList, out);
        }
    }

    private static void collectTexts(View v, List<String> out) {
        if (!v.isShown()) {
            return;
        }
        if (v instanceof TextView) {
            CharSequence t = v instanceof EditText && ((EditText) v).getText().length() == 0
                    ? ((EditText) v).getHint() : ((TextView) v).getText();
            if (t != null && t.length() > 0) {
                out.add(t.toString());
            }
        }
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                collectTexts(g.getChildAt(i), out);
            }
        }
    }

    private static void delete(File f) {
        File[] in = f.listFiles();
        for (int i = 0; in != null && i < in.length; i++) {
            delete(in[i]);
        }
        f.delete();
    }

    /** Splits on spaces; single or double quotes keep spaces inside an argument. */
    private static List<String> split(String s) {
        List<String> out = new ArrayList<>();
        StringBuilder cur = new StringBuilder();
        char quote = 0;
        boolean any = false;
        for (char c : s.toCharArray()) {
            if (quote != 0) {
                if (c == quote) {
                    quote = 0;
                } else {
                    cur.append(c);
                }
            } else if (c == '\'' || c == '"') {
                quote = c;
                any = true;
            } else if (Character.isWhitespace(c)) {
                if (any || cur.length() > 0) {
                    out.add(cur.toString());
                }
                cur.setLength(0);
                any = false;
            } else {
                cur.append(c);
            }
        }
        if (any || cur.length() > 0) {
            out.add(cur.toString());
        }
        return out;
    }
}
