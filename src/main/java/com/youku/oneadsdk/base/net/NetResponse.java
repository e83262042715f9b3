/*
 * Response type passed to network and expose callbacks; it declares no members.
 */
package com.youku.oneadsdk.base.net;

public class NetResponse {
}
