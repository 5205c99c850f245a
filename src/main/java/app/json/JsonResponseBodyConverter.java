package app.json;

import b.e;

import com.google.gson.JsonIOException;
import com.google.gson.d;
import com.google.gson.o;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;

import java.io.IOException;

import okhttp3.ResponseBody;

final class JsonResponseBodyConverter<T> implements e<ResponseBody, T> {
    private final d gson;
    private final o<T> adapter;

    JsonResponseBodyConverter(d gson, o<T> adapter) {
        this.gson = gson;
        this.adapter = adapter;
    }

    @Override
    public T a(ResponseBody value) throws IOException {
        JsonReader jsonReader = gson.a(value.charStream());
        try {
            T result = adapter.b(jsonReader);
            // Content after the first value is rejected rather than silently dropped; only end of
            // document passes.
            if (jsonReader.peek() != JsonToken.END_DOCUMENT) {
                throw new JsonIOException("JSON document was not fully consumed.");
            }
            return result;
        } finally {
            // The body is closed whether parsing succeeds or throws.
            value.close();
        }
    }
}
