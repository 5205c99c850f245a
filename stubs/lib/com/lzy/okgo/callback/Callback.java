// Stand-in for OkGo 3.0.4 (com.lzy.okgo.callback): the callback base. onSuccess/onError and then onFinish run on the main looper.
package com.lzy.okgo.callback;

import com.lzy.okgo.model.Response;

public abstract class Callback<T> {
    /** Runs on OkHttp's thread for a 2xx response; what it returns becomes Response.body(), what it throws goes to onError. */
    public abstract T convertResponse(okhttp3.Response response) throws Throwable;

    public abstract void onSuccess(Response<T> response);

    /** Network failure, non-2xx status or conversion failure; the cause is response.getException(). */
    public void onError(Response<T> response) {
        if (response.getException() != null) response.getException().printStackTrace();
    }

    /** After onSuccess or onError. */
    public void onFinish() {
    }
}
