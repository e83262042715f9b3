/*
 * Declares an empty interface, so implementing it requires no methods.
 */
package com.youku.middlewareservice_impl.provider.youku;

public interface YoukuVideoDownloadManagerProvider {
}
