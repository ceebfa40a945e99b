/* Stand-in for the AMap SDK (not available here): a marker image, kept as the drawable id it was
 * made from. */
package com.amap.api.maps.model;

public final class BitmapDescriptor {
    private final int resourceId;

    BitmapDescriptor(int resourceId) {
        this.resourceId = resourceId;
    }

    /** Stand-in helper: the drawable id given to BitmapDescriptorFactory.fromResource. */
    public int getStubResourceId() {
        return resourceId;
    }
}
