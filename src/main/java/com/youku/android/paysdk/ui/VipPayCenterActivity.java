/*
 * Marks an otherwise empty WXBasePageActivity subclass as a pay page.
 */
package com.youku.android.paysdk.ui;

import com.youku.android.paysdk.annotation.YoukuPayPage;
import com.youku.weex.WXBasePageActivity;

@YoukuPayPage
public class VipPayCenterActivity extends WXBasePageActivity {

}
