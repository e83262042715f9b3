package com.dalroria.android.Management;

import android.net.Uri;
import android.view.View;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.dalroria.android.Adapter.BaseHolder;
import com.dalroria.android.Adapter.BaseItemInfo;
import com.dalroria.android.Classify.bean.ClassifyChildResult;
import com.dalroria.android.R;
import com.draralor.utils.StringUtil;

import java.util.List;

/**
 * A row holder for one album entry of a ClassifyChildResult. initView finds the image and title
 * views and makes the whole row clickable, then bindData copies the entry into them.
 */
public class ManageCacheHolder extends BaseHolder<ClassifyChildResult.DataEntity.ResultEntity> implements View.OnClickListener {
    SimpleDraweeView pic;
    TextView title;

    public ManageCacheHolder(View itemView) {
        super(itemView);
    }

    @Override
    public String getContentId() {
        return null;
    }

    @Override
    public List<BaseItemInfo> getDataList() {
        return null;
    }

    @Override
    public void initView() {
        this.pic = (SimpleDraweeView) this.itemView.findViewById(R.id.classify_child_img);
        this.title = (TextView) this.itemView.findViewById(R.id.classify_child_title);
        this.itemView.setOnClickListener(this);
    }

    @Override
    public void bindData(ClassifyChildResult.DataEntity.ResultEntity data) {
        if (data != null) {
            this.itemView.setTag(StringUtil.nullToEmpty(data.show_id));
            this.pic.setImageURI(Uri.parse(StringUtil.nullToEmpty(data.img_hd)));
            this.title.setText(StringUtil.nullToEmpty(data.title));
        }
    }

    public void onClick(View v) {
        if (isActivityFinishing()) {
            return;
        }
    }
}
