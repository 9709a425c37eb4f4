/*
 * Callback that receives ApiCallGET's body, or null when the request failed.
 */
package com.valsatro.Common;

public interface ApiResponse {
    void response(String result);
}
