/*
 * Drives ChildNewHomeActivity under Robolectric through its first-start dialogs and its
 * server-backed home and channel pages. firstInstall puts preferences, the permission tip, the
 * first-open flag, baby info and ad SDK fields back to a first start and registers
 * DownloadService's binder for bindService; each test then presets only what its scenario needs
 * before building the activity. Dialogs are read with idleAndLatest, while server-backed tests
 * start Servers, call MtopInitTask.init(false) and wait for text on screen through textsOnceShown
 * or Screens.waitFor. After each test AppProcess.end runs and Servers.clear makes the servers
 * unreachable again.
 */
package com.dalroria.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import com.dalroria.android.onearch.modules.secondary_page.GeneralSecondaryPageActivity;
import com.dalroria.android.start.AppProcess;
import com.dalroria.android.dialog.child_fill_birth_and_choose_mode.ChildFillBirthAndChooseModeDialog;
import com.dalroria.android.dialog.child_fill_birth_and_choose_mode.view.BirthDatePicker;
import com.dalroria.android.home.load.HomeDataLoader;
import com.dalroria.android.home.load.HomeLocalDataLoader;
import com.dalroria.android.init.base.AppInitializer;
import com.dalroria.android.init.task.MtopInitTask;
import com.dalroria.android.playback.download.core.DownloadService;
import com.dalroria.android.start.Screens;
import com.dalroria.android.start.Servers;
import com.dalroria.android.utils.ChildSettingsStore;
import com.yc.sdk.SdkServiceLocator;
import com.yc.sdk.base.ChildConfig;
import com.yc.sdk.business.AppPreferences;
import com.yc.sdk.business.PermissionTipSettings;
import com.youku.xadsdk.base.util2.AdUtils2;
import com.youku.xadsdk.bootad.BootAdController;
import com.youku.xadsdk.bootad.SplashAdDialogFragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/** The home screen's start flow: privacy consent, permission statement, then birth and mode. */
@RunWith(RobolectricTestRunner.class)
public class ChildNewHomeActivityTest {

    @Before
    public void firstInstall() {
        // The app's stores outlive one test in the same process: put them back to a first start.
        AppPreferences.getPrefs().putBoolean("isShowPrivacy", false);
        // Version 1.0 is the baseline policy; newPolicyVersionAsksConsentAgain raises it to 2.0
        // against a stored kidsPrivacyVersion of 1.0.
        AppPreferences.getPrefs().putString("policyVersion", "1.0");
        PermissionTipSettings.setShowedPermissionTip(false);
        ChildSettingsStore.setFirstOpen(true);
        // Baby info is reset here because birthSavedOnlyWithPrivacyTickAndDialogOfferedOnce writes
        // a birth into its cache.
        SdkServiceLocator.getBabyInfo().reset(null, RuntimeEnvironment.getApplication());
        // The ad sdk's too: no splash shown in this process yet, and none finished lately (a
        // splash finish within 4 s of the last one counts as a double run and is not handed on).
        ReflectionHelpers.setField(BootAdController.getInstance(), "splashAd", null);
        // A last run time of 0 means any finish now is far more than 4 s after it, so it is handed
        // on.
        ReflectionHelpers.setStaticField(AdUtils2.class, "sLastRunTime", 0L);
        // Android hands a bound service's binder to onServiceConnected; Robolectric hands null unless told.
        DownloadService downloads = Robolectric.setupService(DownloadService.class);
        shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindService(
                new ComponentName(RuntimeEnvironment.getApplication(), DownloadService.class),
                downloads.onBind(new Intent()));
    }

    @After
    public void noConsentForTheNextAppStart() throws InterruptedException {
        AppProcess.end();
        // The other tests expect the app's servers to be unreachable.
        Servers.clear();
    }

    @Test
    public void consentThenPermissionThenModeChoiceIsStored() {
        Robolectric.buildActivity(ChildNewHomeActivity.class).setup();
        Dialog consent = idleAndLatest();
        consent.findViewById(R.id.right_button).performClick();
        // Both values are read right after the tap with no idling, so the consent click has to
        // update them at once.
        assertTrue(PrivacyHelp.shouldShowPrivacy());
        assertFalse(AppInitializer.getInstance().needsDeferredInit);

        Dialog permission = idleAndLatest();
        // getLatestDialog keeps returning the last dialog, so without this check a missing
        // permission dialog would go unnoticed.
        assertNotSame(consent, permission);
        permission.findViewById(R.id.confirm_button).performClick();

        Dialog birth = idleAndLatest();
        assertTrue(birth instanceof ChildFillBirthAndChooseModeDialog);
        // Tapping en_mode_icon and then confirm must close the dialog and leave ChildConfig
        // reporting English.
        birth.findViewById(R.id.en_mode_icon).performClick();
        birth.findViewById(R.id.confirm_button).performClick();
        assertFalse(birth.isShowing());
        assertTrue(ChildConfig.isEnglishLanguage());
    }

    /** Consent stored: birth dialog at once; birth saved only with the privacy box ticked; offered once. */
    @Test
    public void birthSavedOnlyWithPrivacyTickAndDialogOfferedOnce() {
        // Consent stored for 1.0 matches policyVersion and the permission tip is marked shown, so
        // the birth dialog is the first one expected.
        AppPreferences.getPrefs().putBoolean("isShowPrivacy", true);
        AppPreferences.getPrefs().putString("kidsPrivacyVersion", "1.0");
        PermissionTipSettings.setShowedPermissionTip(true);
        Robolectric.buildActivity(ChildNewHomeActivity.class).setup();
        Dialog birth = idleAndLatest();
        assertTrue(birth instanceof ChildFillBirthAndChooseModeDialog);

        // With the privacy box unticked, next keeps the dialog open and the stored birth stays the
        // empty string.
        birth.findViewById(R.id.next_button).performClick();
        assertTrue(birth.isShowing());
        assertEquals("", AppPreferences.getBabyBirth());

        BirthDatePicker picker = birth.findViewById(R.id.birth_date_picker);
        // Built without zero padding like the y-M-d pattern in date, so year 2020, month 3, day 5
        // gives 2020-3-5 on both sides.
        String chosen = picker.getYear() + "-" + picker.getMonth() + "-" + picker.getDay();
        ((CheckBox) birth.findViewById(R.id.dialog_child_privacy_checkbox)).setChecked(true);
        birth.findViewById(R.id.next_button).performClick();
        assertFalse(birth.isShowing());
        // Stored births are millisecond strings; date turns each back into y-M-d so it can be
        // compared with the picker's values.
        assertEquals(chosen, date(AppPreferences.getBabyBirth()));
        assertEquals(chosen, date(SdkServiceLocator.getBabyInfo().getCache().birth));

        Robolectric.buildActivity(ChildNewHomeActivity.class).setup();
        // The second build must not show a new dialog, so the latest one is still the same object;
        // a dialog offered again would be a different instance.
        assertSame(birth, idleAndLatest());
    }

    /** A new policy version asks for consent again. */
    @Test
    public void newPolicyVersionAsksConsentAgain() {
        AppPreferences.getPrefs().putBoolean("isShowPrivacy", true);
        AppPreferences.getPrefs().putString("kidsPrivacyVersion", "1.0");
        // Stored consent is for 1.0 while the current policy is 2.0, so consent is asked again and
        // agreeing must store 2.0.
        AppPreferences.getPrefs().putString("policyVersion", "2.0");
        Robolectric.buildActivity(ChildNewHomeActivity.class).setup();
        Dialog consent = idleAndLatest();
        assertTrue(consent.isShowing());
        consent.findViewById(R.id.right_button).performClick();
        assertEquals("2.0", AppPreferences.getPrefs().getString("kidsPrivacyVersion", null));
    }

    /** The launch's splash ad covers the home; the ad server answers "no ad", it closes and the home goes on. */
    @Test
    public void splashAdClosesOnNoAdAndHomeGoesOn() {
        AppPreferences.getPrefs().putBoolean("isShowPrivacy", true);
        AppPreferences.getPrefs().putString("kidsPrivacyVersion", "1.0");
        PermissionTipSettings.setShowedPermissionTip(true);
        ChildNewHomeActivity home = Robolectric.buildActivity(ChildNewHomeActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        // Right after setup the splash ad sits in a fragment tagged SplashAdPresenter and has not
        // finished yet.
        assertTrue(home.getSupportFragmentManager().findFragmentByTag("SplashAdPresenter") instanceof SplashAdDialogFragment);
        assertFalse(BootAdController.getInstance().isSplashAdFinished());

        // After this idle the ad must be marked finished and its fragment removed, with the birth
        // dialog as the next one shown.
        assertTrue(idleAndLatest() instanceof ChildFillBirthAndChooseModeDialog);
        assertTrue(BootAdController.getInstance().isSplashAdFinished());
        assertNull(home.getSupportFragmentManager().findFragmentByTag("SplashAdPresenter"));
    }

    /** A later start with the server answering: the home data the start-up asks for reaches the open home, whose first tab shows its cards. */
    @Test
    public void firstTabShowsItsCardsFromTheServer() throws Exception {
        Servers.start();
        MtopInitTask.init(false);
        AppPreferences.getPrefs().putBoolean("isShowPrivacy", true);
        AppPreferences.getPrefs().putString("kidsPrivacyVersion", "1.0");
        PermissionTipSettings.setShowedPermissionTip(true);
        // A first-open flag of false makes this a later start, matching the test's description.
        ChildSettingsStore.setFirstOpen(false);
        // The start-up's home tasks: the built-in home data (one tab, no cards) shows first, then the server's.
        new HomeLocalDataLoader().load();
        ChildNewHomeActivity home = Robolectric.buildActivity(ChildNewHomeActivity.class).setup().get();
        // Home is the single tab from the built-in data, checked before any server data is
        // fetched.
        textsOnceShown(home, "Home");
        new HomeDataLoader().fetchHomeData();
        // Little Bear Bo comes from the server's home data, which has to reach the home that is
        // already open.
        textsOnceShown(home, "Little Bear Bo");
    }

    /** A home tab's tap opens the tab's channel page, which shows the node's modules and cards from the server. */
    @Test
    public void tabOpensItsChannelPageWithItsCards() throws Exception {
        Servers.start();
        MtopInitTask.init(false);
        AppPreferences.getPrefs().putBoolean("isShowPrivacy", true);
        AppPreferences.getPrefs().putString("kidsPrivacyVersion", "1.0");
        PermissionTipSettings.setShowedPermissionTip(true);
        ChildSettingsStore.setFirstOpen(false);
        new HomeLocalDataLoader().load();
        ChildNewHomeActivity home = Robolectric.buildActivity(ChildNewHomeActivity.class).setup().get();
        new HomeDataLoader().fetchHomeData();
        // The tap happens only after the Books tab has appeared on screen.
        Screens.waitFor(home.getWindow().getDecorView(), "Books");
        Screens.tap(Screens.find(home.getWindow().getDecorView(), "Books"));

        Activity page = Screens.open(Screens.next(home));
        // The page's type is checked before any of its views are read.
        assertTrue(page instanceof GeneralSecondaryPageActivity);
        Screens.waitFor(page.getWindow().getDecorView(), "Bo at the Park");
        assertEquals("Books", ((TextView) page.findViewById(R.id.page_title)).getText().toString());
        assertNotNull(Screens.find(page.getWindow().getDecorView(), "Picture books"));
        assertNotNull(Screens.find(page.getWindow().getDecorView(), "Animal Friends"));
    }

    private static void textsOnceShown(ChildNewHomeActivity home, String text) throws InterruptedException {
        List<String> texts = new ArrayList<>();
        // At most 100 rounds, each advancing the looper 100 ms and sleeping 20 ms of real time, so
        // up to 10 s of looper time and 2 s of real time pass before the final assert.
        for (int i = 0; i < 100 && !texts.contains(text); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(20);
            // The list is rebuilt each round, so it holds only what the latest pass found; the
            // failing assert prints it as its message.
            texts.clear();
            collectTexts(home.getWindow().getDecorView(), texts);
        }
        assertTrue(texts.toString(), texts.contains(text));
    }

    private static void collectTexts(View view, List<String> texts) {
        // A view that is not VISIBLE, whether GONE or INVISIBLE, is skipped with its whole
        // subtree.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // A TextView, including subclasses such as buttons, contributes its text; a ViewGroup is
        // walked depth-first in child order.
        if (view instanceof TextView) {
            texts.add(((TextView) view).getText().toString());
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collectTexts(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }

    private static String date(String millis) {
        // Uses the default time zone and a pattern with no leading zeros; parseLong throws on an
        // empty string, so this is called only after a birth was saved.
        return new SimpleDateFormat("y-M-d").format(new Date(Long.parseLong(millis)));
    }

    private static Dialog idleAndLatest() {
        // The splash ad closes 50 ms after the ad server's "no ad".
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        // This can return a dialog already returned by an earlier call, which is why callers
        // compare identity or check isShowing.
        return ShadowDialog.getLatestDialog();
    }
}
