/*
 * Shows a grouped list of regions read from a JSON asset and reports the tapped region to whoever
 * opened it. The asset's groups are flattened into one list of header rows and country rows. The
 * adapter inflates one of two layouts for each row type and stores each row's position in its view
 * tag, so the shared click handler can find the tapped model. A tap is delivered directly if the
 * host activity implements IRegionSelect when the fragment attaches. Otherwise it goes out as a
 * local broadcast that carries the model as a Parcelable extra, and the page then closes.
 */
package com.youku.usercenter.passport.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.youku.usercenter.account.util.Logger;
import com.youku.usercenter.passport.PassportTheme;
import com.youku.usercenter.passport.statistics.Statistics;
import com.youku.usercenter.passport.util.FileUtil;
import com.youku.usercenter.passport.util.ThemeUtil;
import com.dalroria.android.R;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 地区选择页面
 */
public class RegionListFragment extends BaseFragment implements View.OnClickListener{
    private ListView mRegionListView;
    private ImageView mBack;
    private RegionListAdapter mRegionListAdapter;
    /**
     * Set only in onAttach, and only when the activity implements the interface; a null value
     * makes onClick fall back to the broadcast.
     */
    private IRegionSelect mListener;
    public static final String DEFAULT_REGION = "CN";

    public static final String EXTRA_RETURN_TO_TAG="returnToTag";
    public static final String EXTRA_REGION = "region";
    /**
     * 选择结果的广播action
     */
    public static final String ACTION_PICK_REGION = "com.youku.passport.ACTION_PICK_REGION";
    /**
     * Direct callback for hosts that want the chosen region without registering a broadcast
     * receiver.
     */
    public interface IRegionSelect{
        void onRegionSelect(RegionModel model);
    }
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // A host that does not implement the interface is accepted and left to receive the result
        // by broadcast.
        if(activity instanceof IRegionSelect){
            mListener = (IRegionSelect) activity;
        }
    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return getRootView(inflater, container,R.layout.passport_region_list);
    }
    @Override
    protected void initView(){
        mBack = (ImageView) mRootView.findViewById(R.id.passport_back);
        mBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        mRegionListView = (ListView) mRootView.findViewById(R.id.passport_region_list);
        initListView();

        PassportTheme theme = ThemeUtil.getTheme();
        // With no theme, the icon from the layout is kept.
        if(theme==null)return;
        mBack.setImageResource(theme.getIconBack());
    }

    @Override
    public void onResume() {
        super.onResume();
        Statistics.PageSpm(getActivity(), "page_phoneregioncode", "a2h21.8281895", null);
    }

    private void initListView() {
        List<RegionViewModel> regionData = getRegionData();
        mRegionListAdapter = new RegionListAdapter(getActivity(), regionData);
        mRegionListView.setAdapter(mRegionListAdapter);
    }

    /**
     * Each group yields a header row followed by one row per country. Every country row except the
     * last one in its group gets a divider. For example, a group with three countries becomes
     * header, A (divider), B (divider), C (no divider).
     */
    private List<RegionViewModel> getRegionData() {
        List<RegionViewModel> data = new ArrayList<>();
        String jsonString = FileUtil.readAssetsFile(getActivity(), "region.dat");
        try {
            JSONArray jsonArray = new JSONArray(jsonString);
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject jsonObject = jsonArray.getJSONObject(i);
                RegionViewModel des = new RegionViewModel();
                des.mType = RegionViewModel.TYPE_DES;
                des.mDes = jsonObject.getString("group");
                JSONArray countries = jsonObject.getJSONArray("countries");
                // An empty group adds no header, so no header ever appears without countries under
                // it.
                if (countries.length() > 0) {
                    data.add(des);
                }
                // Starting from the header means an empty group only clears the unused header's
                // flag and leaves the previous group's rows untouched.
                RegionViewModel model = des;
                for (int j = 0; j < countries.length(); j++) {
                    JSONObject regionObject = countries.getJSONObject(j);
                    model = new RegionViewModel();
                    model.mRegionName = regionObject.getString("name");
                    model.mDialCode = regionObject.getString("code");
                    model.mRegionCode = regionObject.getString("region");
                    model.mWithDivider = true;
                    data.add(model);
                }
                // the last entry of a group has no divider
                model.mWithDivider = false;
            }
        } catch (Exception e) {
            Logger.logStackTrace(e);
        }
        return data;
    }

    @Override
    public void onClick(View v) {
        // The tag is the Integer position set in getView, unboxed here; only country rows get this
        // listener.
        int pos = (int) v.getTag();
        RegionViewModel model = mRegionListAdapter.getItem(pos);
        if (mListener != null) {
            mListener.onRegionSelect(model);
            dismiss();
        } else {
            Intent intent = new Intent(ACTION_PICK_REGION);
            intent.putExtra(EXTRA_REGION, model);
            LocalBroadcastManager.getInstance(getActivity()).sendBroadcast(intent);
            dismiss();
        }
    }

    private class RegionListAdapter extends BaseAdapter {
        private Context mContext;
        private List<RegionViewModel> mDataList;

        public RegionListAdapter(Context context, List<RegionViewModel> dataList) {
            mContext = context;
            mDataList = dataList;
        }

        @Override
        public int getCount() {
            return mDataList == null ? 0 : mDataList.size();
        }

        /**
         * Two view types let the list recycle header views only for headers and country views only
         * for countries. getItemViewType returns mType, so every type value must stay in the range
         * 0 to 1.
         */
        @Override
        public int getViewTypeCount() {
            return 2;
        }

        @Override
        public int getItemViewType(int position) {
            return mDataList.get(position).mType;
        }

        @Override
        public RegionViewModel getItem(int position) {
            return mDataList == null ? null : mDataList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View view, ViewGroup parent) {
            if (view == null) {
                if (mDataList.get(position).mType == RegionViewModel.TYPE_DES) {
                    view = LayoutInflater.from(mContext).inflate(R.layout.passport_region_des, parent,false);
                } else {
                    view = LayoutInflater.from(mContext).inflate(R.layout.passport_region_item, parent,false);
                }
            }
            // The tag is reset on every bind because a recycled view may now show a different
            // position.
            view.setTag(position);
            updateData(view, mDataList.get(position));
            return view;
        }

        private void updateData(View view, RegionViewModel model) {
            if (model.mType == RegionViewModel.TYPE_DES) {
                TextView tv = (TextView) view.findViewById(R.id.passport_region_desc);
                tv.setText(model.mDes);
                // Header rows are made non-clickable and never receive the click listener.
                view.setClickable(false);
            } else {
                TextView regionName = (TextView) view.findViewById(R.id.passport_region_name);
                TextView regionCode = (TextView) view.findViewById(R.id.passport_region_dialcode);
                View divider = view.findViewById(R.id.passport_region_divider);
                if (model.mWithDivider) {
                    divider.setVisibility(View.VISIBLE);
                } else {
                    divider.setVisibility(View.GONE);
                }
                regionName.setText(model.mRegionName);
                regionCode.setText(model.mDialCode);
                view.setOnClickListener(RegionListFragment.this);
            }
        }
    }

    public static class RegionModel implements Parcelable {
        public String mRegionName;
        public String mDialCode;
        public String mRegionCode;

        public RegionModel(){

        }

        /**
         * Reads the fields in the same order writeToParcel writes them; changing one order without
         * the other would shift the values.
         */
        protected RegionModel(Parcel in) {
            mRegionName = in.readString();
            mDialCode = in.readString();
            mRegionCode = in.readString();
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(mRegionName);
            dest.writeString(mDialCode);
            dest.writeString(mRegionCode);
        }

        @Override
        public int describeContents() {
            return 0;
        }

        public static final Creator<RegionModel> CREATOR = new Creator<RegionModel>() {
            @Override
            public RegionModel createFromParcel(Parcel in) {
                return new RegionModel(in);
            }

            @Override
            public RegionModel[] newArray(int size) {
                return new RegionModel[size];
            }
        };
    }

    /**
     * Adds list-only state on top of the parcelable fields. The type chooses the layout, the
     * divider flag marks group ends, and mDes holds a header's group name.
     */
    private static class RegionViewModel extends RegionModel {
        public static final int TYPE_COUNTRY = 0;
        public static final int TYPE_DES = 1;
        public int mType = TYPE_COUNTRY;
        public boolean mWithDivider;
        public String mDes;
    }


}
