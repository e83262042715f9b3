/*
 * Declares the home screen presenter's contract on top of the default lifecycle: navigation to
 * screens, child lock, tab clicks, tracking events and component exposure.
 */
package com.yc.buss.kidshome.interfaces;

import com.yc.foundation.framework.IDefaultLifecycle;

import java.util.HashMap;

public interface IHomePresenter extends IDefaultLifecycle {

    void goUserCenter();

    void goSearch();

    void goVoiceSearch();

    void showChildLock();

    void goActivityCenter();

    void onClickTab(String tabName);

    void utClickEvent(String tabName, String desc);

    void exposureHomeComponent();

    void sendtEvent(HashMap<String,String> mapGlobal);
}
