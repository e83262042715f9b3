/*
 * Feeds a RecyclerView with TV categories drawn as square tiles that alternate left and right by
 * position, each with one of five cycling backgrounds. createHolder measures the parent and, on
 * the first narrow parent it sees, shrinks the shared itemWidth, itemHeight and textSize, which
 * bindHolder then applies to every tile. Selection lives in each TVCategory's selected flag. After
 * the activity's click animation, a tap moves that flag, informs the listener, and restyles the
 * old and new titles through selectedHolder, while bindHolder restores the same styling from the
 * flags.
 */
package com.dalroria.android.playback.adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.draralor.utils.Logger;
import com.draralor.utils.Util;
import com.dalroria.android.R;
import com.dalroria.android.Utils.Utils;
import com.dalroria.android.DalroRiaApi;
import com.dalroria.android.playback.PlaybackActivity;
import com.dalroria.android.playback.vo.TVCategory;

import java.util.ArrayList;
import java.util.HashMap;

public class VideoTVCategoryAdapter extends RecyclerView.Adapter<VideoTVCategoryAdapter.TVCategoryItemHolder> {

    private static final String logTag = VideoTVCategoryAdapter.class.getSimpleName();

    private LayoutInflater inflater;
    private ArrayList<TVCategory> categories;
    private AdapterView.OnItemClickListener itemClickListener;
    private PlaybackActivity activity;
    private int[] backgroundResIds = new int[]{
            R.drawable.playback_tv_category_item_default_0,
            R.drawable.playback_tv_category_item_default_1,
            R.drawable.playback_tv_category_item_default_2,
            R.drawable.playback_tv_category_item_default_3,
            R.drawable.playback_tv_category_item_default_4
    };
    public int selectedPosition = 0;
    /**
     * Holder whose title currently shows the selected style, so the next tap can undo it; set by
     * bindHolder for a selected category and by a tap.
     */
    private TVCategoryItemHolder selectedHolder = null;
    public float scale = 1.0f;
    /**
     * Guards the one-time shrink, since createHolder runs for every holder.
     */
    boolean scaled = false;
    /**
     * Base sizes in dp; dip2px converts them to pixels in bindHolder.
     */
    int itemWidth = 107;//背景图片宽高
    int itemHeight = 107;
    int textSize = 24;

    @Override
    public void onBindViewHolder(TVCategoryItemHolder tvCategoryItemHolder, int position) {
        bindHolder(tvCategoryItemHolder, position);
    }

    @Override
    public TVCategoryItemHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        return createHolder(viewGroup, i);
    }


    public VideoTVCategoryAdapter(Context context, ArrayList<TVCategory> list) {
        Logger.d(logTag, "VideoTVCategoryAdapter cons");
        activity = (PlaybackActivity)context;
        inflater = LayoutInflater.from(activity);
        categories = list;
    }

    public void setOnItemClickListener(AdapterView.OnItemClickListener onItemClickListener) {
        itemClickListener = onItemClickListener;
    }

    public class TVCategoryItemHolder extends RecyclerView.ViewHolder {
        View root;
        TextView title;
        TVCategory category;

        public TVCategoryItemHolder(View itemView) {
            super(itemView);
            ViewGroup itemContainer = (ViewGroup)itemView;
            root = itemContainer.getChildAt(0);
            title = (TextView)root.findViewById(R.id.playback_tv_category_item_title);
        }
    }

    public TVCategoryItemHolder createHolder(ViewGroup parent, int viewType) {
        ViewGroup itemView = (ViewGroup)inflater.inflate(R.layout.playback_tv_category_item, parent, false);
        int width = (int) (parent.getWidth()/activity.density);
        // Below 188dp the sizes drop by 0.92, and int compound assignment truncates, so 107
        // becomes 98 and 24 becomes 22. The shrink is never undone if a later parent is wider.
        if(width < 188) {
            scale = 0.92f;
            Logger.d(logTag, "scale = " + scale);
            // shrink the item sizes only once
            if(!scaled) {
                itemWidth *= scale;
                itemHeight *= scale;
                textSize *= scale;
                scaled = true;
            }
        }
        TVCategoryItemHolder holder = new TVCategoryItemHolder(itemView);
        return holder;
    }

    public void bindHolder(final TVCategoryItemHolder holder, final int position) {
        TVCategory category = categories.get(position);
        holder.category = category;//绑定数据
        holder.title.setText(category.name);
        //TODO 样式 根据内容长度设置字号
        holder.title.setTextSize(textSize);
        // Names longer than two characters use 85% of textSize, truncated to int: 24 gives 20, and
        // 22 gives 18.
        if(category.name.length() > 2) {
            holder.title.setTextSize(TypedValue.COMPLEX_UNIT_DIP, (int) (textSize * 0.85));
        } else {
            holder.title.setTextSize(TypedValue.COMPLEX_UNIT_DIP, (int) (textSize));
        }
        // Backgrounds repeat every five positions; for example, position 7 uses index 2.
        holder.title.setBackgroundResource(backgroundResIds[position % backgroundResIds.length]);
        //TODO 设置居左/居右、间隔
        if (position%2 == 0) {
            // Even positions align left and odd positions right, so consecutive tiles sit on
            // opposite sides. The top and bottom margins are each 5% of itemHeight, about 5.35dp
            // for 107.
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(Util.dip2px(itemWidth), Util.dip2px(itemHeight));
            params.topMargin = Util.dip2px((float) ((float) itemHeight * 0.1 / 2));
            params.bottomMargin = Util.dip2px((float) ((float) itemHeight * 0.1 / 2));
            params.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
            holder.root.setLayoutParams(params);
        } else {
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(Util.dip2px(itemWidth), Util.dip2px(itemHeight));
            params.topMargin = Util.dip2px((float) ((float) itemHeight * 0.1 / 2));
            params.bottomMargin = Util.dip2px((float) ((float) itemHeight * 0.1 / 2));
            params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            holder.root.setLayoutParams(params);
        }

        holder.root.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                // The click work runs in the Runnable handed to the activity together with the
                // click feedback animation.
                activity.playAnimatorWithCallbacks(holder.root, new Runnable() {
                    @Override
                    public void run() {
                        // With no network the tap ends here, before tracking and before any
                        // selection change.
                        if (!Util.isNetworkAvailable()) {//无网络提示
                            Utils.showToastRes(R.string.none_network);
                            return;
                        }
                        String url = "s1.tv_stv.channleclick.1_" + activity.getTrackingId() + "_" + position;
                        HashMap<String, String> map = new HashMap<String, String>();
                        map.put("type", holder.category.name);
                        DalroRiaApi.trackClick(activity, url, map);
                        // Tapping the category that is already selected is only tracked; the
                        // flags, listener and styling stay unchanged.
                        if (!categories.get(position).selected) {
                            // Clearing every flag first leaves exactly one category selected after
                            // the next assignment.
                            for (com.dalroria.android.playback.vo.TVCategory category : categories) {//全部标为未选
                                category.selected = false;
                            }


                            categories.get(position).selected = true;

                            if (itemClickListener != null) {
                                itemClickListener.onItemClick((AdapterView<?>) null, v, position, 0);
                            }

                            //取消原选中
                            if(selectedHolder != null) {
                                // The previous holder is restyled directly rather than rebound,
                                // using the same dim shadow that bindHolder gives unselected
                                // tiles.
                                selectedHolder.title.setSelected(false);
                                selectedHolder.title.setShadowLayer(3, 0, 0, Color.argb(75, 0, 0, 0));
                            }

                            holder.title.setSelected(holder.category.selected);
                            holder.title.setShadowLayer(6, 0, 0, Color.WHITE);
                            selectedHolder = holder;
                        }
                    }
                }, null, null, R.anim.view_click_feedback_scale);
            }
        });

        Logger.d(logTag, "onBindViewHolder position = "+position+" selected = "+category.selected);
        // Rebinding reapplies the selection style from the data flag, and a selected category
        // makes this holder the one the next tap will restyle.
        holder.title.setSelected(category.selected);
        if(category.selected) {
            selectedHolder = holder;
            holder.title.setShadowLayer(6, 0, 0, Color.WHITE);
        } else {
            holder.title.setShadowLayer(3, 0, 0, Color.argb(75, 0, 0, 0));
        }
    }

    @Override
    public int getItemCount() {
        int count = 0;
        if(categories!=null) {
            count = categories.size();
        }
        Logger.d(logTag, "getItemCount count = "+count);
        return count;
    }

    public void setSelectedPosition(int position) {
        selectedPosition = position;
    }
}
