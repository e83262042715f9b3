/*
 * Shows one watch-question screen. onCreate reads a relate id, and possibly a WatchQuestionDTO,
 * from the launch intent. It closes with an error tip when both are missing, and otherwise passes
 * both to a ChildAnswerFragment added to the container view. The tracking getters return a fixed
 * page name and SPM and no page arguments. Each method first asks AndroidInstantRuntime whether
 * $ipChange should take the call; if so, it returns the dispatched result and skips its own body.
 */
package com.yc.module.player.question;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentManager;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.yc.module.player.R;
import com.yc.module.player.constant.PlayDetailTracker;
import com.yc.module.player.dto.WatchQuestionDTO;
import com.yc.sdk.base.activity.ChildBaseActivity;
import com.yc.sdk.util.ChildUtils;

import java.util.HashMap;

public class ChildWatchQuestionActivity extends ChildBaseActivity {
    private static transient /* synthetic */ IpChange $ipChange;
    public static final String BUNDLE_PARAM_RELATE_ID = "relateId";
    public static final String BUNDLE_PARAM_QUESTION = "question";
    /**
     * The null defaults matter: onCreate treats a value still null after handleIntent as not
     * supplied.
     */
    private String mRelateId = null;
    private WatchQuestionDTO mQuestionDTO = null;

    private ChildAnswerFragment mAnswerFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        if (AndroidInstantRuntime.support($ipChange,"19959")) {
            $ipChange.ipc$dispatch("19959", new Object[]{this, savedInstanceState});
            return;
        }
        super.onCreate(savedInstanceState);
        pageFrame.setFrameEnabled(false);
        setContentView(R.layout.child_activity_question);
        // Must run before the check below, since it is what fills mRelateId and mQuestionDTO.
        handleIntent();
        // Either value alone is enough to go on; an empty relate id counts as missing.
        if (TextUtils.isEmpty(mRelateId) && mQuestionDTO == null) {
            ChildUtils.showTips(getResources().getString(R.string.child_detail_intent_error));
            finish();
            return;
        }
        FragmentManager supportFragmentManager = getSupportFragmentManager();
        mAnswerFragment = new ChildAnswerFragment();
        // Both setters run before the transaction is committed, so the fragment holds its data
        // when attached; either value may be null.
        mAnswerFragment.setQuestionDTO(mQuestionDTO);
        mAnswerFragment.setRelateId(mRelateId);
        supportFragmentManager.beginTransaction().add(R.id.container, mAnswerFragment).commit();
    }

    private void handleIntent() {
        if (AndroidInstantRuntime.support($ipChange,"19951")) {
            $ipChange.ipc$dispatch("19951", new Object[]{this});
            return;
        }
        Intent intent = getIntent();
        //scheme启动
        Uri data = intent.getData();
        if (data != null) {
            try {
                // A URI launch supplies only the relate id, so mQuestionDTO stays null here. If
                // reading the query throws, mRelateId stays null and onCreate takes its error
                // path.
                mRelateId = data.getQueryParameter(BUNDLE_PARAM_RELATE_ID);
            } catch (Exception e) {/* ignored */}
        } else {
            mRelateId = intent.getStringExtra(BUNDLE_PARAM_RELATE_ID);
            mQuestionDTO = intent.getParcelableExtra(BUNDLE_PARAM_QUESTION);
        }
    }

    @Override
    protected void onResume() {
        if (AndroidInstantRuntime.support($ipChange,"19966")) {
            $ipChange.ipc$dispatch("19966", new Object[]{this});
            return;
        }
        super.onResume();
    }

    @Override
    @NonNull
    public String getUTPageSPM() {
        if (AndroidInstantRuntime.support($ipChange,"19938")) {
            return (String) $ipChange.ipc$dispatch("19938", new Object[]{this});
        }
        return PlayDetailTracker.pageQuestion;
    }

    @Override
    public HashMap<String, String> getUTPageArgs() {
        if (AndroidInstantRuntime.support($ipChange,"19930")) {
            return (HashMap) $ipChange.ipc$dispatch("19930", new Object[]{this});
        }
        return null;
    }

    @Override
    @NonNull
    public String getUTPageName() {
        if (AndroidInstantRuntime.support($ipChange,"19935")) {
            return (String) $ipChange.ipc$dispatch("19935", new Object[]{this});
        }
        return "Page_Xkid_Question";
    }

    @Override
    public void onBackPressed() {
        // super.onBackPressed() is not called, so the back key does not close this screen.
        if (AndroidInstantRuntime.support($ipChange,"19956")) {
            $ipChange.ipc$dispatch("19956", new Object[]{this});
            return;
        }
    }
}
