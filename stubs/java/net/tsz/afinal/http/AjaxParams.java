// Stand-in for afinal's AjaxParams, written from the app's calls: request parameters, sent as a
// URL-encoded form, or as multipart/form-data when a file is among them.
package net.tsz.afinal.http;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;

public class AjaxParams {

    /**
     * Every body uses this same fixed boundary. afinal's multipart entity makes a random boundary
     * for each body.
     */
    private static final String BOUNDARY = "----AjaxParamsBoundary7d93b1f2";

    private final Map<String, String> urlParams = new LinkedHashMap<String, String>();
    private final Map<String, File> fileParams = new LinkedHashMap<String, File>();

    /** A null value is ignored. */
    public void put(String key, String value) {
        if (key != null && value != null) {
            urlParams.put(key, value);
        }
    }

    public void put(String key, File file) throws FileNotFoundException {
        if (!file.isFile()) {
            throw new FileNotFoundException(file.getPath());
        }
        fileParams.put(key, file);
    }

    /** The string parameters, URL-encoded as UTF-8 (for a query string or a form body). */
    public String getParamString() {
        StringBuilder sb = new StringBuilder();
        try {
            for (Map.Entry<String, String> e : urlParams.entrySet()) {
                if (sb.length() > 0) {
                    sb.append('&');
                }
                sb.append(URLEncoder.encode(e.getKey(), "UTF-8")).append('=')
                        .append(URLEncoder.encode(e.getValue(), "UTF-8"));
            }
        } catch (UnsupportedEncodingException e) {
            throw new AssertionError(e);
        }
        return sb.toString();
    }

    /** The Content-Type of the body that writeBody writes. */
    public String getContentType() {
        return fileParams.isEmpty() ? "application/x-www-form-urlencoded; charset=UTF-8"
                : "multipart/form-data; boundary=" + BOUNDARY;
    }

    public void writeBody(OutputStream out) throws IOException {
        if (fileParams.isEmpty()) {
            out.write(getParamString().getBytes(StandardCharsets.UTF_8));
            return;
        }
        for (Map.Entry<String, String> e : urlParams.entrySet()) {
            writeText(out, "--" + BOUNDARY + "\r\nContent-Disposition: form-data; name=\""
                    + e.getKey() + "\"\r\nContent-Type: text/plain; charset=UTF-8\r\n\r\n"
                    + e.getValue() + "\r\n");
        }
        for (Map.Entry<String, File> e : fileParams.entrySet()) {
            writeText(out, "--" + BOUNDARY + "\r\nContent-Disposition: form-data; name=\""
                    + e.getKey() + "\"; filename=\"" + e.getValue().getName()
                    + "\"\r\nContent-Type: application/octet-stream\r\n\r\n");
            InputStream in = new FileInputStream(e.getValue());
            try {
                byte[] buffer = new byte[8192];
                for (int n; (n = in.read(buffer)) != -1; ) {
                    out.write(buffer, 0, n);
                }
            } finally {
                in.close();
            }
            writeText(out, "\r\n");
        }
        writeText(out, "--" + BOUNDARY + "--\r\n");
    }

    private static void writeText(OutputStream out, String text) throws IOException {
        out.write(text.getBytes(StandardCharsets.UTF_8));
    }
}
