// Stand-in for the Alibaba login SDK's one-tap sign-in page base (outside code, not served by any registry): a
// plain fragment that inflates the page's layout, finds its protocol line and hands the view to initViews; the
// sign-in itself goes through the presenter stand-ins, which never log anyone in.
package com.ali.user.mobile.login.ui;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.ali.user.mobile.model.LoginParam;

public abstract class OneKeyLoginFragment extends Fragment {

    protected View mFragmentView;
    protected TextView mProtocolView;
    /** Where the page was opened from, when the caller says so. */
    protected String mSource;
    protected LoginParam loginParam;

    protected abstract int getLayoutContent();

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        if (args != null) {
            mSource = args.getString("source");
        }
        if (loginParam == null) {
            loginParam = new LoginParam();
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        mFragmentView = inflater.inflate(getLayoutContent(), container, false);
        initViews(mFragmentView);
        return mFragmentView;
    }

    public void initViews(View rootView) {
        int id = rootView.getResources().getIdentifier("aliuser_protocol_tv", "id", rootView.getContext().getPackageName());
        if (id != 0) {
            mProtocolView = (TextView) rootView.findViewById(id);
        }
    }

    public String getPageName() {
        return "Page_Login";
    }

    protected boolean isActivityAvaiable() {
        Activity activity = getActivity();
        return activity != null && !activity.isFinishing();
    }

    /** The page's own back handling; false lets the host go back. */
    public boolean onBackPressed() {
        return false;
    }
}
