package com.dalroria.android.weex2;

import io.unicorn.plugin.image.IUnicornImageAdapter;

/**
 * The image adapter that Weex2Bootstrap hands the Weex 2 renderer once its native library is
 * loaded.
 */
public class WeexImageAdapter implements IUnicornImageAdapter {
}
