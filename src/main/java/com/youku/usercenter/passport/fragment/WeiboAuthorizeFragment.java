/*
 * Shows a consent dialog for authorizing through the "sina" platform, with a tappable protocol
 * link in its text. Agreeing calls PassportManager.authorize with the tuid from the arguments, and
 * disagreeing reports a failure with code -101. In both cases the result goes to PassportManager's
 * shared mAuthorizeCallback, if it is set, and then the host activity finishes. onDestroy clears
 * that shared callback, so any result that arrives later is not forwarded.
 */
package com.youku.usercenter.passport.fragment;

import android.app.Activity;
import android.content.res.Resources;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.youku.usercenter.passport.PassportManager;
import com.youku.usercenter.passport.callback.ICallback;
import com.youku.usercenter.passport.login.R;
import com.youku.usercenter.passport.result.SNSBindInfo;
import com.youku.usercenter.passport.statistics.Statistics;
import com.youku.usercenter.passport.view.UrlSpan;

public class WeiboAuthorizeFragment extends BaseFragment implements View.OnClickListener {

    /**
     * Kept from onAttach so initProtocol can read resources from it.
     */
    protected Activity mAttachedActivity;

    protected String mFrom;
    /**
     * Passed to authorize along with the platform name.
     */
    protected String tuid;
    protected Button mWeiboAuthorizeBtn;
    protected TextView mWeiboDisagreeBtn;
    protected TextView mProtocolView;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        mAttachedActivity = activity;
        // 判断传进来的参数
        Bundle args = getArguments();
        if (args != null) {
            mFrom = args.getString("from");
            tuid = args.getString("tuid");
        }
    }
    @Override
    public void onResume() {
        super.onResume();
        Statistics.PageSpm(getActivity(), "page_planetdata", "a2h21.12832349", null);
    }

    @Override
    public @Nullable
    View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        return getRootView(inflater, container, R.layout.passport_weibo_authorize_dialog);
    }

    @Override
    protected void initView() {
        super.initView();
        View rootView = mRootView;
        mWeiboAuthorizeBtn = (Button) rootView.findViewById(R.id.passport_weibo_authorize_btn);
        mProtocolView = (TextView) rootView.findViewById(R.id.passport_protocol_content_part);
        mWeiboDisagreeBtn = (TextView) rootView.findViewById(R.id.passport_disagree_weibo_authorize_btn);
        mWeiboAuthorizeBtn.setOnClickListener(this);
        mWeiboDisagreeBtn.setOnClickListener(this);

        initProtocol();

    }

    /**
     * The highlight string must occur inside the protocol text; if it does not, indexOf returns -1
     * and setSpan throws for the negative start.
     */
    private void initProtocol() {
        Resources resources = mAttachedActivity.getResources();
        int color = resources.getColor(R.color.passport_protocol_hightlight_color);
        String highContent = resources.getString(R.string.passport_auth_protocol);
        String content = resources.getString(R.string.passport_auth_planet_weibo_protocol);
        UrlSpan urlSpan = new UrlSpan(mAttachedActivity, resources.getString(R.string.passport_auth_planet_weibo_protocol_url), highContent, color, null);

        SpannableString protocol = new SpannableString(content);
        int start = content.indexOf(highContent);
        int end = start + highContent.length();
        protocol.setSpan(urlSpan, start, end, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        mProtocolView.setText(protocol);
        // A transparent highlight colour prevents a coloured flash when the link is tapped, and
        // LinkMovementMethod is what lets the span receive clicks.
        mProtocolView.setHighlightColor(0);
        mProtocolView.setMovementMethod(LinkMovementMethod.getInstance());
    }

    @Override
    public void onClick(View v) {
        if (mWeiboDisagreeBtn == v) {
            // The shared callback may be null, so the failure is only reported when a listener is
            // registered.
            if (PassportManager.getInstance().mAuthorizeCallback != null) {
                SNSBindInfo info = new SNSBindInfo();
                info.setResultCode(-101);
                PassportManager.getInstance().mAuthorizeCallback.onFailure(info);
            }
            Statistics.UIClick("page_planetdata", "disagree", "a2h21.12832349.disagree.1");
            goFinish();
        } else if (mWeiboAuthorizeBtn == v) {
            authorize();
            Statistics.UIClick("page_planetdata", "agree", "a2h21.12832349.agree.1");
        }
    }

    private void authorize() {
        // Both outcomes forward the result to the shared callback and then finish the activity, so
        // the dialog never stays open after a result arrives.
        PassportManager.getInstance().authorize(new ICallback<SNSBindInfo>() {
            @Override
            public void onSuccess(SNSBindInfo result) {
                if (PassportManager.getInstance().mAuthorizeCallback != null) {
                    PassportManager.getInstance().mAuthorizeCallback.onSuccess(result);
                }
                goFinish();
            }

            @Override
            public void onFailure(SNSBindInfo reason) {
                if (PassportManager.getInstance().mAuthorizeCallback != null) {
                    PassportManager.getInstance().mAuthorizeCallback.onFailure(reason);
                }
                goFinish();
            }
        }, "sina", tuid);
    }

    protected void goFinish() {
        // An asynchronous result can arrive after the fragment is detached, when getActivity
        // returns null.
        if (getActivity() != null) {
            getActivity().finish();
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clears the listener held by the singleton so that results arriving after this screen is
        // gone are dropped by the null checks above.
        PassportManager.getInstance().mAuthorizeCallback = null;
    }

}
