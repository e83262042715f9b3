package com.youku.phone.lifecycle;

/**
 * Handed to each activity lifecycle listener together with the activity; the listeners of one
 * manager share one instance.
 */
public class LifeCycleResponse {
}
