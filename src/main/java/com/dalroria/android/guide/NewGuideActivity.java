/*
 * Runs a five-page onboarding flow in a ViewPager, one fragment per page, together with a next
 * button, a dot indicator and an animated sprite. A press on the next button first asks the
 * current page's fragment whether to advance. nextPage then moves the pager and the sprite
 * together. Page selection shows or hides the button and the dots, picks dot position-1, and
 * notifies the gender fragment on page 2. Each fragment receives this activity through
 * newInstance, and public members such as mBabyInfo, mGenderFragment, nextPage, fireStar and
 * finishAsCode are open to code outside this class.
 */
package com.dalroria.android.guide;

import android.graphics.Color;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.yc.sdk.base.activity.ChildBaseActivity;
import com.yc.sdk.business.babyinfo.BabyInfo;
import com.yc.sdk.business.service.IUTBase;
import com.yc.sdk.module.route.RouterUtils;
import com.yc.sdk.widget.ChildTextView;
import com.dalroria.android.R;
import com.dalroria.android.config.OrangeConfig;
import com.dalroria.android.guide.component.AnimationView;
import com.dalroria.android.guide.component.DebugTimer;
import com.dalroria.android.guide.fragment.GuideBaseFragment;
import com.dalroria.android.guide.fragment.GuideBirthdayFragment;
import com.dalroria.android.guide.fragment.GuideGenderFragment;
import com.dalroria.android.guide.fragment.GuideNickFragment;
import com.dalroria.android.guide.fragment.GuideSelectFragment;
import com.dalroria.android.guide.fragment.GuideTagsFragment;
import com.dalroria.android.init.ActivityManager;
import com.dalroria.android.init.InitMonitorFacade;
import com.dalroria.android.init.base.AppInitializer;
import com.dalroria.android.manager.TagManager;
import com.dalroria.android.utils.ClickThrottleUtils;

import java.util.HashMap;

public class NewGuideActivity extends ChildBaseActivity implements View.OnClickListener {

    private Button mNextBtn;
    public AnimationView mAnimationView;
    /**
     * Read on page 2 but not assigned anywhere in this class, so it must be set from outside for
     * onSelected to run.
     */
    public GuideGenderFragment mGenderFragment;
    private LinearLayout mIndicatorView;
    private IndicatorController mIndicatorController;
    private ViewPager mMainViewPager;
    private ChildTextView mChildPrivacy;
    /**
     * The adapter reports this count, and getItem builds fragments only for positions 0 to 4, so
     * the two must change together.
     */
    private static final int GUIDE_PAGE_SIZE = 5;
    private GuidePageAdapter mGuideAdapter;
    /**
     * Result code set by finishAsCode before finishing; other calls to finish leave the default
     * result.
     */
    public static final int RESULT_HAS_OP = 100;

    /**
     * Starts as an empty BabyInfo and is not read or changed again in this class, so it serves
     * code that holds the activity.
     */
    public BabyInfo mBabyInfo = new BabyInfo();
    public boolean isSmallScreen;

    public Button getNextBtn() {
        return mNextBtn;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        InitMonitorFacade.recordAndLog("GOncreate0");
        TagManager.getInstance();
        // A window feature must be requested before the content view is set, so this call comes
        // ahead of setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        InitMonitorFacade.record("GOncreate1");
        DebugTimer.start();
        pageFrame.setFrameEnabled(false);
        setContentView(R.layout.activity_new_guide);
        AppInitializer.getInstance().getInitTimer().setEnabled(false);
        initView();
    }

    /**
     * Must run after setContentView, since every view is looked up by id. The pager opens on page
     * 0, so the state onPageSelected would give that page (button and dots hidden) is set by hand
     * here.
     */
    protected void initView() {
        mNextBtn = findViewById(R.id.next_btn);
        mIndicatorView = findViewById(R.id.indicator_content);
        mIndicatorController = new IndicatorController(mIndicatorView);
        mAnimationView = findViewById(R.id.sprite_view);
        mMainViewPager = findViewById(R.id.galley_view);
        mChildPrivacy = findViewById(R.id.child_privacy);
        mGuideAdapter = new GuidePageAdapter(getSupportFragmentManager(), this);
        mMainViewPager.setPageTransformer(true, new GuidePageTransformer());
        mMainViewPager.setAdapter(mGuideAdapter);
        mMainViewPager.addOnPageChangeListener(new GuidePageChangeListener());

        mNextBtn.setVisibility(View.INVISIBLE);
        mIndicatorView.setVisibility(View.INVISIBLE);
        mNextBtn.setOnClickListener(this);
        String privacy = getString(R.string.child_protect_privacy);
        // The privacy string is passed in as the part of the longer notice text that becomes
        // clickable.
        mChildPrivacy.setText(getContent(privacy));

        // LinkMovementMethod is what lets the ClickableSpan receive taps; the transparent
        // highlight hides the pressed-state background.
        mChildPrivacy.setMovementMethod(LinkMovementMethod.getInstance());
        mChildPrivacy.setHighlightColor(Color.TRANSPARENT);
    }

    /**
     * Builds the full notice text and makes only the first occurrence of content clickable; a tap
     * opens the kids protection rules URL in a web view, passing content along. content must
     * appear in that text, because otherwise indexOf gives -1 and setSpan receives a start before
     * 0, which SpannableStringBuilder rejects with an exception.
     */
    private SpannableStringBuilder getContent(final String content) {
        SpannableStringBuilder builder = new SpannableStringBuilder();
        String privacyText = getString(R.string.new_guide_click_privacy);
        builder.append(privacyText);
        builder.setSpan(new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {
                RouterUtils.openWebView(NewGuideActivity.this, OrangeConfig.getKidsProtectionRulesUrl(), content);
            }
            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                super.updateDrawState(ds);
                // The link uses a fixed blue with no underline, whatever link color the theme
                // sets.
                ds.setColor(Color.parseColor("#FF1E90FF"));
                ds.setUnderlineText(false);
            }
        }, privacyText.indexOf(content), privacyText.indexOf(content) + content.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return builder;
    }


    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    public void finish() {
        super.finish();
    }

    @Override
    protected void onResume() {
        // Checkpoints on both sides of super.onResume bracket the time spent in the base class's
        // resume.
        InitMonitorFacade.recordAndLog("GonResume0");
        super.onResume();
        InitMonitorFacade.recordAndLog("GonResume1");
    }

    /**
     * Advances only when the adapter still holds a fragment for the current page and that
     * fragment's onNextClick returns true, so each page can refuse the press or handle it itself.
     */
    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.next_btn) {
            GuideBaseFragment guide = mGuideAdapter.getFragment(mMainViewPager.getCurrentItem());
            if (null != guide && guide.onNextClick()) {
                clickNextBtn();
            }
        }
    }

    private void clickNextBtn() {
        nextPage();
    }

    /**
     * setResult has to come before finish for the code to reach the caller.
     */
    public void finishAsCode() {
        setResult(RESULT_HAS_OP);
        finish();
    }

    /**
     * The index is not bounds-checked. On page 4 this asks for 5, the pager stays on its last
     * page, and moveToNextStatus still receives 5, which is also returned.
     */
    public int nextPage() {
        int index = mMainViewPager.getCurrentItem() + 1;
        mMainViewPager.setCurrentItem(index);
        if (mAnimationView != null) {
            mAnimationView.moveToNextStatus(index);
        }

        return index;
    }

    /**
     * Does nothing if the sprite view was not found in the layout.
     */
    public void fireStar(int count) {
        if (mAnimationView != null) {
            mAnimationView.fireStar(count);
        }
    }

    /**
     * Every back press is consumed, so back never closes only this screen. Only when
     * isDoubleBackExit returns true are all activities finished and the app exited.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (ClickThrottleUtils.isDoubleBackExit()) {
                ActivityManager.finishAllAndExit();
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mAnimationView != null) {
            mAnimationView.onDestory();
        }
    }

    /**
     * Only page selection is handled; the scroll callbacks are left empty.
     */
    private final class GuidePageChangeListener implements ViewPager.OnPageChangeListener {

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        }

        /**
         * Dots stand for pages 1 onward, so page p selects dot p-1. Page 0 passes -1, which
         * selectIndicator ignores, leaving the dots as they were. Selecting page 3, for example,
         * shows the button and dots and selects dot 2.
         */
        @Override
        public void onPageSelected(int position) {
            if (position == 0) {
                mNextBtn.setVisibility(View.INVISIBLE);
                mIndicatorView.setVisibility(View.INVISIBLE);
            } else {
                mNextBtn.setVisibility(View.VISIBLE);
                mIndicatorView.setVisibility(View.VISIBLE);
            }
            mIndicatorController.selectIndicator(position-1);
            if (position == 2 && mGenderFragment != null) {
                mGenderFragment.onSelected();
            }
        }

        @Override
        public void onPageScrollStateChanged(int state) {

        }
    }

    /**
     * fragments holds only pages that are currently instantiated. getItem and instantiateItem add
     * them and destroyItem drops them, so getFragment returns null for any page not held right now.
     */
    public static class GuidePageAdapter extends FragmentStatePagerAdapter {

        private NewGuideActivity activity;
        private HashMap<Integer, GuideBaseFragment> fragments = new HashMap<>();

        public GuidePageAdapter(FragmentManager fm, NewGuideActivity baseActivity) {
            super(fm);
            activity = baseActivity;
        }

        /**
         * Maps each of the five positions to a new fragment built with the activity. Any other
         * position yields null, which is still put in the map. A null activity returns null before
         * anything is recorded.
         */
        @Override
        public Fragment getItem(int position) {
            if (activity == null) {
                return null;
            }
            GuideBaseFragment fragment = null;
            switch (position) {
                case 0:
                    fragment = GuideSelectFragment.newInstance(activity);
                    break;
                case 1:
                    fragment = GuideBirthdayFragment.newInstance(activity);
                    break;
                case 2:
                    fragment = GuideGenderFragment.newInstance(activity);
                    break;
                case 3:
                    fragment = GuideNickFragment.newInstance(activity);
                    break;
                case 4:
                    fragment = GuideTagsFragment.newInstance(activity);
                    break;
                default:
                    break;
            }
            fragments.put(position, fragment);
            return fragment;
        }

        /**
         * The base adapter can hand back a fragment restored from saved state without calling
         * getItem, so recording the returned object here keeps the map filled after the activity
         * is recreated.
         */
        @NonNull
        @Override
        public Object instantiateItem(@NonNull ViewGroup container, int position) {
            Object object = super.instantiateItem(container, position);
            if (object instanceof GuideBaseFragment) {
                fragments.put(position, (GuideBaseFragment) object);
            }
            return object;
        }

        /**
         * Dropping the entry means getFragment returns null for a page whose fragment is gone, and
         * onClick then does nothing.
         */
        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            super.destroyItem(container, position, object);
            fragments.remove(position);
        }

        public GuideBaseFragment getFragment(int index) {
            return fragments.get(index);
        }

        @Override
        public int getCount() {
            return GUIDE_PAGE_SIZE;
        }
    }

    private static class GuidePageTransformer implements ViewPager.PageTransformer {

        @Override
        public void transformPage(View view, float position) {
            int pageWidth = view.getWidth();
            int pageHeight = view.getHeight();
            float alpha = 0.8f;
            if (position < -1f) { // [-Infinity,-1)
                // This page is way off-screen to the left.
                view.setAlpha(0);
            } else if (position <= 1f) { // [-1,1]
                // scaleFactor is clamped to at least 0.8, and the alpha below maps it from 0.8..1
                // onto 0..1. At position 0.1, scaleFactor is 0.9 and alpha is 0.5. From an offset
                // of 0.2 on, the page is fully transparent.
                float scaleFactor = Math.max(alpha, 1 - Math.abs(position));
                float vertMargin = pageHeight * (1 - scaleFactor) / 2;
                float horzMargin = pageWidth * (1 - scaleFactor) / 2;
                // Only translation and alpha are applied. A page to the left moves right and a
                // page to the right moves left, by horzMargin less half of vertMargin.
                if (position < 0) {
                    view.setTranslationX(horzMargin - vertMargin / 2);
                } else {
                    view.setTranslationX(-horzMargin + vertMargin / 2);
                }
                // Fade from fully visible at the center to transparent at the edges
                view.setAlpha(0 + (scaleFactor - alpha) / (1.0f - alpha) * 1.0f);
            } else { // (1,+Infinity]
                // This page is way off-screen to the right.
                view.setAlpha(0);
            }
        }
    }

    /**
     * The SPM is the site prefix followed by the same page name that getUTPageName returns.
     */
    @NonNull
    @Override
    public String getUTPageSPM() {
        return IUTBase.SITE + ".Page_Xkid_inputInfo";
    }

    @Override
    public HashMap<String, String> getUTPageArgs() {
        return null;
    }

    @NonNull
    @Override
    public String getUTPageName() {
        return "Page_Xkid_inputInfo";
    }

    @Override
    protected boolean isCheckDuration() {
        return false;
    }
}
