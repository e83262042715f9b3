/*
 * Drives the lock dialog through its own number keys on a Robolectric activity. Each test
 * registers a callback that counts onSuccess calls, shows the dialog and idles the main looper. It
 * then reads the question text to work out the expected answer with product, and presses keys by
 * matching their label text with key. Idling for whole seconds between presses lets any delayed
 * handling of a digit run before the assertions check isShowing and the success count.
 */
package com.yc.module.simplebase;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.yc.module.common.R;
import com.yc.sdk.business.service.ILock;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

/** The parents' lock in front of the parent centre: a wrong digit keeps it shut, the product of the question's numbers passes. */
@RunWith(RobolectricTestRunner.class)
public class ChildLockDialogTest {

    /**
     * The character at index i stands for the number i + 1, so product depends on these nine
     * characters staying in this order.
     */
    private static final String NUMERALS = "壹贰叁肆伍陆柒捌玖";

    @Test
    public void parentWhoAnswersPasses() {
        Activity home = Robolectric.buildActivity(Activity.class).setup().get();
        ChildLockDialog lock = new ChildLockDialog(home);
        final int[] passed = new int[1];
        lock.setVertifyCallback(new ILock.IVertifyCallback() {
            @Override
            public void onSuccess() {
                passed[0]++;
            }

            @Override
            public void onFail() {
            }

            @Override
            public void onClose() {
            }
        });
        lock.show();
        // Runs whatever showing the dialog left queued on the main looper, so the question text
        // and keys exist before they are read.
        shadowOf(Looper.getMainLooper()).idle();

        // answer is the product as decimal text, for example 3 and 4 give "12"; the next press
        // turns its first character into a wrong digit, 9 becoming 1 and any other digit going one
        // up, so "12" presses 2.
        String answer = String.valueOf(product(lock));
        // A wrong first digit: the lock stays and asks a new question.
        key(lock, answer.charAt(0) == '9' ? '1' : (char) (answer.charAt(0) + 1));
        // Two seconds of looper time let the dialog handle the wrong digit and put up the new
        // question before product reads it again.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertTrue(lock.isShowing());

        answer = String.valueOf(product(lock));
        // The new answer's first two characters are pressed in order, for example 6 then 3 for
        // "63".
        key(lock, answer.charAt(0));
        key(lock, answer.charAt(1));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // onSuccess must have run exactly once, and the dialog must have closed itself.
        assertEquals(1, passed[0]);
        assertFalse(lock.isShowing());
    }

    /**
     * A correction typed after a wrong second digit must not be accepted, even when it comes
     * quickly.
     */
    @Test
    public void wrongSecondDigitThenRightOneDoesNotPass() {
        Activity home = Robolectric.buildActivity(Activity.class).setup().get();
        ChildLockDialog lock = new ChildLockDialog(home);
        final int[] passed = new int[1];
        lock.setVertifyCallback(new ILock.IVertifyCallback() {
            @Override
            public void onSuccess() {
                passed[0]++;
            }

            @Override
            public void onFail() {
            }

            @Override
            public void onClose() {
            }
        });
        lock.show();
        shadowOf(Looper.getMainLooper()).idle();

        String answer = String.valueOf(product(lock));
        // A one-digit product has no second digit: a wrong first digit draws a new question.
        while (answer.length() < 2) {
            key(lock, answer.charAt(0) == '9' ? '1' : (char) (answer.charAt(0) + 1));
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
            answer = String.valueOf(product(lock));
        }
        key(lock, answer.charAt(0));
        // The wrong second digit goes one up and wraps 9 to 0, so an answer of "48" presses 4 and
        // then 9.
        key(lock, answer.charAt(1) == '9' ? '0' : (char) (answer.charAt(1) + 1));
        // The right second digit comes before the wrong one has been shown for 300 ms.
        key(lock, answer.charAt(1));
        // After two seconds no success may have been counted, and the dialog must still be
        // showing.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals(0, passed[0]);
        assertTrue(lock.isShowing());
    }

    /** The product of the two numbers the question names. */
    private static int product(ChildLockDialog lock) {
        // Starts at 1 because a character outside NUMERALS gives indexOf -1, and the ternary then
        // multiplies by 1; only characters found in NUMERALS change the result, so characters for
        // 3 and 7 give 21.
        int product = 1;
        for (char c : ((TextView) lock.findViewById(R.id.question)).getText().toString().toCharArray()) {
            product *= NUMERALS.indexOf(c) + 1 > 0 ? NUMERALS.indexOf(c) + 1 : 1;
        }
        return product;
    }

    /**
     * Presses every key in both number rows whose label starts with digit; each child is cast to
     * TextView, so both rows must hold text keys only.
     */
    private static void key(ChildLockDialog lock, char digit) {
        for (int id : new int[]{R.id.number_layout_1, R.id.number_layout_2}) {
            ViewGroup keys = lock.findViewById(id);
            for (int i = 0; i < keys.getChildCount(); i++) {
                View key = keys.getChildAt(i);
                if (((TextView) key).getText().charAt(0) == digit) {
                    key.performClick();
                }
            }
        }
    }
}
