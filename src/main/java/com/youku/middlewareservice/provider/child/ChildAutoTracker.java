/*
 * Memberless class that serves only as the parameter type of ICardView.Callback.onBindAutoTracker.
 */
package com.youku.middlewareservice.provider.child;

public class ChildAutoTracker {
}
