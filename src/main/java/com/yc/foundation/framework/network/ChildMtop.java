/*
 * A WrapMtop subtype that adds nothing and keeps the same BaseMtopPojo bound.
 */
package com.yc.foundation.framework.network;

import com.yc.foundation.framework.network.dto.BaseMtopPojo;

public class ChildMtop<T extends BaseMtopPojo> extends WrapMtop<T> {
}
