/*
 * Deprecated marker that makes request models both Serializable and usable as Mtop data objects.
 */
package com.youku.vip.lib.http.model;

import java.io.Serializable;

import mtopsdk.mtop.domain.IMTOPDataObject;

@Deprecated
public interface VipInternalBaseRequestModel extends Serializable, IMTOPDataObject {

}
