// Stand-in for the ada SDK's request callback (HttpRequest.send): success with the JSON answer,
// failure with status and body, or no network.
package com.adasdk.net.http;

public interface RequestCallback {
    void onSuccess(Object response);

    void onFailure(int status, Object response);

    void onNetworkError();
}
