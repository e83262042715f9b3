/*
 * Builds a RecyclerViewHolder for a view type. The CMS and vertical helper interfaces extend this
 * interface without adding methods.
 */
package com.yc.sdk.business.service;

import android.content.Context;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.yc.sdk.base.adapter.RecyclerViewHolder;

public interface ISubAdapter {
    RecyclerViewHolder getViewHolder(int viewType, Context mContext, ViewGroup parent, Fragment fragment);
}
