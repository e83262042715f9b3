/*
 * Detects a fixed sequence of key codes typed with no more than three seconds between keys. Each
 * addKey call first empties the buffer if the gap since the previous key exceeded the timeout,
 * then appends the code and compares the buffer with the target. On a match the buffer is emptied
 * and the onSequenceMatched hook runs, which subclasses can override.
 */
package com.youku.player.reporter;

import android.content.Context;

import com.draralor.utils.Logger;
import com.youku.uplayer.LogTag;

import java.util.ArrayList;

public class KeyCounter {
    protected ArrayList<Integer> keys = null;
    protected int[] targetSequence = null;
    protected long lastKeyTime = 0;
    public final long timeoutMillis = 3 * 1000;

    public KeyCounter(int[] targetSequence) {
        super();
        lastKeyTime = System.currentTimeMillis();
        keys = new ArrayList<Integer>();
        this.targetSequence = new int[targetSequence.length];
        // The clone means later changes to the caller's array do not alter the target.
        this.targetSequence = targetSequence.clone();
    }

    public boolean addKey(Context context, int keycode) {
        long mis = System.currentTimeMillis() - lastKeyTime;
        boolean matched = false;
        Logger.d(LogTag.TAG_PLAYER, "KeyCounter addkey interval=" + mis);
        // A gap of exactly 3000 ms still keeps the earlier keys, because the test is strictly
        // greater.
        if (mis > timeoutMillis)
            keys.clear();
        lastKeyTime = System.currentTimeMillis();
        keys.add(keycode);
        matched = isSequenceMatched();
        if (matched) {
            keys.clear();
            onSequenceMatched(context);
        }
        return matched;
    }

    public void reset() {
    }

    protected boolean isSequenceMatched() {
        boolean matched = false;
        // A buffer is compared only when its length equals the target's. For target {1,2}, fast
        // input 3,1,2 gives [3,1,2] and never matches until a pause longer than the timeout
        // empties it.
        if (keys.size() == targetSequence.length) {
            matched = true;
            int idx = 0;
            for (int key:keys)
                if (key != targetSequence[idx++]) {
                    matched = false;
                    break;
                }
        }
        return matched;
    }

    protected void onSequenceMatched(Context context) {

    }
}
