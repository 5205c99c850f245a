package app.json;

import b.e;

import com.google.gson.d;
import com.google.gson.o;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.nio.charset.Charset;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import okio.Buffer;

final class JsonRequestBodyConverter<T> implements e {
    private static final MediaType JSON_MEDIA_TYPE = MediaType.parse("application/json; charset=UTF-8");
    private static final Charset UTF_8 = Charset.forName("UTF-8");

    private final d gson;
    private final o<T> adapter;
    @Override
    public Object a(Object value) throws IOException {
        return toRequestBody((T) value);
    }

    JsonRequestBodyConverter(d gson, o<T> adapter) {
        this.gson = gson;
        this.adapter = adapter;
    }

    public RequestBody toRequestBody(T value) throws IOException {
        Buffer buffer = new Buffer();
        // Text is encoded as UTF-8 to match the charset declared in JSON_MEDIA_TYPE; the two must
        // stay in step.
        Writer writer = new OutputStreamWriter(buffer.outputStream(), UTF_8);
        JsonWriter jsonWriter = gson.a(writer);
        adapter.a(jsonWriter, value);
        // Closing flushes buffered characters through the writer into the buffer; reading the
        // buffer before this could lose output.
        jsonWriter.close();
        return RequestBody.create(JSON_MEDIA_TYPE, buffer.readByteString());
    }
}
