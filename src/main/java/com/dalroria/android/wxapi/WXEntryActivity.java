/*
 * Reuses WxShareActivity unchanged under this entry-activity class name.
 */
package com.dalroria.android.wxapi;

import com.youku.share.WxShareActivity;

public class WXEntryActivity extends WxShareActivity {

}
