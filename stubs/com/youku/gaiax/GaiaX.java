// Stand-in for the GaiaX template engine's entry object (outside code, not served by any registry).
package com.youku.gaiax;

import android.app.Application;
import android.view.View;

import com.alibaba.fastjson.JSONObject;
import com.youku.gaiax.api.data.a_2;
import com.youku.gaiax.api.data.c_2;

/**
 * Plain stand-in: the template engine is not rebuilt, so it has no stability module and stable()
 * answers null, which callers treat as "not available"; bindView renders nothing into the view.
 */
public class GaiaX {
    private static final GaiaX INSTANCE = new GaiaX();

    /** The engine's static side: init and the shared instance. */
    public static final Companion a = new Companion();

    public static final class Companion {
        private Application application;

        public void init(Application application) {
            this.application = application;
        }

        public GaiaX a() {
            return INSTANCE;
        }
    }

    public IStable stable() {
        return null;
    }

    /** Told when a template's data is put into its view or updated there. */
    public interface IStatusDelegate {
        void onViewInjected(b_2 params, View resultView);

        void onViewUpdated(b_2 params, View resultView);
    }

    /** Told of each template view to track. */
    public interface ITrackDelegate3 {
        void onTrack(c_2 trackParams);
    }

    /** Told of each event a template view raises. */
    public interface IEventDelegate {
        void onEvent(a_2 eventParams);
    }

    /** What to render where: the template, its data, the target view and the callbacks. */
    public static final class b_2 {
        public final String templateId;
        public final String templateBiz;
        public final String templateVersion;
        public final View view;
        public final JSONObject data;
        public final float measureHeight;
        public final LoadType loadType;
        private ITrackDelegate3 trackDelegate;
        private IEventDelegate eventDelegate;
        private IStatusDelegate statusDelegate;

        b_2(a_2 builder) {
            templateId = builder.templateId;
            templateBiz = builder.templateBiz;
            templateVersion = builder.templateVersion;
            view = builder.view;
            data = builder.data;
            measureHeight = builder.measureHeight;
            loadType = builder.loadType;
        }

        public void a(ITrackDelegate3 delegate) {
            trackDelegate = delegate;
        }

        public void a(IEventDelegate delegate) {
            eventDelegate = delegate;
        }

        public void a(IStatusDelegate delegate) {
            statusDelegate = delegate;
        }

        public static final class a_2 {
            private String templateId;
            private String templateBiz;
            private String templateVersion;
            private View view;
            private JSONObject data;
            private float measureHeight;
            private LoadType loadType;

            public a_2 a(String templateId) {
                this.templateId = templateId;
                return this;
            }

            public a_2 b(String templateBiz) {
                this.templateBiz = templateBiz;
                return this;
            }

            public a_2 c(String templateVersion) {
                this.templateVersion = templateVersion;
                return this;
            }

            public a_2 a(View view) {
                this.view = view;
                return this;
            }

            public a_2 a(JSONObject data) {
                this.data = data;
                return this;
            }

            public a_2 b(float measureHeight) {
                this.measureHeight = measureHeight;
                return this;
            }

            public a_2 a(LoadType loadType) {
                this.loadType = loadType;
                return this;
            }

            public b_2 a() {
                return new b_2(this);
            }
        }
    }

    /** The template engine is not part of this build: nothing is rendered into the view. */
    public void bindView(b_2 params) {
    }
}
