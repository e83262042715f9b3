/*
 * A custom ConstraintLayout that shows up to four floating entry bubbles, each forwarding its
 * click to one optional listener. bindData clears the children and inflates the four-slot layout.
 * Slot 2 always becomes the search entry, and up to three topics fill the other slots. doAnimation
 * then starts a self-repeating vertical float on each direct child. The other bind variants
 * inflate layouts with one to four slots. In those variants a clicked topic shrinks and fades, and
 * it is tagged "disappear" so the float loop stops moving it.
 */
package com.youku.aipartner.widget;

import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Interpolator;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.youku.aipartner.dto.HomeDetailDto;
import com.youku.aipartner.listener.IHomeTopBtnClickListener;
import com.youku.arch.util.UIUtils;
import com.youku.token.TokenUtils;
import com.dalroria.android.R;

import java.util.Collections;
import java.util.List;
import java.util.Random;

public class ChildAiPartnerEncyclopediaEnterLayout extends ConstraintLayout {

    /**
     * May stay null. Every click handler reads this field when the click happens, so the listener
     * can be set before or after binding.
     */
    private IHomeTopBtnClickListener iHomeTopBtnClickListener;

    /**
     * Duration in ms of one float cycle. It is also the base of the delay before each child's next
     * cycle.
     */
    private int MOVE_TIME = 3000;
    /**
     * Field initializers run after the super constructor, so getContext() is already set when
     * these pixel offsets are computed.
     */
    int dp3 = UIUtils.dp2px(getContext(), 3f);
    int dp5 = UIUtils.dp2px(getContext(), 5f);
    int dp7 = UIUtils.dp2px(getContext(), 7f);


    public ChildAiPartnerEncyclopediaEnterLayout(@NonNull Context context) {
        super(context);
    }

    public ChildAiPartnerEncyclopediaEnterLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public ChildAiPartnerEncyclopediaEnterLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Works on the direct children present at call time, so it must run after bindData has
     * inflated a layout. Clearing each tag first lets a view that had disappeared float again.
     */
    public void doAnimation() {
        for (int i = 0; i < getChildCount(); i++) {
            View view = getChildAt(i);
            if (view != null) {
                view.setTag(null);
                // Each child gets its own runnable. setIndex stores the loop counter in the
                // instance, and run() is called once right away. After that, run() reposts itself
                // through this layout's postDelayed.
                new Runnable() {
                    int index;

                    public Runnable setIndex(int i) {
                        index = i;
                        return this;
                    }

                    @Override
                    public void run() {
                        startAnimation(view, index);
                        // The next cycle comes 100 ms after this one ends. For index 2, the
                        // animation waits 200 ms and runs 3000 ms, finishing at 3200 ms, and the
                        // next run is posted for 3300 ms.
                        postDelayed(this, MOVE_TIME + 100 + index * 100);
                    }
                }.setIndex(i).run();
            }
        }
    }

    private void startAnimation(View view, int index) {
        // A child tagged by disapper keeps being rescheduled, but it no longer gets a float
        // animation.
        if (!"disappear".equals(view.getTag())) {
            view.animate().setDuration(MOVE_TIME).setInterpolator(new Interpolator() {
                @Override
                public float getInterpolation(float input) {
                    // sin(2πx) goes 0, 1, 0, -1, 0 at x = 0, 0.25, 0.5, 0.75, 1. With a distance
                    // of -5dp, the view rises 5dp, returns, dips 5dp and ends where it started.
                    // The net offset after each cycle is therefore zero.
                    return (float) Math.sin(input * Math.PI * 2);
                }
            }).translationYBy(getMoveDistance(index)).setStartDelay(index * 100).start();
        }
    }

    private float getMoveDistance(int index) {
        // nextInt(3) gives 0 to 2, so random is 1, 2 or 3. That picks 3, 5 or 7 dp with equal
        // chance.
        int random = new Random().nextInt(3) + 1;
        int moveDistance;
        if (random == 1) {
            moveDistance = dp3;
        } else if (random == 2) {
            moveDistance = dp5;
        } else {
            moveDistance = dp7;
        }
        // Children with even indices start by moving up and odd ones start by moving down, so
        // neighbouring bubbles drift in opposite directions.
        if (index % 2 == 0) {
            moveDistance = -moveDistance;
        }
        return moveDistance;
    }

    /**
     * The list may be null, which is treated as empty. The bubble argument is not forwarded: the
     * four-slot layout is always built with null.
     */
    public void bindData(List<HomeDetailDto.IPKnowledgeDTO> list, HomeDetailDto.IPCartoonBubbleDTO ipCartoonBubbleDTO) {
        int size = (list == null ? 0 : list.size());
        // Each inflate attaches to this layout, so without this call a second bindData would stack
        // a new layout on top of the old one.
        removeAllViews();
        bindFourData(list, null);
    }

    private void bindFourData(List<HomeDetailDto.IPKnowledgeDTO> list, HomeDetailDto.IPCartoonBubbleDTO ipCartoonBubbleDTO) {
        LayoutInflater.from(getContext()).inflate(R.layout.wiki_enter_layout_four, this, true);
        // At most three topics are used because slot 2 is reserved for search. subList returns a
        // view backed by the caller's list, not a copy.
        List<HomeDetailDto.IPKnowledgeDTO> shownTopics = list == null ? Collections.<HomeDetailDto.IPKnowledgeDTO>emptyList() : list.subList(0, Math.min(3, list.size()));

        ChildAiPartnerEncyclopediaEnterItemView view1 = findViewById(R.id.child_encyclopedia_enter_1);
        ChildAiPartnerEncyclopediaEnterItemView view2 = findViewById(R.id.child_encyclopedia_enter_2);
        ChildAiPartnerEncyclopediaEnterItemView view3 = findViewById(R.id.child_encyclopedia_enter_3);
        ChildAiPartnerEncyclopediaEnterItemView view4 = findViewById(R.id.child_encyclopedia_enter_4);

        // view2 is always the search entry; up to three topics fill the other views

        ViewGroup.MarginLayoutParams view3LayoutParams = (ViewGroup.MarginLayoutParams) view3.getLayoutParams();
        // The long screen side keeps the margin the same in portrait and landscape. For example,
        // if the long side is 2400 px and dip2px of 72 gives 216 px, the margin is 2400 × 0.34 −
        // 216 = 600 px.
        view3LayoutParams.leftMargin = (int) (Math.max(getScreenWidth(), UIUtils.getScreenHeight(getContext())) * 0.34 - TokenUtils.dip2px(getContext(), 72f));
        view3.setLayoutParams(view3LayoutParams);

        // With zero topics no case matches. All four slots keep their inflated state, with no data
        // bound and no click listeners.
        switch (shownTopics.size()) {
            case 3:
                view1.setVisibility(VISIBLE);
                view2.setVisibility(VISIBLE);
                view3.setVisibility(VISIBLE);
                view4.setVisibility(VISIBLE);
                bindTopicView(view1, shownTopics.get(0), 0);
                bindSearchView(view2);
                bindTopicView(view3, shownTopics.get(1), 1);
                bindTopicView(view4, shownTopics.get(2), 2);
                break;
            case 2:
                view1.setVisibility(VISIBLE);
                view2.setVisibility(VISIBLE);
                view3.setVisibility(VISIBLE);
                view4.setVisibility(INVISIBLE);
                bindTopicView(view1, shownTopics.get(0), 0);
                bindSearchView(view2);
                bindTopicView(view3, shownTopics.get(1), 1);
                break;
            case 1:
                // A single topic goes into view3 next to the search entry. INVISIBLE, unlike GONE,
                // keeps the empty slots' space, so the constraint positions do not shift.
                view1.setVisibility(INVISIBLE);
                view2.setVisibility(VISIBLE);
                view3.setVisibility(VISIBLE);
                view4.setVisibility(INVISIBLE);
                bindTopicView(view3, shownTopics.get(0), 0);
                bindSearchView(view2);
                break;
        }
    }

    private int getScreenWidth() {
        WindowManager windowManager = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
        Display display = windowManager.getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        // getRealMetrics includes system bar areas, while getMetrics, used before API 17, reports
        // only the app-usable width.
        if (Build.VERSION.SDK_INT >= 17) {
            display.getRealMetrics(outMetrics);
        } else {
            display.getMetrics(outMetrics);
        }
        return outMetrics.widthPixels;
    }

    /**
     * The position passed to the item is the topic's index in the shown list, not its slot number.
     * For one topic, view3 receives position 0.
     */
    private void bindTopicView(ChildAiPartnerEncyclopediaEnterItemView view, HomeDetailDto.IPKnowledgeDTO data, int position) {
        view.bindData(position, data);
        view.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (iHomeTopBtnClickListener != null) {
                    iHomeTopBtnClickListener.onEncyclopediaItemClick(data);
                }
            }
        });
    }

    private void bindSearchView(ChildAiPartnerEncyclopediaEnterItemView view) {
        view.bindSearchData();
        view.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (iHomeTopBtnClickListener != null) {
                    iHomeTopBtnClickListener.onSearchItemClick();
                }
            }
        });
    }

    /**
     * The tag is set before cancelling so that the next float cycle skips this view. Cancelling
     * stops the running float before the shrink and fade start.
     */
    private void disapper(View view) {
        view.setTag("disappear");
        view.animate().cancel();
        // The ViewPropertyAnimator is shared per view and keeps the sine interpolator set earlier.
        // Passing null makes the underlying ValueAnimator fall back to linear timing. The view
        // ends at half size and fully transparent after 1000 ms.
        view.animate().scaleX(0.5f).scaleY(0.5f).setInterpolator(null).setDuration(1000).alpha(0).start();
    }

    /**
     * Requires at least two topics, otherwise list.get throws. Slots 1 and 2 show topics 0 and 1,
     * and slot 3 shows the cartoon bubble through a separate bindData overload.
     */
    private void bindThreeData(List<HomeDetailDto.IPKnowledgeDTO> list, HomeDetailDto.IPCartoonBubbleDTO ipCartoonBubbleDTO) {
        LayoutInflater.from(getContext()).inflate(R.layout.wiki_enter_layout_three, this, true);
        ChildAiPartnerEncyclopediaEnterItemView view1 = findViewById(R.id.child_encyclopedia_enter_1);
        view1.bindData(0, list.get(0));
        view1.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (iHomeTopBtnClickListener != null) {
                    // The view only disappears when a listener is set. Without one, the click does
                    // nothing at all.
                    disapper(view1);
                    iHomeTopBtnClickListener.onEncyclopediaItemClick(list.get(0));
                }
            }
        });
        ChildAiPartnerEncyclopediaEnterItemView view2 = findViewById(R.id.child_encyclopedia_enter_2);
        view2.bindData(1, list.get(1));
        view2.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (iHomeTopBtnClickListener != null) {
                    disapper(view2);
                    iHomeTopBtnClickListener.onEncyclopediaItemClick(list.get(1));
                }
            }
        });

        ChildAiPartnerEncyclopediaEnterItemView view3 = findViewById(R.id.child_encyclopedia_enter_3);
        // Clicking the bubble reports the bubble data and does not trigger the disappear
        // animation.
        view3.bindData(ipCartoonBubbleDTO);
        view3.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (iHomeTopBtnClickListener != null) {
                    iHomeTopBtnClickListener.onCartonItemClick(ipCartoonBubbleDTO);
                }
            }
        });
    }

    /**
     * Needs at least one topic. Slot 1 shows topic 0 and slot 2 shows the cartoon bubble.
     */
    private void bindTwoData(List<HomeDetailDto.IPKnowledgeDTO> list, HomeDetailDto.IPCartoonBubbleDTO ipCartoonBubbleDTO) {
        LayoutInflater.from(getContext()).inflate(R.layout.wiki_enter_layout_two, this, true);
        ChildAiPartnerEncyclopediaEnterItemView view1 = findViewById(R.id.child_encyclopedia_enter_1);
        view1.bindData(0, list.get(0));
        view1.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (iHomeTopBtnClickListener != null) {
                    disapper(view1);
                    iHomeTopBtnClickListener.onEncyclopediaItemClick(list.get(0));
                }
            }
        });
        ChildAiPartnerEncyclopediaEnterItemView view2 = findViewById(R.id.child_encyclopedia_enter_2);
        view2.bindData(ipCartoonBubbleDTO);
        view2.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (iHomeTopBtnClickListener != null) {
                    iHomeTopBtnClickListener.onCartonItemClick(ipCartoonBubbleDTO);
                }
            }
        });
    }

    /**
     * Needs at least one topic. Clicking it fades the view and reports the topic when a listener
     * is set.
     */
    private void bindOneTopicData(List<HomeDetailDto.IPKnowledgeDTO> list) {
        LayoutInflater.from(getContext()).inflate(R.layout.wiki_enter_layout_one, this, true);
        ChildAiPartnerEncyclopediaEnterItemView view1 = findViewById(R.id.child_encyclopedia_enter_1);
        view1.bindData(0, list.get(0));
        view1.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (iHomeTopBtnClickListener != null) {
                    disapper(view1);
                    iHomeTopBtnClickListener.onEncyclopediaItemClick(list.get(0));
                }
            }
        });
    }

    /**
     * Reuses the two-slot layout, filling both slots with topics 0 and 1. Needs at least two
     * entries.
     */
    private void bindTwoTopicData(List<HomeDetailDto.IPKnowledgeDTO> list) {
        LayoutInflater.from(getContext()).inflate(R.layout.wiki_enter_layout_two, this, true);
        ChildAiPartnerEncyclopediaEnterItemView view1 = findViewById(R.id.child_encyclopedia_enter_1);
        view1.bindData(0, list.get(0));
        view1.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (iHomeTopBtnClickListener != null) {
                    disapper(view1);
                    iHomeTopBtnClickListener.onEncyclopediaItemClick(list.get(0));
                }
            }
        });
        ChildAiPartnerEncyclopediaEnterItemView view2 = findViewById(R.id.child_encyclopedia_enter_2);
        view2.bindData(1, list.get(1));
        view2.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (iHomeTopBtnClickListener != null) {
                    disapper(view2);
                    iHomeTopBtnClickListener.onEncyclopediaItemClick(list.get(1));
                }
            }
        });
    }

    /**
     * Same pattern as the two-topic variant over three slots, so it needs at least three topics.
     */
    private void bindThreeTopicData(List<HomeDetailDto.IPKnowledgeDTO> list) {
        LayoutInflater.from(getContext()).inflate(R.layout.wiki_enter_layout_three, this, true);
        ChildAiPartnerEncyclopediaEnterItemView view1 = findViewById(R.id.child_encyclopedia_enter_1);
        view1.bindData(0, list.get(0));
        view1.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (iHomeTopBtnClickListener != null) {
                    disapper(view1);
                    iHomeTopBtnClickListener.onEncyclopediaItemClick(list.get(0));
                }
            }
        });
        ChildAiPartnerEncyclopediaEnterItemView view2 = findViewById(R.id.child_encyclopedia_enter_2);
        view2.bindData(1, list.get(1));
        view2.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (iHomeTopBtnClickListener != null) {
                    disapper(view2);
                    iHomeTopBtnClickListener.onEncyclopediaItemClick(list.get(1));
                }
            }
        });
        ChildAiPartnerEncyclopediaEnterItemView view3 = findViewById(R.id.child_encyclopedia_enter_3);
        view3.bindData(2, list.get(2));
        view3.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (iHomeTopBtnClickListener != null) {
                    disapper(view3);
                    iHomeTopBtnClickListener.onEncyclopediaItemClick(list.get(2));
                }
            }
        });
    }

    private void bindFourTopicData(List<HomeDetailDto.IPKnowledgeDTO> list) {
        LayoutInflater.from(getContext()).inflate(R.layout.wiki_enter_layout_four, this, true);
        // subList(0, 4) throws if the list has fewer than four entries. Any entries past index 3
        // are not shown.
        List<HomeDetailDto.IPKnowledgeDTO> shownTopics = list.subList(0, 4);
        ChildAiPartnerEncyclopediaEnterItemView view1 = findViewById(R.id.child_encyclopedia_enter_1);
        view1.bindData(0, shownTopics.get(0));
        view1.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (iHomeTopBtnClickListener != null) {
                    disapper(view1);
                    iHomeTopBtnClickListener.onEncyclopediaItemClick(shownTopics.get(0));
                }
            }
        });
        ChildAiPartnerEncyclopediaEnterItemView view2 = findViewById(R.id.child_encyclopedia_enter_2);
        view2.bindData(1, shownTopics.get(1));
        view2.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (iHomeTopBtnClickListener != null) {
                    disapper(view2);
                    iHomeTopBtnClickListener.onEncyclopediaItemClick(shownTopics.get(1));
                }
            }
        });
        ChildAiPartnerEncyclopediaEnterItemView view3 = findViewById(R.id.child_encyclopedia_enter_3);
        view3.bindData(2, shownTopics.get(2));
        view3.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (iHomeTopBtnClickListener != null) {
                    disapper(view3);
                    iHomeTopBtnClickListener.onEncyclopediaItemClick(shownTopics.get(2));
                }
            }
        });
        ChildAiPartnerEncyclopediaEnterItemView view4 = findViewById(R.id.child_encyclopedia_enter_4);
        view4.bindData(3, shownTopics.get(3));
        view4.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (iHomeTopBtnClickListener != null) {
                    disapper(view4);
                    iHomeTopBtnClickListener.onEncyclopediaItemClick(shownTopics.get(3));
                }
            }
        });
    }

    /**
     * Passing null turns every click into a no-op, including the disappear animation in the
     * variants that use it.
     */
    public void setHomeTopBtnClickListener(IHomeTopBtnClickListener listener) {
        iHomeTopBtnClickListener = listener;
    }
}
