// Stands in for the openad library's compatibility helper.
package org.openad.common.util;

import android.view.Display;

public class OSCompatibility {

    /** One of Surface.ROTATION_0/90/180/270. */
    public static int getRotation(Display display) {
        return display.getRotation();
    }
}
