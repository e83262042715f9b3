package com.youku.kubus;

import java.util.concurrent.ExecutorService;

/**
 * Sets up an {@link EventBus}.
 */
public class EventBusBuilder {
    String name;
    boolean loggable = true;
    boolean logNoSubscriberMessages = true;
    boolean sendNoSubscriberEvent = true;
    boolean sendSubscriberExceptionEvent = true;
    boolean throwSubscriberException;
    boolean keepStatisticSwitchOn;
    IEventStatistic eventStatistic;
    ExecutorService executorService;

    public EventBusBuilder() {
    }

    /** Names the bus; the name starts its channel id. */
    public EventBusBuilder name(String name) {
        this.name = name;
        return this;
    }

    /** Logs each post and each subscriber exception. */
    public EventBusBuilder loggable(boolean loggable) {
        this.loggable = loggable;
        return this;
    }

    public EventBusBuilder logNoSubscriberMessages(boolean logNoSubscriberMessages) {
        this.logNoSubscriberMessages = logNoSubscriberMessages;
        return this;
    }

    /** Posts a {@link EventBus#NO_SUBSCRIBER_EVENT} when an event reaches no subscriber. */
    public EventBusBuilder sendNoSubscriberEvent(boolean sendNoSubscriberEvent) {
        this.sendNoSubscriberEvent = sendNoSubscriberEvent;
        return this;
    }

    /** Posts a {@link EventBus#SUBSCRIBER_EXCEPTION_EVENT} when a subscriber throws. */
    public EventBusBuilder sendSubscriberExceptionEvent(boolean sendSubscriberExceptionEvent) {
        this.sendSubscriberExceptionEvent = sendSubscriberExceptionEvent;
        return this;
    }

    /** Rethrows a subscriber's exception to the poster. */
    public EventBusBuilder throwSubscriberException(boolean throwSubscriberException) {
        this.throwSubscriberException = throwSubscriberException;
        return this;
    }

    /** Whether the statistic set with {@link #setEventStatistic} is told of each call. */
    public EventBusBuilder keepStatisticSwitchOn(boolean on) {
        this.keepStatisticSwitchOn = on;
        return this;
    }

    public EventBusBuilder setEventStatistic(IEventStatistic eventStatistic) {
        this.eventStatistic = eventStatistic;
        return this;
    }

    /** The executor of BACKGROUND and ASYNC subscribers; a cached pool by default. */
    public EventBusBuilder executorService(ExecutorService executorService) {
        this.executorService = executorService;
        return this;
    }

    public EventBus build() {
        return new EventBus(this);
    }
}
