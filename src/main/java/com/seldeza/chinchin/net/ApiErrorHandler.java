/*
 * Retrofit error hook that inspects the HTTP status. A 401 becomes a SessionExpiredException, 404s
 * on URLs containing "matches" and all 500s are reported through Logger, and every other case
 * returns the original RetrofitError, including failures with no response.
 */
package com.seldeza.chinchin.net;

import android.text.TextUtils;

import com.seldeza.chinchin.util.Logger;

import retrofit.ErrorHandler;
import retrofit.RetrofitError;
import retrofit.client.Response;

class ApiErrorHandler implements ErrorHandler {
    @Override
    public Throwable handleError(RetrofitError cause) {
        Throwable error = cause;
        Response response = cause.getResponse();
        if (response != null) {
            switch (response.getStatus()) {
                case 401: // HTTP_UNAUTHORIZED
                    // Constructing this exception itself signs the LayerClient out and starts
                    // authentication.
                    error = new SessionExpiredException(cause);
                    break;

                case 404: // HTTP_NOT_FOUND
                    // Reporting only; the original error is still returned.
                    if (!TextUtils.isEmpty(cause.getUrl()) && cause.getUrl().contains("matches")) {
                        Logger.reportError("Matches", "User match not Found", new IllegalArgumentException("Not Found"));
                    }
                    break;

                case 500: // HTTP_INTERNAL_SERVER_ERROR
                    Logger.reportError("Network", "500 Internal Server Error", cause);
                    break;

                default:
                    break;
            }
        }
        return error;
    }
}
