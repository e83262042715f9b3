/*
 * Agreement screen shown as a fragment. It draws agreement_fragment, and its back button plays a
 * press sound and closes the host activity.
 */
package com.dalroria.android.User.Fragment;

import android.view.View;
import android.widget.ImageView;

import com.dalroria.android.Base.DalroRiaBaseFragment;
import com.dalroria.android.R;
import com.dalroria.android.DalroRiaApplication;

public class AgreementFragment extends DalroRiaBaseFragment {

    private ImageView backButton;

    @Override
    public void initViews() {

    }

    @Override
    public void initListeners() {

    }

    @Override
    public void loadData() {
        // Looked up in loadData, so rootView must already hold the agreement_fragment layout,
        // which contains back_but.
        backButton = (ImageView) rootView.findViewById(R.id.back_but);

        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Plays the press_icon sound through the application-wide soundPlayer before the
                // screen closes.
                DalroRiaApplication.soundPlayer.loadSound(R.raw.press_icon, 2);
                // Finishes the whole host activity, not just this fragment.
                getActivity().finish();
            }
        });
    }

    @Override
    public void onRetry2() {

    }

    @Override
    public int getLayoutId() {
        return R.layout.agreement_fragment;
    }
}
