/*
 * Turns an annotated service-interface method into a reusable request template. create() reflects
 * once over the method: it checks that the return class is a WrapMtop subtype, requires the Mtop
 * annotation, reads the optional MCache annotation, derives the response type through ServiceUtils
 * and builds one ParameterHandler per parameter. For each call, invoke() makes a new WrapMtop of
 * that return class, applies the stored configuration, and then lets each handler write its
 * argument.
 */
package com.yc.foundation.framework.network;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.yc.foundation.framework.cache.MCache;
import com.yc.foundation.framework.network.annotation.Mtop;

import java.lang.annotation.Annotation;
import java.lang.reflect.Method;
import java.lang.reflect.Type;

public class RequestServiceMethod {

    /**
     * Created with newInstance, so it needs an accessible no-argument constructor.
     */
    private Class<? extends WrapMtop> mtopClass;
    private ParameterHandler[] parameterHandlers;
    private Mtop mtopAnnotation;
    private Type responseType;
    /**
     * Null when the method lacks MCache, and applyCacheConfig then changes nothing.
     */
    private MCache cacheAnnotation;

    public RequestServiceMethod(Class<?> mtopClass, Type responseType, Mtop mtopAnnotation, ParameterHandler[] handlers, MCache cacheAnnotation) {
        this.mtopClass = (Class<? extends WrapMtop>) mtopClass;
        this.mtopAnnotation = mtopAnnotation;
        this.cacheAnnotation = cacheAnnotation;
        this.responseType = responseType;
        this.parameterHandlers = handlers;
    }

    public static RequestServiceMethod create(Method method){
        if(AndroidInstantRuntime.support($ipChange,"2394")){
            return (RequestServiceMethod)$ipChange.ipc$dispatch("2394",new Object[]{method});
        }

        Class<WrapMtop> wrapMtopClassClass=WrapMtop.class;
        Class returnClass=method.getReturnType();
        // The return class must be WrapMtop or a subclass such as ChildMtop.
        if(!wrapMtopClassClass.isAssignableFrom(returnClass)){
            throw ServiceUtils.methodError(method,"Service methods only return WrapMtop.");
        }
        if(returnClass==void.class){
            throw ServiceUtils.methodError(method,"Service methods cannot return void.");
        }
        if(ServiceUtils.hasUnresolvedType(returnClass)){
            throw ServiceUtils.methodError(method,"Method return type must not include a type variable or wildcard: %s", returnClass);
        }
        Type ret=ServiceUtils.getWrapMtopType(method.getGenericReturnType());

        Mtop mtop=method.getAnnotation(Mtop.class);
        MCache cache=method.getAnnotation(MCache.class);
        if(mtop==null){
            throw ServiceUtils.methodError(method,"Service methods has not mtop Annotation.");
        }
        Class[] paramType=method.getParameterTypes();
        Annotation[][] paramAnnotations=method.getParameterAnnotations();
        // There is one annotation array per parameter, so index i lines up with paramType, and a
        // method with no parameters gets an empty handler array.
        int mcont=paramAnnotations.length;
        ParameterHandler[] parameterHandlers=new ParameterHandler[mcont];

        for(int i=0;i<mcont;i++){
            parameterHandlers[i]=ParameterHandler.create(method,i,paramType[i],paramAnnotations[i]);
        }

        return new RequestServiceMethod(returnClass,ret,mtop,parameterHandlers,cache);
    }

    public WrapMtop invoke(Object[] args) throws IllegalAccessException, InstantiationException {
        if(AndroidInstantRuntime.support($ipChange,"2390")){
            return (WrapMtop)$ipChange.ipc$dispatch("2390",new Object[]{this,args});
        }
        int cont=args.length;
        // args needs one value per parameter: a two-parameter method called with one value fails
        // with Argument count (1) doesn't match expected count (2).
        if(cont!=parameterHandlers.length){
            throw new IllegalArgumentException("Argument count ("+cont+") doesn't match expected count ("+parameterHandlers.length+")");
        }
        WrapMtop mtop=mtopClass.newInstance();
        // The annotation settings are applied before the handlers run, so the handlers write last.
        mtop.applyMtopConfig(mtopAnnotation);
        mtop.applyCacheConfig(cacheAnnotation);
        mtop.setResultType(responseType);
        for(int i=0;i<cont;i++){
            ParameterHandler handler=parameterHandlers[i];
            handler.apply(mtop,args[i]);
        }

        return mtop;
    }

    private static transient IpChange $ipChange;
}
