/*
 * Buffers incoming chat messages in a queue ordered by message id. A repeating scheduled task
 * drains it, handing one message per tick to the registered listener. Enqueuing, polling control,
 * the current session, and the queue access during dispatch all synchronize on this manager, while
 * the listener callback runs outside the lock. resetSession stops the task and clears the queue,
 * the stored session and the shared voice player.
 */
package com.youku.aipartner.loader;

import com.alibaba.android.onescheduler.DelayType;
import com.alibaba.android.onescheduler.OneCommonTask;
import com.alibaba.android.onescheduler.OneScheduler;
import com.alibaba.android.onescheduler.Priority;
import com.alibaba.android.onescheduler.TaskType;
import com.alibaba.fastjson.JSONObject;
import com.youku.arch.util.LogUtils2;
import com.youku.aipartner.utils.VoicePlayer;
import com.youku.middlewareservice.provider.info.AppInfoProvider2;

import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedList;

public class ChildAiPartnerSessionQueueManager {


    private ChatMessageQueueListener messageListener;
    private SortedMessageQueue<JSONObject> messageQueue = new SortedMessageQueue<>();
    private JSONObject currentSession;
    private OneCommonTask pollingTask;

    public ChildAiPartnerSessionQueueManager() {
        super();
        // Sorts by message id, lowest first: messages with ids 7 and 3, enqueued in that order,
        // come out as 3 then 7. A pair where either message lacks the id compares as equal.
        messageQueue.setComparator(new Comparator<JSONObject>() {
            @Override
            public int compare(JSONObject o1, JSONObject o2) {
                return compareMessageSeq(o1, o2);
            }

            public int compareMessageSeq(JSONObject msg1, JSONObject msg2) {
                if (msg1.containsKey(AiPartnerConstants.ParamKeys.KEY_MESSAGE_ID)
                        && msg2.containsKey(AiPartnerConstants.ParamKeys.KEY_MESSAGE_ID)) {
                    final int seq1 = msg1.getIntValue(AiPartnerConstants.ParamKeys.KEY_MESSAGE_ID);
                    final int seq2 = msg2.getIntValue(AiPartnerConstants.ParamKeys.KEY_MESSAGE_ID);
                    return seq1 - seq2;
                } else {
                    return 0;
                }
            }
        });
        // Cancels every task already scheduled under the group name that the polling task uses,
        // before this manager schedules its own.
        OneScheduler.getInstance().cancelGroup("ChildeAichatTaskGroup");
    }

    /**
     * The queue re-sorts on every add, so polls follow message-id order instead of arrival order.
     * Null messages are dropped.
     */
    public synchronized void enqueueMessage(JSONObject msg) {
        this.messageQueue.add(msg);
    }

    public synchronized void startPollingMessage() {
        if (AppInfoProvider2.isDebuggable()) {
            LogUtils2.logErrorTagged("ChildAiPartnerSessionQueueManager", "startPollingMessage");
        }

        // Cancelling the old task first keeps only one polling task dispatching at a time.
        if (pollingTask != null) {
            pollingTask.cancel(true);
        }

        // Fixed-rate task with 30 as both the initial delay and the period, in the scheduler's
        // units. Each tick delivers at most one message, so a backlog drains one message per
        // period.
        pollingTask = OneScheduler.getInstance().newTaskBuilder().setName("ChildAimessageQueue").setGroupName("ChildeAichatTaskGroup")
                .setIsLongTask(false)
                .setTaskType(TaskType.SCHEDULER)
                .setPriority(Priority.NORMAL)
                .setRunnable(new Runnable() {
                    @Override
                    public void run() {
                        dispatchNextMessage();
                    }
                })
                .setDelayTime(30)
                .setInitialDelayTime(30)
                .setIsFixDelayed(DelayType.FIXED_RATE)
                .buildCommonTask();

        pollingTask.run();
    }

    private void dispatchNextMessage() {
        final JSONObject msg;
        // Only the queue access holds the lock; the listener runs outside it.
        synchronized (this) {
            // Ticks keep firing while the queue is empty. Nothing is polled until enqueueMessage
            // adds a message.
            if (messageQueue.isEmpty()) {
                return;
            }
            msg = messageQueue.poll();
        }
        // A message polled while no listener is set is discarded, not put back.
        if (messageListener != null) {
            messageListener.onMessage(msg);
        }
    }

    /**
     * reset the session: stop polling and clear the queued messages, the session and the voice player
     */
    public synchronized void resetSession() {
        // Polling stops first. This method holds the same lock that dispatchNextMessage takes to
        // poll, so no message can be taken while the queue is being cleared.
        stopPollingMessage();
        messageQueue.clear();
        setCurrentSession(null);
        VoicePlayer.getInstance().clear();
    }

    public synchronized void stopPollingMessage() {
        if (AppInfoProvider2.isDebuggable()) {
            LogUtils2.logErrorTagged("ChildAiPartnerSessionQueueManager", "stopPollingMessage");
        }

        // The task reference and the queued messages are both kept after cancelling, so a later
        // startPollingMessage resumes delivery from the same queue.
        if (pollingTask != null) {
            pollingTask.cancel(true);
        }
    }

    public synchronized void setCurrentSession(JSONObject session) {
        currentSession = session;
    }

    public synchronized JSONObject getCurrentSession() {
        return currentSession;
    }

    /**
     * Not synchronized. The polling task reads this listener on each tick.
     */
    public void setMessageListener(ChatMessageQueueListener listener) {
        messageListener = listener;
    }

    public interface ChatMessageQueueListener {
        void onMessage(JSONObject message);
    }

    /**
     * List wrapper that keeps items ordered by re-sorting the whole list after each append. With
     * no comparator set, it behaves as a plain first-in, first-out queue.
     */
    public class SortedMessageQueue<T> {

        private LinkedList<T> items = new LinkedList<>();

        private Comparator<? super T> comparator;

        public void add(T item) {
            if (item == null) {
                return;
            }
            items.addLast(item);
            if (comparator != null) {
                Collections.sort(items, comparator);
            }
        }

        /**
         * Returns null when empty. Otherwise it removes the head, which is the first item in
         * comparator order.
         */
        public T poll() {
            if (items.isEmpty()) {
                return null;
            } else {
                return items.removeFirst();
            }
        }

        public void clear() {
            if (items.isEmpty()) {
                return;
            } else {
                items.clear();
            }
        }

        public boolean isEmpty() {
            return items.isEmpty();
        }

        public void setComparator(Comparator<T> comparator) {
            this.comparator = comparator;
        }


    }
}
