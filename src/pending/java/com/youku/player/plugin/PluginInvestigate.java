/*
 * Shows a survey prompt over the player, filled from the first ad entry in a VideoAdvInfo that
 * carries a survey URL. start2 resets the state and picks that entry. show2 makes the prompt
 * visible only when every guard passes, then starts a countdown and sends a view report. The
 * InvestCountDownTimer keeps remainingSeconds current on each tick and closes the prompt when time
 * runs out. hide cancels the timer but keeps the remaining seconds, so unHide2 resumes counting
 * from there. Tapping the text or the arrow releases the plugin and opens the survey URL, while
 * the close button slides the prompt out and disables it.
 */
package com.youku.player.plugin;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.CountDownTimer;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.draralor.utils.Logger;
import com.draralor.utils.UIUtils;
import com.youku.android.player.R;
import com.youku.uplayer.LogTag;
import com.youku.player.ad.AdWebViewActivity;
import com.youku.player.apiservice.IPlayerAdControl;
import com.youku.player.apiservice.IPlayerUiControl;
import com.youku.player.goplay.AdvInfo;
import com.youku.player.goplay.GoplayException;
import com.youku.player.goplay.Profile;
import com.youku.player.goplay.VideoAdvInfo;
import com.youku.player.service.DisposableHttpTask;

public class PluginInvestigate
  extends PluginOverlay
{
  Activity activity;
  RelativeLayout investigateHolder;
  LinearLayout investigateLayout;
  TextView investigateText;
  private final String tag = "investigate";
  /**
   * Ad entry chosen by start2. While it is null, show2 returns early and sendVcRequest skips.
   */
  private AdvInfo currentAdvInfo;
  /**
   * Set only by start2 when an entry with a survey URL is found, and cleared by release2 and
   * close2. While it is false, show2, startTimer and updateLayout2 do nothing.
   */
  private boolean isEnabled = false;
  /**
   * Set by hide and cleared by unHide2 or by a start2 that finds an entry. While it is true, show2
   * refuses to show.
   */
  private boolean isHidden = false;
  LinearLayout arrowRight;
  LinearLayout closeButton;
  private InvestCountDownTimer countDownTimer;
  LayoutInflater inflater;
  private String investigateTitle;
  View investigateView;
  /**
   * Survey page URL from the entry's VSC. release2 does not clear it, so the click handlers can
   * still read it after releasing.
   */
  private String investigateUrl;
  MediaPlayerDelegate mediaPlayerDelegate;
  /**
   * Seconds the prompt may stay visible. start2 sets it from VP, each tick lowers it, and release2
   * and close2 zero it so that startTimer will not run.
   */
  private int remainingSeconds = 120;
  private IPlayerAdControl adControl;
  private IPlayerUiControl uiControl;
  
  public PluginInvestigate(Activity activity, MediaPlayerDelegate mediaPlayerDelegate, IPlayerUiControl uiControl, IPlayerAdControl adControl)
  {
    super(activity, mediaPlayerDelegate);
    this.mediaPlayerDelegate = mediaPlayerDelegate;
    this.activity = activity;
    this.inflater = LayoutInflater.from(activity);
    this.uiControl = uiControl;
    this.adControl = adControl;
    // initView inflates through the inflater, so it must run after the inflater is assigned.
    initView(activity);
  }
  
  private void initView(final Context context)
  {
    // Inflated with a null parent and then added to this overlay; it stays GONE until show2
    // displays it.
    this.investigateView = this.inflater.inflate(R.layout.yp_player_investigate_youku, null);
    addView(this.investigateView);
    this.investigateHolder = ((RelativeLayout)this.investigateView.findViewById(R.id.yp_investigate_holder));
    this.investigateLayout = ((LinearLayout)this.investigateView.findViewById(R.id.yp_investigate));
    this.closeButton = ((LinearLayout)this.investigateView.findViewById(R.id.investigate_close));
    this.closeButton.setOnClickListener(new View.OnClickListener()
    {
      @Override
      public void onClick(View view)
      {
        PluginInvestigate.this.close2();
      }
    });
    this.investigateText = ((TextView)this.investigateView.findViewById(R.id.yp_investigate_text));
    this.investigateText.setOnClickListener(new View.OnClickListener()
    {
      @Override
      public void onClick(View view)
      {
        // Releasing first hides the prompt and stops the timer before leaving. investigateUrl
        // survives release2, so it can still be read below.
        PluginInvestigate.this.release2();
        try
        {
          // When Profile.platform equals 10001, the page opens through an implicit intent limited
          // to this app's package and flagged as an ad; otherwise AdWebViewActivity is started
          // directly.
          if (Profile.platform == 10001)
          {
            Intent intent = new Intent("com.youku.action.YoukuWebview");
            intent.setPackage(context.getPackageName());
            intent.putExtra("url", PluginInvestigate.this.investigateUrl);
            intent.putExtra("isAdver", true);
            PluginInvestigate.this.activity.startActivity(intent);
          }
          else
          {
            Intent intent = new Intent(PluginInvestigate.this.activity, AdWebViewActivity.class);
            intent.putExtra("url", PluginInvestigate.this.investigateUrl);
            PluginInvestigate.this.activity.startActivity(intent);
          }
        }
        catch (Exception e)
        {
          // the survey page could not be opened; nothing else to do
        }
      }
    });
    this.arrowRight = ((LinearLayout)this.investigateView.findViewById(R.id.yp_investigate_arrowright));
    this.arrowRight.setOnClickListener(new View.OnClickListener()
    {
      @Override
      public void onClick(View view)
      {
        // Same action as tapping the text: release the plugin, then open the survey URL.
        PluginInvestigate.this.release2();
        try
        {
          if (Profile.platform == 10001)
          {
            Intent intent = new Intent("com.youku.action.YoukuWebview");
            intent.setPackage(context.getPackageName());
            intent.putExtra("url", PluginInvestigate.this.investigateUrl);
            intent.putExtra("isAdver", true);
            PluginInvestigate.this.activity.startActivity(intent);
          }
          else
          {
            Intent intent = new Intent(PluginInvestigate.this.activity, AdWebViewActivity.class);
            intent.putExtra("url", PluginInvestigate.this.investigateUrl);
            PluginInvestigate.this.activity.startActivity(intent);
          }
        }
        catch (Exception e)
        {
          // the survey page could not be opened; nothing else to do
        }
      }
    });
    // 8 is View.GONE; the prompt stays hidden until show2 passes its guards.
    this.investigateView.setVisibility(8);
  }
  
  public void hide()
  {
    // isHidden is set even when the view is not visible, so any later show2 is blocked until
    // unHide2.
    this.isHidden = true;
    if (this.investigateView.getVisibility() == 0)
    {
      this.investigateView.setVisibility(8);
      // Cancelling drops the timer but leaves remainingSeconds at its last tick, so the next
      // startTimer resumes from there. For example, with 45 seconds left the new timer runs for
      // 45000 ms.
      cancelTimer();
    }
  }
  
  @Override
  public boolean isShowing()
  {
    return this.investigateView.getVisibility() == 0;
  }
  
  @Override
  public void onAdPause()
  {
    // A paused ad hides the prompt, and it can come back only through unHide2.
    hide();
  }
  
  @Override
  public void onAttach() {}
  
  @Override
  public void onBufferProgress(int percent) {}
  
  @Override
  public void onCompletion() {}
  
  @Override
  public void onDetach() {}
  
  @Override
  public void onError() {}
  
  @Override
  public void onGoplayError(GoplayException exception) {}
  
  @Override
  public void onPlayerRelease() {}
  
  @Override
  public void onPrepared() {}
  
  @Override
  public void onReset() {}
  
  @Override
  public void onResume() {}
  
  @Override
  public void onScreenChanged() {}
  
  @Override
  public void onSeekChanged(int position) {}
  
  @Override
  public void onSizeChanged(int width, int height) {}
  
  @Override
  public void onStart() {}
  
  @Override
  public void onStop() {}
  
  @Override
  public boolean onTouchIntercept(int x, int y)
  {
    return false;
  }
  
  @Override
  public void onVideoPause() {}
  
  @Override
  public void onVideoStart() {}
  
  @Override
  public void onAdEnd()
  {
    // Ending an ad also sets isHidden, so unHide2 is needed before show2 can display the prompt
    // again.
    hide();
  }
  
  @Override
  public void onAdFinish() {}
  
  @Override
  public void onAdResult(boolean success, GoplayException exception) {}
  
  @Override
  public void onAdStart() {}
  
  /**
   * Disables the prompt without animation: it hides the view, zeroes the countdown, stops the
   * timer and drops the entry. It leaves isHidden, investigateUrl and the title as they were.
   */
  public void release2()
  {
    Logger.d("investigate", "investigate : release()");
    this.isEnabled = false;
    this.investigateView.setVisibility(8);
    this.remainingSeconds = 0;
    if (this.countDownTimer != null)
    {
      this.countDownTimer.cancel();
      this.countDownTimer = null;
    }
    this.currentAdvInfo = null;
  }
  
  @Override
  public void setVisible(boolean visible) {}
  
  public void show2()
  {
    // Returns when hidden, disabled, the player is not ready (a null playerDelegate counts as
    // ready), an ad is playing (a null adControl counts as not playing), no entry is set, or the
    // view is already visible. The last check keeps a second call from starting a second timer.
    if ((this.isHidden) || (!this.isEnabled) || ((this.playerDelegate != null) && (!this.playerDelegate.isPlayerReady())) || ((this.adControl != null) && (this.adControl.isAdPlaying())) || (this.currentAdvInfo == null) || (this.investigateView.getVisibility() == 0)) {
      return;
    }
    Logger.d("investigate", "investigate : show()");
    // Margins are set before the view turns visible, so it first appears at the height for the
    // current screen mode.
    updateLayout2();
    if (this.uiControl != null) {
      this.uiControl.onPluginShow(6);
    }
    Animation animation = AnimationUtils.loadAnimation(this.activity, R.anim.yp_slide_in_from_right);
    this.investigateHolder.startAnimation(animation);
    this.investigateView.setVisibility(0);
    // The timer starts from whatever remainingSeconds holds, which after a hide is the last ticked
    // value.
    startTimer();
    sendVcRequest();
  }
  
  // Takes the first ad entry that carries a survey URL.
  public void start2(VideoAdvInfo videoAdvInfo)
  {
    // A null playerDelegate, null info or empty VAL list leaves the current prompt untouched,
    // because release2 is reached only after these checks.
    if ((this.playerDelegate == null) || (videoAdvInfo == null)) {
      return;
    }
    int size = videoAdvInfo.VAL.size();
    if (size == 0) {
      return;
    }
    Logger.d("investigate", "investigate : start()");
    // Clears the previous entry first. If no entry below has a survey URL, the plugin stays
    // disabled.
    release2();
    for (int i = 0; i < size; i++)
    {
      if ((videoAdvInfo.VAL.get(i).VSC != null) && (!videoAdvInfo.VAL.get(i).VSC.equalsIgnoreCase("")))
      {
        this.currentAdvInfo = videoAdvInfo.VAL.get(i);
        this.investigateUrl = this.currentAdvInfo.VSC;
        int seconds = this.currentAdvInfo.VP;
        // VP is the display time in seconds: a VP of 30 gives 30, while 0 or -5 falls back to 120.
        this.remainingSeconds = seconds <= 0 ? 120 : seconds;
        String title = this.currentAdvInfo.VN;
        if ((title != null) && (!title.equalsIgnoreCase(""))) {
          this.investigateTitle = title;
        } else {
          // The built-in default title is used when VN is null or empty.
          this.investigateTitle = "参与调研";
        }
        this.investigateText.setText(this.investigateTitle);
        this.isEnabled = true;
        // Clearing isHidden lets a prompt hidden for the previous video show for this one.
        this.isHidden = false;
        return;
      }
    }
  }
  
  public void unHide2()
  {
    Logger.d("investigate", "investigate : unHide()");
    this.isHidden = false;
    // show2 still checks every other guard, so nothing appears if the plugin is disabled, no entry
    // is set or the view is already visible.
    show2();
  }
  
  public void updateLayout2()
  {
    if (!this.isEnabled) {
      return;
    }
    Logger.d("investigate", "investigate : updateLayout()");
    DisplayMetrics metrics = new DisplayMetrics();
    this.activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
    RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams)this.investigateLayout.getLayoutParams();
    // bottomMargin is density times a dp value: 50 on phones and 130 on tablets when not small
    // screen, and 90 and 160 in small screen. With density 2.0, a small-screen phone gets 180 px.
    if (!MediaPlayerDelegate.isSmallScreen)
    {
      if (!UIUtils.isTablet(this.activity)) {
        layoutParams.bottomMargin = ((int)(metrics.density * 50.0F));
      } else {
        layoutParams.bottomMargin = ((int)(metrics.density * 130.0F));
      }
    }
    else if (!UIUtils.isTablet(this.activity)) {
      layoutParams.bottomMargin = ((int)(metrics.density * 90.0F));
    } else {
      layoutParams.bottomMargin = ((int)(metrics.density * 160.0F));
    }
    layoutParams.rightMargin = 0;
    this.investigateLayout.setLayoutParams(layoutParams);
    this.investigateLayout.requestLayout();
  }
  
  private void cancelTimer()
  {
    if (this.countDownTimer != null)
    {
      this.countDownTimer.cancel();
      this.countDownTimer = null;
    }
  }
  
  // Reports the view once for VT "1" or "2"; VC is cleared after sending.
  private void sendVcRequest()
  {
    // Skips when the entry is gone, VT is missing or is neither 1 nor 2 (ignoring case), or VC is
    // null or empty. The empty-VC check makes later shows of the same entry no-ops.
    if ((this.currentAdvInfo == null) || (this.currentAdvInfo.VT == null) || ((!this.currentAdvInfo.VT.equalsIgnoreCase("1")) && (!this.currentAdvInfo.VT.equalsIgnoreCase("2"))) || (this.currentAdvInfo.VC == null) || (this.currentAdvInfo.VC.equalsIgnoreCase(""))) {
      return;
    }
    new DisposableHttpTask(LogTag.TAG_PLAYER, this.currentAdvInfo.VC, "VC").start();
    this.currentAdvInfo.VC = "";
  }
  
  private void startTimer()
  {
    // After release2 or close2, remainingSeconds is 0, so no timer starts. show2 reaches this only
    // while the view was not visible, when any earlier timer has already been cancelled.
    if ((this.remainingSeconds <= 0) || (!this.isEnabled)) {
      return;
    }
    // Counts down remainingSeconds * 1000 ms in one-second ticks; 120 seconds gives 120000 ms.
    this.countDownTimer = new InvestCountDownTimer(this.remainingSeconds * 1000, 1000L);
    this.countDownTimer.start();
  }
  
  /**
   * Unlike release2, this animates the prompt out. Because it drops the entry, only a new start2
   * can show the prompt again.
   */
  private void close2()
  {
    Logger.d("investigate", "investigate : close()");
    Animation animation = AnimationUtils.loadAnimation(this.activity, R.anim.yp_slide_out_to_right);
    this.investigateHolder.startAnimation(animation);
    if (this.countDownTimer != null)
    {
      this.countDownTimer.cancel();
      this.countDownTimer = null;
    }
    this.investigateView.setVisibility(8);
    this.remainingSeconds = 0;
    this.currentAdvInfo = null;
    this.isEnabled = false;
  }
  
  /**
   * Keeps remainingSeconds in step with the countdown and closes the prompt when it ends.
   */
  private class InvestCountDownTimer
    extends CountDownTimer
  {
    public InvestCountDownTimer(long millisInFuture, long countDownInterval)
    {
      super(millisInFuture, countDownInterval);
      // Casts before dividing, so remainingSeconds starts at the whole seconds requested; 45000 ms
      // gives 45.
      PluginInvestigate.this.remainingSeconds = ((int)millisInFuture / 1000);
    }
    
    @Override
    public void onFinish()
    {
      // close2 changes views, so it is posted through runOnUiThread.
      PluginInvestigate.this.activity.runOnUiThread(new Runnable()
      {
        @Override
        public void run()
        {
          PluginInvestigate.this.close2();
        }
      });
    }
    
    @Override
    public void onTick(long millisUntilFinished)
    {
      // Rounds to the nearest second: 44600 ms left gives 45, and 44400 gives 44.
      int seconds = Math.round((float)millisUntilFinished / 1000.0F);
      // Only positive values are stored, so a final tick that rounds to 0 does not zero
      // remainingSeconds.
      if ((PluginInvestigate.this.remainingSeconds != seconds) && (seconds > 0)) {
        PluginInvestigate.this.remainingSeconds = seconds;
      }
    }
  }
}
