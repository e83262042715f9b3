/*
 * Nickname step. An edit field is filled with a generated name that depends on the stored gender,
 * a refresh button draws a new name, and Next checks the entered name and saves it. Focus is
 * parked on the refresh button at creation, after the Done key and on refresh. This keeps the
 * field unfocused and its panel on the plain background. Becoming visible regenerates the name, so
 * the suggestion follows whatever gender is stored at that moment.
 */
package com.dalroria.android.guide.fragment;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.yc.sdk.SdkServiceLocator;
import com.yc.sdk.util.ChildUtils;
import com.dalroria.android.R;
import com.dalroria.android.guide.NewGuideActivity;
import com.dalroria.android.guide.NicknameGenerator;

public class GuideNickFragment extends GuideBaseFragment implements View.OnClickListener {
    private String mRandomNickName;
    private ImageView mRefreshNickBtn;
    private EditText mNickTextView;
    protected View mRootView;
    private ViewGroup mNickPanelView;

    public static GuideNickFragment newInstance(NewGuideActivity activity) {
        GuideNickFragment el = new GuideNickFragment();
        el.ensureActivity(activity);
        return el;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mRootView = inflater.inflate(R.layout.fragment_new_guide_nick, container, false);
        mNickPanelView = (ViewGroup) mRootView.findViewById(R.id.nick_panel);
        mNickTextView = (EditText) mRootView.findViewById(R.id.nick_edit_text);
        mRefreshNickBtn = (ImageView) mRootView.findViewById(R.id.nick_refresh_btn);

        // Moving focus to the button keeps the text field from being focused when the page first
        // shows.
        btnRequestFocus();
        return mRootView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        mNickTextView.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // The panel background marks whether the field has focus. hideBottomUIMenu runs
                // both when focus is gained and when it is lost.
                mNickPanelView.setBackgroundResource(hasFocus ? R.drawable.guide_nick_selectd_bg : R.drawable.guide_nick_bg);
                hideBottomUIMenu();
            }
        });

        mNickTextView.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == 6) { //key done
                    hideSoftInput();
                    // Moving focus off the field fires its focus listener, which restores the
                    // unfocused background.
                    btnRequestFocus();
                }
                // Returning false leaves the action unconsumed, so the editor's default handling
                // still runs.
                return false;
            }
        });
        mRefreshNickBtn.setOnClickListener(this);
    }

    protected void resetRandomNickName() {
        if (mActivity != null) {
            // The name is drawn from the baby info's current getGenderEx value and replaces
            // whatever the field held.
            mRandomNickName = NicknameGenerator.generateName(mActivity.mBabyInfo.getGenderEx());
            mNickTextView.setText(mRandomNickName);
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            // This runs each time the page becomes visible, overwriting any earlier edit in the
            // field.
            resetRandomNickName();
        }
    }

    @Override
    public boolean onNextClick() {
        super.onNextClick();
        if (mActivity == null) {
            return false;
        }

        if (mNickTextView != null) {
            // Blank or whitespace-only input falls back to the last generated name. That name is
            // null if none was ever generated, and Next is then refused.
            String nickText = mNickTextView.getText().toString().trim();
            if (TextUtils.isEmpty(nickText)) {
                nickText = mRandomNickName;
            }
            if (nickText == null) {
                return false;
            }
            // The limit counts characters after trimming. "  Little Star " trims to 11 characters
            // and is refused with a tip, while "Star" passes.
            if (nickText.length() > 8) {
                ChildUtils.showTips(R.string.new_guide_nickname_too_long);
                return false;
            }
            mActivity.mBabyInfo.name = nickText;
            // The name is written into the shared baby info first, and then that object is sent
            // through the SDK's baby-info update.
            SdkServiceLocator.getBabyInfo().update(mActivity.mBabyInfo, true, null, getContext());
            return true;
        }
        return false;
    }

    public void hideBottomUIMenu() {
        View decorView = getActivity().getWindow().getDecorView();
        if (decorView == null) {
            return;
        }
        decorView.setSystemUiVisibility(8);
    }

    @Override
    public void onClick(View v) {
        if(v.getId() == R.id.nick_refresh_btn){
            // Focus moves to the button before the text is replaced, so the field is left first.
            btnRequestFocus();
            resetRandomNickName();
        }
    }

    private void btnRequestFocus(){
        mRefreshNickBtn.requestFocus();
    }

    public void hideSoftInput() {
        InputMethodManager imm = (InputMethodManager) getActivity()
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        if (mNickTextView != null && imm != null) {
            // The keyboard is dismissed through the text field's window token.
            imm.hideSoftInputFromWindow(mNickTextView.getWindowToken(), 0);

        }
    }

    @Override
    protected String getStepName() {
        return "name";
    }
}
