/*
 * Lets a host drive a Flutter view through IRenderComponent lifecycle calls by forwarding them to
 * a FlutterActivityAndFragmentDelegate. ComponentBuilder packs its options into a Bundle under
 * string keys, and the Host getters in the second half read the same keys back. onAttach creates
 * the delegate, which then calls back into those Host methods for context, arguments, engine and
 * splash screen; onDetach releases it and sets it to null. Every forwarding method except
 * onCreateView does nothing while the delegate is null. First-screen metrics skip the delegate and
 * go straight to UnicornAdapterJNI by engine id.
 */
package io.unicorn.embedding.android;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.Lifecycle;

import com.taobao.android.weex_framework.ui.GestureStateListener;
import com.taobao.android.weex_framework.ui.IRenderComponent;
import com.taobao.android.weex_framework.ui.ISplashView;

import io.unicorn.UnicornLog;
import io.unicorn.adapter.UnicornAdapterJNI;
import io.unicorn.embedding.engine.FlutterEngine;
import io.unicorn.embedding.engine.CacheBitStreamInfo;
import io.unicorn.embedding.engine.renderer.FlutterUiDisplayListener;
import io.unicorn.plugin.platform.WeexPlatformView;

import java.util.HashMap;

public class UnicornRenderComponent
    implements IRenderComponent, FlutterActivityAndFragmentDelegate.Host, IUnicornComponent {
    /**
     * Created in onAttach and cleared in onDetach, so it is null before the first attach and after
     * each detach.
     */
    private FlutterActivityAndFragmentDelegate delegate;
    /**
     * Starts as an empty Bundle, so every getter returns its default until setArguments replaces
     * it.
     */
    private Bundle args = new Bundle();
    /**
     * Fallback splash screen, used by provideSplashScreen only when the activity is not a
     * SplashScreenProvider.
     */
    private SplashScreen splashScreen = null;
    /**
     * Fixed at construction; getActivity and getFlutterShellArgs derive from it, while the context
     * passed to onAttach goes only to the delegate.
     */
    private final Context context;

    /**
     * Creates a {@link ComponentBuilder} for a component that uses the {@link FlutterEngine}
     * cached under the given {@code cachedEngineId}.
     */
    public static ComponentBuilder newBuilder(@NonNull String cachedEngineId) {
        return new ComponentBuilder(cachedEngineId);
    }

    /**
     * A Builder for making {@code UnicornRenderComponent}s with various configurations.
     */
    public static class ComponentBuilder {
        /**
         * Final with no setter, so components made by build always get
         * should_attach_engine_to_activity set to true.
         */
        final private boolean attachEngine = true;
        private boolean destroyEngineWithFragment = false;
        private RenderMode renderMode = RenderMode.surface;
        private TransparencyMode transparencyMode = TransparencyMode.opaque;
        private SplashScreen splashScreen = null;
        /**
         * Written to the bundle only when non-null; when it is left out, getFlutterShellArgs falls
         * back to the activity intent.
         */
        private CacheBitStreamInfo shellArgs = null;
        private final String cachedEngineId;

        /**
         * Constructs a {@code ComponentBuilder} for a component that uses a previously cached
         * {@link FlutterEngine} with the given {@code id}.
         */
        private ComponentBuilder(@NonNull String cachedEngineId) {
            this.cachedEngineId = cachedEngineId;
        }

        /**
         * Sets whether the {@link FlutterEngine} is destroyed together with the component.
         *
         * <p>By default, {@code destroyEngineWithFragment} is false.
         */
        @NonNull
        public ComponentBuilder setDestroyEngineWithFragment(boolean destroyEngineWithFragment) {
            this.destroyEngineWithFragment = destroyEngineWithFragment;
            return this;
        }

        /**
         * Sets the {@link RenderMode} used to render Flutter.
         *
         * <p>The default {@code RenderMode} is {@code RenderMode#surface}.
         */
        @NonNull
        public ComponentBuilder setRenderMode(@NonNull RenderMode renderMode) {
            this.renderMode = renderMode;
            return this;
        }

        /**
         * Render Flutter as a {@link TransparencyMode#opaque} or {@link
         * TransparencyMode#transparent}.
         *
         * <p>The default {@code TransparencyMode} is {@code TransparencyMode#opaque}.
         */
        @NonNull
        public ComponentBuilder setTransparencyMode(@NonNull TransparencyMode transparencyMode) {
            this.transparencyMode = transparencyMode;
            return this;
        }

        @NonNull
        public ComponentBuilder setSplashScreen(SplashScreen splashScreen) {
            this.splashScreen = splashScreen;
            return this;
        }

        /**
         * Creates a {@link Bundle} of arguments that are assigned to the new {@code
         * UnicornRenderComponent}.
         */
        @NonNull
        protected Bundle buildArguments() {
            Bundle arguments = new Bundle();

            // These key strings must match the ones read by the Host getters below, or those
            // getters silently return their defaults.
            arguments.putString("cached_engine_id", cachedEngineId);
            arguments.putBoolean("destroy_engine_with_fragment", destroyEngineWithFragment);

            if (this.shellArgs != null) {
                arguments.putStringArray("initialization_args", this.shellArgs.toArray());
            }

            arguments.putString(
                    "flutterview_render_mode", (renderMode != null ? renderMode : RenderMode.surface).name());
            // A null mode is stored as transparent, while the field default and the
            // getTransparencyMode fallback are both opaque.
            arguments.putString(
                    "flutterview_transparency_mode",
                    (transparencyMode != null ? transparencyMode : TransparencyMode.transparent).name());
            arguments.putBoolean("should_attach_engine_to_activity", attachEngine);

            return arguments;
        }

        /**
         * Constructs a new {@code UnicornRenderComponent} that is configured based on the
         * properties set on this {@code ComponentBuilder}.
         */
        @NonNull
        public UnicornRenderComponent build(@NonNull Context context) {
            // Arguments are set before the splash screen, and both are set before the host calls
            // onAttach, so the delegate sees them from its first callback.
            UnicornRenderComponent component = new UnicornRenderComponent(context);
            component.setArguments(buildArguments());
            component.setSplashScreen(splashScreen);
            return component;
        }
    }

    public UnicornRenderComponent(@NonNull Context context) {
        this.context = context;
    }

    @Override
    public void onAttach(@NonNull Context context) {
        // A new delegate is built on every attach with this component as its Host, so it reads the
        // current arguments and splash screen.
        delegate = new FlutterActivityAndFragmentDelegate(this);
        delegate.onAttach(context);
    }

    @Override
    public void onPreRendering(int width, int height) {
        if (delegate != null) {
            delegate.onPreRendering(width, height);
        }
    }

    @Override
    public void onScreenRendering() {
        if (delegate != null) {
            delegate.onScreenRendering();
        }
    }

    @Override
    public void offScreenRendering() {
        if (delegate != null) {
            delegate.offScreenRendering();
        }
    }

    @Override
    public long getUnicornEngineId() {
        // Returns -1 when there is no delegate or the delegate has no engine yet.
        if (delegate != null && delegate.getFlutterEngine() != null) {
            return delegate.getFlutterEngine().getEngineBridge().getUnicornEngineId();
        }
        return -1;
    }

    public void setSplashScreen(SplashScreen splashScreen) {
        this.splashScreen = splashScreen;
    }

    /**
     * The delegate is dereferenced without a check, so this needs onAttach to have run first and
     * onDetach not to have run since.
     */
    @Override
    public View onCreateView() {
        return delegate.onCreateView(null, null, null);
    }

    @Override
    public void onActivityCreated() {
        if (delegate != null) {
            // Null is passed as the saved state, because this component keeps no instance state
            // bundle.
            delegate.onActivityCreated(null);
        }
    }

    @Override
    public void onStart() {
        if (delegate != null) {
            delegate.onStart();
        }
    }

    @Override
    public void onResume() {
        if (delegate != null) {
            delegate.onResume();
        }
    }

    @Override
    public void onPause() {
        if (delegate != null) {
            delegate.onPause();
        }
    }

    @Override
    public void onStop() {
        if (delegate != null) {
            delegate.onStop();
        }
    }

    @Override
    public void onDestroyView() {
        if (delegate != null) {
            delegate.onDestroyView();
        }
    }

    @Override
    public void onDetach() {
        if (delegate != null) {
            // Detach runs before release, and the field is nulled afterwards, so later calls
            // become no-ops until the next onAttach.
            delegate.onDetach();
            delegate.release();
            delegate = null;
        }
    }

    @Override
    public void convertToSurfaceView() {
        if (delegate != null) {
            delegate.convertToSurfaceView();
        }
    }

    @Override
    public void convertToTextureView() {
        if (delegate != null) {
            delegate.convertToTextureView();
        }
    }

    @Override
    public void setEventConsumptionMode(boolean isEventConsumption, @Nullable GestureStateListener listener) {
        if (delegate != null && delegate.getFlutterEngine() != null) {
            // Has no effect before an engine exists, so the mode must be set again if it is called
            // too early.
            delegate.getFlutterEngine().getViewController().setEventConsumptionMode(isEventConsumption, listener);
        }
    }

    @Override
    public void setSplashView(ISplashView splashView) {
        // Adapts the ISplashView to the SplashScreen interface and replaces any splash screen set
        // through the builder.
        setSplashScreen(
                new SplashScreen() {
                    @Override
                    @Nullable
                    public View createSplashView(@NonNull Context context, @Nullable Bundle savedInstanceState) {
                        return splashView.createSplashView(context, savedInstanceState);
                    }

                    @Override
                    public void transitionToFlutter(@NonNull Runnable onTransitionComplete) {
                        splashView.transitionToFlutter(onTransitionComplete);
                    }
                });
    }

    @Override
    public void clearImageCache() {
        if (delegate != null && delegate.getFlutterEngine() != null) {
            // Sets a flag on the view controller; recoverImages sets the same flag back to false.
            delegate.getFlutterEngine().getViewController().setImageCacheCleared(true);
        }
    }

    @Override
    public void recoverImages() {
        if (delegate != null && delegate.getFlutterEngine() != null) {
            delegate.getFlutterEngine().getViewController().setImageCacheCleared(false);
        }
    }

    @Override
    public long getFirstScreenTimeStamp(int engineId) {
        // Goes through the JNI singleton, so it works even without a delegate; callers pass an int
        // id, while getUnicornEngineId returns a long.
        return UnicornAdapterJNI.instance().getUnicornMuiseFirstScreenTimeStamp(engineId);
    }

    @Override
    public long getFirstScreenAreaCoverage(int engineId) {
        return UnicornAdapterJNI.instance().getUnicornMuiseFirstScreenAreaCoverage(engineId);
    }

    @Override
    public String getEngineTimeline(int engineId) {
        return UnicornAdapterJNI.instance().getUnicornMuiseEngineTimeline(engineId);
    }

    @Override
    public HashMap<String, Long> getFirstScreenTimeInfo(int engineId) {
        return UnicornAdapterJNI.instance().getUnicornMuiseFirstScreenTimeInfo(engineId);
    }

    @Override
    public String getScreenshotPixelCheckInfo() {
        if (delegate != null && delegate.getFlutterEngine() != null) {
            return delegate.getFlutterEngine().getEngineBridge().getScreenshotPixelCheckInfo();
        }
        // An empty string marks that no engine was available.
        return "";
    }

    @Override
    public HashMap<String, String> getFirstScreenInfo(int engineId) {
        return UnicornAdapterJNI.instance().getUnicornMuiseFirstScreenInfo(engineId);
    }

    //=================================================================================
    //  ----------------------   FlutterActivityAndFragmentDelegate.Host  --------------------------
    //=================================================================================
    // Arguments and the methods required by FlutterActivityAndFragmentDelegate.Host.

    public void setArguments(Bundle args) {
        // Replaces the whole bundle rather than merging, so keys missing from the new bundle fall
        // back to the getters' defaults.
        this.args = args;
    }

    public Bundle getArguments() {
        return args;
    }
    @Override
    @NonNull
    public Context getContext() {
        return context;
    }

    @Override
    @Nullable
    public FragmentActivity getActivity() {
        // Null for a plain Context, which also turns off the provider, configurator and
        // UI-listener lookups below.
        return context instanceof FragmentActivity ? (FragmentActivity) context : null;
    }

    @Override
    @NonNull
    public Lifecycle getLifecycle() {
        // Any call throws IllegalAccessError, because this component has no Lifecycle to offer.
        throw new IllegalAccessError("not supported");
    }

    @Override
    @NonNull
    public CacheBitStreamInfo getFlutterShellArgs() {
        // The order is explicit arguments, then the activity intent, then an empty list. If the
        // key is present but maps to null, the intent is skipped and the empty list is returned.
        if (args.containsKey("initialization_args")) {
            String[] initArgs = args.getStringArray("initialization_args");
            if (initArgs != null) {
                return new CacheBitStreamInfo(initArgs);
            }
        } else if (context instanceof FragmentActivity && ((FragmentActivity) context).getIntent() != null) {
            return CacheBitStreamInfo.fromIntent(((FragmentActivity) context).getIntent());
        }
        return new CacheBitStreamInfo(new String[]{});
    }

    @Override
    @Nullable
    public String getCachedEngineId() {
        // Null when the bundle lacks the key; the delegate then takes its engine from elsewhere.
        return getArguments().getString("cached_engine_id", null);
    }

    @Override
    public boolean shouldDestroyEngineWithHost() {
        // 1. Get destruction preference as desired by the client.
        boolean shouldDestroyEngine =
                getArguments().getBoolean("destroy_engine_with_fragment", false);

        // 2. Without a cached engine or one provided by the host, destroy the engine by default.
        if (getCachedEngineId() == null && !delegate.isFlutterEngineFromHost()) {
            // The true default applies only when the key is absent, which happens for bundles
            // passed to setArguments directly. The check above dereferences the delegate, so this
            // needs it attached.
            shouldDestroyEngine =
                    getArguments().getBoolean("destroy_engine_with_fragment", true);
        }
        return shouldDestroyEngine;
    }

    @Override
    @NonNull
    @Nullable
    public RenderMode getRenderMode() {
        // valueOf throws IllegalArgumentException if the stored string is not an exact RenderMode
        // name.
        return RenderMode.valueOf(
                getArguments()
                        .getString("flutterview_render_mode", RenderMode.surface.name()));
    }

    @Override
    @NonNull
    public TransparencyMode getTransparencyMode() {
        // Like getRenderMode, an unknown stored name makes valueOf throw.
        return TransparencyMode.valueOf(
                getArguments()
                        .getString(
                                "flutterview_transparency_mode", TransparencyMode.opaque.name()));
    }

    @Nullable
    @Override
    public SplashScreen provideSplashScreen() {
        FragmentActivity window = getActivity();
        // An activity that provides a splash screen wins over the one held by this component, even
        // if that activity returns null.
        if (window instanceof SplashScreenProvider) {
            SplashScreenProvider splashScreenProvider = (SplashScreenProvider) window;
            return splashScreenProvider.provideSplashScreen();
        }

        // Returns the builder's or setSplashView's splash screen, or null when neither was set.
        if (splashScreen != null) {
            return splashScreen;
        }
        return null;
    }

    @Nullable
    @Override
    public FlutterEngine provideFlutterEngine(@NonNull Context context) {
        // Defer to the attached activity to provide an engine.
        FlutterEngine engine = null;
        FragmentActivity window = getActivity();
        // Returns null unless the activity is a FlutterEngineProvider.
        if (window instanceof FlutterEngineProvider) {
            UnicornLog.v("UnicornComponent", "Deferring to attached Activity to provide a FlutterEngine.");
            FlutterEngineProvider flutterEngineProvider = (FlutterEngineProvider) window;
            // Passes this component's own context, not the context parameter; the two may differ.
            engine = flutterEngineProvider.provideFlutterEngine(getContext());
        }

        return engine;
    }

    @Override
    public void configureFlutterEngine(@NonNull FlutterEngine flutterEngine) {
        FragmentActivity window = getActivity();
        // Does nothing unless the activity is a FlutterEngineConfigurator; cleanUpFlutterEngine
        // uses the same check.
        if (window instanceof FlutterEngineConfigurator) {
            ((FlutterEngineConfigurator) window).configureFlutterEngine(flutterEngine);
        }
    }

    @Override
    public void cleanUpFlutterEngine(@NonNull FlutterEngine flutterEngine) {
        FragmentActivity window = getActivity();
        if (window instanceof FlutterEngineConfigurator) {
            ((FlutterEngineConfigurator) window).cleanUpFlutterEngine(flutterEngine);
        }
    }


    /**
     * Left empty on purpose; this host needs no hook when a surface or texture view is created.
     */
    @Override
    public void onFlutterSurfaceViewCreated(@NonNull FlutterSurfaceView flutterSurfaceView) {
    }

    @Override
    public void onFlutterTextureViewCreated(@NonNull FlutterTextureView flutterTextureView) {
    }

    @Override
    public boolean shouldAttachEngineToActivity() {
        // Returns false when the key is absent, for example with a bundle from setArguments that
        // did not come from the builder.
        return getArguments().getBoolean("should_attach_engine_to_activity");
    }


    @Override
    public void onFlutterUiDisplayed() {
        FragmentActivity window = getActivity();
        // Only an activity that implements FlutterUiDisplayListener is notified; otherwise the
        // event is dropped.
        if (window instanceof FlutterUiDisplayListener) {
            ((FlutterUiDisplayListener) window).onFlutterUiDisplayed();
        }
    }

    @Override
    public void onFlutterUiNoLongerDisplayed() {
        FragmentActivity window = getActivity();
        if (window instanceof FlutterUiDisplayListener) {
            ((FlutterUiDisplayListener) window).onFlutterUiNoLongerDisplayed();
        }
    }

    // Uses the explicit argument if set; otherwise true only when no cached engine is used.
    @Override
    public boolean shouldRestoreAndSaveState() {
        // For example, with no key and cached_engine_id "a" this returns false; with neither key
        // it returns true.
        if (getArguments().containsKey("enable_state_restoration")) {
            return getArguments().getBoolean("enable_state_restoration");
        }
        if (getCachedEngineId() != null) {
            return false;
        }
        return true;
    }

    @Override
    public void setOnOverscrollListener(IRenderComponent.OverscrollListener listener) {
        if (delegate != null && delegate.getFlutterEngine() != null) {
            // Silently ignored while no engine exists, just like setEventConsumptionMode.
            delegate.getFlutterEngine().getViewController().setOnOverscrollListener(listener);
        }
    }

    @Override
    public void onTrimMemory(int level) {
        if (delegate != null) {
            delegate.onTrimMemory(level);
        }
    }

    @Override
    public void validRenderSurface() {
        if (delegate != null) {
            delegate.validRenderSurface();
        }
    }

    @Override
    public void invalidRenderSurface() {
        if (delegate != null) {
            delegate.invalidRenderSurface();
        }
    }

    @Override
    public void invalidGlContext() {
        if (delegate != null && delegate.getFlutterEngine() != null) {
            // In image render mode there is no GL context to invalidate, so the call returns
            // early.
            if (RenderMode.image == getRenderMode()) {
                return;
            }
            delegate.getFlutterEngine().getEngineBridge().invalidGlContext();
        }
    }

    @Override
    public void updateViewport() {
        if (delegate != null) {
            delegate.updateViewport();
        }
    }

    @Override
    public boolean checkPlatformViewWhiteScreen(int viewId) {
        if (delegate != null && delegate.getFlutterEngine() != null) {
            // The looked-up view is cast and dereferenced directly, so viewId must name an
            // existing WeexPlatformView.
            return ((WeexPlatformView) delegate.getFlutterEngine().getPlatformViewsController()
                    .getPlatformViewById(viewId)).checkIsWhiteScreen();
        }
        // Returns false when there is no delegate or engine, so the check counts as not a white
        // screen.
        return false;
    }
}
