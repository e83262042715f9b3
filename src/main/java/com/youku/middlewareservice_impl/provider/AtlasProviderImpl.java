/*
 * Implements AtlasProvider on top of the application's single class loader and AppContext rather
 * than per-bundle loading, so every bundleName argument is ignored and load and updateResources do
 * nothing. Class lookups use the application context's class loader. Activity-stack questions are
 * answered from AppContext's top-activity tracking, while push and clear change nothing. Field
 * lookup is handed to AndroidHack.
 */
package com.youku.middlewareservice_impl.provider;

import android.app.Activity;
import android.content.Context;
import android.taobao.atlas.hack.AndroidHack;
import android.util.Log;

import androidx.annotation.Keep;

import com.youku.core.context.AppContext;
import com.youku.middlewareservice.provider.AtlasProvider;
import com.youku.middlewareservice.provider.info.AppInfoProvider2;

import java.lang.reflect.Field;

@Keep
public class AtlasProviderImpl implements AtlasProvider {

    public static final String TAG = "AtlasProviderImpl";

    @Override
    public void load(String bundleName, final Runnable onStart, final Runnable onSucceed, final Runnable onFailed) {
    }

    @Override
    public void updateResources(Context activity, String bundleName) {
    }

    @Override
    public ClassLoader getBundleClassLoader(String bundleName) {
        return AppContext.getApplicationContext().getClassLoader();
    }

    @Override
    public Class<?> loadClass(String bundleName, String activity) {
        try {
            // The activity argument is used as the fully qualified class name. A missing class
            // prints its stack trace and returns null rather than throwing, so callers must check
            // for null.
            return AppContext.getApplicationContext().getClassLoader().loadClass(activity);
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
            return null;
        }
    }

  @Override
  public Activity peekTopActivity() {
      if (AppInfoProvider2.isDebuggable()){
          String strLog = "peekTopActivity";
          Log.d(TAG, strLog);
      }
    return AppContext.getTopActivity();
  }

  @Override
  public void pushToActivityStack(Activity activity) {
      if (AppInfoProvider2.isDebuggable()){
          // Only logs in debuggable builds; the activity is not stored, because stack state comes
          // from AppContext.
          String strLog = "pushToActivityStack " + activity.getClass().getCanonicalName();
          Log.d(TAG, strLog);
      }
        // do nothing
  }

    @Override
    public void clearActivityStack() {
        // do nothing
    }

  @Override
  public boolean isActivityStackEmpty() {
      if (AppInfoProvider2.isDebuggable()){
          String strLog = "isActivityStackEmpty ";
          Log.d(TAG, strLog);
      }
      // The stack counts as empty exactly when AppContext reports zero top activities for the
      // application context.
      return AppContext.getTopActivityCount(AppContext.getApplicationContext()) == 0;
  }

  @Override
  public Field findField(final Object instance, final String name)
      throws NoSuchFieldException {
   return AndroidHack.findField(instance, name);
  }

}
