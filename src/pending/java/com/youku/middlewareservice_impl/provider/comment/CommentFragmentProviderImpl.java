/*
 * Hands out player comment fragments and relays calls to them through the provider interface, so
 * callers only deal with plain Fragment and Bundle types. The three newInstance variants and
 * getBundle build a fragment, or its arguments, from video info. Every other method takes a
 * fragment back and forwards to it only when it is a PlayerCommentFragment.
 */
package com.youku.middlewareservice_impl.provider.comment;

import android.os.Bundle;

import androidx.annotation.Keep;
import androidx.fragment.app.Fragment;

import com.youku.middlewareservice.provider.comment.CommentFragmentProvider;
import com.youku.planet.player.bizs.comment.view.PlayerCommentFragment;
import com.youku.planet.player.bizs.comment.vo.VideoInfoVO;
import com.youku.planet.player.common.ut.IVideoPlayInfoProvider;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Exempt from shrinking and renaming under the androidx Keep rule, so the class and its name stay
 * as written in release builds.
 */
@Keep
public class CommentFragmentProviderImpl implements CommentFragmentProvider {

    @Override
    public Fragment newInstance() {
        // Creates a fragment with no video arguments, while the overloads below go through the
        // fragment's own instantiate factory instead.
        return new PlayerCommentFragment();
    }

    @Override
    public Fragment newInstance(VideoInfoVO videoInfo) {
        return PlayerCommentFragment.instantiate(videoInfo);
    }

    @Override
    public Fragment newInstance(VideoInfoVO videoInfo, boolean landscape) {
        return PlayerCommentFragment.instantiate(videoInfo, landscape);
    }

    @Override
    public Bundle getBundle(VideoInfoVO videoInfo) {
        // Returns the arguments Bundle that PlayerCommentFragment.getBundle produces for this
        // video info, without creating a fragment.
        return PlayerCommentFragment.getBundle(videoInfo);
    }

    @Override
    public void setIVideoPlayInfoProvider(Fragment fragment, IVideoPlayInfoProvider iVideoPlayInfoProvider) {
        // Every forwarding method below uses the same guard: a null fragment, or any other
        // Fragment type, fails the instanceof test, so the call is dropped with no error and no
        // result.
        if (fragment instanceof PlayerCommentFragment) {
            ((PlayerCommentFragment) fragment).setIVideoPlayInfoProvider(iVideoPlayInfoProvider);
        }
    }

    @Override
    public void showInputPublishView(Fragment fragment, boolean isShowKeyboard) {
        if (fragment instanceof PlayerCommentFragment) {
            ((PlayerCommentFragment) fragment).showInputPublishView(isShowKeyboard);
        }
    }

    @Override
    public void showInputPublishView(Fragment fragment, boolean isShowKeyboard, Map<String, Object> params) {
        if (fragment instanceof PlayerCommentFragment) {
            ((PlayerCommentFragment) fragment).showInputPublishView(isShowKeyboard, params);
        }
    }

    @Override
    public void openCommentDetail(Fragment fragment, String commentId) {
        if (fragment instanceof PlayerCommentFragment) {
            ((PlayerCommentFragment) fragment).openCommentDetail(commentId);
        }
    }

    @Override
    public void setFragmentIsShow(Fragment fragment, boolean isShow) {
        if (fragment instanceof PlayerCommentFragment) {
            ((PlayerCommentFragment) fragment).setFragmentIsShow(isShow);
        }
    }

    @Override
    public void showInputView(Fragment fragment, boolean isLandscape) {
        if (fragment instanceof PlayerCommentFragment) {
            ((PlayerCommentFragment) fragment).showInputView(isLandscape);
        }
    }

    @Override
    public void onVideoChanged(Fragment fragment, VideoInfoVO videoInfoVO) {
        if (fragment instanceof PlayerCommentFragment) {
            ((PlayerCommentFragment) fragment).onVideoChanged(videoInfoVO);
        }
    }

    @Override
    public void onThemeChange(Fragment fragment) {
        if (fragment instanceof PlayerCommentFragment) {
            ((PlayerCommentFragment) fragment).onThemeChange();
        }
    }

    @Override
    public void setTopCommentId(Fragment fragment, List<Long> topIds) {
        // The pinned id list goes to the fragment as given, and null or empty lists are not
        // filtered here.
        if (fragment instanceof PlayerCommentFragment) {
            ((PlayerCommentFragment) fragment).setTopCommentId(topIds);
        }
    }

    @Override
    public void changeTheme(Fragment fragment, String name, String styleName, HashMap<String, String> iconFontNames) {
        if (fragment instanceof PlayerCommentFragment) {
            ((PlayerCommentFragment) fragment).changeTheme(name, styleName, iconFontNames);
        }
    }
}
