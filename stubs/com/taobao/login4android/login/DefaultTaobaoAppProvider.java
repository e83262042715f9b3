// Stand-in for the Taobao login SDK's default app settings provider (outside code, not served by any registry).
package com.taobao.login4android.login;

import com.ali.user.mobile.app.dataprovider.DataProvider;

public class DefaultTaobaoAppProvider extends DataProvider {
}
