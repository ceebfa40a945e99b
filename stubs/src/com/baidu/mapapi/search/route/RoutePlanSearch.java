/* Stand-in for the Baidu map SDK (not available here): route search. Every route found is one
 * straight step from start to end; answers are delivered later on the main thread. */
package com.baidu.mapapi.search.route;

import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.SearchResult.ERRORNO;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public class RoutePlanSearch {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private OnGetRoutePlanResultListener listener;

    private RoutePlanSearch() {}

    public static RoutePlanSearch newInstance() {
        return new RoutePlanSearch();
    }

    public void setOnGetRoutePlanResultListener(OnGetRoutePlanResultListener listener) {
        this.listener = listener;
    }

    /**
     * Unlike the Baidu SDK, which plans along roads on its server, this stub returns one straight
     * step from start to end, its length the great-circle distance.
     */
    public boolean drivingSearch(DrivingRoutePlanOption option) {
        DrivingRouteResult result;
        if (!valid(option.from, option.to)) {
            result = new DrivingRouteResult(ERRORNO.RESULT_NOT_FOUND, null);
        } else {
            LatLng a = option.from.location, b = option.to.location;
            DrivingRouteLine.DrivingStep step = new DrivingRouteLine.DrivingStep(Arrays.asList(a, b));
            List<DrivingRouteLine> lines = new ArrayList<>();
            lines.add(new DrivingRouteLine(Collections.singletonList(step), distance(a, b)));
            result = new DrivingRouteResult(ERRORNO.NO_ERROR, lines);
        }
        final DrivingRouteResult answer = result;
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) listener.onGetDrivingRouteResult(answer);
            }
        });
        return true;
    }

    /**
     * Transit and walking answers here carry only an error code and never route lines, unlike the
     * Baidu SDK's results, which hold route lines.
     */
    public boolean transitSearch(TransitRoutePlanOption option) {
        final TransitRouteResult answer = new TransitRouteResult(
                valid(option.from, option.to) ? ERRORNO.NO_ERROR : ERRORNO.RESULT_NOT_FOUND);
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) listener.onGetTransitRouteResult(answer);
            }
        });
        return true;
    }

    public boolean walkingSearch(WalkingRoutePlanOption option) {
        final WalkingRouteResult answer = new WalkingRouteResult(
                valid(option.from, option.to) ? ERRORNO.NO_ERROR : ERRORNO.RESULT_NOT_FOUND);
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) listener.onGetWalkingRouteResult(answer);
            }
        });
        return true;
    }

    private static boolean valid(PlanNode from, PlanNode to) {
        return from != null && to != null && from.location != null && to.location != null;
    }

    /** Great-circle distance in metres. */
    private static int distance(LatLng a, LatLng b) {
        double la1 = Math.toRadians(a.latitude), la2 = Math.toRadians(b.latitude);
        double dla = la2 - la1, dlo = Math.toRadians(b.longitude - a.longitude);
        double h = Math.sin(dla / 2) * Math.sin(dla / 2)
                + Math.cos(la1) * Math.cos(la2) * Math.sin(dlo / 2) * Math.sin(dlo / 2);
        return (int) Math.round(2 * 6371000 * Math.asin(Math.sqrt(h)));
    }
}
