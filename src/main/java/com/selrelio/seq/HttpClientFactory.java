/*
 * Builds an Apache HttpClient that uses this class for https. createClient sets HTTP/1.1 with
 * UTF-8 content, registers plain sockets on port 80 and this factory on port 443, and pools
 * connections through a thread-safe manager. The factory's sockets come from a TLS SSLContext
 * initialised with null managers, so the platform's default key and trust managers apply. The
 * layered-socket overload checks the host name with the browser-compatible verifier.
 */
package com.selrelio.seq;

import java.io.IOException;
import java.net.Socket;
import java.security.KeyManagementException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.UnrecoverableKeyException;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocket;

import org.apache.http.HttpVersion;
import org.apache.http.client.HttpClient;
import org.apache.http.conn.ClientConnectionManager;
import org.apache.http.conn.scheme.PlainSocketFactory;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.conn.ssl.SSLSocketFactory;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.tsccm.ThreadSafeClientConnManager;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpParams;
import org.apache.http.params.HttpProtocolParams;

public final class HttpClientFactory extends SSLSocketFactory {
    SSLContext sslContext;

    private HttpClientFactory(KeyStore trustStore) throws NoSuchAlgorithmException, KeyManagementException,
            KeyStoreException, UnrecoverableKeyException {
        super(trustStore);

        sslContext = SSLContext.getInstance("TLS");
        sslContext.init(null, null, null);
    }

    public static HttpClient createClient() {
        try {
            KeyStore trustStore = KeyStore.getInstance(KeyStore.getDefaultType());
            // Loading with null creates an empty key store; it only satisfies the parent
            // constructor, because the overridden socket methods use sslContext instead.
            trustStore.load(null, null);

            SSLSocketFactory sf = new HttpClientFactory(trustStore);
            sf.setHostnameVerifier(SSLSocketFactory.BROWSER_COMPATIBLE_HOSTNAME_VERIFIER);

            HttpParams params = new BasicHttpParams();
            HttpProtocolParams.setVersion(params, HttpVersion.HTTP_1_1);
            HttpProtocolParams.setContentCharset(params, "UTF-8");

            SchemeRegistry registry = new SchemeRegistry();
            registry.register(new Scheme("http", PlainSocketFactory.getSocketFactory(), 80));
            registry.register(new Scheme("https", sf, 443));

            ClientConnectionManager manager = new ThreadSafeClientConnManager(params, registry);

            return new DefaultHttpClient(manager, params);
        } catch (Exception e) {
            // Any failure while setting up the store, the context or the registry falls back to a
            // plain client with default settings, so callers always receive a client.
            return new DefaultHttpClient();
        }
    }

    @Override
    public Socket createSocket(Socket socket, String host, int port, boolean autoClose)
            throws IOException {
        SSLSocket sslSocket = (SSLSocket) sslContext.getSocketFactory().createSocket(socket, host, port, autoClose);
        // Throws IOException when the server certificate does not match host, so a mismatched
        // socket is never returned.
        getHostnameVerifier().verify(host, sslSocket);
        return sslSocket;
    }

    @Override
    public Socket createSocket() throws IOException {
        return sslContext.getSocketFactory().createSocket();
    }
}
