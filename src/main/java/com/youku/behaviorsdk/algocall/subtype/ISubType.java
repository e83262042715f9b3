package com.youku.behaviorsdk.algocall.subtype;

import com.youku.behaviorsdk.algocall.IType;

/*
* 算法子类型 接口
*
* */
public interface ISubType extends IType {

}
