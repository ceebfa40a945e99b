/* Stand-in for the AMap SDK (not available here): makes marker images from drawable ids. */
package com.amap.api.maps.model;

public final class BitmapDescriptorFactory {
    private BitmapDescriptorFactory() {
    }

    /** Null for id 0 (no such drawable), as the SDK gives when the image cannot be loaded. */
    public static BitmapDescriptor fromResource(int resourceId) {
        return resourceId == 0 ? null : new BitmapDescriptor(resourceId);
    }
}
