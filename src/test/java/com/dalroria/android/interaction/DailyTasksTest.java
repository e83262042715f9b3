/*
 * Starts the local server, opens the daily tasks screen by its link and waits for the task list to
 * fill, then checks the listed tasks and the star count. It then taps a picture-book task and
 * reads the book and task ids from the link of the screen that tap starts. The servers are cleared
 * after each test.
 */
package com.dalroria.android.interaction;

import static com.dalroria.android.start.Screens.find;
import static com.dalroria.android.start.Screens.idle;
import static com.dalroria.android.start.Screens.next;
import static com.dalroria.android.start.Screens.open;
import static com.dalroria.android.start.Screens.tap;
import static com.dalroria.android.start.Screens.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.TextView;

import com.dalroria.android.R;
import com.dalroria.android.init.task.MtopInitTask;
import com.dalroria.android.start.Servers;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The daily tasks on the local server, opened by the link the home's Channels row gives. */
@RunWith(RobolectricTestRunner.class)
public class DailyTasksTest {

    @After
    public void serverOff() {
        // Runs after each test, whether it passed or failed, so the servers a test starts do not
        // carry into the next one.
        Servers.clear();
    }

    @Test
    public void tasksShowAndAPictureBookTaskOpensItsBookForTheTask() throws Exception {
        Servers.start();
        MtopInitTask.init(false);
        Activity tasks = open(new Intent(Intent.ACTION_VIEW, Uri.parse("youku://child/interaction/task")));
        View list = tasks.findViewById(R.id.interaction_task_rl);
        // The list fills from the server's answer, so the finds below wait for this text first;
        // without it they could run on an empty list.
        waitFor(list, "Read a picture book");
        assertNotNull(find(list, "Watch a cartoon"));
        assertNotNull(find(list, "Bo Wakes Up"));
        // No task has been done yet, so the star count on the screen starts at zero.
        assertEquals("0", ((TextView) tasks.findViewById(R.id.interaction_main_star)).getText().toString());

        tap(find(list, "Read a picture book"));
        // Ten idle rounds give the tap's work time to post and run its own steps before next()
        // reads the screen it started.
        for (int i = 0; i < 10; i++) {
            idle();
        }
        Uri book = next(tasks).getData();
        // These ids must match the tapped task: "301" for its book and "801" for the task itself.
        assertEquals("301", book.getQueryParameter("pictureBookId"));
        assertEquals("801", book.getQueryParameter("taskId"));
    }
}
