/*
 * Base for one RecyclerView row: a subclass supplies a layout id, finds its views in
 * afterViewCreated and fills them in bindView, while this class holds the row's view, bound
 * content, position, context, fragment, click listener, view type, check flag and tag. A view is
 * obtained either by inflating itemViewId() through onCreateView or by adopting an existing view
 * through initView; both store the context first and then call afterViewCreated. Each bind records
 * position and content before handing off to bindView or, for payload updates, bindViewInner.
 */
package com.yc.sdk.base.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.yc.sdk.base.fragment.ChildBaseFragment;
import com.yc.sdk.util.ClickAnimator;

public abstract class BaseAdapterItem<T> {
    protected View view;
    protected T content;
    protected int viewPosition = -1;
    protected Context context;
    protected Fragment fragment;
    protected OnRouteItemClickListener onItemClickListener;
    private int viewType;
    protected boolean isCheck;
    /**
     * Empty by default; SpacesItemDecoration skips the right gap for items whose tag equals
     * "no_spaces".
     */
    private String tag = "";

    protected abstract void bindView(T t, CommonAdapter adapter);

    protected abstract int itemViewId();

    protected abstract void afterViewCreated();

    public BaseAdapterItem() {
        this.tag = "";
    }

    public BaseAdapterItem(View inflate, T content) {
        this.view = inflate;
        initView(inflate.getContext(), inflate);
        // A null literal resolves to the more specific CommonAdapter overload, so this runs
        // bindView(content, null), not bindViewInner.
        bindData(0, content, null);
    }
    public BaseAdapterItem(int layout_Id, T content, ChildBaseFragment fragment) {
        // The delegated constructor binds before fragment is assigned, so a bindView reached from
        // here sees fragment as null.
        this(fragment.findById(layout_Id), content);
        this.fragment = fragment;
    }
    public View onCreateView(Context context, ViewGroup parent) {
        // Context must be stored before createItemView, which inflates through
        // LayoutInflater.from(context).
        this.context = context;
        this.view = createItemView(parent);
        afterViewCreated();
        return view;
    }

    public View initView(Context context, View view) {
        this.context = context;
        this.view = view;
        afterViewCreated();
        return view;
    }

    public View createItemView(ViewGroup parent) {
        // attachToRoot is false so the parent only supplies layout params; RecyclerView attaches
        // the row view itself.
        return LayoutInflater.from(context).inflate(itemViewId(), parent, false);
    }

    public void bindData(int position, T content, CommonAdapter adapter) {
        setViewPosition(position);
        this.content = content;
        bindView(content, adapter);
    }

    public void bindData(int position, T content, Object payload) {
        setViewPosition(position);
        this.content = content;
        // Payload binds never reach bindView; subclasses override bindViewInner to apply partial
        // updates.
        bindViewInner(content, payload);
    }

    public void bindViewInner(T content, Object payload) {
    }

    public int getViewType() {
        return viewType;
    }

    public void setViewType(int viewType) {
        this.viewType = viewType;
    }

    public T getContent() {
        return content;
    }

    public BaseAdapterItem<T> setContent(T content) {
        this.content = content;
        return this;
    }

    public String getTag() {
        return tag;
    }

    public BaseAdapterItem setTag(String tag) {
        this.tag = tag;
        return this;
    }

    public boolean isCheck() {
        return isCheck;
    }

    public BaseAdapterItem setCheck(boolean check) {
        isCheck = check;
        return this;
    }
    public BaseAdapterItem setFragment(Fragment fragment) {
        this.fragment = fragment;
        return this;
    }


    public Fragment getFragment() {
        return fragment;
    }

    public Context getContext() {
        return context;
    }
    public boolean needSetFragment(){
        return false;
    }
    public View getView() {
        return view;
    }

    public void setViewPosition(int viewPosition) {
        this.viewPosition = viewPosition;
    }

    public int getViewPosition() {
        return viewPosition;
    }

    public <T extends View> T findById(int id) {
        if (view == null) {
            // Fails fast when called before onCreateView or initView has set the view.
            throw new RuntimeException("view no create");
        }
        // The cast is unchecked, so a wrong target type surfaces as ClassCastException where the
        // result is used.
        return (T) view.findViewById(id);
    }

    public void setOnItemClickListener(OnRouteItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public OnRouteItemClickListener getOnItemClickListener() {
        return this.onItemClickListener;
    }

    public int getViewChildCnt() {
        if (view instanceof ViewGroup) {
            return ((ViewGroup) view).getChildCount();
        }
        return 0;
    }

    public LayoutInflater getInflate(){
        return LayoutInflater.from(context);
    }

    protected Drawable getDrawable(int resId) {
        return ContextCompat.getDrawable(getContext(), resId);
    }

    protected void playClickAnimation(Runnable runnable, View view) {
        ClickAnimator.playClickAnimation(runnable, view);
    }
}
