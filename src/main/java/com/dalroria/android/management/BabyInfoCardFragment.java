/*
 * Shows the stored baby profile in a dialog. onCreateView sets up the dialog window and inflates
 * the card layout. initView then finds the views, and initData fills them from UserUtil's cached
 * baby info. The close label dismisses the dialog, and if no baby info is stored the views keep
 * their layout defaults.
 */
package com.dalroria.android.Management;

import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.dalroria.android.R;
import com.dalroria.android.User.Utils.UserUtil;
import com.dalroria.android.User.netBeans.UserBabyInfoResult;
import com.dalroria.android.Utils.StringUtil;
import com.dalroria.android.DalroRiaApplication;

public class BabyInfoCardFragment extends DialogFragment implements View.OnClickListener {
    private TextView baby_close;
    private TextView birthTv;
    private SimpleDraweeView headImg;
    private TextView nickTv;
    private View rootView;

    /**
     * The window is set up first. initView must run before initData, because initData writes into
     * the fields that initView assigns.
     */
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        getDialog().requestWindowFeature(1);
        getDialog().getWindow().setBackgroundDrawableResource(17170445);
        getDialog().getWindow().setFlags(1024, 1024);
        // The layout is inflated with a null parent, so its root takes no layout params from a
        // container.
        this.rootView = LayoutInflater.from(getActivity()).inflate(R.layout.layout_baby_info_card, null);
        initView();
        initData();
        return this.rootView;
    }

    private void initView() {
        this.baby_close = (TextView) this.rootView.findViewById(R.id.baby_close);
        this.headImg = (SimpleDraweeView) this.rootView.findViewById(R.id.baby_head_img);
        this.nickTv = (TextView) this.rootView.findViewById(R.id.nick_text);
        this.birthTv = (TextView) this.rootView.findViewById(R.id.birth_text);
        this.baby_close.setOnClickListener(this);
    }

    private void initData() {
        // The avatar comes from the stored URL when there is one. Otherwise a bundled image is
        // picked by gender: "male" takes the first branch, while "female" or an empty gender takes
        // the second. An empty nick falls back to a fixed greeting.
        UserBabyInfoResult result = UserUtil.getInstance().getBabyInfo();
        if (result != null) {
            if (TextUtils.isEmpty(result.avatar)) {
                // Default avatar resource ids, chosen by gender
                if (!TextUtils.equals(result.gender, "female") && !TextUtils.isEmpty(result.gender)) {
                    this.headImg.setImageURI(Uri.parse(DalroRiaApplication.resBaseUrl + "2130837583"));
                } else {
                    this.headImg.setImageURI(Uri.parse(DalroRiaApplication.resBaseUrl + "2130837582"));
                }
            } else {
                this.headImg.setImageURI(Uri.parse(result.avatar));
            }
            if (TextUtils.isEmpty(result.nick)) {
                this.nickTv.setText("宝贝，你好");
            } else {
                this.nickTv.setText(result.nick);
            }
            // Without a birth value the age row is hidden, and the method returns before any
            // gender icon is set.
            if (TextUtils.isEmpty(result.birth)) {
                this.birthTv.setVisibility(View.GONE);
                return;
            }
            Drawable drawable;
            // birth is parsed as a long, so it must be a string of digits. StringUtil.getAgeStr
            // turns that number into the age text.
            this.birthTv.setText(StringUtil.getAgeStr(Long.parseLong(result.birth)));
            // The gender check here is separate from the avatar one above: only exactly "female"
            // takes the first drawable.
            if (TextUtils.equals(result.gender, "female")) {
                drawable = getResources().getDrawable(R.drawable.babyinfo_gender_boy_icon);
            } else {
                drawable = getResources().getDrawable(R.drawable.babyinfo_gender_girl_icon);
                drawable.setBounds(0, 0, 0, 0);
            }
            drawable.setBounds(0, 0, 0, 0);
            this.birthTv.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
        }
    }

    public void onClick(View v) {
        // The close label is the only view that initView gives this listener.
        if (v.getId() == R.id.baby_close) {
            dismiss();
        }
        if (v.getId() == R.id.baby_head_img_edit) {
        }
        if (v.getId() == R.id.birth_day) {
        }
    }

    /**
     * True when the fragment has no activity or its activity is finishing.
     */
    public boolean isFinishing() {
        return getActivity() == null || getActivity().isFinishing();
    }
}
