// Support for the stand-ins in stubs/ (no library of its own): the `stubs.server` setting.
// When the system property stubs.server (e.g. http://127.0.0.1:8123) is set, every request for a
// host ending in ".example" goes to that server instead (scheme, host and port replaced, path and
// query kept): through INTERCEPTOR for the stand-ins' OkHttp clients, and through a
// URLStreamHandlerFactory for the app's own HttpURLConnection code. Unset, nothing is rewritten.
package stubsupport;

import java.io.IOException;
import java.net.MalformedURLException;
import java.net.Proxy;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLStreamHandler;

import okhttp3.HttpUrl;
import okhttp3.Interceptor;

public final class ServerRewrite {

    public static final String PROPERTY = "stubs.server";

    private static boolean installed;

    private ServerRewrite() {
    }

    /** The server named by stubs.server, or null when the setting is unset. Read on every call. */
    private static HttpUrl server() {
        String value = System.getProperty(PROPERTY);
        if (value == null || value.trim().isEmpty()) {
            return null;
        }
        return HttpUrl.get(value.trim());
    }

    private static boolean applies(String host) {
        return host != null && host.toLowerCase().endsWith(".example");
    }

    /** The url pointed at the stand-in server when the setting is set and the host is under .example. */
    public static HttpUrl rewrite(HttpUrl url) {
        HttpUrl server = server();
        if (server == null || !applies(url.host())) {
            return url;
        }
        return url.newBuilder().scheme(server.scheme()).host(server.host()).port(server.port()).build();
    }

    /** Application interceptor that sends each request to rewrite(url). */
    public static final Interceptor INTERCEPTOR = chain -> {
        HttpUrl url = chain.request().url();
        HttpUrl target = rewrite(url);
        if (target == url) {
            return chain.proceed(chain.request());
        }
        return chain.proceed(chain.request().newBuilder().url(target).build());
    };

    /**
     * Installs, once per JVM, a URLStreamHandlerFactory applying the same rule to java.net.URL.
     * http and https keep the JDK's own handlers: URLs made before installing carry them, and a URL
     * built against such a context URL with the same protocol inherits its handler.
     */
    public static synchronized void installUrlHandler() {
        if (installed) {
            return;
        }
        installed = true;
        try {
            final URL httpContext = new URL("http://127.0.0.1/");
            final URL httpsContext = new URL("https://127.0.0.1/");
            URL.setURLStreamHandlerFactory(protocol -> {
                if ("http".equals(protocol)) {
                    return new Handler(httpContext, httpsContext, 80);
                }
                if ("https".equals(protocol)) {
                    return new Handler(httpContext, httpsContext, 443);
                }
                return null;
            });
        } catch (MalformedURLException | Error e) {
            // Error: a factory is already set in this JVM (an earlier test sandbox installed this
            // rule; it reads the setting on every request, so it still applies).
        }
    }

    private static final class Handler extends URLStreamHandler {
        private final URL httpContext;
        private final URL httpsContext;
        private final int defaultPort;

        Handler(URL httpContext, URL httpsContext, int defaultPort) {
            this.httpContext = httpContext;
            this.httpsContext = httpsContext;
            this.defaultPort = defaultPort;
        }

        /** The URL to open, carrying the JDK's handler for its protocol. */
        private URL target(URL u) throws IOException {
            String spec = u.toExternalForm();
            HttpUrl server = server();
            if (server != null && applies(u.getHost())) {
                String base = server.scheme() + "://" + server.host() + ":" + server.port();
                spec = base + u.getFile() + (u.getRef() != null ? "#" + u.getRef() : "");
            }
            return new URL(spec.startsWith("https:") ? httpsContext : httpContext, spec);
        }

        @Override
        protected URLConnection openConnection(URL u) throws IOException {
            return target(u).openConnection();
        }

        @Override
        protected URLConnection openConnection(URL u, Proxy p) throws IOException {
            return target(u).openConnection(p);
        }

        @Override
        protected int getDefaultPort() {
            return defaultPort;
        }
    }
}
