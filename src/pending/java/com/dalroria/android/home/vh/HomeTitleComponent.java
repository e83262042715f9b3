/*
 * Binds a component's title header: a main text cut to 8 characters, an optional module icon, and
 * a right-hand subtitle image and text that show only when isRightValid holds. Clicking the main
 * text or icon routes the module's titleActionDTO. Clicking the subtitle image or text reports and
 * then routes the textItemDTO action. Both listeners read content and view when the click happens,
 * so they always act on the most recently bound component.
 */
package com.dalroria.android.home.vh;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.taobao.uikit.extend.feature.view.TUrlImageView;
import com.yc.module.cms.dos.TitleComponentDO;
import com.yc.module.cms.dto.ModuleDTO;
import com.yc.module.cms.dto.TextItemDTO;
import com.yc.sdk.report.ReportHelper;
import com.yc.sdk.base.adapter.CommonAdapter;
import com.yc.sdk.base.adapter.CheckResult;
import com.yc.sdk.module.route.RouterUtils;
import com.dalroria.android.R;

public class HomeTitleComponent extends CheckResult<TitleComponentDO> implements View.OnClickListener {

    private TUrlImageView mainIv;
    private TextView mainTv;
    private TUrlImageView subTitleIv;
    private TextView subTitleTv;
    private View.OnClickListener titleListener=new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            RouterUtils.routeModuleAction(view.getContext(),content.titleActionDTO);
        }
    };
    private View.OnClickListener subTitleListener=new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // A missing textItemDTO or action makes the click do nothing.
            if(content.textItemDTO!=null && content.textItemDTO.action!=null) {
                ReportHelper.report(content.textItemDTO.action.reportExtend);
                RouterUtils.routeAction(view.getContext(),content.textItemDTO.action);
            }
        }
    };

    @Override
    protected int itemViewId() {
        return R.layout.home_title;
    }

    @Override
    protected void afterViewCreated() {
        mainIv= (TUrlImageView) findById(R.id.home_title_main);
        mainTv= (TextView) findById(R.id.home_title_tv);
        subTitleIv= (TUrlImageView) findById(R.id.home_subtitle_iv);
        subTitleTv= (TextView) findById(R.id.home_subtitle_tv);
    }

    @Override
    protected void bindView(TitleComponentDO componentCardData, CommonAdapter cardAdapter) {
        // The adapter's tag is passed through as the payload.
        bindViewInner(componentCardData,cardAdapter.getTag());
    }

    @Override
    public void bindViewInner(TitleComponentDO componentO, Object o) {
        if(componentO!=null) {
            setTextLimitLength(mainTv, componentO.title, 8);
            mainTv.setOnClickListener(titleListener);
            final ModuleDTO moduleDTO = componentO.moduleDO.getModuleDTO();
            if(moduleDTO!=null&&moduleDTO.icon!=null) {
                String icon = moduleDTO.icon.icon;
                // An empty icon leaves mainIv's previous image and listener as they were.
                if(!TextUtils.isEmpty(icon)) {
                    mainIv.setImageUrl(icon);
                    mainIv.setOnClickListener(titleListener);
                }
            }
            boolean isRightValid = componentO.isRightValid();
            if(isRightValid){
                subTitleIv.setVisibility(View.VISIBLE);
                subTitleTv.setVisibility(View.VISIBLE);
                // Setting this first leaves subTitleTv with the empty onClick, unless a non-empty
                // text below replaces it with subTitleListener.
                subTitleTv.setOnClickListener(this);
                if(componentO.textItemDTO!=null) {
                    TextItemDTO textItemDTO = componentO.textItemDTO;
                    if (!TextUtils.isEmpty(textItemDTO.img)) {
                        subTitleIv.setImageUrl(textItemDTO.img);
                        subTitleIv.setOnClickListener(subTitleListener);
                    } else {
                        // A null URL clears any image left from an earlier bind.
                        subTitleIv.setImageUrl(null);
                    }
                    if(!TextUtils.isEmpty(componentO.textItemDTO.text)) {
                        setTextLimitLength(subTitleTv, textItemDTO.text, 2);
                        subTitleTv.setOnClickListener(subTitleListener);
                    }
                }
            }else{
                subTitleIv.setVisibility(View.GONE);
                subTitleTv.setVisibility(View.GONE);
            }

        }
    }

    @Override
    public void onClick(View v) {

    }

    /**
     * Keeps the first maxCharNum characters, so "Adventure Time" with 8 becomes "Adventur". A null
     * or empty value leaves the view's previous text in place.
     */
    private static void setTextLimitLength(TextView tv,String val,int maxCharNum){
        if(tv!=null&&!TextUtils.isEmpty(val)) {
            tv.setText(val.length()>maxCharNum?val.substring(0, maxCharNum):val);
        }
    }
}
