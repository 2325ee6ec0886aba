package com.symevio.regulator.extra;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;

import com.google.firebase.FirebaseApp;
import com.google.firebase.FirebaseOptions;
import com.symevio.regulator.extra.utils.SocketConnectionManager;

/**
 * The application: keeps the application context for code that has none, sets up the shared
 * socket and messenger, and tracks the activity in the foreground (Settings.getForegroundActivity).
 */
public class ThisApplication extends Application {

    public static Context context;
    static Activity foregroundActivity;

    public static Context getContext() {
        return context;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        context = getApplicationContext();
        // The app has no Firebase project here: these options let FirebaseMessaging start, and its
        // token call then fails, so the login goes on with an empty token.
        if (FirebaseApp.getApps(this).isEmpty()) {
            FirebaseApp.initializeApp(this, new FirebaseOptions.Builder()
                    .setApplicationId("regulator-local").setProjectId("regulator-local")
                    .setApiKey("none").setGcmSenderId("0").build());
        }
        SocketConnectionManager.Companion.initialize();
        registerActivityLifecycleCallbacks(new ActivityLifecycleCallbacks() {
            @Override public void onActivityCreated(Activity activity, Bundle savedInstanceState) { }
            @Override public void onActivityStarted(Activity activity) { }
            @Override public void onActivityResumed(Activity activity) { foregroundActivity = activity; }
            @Override public void onActivityPaused(Activity activity) {
                if (foregroundActivity == activity) foregroundActivity = null;
            }
            @Override public void onActivityStopped(Activity activity) { }
            @Override public void onActivitySaveInstanceState(Activity activity, Bundle outState) { }
            @Override public void onActivityDestroyed(Activity activity) { }
        });
    }
}
