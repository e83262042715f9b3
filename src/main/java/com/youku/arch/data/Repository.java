/*
 * Builds a loader list for each request from its strategy bits and runs the list as a
 * DataLoaderChain over one RequestContext. Local, serial-local and secondary loaders are created
 * fresh for each request. The remote loader is built once by reflection from loaderClassName and
 * then reused. The shared instance is created lazily from the application obtained through
 * ReflectionUtil.
 */
package com.youku.arch.data;

import android.content.Context;

import com.youku.arch.io.Callback;
import com.youku.arch.io.IRequest;
import com.youku.arch.io.IResponse;
import com.youku.arch.util.ReflectionUtil;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.List;

/**
 * 仓库类，管理数据加载器
 *
 */
public class Repository {
    protected String loaderClassName = "com.youku.arch.data.RemoteDataLoader";
    private static Repository sInstance;
    private final Context mContext;
    private DataLoader loader;

    Repository(Context context) {
        this.mContext = context.getApplicationContext();
    }

    public static Repository getInstance() {
        if (sInstance == null) {
            sInstance = new Repository(ReflectionUtil.getApplication());
        }
        return sInstance;
    }

    public void request(IRequest request, Callback callback) {
        // Worked example: strategy 3 has bits 1 and 2 set, so the list is LocalDataLoader then the
        // remote loader. With 0x800000000 and 2 set, the remote loader comes first, followed by
        // SerialLocalDataLoader and SecondaryDataLoader. Without 0x800000000, the 0x400000000 bit
        // takes priority over bit 1, so SerialLocalDataLoader is used in place of LocalDataLoader.
        long strategy = request.getStrategy();
        List<DataLoader<RequestContext>> loaders = new ArrayList<>();
        if ((strategy & 0x800000000L) > 0) {
            if ((strategy & 2L) > 0) {
                loaders.add(getLoader());
            }
            loaders.add(new SerialLocalDataLoader(mContext));
            loaders.add(new SecondaryDataLoader(mContext));
        } else {
            if ((strategy & 0x400000000L) > 0) {
                loaders.add(new SerialLocalDataLoader(mContext));
            } else if ((strategy & 1L) > 0) {
                loaders.add(new LocalDataLoader(mContext));
            }
            if ((strategy & 2L) > 0) {
                loaders.add(getLoader());
            }
        }
        dispatch(request, callback, loaders);
    }

    public void dispatch(final IRequest request,
                         final Callback callback,
                         List<DataLoader<RequestContext>> loaders) {
        RequestContext context;
        // A DataLoadCallback is used as is. A plain Callback is wrapped so that onResponse is
        // forwarded and onFilter is dropped. A null callback yields a wrapper that does nothing.
        if (callback != null && callback instanceof DataLoadCallback) {
            context = new RequestContext(request, (DataLoadCallback) callback);
        } else {
            context = new RequestContext(request, new DataLoadCallback() {
                @Override
                public void onResponse(IResponse response) {
                    if (callback != null) {
                        callback.onResponse(response);
                    }
                }

                @Override
                public void onFilter(IResponse response) {

                }
            });
        }
        // The chain starts at index 0 and carries the context through every loader.
        new DataLoaderChain<>(loaders, 0, context).proceed();
    }

    public DataLoader getLoader() {
        // The first successful construction is cached. If the class or constructor is missing, or
        // creation throws, null is returned, and the next call tries again.
        if (loader == null) {
            try {
                Class<?> clz = ReflectionUtil.loadClass(loaderClassName, true, Repository.class.getClassLoader());
                if (clz != null) {
                    Constructor<?> constructor = ReflectionUtil.getConstructor(clz, Context.class);
                    if (constructor != null) {
                        loader = (DataLoader) constructor.newInstance(mContext);
                    }
                }
            } catch (InstantiationException e) {
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            } catch (InvocationTargetException e) {
                e.printStackTrace();
            }
        }
        return loader;
    }

}
