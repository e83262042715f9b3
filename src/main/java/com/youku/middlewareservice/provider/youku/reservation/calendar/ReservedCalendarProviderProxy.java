/*
 * Declares a class with no fields or methods.
 */
package com.youku.middlewareservice.provider.youku.reservation.calendar;

public class ReservedCalendarProviderProxy {}
