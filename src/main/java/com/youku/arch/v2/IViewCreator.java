package com.youku.arch.v2;

import android.os.Bundle;
import android.view.View;
import com.youku.arch.io.IResponse;

/**
 * Implemented by com.youku.arch.benchmark.BenchMarkFragment.
 */
public interface IViewCreator {
    void onCreate(Bundle savedInstanceState);

    void onResume();

    void initPageLoader();

    void onResponse(IResponse response);

    void onViewCreated(View view, Bundle savedInstanceState);

    void doRequest();
}
