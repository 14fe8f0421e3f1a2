/*
 * Wraps Firebase Analytics behind one shared instance, so callers can record screen views and
 * named events without holding the analytics object. The first call to getInstance builds the
 * instance and turns collection on. Later calls return that same object. Each tracking method
 * passes its arguments straight to logEvent or setCurrentScreen. The nested FirebaseEvents
 * interface gathers the event names and the short values logged with them.
 */
package com.velmetra.dataplicity.management.dataplicity.hydip.core.handlers.tracking;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import com.google.firebase.analytics.FirebaseAnalytics;

public class FirebaseHandler {

    /**
     * Created by the first getInstance call and kept in a static field from then on, so a Context
     * passed to any later call is ignored.
     */
    private static FirebaseHandler _instance;

    private FirebaseAnalytics mFirebaseAnalytics;

    public static FirebaseHandler getInstance(Context context){
        if (_instance == null){
            _instance = new FirebaseHandler(context);
        }

        return _instance;
    }

    private FirebaseHandler(Context context){

        mFirebaseAnalytics = FirebaseAnalytics.getInstance(context);
        mFirebaseAnalytics.setAnalyticsCollectionEnabled(true);
    }

    public void trackPage(String name, Activity context){
        // The null third argument leaves the screen class override unset, so Firebase records the
        // activity's own class name.
        mFirebaseAnalytics.setCurrentScreen(context,name, null);
    }

    public FirebaseAnalytics getAnalytics(){
        return mFirebaseAnalytics;
    }

    public void trackEvent(String name){
        mFirebaseAnalytics.logEvent(name, null);
    }

    public void trackEvent(String name, String result){
        // The value goes under the fixed parameter key result, so every event sent through this
        // overload shares that one parameter name.
        Bundle bundle = new Bundle();
        bundle.putString("result", result);
        mFirebaseAnalytics.logEvent(name, bundle);
    }

    public void trackEvent(String name, Bundle b){
        mFirebaseAnalytics.logEvent(name, b);
    }

    public void trackEvent(Bundle bundle){
        // Logs under Firebase's predefined select_content event, so only the bundle's contents
        // tell these events apart.
        mFirebaseAnalytics.logEvent(FirebaseAnalytics.Event.SELECT_CONTENT, bundle);
    }

    public interface FirebaseEvents {

        // Signed In
        public final static String signedIn = "signed_in";
        public final static String signedInSuccess = "success";
        public final static String signedInFailed = "failed";

        // Signed Out
        public final static String signedOut = "signed_out";

        // User selects a site
        public final static String siteOpen = "site_open";

        // User selects a tank
        public final static String tankOpen = "tank_open";

        // User switches the tank details to chart mode
        public final static String tankChartModeTurenedOn = "tank_chart_mode_turened_on";

        // User switches to a different tab on the main interface.
        public final static String tabSwitchedTo = "tab_switched_to";
        public final static String tabSwitchedToTanks = "tanks";
        public final static String tabSwitchedToAlerts = "alerts";
        public final static String tabSwitchedToFavs = "favs";
        public final static String tabSwitchedToSites = "sites";

        public final static String eventSearch = "search_query";
    }

}
