/*
 * Wraps an ArrayList as a List of fixed capacity where appending one element at the limit first
 * drops the oldest, giving a sliding window of the latest entries. Every other operation forwards
 * unchanged to the backing list, including iterators and subList views.
 */
package com.taobao.android.weex_framework.tool.log;

import androidx.annotation.NonNull;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.ListIterator;

class BoundedList<T> implements List<T> {
  private final List<T> items;
  private int maxSize;

  public BoundedList(int maxSize) {
    this.maxSize = maxSize;
    // Presizing the backing list to maxSize avoids regrowth while the window fills.
    this.items = new ArrayList<T>(maxSize);
  }

  @Override
  public int size() {
    return items.size();
  }

  @Override
  public boolean isEmpty() {
    return items.isEmpty();
  }

  @Override
  public boolean contains(Object object) {
    return items.contains(object);
  }

  @NonNull
  @Override
  public Iterator<T> iterator() {
    return items.iterator();
  }

  @NonNull
  @Override
  public Object[] toArray() {
    return items.toArray();
  }

  @NonNull
  @Override
  public <T1> T1[] toArray(@NonNull T1[] a) {
    return items.toArray(a);
  }

  @Override
  public boolean add(T t) {
    // Example with maxSize 3: [a, b, c] plus d removes a at index 0 and yields [b, c, d]. The
    // check is for equality, so the bound holds only while elements enter through this method;
    // remove(0) on an ArrayList shifts every remaining element down.
    if (size() == maxSize) {
      items.remove(0);
    }
    return items.add(t);
  }

  @Override
  public boolean remove(Object o) {
    return items.remove(o);
  }

  @Override
  public boolean containsAll(@NonNull Collection<?> c) {
    return items.containsAll(c);
  }

  @Override
  public boolean addAll(@NonNull Collection<? extends T> c) {
    return items.addAll(c);
  }

  @Override
  public boolean addAll(int index, @NonNull Collection<? extends T> c) {
    return items.addAll(index, c);
  }

  @Override
  public boolean removeAll(@NonNull Collection<?> c) {
    return items.removeAll(c);
  }

  @Override
  public boolean retainAll(@NonNull Collection<?> c) {
    return items.retainAll(c);
  }

  @Override
  public void clear() {
    items.clear();
  }

  @Override
  public T get(int index) {
    return items.get(index);
  }

  @Override
  public T set(int index, T element) {
    return items.set(index, element);
  }

  @Override
  public void add(int index, T element) {
    // Inserts without trimming, as do both addAll overloads, so these can take size past maxSize.
    items.add(index, element);
  }

  @Override
  public T remove(int index) {
    return items.remove(index);
  }

  @Override
  public int indexOf(Object o) {
    return items.indexOf(o);
  }

  @Override
  public int lastIndexOf(Object o) {
    return items.lastIndexOf(o);
  }

  @NonNull
  @Override
  public ListIterator<T> listIterator() {
    return items.listIterator();
  }

  @NonNull
  @Override
  public ListIterator<T> listIterator(int index) {
    return items.listIterator(index);
  }

  @NonNull
  @Override
  public List<T> subList(int fromIndex, int toIndex) {
    return items.subList(fromIndex, toIndex);
  }
}
