/*
 * Binds the share sheet's views into BaseShareActivity fields and routes clicks to its onClick.
 * Each lookup is required and fails if the id is absent, so inject must run once the views exist;
 * the string argument names the field or method for that failure message. reset nulls the stored
 * fields when the views are released.
 */
package com.dalroria.android.Share;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.dalroria.android.R;

public class BaseShareActivity$$ViewInjector
{
  /**
   * Five platform icons and the shadow view get listeners; the two margin views and four labels
   * are only stored.
   */
  public static void inject(ButterKnife.Finder finder, final BaseShareActivity target, Object source)
  {
    target.mLeftMarginVi = finder.findRequiredView(source, R.id.left_margin_vi, "field 'mLeftMarginVi'");
    target.mWxFriendIv = ((ImageView)finder.findRequiredView(source, R.id.wx_friend_iv, "field 'mWxFriendIv' and method 'onClick'"));
    target.mWxFriendIv.setOnClickListener(new View.OnClickListener()
    {
      @Override
      public void onClick(View view)
      {
        // Every listener forwards to the same target.onClick, which must tell the buttons apart by
        // the view it receives.
        target.onClick(view);
      }
    });
    target.mWxMomentIv = ((ImageView)finder.findRequiredView(source, R.id.wx_moment_iv, "field 'mWxMomentIv' and method 'onClick'"));
    target.mWxMomentIv.setOnClickListener(new View.OnClickListener()
    {
      @Override
      public void onClick(View view)
      {
        target.onClick(view);
      }
    });
    target.mSinaIv = ((ImageView)finder.findRequiredView(source, R.id.sina_iv, "field 'mSinaIv' and method 'onClick'"));
    target.mSinaIv.setOnClickListener(new View.OnClickListener()
    {
      @Override
      public void onClick(View view)
      {
        target.onClick(view);
      }
    });
    target.mQqFriendIv = ((ImageView)finder.findRequiredView(source, R.id.qq_friend_iv, "field 'mQqFriendIv' and method 'onClick'"));
    target.mQqFriendIv.setOnClickListener(new View.OnClickListener()
    {
      @Override
      public void onClick(View view)
      {
        target.onClick(view);
      }
    });
    target.mQqZoneIv = ((ImageView)finder.findRequiredView(source, R.id.qq_zone_iv, "field 'mQqZoneIv' and method 'onClick'"));
    target.mQqZoneIv.setOnClickListener(new View.OnClickListener()
    {
      @Override
      public void onClick(View view)
      {
        target.onClick(view);
      }
    });
    target.mRightMarginVi = finder.findRequiredView(source, R.id.right_margin_vi, "field 'mRightMarginVi'");
    target.mWxFriendTv = ((TextView)finder.findRequiredView(source, R.id.wx_friend_tv, "field 'mWxFriendTv'"));
    target.mWxMomentTv = ((TextView)finder.findRequiredView(source, R.id.wx_moment_tv, "field 'mWxMomentTv'"));
    target.mQqFriendTv = ((TextView)finder.findRequiredView(source, R.id.qq_friend_tv, "field 'mQqFriendTv'"));
    target.mQqZoneTv = ((TextView)finder.findRequiredView(source, R.id.qq_zone_tv, "field 'mQqZoneTv'"));
    // The shadow view is looked up only to attach a listener and is kept in no field, so reset has
    // nothing to clear for it.
    finder.findRequiredView(source, R.id.shadow_vi, "method 'onClick'").setOnClickListener(new View.OnClickListener()
    {
      @Override
      public void onClick(View view)
      {
        target.onClick(view);
      }
    });
  }
  
  /**
   * Nulls each field inject assigned, leaving the listeners on the views themselves in place.
   */
  public static void reset(BaseShareActivity target)
  {
    target.mLeftMarginVi = null;
    target.mWxFriendIv = null;
    target.mWxMomentIv = null;
    target.mSinaIv = null;
    target.mQqFriendIv = null;
    target.mQqZoneIv = null;
    target.mRightMarginVi = null;
    target.mWxFriendTv = null;
    target.mWxMomentTv = null;
    target.mQqFriendTv = null;
    target.mQqZoneTv = null;
  }
}
