/*
 * Implements every LogReportService method as an empty body, so logging calls do nothing when no
 * real service is available. getServiceName returns null. LogReportServiceLocator hands out a
 * shared instance of this class whenever the page lookup gives nothing usable.
 */
package com.youku.onepage.service.detail.log;

import com.youku.onepage.core.IPage;
import com.youku.onepage.core.IPlugin;
import com.youku.phone.clue.RootSpan;

import java.util.Map;

public class LogReportNoOpService implements LogReportService {

    @Override
    public void reportTLog(String key, String tag, String content) {

    }

    @Override
    public void reportDebugLog(String key, String tag, String content) {

    }

    @Override
    public void reportWarnLog(String key, String tag, String content) {

    }

    @Override
    public void reportErrorLog(String key, String tag, String content) {

    }

    @Override
    public void reportInfoLog(String key, String tag, String content) {

    }

    @Override
    public void quickLog(String key, String tag, String content, LOG_LEVEL log_level, String errorCode) {

    }

    @Override
    public void quickLog(String key, String tag, Map<String, Object> content, LOG_LEVEL log_level, String errorCode) {

    }

    @Override
    public void setClueTrace(RootSpan rootSpan) {

    }

    @Override
    public String getServiceName() {
        // Unlike LogReportServiceImpl, which returns the LogReportService class name, this returns
        // null.
        return null;
    }

    @Override
    public void onServiceAttached(IPage page, IPlugin plugin) {

    }

    @Override
    public void onServiceWillDetach() {

    }
}
