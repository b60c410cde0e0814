/*
 * Returns an int action code with either a result string or an error cause.
 */
package com.pa.happycatch.modle.callback;

public interface ResultCallback {

    void onResult(int action, String jsonResult);

    void onError(int action, String errorCause);

}
