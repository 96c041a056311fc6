/*
 * Installs, once per JVM, a URL stream handler factory that wraps every http connection in a
 * Connection. Each Connection forwards every call to a JDK connection except getHeaderFields,
 * which copies the JDK's headers into a case-insensitive map. The JDK URL, built before the
 * factory exists, keeps the JDK's handler. Resolving each requested address against it opens the
 * inner connection without coming back through this handler. install must run before the URLs that
 * need the wrapping are created.
 */
package com.galvito.postoperative.host;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.ProtocolException;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLStreamHandler;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * Test host: http connections as Android makes them, whose getHeaderFields() map finds a header
 * name in any case. The JDK's map is case-sensitive and its HttpServer (the server stand-in's)
 * writes "Content-length", so a caller asking for "Content-Length" (Aria) would find nothing.
 * Everything else is the JDK's connection.
 */
public final class AndroidHttpConnections extends URLStreamHandler {
    /** A URL made before {@link #install()}, whose handler is the JDK's. */
    private static final URL JDK;

    static {
        try {
            JDK = new URL("http://127.0.0.1/");
        } catch (MalformedURLException e) {
            // The literal is a valid http URL, so this branch marks an impossible case.
            throw new AssertionError(e);
        }
    }

    /**
     * Read and set only inside the synchronized install, because the JDK lets a JVM set its
     * factory only once and throws an Error on a second call.
     */
    private static boolean installed;

    /** Makes every later http URL's connections these (once per JVM; outside the tests' sandboxes). */
    public static synchronized void install() {
        if (!installed) {
            installed = true;
            // Returning null for other protocols leaves them with the JDK's default handlers.
            URL.setURLStreamHandlerFactory(protocol -> protocol.equals("http") ? new AndroidHttpConnections() : null);
        }
    }

    @Override
    protected URLConnection openConnection(URL u) throws IOException {
        // The address has the same protocol as JDK, so new URL(JDK, spec) takes JDK's handler.
        // Opening u directly would call this handler again and recurse without end.
        return new Connection(u, (HttpURLConnection) new URL(JDK, u.toString()).openConnection());
    }

    private static final class Connection extends HttpURLConnection {
        private final HttpURLConnection c;

        Connection(URL u, HttpURLConnection c) {
            // super(u) only fills the outer object's url field; all connection state lives in c.
            super(u);
            this.c = c;
        }

        @Override
        public Map<String, List<String>> getHeaderFields() {
            // The JDK map holds a null key for the status line, which CASE_INSENSITIVE_ORDER alone
            // would reject with a NullPointerException, so nulls sort first. A lookup of
            // "Content-Length" now finds "Content-length". Two keys that differ only in case
            // collapse into one, and putAll keeps whichever comes last.
            Map<String, List<String>> fields = new TreeMap<>(Comparator.nullsFirst(String.CASE_INSENSITIVE_ORDER));
            // Each call builds a new map, so changing it does not touch c's headers.
            fields.putAll(c.getHeaderFields());
            return fields;
        }

        // the rest is the JDK connection's
        @Override public void connect() throws IOException { c.connect(); }
        @Override public void disconnect() { c.disconnect(); }
        @Override public boolean usingProxy() { return c.usingProxy(); }
        @Override public InputStream getInputStream() throws IOException { return c.getInputStream(); }
        @Override public OutputStream getOutputStream() throws IOException { return c.getOutputStream(); }
        @Override public InputStream getErrorStream() { return c.getErrorStream(); }
        @Override public int getResponseCode() throws IOException { return c.getResponseCode(); }
        @Override public String getResponseMessage() throws IOException { return c.getResponseMessage(); }
        @Override public String getHeaderField(String name) { return c.getHeaderField(name); }
        @Override public String getHeaderField(int n) { return c.getHeaderField(n); }
        @Override public String getHeaderFieldKey(int n) { return c.getHeaderFieldKey(n); }
        /**
         * This returns the inner connection's URL, the one resolved against JDK, which holds the
         * same address as u.
         */
        @Override public URL getURL() { return c.getURL(); }
        @Override public void setRequestMethod(String method) throws ProtocolException { c.setRequestMethod(method); }
        @Override public String getRequestMethod() { return c.getRequestMethod(); }
        @Override public void setRequestProperty(String key, String value) { c.setRequestProperty(key, value); }
        @Override public void addRequestProperty(String key, String value) { c.addRequestProperty(key, value); }
        @Override public String getRequestProperty(String key) { return c.getRequestProperty(key); }
        /**
         * Request properties are passed through unchanged, with no case folding.
         */
        @Override public Map<String, List<String>> getRequestProperties() { return c.getRequestProperties(); }
        @Override public void setConnectTimeout(int timeout) { c.setConnectTimeout(timeout); }
        @Override public int getConnectTimeout() { return c.getConnectTimeout(); }
        @Override public void setReadTimeout(int timeout) { c.setReadTimeout(timeout); }
        @Override public int getReadTimeout() { return c.getReadTimeout(); }
        @Override public void setDoInput(boolean doInput) { c.setDoInput(doInput); }
        @Override public boolean getDoInput() { return c.getDoInput(); }
        @Override public void setDoOutput(boolean doOutput) { c.setDoOutput(doOutput); }
        @Override public boolean getDoOutput() { return c.getDoOutput(); }
        @Override public void setUseCaches(boolean useCaches) { c.setUseCaches(useCaches); }
        @Override public boolean getUseCaches() { return c.getUseCaches(); }
        @Override public void setInstanceFollowRedirects(boolean follow) { c.setInstanceFollowRedirects(follow); }
        @Override public boolean getInstanceFollowRedirects() { return c.getInstanceFollowRedirects(); }
        @Override public void setIfModifiedSince(long since) { c.setIfModifiedSince(since); }
        @Override public void setChunkedStreamingMode(int chunkLength) { c.setChunkedStreamingMode(chunkLength); }
        @Override public void setFixedLengthStreamingMode(int length) { c.setFixedLengthStreamingMode(length); }
        @Override public void setFixedLengthStreamingMode(long length) { c.setFixedLengthStreamingMode(length); }
    }
}
