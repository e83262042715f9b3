package com.taobao.monitor.impl.data.calculator;

import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.TextView;

import com.taobao.monitor.impl.data.ViewUtils;
import com.taobao.monitor.procedure.ViewToken;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

/**
 * Walks a page's view tree for the visibility calculators. Views mark themselves with the
 * ViewToken.APM_VIEW_TOKEN tag: "valid_view" counts as content, "ignore_view" and "invalid_view"
 * are skipped, "root_view" is the container the page really mounts in and "main_view" the page's
 * main content (neither is walked into); a Boolean tag presets whether a group counts as covered. Otherwise a leaf counts
 * as content when it shows text, an image or a drawn background.
 */
public class ViewVisibilityHelper {
    private static final String ROOT_VIEW = "root_view";
    private static final String MAIN_VIEW = "main_view";

    private View view;
    private View rootView;
    private View mainView;
    private View mountView;
    private boolean overlapped;
    private final HashSet<Drawable> drawables = new HashSet<>();

    public ViewVisibilityHelper(View view, View rootView) {
        this.view = view;
        this.rootView = rootView;
    }

    /** Shown, not transparent, with a size, and at least partly on the screen. */
    public static boolean isVisible(View view, View rootView) {
        if (view == null || view.getVisibility() != View.VISIBLE || view.getAlpha() <= 0f
                || view.getWidth() <= 0 || view.getHeight() <= 0) {
            return false;
        }
        int[] location = ViewUtils.getLocationInRoot(view, rootView);
        Rect rect = new Rect(location[0], location[1], location[0] + view.getWidth(), location[1] + view.getHeight());
        return rect.intersect(0, 0, ViewUtils.screenWidth, ViewUtils.screenHeight);
    }

    public static boolean isRootView(View view, View rootView) {
        return view != rootView && ROOT_VIEW.equals(view.getTag(ViewToken.APM_VIEW_TOKEN));
    }

    public static boolean isMainView(View view, View rootView) {
        return view != rootView && MAIN_VIEW.equals(view.getTag(ViewToken.APM_VIEW_TOKEN));
    }

    public static boolean hasPresetCoverage(ViewGroup group) {
        return group.getTag(ViewToken.APM_VIEW_TOKEN) instanceof Boolean;
    }

    public static boolean isPresetCovered(ViewGroup group) {
        return Boolean.TRUE.equals(group.getTag(ViewToken.APM_VIEW_TOKEN));
    }

    /**
     * Whether a leaf view shows something: text, an image, or (when countBackground) a background
     * that is not a plain colour. A drawable already met in drawables marks the view as overlapping
     * another (coverMask[0]).
     */
    public static boolean hasContent(View view, boolean countBackground, HashSet<Drawable> drawables, boolean[] coverMask) {
        Drawable drawable = null;
        boolean content = false;
        if (view instanceof TextView) {
            content = !TextUtils.isEmpty(((TextView) view).getText());
        } else if (view instanceof ImageView) {
            drawable = ((ImageView) view).getDrawable();
            content = drawable != null;
        }
        if (!content && countBackground) {
            Drawable background = view.getBackground();
            if (background != null && !(background instanceof ColorDrawable)) {
                drawable = background;
                content = true;
            }
        }
        if (drawable != null && drawables != null && !drawables.add(drawable) && coverMask != null && coverMask.length > 0) {
            coverMask[0] = true;
        }
        return content;
    }

    /** The content rectangles under the view. */
    public List<ViewBounds> collectContentBounds() {
        List<ViewBounds> content = new ArrayList<>();
        collect(view, content, null);
        return content;
    }

    /** The content rectangles under the view, and the rectangles of the mount containers met. */
    public void collectBounds(List<ViewBounds> content, List<ViewBounds> roots) {
        collect(view, content, roots);
    }

    private void collect(View v, List<ViewBounds> content, List<ViewBounds> roots) {
        if (v == null || v instanceof ViewStub || !isVisible(v, rootView)) {
            return;
        }
        Object token = v.getTag(ViewToken.APM_VIEW_TOKEN);
        // A mount container or the main content is recorded, and what lies inside it is not
        // counted as this page's content.
        if (isRootView(v, rootView)) {
            if (roots != null) {
                roots.add(ViewBounds.obtain(v, rootView));
            }
            mountView = v;
            return;
        }
        if (isMainView(v, rootView)) {
            mainView = v;
            return;
        }
        if ("valid_view".equals(token)) {
            content.add(ViewBounds.obtain(v, rootView));
            return;
        }
        if ("ignore_view".equals(token) || "invalid_view".equals(token)) {
            return;
        }
        if (v instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) v;
            if (hasPresetCoverage(group)) {
                if (isPresetCovered(group)) {
                    content.add(ViewBounds.obtain(v, rootView));
                }
                return;
            }
            for (View child : ViewUtils.getChildren(group)) {
                collect(child, content, roots);
            }
        } else {
            boolean[] coverMask = new boolean[1];
            if (hasContent(v, true, drawables, coverMask)) {
                content.add(ViewBounds.obtain(v, rootView));
            }
            overlapped |= coverMask[0];
        }
    }

    /** The container the page mounts in: a marked one when found, else the given root. */
    public View getRootView() {
        return mountView != null ? mountView : rootView;
    }

    public View getMainView() {
        return mainView;
    }

    public boolean isOverlapped() {
        return overlapped;
    }

    /** Lets go of the views and drawables held during the walk. */
    public void release() {
        drawables.clear();
        view = null;
    }
}
