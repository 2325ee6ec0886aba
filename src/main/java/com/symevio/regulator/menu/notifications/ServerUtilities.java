/*
 * Saves a refreshed push token and posts it, with the device's Bluetooth name, model and Android
 * release, to the device-token endpoint.
 */
package com.symevio.regulator.menu.notifications;

import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.os.Build;

import com.android.volley.Request;
import com.symevio.regulator.extra.volley.NetworkRequestManager;

import kotlin.Unit;

import org.json.JSONObject;

public class ServerUtilities {

    /**
     * Shared static token; register sets it right before sendToken reads it.
     */
    private static String tokenID;

    public static void register(String refreshedToken, Context mContext) {
        tokenID = refreshedToken;
        sendToken(mContext);
    }


    private static void sendToken(Context mContext) {
        final JSONObject jsonMain = new JSONObject();

        try {
            jsonMain.put("device_token", tokenID);
            jsonMain.put("device_name", BluetoothAdapter.getDefaultAdapter().getName());
            jsonMain.put("device_model", Build.MODEL);
            jsonMain.put("device_system", "Android");
            jsonMain.put("device_system_version", Build.VERSION.RELEASE);
        }
        catch (Exception e) {
            e.printStackTrace();
        }

        // The response is ignored; the lambda returns Unit only to satisfy the Kotlin callback
        // type.
        NetworkRequestManager.Companion.getInstance(mContext).jsonObjectRequest(Request.Method.POST, "app/users/device-token", jsonMain, result -> Unit.INSTANCE);
    }
}
