/*
 * Builds the Apache HttpClient that sends http through plain sockets on port 80 and https through
 * this factory on port 443. The constructor hands an empty key store to the superclass, but both
 * createSocket overrides skip the superclass and take sockets from a TLS context initialised with
 * PlatformTrustManager, so that trust manager decides which servers are accepted. createClient
 * puts both schemes into a ThreadSafeClientConnManager, so one client can serve several worker
 * threads.
 */
package com.tw.quatarex;

import java.io.IOException;
import java.net.Socket;
import java.security.KeyStore;

import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManager;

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

/**
 * The https socket factory whose SSL context checks servers with PlatformTrustManager, and the
 * HttpClient that every ProcessService call uses.
 */
class HttpClientFactory extends SSLSocketFactory {
    /**
     * Created when the field is initialised, before the constructor body calls init;
     * getSocketFactory on a context that is not yet initialised throws, so sockets can only be
     * requested after construction finishes.
     */
    private final SSLContext sslContext = SSLContext.getInstance("TLS");

    HttpClientFactory(KeyStore truststore) throws Exception {
        super(truststore);
        // Null key managers mean no client certificate is offered, and a null SecureRandom lets
        // the provider use its default source.
        sslContext.init(null, new TrustManager[] { new PlatformTrustManager(this) }, null);
    }

    @Override
    public Socket createSocket(Socket socket, String host, int port, boolean autoClose) throws IOException {
        // The layered variant wraps an already connected socket in TLS for the given host and
        // port.
        return sslContext.getSocketFactory().createSocket(socket, host, port, autoClose);
    }

    @Override
    public Socket createSocket() throws IOException {
        return sslContext.getSocketFactory().createSocket();
    }

    static HttpClient createClient() {
        try {
            KeyStore trustStore = KeyStore.getInstance(KeyStore.getDefaultType());
            // Loading with a null stream and a null password creates an empty store, which exists
            // only to satisfy the superclass constructor.
            trustStore.load(null, null);
            HttpParams params = new BasicHttpParams();
            SchemeRegistry registry = new SchemeRegistry();
            registry.register(new Scheme("http", PlainSocketFactory.getSocketFactory(), 80));
            registry.register(new Scheme("https", new HttpClientFactory(trustStore), 443));
            ClientConnectionManager ccm = new ThreadSafeClientConnManager(params, registry);
            return new DefaultHttpClient(ccm, params);
        } catch (Exception e) {
            // Any setup failure reaches the caller as an unchecked exception rather than as a null
            // client.
            throw new IllegalStateException(e);
        }
    }
}
