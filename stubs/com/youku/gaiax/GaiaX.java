// Stand-in for the GaiaX template engine's entry object (outside code, not served by any registry).
package com.youku.gaiax;

import android.app.Application;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.taobao.phenix.intf.Phenix;
import com.youku.gaiax.api.data.a_2;
import com.youku.gaiax.api.data.c_2;

/**
 * Plain stand-in: the template engine is not rebuilt, so it has no stability module and stable()
 * answers null, which callers treat as "not available"; bindView renders a template's data as plain views.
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

    /**
     * No template is in this build, so each renders as plain views of the "data" object it is given, into the
     * target view (a ViewGroup) at the height it is given: the data's picture (img) over its title. Tapped, the view raises the template's
     * event with the data's action; the view and the action go to the tracking delegate, then the view is reported
     * injected.
     */
    public void bindView(b_2 params) {
        JSONObject data = params.data == null ? null : params.data.getJSONObject("data");
        if (!(params.view instanceof ViewGroup) || data == null) {
            return;
        }
        ViewGroup root = (ViewGroup) params.view;
        root.removeAllViews();
        LinearLayout card = new LinearLayout(root.getContext());
        card.setOrientation(LinearLayout.VERTICAL);
        root.addView(card, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                params.measureHeight > 0 ? (int) params.measureHeight : ViewGroup.LayoutParams.MATCH_PARENT));
        ImageView image = new ImageView(root.getContext());
        image.setScaleType(ImageView.ScaleType.CENTER_CROP);
        Phenix.instance().load(data.getString("img")).into(image);
        card.addView(image, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
        TextView title = new TextView(root.getContext());
        title.setText(data.getString("title"));
        title.setTextColor(Color.DKGRAY);
        title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        title.setMaxLines(1);
        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 6, root.getResources().getDisplayMetrics());
        title.setPadding(padding, padding, padding, padding);
        card.addView(title, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        final JSONObject action = data.getJSONObject("action");
        final IEventDelegate events = params.eventDelegate;
        root.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (events != null && action != null) {
                    events.onEvent(new a_2(v, action));
                }
            }
        });
        if (params.trackDelegate != null && action != null) {
            params.trackDelegate.onTrack(new c_2(root, action));
        }
        if (params.statusDelegate != null) {
            params.statusDelegate.onViewInjected(params, root);
        }
    }
}
