// Stand-in for the ada SDK's HTTP configuration: the timeouts HttpRequest uses.
package com.adasdk.http;

public class HttpConfig {

    // Connect and read timeout of every request, in milliseconds.
    static final int TIMEOUT_MS = 15000;

    // The defaults above hold from the start, so there is nothing left to set up.
    public static void init() {
    }
}
