/* Stand-in for the AMap SDK (not available here): a geocoding request, a place name in a city
 * (empty or null city: anywhere). */
package com.amap.api.services.geocoder;

public class GeocodeQuery {
    final String locationName;
    final String city;

    public GeocodeQuery(String locationName, String city) {
        this.locationName = locationName;
        this.city = city;
    }
}
