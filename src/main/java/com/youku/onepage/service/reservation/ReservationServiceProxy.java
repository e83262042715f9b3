/*
 * Its class body is empty: it declares no fields, methods or constructors.
 */
package com.youku.onepage.service.reservation;

public class ReservationServiceProxy {
}
