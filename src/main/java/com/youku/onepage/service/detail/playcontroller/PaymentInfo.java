package com.youku.onepage.service.detail.playcontroller;

import java.io.Serializable;

/**
 * What a successful payment hands to the detail page's payment success handlers.
 */
public class PaymentInfo implements Serializable {
}
