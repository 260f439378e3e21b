/*
 * Holds, per application context, the server base URL read from the manifest meta-data and a
 * lazily created cached thread pool, and sends blocking form POSTs to that URL. getInstance builds
 * a new holder whenever the application context differs from the stored one, so the URL is read
 * again, and the old holder's pool is left as it was. getExecutor and release share the pool under
 * the holder's lock: release shuts the pool down and clears the field, and the next getExecutor
 * creates a fresh pool. post blocks its calling thread until the whole answer is read, so callers
 * run it on the pool.
 */
package net;

import android.content.Context;
import android.content.pm.PackageManager;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * HTTP to the SDK's server, whose address is the manifest meta-data cc.quicklogin.SERVER_URL, and
 * the thread pool requests run on.
 */
public class HttpClientHolder {
    private static HttpClientHolder instance;
    private final Context context;
    private final String serverUrl;
    private ExecutorService pool;

    private HttpClientHolder(Context context) {
        this.context = context;
        try {
            // The URL is read once per holder, and post appends each path to it directly, so the
            // value must end where paths begin.
            serverUrl = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA)
                    .metaData.getString("cc.quicklogin.SERVER_URL");
        } catch (PackageManager.NameNotFoundException e) {
            // The app's own package is installed while it runs, so this is not expected; it is
            // rethrown unchecked so that getInstance needs no throws clause.
            throw new IllegalStateException(e);
        }
    }

    public static synchronized HttpClientHolder getInstance(Context context) {
        Context app = context.getApplicationContext();
        // This is an identity comparison: another application context object replaces the holder,
        // and the same one otherwise reuses it.
        if (instance == null || instance.context != app) {
            instance = new HttpClientHolder(app);
        }
        return instance;
    }

    /**
     * The pool; after release() a new one.
     */
    public synchronized ExecutorService getExecutor() {
        // Lazy creation is what lets a pool come back after release().
        if (pool == null) {
            pool = Executors.newCachedThreadPool();
        }
        return pool;
    }

    /**
     * Shuts the pool down; requests already given to it still finish.
     */
    public synchronized void release() {
        if (pool != null) {
            // shutdown lets queued and running tasks finish but rejects new ones; clearing the
            // field makes the next getExecutor build a new pool instead of returning the shut one.
            pool.shutdown();
            pool = null;
        }
    }

    /**
     * POSTs the body as a UTF-8 form and returns the answer text.
     */
    public String post(String path, Map<String, String> headers, Map<String, String> body, int timeoutMs) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(serverUrl + path).openConnection();
        try {
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            connection.setConnectTimeout(timeoutMs);
            connection.setReadTimeout(timeoutMs);
            connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
            // Custom headers are set after Content-Type, so a header of that name replaces it.
            for (Map.Entry<String, String> header : headers.entrySet()) {
                connection.setRequestProperty(header.getKey(), header.getValue());
            }
            StringBuilder form = new StringBuilder();
            for (Map.Entry<String, String> field : body.entrySet()) {
                // Each field becomes key=value with both sides URL-encoded, joined by "&"; an
                // empty body map sends an empty form.
                form.append(form.length() == 0 ? "" : "&").append(URLEncoder.encode(field.getKey(), "UTF-8"))
                        .append('=').append(URLEncoder.encode(field.getValue(), "UTF-8"));
            }
            OutputStream out = connection.getOutputStream();
            out.write(form.toString().getBytes("UTF-8"));
            out.close();
            // getInputStream throws IOException for an HTTP error status, so only successful
            // answers are read here.
            InputStream in = connection.getInputStream();
            ByteArrayOutputStream answer = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            // Reads in 4 KB chunks until end of stream and decodes the bytes once at the end, so a
            // UTF-8 character split across two chunks stays intact.
            for (int n; (n = in.read(buffer)) != -1; ) {
                answer.write(buffer, 0, n);
            }
            in.close();
            return answer.toString("UTF-8");
        } finally {
            // disconnect runs whether the exchange succeeded or threw, releasing the connection in
            // both cases.
            connection.disconnect();
        }
    }
}
