// Stand-in for the ada SDK's URL request: a GET through HttpRequest; onStart first, then the JSON
// answer to onSuccess, a failure as onFailure(status, body) and no connection as
// onFailure(-1, null), on the main thread.
package com.adasdk.net;

import com.adasdk.http.HttpRequest;

public class UrlRequest {

    public interface Callback {
        void onStart();

        void onSuccess(Object response);

        void onFailure(int status, Object response);
    }

    private final String url;

    public UrlRequest(String url) {
        this.url = url;
    }

    public void execute(Callback callback) {
        callback.onStart();
        new HttpRequest(url).send(new HttpRequest.Callback() {
            public void onSuccess(Object response) {
                callback.onSuccess(response);
            }

            public void onFailure(int status, Object response) {
                callback.onFailure(status, response);
            }

            public void onError() {
                callback.onFailure(-1, null);
            }
        });
    }
}
