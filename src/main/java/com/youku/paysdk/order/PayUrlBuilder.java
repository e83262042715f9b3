/*
 * Builds pay-service URLs by plain string concatenation. No value is URL-encoded, so every
 * argument is inserted exactly as given.
 */
package com.youku.paysdk.order;

import com.youku.network.UrlContainer;
import com.youku.paysdk.util.PayUtils;

public class PayUrlBuilder extends UrlContainer {

    /**
     * Assumes url already has a query string, because the parameter is added with "&" and not "?".
     */
    public static String appendPayChannel(String url, String payChannel) {
        url = url + "&pay_channel=" + payChannel;
        return url;
    }

    public static String buildOrderQueryUrl(String orderId) {
        StringBuilder sb = new StringBuilder();
        sb.append("http://cvip.vendor.example/order/query_vod_trade");
        sb.append("?order_id=");
        sb.append(orderId);

        return sb.toString();
    }

    /**
     * An orderType that PayUtils.isNumeric rejects is left out. For example, ("abc", "7", 3, "x")
     * appends &vip_id=7&periods=3&pay_channel=x&sdk_version=v2 after BASE_URL and the statistics
     * parameters.
     */
    public static String buildDoPayUrl(String orderType, String vipId, int tPeriods, String payChannel) {
        StringBuilder sb = new StringBuilder();
        sb.append(BASE_URL);
        sb.append(getStatisticsParameter("GET", "/common/v3/vip/do_pay"));
        if (PayUtils.isNumeric(orderType)) {
            sb.append("&order_type=");
            sb.append(orderType);
        }

        sb.append("&vip_id=").append(vipId).append("&periods=").append(tPeriods).append("&pay_channel=").append(
                payChannel).append("&sdk_version=v2");
        return sb.toString();
    }


}
