/*
 * Keeps copies of MotionEvents under rising numeric ids so a caller can later fetch the event that
 * matches an id. addEvent stores a copy under the next counter value and queues that id in a
 * min-heap. takeEvent first discards every stored event with a smaller id, so ids must be taken in
 * rising order or older events are lost.
 */
package io.unicorn.embedding.android;

import android.util.LongSparseArray;
import android.view.MotionEvent;

import androidx.annotation.Nullable;

import java.util.PriorityQueue;
import java.util.concurrent.atomic.AtomicLong;

public final class MotionEventCache {

  private final LongSparseArray<MotionEvent> events = new LongSparseArray<>();
  private final PriorityQueue<Long> pendingIds = new PriorityQueue<>();

  private static MotionEventCache instance;

  public static MotionEventCache getInstance() {
    if (instance == null) {
      instance = new MotionEventCache();
    }
    return instance;
  }

  private MotionEventCache() {}

  public MotionEventId addEvent(MotionEvent event) {
    MotionEventId eventId = MotionEventId.next();
    // MotionEvent.obtain makes a copy, so the stored event stays independent of the caller's
    // instance.
    events.put(eventId.getId(), MotionEvent.obtain(event));
    pendingIds.add(eventId.getId());
    return eventId;
  }

  @Nullable
  public MotionEvent takeEvent(MotionEventId eventId) {
    // Drop every cached event older than the requested one.
    while (!pendingIds.isEmpty() && pendingIds.peek() < eventId.id) {
      events.remove(pendingIds.poll());
    }
    // The id is popped only if still queued; an id taken twice or never added leaves the queue
    // unchanged, and the lookup below then yields null.
    if (!pendingIds.isEmpty() && pendingIds.peek() == eventId.id) {
      pendingIds.poll();
    }
    MotionEvent event = events.get(eventId.id);
    events.remove(eventId.id);
    return event;
  }

  public static class MotionEventId {

    /**
     * Shared by all ids and starts at 0, so the first id handed out is 1.
     */
    private static final AtomicLong counter = new AtomicLong(0);
    private final long id;

    private MotionEventId(long id) {
      this.id = id;
    }

    public static MotionEventId of(long id) {
      return new MotionEventId(id);
    }

    public static MotionEventId next() {
      return MotionEventId.of(counter.incrementAndGet());
    }

    public long getId() {
      return id;
    }
  }
}
