/*
 * Null-tolerant helpers over java.util.List. The emptiness and size checks treat null as empty,
 * and the first and last accessors build on isNotEmpty, so they return null for a null or empty
 * list. filter and reverse build new ArrayLists and only read the input, while createList
 * pre-fills with nulls so callers can set by index. Filter is the single-method predicate that
 * filter calls for each element. Each method first lets AndroidInstantRuntime.support route the
 * call to $ipChange.
 */
package com.yc.foundation.util;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import java.util.ArrayList;
import java.util.List;

public class ListUtil {
    private static transient IpChange $ipChange;

    public static boolean isEmpty(List<?> list) {
        if (AndroidInstantRuntime.support(ListUtil.$ipChange, "6599")) {
            return ((Boolean)ListUtil.$ipChange.ipc$dispatch("6599", new Object[] { list })).booleanValue();
        }
        return list == null || list.isEmpty();
    }

    public static boolean isNotEmpty(List<?> list) {
        if (AndroidInstantRuntime.support(ListUtil.$ipChange, "6668")) {
            return ((Boolean)ListUtil.$ipChange.ipc$dispatch("6668", new Object[] { list })).booleanValue();
        }
        return !isEmpty(list);
    }

    public static int count(List<?> list) {
        if (AndroidInstantRuntime.support(ListUtil.$ipChange, "6571")) {
            return ((Integer)ListUtil.$ipChange.ipc$dispatch("6571", new Object[] { list })).intValue();
        }
        return list != null ? list.size() : 0;
    }

    public static <T> List<T> createList(int n) {
        if (AndroidInstantRuntime.support(ListUtil.$ipChange, "6567")) {
            return (List<T>)ListUtil.$ipChange.ipc$dispatch("6567", new Object[] { n });
        }
        final ArrayList<T> list = new ArrayList<T>();
        // Adds n nulls so the size is n and set(i, x) works for each index below n; a zero or
        // negative n gives an empty list.
        for (int i = 0; i < n; ++i) {
            list.add(null);
        }
        return list;
    }

    public static <T> List<T> filter(final List<T> list, final Filter<T> filter) {
        if (AndroidInstantRuntime.support(ListUtil.$ipChange, "6568")) {
            return (List<T>)ListUtil.$ipChange.ipc$dispatch("6568", new Object[] { list, filter });
        }
        final ArrayList<T> list2 = new ArrayList<T>();
        // Keeps the elements for which check returns true, in their original order; a null list or
        // filter throws NullPointerException. trimToSize then drops spare capacity.
        for (final T next : list) {
            if (filter.check(next)) {
                list2.add(next);
            }
        }
        list2.trimToSize();
        return list2;
    }

    public static <T> T getLast(final List<T> list) {
        if (AndroidInstantRuntime.support(ListUtil.$ipChange, "6576")) {
            return (T)ListUtil.$ipChange.ipc$dispatch("6576", new Object[] { list });
        }
        if (isNotEmpty(list)) {
            // A null last element also gives null, which callers cannot tell apart from an empty
            // list.
            return list.get(list.size() - 1);
        }
        return null;
    }

    public static <T> T getFirst(final List<T> list) {
        if (AndroidInstantRuntime.support(ListUtil.$ipChange, "6573")) {
            return (T)ListUtil.$ipChange.ipc$dispatch("6573", new Object[] { list });
        }
        if (isNotEmpty(list)) {
            return list.get(0);
        }
        return null;
    }

    public static <T> T getLastNonNull(final List<T> list) {
        if (AndroidInstantRuntime.support(ListUtil.$ipChange, "6578")) {
            return (T)ListUtil.$ipChange.ipc$dispatch("6578", new Object[] { list });
        }
        if (isNotEmpty(list)) {
            // Scans backward from the end, so [a, null, null] gives a, and an all-null list gives
            // null.
            for (int n = -1 + list.size(); n >= 0; --n) {
                if (list.get(n) != null) {
                    return list.get(n);
                }
            }
        }
        return null;
    }

    public static <T> boolean isLastElement(final List<T> list, final T n) {
        if (AndroidInstantRuntime.support(ListUtil.$ipChange, "6609")) {
            return (boolean)ListUtil.$ipChange.ipc$dispatch("6609", new Object[] { list, n });
        }
        // Compares with ==, so an equal but distinct object gives false, and a null n matches a
        // null last element.
        return isNotEmpty(list) && list.get(list.size() - 1) == n;
    }

    public static <T> List<T> reverse(final List<T> list) {
        if (AndroidInstantRuntime.support(ListUtil.$ipChange, "6673")) {
            return (List<T>)ListUtil.$ipChange.ipc$dispatch("6673", new Object[] { list });
        }
        final ArrayList<T> list2 = new ArrayList<T>();
        // Copies in reverse order into a new list; a null list throws NullPointerException.
        for (int i = list.size() - 1; i >= 0; --i) {
            list2.add(list.get(i));
        }
        return list2;
    }

    public interface Filter<T>
    {
        boolean check(T p0);
    }
}
