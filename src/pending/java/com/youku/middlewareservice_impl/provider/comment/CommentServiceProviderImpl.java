/*
 * Exposes the comment module's views, builders, services and theme utilities through the
 * CommentServiceProvider interface, mostly by forwarding each call to a singleton, a static helper
 * or a view. Methods that take a View act only when it is a PlanetInputBottomBarView. Comment
 * creation happens in stages: createMixedContent and createShotCContent return wrapper builders
 * that fill a CreateBuilder, and createComment unwraps that builder and hands it to the
 * ICreateComment adapter looked up from CommentAdapterManager. openHalfNavigator turns a loose
 * parameter map into a HalfNavigator request and opens it.
 */
package com.youku.middlewareservice_impl.provider.comment;

import android.animation.Animator;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Keep;
import androidx.fragment.app.FragmentActivity;

import com.youku.arch.v2.core.ConfigManager;
import com.youku.arch.v2.core.ConfigManager2;
import com.youku.comment.archv2.helper.CommentConfigManagerHelper;
import com.youku.community.postcard.postcardanima.AnimaManager;
import com.youku.middlewareservice.provider.comment.CommentServiceProvider;
import com.youku.oneplayer.PlayerContext;
import com.youku.oneplayer.api.IPlugin;
import com.youku.oneplayer.config.PluginConfig2;
import com.youku.oneplayer.config.PluginConfig;
import com.youku.planet.CMSFragmentInfo;
import com.youku.planet.player.CommentAdapterManager;
import com.youku.planet.player.bizs.comment.view.CommentLayoutPreLoader;
import com.youku.planet.player.bizs.comment.view.PlayerCommentFragment;
import com.youku.planet.player.comment.comments.cell.PlanetInputBottomBarView;
import com.youku.planet.player.comment.comments.cell.SendMessageCall;
import com.youku.planet.player.common.service.commendcount.CommendCountCallback;
import com.youku.planet.player.common.service.commendcount.CommentCountService;
import com.youku.planet.player.common.service.commentconfig.CommentConfigService;
import com.youku.planet.player.common.service.commentconfig.ICommentConfigService;
import com.youku.planet.player.create.CreateBuilder;
import com.youku.planet.player.create.ICreateComment;
import com.youku.planet.player.create.ICreateCommentPKItem;
import com.youku.planet.postcard.common.navigator.HalfNavigator;
import com.youku.planet.postcard.common.navigator.IShowHalfPresenter;
import com.youku.planet.postcard.common.utils.UserSystemUtils;
import com.youku.planet.uikitlite.theme.ThemeManager;
import com.youku.player2.plugin.comment.CommentBasePlugin;
import com.youku.style.StyleVisitor;
import com.youku.uikit.utils.ActionEvent;
import com.youku.uikit.utils.MTHelper;
import com.youku.uikit.utils.OnActionListener;
import com.dalroria.android.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

@Keep
public class CommentServiceProviderImpl implements CommentServiceProvider {

    @Override
    public void onThemeChange(View view) {
        // Like the three view methods after it, this forwards only for a PlanetInputBottomBarView,
        // and null or other views are ignored.
        if (view instanceof PlanetInputBottomBarView) {
            ((PlanetInputBottomBarView) view).onThemeChange();
        }
    }

    @Override
    public void setSendMessageCall(View view, SendMessageCall sendMessageCall) {
        if (view instanceof PlanetInputBottomBarView) {
            ((PlanetInputBottomBarView) view).setSendMessageCall(sendMessageCall);
        }
    }

    @Override
    public void onVideoChange(View view, String videoId, String userId) {
        if (view instanceof PlanetInputBottomBarView) {
            ((PlanetInputBottomBarView) view).onVideoChange(videoId, userId);
        }
    }

    @Override
    public void onChangeTab(View view, String tabTitle) {
        if (view instanceof PlanetInputBottomBarView) {
            ((PlanetInputBottomBarView) view).onChangeTab(tabTitle);
        }
    }

    @Override
    public void initCofigManagerFromDetail(Object object) {
        if (object instanceof ConfigManager2) {
            CommentConfigManagerHelper.initCofigManagerFromDetail((ConfigManager) object);
        }
    }

    @Override
    public int getPlanetFragmentLayoutId() {
        // Returns the layout resource id from this app's R class, so callers can inflate the
        // planet fragment layout through the interface.
        return R.layout.cms_planet_fragment_ly;
    }

    @Override
    public void addPoliticsSensitive(String userId, boolean isOriginalUser) {
        CMSFragmentInfo.addPoliticsSensitive(userId, isOriginalUser);
    }

    @Override
    public String getFragmentClassName() {
        return PlayerCommentFragment.class.getName();
    }

    @Override
    public ICommentConfigService newInstanceConfigService() {
        // Each call builds a fresh CommentConfigService, and no instance is cached here.
        return new CommentConfigService();
    }

    @Override
    public void setIShowHalfPresenter(IShowHalfPresenter iShowHalfPresenter) {
        // Handed to HalfNavigator's static setter rather than to any one navigator instance.
        HalfNavigator.setIShowHalfPresenter(iShowHalfPresenter);
    }

    @Override
    public void openHalfNavigator(Map<String, Object> params) {
        // Builds one request from params and opens it; null or empty params still open a request
        // with no URL and no parameters.
        HalfNavigator.Builder builder = new HalfNavigator.Builder();
        if (params != null && params.size() > 0) {
            // withUrl is read first and then removed from the caller's map, so the loop below does
            // not add it again as an ordinary parameter; this changes the map the caller passed
            // in.
            if (params.containsKey("withUrl") && params.get("withUrl") instanceof String) {
                builder.withUrl((String) Objects.requireNonNull(params.get("withUrl")));
                params.remove("withUrl");
            }
            // Only String values become parameters and all other values are skipped. For example,
            // {withUrl=u, a="1", n=5 as Integer} sets the URL to u, adds a=1 and drops n.
            for (String key : params.keySet()) {
                if (params.get(key) instanceof String) {
                    builder.addParameter(key, (String) Objects.requireNonNull(params.get(key)));
                }
            }
        }
        builder.build().open();
    }

    /**
     * Wraps one CreateBuilder.MixedContent, where each setter writes straight through and returns
     * this for chaining.
     */
    private static class MixedContentBuilderImpl implements MixedContentBuilder {
        private final CreateBuilder.MixedContent mixedContent;

        MixedContentBuilderImpl() {
            mixedContent = new CreateBuilder.MixedContent();
        }

        @Override
        public MixedContentBuilder setType(int type) {
            mixedContent.setType(type);
            return this;
        }

        @Override
        public MixedContentBuilder setContent(String content) {
            mixedContent.setContent(content);
            return this;
        }

        @Override
        public String getContent() {
            return mixedContent.getContent();
        }

        @Override
        public MixedContentBuilder setVideoLength(int videoLength) {
            mixedContent.setVideoLength(videoLength);
            return this;
        }

        @Override
        public MixedContentBuilder setVideoPicUrl(String videoPicUrl) {
            mixedContent.setVideoPicUrl(videoPicUrl);
            return this;
        }

        @Override
        public MixedContentBuilder setWidth(int width) {
            mixedContent.setWidth(width);
            return this;
        }

        @Override
        public MixedContentBuilder setHeight(int height) {
            mixedContent.setHeight(height);
            return this;
        }

        @Override
        public Object build() {
            // Returns the same wrapped object on every call, so setters called after build still
            // change what was returned.
            return this.mixedContent;
        }
    }

    /**
     * Wraps a CreateBuilder behind the interface type, and build hands back the wrapped builder
     * itself.
     */
    private static class CCreateBuilderImpl implements CCreateBuilder {
        private final CreateBuilder createBuilder;

        public CCreateBuilderImpl() {
            createBuilder = new CreateBuilder();
        }

        @Override
        public CCreateBuilder setAppKey(String appKey) {
            createBuilder.setAppKey(appKey);
            return this;
        }

        @Override
        public CCreateBuilder setAppSecret(String appSecret) {
            createBuilder.setAppSecret(appSecret);
            return this;
        }

        @Override
        public CCreateBuilder setObjectCode(String objectCode) {
            createBuilder.setObjectCode(objectCode);
            return this;
        }

        @Override
        public CCreateBuilder setObjectType(int objectType) {
            createBuilder.setObjectType(objectType);
            return this;
        }

        @Override
        public CCreateBuilder setSourceType(String sourceType) {
            createBuilder.setSourceType(sourceType);
            return this;
        }

        @Override
        public CCreateBuilder setContent(String content) {
            createBuilder.setContent(content);
            return this;
        }

        @Override
        public CCreateBuilder setMixedContents(List<MixedContentBuilder> mixedContents) {
            // A null or empty list leaves any mixed contents already set on the builder unchanged.
            if (mixedContents != null && mixedContents.size() > 0) {
                List<CreateBuilder.MixedContent> list = new ArrayList<>();
                for (MixedContentBuilder builder : mixedContents) {
                    // The cast holds for builders made by createMixedContent, whose build returns
                    // a CreateBuilder.MixedContent.
                    list.add((CreateBuilder.MixedContent) builder.build());
                }
                createBuilder.setMixedContents(list);
                return this;
            }
            return this;
        }

        @Override
        public CCreateBuilder setCommentMessageListener(CommentMessageListener listener) {
            // Adapts the module's CreateMessageListener to the interface listener. The listener is
            // captured and called only when a create result arrives, and the error code and
            // message are passed through as given.
            createBuilder.setCreateMessageListener(new ICreateComment.CreateMessageListener() {
                @Override
                public void onCreateSuccess() {
                    listener.onCreateSuccess();
                }

                @Override
                public void onErrorMessage(int i, String s) {
                    listener.onErrorMessage(i, s);
                }
            });
            return this;
        }

        @Override
        public CreateBuilder build() {
            return createBuilder;
        }
    }

    @Override
    public MixedContentBuilder createMixedContent() {
        return new MixedContentBuilderImpl();
    }

    @Override
    public CCreateBuilder createShotCContent() {
        return new CCreateBuilderImpl();
    }

    @Override
    public void createComment(FragmentActivity fragment, CCreateBuilder builder) {
        // The adapter is looked up on each call by interface class. The cast of builder.build() to
        // CreateBuilder holds for builders from createShotCContent.
        ICreateComment iCreateComment = (ICreateComment) CommentAdapterManager.getInstance().getAdapter(ICreateComment.class);
        iCreateComment.createComment(fragment, (CreateBuilder) builder.build());
    }

    @Override
    public void createPKItem(ViewGroup view, Object params, boolean isClick) {
        // Uses the same lookup as createComment, but for the PK item adapter, and params are
        // passed on untyped.
        ICreateCommentPKItem iCreateComment = (ICreateCommentPKItem) CommentAdapterManager.getInstance().getAdapter(ICreateCommentPKItem.class);
        iCreateComment.createCommentPKItem(view, params, isClick);
    }

    @Override
    public void getCommentCount(String biz, String vid, CommendCountCallback callback) {
        CommentCountService.getInstance().getCommentCount(biz, vid, callback);
    }

    @Override
    public void getActionData(String key, final OnActionDataListener listener) {
        // Events that are null or carry null data are dropped, so listener.onAction only ever
        // receives non-null data and is not told about dropped events.
        MTHelper.getData(key, new OnActionListener() {
            @Override
            public void onAction(ActionEvent event) {
                if (event == null) {
                    return;
                }
                if (event.data == null) {
                    return;
                }
                listener.onAction(event.data);
            }
        });
    }

    @Override
    public void playAnima(int displayMode, ViewGroup container, ViewGroup.LayoutParams layoutParams, Animator.AnimatorListener animatorListener) {
        AnimaManager.getInstance().playAnima(displayMode, container, layoutParams, animatorListener);
    }

    @Override
    public boolean isLoginOnUserSystem() {
        // The two user-system methods are plain forwards to UserSystemUtils static calls.
        return UserSystemUtils.isLogin();
    }

    @Override
    public void goToLoginByNavigatorOnUserSystem() {
        UserSystemUtils.goToLoginByNavigator();
    }

    @Override
    public int getColorByThemeManager(String key, String subKey) {
        // This and the three theme methods after it act on the single instance returned by
        // ThemeManager.getInstance().
        return ThemeManager.getInstance().getColor(key, subKey);
    }

    @Override
    public void loadStyle(StyleVisitor visitor) {
        ThemeManager.getInstance().loadStyle(visitor);
    }

    @Override
    public void setObscureBgMap(HashMap<String, String> map) {
        ThemeManager.getInstance().setObscureBgMap(map);
    }

    @Override
    public void preLoadConfigValue(final Context context) {
        ThemeManager.getInstance().preLoadConfigValue(context);
    }

    @Override
    public void cleanPreLayout() {
        // Clears whatever CommentLayoutPreLoader holds; preLoadLayout below is the matching call
        // that fills it.
        CommentLayoutPreLoader.clean();
    }

    @Override
    public void preLoadLayout(Context mContext) {
        CommentLayoutPreLoader.preLoad(mContext);
    }

    @Override
    public IPlugin newCommentBasePlugin(PlayerContext playerContext, PluginConfig2 pluginConfig) {
        // A new plugin is created on every call, with nothing reused between calls.
        return new CommentBasePlugin(playerContext, (PluginConfig) (Object) pluginConfig);
    }

}
