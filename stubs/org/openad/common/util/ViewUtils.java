// Stands in for the openad library's view helper.
package org.openad.common.util;

import android.graphics.Paint;
import android.view.View;

public class ViewUtils {

    public static void setLayerType(View view, int layerType, Paint paint) {
        if (view != null) {
            view.setLayerType(layerType, paint);
        }
    }
}
