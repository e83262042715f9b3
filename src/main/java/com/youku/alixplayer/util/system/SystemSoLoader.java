/*
 * Loads a native library by asking each registered loader in turn until one reports success. The
 * loaders sit in a list inside one static composite, which starts with a single default loader
 * that calls System.loadLibrary and turns an UnsatisfiedLinkError into false. The composite can
 * also be told to use only one loader, picked by its index.
 */
package com.youku.alixplayer.util.system;

import android.util.Log;

import java.util.ArrayList;
import java.util.List;

/*
 *
 * SO加载器。依次尝试列表中的加载器，直到加载成功。
 *
 */
public class SystemSoLoader {
    private static final CompositeSoLoader loader = new CompositeSoLoader();

    /**
     * 自定义加载器
     */
    public static interface ISoLoader {
        /**
         * 加载SO
         *
         * @param name
         *         库名
         *
         * @return 成功标志
         */
        public boolean loadLibrary(String name);
    }

    /**
     * 默认的加载器
     */
    private static class DefaultSoLoader implements ISoLoader {
        @Override
        public boolean loadLibrary(String name) {
            try {
                Log.e("Android", "DefaultSystemSoLoader: " + System.class.getClassLoader().toString());
                System.loadLibrary(name);
            } catch (UnsatisfiedLinkError error) {
                error.printStackTrace();
                // A library that cannot be linked gives false, so the composite goes on to the
                // next loader instead of failing.
                return false;
            }

            return true;
        }
    }

    /**
     * 结合各种加载器
     */
    private static class CompositeSoLoader implements ISoLoader {
        private List<ISoLoader> loaders;

        public CompositeSoLoader() {
            loaders = new ArrayList<>();

            // 添加默认的加载器
            loaders.add(new DefaultSoLoader());
        }

        @Override
        public boolean loadLibrary(String name) {
            // An index of -1 is never in range, so this always tries every loader in order.
            return loadLibraryAt(name, -1);
        }

        public boolean loadLibraryAt(String name, int index) {
            // An index outside 0..size-1 gives no error; it falls through to trying every loader.
            if (index >= 0 && index < loaders.size()) {
                return loaders.get(index).loadLibrary(name);
            }

            // 从头开始逐个加载，成功将退出
            for (ISoLoader l : loaders) {
                boolean isOK = l.loadLibrary(name);

                if (isOK) {
                    return isOK;
                }
            }

            // Reached when every loader failed, or when the list is empty.
            return false;
        }
    }
}
