/*
 * Runs a four-step first-run guide: a baby profile with nickname, gender, birthday and an avatar
 * taken by camera or gallery and then cropped; a choice among up to six favor tiles; daily
 * watch-time and allowed-hours limits; and a horizontal list of recommendations fetched from the
 * network. initViews binds every page at once, then posts a delayed message whose handler reads
 * the saved step number and shows only that page. Each Next button slides the current page out,
 * slides the next one in and scrolls two backgrounds. The outgoing animation's end saves the new
 * step number, so a later launch resumes there. Profile values live in String fields compared
 * against the loaded profile, limits go straight to ChildSettings, and favor picks are saved as
 * JSON for the static upload helpers.
 */
package com.dalroria.android.GuidePage;

import android.app.Activity;
import android.app.TimePickerDialog;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.TranslateAnimation;
import android.view.inputmethod.InputMethodManager;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.TimePicker;

import com.afollestad.materialdialogs.MaterialDialog;
import com.alibaba.fastjson.JSON;
import com.draralor.netBeanLoader.IBeanLoader;
import com.draralor.utils.DeviceInfo;
import com.draralor.utils.ListUtils;
import com.draralor.utils.Logger;
import com.draralor.utils.StringUtil;
import com.draralor.utils.TextWatcherImpl;
import com.draralor.utils.UTUtils;
import com.draralor.utils.Util;
import com.facebook.drawee.view.SimpleDraweeView;
import com.dalroria.android.Adapter.BaseItemInfo;
import com.dalroria.android.Base.DalroRiaBaseFragment;
import com.dalroria.android.CustomUI.ChildTextView;
import com.dalroria.android.CustomUI.Loading;
import com.dalroria.android.CustomUI.SlowScrollView;
import com.dalroria.android.HomePage.GuidePage4List;
import com.dalroria.android.HomePage.GuidePage4ListData;
import com.dalroria.android.HomePage.GuidePageEvent;
import com.dalroria.android.HomePage.GuidePageFavorUploadBean;
import com.dalroria.android.HomePage.GuidePageFavorUploadBeanResult;
import com.dalroria.android.HomePage.HomePageAdapter;
import com.dalroria.android.HomePage.RecommendBean;
import com.dalroria.android.HomePage.RecommendBeanResult;
import com.dalroria.android.Init.InitResult;
import com.dalroria.android.Management.CustomDatePicker.CustomDatePicker;
import com.dalroria.android.Management.CustomDatePicker.Manager.WheelTimeChangedManager;
import com.dalroria.android.R;
import com.dalroria.android.User.Activity.YTLoginActivity;
import com.dalroria.android.User.Utils.UserUtil;
import com.dalroria.android.User.netBeans.UserBabyInfoResult;
import com.dalroria.android.Utils.Utils;
import com.dalroria.android.DalroRiaApi;
import com.dalroria.android.DalroRiaApplication;
import com.dalroria.android.db.ChildSettings;
import com.dalroria.android.playback.PlaybackActivity;
import com.dalroria.android.playback.audio.AudioPlaybackService;
import com.dalroria.android.theme.ThemeUtil;

import java.io.File;
import java.io.IOException;
import java.lang.ref.WeakReference;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Is its own listener for the two limit check boxes, the watch-time seek bar and the birthday
 * wheel's date changes. initFirstPage registers it with WheelTimeChangedManager for that last one.
 */
public class GuidePageViewFragment extends DalroRiaBaseFragment implements CompoundButton.OnCheckedChangeListener, SeekBar.OnSeekBarChangeListener, WheelTimeChangedManager.OnWheelTimeChangedListener {
    /**
     * saveButton finishes page 1, the two next buttons advance pages 2 and 3, and launchButton
     * closes the guide from page 4. loginImage opens the login screen.
     */
    private ImageView saveButton,secondNextButton,thirdNextButton ,launchButton,loginImage;
    private SlowScrollView scrollView1;
    private SlowScrollView scrollView2;
    private RelativeLayout rootLayout;
    /**
     * The four guide steps. MyHandler and the exit animation listeners keep only one of them
     * visible once a transition has finished.
     */
    private View page1;
    private SimpleDraweeView bgImageView1;
    private SimpleDraweeView bgImageView2;

    private View page2;
    private View page3;
    private View page4;
    /**
     * Host activity, captured in loadData. The finish, keyboard and recommendation code all read
     * this field, so it must be set before they run.
     */
    private Activity activity;

    //first page
    private SimpleDraweeView headImage;
    private ImageView headEditImage;
    private EditText nickEdit;
    private TextView maleText;
    private TextView femaleText;
    private CustomDatePicker datePicker;
    private SimpleDateFormat dateFormat;
    private Calendar calendar;
    private TextView birthText;
    private UserBabyInfoResult babyInfo;
    /**
     * File URI of the temp JPEG from prepareCropFile. The camera writes its photo here, and the
     * crop step writes its output back into the same file.
     */
    private Uri cropUri;
    private File tempFile;
    private String photoPath = "";
    MaterialDialog photoDialog;
    /**
     * Empty means no custom avatar, so a gender placeholder is shown. Otherwise it holds a URI
     * string, either the loaded avatar or a cropped local file.
     */
    private String avatarUrl = "";
    /**
     * Birthday as epoch milliseconds in string form, or empty until a date is loaded or picked.
     * Each place that enables saveButton also requires this to be non-empty.
     */
    private String birthDate = "";
    private String nickname = "";
    /**
     * Set to male or female by the two gender select methods. initBabyInfo copies it from the
     * stored profile as is.
     */
    private String gender = "";
    private TimePickerDialog timePickerDialog;
    ContentResolver contentResolver;
    private int pageCounter =0;
    /**
     * hideKeyboard clears this flag. After that, showBirthPicker stops hiding the keyboard itself,
     * whichever path hid it first.
     */
    private boolean shouldHideKeyboard = true;

    //second page
    public RelativeLayout[] itemLayouts = new RelativeLayout[6];
    public SimpleDraweeView[] itemImages = new SimpleDraweeView[6];
    public ChildTextView[] itemTexts = new ChildTextView[6];

    /**
     * Images for selected tiles whose favor has no img of its own, by slot index.
     */
    public int[] itemImageIds = new int[]{R.drawable.guidepage_second_item1, R.drawable.guidepage_second_item2, R.drawable.guidepage_second_item3, R.drawable.guidepage_second_item4, R.drawable.guidepage_second_item5, R.drawable.guidepage_second_item6};
    /**
     * Selection state per slot. Slots with no favor behind them keep false, so hasSelectedFavor
     * ignores them.
     */
    public boolean[] itemSelected = new boolean[]{false,false,false,false,false,false};
    /**
     * Favors behind the tiles, taken from the init result. bindFavorItems fills it with six
     * built-in defaults when that is null or empty.
     */
    List<InitResult.Favor> favors = null;

    //third page
    private SeekBar timeSeekBar;
    private CheckBox timeCheckBox ;
    private CheckBox banPlayCheck;
    private TextView daysBeginText, daysLineText, daysEndText, weekendBeginText, weekendLineText, weekendEndText, moveText;
    private List<TextView> banPlayTexts = new ArrayList<>();
    /**
     * Tracking values sent when page 3's next button is clicked. timeLimitState follows the
     * allowed-hours switch, and timeChooseState follows the daily-limit switch.
     */
    private String timeLimitState = "";
    private String timeChooseState = "";

    //four page
    private RecyclerView recyclerView;
    /**
     * Gets its items only through showRecommendList, which clears itemList and hands it over
     * again.
     */
    private HomePageAdapter homeAdapter;
    private List<BaseItemInfo> itemList;
    private Loading recommendLoading;
    private ImageView noInternetImage;

    /**
     * Four tile backgrounds that showRecommendList cycles through.
     */
    private int[] itemColors = new int[]{R.drawable.color_29bfe5,R.drawable.color_ff8661,R.drawable.color_1bc784,R.drawable.color_fdb016};
    /**
     * Step to resume at. MyHandler reads it from guide_page_num.
     */
    private int pageNum;


    @Override
    public int getLayoutId() {
        return R.layout.layout_guide_page;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered here and unregistered in onDestroy, so GuidePageEvent posts reach
        // onEventMainThread for the fragment's whole lifetime.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        Logger.debug("guidepage", "guidepageFragment onResume");
    }

    @Override
    public void onPause() {
        super.onPause();
        UTUtils.onPageDisappear(getActivity());
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(GuidePageEvent result) {
        // Any GuidePageEvent closes the host activity, whichever page is showing. It relies on
        // activity having been set in loadData.
        activity.finish();
    }

    @Override
    public void initListeners() {
    }

    @Override
    public void initViews() {
        initAllPages();
        // MyHandler picks the visible page 300 ms later from the saved step number. All pages are
        // bound first, so any of them can be the one it shows.
        handler.sendEmptyMessageDelayed(1000, 300);

    }

    @Override
    public void loadData() {
        activity = getActivity();
    }

    private void initAllPages() {
        // Page views are looked up before any page binds data. initBabyInfo must run after
        // initFirstPage: appending the stored nickname fires the text watcher that initFirstPage
        // attaches.
        initPageViews();

        //first page
        initFirstPage();
        initBabyInfo();
        bindFirstPageListeners();

        //second page
        initSecondPage();
        bindFavorItems();

        //third page
        initTimeSettings();
        // Fills the views found by initTimeSettings and attaches the check box listeners only
        // after restoring their state.
        loadTimeSettings();
        bindBanPlayListeners();

        // forth page
        initRecommendList();
    }

    private void initPageViews() {
        rootLayout = (RelativeLayout)findChildView(R.id.guidpage_layout_ll);
        saveButton = (ImageView) findChildView(R.id.fisrt_guidepage_save);
        secondNextButton = (ImageView)findChildView(R.id.second_guidepage_next);
        thirdNextButton = (ImageView)findChildView(R.id.third_guidepage_next);
        launchButton = (ImageView)findChildView(R.id.four_guidepage_launch);
        page1 = findChildView(R.id.guidepage_1);
        page2 = findChildView(R.id.guidepage_2);
        page3 = findChildView(R.id.guidepage_3);
        page4 = findChildView(R.id.guidepage_4);
        scrollView1 = (SlowScrollView)findChildView(R.id.scroll_bg1);
        scrollView1.setHorizontalFadingEdgeEnabled(false);
        bgImageView1 = (SimpleDraweeView)findChildView(R.id.guidpage_bg_1);
        // Each background is as tall as the screen and 1000/360 times as wide, so it can scroll
        // sideways. For example, a 720 px height gives a 2000 by 720 px image.
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams((int) (Float.valueOf(DeviceInfo.HEIGHT) * 1000 / 360), DeviceInfo.HEIGHT);
        bgImageView1.setLayoutParams(layoutParams);
        bgImageView1.setLayoutParams(layoutParams);
        bgImageView1.setImageURI(Uri.parse(DalroRiaApplication.resBaseUrl + "2130837862"));


        scrollView2 = (SlowScrollView)findChildView(R.id.scroll_bg2);
        scrollView2.setHorizontalFadingEdgeEnabled(false);
        bgImageView2 = (SimpleDraweeView)findChildView(R.id.guidpage_bg_2);
        RelativeLayout.LayoutParams layoutParams1 = new RelativeLayout.LayoutParams((int) (Float.valueOf(DeviceInfo.HEIGHT) * 1000 / 360), DeviceInfo.HEIGHT);
        bgImageView2.setLayoutParams(layoutParams1);
        bgImageView2.setLayoutParams(layoutParams1);
        bgImageView2.setImageURI(Uri.parse(DalroRiaApplication.resBaseUrl + "2130837863"));



        // a123, a345 and a456 slide the outgoing page one full width to the left, and a234 slides
        // the incoming page in from the right. All four last 700 ms and keep their end position.
        AnimationSet a123 = new AnimationSet(true);
        TranslateAnimation a1 = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, -1, Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0);
        a1.setDuration(700);
        a1.setFillAfter(true);
        a1.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // Once page 1 has slid out, the saved step becomes 2, so MyHandler resumes at page
                // 2 next time. The listeners for a3 and a4 do the same for steps 3 and 4.
                page1.setVisibility(View.GONE);
                DalroRiaApplication.savePreference("guide_page_num",2);

            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });

        a123.addAnimation(a1);

        AnimationSet a234 = new AnimationSet(true);
        // Shared by every incoming page (2, 3 and 4). It has no listener, so only the outgoing
        // animations save the step number.
        TranslateAnimation a2 = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 1, Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0);
        a2.setDuration(700);
        a2.setFillAfter(true);
        a234.addAnimation(a2);

        AnimationSet a345 = new AnimationSet(true);
        TranslateAnimation a3 = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, -1, Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0);
        a3.setDuration(700);
        a3.setFillAfter(true);
        a3.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                page2.setVisibility(View.GONE);
                DalroRiaApplication.savePreference("guide_page_num",3);

            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        a345.addAnimation(a3);

        AnimationSet a456 = new AnimationSet(true);
        TranslateAnimation a4 = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, -1, Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0);
        a4.setDuration(700);
        a4.setFillAfter(true);
        a4.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                page3.setVisibility(View.GONE);
                DalroRiaApplication.savePreference("guide_page_num",4);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        a456.addAnimation(a4);

        AnimationSet a10 = new AnimationSet(true);
        AlphaAnimation alphaAnimation = new AlphaAnimation(1, 0);
        alphaAnimation.setDuration(700);
        alphaAnimation.setFillAfter(true);
        alphaAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                activity.finish();
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        a10.addAnimation(alphaAnimation);

        saveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Checks run in order: allowed characters first, then a length of 1 to 16 by
                // Util.getCharLength, then a birthday no later than now. The first failure shows
                // its toast, and nothing is saved or animated.
                String nickStr = nickEdit.getText().toString().trim();
                int strLen = Util.getCharLength(nickStr);
                if (!isValidNickname(nickStr)) {
                    Utils.showToastRes(R.string.not_format_user_name);
                } else if (strLen < 1 || strLen > 16) {
                    Utils.showToastText("昵称只能在1-16个字符之间");
                } else if (Long.parseLong(birthDate) > System.currentTimeMillis()) {
                    Utils.showToastText("请输入正确的宝贝生日");
                } else {
                    // Builds a new record from the field copies. babyInfo stays as initBabyInfo
                    // loaded it, so later enable checks still compare against the old profile.
                    UserBabyInfoResult newInfo = new UserBabyInfoResult();
                    newInfo.gender = gender;
                    newInfo.avatar = avatarUrl;
                    newInfo.nick = nickname;
                    newInfo.birth = birthDate;
                    UserUtil.getInstance().setBabyInfo(newInfo);

                    // Page 2 must be made visible before its slide-in starts; page 1 is hidden
                    // only when its own slide-out ends.
                    page1.startAnimation(a123);
                    page2.setVisibility(View.VISIBLE);
                    page2.startAnimation(a234);
                    // Each step scrolls the two backgrounds by different fractions of the screen
                    // width, 1/7 and 1/5 here, with 2000 as the third argument. With a 1080 px
                    // width that is 154 and 216 px. Pages 2 and 3 use 2/7 with 2/5 and 3/7 with
                    // 3/5.
                    scrollView1.smoothScrollTo(DeviceInfo.WIDTH * 1 / 7, 0,2000);
                    scrollView2.smoothScrollTo(DeviceInfo.WIDTH * 1 / 5, 0,2000);

                    // Sends the profile-saved broadcast and, if ThemeUtil reports a newly unlocked
                    // theme, records and broadcasts that too.
                    notifyBabyInfoSaved();

                    HashMap<String, String> properties = new HashMap<String, String>();

                    properties.put("babyname", nickname);
                    properties.put("babybirthday", birthDate);
                    properties.put("babygender", gender);

                    UTUtils.sendControlHitWithProperties("page_xxykguide", "guidefirstsave", "a2h19.8275022.guide.firstsave", properties);


                }
            }
        });

        secondNextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Saves the current tile selection before page 2 leaves. saveSelectedFavors writes
                // nothing when no tile is selected.
                saveSelectedFavors();

                page2.startAnimation(a345);
                page3.setVisibility(View.VISIBLE);

                // Page 3 was GONE until now, so its seek bar's progress drawable may report no
                // width yet. Running onProgressChanged again after 500 ms places the minutes label
                // against the laid-out bar.
                new Handler().postDelayed(new Runnable() {
                    public void run() {
                        onProgressChanged(timeSeekBar, timeSeekBar.getProgress(), true);
                    }
                }, 500);
                page3.startAnimation(a234);



                scrollView1.smoothScrollTo(DeviceInfo.WIDTH * 2 / 7, 0,2000);
                scrollView2.smoothScrollTo(DeviceInfo.WIDTH * 2 / 5, 0,2000);
            }
        });

        thirdNextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Same transition pattern as the earlier steps, now from page 3 to page 4. The
                // background scrolls reach 3/7 and 3/5 of the screen width.
                page3.startAnimation(a456);
                page4.setVisibility(View.VISIBLE);
                page4.startAnimation(a234);
                scrollView1.smoothScrollTo(DeviceInfo.WIDTH * 3 / 7, 0,2000);
                scrollView2.smoothScrollTo(DeviceInfo.WIDTH * 3 / 5, 0,2000);

                HashMap<String, String> properties = new HashMap<String, String>();


                properties.put("timechoose", timeChooseState);

                properties.put("timelimit", timeLimitState);

                UTUtils.sendControlHitWithProperties("page_xxykguide", "guidethirdnext", "a2h19.8275022.guide.thirdnext", properties);

                // Recommendations are requested only on entering page 4, either here or when
                // MyHandler resumes at step 4.
                loadRecommend();

            }
        });

        launchButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The fade resources passed to overridePendingTransition replace the default exit
                // transition.
                activity.finish();
                activity.overridePendingTransition(R.anim.guide_page_activity_fade_in, R.anim.guide_page_activity_fade_out);
                DalroRiaApplication.guidePageShown = true;
                DalroRiaApplication.savePreference("is_guidepage_popup", true);
                UTUtils.sendControlHit("page_xxykguide", "guidefourthstart", "a2h19.8275022.guide.fourthstart");
            }
        });
    }

    void initFirstPage() {
        headImage = (SimpleDraweeView) findChildView(R.id.first_guidepage_baby_head_img);
        headEditImage = (ImageView)findChildView(R.id.first_guidepage_baby_head_img_edit);
        nickEdit = (EditText) findChildView(R.id.first_guidepage_nick_edit);
        maleText = (TextView) findChildView(R.id.first_guidePage_gender_male);
        femaleText = (TextView) findChildView(R.id.first_guidePage_gender_female);
        loginImage = (ImageView)findChildView(R.id.fisrt_guidepage_login);
        datePicker = (CustomDatePicker) findChildView(R.id.fisrt_guidepage_custom_date);
        birthText = (TextView) findChildView(R.id.first_guidepage_birth_edit);
        // Keeps nickname trimmed and in step with the field. It enables saving whenever both
        // nickname and birthDate are non-empty; unlike the gender and avatar handlers, it does not
        // compare with the stored profile.
        nickEdit.addTextChangedListener(new TextWatcherImpl() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                nickname = s.toString().trim();
                if (!(TextUtils.isEmpty(nickname) || (nickname.length() <= 0)) && birthDate.length() > 0) {
                    saveButton.setEnabled(true);
                    saveButton.setAlpha(1f);
                } else {
                    saveButton.setEnabled(false);
                    saveButton.setAlpha(0.5f);
                }
            }
        });
        // Defaults applied before initBabyInfo, which may replace them with stored values. The
        // save button starts disabled until a watcher or handler enables it.
        gender = "male";
        headImage.setImageURI(Uri.parse(DalroRiaApplication.resBaseUrl + "2130837814"));
        maleText.setSelected(true);
        femaleText.setSelected(false);

        saveButton.setEnabled(false);
        saveButton.setAlpha(0.5f);
        // Makes onTimeChanged receive the custom date picker's wheel changes.
        WheelTimeChangedManager.getInstance().addListener(this);
    }



    void initBabyInfo() {
        // The calendar and the yyyy-MM-dd format are created here and reused by parseDate,
        // showBirthPicker and onTimeChanged, so this must run before any of them.
        calendar = Calendar.getInstance();
        dateFormat = new SimpleDateFormat("yyyy-MM-dd");
        babyInfo = UserUtil.getInstance().getBabyInfo();
        if (babyInfo == null) {
            babyInfo = new UserBabyInfoResult();
        }
        // An empty profile keeps the male defaults. Otherwise every field is copied before
        // nickEdit.append, because append fires the text watcher, which reads birthDate to decide
        // whether to enable saving.
        if (babyInfo.isEmpty()) {
            selectMaleGender();
            headImage.setImageURI(Uri.parse(DalroRiaApplication.resBaseUrl + "2130837814"));
        } else {
            nickname = babyInfo.nick;
            birthDate = babyInfo.birth;
            gender = babyInfo.gender;
            avatarUrl = babyInfo.avatar;

            nickEdit.append(babyInfo.nick);
            if (!TextUtils.isEmpty(babyInfo.birth)) {
                try {
                    // Stored birth is epoch milliseconds. If parsing fails, the exception is
                    // swallowed and birthText keeps its previous text.
                    calendar.setTimeInMillis(Long.parseLong(babyInfo.birth));
                    String birth = formatDate(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
                    birthText.setText(birth);
                } catch (Exception e) {

                }
            }
            // With no custom avatar, the placeholder follows gender. Any gender value other than
            // male is treated as female, both here and in the branch below.
            if (TextUtils.isEmpty(babyInfo.avatar)) {
                if (TextUtils.equals(babyInfo.gender, "male")) {
                    selectMaleGender();
                    headImage.setImageURI(Uri.parse(DalroRiaApplication.resBaseUrl + "2130837814"));
                } else {
                    selectFemaleGender();
                    headImage.setImageURI(Uri.parse(DalroRiaApplication.resBaseUrl + "2130837822"));
                }
            } else {
                headImage.setImageURI(Uri.parse(babyInfo.avatar));
                if (TextUtils.equals(babyInfo.gender, "male")) {
                    selectMaleGender();
                } else {
                    selectFemaleGender();
                }
            }
        }
    }

    void bindFirstPageListeners() {

        page1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the page background dismisses both the keyboard and the date wheel.
                hideKeyboard(activity);
                datePicker.hideTimePicker();
            }
        });

        loginImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent loginIntent= new Intent(activity, YTLoginActivity.class);
                startActivity(loginIntent);
                activity.overridePendingTransition(R.anim.guide_page_activity_fade_in, R.anim.guide_page_activity_fade_out);
                UTUtils.sendControlHit("page_xxykguide", "guidefirstlogin", "a2h19.8275022.guide.firstlogin");

            }
        });



        headImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                datePicker.hideTimePicker();
                // canClick, called with the key baby_head and 500, throttles repeated taps. The
                // edit icon below passes the same key.
                if (com.dalroria.android.User.Utils.Util.canClick("baby_head", 500)) {
                    String model = Build.MODEL;
                    // On two specific device models the avatar picker is not offered at all.
                    if ("ZUK Z1".equals(model) || "Lenovo Z90-7".equals(model))
                        return;
                    // The temp file must exist before the dialog opens, because the camera and
                    // crop intents both write to cropUri.
                    prepareCropFile();
                    showAvatarDialog();

                    UTUtils.sendControlHit("page_xxykguide", "guidefirstportrait", "a2h19.8275022.guide.firstportrait");

                }
            }
        });

        headEditImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                datePicker.hideTimePicker();
                if (com.dalroria.android.User.Utils.Util.canClick("baby_head", 500)) {
                    String model = Build.MODEL;
                    if ("ZUK Z1".equals(model) || "Lenovo Z90-7".equals(model))
                        return;
                    prepareCropFile();
                    showAvatarDialog();

                    UTUtils.sendControlHit("page_xxykguide", "guidefirstportrait", "a2h19.8275022.guide.firstportrait");

                }
            }
        });

        birthText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showBirthPicker();
            }
        });

        maleText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The placeholder switches only when no custom avatar is set. With a nickname and
                // birthday present, saving is enabled only if the avatar or gender now differs
                // from the stored profile. If neither differs, the button keeps whatever state it
                // had.
                if (TextUtils.isEmpty(avatarUrl)) {
                    headImage.setImageURI(Uri.parse(DalroRiaApplication.resBaseUrl + "2130837814"));
                }
                selectMaleGender();
                if (!(nickname.length() <= 0) && birthDate.length() > 0) {
                    if (!TextUtils.equals(avatarUrl, babyInfo.avatar) || !TextUtils.equals(gender, babyInfo.gender)) {
                        saveButton.setEnabled(true);
                        saveButton.setAlpha(1f);
                    }
                } else {
                    saveButton.setEnabled(false);
                    saveButton.setAlpha(0.5f);
                }
            }
        });
        femaleText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same handling as the male handler, with the female placeholder and gender.
                if (TextUtils.isEmpty(avatarUrl)) {
                    headImage.setImageURI(Uri.parse(DalroRiaApplication.resBaseUrl + "2130837822"));
                }
                selectFemaleGender();
                if (!(nickname.length() <= 0) && birthDate.length() > 0) {
                    if (!TextUtils.equals(avatarUrl, babyInfo.avatar) || !TextUtils.equals(gender, babyInfo.gender)) {
                        saveButton.setEnabled(true);
                        saveButton.setAlpha(1f);
                    }
                } else {
                    saveButton.setEnabled(false);
                    saveButton.setAlpha(0.5f);
                }
            }
        });
    }

    /**
     * Request codes: a gallery pick and a camera capture both lead to the crop step, whose result
     * is CONFIRM_PHOTO.
     */
    private static final int RECEIVE_PHOTO = 1;
    private static final int RECEIVE_CAMERA = 2;
    private static final int CONFIRM_PHOTO = 3;

    /**
     * Updates selection, backgrounds and the gender field together. Callers decide whether the
     * avatar image changes.
     */
    private void selectMaleGender() {
        maleText.setSelected(true);
        maleText.setBackgroundResource(R.drawable.first_guidepage_male_selected_selector);
        femaleText.setSelected(false);
        femaleText.setBackgroundResource(R.drawable.first_guidepage_female_unselected_selector);
        gender = "male";
    }


    private void selectFemaleGender() {
        maleText.setSelected(false);
        maleText.setBackgroundResource(R.drawable.first_guidepage_male_unselected_selector);
        femaleText.setSelected(true);
        femaleText.setBackgroundResource(R.drawable.first_guidepage_female_selected_selector);
        gender = "female";
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Cancelled results are ignored. A gallery pick crops the returned URI, a camera shot
        // crops cropUri where the camera wrote it, and a confirmed crop points avatarUrl at the
        // temp file's path.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case RECEIVE_PHOTO:
                    if (data != null) {
                        cropImage(data.getData(), 1000);
                    }
                    break;
                case RECEIVE_CAMERA:
                    cropImage(cropUri, 1000);
                    break;
                case CONFIRM_PHOTO:
                    if (cropUri != null) {
                        avatarUrl = "file://" + photoPath;
                        refreshAvatar(true);
                    }
                    break;
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }


    /**
     * Asks a crop activity for a size by size square JPEG, written to cropUri instead of returned
     * in the result intent. It is called with 1000, so the output is 1000 by 1000. If no activity
     * handles the action, the exception is swallowed and the avatar stays unchanged.
     */
    private void cropImage(Uri s, int size) {
        try {
            Intent intent = new Intent("com.android.camera.action.CROP");
            intent.setDataAndType(s, "image/*");
            intent.putExtra("crop", "true");
            intent.putExtra("aspectX", 1);
            intent.putExtra("aspectY", 1);
            intent.putExtra("outputX", size);
            intent.putExtra("outputY", size);
            intent.putExtra("return-data", false);
            intent.putExtra("scale", true);
            intent.putExtra(MediaStore.EXTRA_OUTPUT, cropUri);
            intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
            intent.putExtra("noFaceDetection", true);
            getActivity().startActivityForResult(intent, CONFIRM_PHOTO);
        } catch (Exception e) {

        }
    }


    /**
     * true shows the current avatarUrl; false drops the custom avatar and shows the gender
     * placeholder. Either way, saving is enabled only if the avatar differs from the stored one
     * and both nickname and birthday are set. So resetting when the stored avatar is already empty
     * disables the button.
     */
    private void refreshAvatar(boolean fresh) {
        if (fresh) {
            headImage.setImageURI(Uri.parse(avatarUrl));
        } else {
            avatarUrl = "";
            if (TextUtils.equals(gender, "male"))
                headImage.setImageURI(Uri.parse(DalroRiaApplication.resBaseUrl + "2130837814"));
            else
                headImage.setImageURI(Uri.parse(DalroRiaApplication.resBaseUrl + "2130837822"));
        }
        if (!TextUtils.equals(avatarUrl, babyInfo.avatar) && !(nickname.length() <= 0) && birthDate.length() > 0) {
            saveButton.setEnabled(true);
            saveButton.setAlpha(1f);
        } else {
            saveButton.setEnabled(false);
            saveButton.setAlpha(0.5f);
        }
    }

    private void prepareCropFile() {
        // Prefers the app's external pictures directory and falls back to the internal files
        // directory when external storage is unavailable.
        File picDir = getActivity().getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        if (picDir == null) {
            picDir = getActivity().getFilesDir();
        }
        try {
            tempFile = File.createTempFile("temp", ".jpg", picDir);
        } catch (IOException e1) {
            e1.printStackTrace();
        }
        // If the new file's URI matches the stored avatar, a second temp file is created so the
        // stored image is not overwritten.
        if (TextUtils.equals("file://" + tempFile, babyInfo.avatar)) {
            try {
                tempFile = File.createTempFile("temp", ".jpg", picDir);
            } catch (IOException e1) {
                e1.printStackTrace();
            }
        }
        // If file creation failed, photoPath and cropUri keep their earlier values.
        if (tempFile == null) {
            return;
        }
        photoPath = "" + tempFile;
        cropUri = Uri.fromFile(tempFile);
    }

    private void showAvatarDialog() {
        if (isActivityGone())
            return;
        // With no custom avatar the list has two entries: 0 for the camera, anything else for the
        // gallery. Otherwise it has three, and entry 0 resets to the placeholder. Entry 0 starts
        // preselected in both lists.
        if (TextUtils.isEmpty(avatarUrl)) {
            photoDialog = new MaterialDialog.Builder(getActivity())
                    .items(R.array.eidt_resources_2_choice)
                    .itemsCallbackSingleChoice(0, new MaterialDialog.ListCallbackSingleChoice() {
                        @Override
                        public boolean onSelection(MaterialDialog dialog, View view, int which, CharSequence text) {
                            if (which == 0)
                                startCamera();
                            else
                                startGalleryPick();
                            return true;
                        }
                    })
                    .positiveText(R.string.confirm)
                    .negativeText(R.string.cancel)
                    .build();
        } else {
            photoDialog = new MaterialDialog.Builder(getActivity())
                    .items(R.array.eidt_resources_3_choice)
                    .itemsCallbackSingleChoice(0, new MaterialDialog.ListCallbackSingleChoice() {
                        @Override
                        public boolean onSelection(MaterialDialog dialog, View view, int which, CharSequence text) {
                            if (which == 0) {
                                refreshAvatar(false);
                            } else if (which == 1) {
                                startCamera();
                            } else {
                                startGalleryPick();
                            }
                            return true;
                        }
                    })
                    .positiveText(R.string.confirm)
                    .negativeText(R.string.cancel)
                    .build();
        }
        photoDialog.show();
    }


    /**
     * The camera writes its picture into cropUri, and RECEIVE_CAMERA then crops that file. The
     * dialog is dismissed only after a successful launch; if the launch throws, it is printed and
     * the dialog stays open.
     */
    private void startCamera() {
        try {
            Intent cameraIntent = new Intent("android.media.action.IMAGE_CAPTURE");
            cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, cropUri);
            getActivity().startActivityForResult(cameraIntent, RECEIVE_CAMERA);
            photoDialog.dismiss();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    private void startGalleryPick() {
        try {
            Intent intentSelectedImage = new Intent(Intent.ACTION_PICK, (Uri) null);
            intentSelectedImage.setType("image/*");
            getActivity().startActivityForResult(intentSelectedImage, RECEIVE_PHOTO);
            photoDialog.dismiss();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * The year wheel's index is year - 2002, the month index is Calendar's 0-based month, and the
     * day index is DATE - 1. With no birthday stored or chosen, it defaults to 2010-01-01 (indices
     * 8, 0, 0) and sets birthDate to that day's local midnight, so saving can be enabled at once.
     */
    private void showBirthPicker() {
        String bePick = babyInfo.birth;
        if (shouldHideKeyboard) {
            hideKeyboard(activity);
        }
        if (TextUtils.isEmpty(birthDate) && TextUtils.isEmpty(babyInfo.birth)) {
            calendar.setTime(parseDate("2010-01-01"));
            datePicker.getYearView().setCurrentItem(calendar.get(Calendar.YEAR) - 2002);
            datePicker.getMonthView().setCurrentItem(calendar.get(Calendar.MONTH));
            datePicker.getDayView().setCurrentItem(calendar.get(Calendar.DATE)-1);
            datePicker.showTimePicker();
            if (birthText.getText().equals("")) {
                birthText.setText("2010-01-01");
            }
            birthDate = "" + calendar.getTimeInMillis();

            // Here the default date counts as a change, since the stored birth is empty. So a
            // non-empty nickname is enough to enable saving.
            if (!TextUtils.equals(birthDate,babyInfo.birth) && !(nickname.length() <= 0) &&  birthDate.length() > 0) {
                saveButton.setEnabled(true);
                saveButton.setAlpha(1f);
            } else {
                saveButton.setEnabled(false);
                saveButton.setAlpha(0.5f);
            }
        } else {
            try {
                // A birthday chosen in this session takes precedence over the stored one. A parse
                // failure is printed and the wheel is not shown.
                if (!TextUtils.isEmpty(birthDate)){
                    calendar.setTimeInMillis(Long.parseLong(birthDate));
                } else {
                    calendar.setTimeInMillis(Long.parseLong(babyInfo.birth));
                }
                datePicker.getYearView().setCurrentItem(calendar.get(Calendar.YEAR) - 2002);
                datePicker.getMonthView().setCurrentItem(calendar.get(Calendar.MONTH));
                datePicker.getDayView().setCurrentItem(calendar.get(Calendar.DATE)-1);
                datePicker.showTimePicker();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onTimeChanged(int year, int month, int day) {
        String birth = formatDate(year, month - 1, day);
        calendar.setTime(parseDate(birth));
        birthDate = "" + calendar.getTimeInMillis();
        if (Long.parseLong(birthDate) > System.currentTimeMillis()) {
            birthDate = String.valueOf(System.currentTimeMillis());
            birth = UserUtil.formatTimestamp("yyyy-MM-dd", birthDate);
            calendar.setTime(parseDate(birth));
            datePicker.hideTimePicker();
        }
        birthText.setText(birth);
        // Saving is enabled only when the new birthday differs from the stored one and a nickname
        // is present.
        if (!TextUtils.equals(birthDate, babyInfo.birth) && !(nickname.length() <= 0) && birthDate.length() > 0) {
            saveButton.setEnabled(true);
            saveButton.setAlpha(1f);
        } else {
            saveButton.setEnabled(false);
            saveButton.setAlpha(0.5f);
        }
    }

    private void notifyBabyInfoSaved() {
        Intent intent = new Intent("action_theme_save_baby_info_success");
        DalroRiaApplication.mApp.sendBroadcast(intent);
        // ThemeUtil.hasNewThemeUnlock2 is called with "2" and 0 to decide whether a theme unlock
        // is recorded and broadcast.
        boolean new_unlock = ThemeUtil.hasNewThemeUnlock2("2", 0);

        if (new_unlock) {
            DalroRiaApplication.savePreference("theme_new_unlock", true);
            Intent intent1 = new Intent("action_theme_new_unlock");
            DalroRiaApplication.mApp.sendBroadcast(intent1);
        }

    }

    public static boolean isValidNickname(String editText) {
        final Pattern p = Pattern.compile("[^0-9a-zA-Z_\u4e00-\u9fa5]+");
        final Matcher m = p.matcher(editText);
        return !m.find();

    }


    /**
     * Uses nickEdit's window token, which works because the nickname field is the only text input
     * here. Also clears shouldHideKeyboard.
     */
    private void hideKeyboard(Context context) {
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(nickEdit.getWindowToken(), 0);
        shouldHideKeyboard = false;
    }


    /**
     * Returns local midnight of a yyyy-MM-dd string, or null after printing the error when the
     * text does not match.
     */
    private Date parseDate(String strDate) {
        Date date = null;
        try {
            date = dateFormat.parse(strDate);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return date;
    }

    /**
     * Takes a 0-based month, as Calendar uses, and zero-pads month and day but not year. For
     * example, (2010, 0, 1) gives 2010-01-01.
     */
    private String formatDate(int year, int month, int day) {
        month += 1;
        StringBuffer sb = new StringBuffer();
        sb.append(year);
        sb.append("-");
        if (month < 10) {
            sb.append("0");
        }
        sb.append(month);
        sb.append("-");
        if (day < 10) {
            sb.append("0");
        }
        sb.append(day);
        return sb.toString();
    }


    private void initSecondPage() {
        itemLayouts[0] = (RelativeLayout) findChildView(R.id.second_page_item_rl_1);
        itemLayouts[1] = (RelativeLayout) findChildView(R.id.second_page_item_rl_2);
        itemLayouts[2] = (RelativeLayout) findChildView(R.id.second_page_item_rl_3);
        itemLayouts[3] = (RelativeLayout) findChildView(R.id.second_page_item_rl_4);
        itemLayouts[4] = (RelativeLayout) findChildView(R.id.second_page_item_rl_5);
        itemLayouts[5] = (RelativeLayout) findChildView(R.id.second_page_item_rl_6);

        itemImages[0] = (SimpleDraweeView) findChildView(R.id.second_page_item_simpledraweeview_1);
        itemImages[1] = (SimpleDraweeView) findChildView(R.id.second_page_item_simpledraweeview_2);
        itemImages[2] = (SimpleDraweeView) findChildView(R.id.second_page_item_simpledraweeview_3);
        itemImages[3] = (SimpleDraweeView) findChildView(R.id.second_page_item_simpledraweeview_4);
        itemImages[4] = (SimpleDraweeView) findChildView(R.id.second_page_item_simpledraweeview_5);
        itemImages[5] = (SimpleDraweeView) findChildView(R.id.second_page_item_simpledraweeview_6);

        itemTexts[0] = (ChildTextView) findChildView(R.id.second_page_item_tv_1);
        itemTexts[1] = (ChildTextView) findChildView(R.id.second_page_item_tv_2);
        itemTexts[2] = (ChildTextView) findChildView(R.id.second_page_item_tv_3);
        itemTexts[3] = (ChildTextView) findChildView(R.id.second_page_item_tv_4);
        itemTexts[4] = (ChildTextView) findChildView(R.id.second_page_item_tv_5);
        itemTexts[5] = (ChildTextView) findChildView(R.id.second_page_item_tv_6);

        for (int i = 0; i < 6; i++) {
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) itemTexts[i].getLayoutParams();
            // Three tile texts share the screen width left after two 101 dp and two 31 dp margins,
            // with height at 277/376 of width. For example, on a 1080 px screen, if those margins
            // come to 303 and 93 px, width is (1080 - 606 - 186) / 3 = 96 and height is 96 * 277 /
            // 376 = 70.
            params.width = (getContext().getResources().getDisplayMetrics().widthPixels - Util.dip2px(101) * 2 - Util.dip2px(31) * 2) / 3;
            params.height = params.width * 277 / 376 ;

            itemTexts[i].setLayoutParams(params);
        }


    }


    private void bindFavorItems() {
        // Each level of the init result is null-checked. A missing result leaves favors null, and
        // the default list below then replaces it.
        if (DalroRiaApplication.initResult != null) {
            if (DalroRiaApplication.initResult.result != null) {
                favors = DalroRiaApplication.initResult.result.favors;
            }
        }

        if (favors == null) {
            favors = new ArrayList<InitResult.Favor>();
        }
        // Built-in defaults when the init result has no favors
        if (favors.size() == 0) {
            InitResult.Favor item1 = new InitResult.Favor();
            item1.id = 1;
            item1.title = "\u513f\u6B4c";
            item1.state = 0;
            InitResult.Favor item2 = new InitResult.Favor();
            item2.id = 2;
            item2.title = "\u82F1\u8BED";
            item2.state = 0;
            InitResult.Favor item3 = new InitResult.Favor();
            item3.id = 3;
            item3.title = "\u6545\u4E8B";
            item3.state = 0;
            InitResult.Favor item4 = new InitResult.Favor();
            item4.id = 4;
            item4.title = "\u5E7C\u6559";
            item4.state = 0;
            InitResult.Favor item5 = new InitResult.Favor();
            item5.id = 5;
            item5.title = "\u70ED\u64AD";
            // Only the fifth default tile starts selected.
            item5.state = 1;
            InitResult.Favor item6 = new InitResult.Favor();
            item6.id = 6;
            item6.title = "\u6709\u58F0\u8BFB\u7269";
            item6.state = 0;
            favors.add(item1);
            favors.add(item2);
            favors.add(item3);
            favors.add(item4);
            favors.add(item5);
            favors.add(item6);
        }
        if (favors != null && favors.size() > 0) {
            int len = favors.size();
            // Six or more favors fill all six slots, and any extra favors are never shown. Fewer
            // favors hide the slots from len to 5 in the branch below.
            if (len >= 6) {
                for (int i = 0; i < 6; i++) {
                    itemLayouts[i].setVisibility(View.VISIBLE);
                    // Text size shrinks with title length: up to two characters gets 24, three
                    // gets 20, and four gets 18 with 37 dp side padding. Longer titles are cut to
                    // their first four characters at 18.
                    if (favors.get(i).title.length() <= 2){
                        itemTexts[i].setTextSize(24);
                        itemTexts[i].setText(favors.get(i).title);
                    } else if (favors.get(i).title.length() == 3) {
                        itemTexts[i].setTextSize(20);
                        itemTexts[i].setText(favors.get(i).title);
                    } else if (favors.get(i).title.length() == 4) {
                        itemTexts[i].setTextSize(18);
                        itemTexts[i].setPadding(Util.dip2px(37),Util.dip2px(5),Util.dip2px(37),Util.dip2px(5));
                        itemTexts[i].setText(favors.get(i).title);
                    } else {
                        itemTexts[i].setTextSize(18);

                        itemTexts[i].setPadding(Util.dip2px(37),Util.dip2px(5),Util.dip2px(37),Util.dip2px(5));

                        String title = favors.get(i).title.substring(0,4);
                        itemTexts[i].setText(title);
                    }

                    final int count = i;
                    // Tapping toggles the slot. Deselecting shows the unselected image and
                    // disables Next if no tile remains selected. Selecting shows the favor's img,
                    // or the slot's built-in image when img is empty, and always enables Next.
                    itemLayouts[i].setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (itemSelected[count]) {
                                itemImages[count].setImageURI(Uri.parse(DalroRiaApplication.resBaseUrl + "2130838449"));
                                itemSelected[count] = false;
                                if (hasSelectedFavor()) {
                                    secondNextButton.setEnabled(true);
                                    secondNextButton.setAlpha(1f);
                                } else {
                                    secondNextButton.setEnabled(false);
                                    secondNextButton.setAlpha(0.5f);
                                }
                                itemTexts[count].setShadowLayer(0, 0, 0, Color.parseColor("#00000000"));
                                itemTexts[count].setTextColor(getResources().getColor(R.color.favor_text_default_color));
                            } else {
                                if (TextUtils.isEmpty(favors.get(count).img)) {
                                    itemImages[count].setImageURI(Uri.parse(DalroRiaApplication.resBaseUrl + itemImageIds[count]));
                                } else {
                                    itemImages[count].setImageURI(Uri.parse(favors.get(count).img));
                                }
                                itemSelected[count] = true;
                                secondNextButton.setEnabled(true);
                                secondNextButton.setAlpha(1f);
                                itemTexts[count].setShadowLayer(3, 0, 3, Color.parseColor("#26000000"));
                                itemTexts[count].setTextColor(getResources().getColor(R.color.white));
                            }
                        }
                    });
                    // A state of 1 preselects the tile, using the same image choice as a tap.
                    if (favors.get(i).state == 1) {
                        if (TextUtils.isEmpty(favors.get(i).img)) {
                            itemImages[i].setImageURI(Uri.parse(DalroRiaApplication.resBaseUrl + itemImageIds[i]));
                        } else {
                            itemImages[i].setImageURI(Uri.parse(favors.get(i).img));
                        }
                        itemSelected[i] = true;
                    } else {
                        itemImages[i].setImageURI(Uri.parse(DalroRiaApplication.resBaseUrl + "2130838449"));
                        itemSelected[i] = false;
                    }
                    if (itemSelected[i]) {
                        itemTexts[i].setTextColor(getResources().getColor(R.color.white));
                        itemTexts[i].setShadowLayer(3, 0, 3, Color.parseColor("#26000000"));
                    } else {
                        itemTexts[i].setTextColor(getResources().getColor(R.color.favor_text_default_color));
                        itemTexts[i].setShadowLayer(0, 0, 0, Color.parseColor("#00000000"));
                    }
                }
                // After all six slots are set up, Next starts enabled only if some tile ended up
                // preselected.
                if (hasSelectedFavor()) {
                    secondNextButton.setEnabled(true);
                    secondNextButton.setAlpha(1f);
                } else {
                    secondNextButton.setEnabled(false);
                    secondNextButton.setAlpha(0.5f);
                }

            } else {
                // Same setup as above, except that four-character and longer titles stay at size
                // 20 with 40 dp padding.
                for (int i = len; i < 6; i++) {
                    itemLayouts[i].setVisibility(View.GONE);
                }
                for (int i = 0; i < len; i++) {
                    if (favors.get(i).title.length() <= 2){
                        itemTexts[i].setTextSize(24);
                        itemTexts[i].setText(favors.get(i).title);
                    } else if (favors.get(i).title.length() == 3){
                        itemTexts[i].setTextSize(20);
                        itemTexts[i].setText(favors.get(i).title);
                    } else if (favors.get(i).title.length() == 4){
                        itemTexts[i].setTextSize(20);
                        itemTexts[i].setPadding(Util.dip2px(40),Util.dip2px(5),Util.dip2px(40),Util.dip2px(5));
                        itemTexts[i].setText(favors.get(i).title);
                    } else {
                        itemTexts[i].setTextSize(20);
                        itemTexts[i].setPadding(Util.dip2px(40),Util.dip2px(5),Util.dip2px(40),Util.dip2px(5));
                        String title = favors.get(i).title.substring(0, 4);
                        itemTexts[i].setText(title);
                    }
                    final int count = i;
                    itemLayouts[i].setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (itemSelected[count]) {
                                itemImages[count].setImageURI(Uri.parse(DalroRiaApplication.resBaseUrl + "2130838449"));
                                itemSelected[count] = false;
                                if (hasSelectedFavor()) {
                                    secondNextButton.setEnabled(true);
                                    secondNextButton.setAlpha(1f);
                                } else {
                                    secondNextButton.setEnabled(false);
                                    secondNextButton.setAlpha(0.5f);
                                }
                                itemTexts[count].setShadowLayer(0, 0, 0, Color.parseColor("#00000000"));
                                itemTexts[count].setTextColor(getResources().getColor(R.color.favor_text_default_color));
                            } else {
                                if (TextUtils.isEmpty(favors.get(count).img)) {
                                    itemImages[count].setImageURI(Uri.parse(DalroRiaApplication.resBaseUrl + itemImageIds[count]));
                                } else {
                                    itemImages[count].setImageURI(Uri.parse(favors.get(count).img));
                                }
                                itemSelected[count] = true;
                                secondNextButton.setEnabled(true);
                                secondNextButton.setAlpha(1f);
                                itemTexts[count].setShadowLayer(3, 0, 3, Color.parseColor("#26000000"));
                                itemTexts[count].setTextColor(getResources().getColor(R.color.white));
                            }
                        }
                    });
                    if (favors.get(i).state == 1) {
                        if (TextUtils.isEmpty(favors.get(i).img)) {
                            itemImages[i].setImageURI(Uri.parse(DalroRiaApplication.resBaseUrl + itemImageIds[i]));
                        } else {
                            itemImages[i].setImageURI(Uri.parse(favors.get(i).img));
                        }
                        itemSelected[i] = true;
                    } else {
                        itemImages[i].setImageURI(Uri.parse(DalroRiaApplication.resBaseUrl + "2130838449"));
                        itemSelected[i] = false;
                    }
                    if (itemSelected[i]) {
                        itemTexts[i].setTextColor(getResources().getColor(R.color.white));
                        itemTexts[i].setShadowLayer(3, 0, 3, Color.parseColor("#26000000"));
                    } else {
                        itemTexts[i].setTextColor(getResources().getColor(R.color.favor_text_default_color));
                        itemTexts[i].setShadowLayer(0, 0, 0, Color.parseColor("#00000000"));
                    }
                }
                if (hasSelectedFavor()) {
                    secondNextButton.setEnabled(true);
                    secondNextButton.setAlpha(1f);
                } else {
                    secondNextButton.setEnabled(false);
                    secondNextButton.setAlpha(0.5f);
                }

            }
        }
    }

    /**
     * Scans all six slots. Unused slots never become true, so only shown tiles count.
     */
    public boolean hasSelectedFavor() {
        boolean selected = false;
        for (int i = 0; i < itemSelected.length; i++) {
            if (itemSelected[i]) {
                selected = true;
                break;
            }
        }
        return selected;
    }

    /**
     * Collects the selected favors, at most the first six. With six or fewer favors, every favor
     * has a slot. Only a non-empty selection is saved, as JSON under guide_page_favor_str for
     * uploadSavedFavors, and reported as comma-joined titles. With none selected, any earlier
     * saved value stays.
     */
    public void saveSelectedFavors() {
        List<InitResult.Favor> selectedFavors = new ArrayList();
        if (favors != null && favors.size() > 0) {
            if (favors.size() > 6) {
                for (int i = 0; i < 6; i++) {
                    if (itemSelected[i]) {
                        selectedFavors.add(favors.get(i));
                    }
                }
            } else {
                for (int i = 0; i < favors.size(); i++) {
                    if (itemSelected[i]) {
                        selectedFavors.add(favors.get(i));
                    }
                }
            }

        }
        if (selectedFavors != null && selectedFavors.size() > 0) {

            DalroRiaApplication.savePreference("guide_page_favor_str", JSON.toJSONString(selectedFavors));

            StringBuilder favorsStr = new StringBuilder();
            for (int i = 0; i < selectedFavors.size(); i++) {
                if (i == 0) {
                    favorsStr.append(selectedFavors.get(i).title);
                } else {
                    favorsStr.append("," + selectedFavors.get(i).title);
                }
            }

            HashMap<String, String> properties = new HashMap<String, String>();


            properties.put("type", favorsStr.toString());

            UTUtils.sendControlHitWithProperties("page_xxykguide", "guidesecondnext", "a2h19.8275022.guide.secondnext", properties);

        }
    }



    private void initTimeSettings() {
        // Reads the activity field, so loadData must have run by now. loadTimeSettings fetches the
        // resolver again from getActivity.
        contentResolver = activity.getContentResolver();
        timeSeekBar = (SeekBar) findChildView(R.id.setting_time_seekbar);
        timeCheckBox = (CheckBox) findChildView(R.id.setting_time_check);
        banPlayCheck = (CheckBox) findChildView(R.id.setting_banplay_check);
        daysBeginText = (TextView) findChildView(R.id.setting_banplay_days_begin);
        daysLineText = (TextView) findChildView(R.id.setting_banplay_days_line);
        daysEndText = (TextView) findChildView(R.id.setting_banplay_days_end);
        weekendBeginText = (TextView) findChildView(R.id.setting_banplay_weekend_begin);
        weekendLineText = (TextView) findChildView(R.id.setting_banplay_weekend_line);
        weekendEndText = (TextView) findChildView(R.id.setting_banplay_weekend_end);

        // These six texts are enabled and disabled together by the allowed-hours switch.
        banPlayTexts.add(daysBeginText);
        banPlayTexts.add(daysLineText);
        banPlayTexts.add(daysEndText);
        banPlayTexts.add(weekendBeginText);
        banPlayTexts.add(weekendLineText);
        banPlayTexts.add(weekendEndText);

        moveText = (TextView) findChildView(R.id.setting_move_text);

        timeSeekBar.setOnSeekBarChangeListener(this);

        // Progress p stands for (p + 2) * 5 minutes, so 0 to 22 covers 10 to 120 minutes.
        timeSeekBar.setMax(22);
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Places the label over the thumb at width * progress / max (integer division) plus 5 dp.
        // For example, width 660 and progress 4 give 120 px plus 5 dp, and the label shows 30
        // followed by the unit text. The seek bar is disabled while the daily limit is off, and
        // the label is dimmed.
        int width = seekBar.getProgressDrawable().getBounds().width();
        float moveX = width * progress / seekBar.getMax() + Util.dip2px(5);
        moveText.setX(moveX);
        moveText.setText((progress + 2) * 5 + "分钟");
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {

    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        // The value is saved only when a drag ends. For example, progress 4 becomes 30 minutes,
        // stored as 1,800,000 ms, and playback.watching.time.for.timeout is reset to 0.
        int progress = seekBar.getProgress() + 2;
        ChildSettings.System.putLong(contentResolver, "max.watch.time.of.day", progress * 5 * 60000L);
        ChildSettings.System.putLong(contentResolver, "playback.watching.time.for.timeout", 0);
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean checked) {
        // Each toggle plays the press sound, writes its switch to ChildSettings at once and
        // updates the dependent views and tracking value.
        DalroRiaApplication.soundPlayer.loadSound(R.raw.press_icon, 2);
        switch (buttonView.getId()) {
            case R.id.setting_time_check:
                ChildSettings.System.putBoolean(contentResolver, "time_limit_switch", checked);
                    // Turning the daily limit on or off also resets the stored
                    // playback.watching.time.for.timeout value to 0.
                    ChildSettings.System.putLong(contentResolver, "playback.watching.time.for.timeout",0);

                if (checked) {
                    timeSeekBar.setEnabled(true);
                    timeSeekBar.setAlpha(1f);
                    timeChooseState = "开";
                    moveText.setTextColor(Color.parseColor("#d99500"));
                } else {
                    timeSeekBar.setEnabled(false);
                    timeSeekBar.setAlpha(0.5f);
                    moveText.setTextColor(Color.parseColor("#eebf71"));
                    timeChooseState = "关";
                }
                UTUtils.sendControlHit("page_xxykmanage", "managetimechoose", "a2h19.8263552.manage.timechoose");
                break;

            case R.id.setting_banplay_check:


                HashMap<String, String> settings = new HashMap<String, String>();
                settings.put("type", checked ? "开" : "关");
                DalroRiaApi.trackEvent(getActivity(), "s1.parents_setting.timelimit", settings);

                // Clears the ignoreTimeout flags on both playback classes before storing the new
                // allowed-hours switch.
                PlaybackActivity.ignoreTimeout = false;
                AudioPlaybackService.ignoreTimeout = false;
                ChildSettings.System.putBoolean(contentResolver, "date_limit_switch", checked);
                if (checked) {
                    for (TextView textView : banPlayTexts) {
                        textView.setEnabled(true);
                    }
                    timeLimitState = "开";
                } else {
                    for (TextView textView : banPlayTexts) {
                        textView.setEnabled(false);
                    }
                    timeLimitState = "关";
                }
                UTUtils.sendControlHit("page_xxykmanage", "managetimelimit", "a2h19.8263552.manage.timelimit");
                break;
        }
    }

    /**
     * Holds the values read in loadTimeSettings. maxWatchHalfHours is in five-minute units, as the
     * division there shows.
     */
    class Setting {
        boolean timeLimitEnabled;
        boolean dateLimitEnabled;
        int maxWatchHalfHours;
        String day1To5Begin;
        String day1To5End;
        String weekendBegin;
        String weekendEnd;
    }

    private void loadTimeSettings() {
        contentResolver = getActivity().getContentResolver();
        final Setting setting = new Setting();
        setting.timeLimitEnabled = ChildSettings.System.getBoolean(contentResolver, "time_limit_switch");
        setting.dateLimitEnabled = ChildSettings.System.getBoolean(contentResolver, "date_limit_switch");
        // Converts stored milliseconds to five-minute units. The 10-minute default gives 2, so
        // progress 0, and 1,800,000 ms gives 6, so progress 4.
        setting.maxWatchHalfHours =  (int) (ChildSettings.System.getLong(contentResolver, "max.watch.time.of.day", 10 * 60000L) / 5 / 60000L);
        // Begin and end times are milliseconds since midnight, defaulting to 9:00 and 18:00.
        // pickTime later splits the formatted text on ':' into hour and minute.
        setting.day1To5Begin = StringUtil.formatDuration(ChildSettings.System.getLong(contentResolver, "date_1_5_begin", 9 * 60 * 60 * 1000L));
        setting.day1To5End = StringUtil.formatDuration(ChildSettings.System.getLong(contentResolver, "date_1_5_end", 18 * 60 * 60 * 1000L));
        setting.weekendBegin = StringUtil.formatDuration(ChildSettings.System.getLong(contentResolver, "date_6_7_begin", 9 * 60 * 60 * 1000L));
        setting.weekendEnd = StringUtil.formatDuration(ChildSettings.System.getLong(contentResolver, "date_6_7_end", 18 * 60 * 60 * 1000L));

        daysBeginText.setText(setting.day1To5Begin);
        daysEndText.setText(setting.day1To5End);
        weekendBeginText.setText(setting.weekendBegin);
        weekendEndText.setText(setting.weekendEnd);

        timeCheckBox.setChecked(setting.timeLimitEnabled);
        timeSeekBar.setProgress(setting.maxWatchHalfHours - 2);
        if (setting.timeLimitEnabled) {
            timeSeekBar.setEnabled(true);
            timeChooseState = "开";
        } else {
            timeSeekBar.setEnabled(false);
            timeChooseState = "关";
        }
        banPlayCheck.setChecked(setting.dateLimitEnabled);
        if (setting.dateLimitEnabled) {
            for (TextView textView : banPlayTexts) {
                textView.setEnabled(true);
            }
            timeLimitState = "开";
        } else {
            for (TextView textView : banPlayTexts) {
                textView.setEnabled(false);
            }
            timeLimitState = "关";
        }

        // The listeners are attached only after setChecked. That way, restoring saved state does
        // not rewrite the settings, play the sound or send tracking.
        timeCheckBox.setOnCheckedChangeListener(this);
        banPlayCheck.setOnCheckedChangeListener(this);
        // Runs the label placement again after 500 ms, once the seek bar has likely been laid out
        // and its drawable has a width.
        new Handler().postDelayed(new Runnable() {
            public void run() {
                onProgressChanged(timeSeekBar, timeSeekBar.getProgress(), true);
            }
        }, 500);
    }

    /**
     * Each of the four time texts opens pickTime with its own settings key, throttled by its own
     * canClick key with 1000.
     */
    private void bindBanPlayListeners() {
        daysBeginText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (Util.canClick("setting_banplay_days_begin", 1000)) {
                    pickTime(daysBeginText, "date_1_5_begin");
                }
            }
        });

        daysEndText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (Util.canClick("setting_banplay_days_end", 1000)) {
                    pickTime(daysEndText, "date_1_5_end");
                }
            }
        });

        weekendBeginText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (Util.canClick("setting_banplay_weekend_begin", 1000)) {
                    pickTime(weekendBeginText, "date_6_7_begin");
                }
            }
        });

        weekendEndText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (Util.canClick("setting_banplay_weekend_end", 1000)) {
                    pickTime(weekendEndText, "date_6_7_end");
                }
            }
        });
    }

    private void pickTime(final TextView view, final String key) {
        // Seeds the dialog from the text's current H:M value. It opens a new 24-hour picker only
        // if none is currently showing, and all four texts share the second canClick key,
        // dataPicker.
        if(com.dalroria.android.User.Utils.Util.canClick("dataPicker", 500)){
            String[] timeStr = view.getText().toString().split(":");
            int hour = Integer.parseInt(timeStr[0]);
            int minute = Integer.parseInt(timeStr[1]);
            if (timePickerDialog == null || !timePickerDialog.isShowing()) {
                timePickerDialog = new TimePickerDialog(getActivity(), android.R.style.Theme_DeviceDefault_Light_Dialog, new TimePickerDialog.OnTimeSetListener() {
                    @Override
                    public void onTimeSet(TimePicker view1, int hour, int minute) {
                        // Zero-pads hour and minute so the text keeps the H:M form that the next
                        // pickTime call splits.
                        String hourStr = hour < 10 ? "0" + hour : "" + hour;
                        String minuteStr = minute < 10 ? "0" + minute : "" + minute;
                        view.setText(hourStr + ":" + minuteStr);
                        // Stored as milliseconds since midnight. For example, 21:30 gives 21 *
                        // 3,600,000 + 30 * 60,000 = 77,400,000.
                        Long slong = hour * 60 * 60 * 1000L + minute * 60 * 1000L;
                        Logger.debug("slong:" + slong);
                        ChildSettings.System.putLong(contentResolver, key, slong);
                        PlaybackActivity.ignoreTimeout = false;
                        AudioPlaybackService.ignoreTimeout = false;
                    }
                }, hour, minute, true);
                timePickerDialog.show();
            }
        }
    }


    // fourth page
    private void initRecommendList() {
        // The list starts hidden and stays hidden until requestRecommend has data to show.
        itemList = new ArrayList<>();
        recyclerView = (RecyclerView) findChildView(R.id.guidepage_recommend);
        recommendLoading = (Loading)findChildView(R.id.guidePage4Loading);
        noInternetImage = (ImageView)findChildView(R.id.guidepage4noInternet);
        recyclerView.setVisibility(View.GONE);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(DalroRiaApplication.mApp);
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.setHasFixedSize(true);
        homeAdapter = new HomePageAdapter(activity);
        recyclerView.setAdapter(homeAdapter);
    }


    private void loadRecommend() {
        // Shows the spinner and hides both the list and the no-connection image before requesting
        // recommendations for the user's current age group.
        showRecommendLoading();
        requestRecommend(UserUtil.getAgeGroup());

    }

    private void requestRecommend(String ageGroup) {
        IBeanLoader beanLoader = DalroRiaApplication.getBeanLoader();
        beanLoader.setCallback(new IBeanLoader.ILoadCallback<RecommendBeanResult>() {
            @Override
            public void onCacheResult(int code, RecommendBeanResult result) {

            }

            @Override
            public void onNetworkResult(int code, RecommendBeanResult result) {
                hideRecommendLoading();
                if (1 == code) {
                    if (result != null) {
                        if (ListUtils.sizeOf(result.data.ip_list) > 0) {
                            recyclerView.setVisibility(View.VISIBLE);
                            noInternetImage.setVisibility(View.GONE);
                            showRecommendList(result.data.ip_list);
                        } else {
                            noInternetImage.setVisibility(View.VISIBLE);
                            recyclerView.setVisibility(View.GONE);
                        }

                    } else {
                        recyclerView.setVisibility(View.GONE);
                        noInternetImage.setVisibility(View.VISIBLE);
                    }

                }
                if (2 == code) {
                    noInternetImage.setVisibility(View.VISIBLE);
                    recyclerView.setVisibility(View.GONE);
                }
            }

        });
        beanLoader.loadFromNetwork(new RecommendBean(ageGroup));


    }

    @Override
    public void onRetry2() {

    }

    public void showRecommendLoading() {
        recommendLoading.setVisibility(View.VISIBLE);
        recyclerView.setVisibility(View.GONE);
        noInternetImage.setVisibility(View.GONE);
    }

    public void hideRecommendLoading() {
        recommendLoading.setVisibility(View.GONE);
    }

    /**
     * Shows at most the first eight entries, replacing earlier ones. Background colours cycle
     * through four, so the fifth entry reuses the first colour and the sixth the second.
     */
    public void showRecommendList(ArrayList<RecommendBeanResult.IpList> beanList) {
        itemList.clear();
        for (int i = 0; i < beanList.size(); i++) {

            if(i>=8){
                break;
            }

            GuidePage4ListData item1 = new GuidePage4ListData();
            GuidePage4List item = new GuidePage4List();
            item.desc = beanList.get(i).desc;
            item.icon = beanList.get(i).icon;
            item.indexImg = beanList.get(i).index_img;
            item.imageUrl = beanList.get(i).index_img_854_672;
            item.ipId = beanList.get(i).ip_id;
            item.name = beanList.get(i).name;
            item.showId = beanList.get(i).show_id;
            item.backgroundRes = itemColors[i % 4];
            item.type = beanList.get(i).stream_type;
            // Each item is tagged with the current age group, the same value loadRecommend sends
            // with the request.
            item.age = UserUtil.getAgeGroup();
            item1.setData(item);
            itemList.add(item1);
        }
        homeAdapter.setItems(itemList);
        homeAdapter.notifyDataSetChanged();

    }


    /**
     * Opens the guide pages (GuidePageActivity hosts this fragment), e.g. after a new account is
     * registered.
     */
    public static void showGuidePage(Context context) {
        DalroRiaApplication.launchActivity(context, new Intent(context, GuidePageActivity.class));
    }

    /**
     * Reads back the JSON list that saveSelectedFavors wrote and sends one upload request per
     * favor. Nothing is sent when the preference is empty or parses to an empty list.
     */
    public static void uploadSavedFavors(Context context) {
        String str = DalroRiaApplication.getPreference("guide_page_favor_str");
        List<InitResult.Favor> favorList = null;
        if (!TextUtils.isEmpty(str)) {
            favorList = JSON.parseArray(str, InitResult.Favor.class);
        }
        if (favorList != null && favorList.size() > 0) {
            for (int i = 0; i < favorList.size(); i++) {
                GuidePageViewFragment.uploadFavor(context, favorList.get(i));
            }
        }
    }

    /**
     * Sends the favor's id and title. Both callbacks are empty, so the result of each request is
     * ignored.
     */
    public static void uploadFavor(Context context,final InitResult.Favor favor) {

        IBeanLoader beanLoader = DalroRiaApplication.getBeanLoader();
        beanLoader.setCallback(new IBeanLoader.ILoadCallback<GuidePageFavorUploadBeanResult>() {
            @Override
            public void onCacheResult(int code, GuidePageFavorUploadBeanResult result) {

            }

            @Override
            public void onNetworkResult(int code, GuidePageFavorUploadBeanResult result) {

            }

        });
        beanLoader.loadFromNetwork(new GuidePageFavorUploadBean(favor.id, favor.title));
    }


    /**
     * Created during field initialisation, so it exists before initViews posts its delayed
     * message.
     */
    private MyHandler handler = new MyHandler(this);

    /**
     * Holds the fragment only weakly, so the 300 ms message does not keep a destroyed fragment
     * reachable. If the reference has been cleared, the message does nothing.
     */
    public static class MyHandler extends Handler {

        private WeakReference<GuidePageViewFragment> fragmentRef;

        public MyHandler(GuidePageViewFragment fragment) {
            this.fragmentRef = new WeakReference<GuidePageViewFragment>(fragment);
        }

        @Override
        public void handleMessage(Message msg) {
            GuidePageViewFragment fragment = fragmentRef.get();

            if (fragment != null) {
                switch (msg.what) {
                    case 1000:
                        // Restores the step that the exit animations saved, defaulting to 1, and
                        // shows only the matching page. A value outside 1 to 4 leaves page
                        // visibility as laid out. Resuming at step 4 also starts the
                        // recommendation request that page 3's button would otherwise make.
                        fragment.pageNum = DalroRiaApplication.getIntPreference("guide_page_num",1);
                        fragment.scrollView1.setVisibility(View.VISIBLE);
                        fragment.scrollView2.setVisibility(View.VISIBLE);
                        if (fragment.pageNum == 1) {
                            fragment.page1.setVisibility(View.VISIBLE);
                            fragment.page2.setVisibility(View.GONE);
                            fragment.page3.setVisibility(View.GONE);
                            fragment.page4.setVisibility(View.GONE);
                        } else if (fragment.pageNum == 2) {
                            fragment.page1.setVisibility(View.GONE);
                            fragment.page2.setVisibility(View.VISIBLE);
                            fragment.page3.setVisibility(View.GONE);
                            fragment.page4.setVisibility(View.GONE);
                        } else if (fragment.pageNum == 3) {
                            fragment.page1.setVisibility(View.GONE);
                            fragment.page2.setVisibility(View.GONE);
                            fragment.page3.setVisibility(View.VISIBLE);
                            fragment.page4.setVisibility(View.GONE);
                        } else if (fragment.pageNum == 4) {
                            fragment.page1.setVisibility(View.GONE);
                            fragment.page2.setVisibility(View.GONE);
                            fragment.page3.setVisibility(View.GONE);
                            fragment.page4.setVisibility(View.VISIBLE);
                            fragment.loadRecommend();
                        }
                        break;
                }
            }

        }

    }

}
