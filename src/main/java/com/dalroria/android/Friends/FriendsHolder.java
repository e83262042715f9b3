/*
 * Binds one star card in the friends grid and opens the star's linked module on a tap. bindData
 * needs the views that initView looks up. It gives the item at index 1 a 72 dp left margin, then
 * bindStar sets the name, icon and a color chosen by index modulo 3. A tap plays a sound, is
 * throttled, checks the network, sends a tracking event and passes the action to the jump service.
 */
package com.dalroria.android.Friends;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import com.draralor.service.YoukuService;
import com.draralor.service.jump.IJump;
import com.draralor.utils.StringUtil;
import com.draralor.utils.UTUtils;
import com.draralor.utils.Util;
import com.facebook.drawee.view.SimpleDraweeView;
import com.dalroria.android.Adapter.BaseHolder;
import com.dalroria.android.Adapter.BaseItemInfo;
import com.dalroria.android.CustomUI.ChildTextView;
import com.dalroria.android.R;
import com.dalroria.android.Utils.AudioUtils;
import com.dalroria.android.Utils.FrescoUtils;
import com.dalroria.android.Utils.Utils;
import com.dalroria.android.DalroRiaApplication;
import com.dalroria.android.vo.CartoonStarVo;

import java.util.HashMap;
import java.util.List;

public class FriendsHolder extends BaseHolder {
    private SimpleDraweeView starImage;
    private ChildTextView nameText;
    private ImageView bgView;
    private ImageView circleView;
    /**
     * Parallel arrays: one colorIndex picks the matching background and frame, so both need three
     * entries in the same color order.
     */
    private int[] bgResIds = new int[]{R.drawable.bg_friends_blue,R.drawable.bg_friends_green,R.drawable.bg_friends_yellow};
    private int[] frameResIds = new int[]{R.drawable.bg_friends_frame_blue,R.drawable.bg_friends_frame_green,R.drawable.bg_friends_frame_yellow};

    public FriendsHolder(View view) {
        super(view);
    }

    @Override
    public void initView() {
        this.circleView = (ImageView) this.findChildView(R.id.friends_circle);
        this.starImage = (SimpleDraweeView) this.findChildView(R.id.friends_img);
        this.nameText = (ChildTextView) this.findChildView(R.id.friends_name);
        this.bgView = (ImageView) this.findChildView(R.id.friends_bg);

    }

    @Override
    public List<BaseItemInfo> getDataList() {
        // A star card has no nested data list or content id, so both return null.
        return null;
    }

    @Override
    public String getContentId() {
        return null;
    }

    @Override
    public void bindData(Object data) {
        FriendsFragment.FriendsItemBean bean = (FriendsFragment.FriendsItemBean)data;
        // Holders are recycled, so every other index resets the margin to zero; otherwise a view
        // first bound at index 1 would keep its offset.
        if (1 == bean.index) {
            ((RecyclerView.LayoutParams)this.rootView.getLayoutParams()).setMargins(Util.dp2px(72.0F), 0, 0, 0);
        } else {
            ((RecyclerView.LayoutParams)this.rootView.getLayoutParams()).setMargins(0, 0, 0, 0);
        }

        // Colors cycle blue, green, yellow; index 4 gives 4 % 3 = 1, which is green.
        this.bindStar(bean.entity, bean.index % 3);
    }

    private void bindStar(final CartoonStarVo star, int colorIndex) {
        // A null star leaves the view as its previous binding left it.
        if (star != null) {
            this.rootView.setVisibility(View.VISIBLE);
            this.rootView.setTag(star);
            this.nameText.setText(StringUtil.nullToEmpty(star.name));
            FrescoUtils.loadImage(this.starImage, star.picIcon, 115, 115);
            this.bgView.setBackgroundResource(this.bgResIds[colorIndex]);
            this.circleView.setBackgroundResource(this.frameResIds[colorIndex]);
            // Each bind sets a new listener, replacing the one from the previous star.
            this.rootView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    DalroRiaApplication.soundPlayer.loadSound(R.raw.press_icon, 2);
                    // A tap goes through only when the throttle keyed on this string allows it
                    // with a 1000L interval and the activity is not finishing.
                    if (com.dalroria.android.User.Utils.Util.isClickAllowed("onCheckedChanged", 1000L) && !FriendsHolder.this.isActivityFinishing()) {
                        if (star != null && star.action != null) {
                            // An offline tap shows a toast and plays an audio clip, and does not
                            // navigate.
                            if (!com.dalroria.android.User.Utils.Util.isNetworkAvailable()) {
                                Utils.showToastRes(R.string.none_network);
                                AudioUtils.playResource(FriendsHolder.this.getActivity(), R.raw.audio_no_internet, null);
                            } else {

                                new HashMap<String, String>().put("title", star.name);
                                HashMap ut = new HashMap();
                                // Tracking properties are the star id as a string, a fixed object
                                // type "2", the name and the adapter position at the time of the
                                // tap.
                                ut.put("object_id", "" + star.starId);
                                ut.put("object_type", "2");
                                ut.put("object_title", star.name);
                                ut.put("object_num", String.valueOf(FriendsHolder.this.getAdapterPosition()));
                                UTUtils.sendControlHitWithProperties("page_xxykanimationstar", "star", "a2h19.animation-star.star", ut);
                                // A missing extra sends an empty string as the jump value, and
                                // "FriendsActivity" is passed as the last argument.
                                YoukuService.getService(IJump.class).jumpToModule(FriendsHolder.this.getActivity(), star.action.getType(), star.action.getExtra() != null ? star.action.getExtra().value : "", "FriendsActivity");
                            }
                        }
                    }
                }
            });
        }
    }
}
