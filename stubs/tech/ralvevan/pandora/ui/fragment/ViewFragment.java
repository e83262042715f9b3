// Stand-in for the view-inspector debug library's view-picking page (outside code, not served by any registry).
package tech.ralvevan.pandora.ui.fragment;

import android.view.View;

import tech.ralvevan.pandora.Pandora;
import tech.ralvevan.pandora.inspector.SimpleOperableView;
import tech.ralvevan.pandora.util.c_2;

/** Lays the picker over the front page; a picked view's class, id and size are shown in a toast. */
public class ViewFragment extends BaseFragment implements View.OnClickListener {

    @Override
    protected int getLayoutId() {
        return 0;
    }

    @Override
    protected boolean enableToolbar() {
        return false;
    }

    @Override
    protected View getLayoutView() {
        SimpleOperableView operableView = new SimpleOperableView(getContext());
        operableView.tryGetFrontView(Pandora.a().d());
        operableView.setOnClickListener(this);
        return operableView;
    }

    @Override
    public void onClick(View v) {
        String id = v.getId() == View.NO_ID ? "no id" : "id " + v.getId();
        c_2.toast(v.getClass().getName() + ", " + id + ", " + v.getWidth() + "x" + v.getHeight());
    }
}
