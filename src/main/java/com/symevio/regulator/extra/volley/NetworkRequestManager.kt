/*
 * Sends JSON requests to the configured server through one Volley queue and recovers from expired
 * sessions. Each public request method builds the URL, attaches the headers from
 * getRegulatorHeaders, turns off caching, sets the retry policy and queues the request. A success
 * hands the parsed JSON to the caller's handler, and every other outcome hands it null. A 401 runs
 * reLogin, which posts the stored credentials to app/login through jsonObjectRequest and keeps the
 * returned session cookie for later headers. If that login succeeds, the original request is
 * resent once, wrapped in Retried; if it fails, the credentials are cleared and LoginActivity is
 * opened.
 */
package com.symevio.regulator.extra.volley

import android.content.Context
import android.content.Intent
import android.os.Build
import android.util.Log

import com.android.volley.DefaultRetryPolicy
import com.android.volley.NetworkResponse
import com.android.volley.Request
import com.android.volley.RequestQueue
import com.android.volley.Response
import com.android.volley.VolleyError
import com.android.volley.VolleyLog
import com.android.volley.toolbox.JsonArrayRequest
import com.android.volley.toolbox.JsonObjectRequest
import com.android.volley.toolbox.Volley
import com.symevio.regulator.extra.Settings
import com.symevio.regulator.extra.ThisApplication
import com.symevio.regulator.extra.utils.Validator
import com.symevio.regulator.login.LoginActivity
import com.symevio.regulator.objects.Result
import com.google.gson.Gson
import com.google.gson.JsonSyntaxException

import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

/**
 * Callers that go through getInstance share one queue, one cookie and one customPath. The
 * constructor's context is only read through applicationContext.
 */
class NetworkRequestManager(context: Context) {

    /**
     * Built on first use from the application context, so the queue does not hold an Activity.
     */
    private val requestQueue: RequestQueue by lazy {
        Volley.newRequestQueue(context.applicationContext)
    }

    /**
     * When set, this replaces the whole URL of each request from this instance, not just the path
     * appended to Settings.server. It stays in effect until it is reset, and it also applies to
     * resends after a re-login.
     */
    var customPath = ""
    /**
     * Session cookie taken from app/login responses by processCookie and sent back in the Cookie
     * header of every request this class builds.
     */
    private var cookie = ""
    // The application context: the first caller may be an Activity still being constructed.
    private val thisContext by lazy { context.applicationContext }
    private val logTag = "Volley::Request"

    /**
     * Milliseconds per attempt. With one retry and Volley's default backoff multiplier of 1, the
     * retry waits 50000 + 50000 × 1 = 100000 ms, so a silent server holds a request for about 150
     * seconds before the error listener runs.
     */
    private var volleyTimeout = 50000
    private var volleyMaxRetries = 1

    /**
     * The caller's handler of a request sent again after a re-login, so that another 401 reaches
     * the caller as null instead of starting another login.
     */
    private class Retried<T>(private val handler: (T) -> Unit) : (T) -> Unit {
        override fun invoke(result: T) = handler(result)
    }

    private fun <T> addToRequestQueue(req: Request<T>) {
        requestQueue.add(req)
    }

    /**
     * Cancels all requests in the queue, including re-login posts and resends. Volley delivers
     * nothing for a cancelled request, so their handlers are not called.
     */
    fun cancelAll() {
        requestQueue.cancelAll { true }
    }

    /**
     * Built anew for each request, so a cookie stored by an earlier login is picked up by later
     * requests, including the resend after reLogin.
     */
    fun getRegulatorHeaders(): Map<String, String> {
        val version = Build.VERSION.RELEASE
        var result: MutableMap<String, String> = HashMap()
        result["Content-Type"] = "application/json"
        result["User-Agent"] =
            "Regulator (" + Build.MANUFACTURER + " " + Build.MODEL + "; android " + version + ")"
        result["Accept"] = "application/json"
        result["Cookie"] = cookie
        return result
    }

    /**
     * Replaces the stored cookie with the response's Set-Cookie value. A response without that
     * header leaves the previous cookie in place.
     */
    fun processCookie(response: NetworkResponse) {
        val headers = response.headers
        if (headers != null) {
            if (headers.containsKey("Set-Cookie")) {
                cookie = headers["Set-Cookie"].toString()
            }
        }
    }

    /**
     * Sends a JSON array body and expects a JSON array back; params may be null.
     */
    fun jsonArrayRequest(
        method: Int,
        path: String,
        params: JSONArray?,
        completionHandler: (JSONArray?) -> Unit,
    ) {
        // customPath overrides Settings.server + path, but path is still what logging and the
        // re-login resend use.
        var url = Settings.server + path
        if (Validator.stringIsSet(customPath)) {
            url = customPath
        }

        val jsArrayRequest: JsonArrayRequest = object : JsonArrayRequest(method, url, params,
            Response.Listener { res: JSONArray ->
                logResponse(method, path, res.toString())
                completionHandler(res)
            }, Response.ErrorListener { response ->
                // Handle error
                if (response.networkResponse != null && response.networkResponse.statusCode == 401) {
                    // Without an application context, or when the request was already sent again
                    // after a re-login, no login is attempted and the caller just gets null.
                    if (ThisApplication.context != null && completionHandler !is Retried<*>) {
                        // A 401 triggers one login with the stored credentials. On success the
                        // same request is sent again, once, with the same params and handler, and
                        // on failure the handler gets null.
                        reLogin {
                            if (it) {
                                jsonArrayRequest(method, path, params, Retried(completionHandler))
                            } else {
                                completionHandler(null)
                            }
                        }
                    } else {
                        completionHandler(null)
                    }
                } else {
                    completionHandler(null)
                }
                // This runs after the handler, including on the 401 path, where reLogin may still
                // be in flight.
                response.printStackTrace()
                VolleyLog.e("Volley", "Request fail! Error: ${response?.message}")
            }) {
            override fun getHeaders(): Map<String, String> {
                return getRegulatorHeaders()
            }
        }
        // Caching is off so that no response is served from Volley's cache.
        jsArrayRequest.setShouldCache(false)
        jsArrayRequest.retryPolicy =
            DefaultRetryPolicy(volleyTimeout, volleyMaxRetries, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT)

        addToRequestQueue(jsArrayRequest)
    }

    /**
     * Same flow as jsonArrayRequest, except that the body is a JSONObject passed to
     * CustomJsonArrayRequest while the result is still a JSON array.
     */
    fun customJsonArrayRequest(
        method: Int,
        path: String,
        params: JSONObject?,
        completionHandler: (JSONArray?) -> Unit,
    ) {
        var url = Settings.server + path
        if (Validator.stringIsSet(customPath)) {
            url = customPath
        }

        val jsArrayRequest: CustomJsonArrayRequest = object : CustomJsonArrayRequest(method, url, params,
            Response.Listener { res: JSONArray ->
                logResponse(method, path, res.toString())
                completionHandler(res)
            }, Response.ErrorListener { response ->
                // Handle error
                if (response.networkResponse != null && response.networkResponse.statusCode == 401) {
                    // Same single re-login rule as jsonArrayRequest: a handler already wrapped in
                    // Retried, or a missing application context, gets null.
                    if (ThisApplication.context != null && completionHandler !is Retried<*>) {
                        reLogin {
                            if (it) {
                                customJsonArrayRequest(method, path, params, Retried(completionHandler))
                            } else {
                                completionHandler(null)
                            }
                        }
                    } else {
                        completionHandler(null)
                    }
                } else {
                    completionHandler(null)
                }
                response.printStackTrace()
                VolleyLog.e("Volley", "Request fail! Error: ${response?.message}")
            }) {
            override fun getHeaders(): Map<String, String> {
                return getRegulatorHeaders()
            }
        }
        jsArrayRequest.setShouldCache(false)
        jsArrayRequest.retryPolicy =
            DefaultRetryPolicy(volleyTimeout, volleyMaxRetries, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT)

        addToRequestQueue(jsArrayRequest)
    }

    /**
     * This is the request type reLogin itself uses, and the only one whose 401 check also excludes
     * app/login.
     */
    fun jsonObjectRequest(
        method: Int,
        path: String,
        params: JSONObject?,
        completionHandler: (JSONObject?) -> Unit,
    ) {
        var url = Settings.server + path
        if (Validator.stringIsSet(customPath)) {
            url = customPath
        }

        val jsObjRequest: JsonObjectRequest = object : JsonObjectRequest(
            method, url, params,
            Response.Listener { res: JSONObject ->
                logResponse(method, path, res.toString())
                completionHandler(res)
            },
            Response.ErrorListener { response ->
                // Handle error
                if (response?.networkResponse != null && response.networkResponse.statusCode == 401) {
                    // Excluding app/login keeps a rejected login from starting another login. The
                    // handler inside reLogin gets null and reports failure.
                    if (ThisApplication.context != null && path != "app/login" && completionHandler !is Retried<*>) {
                        reLogin {
                            if (it) {
                                jsonObjectRequest(method, path, params, Retried(completionHandler))
                            } else {
                                completionHandler(null)
                            }
                        }
                    } else {
                        completionHandler(null)
                    }
                } else {
                    completionHandler(null)
                }
                response.printStackTrace()
                VolleyLog.e("Volley", "Request fail! Error: ${response.message}")
            }) {

            /**
             * Passing some request headers
             */
            override fun getHeaders(): Map<String, String> {
                return getRegulatorHeaders()
            }

            // Runs on a Volley worker thread before the listener, so the cookie is stored before
            // reLogin's handler resends the original request.
            override fun parseNetworkResponse(response: NetworkResponse?): Response<JSONObject> {
                // Keep the session cookie from login responses
                if (path == "app/login" && response != null) {
                    processCookie(response)
                }
                return super.parseNetworkResponse(response)
            }
        }

        jsObjRequest.setShouldCache(false)
        jsObjRequest.retryPolicy =
            DefaultRetryPolicy(volleyTimeout, volleyMaxRetries, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT)

        addToRequestQueue(jsObjRequest)
    }

    /**
     * Logs the method name and path for each success.
     */
    private fun logResponse(method: Int, path: String, responseString: String) {
        when (method) {
            Request.Method.GET -> Log.d(logTag, "GET:: $path")
            Request.Method.POST -> Log.d(logTag, "POST:: $path")
            Request.Method.DELETE -> Log.d(logTag, "DELETE:: $path")
            Request.Method.PUT -> Log.d(logTag, "PUT:: $path")
            Request.Method.HEAD -> Log.d(logTag, "HEAD:: $path")
            else -> Log.d(logTag, "$method:: $path")
        }
        // Unless the tag is loggable at VERBOSE, only the method and path are logged and the body
        // is skipped.
        if (!Log.isLoggable(logTag, Log.VERBOSE)) {
            return
        }
        // Long bodies are split into 3800-character chunks because logcat cuts long entries. For
        // example, 8000 characters gives i = 0..2, which logs 0–3800, then 3800–7600, and on the
        // last pass 7600 to the end.
        if (responseString.length > 3800) {
            val maxLogSize = 3800
            for (i in 0..responseString.length / maxLogSize) {
                if (((i + 1) * maxLogSize) >= responseString.length) {
                    val start = i * maxLogSize
                    Log.v(logTag, responseString.substring(start))
                } else {
                    val start = i * maxLogSize
                    val end = (i + 1) * maxLogSize
                    Log.v(logTag, responseString.substring(start, end))
                }
            }
        } else {
            Log.d(logTag, responseString)
        }
    }

    /**
     * Reads the credentials saved at login. If either one is empty, it fails at once without a
     * network call.
     */
    private fun reLogin(completionHandler: (Boolean) -> Unit) {
        // Let's retry to run the previous command after re-login
        val email = Settings.getUserEmail(thisContext)
        val password = Settings.getUserPassword(thisContext)
        if (email != "" && password != "") {
            val params = JSONObject()
            try {
                params.put("username", email)
                params.put("password", password)
                // version is the installed app's versionName, read from the package manager.
                params.put(
                    "version",
                    thisContext.packageManager.getPackageInfo(thisContext.packageName, 0).versionName
                )
            } catch (e: JSONException) {
                e.printStackTrace()
            }
            // Going through jsonObjectRequest with path app/login means parseNetworkResponse
            // stores the new cookie, and a 401 here cannot start a nested reLogin.
            jsonObjectRequest(Request.Method.POST, "app/login", params) { result ->
                if (result != null) {
                    val gson = Gson()
                    try {
                        // Only a result equal to success counts. Any other value, a null body or
                        // unparseable JSON all end in reLoginFailed.
                        val tempResult = gson.fromJson(result.toString(), Result::class.java)
                        if (tempResult.result == "success") {
                            // As we have everything run is as it should be
                            Settings.user = tempResult.user
                            // Stores the fresh login result before the caller's request is resent.
                            Settings.loginResult = tempResult
                            completionHandler(true)
                        } else {
                            reLoginFailed()
                            completionHandler(false)
                        }
                    } catch (jse: JsonSyntaxException) {
                        jse.printStackTrace()
                        reLoginFailed()
                        completionHandler(false)
                    }
                } else {
                    reLoginFailed()
                    completionHandler(false)
                }
            }
        } else {
            reLoginFailed()
            completionHandler(false)
        }
    }

    /**
     * Clearing the credentials makes any later reLogin fail straight away at its empty check until
     * the user signs in again.
     */
    internal fun reLoginFailed() {
        Settings.setUserEmail(thisContext, "")
        Settings.setUserPassword(thisContext, "")
        // Only if we aren't already in login
        if (Settings.getForegroundActivity() !is LoginActivity) {
            // FLAG_ACTIVITY_NEW_TASK is needed because the activity is started from the
            // application context, not from an Activity.
            val intent = Intent(thisContext, LoginActivity::class.java)
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            thisContext.startActivity(intent)
        }
    }

    companion object {
        // For Singleton instantiation
        @Volatile
        private var instance: NetworkRequestManager? = null

        /**
         * Double-checked locking: the volatile read skips the lock once an instance exists, and
         * the second check inside synchronized stops two threads from each building one. Only the
         * first caller's context is used; later contexts are ignored.
         */
        fun getInstance(context: Context) =
            instance ?: synchronized(this) {
                instance ?: NetworkRequestManager(context).also { instance = it }
            }
    }

}
