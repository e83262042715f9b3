/*
 * Wires a CachePageBaseFragment to its layout. inject looks up each required view by id in source
 * through the ButterKnife finder, casts it into the matching public field, and attaches click
 * listeners that call clickEditBtn and goBack on the target. reset nulls the same seven fields so
 * the fragment drops its view references, but it leaves the listeners already set on the views in
 * place.
 */
package com.dalroria.android.Donwload.Page;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import butterknife.ButterKnife;

import com.dalroria.android.CustomUI.CachePageProgressBar;
import com.dalroria.android.CustomUI.CacheTitleEditLayout;
import com.dalroria.android.CustomUI.ChildTextView;
import com.dalroria.android.R;
import com.dalroria.android.playback.widget.AudioFloatingWindow;

public class CachePageBaseFragment$$ViewInjector
{
    /**
     * Each description string is what the finder reports when that id is missing from source. A
     * layout lacking any of these ids therefore fails during injection, not later through a null
     * field.
     */
    public static void inject(ButterKnife.Finder finder, final com.dalroria.android.Donwload.Page.CachePageBaseFragment target, Object source)
    {
        target.cacheBackTxt = (ChildTextView) finder.findRequiredView(source,
                R.id.cacheBackTxt, "field 'cacheBackTxt'");
        target.cacheTitleEditLayout = (CacheTitleEditLayout) finder.findRequiredView(
                source, R.id.cacheTitleEditLayout, "field 'cacheTitleEditLayout'");
        // One lookup serves both the field and the click handler, so the description names both.
        View view = finder.findRequiredView(source, R.id.cacheTitleEdit,
                "field 'cacheTitleEdit' and method 'clickEditBtn'");
        target.cacheTitleEdit = (ChildTextView) view;
        view.setOnClickListener(
                new View.OnClickListener()
                {
                    @Override
                    public void onClick(View view)
                    {
                        target.clickEditBtn();
                    }
                });
        target.cacheRecyclerView = (RecyclerView) finder.findRequiredView(source,
                R.id.cacheRecyclerView, "field 'cacheRecyclerView'");
        target.cachePageProgressBar = (CachePageProgressBar) finder.findRequiredView(
                source, R.id.cacheProgressBar, "field 'cachePageProgressBar'");
        target.cacheBlank = (ImageView) finder.findRequiredView(source,
                R.id.cacheBlank, "field 'cacheBlank'");
        target.mAudioFloatingWindow = (AudioFloatingWindow) finder.findRequiredView(
                source, R.id.main_audiofloatingwindow, "field 'mAudioFloatingWindow'");
        // cacheTitleBack has no field; it is looked up only to route its clicks to goBack.
        view = finder.findRequiredView(source, R.id.cacheTitleBack,
                "method 'goBack'");
        view.setOnClickListener(
                new View.OnClickListener()
                {
                    @Override
                    public void onClick(View view)
                    {
                        target.goBack();
                    }
                });
    }

    public static void reset(com.dalroria.android.Donwload.Page.CachePageBaseFragment target)
    {
        target.cacheBackTxt = null;
        target.cacheTitleEditLayout = null;
        target.cacheTitleEdit = null;
        target.cacheRecyclerView = null;
        target.cachePageProgressBar = null;
        target.cacheBlank = null;
        target.mAudioFloatingWindow = null;
    }
}
