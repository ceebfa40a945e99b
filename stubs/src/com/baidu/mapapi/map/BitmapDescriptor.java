/* Stand-in for the Baidu map SDK (not available here): a marker image, kept as the resource id or the
 * view it was made from. The getStub methods are stand-in helpers for tests. */
package com.baidu.mapapi.map;

import android.view.View;

public final class BitmapDescriptor {
    private final int resourceId;
    private final View view;

    BitmapDescriptor(int resourceId, View view) {
        this.resourceId = resourceId;
        this.view = view;
    }

    /** Stand-in helper: the drawable id given to fromResource, or 0. */
    public int getStubResourceId() {
        return resourceId;
    }

    /** Stand-in helper: the view given to fromView, or null. */
    public View getStubView() {
        return view;
    }
}
