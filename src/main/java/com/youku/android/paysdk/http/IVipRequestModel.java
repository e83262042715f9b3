/*
 * Describes an Mtop request body: VipHttpHelper reads the API name, version and encode flag from
 * it and serializes the whole object as request data.
 */
package com.youku.android.paysdk.http;

import java.io.Serializable;

import mtopsdk.mtop.domain.IMTOPDataObject;

/**
 * Mtop请求的数据实体类接口
 */
public interface IVipRequestModel extends Serializable, IMTOPDataObject {

    String getAPI_NAME();
    String getVERSION();
    boolean isNEED_ECODE();
    boolean isNEED_SESSION();
}
