/*
 * Paged node data in the BaseOutDo shape: getData hands the whole envelope to the Mtop layer,
 * while getResult unwraps just the page and yields null when data is absent.
 */
package com.dalroria.android.Mtop;

import com.dalroria.android.vo.NodePageVo;

import java.io.Serializable;

import mtopsdk.mtop.domain.BaseOutDo;

/**
 * 节点的分页数据，result为DATA，成功失败数据分别对应到一个字段中
 */

public class ClassifyPageResult extends BaseOutDo implements Serializable {

    public MtopBaseDataEntity<NodePageVo> data;

    @Override
    public Object getData() {
        return data;
    }

    public NodePageVo getResult() {
        return (data != null) ? data.result : null;
    }
}
