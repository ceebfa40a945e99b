/* Stand-in for the Baidu map SDK (not available here): one driving route, as steps along way points.
 * The stand-in's routes are one straight step from start to end. */
package com.baidu.mapapi.search.route;

import com.baidu.mapapi.model.LatLng;

import java.util.List;

public class DrivingRouteLine {
    private final List<DrivingStep> steps;
    private final int distance;

    DrivingRouteLine(List<DrivingStep> steps, int distance) {
        this.steps = steps;
        this.distance = distance;
    }

    public List<DrivingStep> getAllStep() {
        return steps;
    }

    /** Length in metres. */
    public int getDistance() {
        return distance;
    }

    public static class DrivingStep {
        private final List<LatLng> wayPoints;

        DrivingStep(List<LatLng> wayPoints) {
            this.wayPoints = wayPoints;
        }

        public List<LatLng> getWayPoints() {
            return wayPoints;
        }
    }
}
