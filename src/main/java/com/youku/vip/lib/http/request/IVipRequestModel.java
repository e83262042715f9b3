/*
 * Contract for request models: serializable, usable as an MTOP data object, and reporting the API
 * name, version, NEED_ECODE and NEED_SESSION flags.
 */
package com.youku.vip.lib.http.request;

import java.io.Serializable;

import mtopsdk.mtop.domain.IMTOPDataObject;

public interface IVipRequestModel extends Serializable, IMTOPDataObject {
    boolean isNEED_ECODE();
    // 该接口是否需要在登录功能下调用
    boolean isNEED_SESSION();
    String getAPI_NAME();
    String getVERSION();
}
