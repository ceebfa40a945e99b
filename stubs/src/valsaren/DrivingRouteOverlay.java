/* Stand-in for the Baidu map SDK's driving route overlay helper (not available here): draws a driving
 * route as one line through the way points of all its steps. */
package valsaren;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.map.PolylineOptions;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.route.DrivingRouteLine;

import java.util.ArrayList;
import java.util.List;

public class DrivingRouteOverlay extends OverlayManager {
    private static final int ROUTE_COLOR = 0xAA3366FF;
    private static final int ROUTE_WIDTH = 10;

    private DrivingRouteLine routeLine;

    public DrivingRouteOverlay(BaiduMap baiduMap) {
        super(baiduMap);
    }

    public void setData(DrivingRouteLine routeLine) {
        this.routeLine = routeLine;
    }

    @Override
    public List<OverlayOptions> getOverlayOptions() {
        List<OverlayOptions> options = new ArrayList<>();
        if (routeLine == null) return options;
        List<LatLng> points = new ArrayList<>();
        for (DrivingRouteLine.DrivingStep step : routeLine.getAllStep()) {
            for (LatLng p : step.getWayPoints()) {
                // Consecutive steps share their joining point; keep it once.
                if (points.isEmpty() || points.get(points.size() - 1) != p) points.add(p);
            }
        }
        if (points.size() >= 2) {
            options.add(new PolylineOptions().points(points).color(ROUTE_COLOR).width(ROUTE_WIDTH));
        }
        return options;
    }
}
