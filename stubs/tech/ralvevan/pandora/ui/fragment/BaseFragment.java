// Stand-in for the view-inspector debug library's page base (outside code, not served by any registry).
package tech.ralvevan.pandora.ui.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;

/**
 * A page of the inspector: its content is getLayoutView(), or else the layout getLayoutId() names,
 * under a toolbar whose back arrow closes the page when enableToolbar() says so. Swipe-back is not
 * provided by this stand-in.
 */
public abstract class BaseFragment extends Fragment {

    protected abstract int getLayoutId();

    protected View getLayoutView() {
        return null;
    }

    protected boolean enableToolbar() {
        return true;
    }

    protected boolean enableSwipeBack() {
        return false;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        View content = getLayoutView();
        if (content == null && getLayoutId() != 0) {
            content = inflater.inflate(getLayoutId(), container, false);
        }
        if (!enableToolbar()) {
            return content;
        }
        LinearLayout page = new LinearLayout(inflater.getContext());
        page.setOrientation(LinearLayout.VERTICAL);
        Toolbar toolbar = new Toolbar(inflater.getContext());
        toolbar.setNavigationIcon(androidx.appcompat.R.drawable.abc_ic_ab_back_material);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (getActivity() != null) {
                    getActivity().onBackPressed();
                }
            }
        });
        page.addView(toolbar, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        if (content != null) {
            page.addView(content, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
        }
        return page;
    }
}
