/*
 * Exercises the SearchHistoryManager singleton, whose history is kept in SharedPreferences. A
 * Flutter callApi insert lands in the history. The history keeps the five newest words, newest
 * first, skipping repeats and blanks. Removal trims its argument, and unparseable stored values
 * read as empty. setUp clears the preferences file before each test so the stored history starts
 * empty.
 */
package com.yc.module.common.newsearch.database;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Context;

import com.yc.foundation.util.AppInfo2;
import com.yc.module.common.flutter.FlutterApiPlugin;

import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SearchHistoryManagerTest {

    private Application app;

    /**
     * Sets the application on AppInfo2 before any test touches the manager. commit writes the
     * clear synchronously, so it is done before the test body runs.
     */
    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        AppInfo2.setApplication(app);
        app.getSharedPreferences("kids_search_history_0701", Context.MODE_PRIVATE).edit().clear().commit();
    }

    @Test
    public void flutterSearchIsStoredInHistory() {
        // The Flutter call names the module and method, and passes its params as a JSON string
        // with the keyword and parent false.
        Map<String, Object> args = new HashMap<>();
        args.put("module", "search");
        args.put("method", "insertSearchHistory");
        args.put("params", "{\"keyword\":\"dinosaur\",\"parent\":false}");
        // error and notImplemented throw, so a call the plugin rejects fails the test; success
        // needs no check.
        new FlutterApiPlugin().onMethodCall(new MethodCall("callApi", args), new MethodChannel.Result() {
            @Override public void success(Object result) { }
            @Override public void error(String code, String message, Object details) {
                throw new AssertionError(message + " " + details);
            }
            @Override public void notImplemented() { throw new AssertionError("notImplemented"); }
        });

        assertEquals(Arrays.asList("dinosaur"), SearchHistoryManager.getInstance().getHistory());
    }

    @Test
    public void keepsFiveNewestFirstWithoutDuplicates() {
        SearchHistoryManager manager = SearchHistoryManager.getInstance();
        final List<List<String>> seen = new ArrayList<>();
        SearchHistoryChangeListener listener = new SearchHistoryChangeListener() {
            @Override
            public void onSearchHistoryChanged(List<String> list) {
                // Copies each list so later changes to the passed list cannot alter what was
                // recorded.
                seen.add(new ArrayList<>(list));
            }
        };
        manager.addListener(listener);
        try {
            // Trace: a to e give [e,d,c,b,a] with 5 notices. " c " trims to c, which is already
            // present, so nothing changes. The blank word is skipped. f gives [f,e,d,c,b] and
            // drops a, for the 6th notice.
            for (String word : new String[]{"a", "b", "c", "d", "e", " c ", "   ", "f"}) {
                manager.addHistory(word);
            }
        } finally {
            manager.removeListener(listener);
        }

        assertEquals(Arrays.asList("f", "e", "d", "c", "b"), manager.getHistory());
        // A repeated word and a blank one change nothing and notify nobody.
        assertEquals(6, seen.size());
        assertEquals(Arrays.asList("f", "e", "d", "c", "b"), seen.get(5));
    }

    @Test
    public void removingTheLastWordEmptiesHistory() {
        SearchHistoryManager manager = SearchHistoryManager.getInstance();
        manager.addHistory("panda");
        manager.addHistory("tiger");
        // The padded " panda " still removes panda, so removal trims its argument as adding does.
        manager.removeHistory(" panda ");
        assertEquals(Arrays.asList("tiger"), manager.getHistory());
        manager.removeHistory("tiger");
        assertTrue(manager.getHistory().isEmpty());
    }

    @Test
    public void corruptStoredHistoryReadsAsEmptyAndIsCleared() {
        // Both stored keys hold text that cannot be parsed as a list.
        app.getSharedPreferences("kids_search_history_0701", Context.MODE_PRIVATE).edit()
                .putString("child_list_key", "{not a list").putString("parent_list_key", "{not a list").commit();
        SearchHistoryManager manager = SearchHistoryManager.getInstance();

        assertTrue(manager.getHistory().isEmpty());
        manager.addHistory("owl");
        // Only owl is listed, so the unparseable content was dropped rather than kept alongside
        // the new word.
        assertEquals(Arrays.asList("owl"), manager.getHistory());
    }
}
