/*
 * Shows a weather widget fragment for one location. On view creation it reads location, country,
 * clock-format and unit strings from its arguments and prepares a spinner, a "nothing found" text
 * and a hidden content frame. It then sends a GET request for widget/weather. Gson maps the
 * response into the nested holder classes, and the cache string inside is parsed again with
 * org.json to fill in today's temperature and icon plus four forecast days. A background thread
 * rewrites the clock text every second through the activity's UI thread, and it is interrupted
 * when a newer response replaces it, when parsing fails or when the view is destroyed.
 */
package com.symevio.regulator.dashboard.widgets;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.android.volley.Request;
import com.symevio.regulator.R;
import com.symevio.regulator.extra.Settings;
import com.symevio.regulator.extra.volley.NetworkRequestManager;
import com.symevio.regulator.extra.widgetClasses.LoadingWheel;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

import kotlin.Unit;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * setTemperature and setTime call equals and switch on mUnits and mClockFormat without a null
 * check, so the arguments must supply "units" and "timeFormat" before any response arrives.
 */
public class WeatherWidget extends Fragment {

    private View mView;
    private Context mContext;
    private FrameLayout mFrameLayout;
    private LoadingWheel mSpinner;
    private TextView mTxtNothingFound;
    private String mLocationID;
    private String mCountryCode;
    private String mClockFormat;
    private String mUnits;
    /**
     * The single clock thread that updates txtTime, kept so it can be interrupted before it is
     * replaced and when the view goes away.
     */
    private Thread mClockThread;

    /**
     * Fragments need a public no-argument constructor so the framework can recreate them; all
     * configuration comes through the arguments bundle instead.
     */
    public WeatherWidget() {}

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        mView = inflater.inflate(R.layout.fragment_weather_widget, container, false);
        // The host activity is kept as the context and is later cast to FragmentActivity by the
        // clock thread to reach runOnUiThread.
        mContext = getActivity();

        // Without arguments all four settings stay null.
        Bundle bundle = getArguments();
        if (bundle != null) {
            mLocationID = bundle.getString("locationID");
            mCountryCode = bundle.getString("countryCode");
            mClockFormat = bundle.getString("timeFormat");
            mUnits = bundle.getString("units");
        }

        mSpinner = mView.findViewById(R.id.spinnerGlobal);
        mSpinner.setBarColor(Settings.getThemeColor(mContext));
        mSpinner.setRimColor(Settings.getThemeAlphaColor(mContext));
        // The wheel starts spinning while hidden, so loadData only has to make it visible.
        mSpinner.spin();
        mSpinner.setVisibility(View.GONE);

        mTxtNothingFound = mView.findViewById(R.id.txtNothingFound);
        mTxtNothingFound.setText(getString(R.string.forecast_not_found));
        mTxtNothingFound.setVisibility(View.GONE);

        mFrameLayout = mView.findViewById(R.id.frameLayout);
        // The content frame stays hidden until a response has been parsed successfully.
        mFrameLayout.setVisibility(View.GONE);

        // Runs last because loadData uses the view lookups and the argument fields set above.
        loadData();

        return mView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Stops the clock loop so it no longer posts text updates to a view that has been torn
        // down.
        if (mClockThread != null) mClockThread.interrupt();
    }

    private void loadData() {
        mSpinner.setVisibility(View.VISIBLE);

        Uri.Builder builder = new Uri.Builder();
        // Only a path and a query are built here, with no scheme or host.
        builder.path("widget/weather");
        builder.appendQueryParameter("location_id", mLocationID);
        builder.appendQueryParameter("country_code", mCountryCode);

        // The callback returns Unit.INSTANCE on every path because the Kotlin callback type
        // expects a Unit result.
        NetworkRequestManager.Companion.getInstance(mContext).jsonObjectRequest(Request.Method.GET, builder.build().toString(), null, response -> {
            // A null response returns at once without changing any visibility.
            if (response == null) return Unit.INSTANCE;

            Gson gson = new Gson();
            WeatherMappingObject weatherMappingObject;
            try {
                weatherMappingObject = gson.fromJson(response.toString(), WeatherMappingObject.class);

                mSpinner.setVisibility(View.GONE);

                // Missing data or a missing cache shows the not-found text, and the frame stays
                // hidden.
                if (weatherMappingObject == null || weatherMappingObject.data == null || weatherMappingObject.data.cache == null) {
                    mTxtNothingFound.setVisibility(View.VISIBLE);
                } else {
                    try {
                        mFrameLayout.setVisibility(View.VISIBLE);

                        // cache is a JSON document carried as a string, so it is parsed a second
                        // time. It must contain a "firstDay" object and a "days" array.
                        JSONObject cacheObject = new JSONObject(weatherMappingObject.data.cache);
                        JSONObject today = cacheObject.getJSONObject("firstDay");
                        JSONArray forecast = cacheObject.getJSONArray("days");

                        final TextView txtTime = mView.findViewById(R.id.txtTime);
                        TextView txtDate = mView.findViewById(R.id.txtDate);

                        TextView txtTemp = mView.findViewById(R.id.txtTemp);
                        ImageView imgForecast = mView.findViewById(R.id.imgForecast);

                        TextView txtDay1 = mView.findViewById(R.id.txtDay1);
                        TextView txtTemp1 = mView.findViewById(R.id.txtTemp1);
                        ImageView imgForecast1 = mView.findViewById(R.id.imgForecast1);

                        TextView txtDay2 = mView.findViewById(R.id.txtDay2);
                        TextView txtTemp2 = mView.findViewById(R.id.txtTemp2);
                        ImageView imgForecast2 = mView.findViewById(R.id.imgForecast2);

                        TextView txtDay3 = mView.findViewById(R.id.txtDay3);
                        TextView txtTemp3 = mView.findViewById(R.id.txtTemp3);
                        ImageView imgForecast3 = mView.findViewById(R.id.imgForecast3);

                        TextView txtDay4 = mView.findViewById(R.id.txtDay4);
                        TextView txtTemp4 = mView.findViewById(R.id.txtTemp4);
                        ImageView imgForecast4 = mView.findViewById(R.id.imgForecast4);

                        txtTime.setText(setTime(weatherMappingObject.data.timezone));
                        txtTime.setTextColor(Settings.getThemeColor(mContext));
                        // Refreshes the clock once per second
                        if (mClockThread != null) mClockThread.interrupt();
                        // Any earlier clock is interrupted first so that only one thread ever
                        // writes txtTime.
                        Thread t = new Thread() {
                            @Override
                            public void run() {
                                try {
                                    // An interrupt during sleep throws InterruptedException and
                                    // ends the loop through the catch; an interrupt between sleeps
                                    // is caught by the isInterrupted check.
                                    while (!isInterrupted()) {
                                        Thread.sleep(1000);
                                        ((FragmentActivity) mContext).runOnUiThread(() -> txtTime.setText(setTime(weatherMappingObject.data.timezone)));
                                    }
                                } catch (InterruptedException e) {
                                    e.printStackTrace();
                                }
                            }
                        };
                        t.start();
                        mClockThread = t;

                        // The date string from cache is shown exactly as received.
                        txtDate.setText(cacheObject.getString("date"));

                        txtTemp.setText(setTemperature(today.getString("day_temp")));
                        imgForecast.setImageDrawable(setForecastImage(today.getString("icon")));

                        // The days array needs at least four entries. A shorter array makes
                        // getJSONObject throw JSONException, which the catch below turns into the
                        // not-found state.
                        txtDay1.setText(forecast.getJSONObject(0).getString("date"));
                        txtTemp1.setText(setTemperature(forecast.getJSONObject(0).getString("day_temp")));
                        imgForecast1.setImageDrawable(setForecastImage(forecast.getJSONObject(0).getString("icon")));

                        txtDay2.setText(forecast.getJSONObject(1).getString("date"));
                        txtTemp2.setText(setTemperature(forecast.getJSONObject(1).getString("day_temp")));
                        imgForecast2.setImageDrawable(setForecastImage(forecast.getJSONObject(1).getString("icon")));

                        txtDay3.setText(forecast.getJSONObject(2).getString("date"));
                        txtTemp3.setText(setTemperature(forecast.getJSONObject(2).getString("day_temp")));
                        imgForecast3.setImageDrawable(setForecastImage(forecast.getJSONObject(2).getString("icon")));

                        txtDay4.setText(forecast.getJSONObject(3).getString("date"));
                        txtTemp4.setText(setTemperature(forecast.getJSONObject(3).getString("day_temp")));
                        imgForecast4.setImageDrawable(setForecastImage(forecast.getJSONObject(3).getString("icon")));
                    } catch (JSONException exception) {
                        // The clock was already started before the failing field was read, so it
                        // is stopped here along with hiding the frame.
                        if (mClockThread != null) mClockThread.interrupt();
                        mTxtNothingFound.setVisibility(View.VISIBLE);
                        mFrameLayout.setVisibility(View.GONE);

                        exception.printStackTrace();
                    }
                }
            } catch (JsonSyntaxException exception) {
                // Malformed JSON from Gson hides the spinner and shows the not-found text.
                mSpinner.setVisibility(View.GONE);
                mTxtNothingFound.setVisibility(View.VISIBLE);
                exception.printStackTrace();
            }
            return Unit.INSTANCE;
        });
    }

    /**
     * Maps an icon file name to a bundled drawable. "01d.png" and any name not listed share the
     * first branch, so unknown icons show the weather_f_01d image; for example, "10n.png" gives
     * weather_f_10n.
     */
    private Drawable setForecastImage(String image) {
        switch (image) {
            case "01d.png":
            default:
                return ContextCompat.getDrawable(mContext, R.drawable.weather_f_01d);
            case "01n.png":
                return ContextCompat.getDrawable(mContext, R.drawable.weather_f_01n);
            case "02d.png":
                return ContextCompat.getDrawable(mContext, R.drawable.weather_f_02d);
            case "02n.png":
                return ContextCompat.getDrawable(mContext, R.drawable.weather_f_02n);
            case "03d.png":
                return ContextCompat.getDrawable(mContext, R.drawable.weather_f_03d);
            case "03n.png":
                return ContextCompat.getDrawable(mContext, R.drawable.weather_f_03n);
            case "04d.png":
                return ContextCompat.getDrawable(mContext, R.drawable.weather_f_04d);
            case "04n.png":
                return ContextCompat.getDrawable(mContext, R.drawable.weather_f_04n);
            case "50d.png":
                return ContextCompat.getDrawable(mContext, R.drawable.weather_f_50d);
            case "50n.png":
                return ContextCompat.getDrawable(mContext, R.drawable.weather_f_50n);
            case "09d.png":
                return ContextCompat.getDrawable(mContext, R.drawable.weather_f_09d);
            case "09n.png":
                return ContextCompat.getDrawable(mContext, R.drawable.weather_f_09n);
            case "10d.png":
                return ContextCompat.getDrawable(mContext, R.drawable.weather_f_10d);
            case "10n.png":
                return ContextCompat.getDrawable(mContext, R.drawable.weather_f_10n);
            case "11d.png":
                return ContextCompat.getDrawable(mContext, R.drawable.weather_f_11d);
            case "11n.png":
                return ContextCompat.getDrawable(mContext, R.drawable.weather_f_11n);
            case "13d.png":
                return ContextCompat.getDrawable(mContext, R.drawable.weather_f_13d);
            case "13n.png":
                return ContextCompat.getDrawable(mContext, R.drawable.weather_f_13n);
        }
    }

    private String setTemperature(String temperature) {
        // Units "1" shows the server value with °C unchanged. Any other setting treats the value
        // as whole-number Celsius and computes F = C × 1.8 + 32, rounded. For example, "21" gives
        // 37.8 + 32 = 69.8, which shows as 70°F. The value must parse with Integer.parseInt.
        if (mUnits.equals("1")) return temperature + "°C";
        else return (int) Math.round(((Integer.parseInt(temperature) * 1.8) + 32)) + "°F";
    }

    private String setTime(String timezone) {
        SimpleDateFormat simpleDateFormat;
        // "2" gives 24-hour time with seconds, "3" gives 12-hour time with seconds and AM/PM, "4"
        // gives 12-hour time with AM/PM, and anything else gives 24-hour HH:mm.
        switch (mClockFormat) {
            case "2":
                simpleDateFormat = new SimpleDateFormat("HH:mm:ss", Locale.US);
                break;
            case "3":
                simpleDateFormat = new SimpleDateFormat("hh:mm:ss a", Locale.US);
                break;
            case "4":
                simpleDateFormat = new SimpleDateFormat("hh:mm a", Locale.US);
                break;
            default:
                simpleDateFormat = new SimpleDateFormat("HH:mm", Locale.US);
                break;
        }
        // The formatter works in GMT so that adding the location's offset yields that location's
        // wall-clock time.
        simpleDateFormat.setTimeZone(TimeZone.getTimeZone("GMT"));

        // timezone is an offset from GMT in seconds
        Date date = new Date();
        // With a null timezone, the current instant is formatted as plain GMT.
        Date currentLocalTime = new Date(date.getTime());
        // The offset is in seconds and is scaled to milliseconds. For example, "3600" adds
        // 3,600,000 ms, so 12:00 GMT shows as 13:00.
        String localTime = simpleDateFormat.format(timezone != null ? (new Date(date.getTime() + (Long.parseLong(timezone) * 1000))) : currentLocalTime);
        return localTime.toUpperCase();
    }

    /**
     * The Gson target whose field names match the JSON keys; status and location are mapped but
     * not read in this class.
     */
    private static class WeatherMappingObject implements Serializable {
        public String status;
        public Data data;

        private static class Data implements Serializable {
            public Location location;
            /**
             * Holds the nested forecast JSON as raw text, which loadData parses separately.
             */
            public String cache;
            /**
             * A whole number of seconds offset from GMT, parsed in setTime with Long.parseLong.
             */
            public String timezone;
        }

        private static class Location implements Serializable {
            public String name;
        }
    }
}
