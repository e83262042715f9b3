/*
 * Star component that reports view type 1105 and builds its virtual unit through the inherited
 * grid helper with 1 and 204 and spacing of Dimens.spacing, 0, Dimens.spacing. Item titles follow
 * the allowItemTitle rule of HomeComponentDO.
 */
package com.dalroria.android.home.component;

import android.content.Context;

import com.yc.module.cms.CmsParam;
import com.yc.module.cms.dos.BaseAdvInfo;
import com.yc.module.cms.dos.DataListener;
import com.yc.module.cms.dto.ComponentDTO;
import com.yc.module.cms.util.Dimens;

public class HomeStarDo extends HomeComponentDO {

        public HomeStarDo(ComponentDTO componentDTO, DataListener dataListener) {
            super(componentDTO, dataListener);
        }

        @Override
        public int getNormalViewType() {
            return 1105;
        }

        /**
         * 产生虚拟单元的model对象
         */
        @Override
        public BaseAdvInfo createVData(Context context,  CmsParam newsDown) {
            return createSimpleGridVData(context,  newsDown, 1, 204, Dimens.spacing, 0, Dimens.spacing);
        }
    }
