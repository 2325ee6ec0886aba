/*
 * getUnsafeOkHttpClient builds a new client on each call. A trust manager whose checks return
 * without throwing is used to initialize a TLS SSLContext. Its socket factory, with a hostname
 * verifier that returns true, goes to OkHttpClient.Builder.
 */
package com.symevio.regulator.extra.utils;

import java.security.SecureRandom;
import java.security.cert.X509Certificate;

import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManager;
import javax.net.ssl.X509TrustManager;

import okhttp3.OkHttpClient;

/**
 * An OkHttpClient that accepts any certificate and host name. SocketConnectionManager uses it
 * only for the local development server ("https://localregulator/"), whose certificate is
 * self-signed.
 */
public class UnsafeOkHttpClient {

    public static OkHttpClient getUnsafeOkHttpClient() {
        X509TrustManager trustAll = new X509TrustManager() {
            @Override
            public void checkClientTrusted(X509Certificate[] chain, String authType) {
            }

            @Override
            public void checkServerTrusted(X509Certificate[] chain, String authType) {
            }

            @Override
            public X509Certificate[] getAcceptedIssuers() {
                // An empty issuer list names no certificate authorities to a server asking for a
                // client certificate.
                return new X509Certificate[0];
            }
        };

        try {
            // getInstance and init declare checked exceptions; the catch wraps them in a
            // RuntimeException, so callers need no try block.
            SSLContext sslContext = SSLContext.getInstance("TLS");
            sslContext.init(null, new TrustManager[]{trustAll}, new SecureRandom());
            return new OkHttpClient.Builder()
                    .sslSocketFactory(sslContext.getSocketFactory(), trustAll)
                    .hostnameVerifier((hostname, session) -> true)
                    .build();
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }
}
