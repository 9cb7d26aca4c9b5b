/*
 * Holds mutable settings for an HTTP client. The no-argument constructor fills in defaults. The
 * HttpClient constructor runs it first and then assigns the client's value to each setting, so a
 * client's null value also replaces a default.
 */
package app.http;

import app.collections.CollectionUtils;
import app.concurrent.ThreadPools;
import app.cookies.NoCookies;
import app.input.DensityUtils;
import app.support.RouteDatabase;
import app.tls.HostnameVerifiers;
import app.ui.callback.CallbackDispatcher;
import app.ui.callback.DispatchingObserver;
import app.ui.callback.MultiCallback;

import java.net.Proxy;
import java.net.ProxySelector;
import java.util.ArrayList;
import java.util.List;

import javax.net.SocketFactory;
import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.X509TrustManager;

public final class ClientBuilder {
    /**
     * With the default constructor, proxy, proxySelector, sslSocketFactory, trustManager and
     * routeDatabase stay null.
     */
    public Proxy proxy;
    public List protocols;
    public List connectionSpecs;
    public ProxySelector proxySelector;
    public CookieHandlerOption cookieHandler;
    public SocketFactory socketFactory;
    public SSLSocketFactory sslSocketFactory;
    public X509TrustManager trustManager;
    public HostnameVerifier hostnameVerifier;
    public CertificatePinner certificatePinner;
    public Authenticator proxyAuthenticator;
    public Authenticator authenticator;
    public CallbackDispatcher connectionPool;
    public NoCookies cookieJar;
    public Cache cache;
    public boolean followSslRedirects;
    public boolean followRedirects;
    public boolean retryOnConnectionFailure;
    public int connectTimeout;
    public int readTimeout;
    public int writeTimeout;
    public int pingInterval;
    public long minWebSocketMessageToCompress;
    public RouteDatabase routeDatabase;
    public DispatchingObserver dispatcher;
    /**
     * Final lists owned by each builder; the copy constructor passes them to
     * CollectionUtils.addAll together with the client's lists instead of assigning them.
     */
    public final ArrayList interceptors;
    public final ArrayList networkInterceptors;
    public MultiCallback eventListenerFactory;
    /**
     * Not set by the default constructor, so it stays 0 unless copied from a client; the same
     * holds for pingInterval.
     */
    public int maxRequestsPerHost;

    public ClientBuilder() {
        cookieJar = new NoCookies();
        connectionPool = new CallbackDispatcher();
        interceptors = new ArrayList();
        networkInterceptors = new ArrayList();
        dispatcher = new DispatchingObserver(6, ThreadPools.DEFAULT);
        retryOnConnectionFailure = true;
        authenticator = Authenticator.DEFAULT;
        followRedirects = true;
        followSslRedirects = true;
        cookieHandler = CookieHandlerOption.DEFAULT;
        cache = Cache.DEFAULT;
        // Starts as the same DEFAULT instance as authenticator.
        proxyAuthenticator = authenticator;
        SocketFactory factory = SocketFactory.getDefault();
        // The default socket factory goes through DensityUtils.requireNonNull, with a label,
        // before it is stored.
        DensityUtils.requireNonNull(factory, "getDefault()");
        socketFactory = factory;
        connectionSpecs = HttpClient.DEFAULT_SPECS;
        protocols = HttpClient.DEFAULT_PROTOCOLS;
        hostnameVerifier = HostnameVerifiers.DEFAULT;
        certificatePinner = CertificatePinner.DEFAULT;
        // All three timeouts default to 10000, and the WebSocket compression threshold below
        // defaults to 1024.
        connectTimeout = 10000;
        readTimeout = 10000;
        writeTimeout = 10000;
        minWebSocketMessageToCompress = 1024L;
    }

    public ClientBuilder(HttpClient client) {
        // this() runs first so the interceptor lists and all defaults exist before the client's
        // values overwrite them.
        this();
        cookieJar = client.cookieJar;
        connectionPool = client.connectionPool;
        CollectionUtils.addAll(client.interceptors, interceptors);
        CollectionUtils.addAll(client.networkInterceptors, networkInterceptors);
        dispatcher = client.dispatcher;
        retryOnConnectionFailure = client.retryOnConnectionFailure;
        authenticator = client.authenticator;
        followRedirects = client.followRedirects;
        followSslRedirects = client.followSslRedirects;
        cookieHandler = client.cookieHandler;
        cache = client.cache;
        proxy = client.proxy;
        proxySelector = client.proxySelector;
        proxyAuthenticator = client.proxyAuthenticator;
        socketFactory = client.socketFactory;
        sslSocketFactory = client.sslSocketFactory;
        trustManager = client.trustManager;
        connectionSpecs = client.connectionSpecs;
        protocols = client.protocols;
        hostnameVerifier = client.hostnameVerifier;
        certificatePinner = client.certificatePinner;
        routeDatabase = client.routeDatabase;
        pingInterval = client.pingInterval;
        connectTimeout = client.connectTimeout;
        readTimeout = client.readTimeout;
        writeTimeout = client.writeTimeout;
        maxRequestsPerHost = client.maxRequestsPerHost;
        minWebSocketMessageToCompress = client.minWebSocketMessageToCompress;
        eventListenerFactory = client.eventListenerFactory;
    }
}
