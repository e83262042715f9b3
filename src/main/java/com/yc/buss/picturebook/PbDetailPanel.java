/*
 * Floating layer that shows a picture book's details: the title in the layer header, then
 * publisher, author, description and a flow of tags. Data comes in through setData or the setters,
 * and initData copies it into whichever views exist. initContent inflates the layout and then runs
 * initData as well, so the fields render whether the data arrives before or after the content is
 * built. bookInfo needs to be set before the content is built, because initData reads its fields
 * whenever the matching views exist. Showing the layer restarts the title marquee and reports an
 * exposure event.
 */
package com.yc.buss.picturebook;

import android.app.Activity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;

import com.yc.buss.picturebook.dto.ChildPicturebookDTO;
import com.yc.buss.picturebook.player.PbPlayerActivity;
import com.yc.buss.picturebook.view.ChildTagFlowView;
import com.yc.module.common.R;
import com.yc.sdk.widget.ChildTextView;
import com.yc.sdk.widget.FloatingLayer;

import java.util.HashMap;
import java.util.List;

public class PbDetailPanel extends FloatingLayer implements ChildPBookTagFlowAdapter.ITagItemClickListener {

    private ChildPicturebookDTO bookInfo;
    private List<String> tags;

    private ChildTextView publisherView;
    private ChildTextView authorView;
    private ChildTextView descView;
    private ChildTagFlowView tagView;

    private ChildPBookTagFlowAdapter tagAdapter;

    /**
     * Stores both values and pushes them into the views at once; views not yet inflated are
     * skipped and get filled later by initContent.
     */
    public void setData(ChildPicturebookDTO books, List<String> tags) {
        setBookInfo(books);
        setTags(tags);
        initData();
    }

    public void setBookInfo(ChildPicturebookDTO bookInfo) {
        this.bookInfo = bookInfo;
    }

    public ChildPicturebookDTO getBookInfo() {
        return bookInfo;
    }

    public void setTags(List<String> tags) {
        this.tags = tags;
    }

    @Override
    protected void initContent() {
        // Inflated with attachToRoot false and then added by hand, so the root keeps layout params
        // generated for mFloatingContent.
        View view = LayoutInflater.from(mFloatingContent.getContext()).inflate(R.layout.pic_book_detail_container, mFloatingContent, false);
        mFloatingContent.addView(view);

        publisherView = view.findViewById(R.id.pb_detail_publisher);
        authorView = view.findViewById(R.id.pb_detail_author);
        descView = view.findViewById(R.id.pb_detail_desc);
        tagView = view.findViewById(R.id.pb_detail_tag_view);
        initData();
    }

    private void initData() {
        if (mFloatingTitle != null) {
            if (!TextUtils.isEmpty(bookInfo.bookName)) {
                mFloatingTitle.setText(bookInfo.bookName);
            } else {
                mFloatingTitle.setText("");
            }
        }

        // An empty publisher hides the row entirely, whereas an empty author below shows a
        // placeholder string instead.
        if (publisherView != null) {
            if (!TextUtils.isEmpty(bookInfo.publisher)) {
                publisherView.setVisibility(View.VISIBLE);
                publisherView.setText(mContext.getString(R.string.child_pic_book_detail_publisher, bookInfo.publisher));
            } else {
                publisherView.setVisibility(View.GONE);
            }
        }

        if (authorView != null) {
            if (!TextUtils.isEmpty(bookInfo.author)) {
                authorView.setText(mContext.getString(R.string.child_pic_book_detail_author, bookInfo.author));
            } else {
                authorView.setText(mContext.getString(R.string.child_pic_book_no_author));
            }
        }

        refreshTags();

        if (descView != null) {
            if (!TextUtils.isEmpty(bookInfo.desc)) {
                descView.setText(bookInfo.desc);
            } else {
                descView.setText("");
            }
        }
    }

    public void refreshTags() {
        // Does nothing until tags, the tag view and a context all exist; the adapter is created
        // once and reused, so later calls only replace its data.
        if (tags != null && tagView != null && mContext != null) {
            if (tagAdapter == null) {
                tagAdapter = new ChildPBookTagFlowAdapter(mContext, tagView, this);
            }

            tagAdapter.setData(tags, false);
        }
    }

    @Override
    public void show(Activity activity) {
        super.show(activity);
        startMarquee();
        HashMap<String, String> args = new HashMap<>();
        // Page arguments come from the hosting player activity when there is one; otherwise an
        // empty map is sent.
        reportShownUt("panel.detail",
                mContext instanceof PbPlayerActivity ? ((PbPlayerActivity) mContext).getUTPageArgs() : args);
    }


    private void startMarquee() {
        if (mFloatingTitle != null) {
            // Clearing and then setting the selected state restarts the title's marquee scroll,
            // since a marquee only runs while its view is selected.
            mFloatingTitle.setSelected(false);
            mFloatingTitle.setSelected(true);
        }
    }

    @Override
    public void onTagClick(String tag) {

    }
}
