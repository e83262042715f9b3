/*
 * Per-content result holder, used as the map value in batch reservation success callbacks.
 */
package com.youku.middlewareservice.provider.youku.reservation;

public class ReservationResult {
    public boolean success;
    public String contentId;
    public String code;
}
