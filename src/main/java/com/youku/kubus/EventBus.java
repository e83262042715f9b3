/*
 * Keeps subscriptions per event type, ordered by priority, and per subscriber for unregistering,
 * all built from reflected @Subscribe methods cached per class. post walks the list for the event
 * type and routes each subscription by thread mode to a direct call or to the main-thread,
 * background or async poster. request instead calls each one directly, then collects the answer
 * left in responses. Sticky events are kept by type and replayed to sticky subscribers when they
 * register, and missing subscribers or subscriber failures can become further events, as the
 * builder flags choose.
 */
package com.youku.kubus;

import android.os.Looper;
import android.util.Log;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Hands events to the {@link Subscribe} methods of registered objects whose event types name the
 * event's type, higher priority first, each on the thread its {@link ThreadMode} asks for.
 * A subscriber may answer a {@link #request(Event)} with {@link #response(Event, Object)}, and
 * may stop the delivery to the rest with {@link #release(Event)} or {@link #cancelEvent(Event)}.
 */
public class EventBus {
    private static final String TAG = "kubus.EventBus";

    /** Posted when an event reached no subscriber; its data is that event. */
    public static final String NO_SUBSCRIBER_EVENT = "kubus://eventbus/notification/no_subscriber";
    /** Posted when a subscriber threw; its data is the throwable, its message the event type. */
    public static final String SUBSCRIBER_EXCEPTION_EVENT = "kubus://eventbus/notification/subscriber_exception";

    /**
     * Shared by all buses so each channelId suffix is distinct, e.g. the first two unnamed buses
     * get kubus_1 and kubus_2.
     */
    private static final AtomicInteger sChannelCount = new AtomicInteger();
    /**
     * Static, so a class is scanned once for all buses and its method list is reused by each
     * instance.
     */
    private static final Map<Class<?>, List<SubscriberMethod>> METHOD_CACHE = new ConcurrentHashMap<>();
    private static volatile EventBus defaultInstance;

    /**
     * Copy-on-write lists let posting iterate without the lock while register and unregister
     * change them.
     */
    private final Map<String, CopyOnWriteArrayList<Subscription>> subscriptionsByType = new ConcurrentHashMap<>();
    /**
     * Keyed by the subscriber's own equals and hashCode, so two equal subscribers count as one
     * registration.
     */
    private final Map<Object, List<Subscription>> subscriptionsBySubscriber = new ConcurrentHashMap<>();
    private final Map<String, Event> stickyEvents = new ConcurrentHashMap<>();
    /**
     * Filled by response during a request and emptied by request on return; Event does not
     * override equals, so keys match by identity.
     */
    private final Map<Event, Response> responses = new ConcurrentHashMap<>();

    private final String channelId;
    private final boolean loggable;
    private final boolean logNoSubscriberMessages;
    private final boolean sendNoSubscriberEvent;
    private final boolean sendSubscriberExceptionEvent;
    private final boolean throwSubscriberException;
    private final boolean keepStatisticSwitchOn;
    private final IEventStatistic eventStatistic;
    private final ExecutorService executorService;

    private final HandlerPoster mainThreadPoster;
    private final BackgroundPoster backgroundPoster;
    private final AsyncPoster asyncPoster;

    /**
     * Double-checked locking; the volatile field makes the fully built instance visible to other
     * threads.
     */
    public static EventBus getDefault() {
        if (defaultInstance == null) {
            synchronized (EventBus.class) {
                if (defaultInstance == null) {
                    defaultInstance = new EventBus();
                }
            }
        }
        return defaultInstance;
    }

    public EventBus() {
        this(new EventBusBuilder());
    }

    EventBus(EventBusBuilder builder) {
        channelId = (builder.name != null ? builder.name : "kubus") + "_" + sChannelCount.incrementAndGet();
        loggable = builder.loggable;
        logNoSubscriberMessages = builder.logNoSubscriberMessages;
        sendNoSubscriberEvent = builder.sendNoSubscriberEvent;
        sendSubscriberExceptionEvent = builder.sendSubscriberExceptionEvent;
        throwSubscriberException = builder.throwSubscriberException;
        keepStatisticSwitchOn = builder.keepStatisticSwitchOn;
        eventStatistic = builder.eventStatistic;
        // Without a builder executor, each bus gets its own cached pool.
        executorService = builder.executorService != null ? builder.executorService : ThreadPools.newCachedThreadPool();
        mainThreadPoster = new HandlerPoster(this);
        backgroundPoster = new BackgroundPoster(this);
        asyncPoster = new AsyncPoster(this);
    }

    public String getChannelId() {
        return channelId;
    }

    public ExecutorService getExecutorService() {
        return executorService;
    }

    public void register(Object subscriber) {
        if (subscriber == null) {
            return;
        }
        // Collected so the sticky replay below runs after the lock is released, and subscribers
        // are not called while it is held.
        List<Subscription> added = new ArrayList<>();
        synchronized (this) {
            // A second register of the same subscriber is ignored, so no method is added twice.
            if (subscriptionsBySubscriber.containsKey(subscriber)) {
                return;
            }
            for (SubscriberMethod method : findSubscriberMethods(subscriber.getClass())) {
                Subscription subscription = new Subscription(subscriber, method);
                for (String type : method.eventTypes) {
                    if (type == null) {
                        continue;
                    }
                    CopyOnWriteArrayList<Subscription> list = subscriptionsByType.get(type);
                    if (list == null) {
                        list = new CopyOnWriteArrayList<>();
                        subscriptionsByType.put(type, list);
                    }
                    // The new subscription goes after every one of equal or higher priority, so
                    // equal priorities keep registration order. Example: in priorities 5, 3, 3 a
                    // new 3 lands at index 3.
                    int index = 0;
                    while (index < list.size() && list.get(index).subscriberMethod.priority >= method.priority) {
                        index++;
                    }
                    list.add(index, subscription);
                }
                // Recorded even when all its types are null, so isRegistered and unregister still
                // see the subscriber.
                added.add(subscription);
            }
            subscriptionsBySubscriber.put(subscriber, added);
        }
        for (Subscription subscription : added) {
            if (!subscription.subscriberMethod.sticky) {
                continue;
            }
            for (String type : subscription.subscriberMethod.eventTypes) {
                Event sticky = type != null ? stickyEvents.get(type) : null;
                if (sticky != null) {
                    // Routed by the registering thread's main-or-not state, as if that thread had
                    // posted the sticky event.
                    postToSubscription(subscription, sticky, isMainThread());
                }
            }
        }
    }

    public synchronized boolean isRegistered(Object subscriber) {
        return subscriber != null && subscriptionsBySubscriber.containsKey(subscriber);
    }

    public synchronized void unregister(Object subscriber) {
        if (subscriber == null) {
            return;
        }
        List<Subscription> subscriptions = subscriptionsBySubscriber.remove(subscriber);
        if (subscriptions == null) {
            return;
        }
        for (Subscription subscription : subscriptions) {
            // Clearing active stops posts already waiting in a poster queue from reaching this
            // subscriber; invokeSubscriber(PendingPost) checks the flag.
            subscription.active = false;
            for (String type : subscription.subscriberMethod.eventTypes) {
                List<Subscription> list = type != null ? subscriptionsByType.get(type) : null;
                if (list != null) {
                    list.remove(subscription);
                }
            }
        }
    }

    public void post(Event event) {
        postEvent(event, false);
    }

    /**
     * Posts the event as {@link #post(Event)} does; arg names who posts it.
     */
    public void post(Event event, Object arg) {
        postEvent(event, false);
    }

    /**
     * Keeps the event as the last one of its type, handed to sticky subscribers that register
     * later, and posts it.
     */
    public void postSticky(Event event) {
        if (event == null || event.type == null) {
            return;
        }
        // Replaces any earlier sticky event of the same type; it stays until removed, even after
        // release.
        stickyEvents.put(event.type, event);
        post(event);
    }

    public Event getStickyEvent(String type) {
        return type != null ? stickyEvents.get(type) : null;
    }

    public Event removeStickyEvent(String type) {
        return type != null ? stickyEvents.remove(type) : null;
    }

    public void removeAllStickyEvents() {
        stickyEvents.clear();
    }

    /**
     * Hands the event at once, on this thread, to every subscriber whatever its thread mode, and
     * returns what one of them gave to {@link #response(Event, Object)}: code 200 and that body,
     * else code 404.
     */
    public Response request(Event event) {
        return request(event, null);
    }

    public Response request(Event event, Object arg) {
        // A null event posts nothing and gets the same default Response as an unanswered request.
        if (event == null) {
            return new Response();
        }
        // Passing sync as true calls subscribers directly on this thread, so every answer is
        // stored before the lookup below.
        postEvent(event, true);
        // Removal keeps the map from holding the event after the request; if several subscribers
        // answered, the last put wins.
        Response response = responses.remove(event);
        return response != null ? response : new Response();
    }

    /** Answers a request for this event. */
    public void response(Event event, Object body) {
        if (event != null) {
            responses.put(event, new Response(Response.CODE_OK, body));
        }
    }

    /**
     * Marks the event consumed, stops its delivery to the subscribers not reached yet and drops
     * an answer left for it.
     */
    public void release(Event event) {
        if (event == null) {
            return;
        }
        event.consumed = true;
        event.canceled = true;
        // Dropping the stored answer means a request whose subscriber answers and then releases
        // gets the default Response.
        responses.remove(event);
    }

    /** Stops the delivery of the event to the subscribers not reached yet. */
    public void cancelEvent(Event event) {
        if (event != null) {
            // Only the delivery loop in progress sees this; postEvent resets the flag when the
            // event is posted again.
            event.canceled = true;
        }
    }

    private void postEvent(Event event, boolean sync) {
        if (event == null || event.type == null) {
            return;
        }
        // Reset so an event canceled in an earlier post can be delivered again.
        event.canceled = false;
        boolean statistic = keepStatisticSwitchOn && eventStatistic != null;
        long begin = System.currentTimeMillis();
        if (statistic) {
            eventStatistic.eventHandleBegin(event, begin);
        }
        if (loggable) {
            Log.d(TAG, channelId + " post " + event.type);
        }
        // Read without the lock; the copy-on-write list gives the loop below a snapshot, so
        // registrations made during delivery apply from the next post.
        List<Subscription> subscriptions = subscriptionsByType.get(event.type);
        if (subscriptions == null || subscriptions.isEmpty()) {
            if (logNoSubscriberMessages) {
                Log.d(TAG, channelId + " no subscriber for " + event.type);
            }
            // Excluding the two notification types keeps a missing subscriber for them from
            // posting notifications about notifications.
            if (sendNoSubscriberEvent && !NO_SUBSCRIBER_EVENT.equals(event.type)
                    && !SUBSCRIBER_EXCEPTION_EVENT.equals(event.type)) {
                Event noSubscriber = new Event(NO_SUBSCRIBER_EVENT, event.type);
                noSubscriber.data = event;
                post(noSubscriber);
            }
        } else {
            // Computed once per post: the posting thread decides the route for every subscriber.
            boolean mainThread = isMainThread();
            for (Subscription subscription : subscriptions) {
                // Checked before each subscriber, so cancel or release in one stops the rest; for
                // queued thread modes only cancellations that have already run are seen.
                if (event.canceled) {
                    break;
                }
                if (sync) {
                    invokeSubscriber(subscription, event);
                } else {
                    postToSubscription(subscription, event, mainThread);
                }
            }
        }
        // Measures dispatch only; queued deliveries may still be pending at this point.
        if (statistic) {
            long end = System.currentTimeMillis();
            eventStatistic.eventHandleEnd(event, end, end - begin);
        }
    }

    private void postToSubscription(Subscription subscription, Event event, boolean mainThread) {
        switch (subscription.subscriberMethod.threadMode) {
            case MAIN:
                // MAIN runs at once on the main thread and is otherwise queued to the main-thread
                // poster.
                if (mainThread) {
                    invokeSubscriber(subscription, event);
                } else {
                    mainThreadPoster.enqueue(subscription, event);
                }
                break;
            case BACKGROUND:
                // BACKGROUND queues a main-thread post to the single background task; a post from
                // any other thread runs directly.
                if (mainThread) {
                    backgroundPoster.enqueue(subscription, event);
                } else {
                    invokeSubscriber(subscription, event);
                }
                break;
            case ASYNC:
                // ASYNC always gets its own executor task, even when posted from a background
                // thread.
                asyncPoster.enqueue(subscription, event);
                break;
            case POSTING:
            default:
                invokeSubscriber(subscription, event);
                break;
        }
    }

    void invokeSubscriber(PendingPost pendingPost) {
        Event event = pendingPost.event;
        Subscription subscription = pendingPost.subscription;
        // The pending post is recycled before the call, so its fields are copied out first.
        PendingPost.release(pendingPost);
        // Skips subscriptions unregistered while the post waited in a queue.
        if (subscription.active) {
            invokeSubscriber(subscription, event);
        }
    }

    void invokeSubscriber(Subscription subscription, Event event) {
        SubscriberMethod subscriberMethod = subscription.subscriberMethod;
        Method method = subscriberMethod.method;
        // An event that is not an instance of the parameter type is skipped quietly, e.g. a plain
        // Event sent to a method taking an Event subclass.
        if (!subscriberMethod.method.getParameterTypes()[0].isInstance(event)) {
            return;
        }
        boolean statistic = keepStatisticSwitchOn && eventStatistic != null;
        long begin = System.currentTimeMillis();
        if (statistic) {
            eventStatistic.methodInvokeBegin(event, subscription.subscriber, method, subscriberMethod.threadMode, begin);
        }
        try {
            method.invoke(subscription.subscriber, event);
        } catch (InvocationTargetException e) {
            // getCause is what the subscriber itself threw; the reflection wrapper is dropped.
            handleSubscriberException(subscription, event, e.getCause());
        } catch (IllegalAccessException e) {
            // setAccessible was called when the method was found, so access should not fail here.
            throw new IllegalStateException("Unexpected exception", e);
        }
        if (statistic) {
            long end = System.currentTimeMillis();
            eventStatistic.methodInvokeEnd(event, subscription.subscriber, method, subscriberMethod.threadMode, end, end - begin);
        }
    }

    private void handleSubscriberException(Subscription subscription, Event event, Throwable cause) {
        SubscriberMethod subscriberMethod = subscription.subscriberMethod;
        if (keepStatisticSwitchOn && eventStatistic != null) {
            eventStatistic.methodInvokeFailed(event, subscriberMethod.method, subscriberMethod.threadMode, cause);
        }
        // Unchecked throwables are rethrown as they are and checked ones are wrapped, so the
        // failure surfaces on the delivering thread.
        if (throwSubscriberException) {
            if (cause instanceof RuntimeException) {
                throw (RuntimeException) cause;
            }
            if (cause instanceof Error) {
                throw (Error) cause;
            }
            throw new RuntimeException("Invoking subscriber failed", cause);
        }
        if (loggable) {
            Log.e(TAG, channelId + " could not dispatch " + event.type + " to "
                    + subscription.subscriber.getClass().getName() + "." + subscriberMethod.method.getName(), cause);
        }
        // Not sent for a failure while handling an exception event, so one failing handler cannot
        // loop.
        if (sendSubscriberExceptionEvent && !SUBSCRIBER_EXCEPTION_EVENT.equals(event.type)) {
            Event exceptionEvent = new Event(SUBSCRIBER_EXCEPTION_EVENT, event.type);
            exceptionEvent.data = cause;
            post(exceptionEvent);
        }
    }

    /**
     * A thread with no looper gets null here and counts as not the main thread.
     */
    private static boolean isMainThread() {
        return Looper.myLooper() == Looper.getMainLooper();
    }

    private static List<SubscriberMethod> findSubscriberMethods(Class<?> subscriberClass) {
        // Two threads may both miss the cache and scan the class; the later put replaces a list
        // built the same way.
        List<SubscriberMethod> methods = METHOD_CACHE.get(subscriberClass);
        if (methods != null) {
            return methods;
        }
        methods = new ArrayList<>();
        Set<String> seen = new HashSet<>();
        for (Class<?> clazz = subscriberClass; clazz != null; clazz = clazz.getSuperclass()) {
            String name = clazz.getName();
            // The scan stops at the first platform class, skipping its declared methods and all
            // above it.
            if (name.startsWith("java.") || name.startsWith("javax.") || name.startsWith("android.")
                    || name.startsWith("androidx.")) {
                break;
            }
            for (Method method : clazz.getDeclaredMethods()) {
                Subscribe subscribe = method.getAnnotation(Subscribe.class);
                // Only instance methods that are not bridges and take a single Event-typed
                // parameter qualify.
                if (subscribe == null || Modifier.isStatic(method.getModifiers()) || method.isBridge()) {
                    continue;
                }
                Class<?>[] params = method.getParameterTypes();
                if (params.length != 1 || !Event.class.isAssignableFrom(params[0])) {
                    continue;
                }
                // A method overridden lower in the hierarchy is called once, as the override.
                if (!seen.add(method.getName() + "(" + params[0].getName() + ")")) {
                    continue;
                }
                // Lets private subscriber methods be invoked.
                method.setAccessible(true);
                methods.add(new SubscriberMethod(method, subscribe));
            }
        }
        // Empty lists are cached too, so a class with no subscriber methods is not scanned again.
        METHOD_CACHE.put(subscriberClass, methods);
        return methods;
    }
}
