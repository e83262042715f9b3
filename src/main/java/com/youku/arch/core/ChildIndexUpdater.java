/*
 * Keeps each child's index field equal to its position in a list. Add and remove notifications set
 * a dirty flag, and updateIndices then writes every non-null child's list position into it and
 * clears the flag, so repeated calls do no work until the next add or remove. The flag starts
 * true, so the first call always runs.
 */
package com.youku.arch.core;

import com.youku.arch.pom.Addressable;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class ChildIndexUpdater<T extends Addressable> implements OnChildAttachStateChangeListener {

    boolean changed = true;
    final Set<Position2> positions = new HashSet<>();

    public boolean hasChanged() {
        return changed;
    }

    @Override
    public void onChildAdded(Addressable c) {
        changed = true;
    }

    @Override
    public void onChildRemoved(Addressable c) {
        changed = true;
    }

    public void updateIndices(List<T> children) {
        if (!changed) return;

        // With a null or empty list the flag stays set, so the next call tries again. A null entry
        // is skipped but still takes up its position, so later children keep their list positions.
        if (children!=null && !children.isEmpty()) {
            for (int i = 0; i < children.size(); i++) {
                T child = children.get(i);
                if (child!=null)
                children.get(i).setIndex(i);
                else
                continue;
            }
            changed = false;
        }

    }
}
