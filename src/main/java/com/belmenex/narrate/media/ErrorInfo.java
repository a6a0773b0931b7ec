/*
 * Distinguishes a normal result from no-connection, server-response and server-request failures.
 */
package com.belmenex.narrate.media;

public enum ErrorInfo {
    Normal,
    UnConnectInternet,
    ServerResponseError,
    ServerRequestError,
}
