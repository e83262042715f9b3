/*
 * Runnable that calls the owning NetworkOnlyResource's saveCallResult with one response, so the
 * save can run on a disk or serial executor apart from the observer.
 */
package com.youku.vip.lib.http.basic;

import com.youku.vip.lib.http.HttpResponse;

class SaveCallResultTask implements Runnable {
    final ApiResponseObserver outer;

    final HttpResponse response;

    SaveCallResultTask(ApiResponseObserver o, HttpResponse response) {
        outer = o;
        this.response = response;
    }

    @Override
    public void run() {
        outer.owner.saveCallResult(response);
    }
}
