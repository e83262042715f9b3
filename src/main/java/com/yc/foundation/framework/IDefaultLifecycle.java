/*
 * Declares the callbacks a page object gets at each Activity-style lifecycle stage. It also
 * declares accessors for its page name, spm and a string property map, and a paired onViewCreate
 * and onViewDestroy for building and releasing its views.
 */
package com.yc.foundation.framework;

import android.content.Intent;
import android.os.Bundle;

import java.util.HashMap;

public interface IDefaultLifecycle {

    void onCreate(Bundle savedInstance);

    void onResume();

    void onPause();

    void onStop();

    void onDestory();

    void onNewIntent(Intent intent);

    void onActivityResult(int requestCode, int resultCode, Intent data);

    HashMap<String, String> getUtProperties();

    String getSpm();

    String getPageName();

    /**
     * 视图创建回调，用于加载布局及初始化View
     */
    void onViewCreate();

    /**
     * 与onViewCreate配对，用于释放View相关资源
     */
    void onViewDestroy();
}
