/*
 * Receives the ApiResponse that a bridge call sends back.
 */
package com.dalroria.flutter.ykchildapi.uniapi;

public interface ApiCallback {
  void sendBridgeResponse(ApiResponse response);
}
