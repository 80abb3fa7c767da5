// Stand-in for afinal's FinalHttp, written from the app's calls: HTTP requests and file downloads
// through java.net.HttpURLConnection (so the JVM's proxy settings apply) on worker threads, with
// the callbacks posted to the main thread.
package net.tsz.afinal;

import android.os.Handler;
import android.os.Looper;

import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;
import net.tsz.afinal.http.HttpHandler;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.UnknownHostException;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class FinalHttp {

    private static final int TIMEOUT_MS = 10000;
    /** At most one progress report per this many milliseconds while downloading. */
    private static final long RATE_MS = 1000;
    private static final String STOP_MESSAGE = "user stop download thread";

    private static final ExecutorService EXECUTOR = Executors.newCachedThreadPool(r -> {
        Thread thread = new Thread(r, "FinalHttp");
        thread.setDaemon(true);
        return thread;
    });

    private final Map<String, String> headers = new LinkedHashMap<String, String>();

    /** Added to every request of this instance. */
    public void addHeader(String header, String value) {
        headers.put(header, value);
    }

    public void get(String url, AjaxParams params, AjaxCallBack<? extends Object> callBack) {
        String query = params == null ? "" : params.getParamString();
        if (query.length() > 0) {
            url = url + (url.indexOf('?') < 0 ? "?" : "&") + query;
        }
        send("GET", url, null, null, false, callBack);
    }

    public void post(String url, AjaxCallBack<? extends Object> callBack) {
        post(url, null, callBack);
    }

    public void post(String url, AjaxParams params, AjaxCallBack<? extends Object> callBack) {
        send("POST", url, params == null ? new AjaxParams() : params, null, false, callBack);
    }

    public HttpHandler<File> download(String url, String target, AjaxCallBack<File> callBack) {
        return download(url, target, false, callBack);
    }

    /**
     * Downloads to target. With isResume, a file already there is continued with a Range request
     * (and overwritten if the server sends the whole file instead).
     */
    public HttpHandler<File> download(String url, String target, boolean isResume,
            AjaxCallBack<File> callBack) {
        return send("GET", url, null, target, isResume, callBack);
    }

    private HttpHandler<File> send(final String method, final String url, final AjaxParams params,
            final String target, final boolean isResume, AjaxCallBack<?> callBack) {
        final HttpHandler<File> handler = new HttpHandler<File>();
        final Map<String, String> requestHeaders = new LinkedHashMap<String, String>(headers);
        final Reporter reporter = new Reporter(callBack);
        EXECUTOR.execute(() -> {
            reporter.post(() -> reporter.callBack.onStart());
            HttpURLConnection conn = null;
            try {
                if (handler.isStop()) {
                    throw new IOException(STOP_MESSAGE);
                }
                conn = (HttpURLConnection) new URL(url).openConnection();
                conn.setConnectTimeout(TIMEOUT_MS);
                conn.setReadTimeout(TIMEOUT_MS);
                conn.setRequestMethod(method);
                for (Map.Entry<String, String> e : requestHeaders.entrySet()) {
                    conn.setRequestProperty(e.getKey(), e.getValue());
                }
                File file = target == null ? null : new File(target);
                long have = file != null && isResume ? file.length() : 0;
                if (have > 0) {
                    conn.setRequestProperty("Range", "bytes=" + have + "-");
                }
                if (params != null) {
                    conn.setDoOutput(true);
                    conn.setRequestProperty("Content-Type", params.getContentType());
                    OutputStream out = conn.getOutputStream();
                    params.writeBody(out);
                    out.close();
                }
                int code = conn.getResponseCode();
                if (code >= 300) {
                    String msg = "response status error code:" + code;
                    reporter.failure(new IOException(msg), code, msg);
                } else if (file == null) {
                    final String body = readString(conn.getInputStream());
                    reporter.post(() -> reporter.callBack.onSuccess(body));
                } else {
                    saveFile(conn, file, code == 206 ? have : 0, handler, reporter);
                }
            } catch (UnknownHostException e) {
                reporter.failure(e, 0, "unknownHostException: can't resolve host");
            } catch (Exception e) {
                // Every failure goes to onFailure at once, with no retry. afinal's FinalHttp
                // retries failed requests through its retry handler first, though it also reports
                // an unknown host straight away, with the same message as here.
                reporter.failure(e, 0, e.getMessage() != null ? e.getMessage() : e.toString());
            } finally {
                if (conn != null) {
                    conn.disconnect();
                }
            }
        });
        return handler;
    }

    /** Writes the body to file (appending after the first `have` bytes when have > 0). */
    private static void saveFile(HttpURLConnection conn, final File file, long have,
            HttpHandler<File> handler, final Reporter reporter) throws IOException {
        long length = conn.getContentLengthLong();
        final long count = length < 0 ? -1 : have + length;
        File parent = file.getAbsoluteFile().getParentFile();
        if (parent != null) {
            parent.mkdirs();
        }
        long current = have;
        long lastReport = 0;
        InputStream in = conn.getInputStream();
        OutputStream out = new FileOutputStream(file, have > 0);
        try {
            byte[] buffer = new byte[8192];
            for (int n; (n = in.read(buffer)) != -1; ) {
                if (handler.isStop()) {
                    throw new IOException(STOP_MESSAGE);
                }
                out.write(buffer, 0, n);
                current += n;
                long now = System.nanoTime() / 1000000;
                // Progress goes out at a fixed rate of one report per second. In afinal, the
                // callback sets the rate, and whether progress is reported at all, with
                // progress(boolean, int), which this AjaxCallBack does not have.
                if (now - lastReport >= RATE_MS) {
                    lastReport = now;
                    final long done = current;
                    reporter.post(() -> reporter.callBack.onLoading(count, done));
                }
            }
        } finally {
            out.close();
            in.close();
        }
        final long done = current;
        reporter.post(() -> reporter.callBack.onLoading(count < 0 ? done : count, done));
        reporter.post(() -> reporter.callBack.onSuccess(file));
    }

    private static String readString(InputStream in) throws IOException {
        try {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            for (int n; (n = in.read(buffer)) != -1; ) {
                bytes.write(buffer, 0, n);
            }
            return new String(bytes.toByteArray(), StandardCharsets.UTF_8);
        } finally {
            in.close();
        }
    }

    /** Posts callbacks to the main thread; a null callback gets nothing. */
    private static final class Reporter {
        final AjaxCallBack<Object> callBack;
        final Handler main = new Handler(Looper.getMainLooper());

        @SuppressWarnings("unchecked")
        Reporter(AjaxCallBack<?> callBack) {
            this.callBack = (AjaxCallBack<Object>) callBack;
        }

        void post(Runnable runnable) {
            if (callBack != null) {
                main.post(runnable);
            }
        }

        void failure(final Throwable t, final int errorNo, final String strMsg) {
            post(() -> callBack.onFailure(t, errorNo, strMsg));
        }
    }
}
