/*
 * Base for Runnable tasks that expose a name given at construction, plus a task type, two delays,
 * a delay type and a priority through getters; subclasses supply run().
 */
package com.youku.middlewareservice.provider.task;

public abstract class AbstractTask implements Runnable{
    /*
    任务名称
    */
    private final String name;
    private TaskType taskType;
    private long delayTime;
    private long initialDelayTime;
    private DelayType delayType;
    private Priority priority;

    public AbstractTask(String name){
        this.name = name;

    }
    /**
     * The name is final, so it cannot change once the task is built.
     */
    public String getName() {
        return name;
    }

    public TaskType getTaskType() {
        return taskType;
    }
    public long getDelayTime(){
        return delayTime;
    }
    public long getInitialDelayTime(){
        return initialDelayTime;
    }

    public DelayType getDelayType(){
        return delayType;
    }
    public Priority getPriority() {
        return priority;
    }

}
