/*
 * Hands TLS sockets to the Apache HTTP client from its own SSLContext and checks the host name on
 * sockets layered over an existing connection.
 */
package com.symevio.regulator.extra.globalClasses;

import java.io.IOException;
import java.net.Socket;
import java.security.KeyManagementException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.UnrecoverableKeyException;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocket;

import org.apache.http.conn.ssl.SSLSocketFactory;

public class MySSLSocketFactory extends SSLSocketFactory {
    /**
     * getInstance can throw NoSuchAlgorithmException while the field is set up, which is why the
     * constructor declares it.
     */
    SSLContext sslContext = SSLContext.getInstance("TLS");

    public MySSLSocketFactory(KeyStore truststore) throws NoSuchAlgorithmException,
            KeyManagementException, KeyStoreException, UnrecoverableKeyException {
        super(truststore);

        // null trust managers make the context use the platform's default certificate validation
        sslContext.init(null, null, null);
    }

    @Override
    public Socket createSocket(Socket socket, String host, int port, boolean autoClose) throws IOException {
        // Wraps TLS around a socket that is already connected; the inherited hostname verifier
        // then throws if the certificate does not match host, so a mismatched socket is not
        // returned.
        SSLSocket sslSocket = (SSLSocket) sslContext.getSocketFactory().createSocket(socket, host, port, autoClose);
        getHostnameVerifier().verify(host, sslSocket);
        return sslSocket;
    }

    @Override
    public Socket createSocket() throws IOException {
        // Returns an unconnected socket that the caller connects later.
        return sslContext.getSocketFactory().createSocket();
    }
}
