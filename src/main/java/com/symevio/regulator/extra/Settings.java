package com.symevio.regulator.extra;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;

import com.android.volley.Request;
import com.symevio.regulator.extra.listeners.CustomResponseListener;
import com.symevio.regulator.extra.volley.NetworkRequestManager;
import com.symevio.regulator.objects.Access;
import com.symevio.regulator.objects.Brand;
import com.symevio.regulator.objects.Dealer;
import com.symevio.regulator.objects.Document;
import com.symevio.regulator.objects.Job;
import com.symevio.regulator.objects.Project;
import com.symevio.regulator.objects.Result;
import com.symevio.regulator.objects.Task;
import com.symevio.regulator.objects.User;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import kotlin.Unit;

/**
 * The app's shared state: the login result and the screens' scratch values in memory, and the
 * user's choices (credentials, theme, side menu, view types) in SharedPreferences.
 */
public class Settings {

    private static final String PREFERENCES = "regulator_settings";

    /**
     * The app's server. The setting `regulator.server` (a system property) overrides it; its
     * default is stubs/server on this machine.
     */
    public static String server = System.getProperty("regulator.server", "http://localhost:8085/");

    public static final String GOOGLE_API_KEY = "";
    public static final String GOOGLE_PLACES_KEY = "";

    public static Result loginResult = new Result();
    public static User user = new User();
    public static Project project;
    public static String menuSelected = "";
    public static Dealer selectedDealer;
    public static ArrayList<Dealer> nearestDealers = new ArrayList<>();
    public static int nearestDealerRadius = 50;
    public static String currentLat = "";
    public static String currentLong = "";
    public static boolean initialDealerSelect = false;

    private static Job projectJob;
    private static Task projectTask;
    private static List<Document> projectFiles = new ArrayList<>();
    private static String lengthMeasureSystem = "cm";

    private static SharedPreferences prefs(Context context) {
        return context.getApplicationContext().getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE);
    }

    private static String get(Context context, String key, String def) {
        return prefs(context).getString(key, def);
    }

    private static void put(Context context, String key, String value) {
        prefs(context).edit().putString(key, value).apply();
    }

    // Servers

    public static String getServer() {
        return server;
    }

    /**
     * The messenger's socket.io server. The setting `regulator.socket` overrides it; its default is
     * stubs/server's on this machine.
     */
    public static String socketServer = System.getProperty("regulator.socket", "http://localhost:8086/");

    /**
     * The closest-dealers address that LocationService chose (the go or the stage service), on the
     * host that the setting `regulator.closestDealers` (a system property) names; its default is
     * the app's server, so the call stays on this machine.
     */
    public static String getClosestDealersServer(String chosen) {
        return System.getProperty("regulator.closestDealers", server) + chosen.substring(chosen.indexOf('/', "https://".length()) + 1);
    }

    /**
     * The geocoding service that AddressLocationMap asks. The setting `regulator.geocode` (a
     * system property) overrides it; its default is the app's server.
     */
    public static String getGeocodeServer() {
        return System.getProperty("regulator.geocode", server + "maps/api/geocode/json");
    }

    public static String getSocketServer() {
        return socketServer;
    }

    public static String getS3server() {
        return System.getProperty("regulator.s3.bucket", "regulator-files");
    }

    public static String getS3uploadServer() {
        return System.getProperty("regulator.s3.uploadBucket", "regulator-uploads");
    }

    /**
     * Where the AWS calls of S3FileUploader and S3FileDownloader go: S3 (path-style) under "s3",
     * the Cognito identity pool under "cognito". The setting `regulator.aws` overrides it; its
     * default is the app's server, as stubs/server stands in for both.
     */
    public static String getAwsEndpoint() {
        return System.getProperty("regulator.aws", server);
    }

    // Theme

    public static int getThemeColor(Context context) {
        return prefs(context).getInt("theme_color", Color.parseColor("#1565C0"));
    }

    public static void setThemeColor(Context context, int color) {
        prefs(context).edit().putInt("theme_color", color).apply();
    }

    /** The theme colour at a fifth of its opacity, for backgrounds behind text. */
    public static int getThemeAlphaColor(Context context) {
        return (getThemeColor(context) & 0x00FFFFFF) | 0x33000000;
    }

    public static int getSideMenuTextColor(Context context) {
        return Color.WHITE;
    }

    public static int getSideMenuIconColor(Context context) {
        return Color.WHITE;
    }

    public static int getSideMenuBackgroundColor(Context context) {
        return Color.parseColor("#263238");
    }

    public static float getSideMenuFadeDegree(Context context) {
        return prefs(context).getFloat("side_menu_fade", 0.35f);
    }

    public static void setSideMenuFadeDegree(Context context, float degree) {
        prefs(context).edit().putFloat("side_menu_fade", degree).apply();
    }

    public static float getSideMenuBehindScrollDegree(Context context) {
        return prefs(context).getFloat("side_menu_behind_scroll", 0.25f);
    }

    public static void setSideMenuBehindScrollDegree(Context context, float degree) {
        prefs(context).edit().putFloat("side_menu_behind_scroll", degree).apply();
    }

    public static String getSideMenuShadow(Context context) {
        return get(context, "side_menu_shadow", "1");
    }

    public static void setSideMenuShadow(Context context, String shadow) {
        put(context, "side_menu_shadow", shadow);
    }

    public static String getSideMenuSlideAnimation(Context context) {
        return get(context, "side_menu_slide_animation", "0");
    }

    public static String getSideMenuZoomAnimation(Context context) {
        return get(context, "side_menu_zoom_animation", "0");
    }

    // Credentials and session

    public static String getUserEmail(Context context) {
        return get(context, "user_email", "");
    }

    public static void setUserEmail(Context context, String email) {
        put(context, "user_email", email);
    }

    public static String getUserPassword(Context context) {
        return get(context, "user_password", "");
    }

    public static void setUserPassword(Context context, String password) {
        put(context, "user_password", password);
    }

    public static String getAWSS3Id(Context context) {
        return get(context, "aws_s3_id", "");
    }

    public static void setAWSS3Id(Context context, String id) {
        put(context, "aws_s3_id", id);
    }

    public static User getUser() {
        return user;
    }

    public static void setUser(User user) {
        Settings.user = user;
    }

    // Access rights of the login result

    /**
     * The value (0 none, 1 view, 2 edit) of an access right, named by the dotted path of its
     * entries in the access tree ("BR.orders.checkout"); 0 where the tree lacks it.
     */
    public static int hasAccess(String key) {
        return loginResult == null || loginResult.user == null ? 0 : accessValue(loginResult.user.access, "", key);
    }

    /** As hasAccess, in the access tree of the selected brand. */
    public static int hasBrandAccess(String key) {
        if (loginResult == null || loginResult.user == null || loginResult.user.brands == null) return 0;
        for (Brand brand : loginResult.user.brands) {
            if (brand.brandID != null && brand.brandID.equals(loginResult.user.selectedBrand)) {
                return accessValue(brand.brandAccess, "", key);
            }
        }
        return 0;
    }

    private static int accessValue(List<Access> entries, String parent, String key) {
        if (entries == null) return 0;
        for (Access access : entries) {
            String path = access.name.startsWith(parent) || parent.isEmpty() ? access.name : parent + "." + access.name;
            if (path.equals(key)) return access.value == null ? 0 : access.value;
            if (key.startsWith(path + ".")) {
                int value = accessValue(access.childs, path, key);
                if (value != 0) return value;
            }
        }
        return 0;
    }

    // Brand and country

    /** Selects another brand (and country, where given) on the server, then calls back. */
    public static void switchBrand(Context context, String brandId, String countryId, CustomResponseListener<String> callback) {
        JSONObject params = new JSONObject();
        try {
            params.put("brand_id", brandId);
            if (countryId != null) params.put("country_id", countryId);
        } catch (JSONException ignored) {
        }
        switchTo(context, params, callback);
    }

    /** Selects another country of the selected brand on the server, then calls back. */
    public static void switchCountry(Context context, String countryId, CustomResponseListener<String> callback) {
        JSONObject params = new JSONObject();
        try {
            params.put("country_id", countryId);
        } catch (JSONException ignored) {
        }
        switchTo(context, params, callback);
    }

    private static void switchTo(Context context, JSONObject params, CustomResponseListener<String> callback) {
        NetworkRequestManager.Companion.getInstance(context).jsonObjectRequest(Request.Method.POST, "app/switch", params, response -> {
            if (response != null) {
                loginResult.user.selectedBrand = response.optString("selected_brand_app", loginResult.user.selectedBrand);
                loginResult.user.selectedCountry = response.optString("selected_country_app", loginResult.user.selectedCountry);
                callback.getResult(loginResult.user.selectedBrand);
            }
            return Unit.INSTANCE;
        });
    }

    // View types of the dealer widgets and the product list ("0" list, "1" grid)

    public static String getDealerFileWidgetType(Context context) { return get(context, "dealer_file_widget_type", "0"); }
    public static void setDealerFileWidgetType(Context context, String type) { put(context, "dealer_file_widget_type", type); }
    public static String getDealerFixtureWidgetType(Context context) { return get(context, "dealer_fixture_widget_type", "0"); }
    public static void setDealerFixtureWidgetType(Context context, String type) { put(context, "dealer_fixture_widget_type", type); }
    public static String getDealerHistoryWidgetType(Context context) { return get(context, "dealer_history_widget_type", "0"); }
    public static void setDealerHistoryWidgetType(Context context, String type) { put(context, "dealer_history_widget_type", type); }
    public static String getDealerUserWidgetType(Context context) { return get(context, "dealer_user_widget_type", "0"); }
    public static void setDealerUserWidgetType(Context context, String type) { put(context, "dealer_user_widget_type", type); }
    public static String getDealerCustomSizeWidgetType(Context context) { return get(context, "dealer_custom_size_widget_type", "0"); }
    public static void setDealerCustomSizeWidgetType(Context context, String type) { put(context, "dealer_custom_size_widget_type", type); }
    public static String getDealerPopWidgetType(Context context) { return get(context, "dealer_pop_widget_type", "0"); }
    public static void setDealerPopWidgetType(Context context, String type) { put(context, "dealer_pop_widget_type", type); }
    public static String getUserProductsType(Context context) { return get(context, "user_products_type", "0"); }
    public static void setUserProductsType(Context context, String type) { put(context, "user_products_type", type); }

    // Length units: one of ", ', cm, mm, m

    public static String getLengthMeasureSystem() {
        return lengthMeasureSystem;
    }

    public static void setLengthMeasureSystem(String system) {
        lengthMeasureSystem = system;
    }

    public static boolean metricMeasurementSystem() {
        return lengthMeasureSystem.equals("cm") || lengthMeasureSystem.equals("mm") || lengthMeasureSystem.equals("m");
    }

    public static boolean imperialMeasurementSystem() {
        return lengthMeasureSystem.equals("\"") || lengthMeasureSystem.equals("'");
    }

    // Production screens' scratch state

    public static Project getProject() { return project; }
    public static void setProject(Project value) { project = value; }
    public static Job getProjectJob() { return projectJob; }
    public static void setProjectJob(Job value) { projectJob = value; }
    public static Task getProjectTask() { return projectTask; }
    public static void setProjectTask(Task value) { projectTask = value; }
    public static List<Document> getProjectFiles() { return projectFiles; }
    public static void setProjectFiles(List<Document> value) { projectFiles = value; }

    // Misc

    public static Locale getLocale() {
        return Locale.getDefault();
    }

    public static boolean getApplicationForeground() {
        return ThisApplication.foregroundActivity != null;
    }

    public static Activity getForegroundActivity() {
        return ThisApplication.foregroundActivity;
    }
}
