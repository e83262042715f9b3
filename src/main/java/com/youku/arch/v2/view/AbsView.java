/*
 * Wraps one inflated view for a presenter: the wrapped view is fixed when the object is built, the
 * presenter and style visitor are set later, and padding, elevation and rounded corners go
 * straight to the wrapped view.
 */
package com.youku.arch.v2.view;

import android.graphics.Outline;
import android.view.View;
import android.view.ViewOutlineProvider;

import androidx.annotation.Nullable;

import com.youku.style.StyleVisitor;

/**
 * Base view of a rendered item: wraps the inflated view, holds its presenter and style.
 */
public abstract class AbsView<P extends IContract.Presenter> implements IContract.View<P> {

    /**
     * Final, so one AbsView always stands for the same view.
     */
    protected final View renderView;
    protected P mPresenter;
    protected StyleVisitor styleVisitor;

    public AbsView(View view) {
        renderView = view;
    }

    @Override
    public void setPresenter(P presenter) {
        mPresenter = presenter;
    }

    @Override
    public StyleVisitor getStyleVisitor() {
        return styleVisitor;
    }

    @Override
    public View getRenderView() {
        return renderView;
    }

    @Override
    public void initStyleVisitor(@Nullable StyleVisitor styleVisitor) {
        this.styleVisitor = styleVisitor;
    }

    @Override
    public void setPadding(int paddingLeft, int paddingRight, int paddingTop, int paddingBottom) {
        // The interface takes left, right, top, bottom, but View.setPadding takes left, top,
        // right, bottom, so the middle two are swapped here.
        renderView.setPadding(paddingLeft, paddingTop, paddingRight, paddingBottom);
    }

    @Override
    public void setElevation(int elevation) {
        renderView.setElevation(elevation);
    }

    /** Rounds all corners of the view to radius; corner is not used. */
    @Override
    public void setRadiusCorner(int corner, final float radius) {
        renderView.setOutlineProvider(new ViewOutlineProvider() {
            @Override
            public void getOutline(View view, Outline outline) {
                // The size is read each time the outline is asked for, so the rounding follows
                // later resizes.
                outline.setRoundRect(0, 0, view.getWidth(), view.getHeight(), radius);
            }
        });
        // With radius 0 or less no clipping is done, which turns the rounding off.
        renderView.setClipToOutline(radius > 0);
    }

    @Override
    public void bindStyle(StyleVisitor visitor) {
    }
}
