/*
 * An X509TrustManager whose client and server checks return without throwing for any certificate
 * chain and whose accepted-issuer list is null; it holds a reference to an HttpClientFactory.
 */
package com.selrelio.seq;

import java.security.cert.X509Certificate;

import javax.net.ssl.X509TrustManager;

final class TrustAllManager implements X509TrustManager {

    final HttpClientFactory factory;

    TrustAllManager(HttpClientFactory f) {
        factory = f;
    }

    @Override
    public void checkClientTrusted(X509Certificate[] ca, String authType) {
    }

    @Override
    public void checkServerTrusted(X509Certificate[] ca, String authType) {
    }

    @Override
    public X509Certificate[] getAcceptedIssuers() {
        return null;
    }

}
