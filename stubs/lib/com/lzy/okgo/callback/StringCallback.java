// Stand-in for OkGo 3.0.4 (com.lzy.okgo.callback.StringCallback): the response body as a String.
package com.lzy.okgo.callback;

public abstract class StringCallback extends Callback<String> {
    @Override
    public String convertResponse(okhttp3.Response response) throws java.io.IOException {
        return response.body() == null ? null : response.body().string();
    }
}
