// Stand-in for the WindVane web container SDK (outside code, not served by any registry).
package android.taobao.windvane.webview;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

/** The web view's UI model: shows an error view over the page when loading fails. */
public class e_2 {
    protected final Context context;
    protected final IWVWebView webView;
    private View errorView;

    public e_2(Context context, IWVWebView webView) {
        this.context = context;
        this.webView = webView;
    }

    public void setErrorView(View view) {
        this.errorView = view;
    }

    public View getErrorView() {
        return errorView;
    }

    /** Called when a load fails: shows the error view. */
    public void al() {
        am();
    }

    /** Puts the error view over the page. */
    public void am() {
        View page = webView == null ? null : webView.getView();
        if (errorView == null || !(page instanceof ViewGroup) || errorView.getParent() != null) {
            return;
        }
        ((ViewGroup) page).addView(errorView, new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        errorView.setVisibility(View.VISIBLE);
    }

    /** Removes the error view. */
    public void an() {
        if (errorView != null && errorView.getParent() instanceof ViewGroup) {
            ((ViewGroup) errorView.getParent()).removeView(errorView);
        }
    }
}
