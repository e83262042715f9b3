/*
 * Turns layer descriptions into live layer objects by reflection, loading each described view
 * class through the application's class loader rather than the one that loaded this class. One
 * overload looks the description up by key and builds the class with a Context-only constructor.
 * The other takes the description directly and passes it to a (Context, LMLayerInfo) constructor.
 * Both throw when the description has no class name, and return null, logging the cause, when the
 * class is missing, cannot be built or is not a layer.
 */
package com.youku.pbplayer.player.layer2;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.alibaba.layermanager.ILMLayer;
import com.alibaba.layermanager.LMLayerClassLoader;
import com.alibaba.layermanager.bean.LMLayerInfo;
import com.alibaba.layermanager.exception.LMLayerDataSourceException;
import com.alibaba.layermanager.load.ILMLoader;
import com.alibaba.layermanager.parser.LMBaseLayerParser;
import com.alibaba.layermanager.utils.LMUtilLog;
import com.yc.foundation.util.AppInfo2;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;

public class PluginLayerClassLoader extends LMLayerClassLoader {

	/**
	 * Context passed to each reflected layer constructor; the same one is given to the base class.
	 */
	private Context mContext;
	
	public PluginLayerClassLoader(Context context, ILMLoader iLMLoader,
			LMBaseLayerParser lmBaseLayerParser) {
		super(context, iLMLoader, lmBaseLayerParser);
		mContext = context;
	}

	/**
	 * Synchronized, so lookups by key build one layer at a time; a key with no mapped info yields
	 * null, while info without a view class throws IllegalArgumentException naming the key.
	 */
	@Override
    public synchronized ILMLayer<?> getMapedLayer(String layerKey) throws LMLayerDataSourceException {
		LMLayerInfo lMLayerInfo = getMapedLayerInfo(layerKey);
		if(null == lMLayerInfo) {
        	return null;
        }
        String className = lMLayerInfo.getViewClass();
        if(TextUtils.isEmpty(className)) {
            throw new IllegalArgumentException(String.format("插件: %s 未配置!",layerKey));
        }

        try {
			Log.d("wywy2","getMapedLayer classloader:"+AppInfo2.getApplication().getClassLoader());
			// Passing true initializes the class on load, so its static initializers run here,
			// under the application's class loader.
			Class<?> clazz = Class.forName(className,true,AppInfo2.getApplication().getClassLoader());
			// The class must declare a constructor taking exactly a Context; if it does not,
			// NoSuchMethodException is caught below and null is returned.
			Constructor<?> cons = clazz.getDeclaredConstructor(Context.class);
	        Object object = cons.newInstance(mContext);
	        // A built object that is not an ILMLayer is dropped and null is returned.
	        if(object instanceof ILMLayer) {
	            return (ILMLayer<?>) object;
	        } else {
	            Log.e("","load plugin error!");
	        }
        } catch (ClassNotFoundException e) {
        	// Each reflection failure is only printed and logged, then control falls through to
        	// return null, so callers must handle null.
        	e.printStackTrace();
            Log.e("",String.format("插件类: %s 不存在!",className));
        } catch (InstantiationException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (IllegalArgumentException e) {
        	e.printStackTrace();
        } catch (InvocationTargetException e) {
        	e.printStackTrace();
        } catch (NoSuchMethodException e) {
        	e.printStackTrace();
        }
		return null;
    }
	
	/**
	 * Unlike the key overload this is not synchronized, and the exception names the plugin id
	 * because there is no key.
	 */
	@Override
    public ILMLayer<?> getMapedLayer(LMLayerInfo p) {
        String className = p.getViewClass();
        if(TextUtils.isEmpty(className)) {
            throw new IllegalArgumentException(String.format("插件: %s 未配置!",p.getPluginId()));
        }

        try {
        	LMUtilLog.debugLog(LMLayerClassLoader.class, "execute-init-reflect-begin-ViewClassName=" + className);
			Log.d("wywy2","getMapedLayer classloader:"+AppInfo2.getApplication().getClassLoader());
			Class<?> clazz = Class.forName(className, true, AppInfo2.getApplication().getClassLoader() );
			// Needs a (Context, LMLayerInfo) constructor, so the built layer receives its own
			// description.
			Constructor<?> cons = clazz.getDeclaredConstructor(Context.class, LMLayerInfo.class);
	        Object object = cons.newInstance(mContext, p); 
	        if(object instanceof ILMLayer) {
	        	LMUtilLog.debugLog(LMLayerClassLoader.class, "execute-init-reflect-finish-ViewClassName=" + className);
	            return (ILMLayer<?>) object;
	        } else {
	            Log.e("","load plugin error!");
	            LMUtilLog.debugLog(LMLayerClassLoader.class, "execute-init-reflect-load plugin error!" + "-ViewClassName");
	        }
        } catch (ClassNotFoundException e) {
        	e.printStackTrace();
            Log.e("",String.format("插件类: %s 不存在!",className));
            String errorMessage = e.getMessage();
            LMUtilLog.debugLog(LMLayerClassLoader.class, "ClassNotFoundException:"+errorMessage);
        } catch (InstantiationException e) {
            e.printStackTrace();
            String errorMessage = e.getMessage();
            LMUtilLog.debugLog(LMLayerClassLoader.class, "InstantiationException" + errorMessage);
        } catch (IllegalAccessException e) {
            e.printStackTrace();
            String errorMessage = e.getMessage();
            LMUtilLog.debugLog(LMLayerClassLoader.class, "IllegalAccessException" + errorMessage);
        } catch (IllegalArgumentException e) {
        	e.printStackTrace();
            String errorMessage = e.getMessage();
            LMUtilLog.debugLog(LMLayerClassLoader.class, "IllegalArgumentException" + errorMessage);
        } catch (InvocationTargetException e) {
        	// Prints the cause, which is the exception the constructor itself threw, instead of
        	// the reflection wrapper.
        	e.getCause().printStackTrace();
            String errorMessage = e.getMessage();
            LMUtilLog.debugLog(LMLayerClassLoader.class, "InvocationTargetException" + errorMessage);
        } catch (NoSuchMethodException e) {
        	e.printStackTrace();
            String errorMessage = e.getMessage();
            LMUtilLog.debugLog(LMLayerClassLoader.class, "NoSuchMethodException" + errorMessage);
        }
		// Null marks any failure; the debug log above records which exception occurred.
		return null;
    }
	
}
