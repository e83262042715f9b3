/*
 * Runs SearchHistoryDaoImpl against an in-memory Room SearchDatabase. It inserts three child
 * keywords, one of them repeated with a later time, checks the resulting order, then deletes one
 * keyword and checks what remains.
 */
package com.yc.module.common.newsearch.database;

import static org.junit.Assert.assertEquals;

import androidx.room.Room;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;

/** The search history database: a child's keywords are stored, refreshed and removed. */
@RunWith(RobolectricTestRunner.class)
public class SearchHistoryDaoImplTest {

    @Test
    public void childKeywordsAreStoredNewestFirstAndRemoved() {
        // The in-memory database keeps nothing after close. allowMainThreadQueries is needed
        // because the DAO is called on the test thread, which Room otherwise rejects.
        SearchDatabase db = Room.inMemoryDatabaseBuilder(RuntimeEnvironment.getApplication(), SearchDatabase.class)
                .allowMainThreadQueries().build();
        try {
            SearchHistoryDao dao = new SearchHistoryDaoImpl(db);
            dao.insertChildHistory(history("panda", 1));
            dao.insertChildHistory(history("owl", 2));
            // panda again at time 3, later than owl's 2. The expected list holds panda once and
            // first, so a repeat updates the entry rather than adding one, and the order is newest
            // first.
            dao.insertChildHistory(history("panda", 3));
            assertEquals(Arrays.asList("panda", "owl"), dao.getChildSearchHistories());

            dao.deleteChildHistory("panda");
            assertEquals(Arrays.asList("owl"), dao.getChildSearchHistories());
        } finally {
            // Closed in finally so a failed assertion does not leave the database open.
            db.close();
        }
    }

    /**
     * Builds a row with only the keyword and lastUpdateTime set.
     */
    private static ChildSearchHistory history(String keyword, long time) {
        ChildSearchHistory history = new ChildSearchHistory();
        history.keyword = keyword;
        history.lastUpdateTime = time;
        return history;
    }
}
