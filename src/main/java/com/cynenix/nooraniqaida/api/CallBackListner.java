/*
 * Callback for API.postUrlOnlyParameter: the response or error text, plus a 2xx success flag.
 */
package com.cynenix.nooraniqaida.api;

public interface CallBackListner {

    void callBack(String result, boolean isSuccess);
}
