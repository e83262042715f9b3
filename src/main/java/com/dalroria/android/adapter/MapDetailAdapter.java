/*
 * Lists the lessons of one level as cards, using an unlocked layout for lessons the user has
 * learned and a locked layout for the rest. setLessons stores the list together with the level, IP
 * and phase names, then rebinds everything. getItemViewType reads each lesson's isUserLearn so
 * that createHolder can choose the layout. bindHolder fills the card, sends an exposure event and
 * attaches a click handler that passes the lesson and its position to the registered
 * OnItemClickListener. The three names are used only in the tracking parameters.
 */
package com.dalroria.android.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.yc.foundation.util.AppInfo2;
import com.yc.sdk.business.learn.LearnCourseLesson;
import com.yc.sdk.util.UtTracker;
import com.yc.sdk.widget.rounded.RoundedImageView;
import com.youku.token.TokenUtils;
import com.dalroria.android.R;

import java.util.HashMap;
import java.util.List;

public class MapDetailAdapter extends RecyclerView.Adapter {
    private static transient IpChange $ipChange;

    private String ipName;
    private OnItemClickListener itemClickListener;
    private List<LearnCourseLesson> lessons;
    private String levelEn;
    private String phaseName;

    public interface OnItemClickListener {
        void onItemClick(View view, LearnCourseLesson learnCourseLesson, int i);
    }

    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int i) {
        bindHolder((MapGuideViewHolder) viewHolder, i);
    }

    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        return createHolder(viewGroup, i);
    }

    /**
     * lessons may be null, in which case getItemCount reports 0 and RecyclerView asks for no
     * positions until a non-null list is set.
     */
    public void setLessons(List<LearnCourseLesson> lessons, String levelEn, String ipName, String phaseName) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "23139")) {
            ipChange.ipc$dispatch("23139", new Object[]{this, lessons, levelEn, ipName, phaseName});
            return;
        }
        this.lessons = lessons;
        this.levelEn = levelEn;
        this.ipName = ipName;
        this.phaseName = phaseName;
        notifyDataSetChanged();
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "23141")) {
            ipChange.ipc$dispatch("23141", new Object[]{this, onItemClickListener});
        } else {
            this.itemClickListener = onItemClickListener;
        }
    }

    @NonNull
    public MapGuideViewHolder createHolder(@NonNull ViewGroup viewGroup, int i) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "23136")) {
            return (MapGuideViewHolder) ipChange.ipc$dispatch("23136", new Object[]{this, viewGroup, Integer.valueOf(i)});
        } else if (i == 0) {
            return new MapGuideViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.activity_child_learn_detail_rv_unlock_item, viewGroup, false));
        } else {
            return new MapGuideViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.activity_child_learn_detail_rv_lock_item, viewGroup, false));
        }
    }

    public void bindHolder(@NonNull MapGuideViewHolder mapGuideViewHolder, int i) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "23133")) {
            ipChange.ipc$dispatch("23133", new Object[]{this, mapGuideViewHolder, Integer.valueOf(i)});
            return;
        }
        // The position is within the list because RecyclerView only binds positions below
        // getItemCount.
        final LearnCourseLesson learnCourseLesson = this.lessons.get(i);
        mapGuideViewHolder.bind(learnCourseLesson, i, this.levelEn, this.ipName, this.phaseName);
        // The click handler captures a final copy of the position. A new handler is set on each
        // bind, replacing the one left from the holder's previous use.
        final int i2 = i;
        mapGuideViewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            private static transient IpChange $ipChange;

            @Override // android.view.View.OnClickListener
            public void onClick(View view) {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "23155")) {
                    ipChange.ipc$dispatch("23155", new Object[]{this, view});
                } else if (MapDetailAdapter.this.itemClickListener != null) {
                    MapDetailAdapter.this.itemClickListener.onItemClick(view, learnCourseLesson, i2);
                }
            }
        });
    }

    public int getItemCount() {
        IpChange ipChange = $ipChange;
        return AndroidInstantRuntime.support(ipChange, "23128") ? ((Integer) ipChange.ipc$dispatch("23128", new Object[]{this})).intValue() : this.lessons != null ? this.lessons.size() : 0;
    }

    @Override // androidx.recyclerview.widget.RecyclerView.Adapter
    public int getItemViewType(int i) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "23130")) {
            return ((Integer) ipChange.ipc$dispatch("23130", new Object[]{this, Integer.valueOf(i)})).intValue();
        }
        // The layout choice uses isUserLearn, while the play icon in bind uses learnState, so the
        // two are driven by separate fields.
        if (this.lessons.get(i).isUserLearn) {
            return 0;
        }
        return 1;
    }

    public static class MapGuideViewHolder extends RecyclerView.ViewHolder {
        private static transient IpChange $ipChange;
        private final RoundedImageView image;
        private final View playIcon;
        private final TextView title;

        public MapGuideViewHolder(@NonNull View view) {
            super(view);
            this.image = (RoundedImageView) view.findViewById(R.id.detail_img);
            // The 8 dp corner radius is converted to pixels once, when the holder is created.
            this.image.setRadius(TokenUtils.dip2px(AppInfo2.getApplication(), 8.0f));
            this.title = (TextView) view.findViewById(R.id.detail_title);
            this.playIcon = view.findViewById(R.id.play_icon);
        }

        public void bind(LearnCourseLesson learnCourseLesson, int position, String levelEn, String ipName, String phaseName) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "23086")) {
                ipChange.ipc$dispatch("23086", new Object[]{this, learnCourseLesson, Integer.valueOf(position), levelEn, ipName, phaseName});
                return;
            }
            this.image.setImageUrl(learnCourseLesson.lessonImage);
            this.title.setText(learnCourseLesson.lessonName);
            View view = this.playIcon;
            // play_icon is looked up in whichever layout was inflated, and findViewById returns
            // null when that layout has no such view, which is why this check is needed.
            if (view != null) {
                // Only a learnState of "1" shows the icon; any other value, including null, hides
                // it with GONE.
                if ("1".equals(learnCourseLesson.learnState)) {
                    this.playIcon.setVisibility(View.VISIBLE);
                } else {
                    this.playIcon.setVisibility(View.GONE);
                }
            }
            HashMap hashMap = new HashMap();
            hashMap.put("levelN", levelEn);
            hashMap.put("IP_name", ipName);
            hashMap.put("sence_name", phaseName);
            hashMap.put("lesson_name", learnCourseLesson.lessonName);
            hashMap.put("lessonstate", learnCourseLesson.learnState);
            // The card index in the spm is 1-based: position 0 reports card_1 and position 4
            // reports card_5.
            hashMap.put("spm", "a2h19.Page_Xkid_Growthmap.lesson.card_" + (position + 1));
            // The event is sent on every bind, so a card that is scrolled away and back is
            // reported again.
            UtTracker.sendExposure("Page_Xkid_Growthmap", "showcontent", hashMap);
        }
    }
}
