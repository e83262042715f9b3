/*
 * Empty class, whose simple name OkHttpRequestImpl uses for its TAG constant.
 */
package com.dalroria.android.netBeanLoader;

public class HttpRequestImpl {
}
