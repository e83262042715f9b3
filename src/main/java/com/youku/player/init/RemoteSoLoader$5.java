package com.youku.player.init;

import com.youku.arch.solid.Status;
import com.youku.arch.solid.lifecycle.LifecycleInfo;
import com.youku.arch.solid.lifecycle.OnSoGroupStatusChangeListener;
import com.youku.arch.solid.lifecycle.SolidResponse;

public final class RemoteSoLoader$5 implements OnSoGroupStatusChangeListener {
    RemoteSoLoader$5() {}

    @Override
    public void onResponse(SolidResponse solidResponse) {
        if (solidResponse.status == Status.DOWNLOADED) {
            // Set before the loads. loadSoFile clears it when any library fails, and later
            // successes never set it back.
            RemoteSoLoader.superResLoading = true;
            // One LifecycleInfo is reused, with its name changed before each call, so each lookup
            // sees only the current name.
            LifecycleInfo lifecycleInfo = new LifecycleInfo();
            // Libraries load in this listed order, each System.load in turn; keep the order when
            // adding entries.
            lifecycleInfo.name = "libhawrap.so";
            RemoteSoLoader.loadSoFile(lifecycleInfo);
            lifecycleInfo.name = "libcorebase.so";
            RemoteSoLoader.loadSoFile(lifecycleInfo);
            lifecycleInfo.name = "libsuperres.so";
            RemoteSoLoader.loadSoFile(lifecycleInfo);
            lifecycleInfo.name = "libcvfoundry.so";
            RemoteSoLoader.loadSoFile(lifecycleInfo);
            lifecycleInfo.name = "libavpbase.so";
            RemoteSoLoader.loadSoFile(lifecycleInfo);
            lifecycleInfo.name = "libCVFilter.so";
            RemoteSoLoader.loadSoFile(lifecycleInfo);
            lifecycleInfo.name = "libDataSink.so";
            RemoteSoLoader.loadSoFile(lifecycleInfo);
            lifecycleInfo.name = "libDataSource.so";
            RemoteSoLoader.loadSoFile(lifecycleInfo);
            lifecycleInfo.name = "libmediafilter.so";
            RemoteSoLoader.loadSoFile(lifecycleInfo);
            lifecycleInfo.name = "libhiai_ir.so";
            RemoteSoLoader.loadSoFile(lifecycleInfo);
            lifecycleInfo.name = "libhiai.so";
            RemoteSoLoader.loadSoFile(lifecycleInfo);
            lifecycleInfo.name = "libhiai_ir_build.so";
            RemoteSoLoader.loadSoFile(lifecycleInfo);
            lifecycleInfo.name = "libSRPAIExt.so";
            RemoteSoLoader.loadSoFile(lifecycleInfo);
            lifecycleInfo.name = "libSRPAI.so";
            RemoteSoLoader.loadSoFile(lifecycleInfo);
            lifecycleInfo.name = "libSRPAIMate.so";
            RemoteSoLoader.loadSoFile(lifecycleInfo);
            // Set even when some loads failed or were skipped, because loadSoFile swallows every
            // error; superResLoading tells the two cases apart.
            RemoteSoLoader.superResLoaded = true;
        }
    }

}
