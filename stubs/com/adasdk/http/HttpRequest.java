// Stand-in for the ada SDK's HTTP request: real HTTP with HttpURLConnection on a background
// thread; GET, or a UTF-8 form POST once addParam was called. A 2xx JSON body goes to onSuccess
// as a JSONObject, any other answer to onFailure(status, body text), no connection to onError.
// Every callback runs on the main thread.
package com.adasdk.http;

import android.os.Handler;
import android.os.Looper;

import com.adasdk.net.http.RequestCallback;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;

public class HttpRequest {

    public interface Callback {
        void onSuccess(Object response);

        void onFailure(int status, Object response);

        void onError();
    }

    private final String url;
    private final StringBuilder form = new StringBuilder();

    public HttpRequest(String url) {
        this.url = url;
    }

    public void addParam(String name, String value) {
        if (form.length() > 0) {
            form.append('&');
        }
        form.append(URLEncoder.encode(name, StandardCharsets.UTF_8)).append('=')
                .append(URLEncoder.encode(value, StandardCharsets.UTF_8));
    }

    public void send(RequestCallback callback) {
        send(new Callback() {
            public void onSuccess(Object response) {
                callback.onSuccess(response);
            }

            public void onFailure(int status, Object response) {
                callback.onFailure(status, response);
            }

            public void onError() {
                callback.onNetworkError();
            }
        });
    }

    public void send(Callback callback) {
        String body = form.length() > 0 ? form.toString() : null;
        new Thread(() -> {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            int status;
            try {
                status = fetch(url, body, out);
            } catch (IOException e) {
                onMainThread(callback::onError);
                return;
            }
            String text = out.toString(StandardCharsets.UTF_8);
            if (status / 100 == 2) {
                try {
                    JSONObject json = new JSONObject(text);
                    onMainThread(() -> callback.onSuccess(json));
                    return;
                } catch (JSONException e) {
                    // Not JSON: reported as a failure with the text, like a bad status.
                }
            }
            onMainThread(() -> callback.onFailure(status, text));
        }).start();
    }

    static void onMainThread(Runnable task) {
        new Handler(Looper.getMainLooper()).post(task);
    }

    /**
     * Runs one request on the calling thread: GET, or POST of the form when it is not null. The
     * response body (or error body) is written to out; the status is returned.
     */
    static int fetch(String url, String form, OutputStream out) throws IOException {
        HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
        try {
            conn.setConnectTimeout(HttpConfig.TIMEOUT_MS);
            conn.setReadTimeout(HttpConfig.TIMEOUT_MS);
            if (form != null) {
                conn.setDoOutput(true);
                conn.setRequestProperty("Content-Type",
                        "application/x-www-form-urlencoded; charset=UTF-8");
                try (OutputStream os = conn.getOutputStream()) {
                    os.write(form.getBytes(StandardCharsets.UTF_8));
                }
            }
            int status = conn.getResponseCode();
            InputStream in = status >= 400 ? conn.getErrorStream() : conn.getInputStream();
            if (in != null) {
                try (InputStream body = in) {
                    body.transferTo(out);
                }
            }
            return status;
        } finally {
            conn.disconnect();
        }
    }
}
