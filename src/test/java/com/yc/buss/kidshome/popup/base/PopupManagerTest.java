/*
 * Checks that PopupManager still shows a popup that is inserted after a resume in which nothing
 * was shown. The registered popup loads data whose shouldShow is false and is not auto-show, so
 * the first resume shows nothing. A popup inserted with data whose shouldShow is true must then be
 * shown exactly once by the next resume. The calls must run in the order start, onResume,
 * insertPopup, onResume, which is the sequence under test.
 */
package com.yc.buss.kidshome.popup.base;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.app.Application;
import android.os.Handler;
import android.view.ViewGroup;

import androidx.fragment.app.FragmentActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PopupManagerTest {

    /**
     * Answers shouldShow with the flag given at construction: false from Popup.loadData, true for
     * the inserted popup's data.
     */
    private static class Data implements PopupManager.IPopupData {
        final boolean show;
        Data(boolean show) { this.show = show; }
        @Override public boolean shouldShow() { return show; }
    }

    /**
     * Counts its show calls in shown. loadData answers synchronously with non-showing data, so a
     * registered Popup never qualifies on its own.
     */
    private static class Popup extends BasePopup<Data> {
        int shown;
        Popup() { super(1); }
        @Override public void loadData(PopupManager.PopupCallback<Data> callback) { callback.onData(new Data(false)); }
        @Override public void show(PopupManager.PopupManagerDelegate delegate, Data data) { shown++; }
        @Override public boolean isDisabled() { return false; }
        @Override public boolean isAutoShow() { return false; }
    }

    /**
     * Reports a resumed, unfinished page, which is the state the manager checks before showing.
     * Every activity, handler and view getter returns null, which is enough because Popup.show
     * touches none of them.
     */
    private static class Delegate implements PopupManager.PopupManagerDelegate {
        @Override public Activity getActivity() { return null; }
        @Override public FragmentActivity getFragmentActivity() { return null; }
        @Override public Handler getHandler() { return null; }
        @Override public ViewGroup getIVRLayout() { return null; }
        @Override public ViewGroup getRootView() { return null; }
        @Override public String getUTPageName() { return "page_home"; }
        @Override public boolean isFinishing() { return false; }
        @Override public boolean isResume() { return true; }
        @Override public void startBgm() { }
        @Override public void stopBgm() { }
    }

    /** A resume with no auto-show popup must not leave the manager loading, or later popups never show. */
    @Test
    public void popupInsertedAfterResumeWithNoAutoShowPopupShowsOnNextResume() {
        // Wrapping in an ArrayList gives the manager a resizable list rather than the fixed-size
        // one Arrays.asList returns.
        PopupManager manager = new PopupManager(new Delegate(), new ArrayList<BasePopup>(Arrays.asList(new Popup())));
        manager.start();
        // This resume finds no popup to show, and the test is that it must not leave the manager
        // stuck in loading.
        manager.onResume();

        Popup inserted = new Popup();
        // The pending entry carries its own data, so this popup is judged by Data(true) and not by
        // its loadData.
        manager.insertPopup(new PopupManager.PendingPopup(inserted, new Data(true)));
        manager.onResume();

        // A count of 1 shows the second resume reached this popup once; 0 would mean the manager
        // was still blocked.
        assertEquals(1, inserted.shown);
    }
}
