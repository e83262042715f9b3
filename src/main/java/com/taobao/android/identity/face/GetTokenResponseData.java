/*
 * Response type whose payload is carried in its TokenResult field.
 */
package com.taobao.android.identity.face;

import com.ali.user.mobile.rpc.RpcResponse;

public class GetTokenResponseData extends RpcResponse<Void> {

    public TokenResult result;

}
