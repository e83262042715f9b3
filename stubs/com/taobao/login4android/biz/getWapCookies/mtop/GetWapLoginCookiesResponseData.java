// Stand-in for the Taobao login SDK's web-cookie answer (outside code, not served by any registry).
package com.taobao.login4android.biz.getWapCookies.mtop;

import com.ali.user.open.core.model.RpcResponse;

public class GetWapLoginCookiesResponseData extends RpcResponse<String[]> {
}
