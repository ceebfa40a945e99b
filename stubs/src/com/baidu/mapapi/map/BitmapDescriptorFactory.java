/* Stand-in for the Baidu map SDK (not available here): makes marker images. */
package com.baidu.mapapi.map;

import android.view.View;

public final class BitmapDescriptorFactory {
    /** Null for resource id 0 (no such resource), as the real SDK gives null for a bad id. */
    public static BitmapDescriptor fromResource(int resourceId) {
        return resourceId == 0 ? null : new BitmapDescriptor(resourceId, null);
    }

    public static BitmapDescriptor fromView(View view) {
        return new BitmapDescriptor(0, view);
    }

    private BitmapDescriptorFactory() {}
}
