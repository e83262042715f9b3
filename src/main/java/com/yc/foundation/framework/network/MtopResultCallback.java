/*
 * A base callback that converts the parsed response into the type the subclass declares, found by
 * reflection from the first type argument of its direct generic superclass.
 * processResultOnBackground does the conversion, and subclasses supply onFinish.
 */
package com.yc.foundation.framework.network;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.yc.foundation.framework.network.dto.BaseEduMtopPojo;
import com.yc.foundation.framework.network.dto.BaseMtopPojo;
import com.yc.foundation.framework.network.dto.HLWBaseMtopPojo;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

/**
 * MTOP调用结果回调封装
 *
 */
public abstract class MtopResultCallback<T> implements IMtopCallback<T> {
    @Override
    public T processResultOnBackground(MtopTask task,Object position) throws MtopException{
        if (AndroidInstantRuntime.support($ipChange, "1467")) {
            return (T) $ipChange.ipc$dispatch("1467", new Object[]{this, task,position});
        }
        // For new MtopResultCallback<Foo>(){...} the first argument is Foo; when the superclass is
        // not parameterized, tReal stays Void and the response passes through unchanged.
        Type type=getClass().getGenericSuperclass();
        Type tReal=Void.class;
        if(type instanceof ParameterizedType){
            Type[] types=((ParameterizedType)type).getActualTypeArguments();
            if(types.length>=1)
                tReal=types[0];
        }
        // List<Foo> becomes List, since only raw classes are compared below.
        if(tReal instanceof ParameterizedType){
            tReal=((ParameterizedType) tReal).getRawType();
        }
        if(tReal==Void.class){
            return (T)position;
        }
        // An exact class match is returned as is. Otherwise only the first matching instanceof
        // branch is tried, and a failed inner check there throws without trying the later
        // branches.
        if(position!=null&&position.getClass()==tReal){
            return (T)position;
        }else if(position instanceof BaseEduMtopPojo){
            // With a non-null result, the result must be assignable to tReal. With a null result,
            // the branch is taken only when isSuccess() is false, and it returns null. A
            // successful pojo with a null result falls through to the type error.
            if(tReal instanceof Class&&(((BaseEduMtopPojo)position).getResult()==null?!((BaseEduMtopPojo)position).isSuccess():
                    ((Class<?>)tReal).isAssignableFrom(((BaseEduMtopPojo)position).getResult().getClass()))){
                BaseEduMtopPojo pojo = (BaseEduMtopPojo) position;
                if (pojo.isSuccess()) {
                    return (T)pojo.getResult();
                } else {
                    return null;
                }
            }
        }else if(position instanceof HLWBaseMtopPojo){
            // The result must be non-null and fit tReal. A failed call then throws with the
            // errorCode and errorMessage from getData(), where the edu branch returns null
            // instead.
            if(tReal instanceof Class&&(((HLWBaseMtopPojo)position).getResult()!=null&&
                    ((Class<?>)tReal).isAssignableFrom(((HLWBaseMtopPojo)position).getResult().getClass()))){
                HLWBaseMtopPojo pojo=(HLWBaseMtopPojo)position;
                if(pojo.isSuccess()){
                    return (T)pojo.getResult();
                }else{
                    throw new MtopException(task.mApi,pojo.getData().errorCode,pojo.getData().errorMessage);
                }
            }
        }else if(position instanceof BaseMtopPojo){
            if(tReal instanceof Class&&((Class<?>)tReal).isAssignableFrom(((BaseMtopPojo)position).getData().getClass())){
                return (T)((BaseMtopPojo)position).getData();
            }
        }

        // Reached when no branch produced a value, including a null response while tReal is not
        // Void.
        throw new MtopException(task.mApi,"POJO_TYPE_ERROR","");
    }

    @Override
    public void onCancel(MtopTask task) {
        if (AndroidInstantRuntime.support($ipChange, "1460")) {
            $ipChange.ipc$dispatch("1460", new Object[]{this, task});
        }
    }

    private static transient IpChange $ipChange;
}
