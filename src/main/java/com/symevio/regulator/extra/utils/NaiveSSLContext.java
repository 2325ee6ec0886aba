package com.symevio.regulator.extra.utils;

import java.security.KeyManagementException;
import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;
import java.security.Provider;

import javax.net.ssl.SSLContext;

/**
 * Instances of this class create {@code SSLContext}s
 * which validate certificates with the platform's default trust managers.
 * 
 * @see #getInstance(String)
 * @see #getInstance(String, Provider)
 * @see #getInstance(String, String)
 */
public class NaiveSSLContext {
    /** This class does not provide any public constructor. */
    private NaiveSSLContext() {
    }

    public static SSLContext getInstance(String protocol) throws NoSuchAlgorithmException {
        SSLContext context = SSLContext.getInstance(protocol);
        init(context);
        return context;
    }

    public static SSLContext getInstance(String protocol, Provider provider) throws NoSuchAlgorithmException {
        SSLContext context = SSLContext.getInstance(protocol, provider);
        init(context);
        return context;
    }

    public static SSLContext getInstance(String protocol, String provider) throws NoSuchAlgorithmException, NoSuchProviderException {
        SSLContext context = SSLContext.getInstance(protocol, provider);
        init(context);
        return context;
    }

    /**
     * Null key managers, trust managers and random source make the context use the platform
     * defaults for each.
     */
    private static SSLContext init(SSLContext context) {
        try {
            context.init(null, null, null);
        } catch (KeyManagementException e) {
            // Rethrown unchecked so the getInstance methods only declare the lookup exceptions.
            throw new RuntimeException("Failed to initialize an SSLContext.", e);
        }
        return context;
    }
}
