/*
 * Debug-panel kit that, once AbstractDebugKit lets it start, starts DebugWindowService with the
 * extra floatPage set to mock. LearnConfigKit, MtopCaptureKit and SystemInfoKit start the same
 * service with the same extra key. They differ from this kit only in that value, their name string
 * and their icon.
 */
package com.youku.phone.debug.kit;

import android.content.Context;
import android.content.Intent;

import com.youku.phone.pandora.ex.R;
import com.youku.phone.pandora.ex.debugwindow.DebugWindowService;

public class GitlabMockKit extends AbstractDebugKit {
    private static final String TAG = "c";

    @Override
    public int getName() {
        return R.string.youku_gitlab_mtop_mock;
    }

    @Override
    public int getIcon() {
        return R.drawable.kit_git_mock_icon;
    }

    @Override
    public void startKit(Context context) {
        startMockService(context);
    }

    private void startMockService(Context context) {
        context.startService(new Intent(context, DebugWindowService.class).putExtra("floatPage", "mock"));
    }

    @Override
    public int getCategory() {
        return 7;
    }

    @Override
    public void onAppInit(Context context) {
    }
}
