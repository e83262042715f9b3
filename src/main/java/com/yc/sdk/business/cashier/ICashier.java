/*
 * Entry points that open a payment cashier, either for one product id or for an array of
 * ProductDTO items tied to a show.
 */
package com.yc.sdk.business.cashier;

import android.content.Context;

public interface ICashier {

    void pullCashier(Context context, String productId, int payType);

    boolean isWeexCashier();

    void pullCashier(Context context, ProductDTO[] productDTO, String showId, int payType,String source);

    void pullCashier(Context context, ProductDTO[] productDTO, String showId);

}
