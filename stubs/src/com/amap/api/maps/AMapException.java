/* Stand-in for the AMap SDK (not available here): thrown by OfflineMapManager for an unknown city. */
package com.amap.api.maps;

public class AMapException extends Exception {
    private static final long serialVersionUID = 1L;

    public AMapException(String errorMessage) {
        super(errorMessage);
    }

    public String getErrorMessage() {
        return getMessage();
    }
}
