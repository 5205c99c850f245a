package app.json;

import b.e;
import b.m;

import com.google.gson.d;
import com.google.gson.o;

import java.lang.annotation.Annotation;
import java.lang.reflect.Type;

import okhttp3.RequestBody;
import okhttp3.ResponseBody;

public final class JsonConverterFactory extends e.a_2 {
    public static JsonConverterFactory create() {
        return create(new d());
    }

    public static JsonConverterFactory create(d gson) {
        // A null instance is rejected here, so the failure shows at creation rather than on the
        // first conversion.
        if (gson == null) throw new NullPointerException("gson == null");
        return new JsonConverterFactory(gson);
    }

    private final d gson;

    private JsonConverterFactory(d gson) {
        this.gson = gson;
    }

    @Override
    public e<ResponseBody, ?> a(Type type, Annotation[] annotations, m m) {
        // Both directions look up the adapter for the exact declared type; the annotations and m
        // are not used.
        o adapter = gson.a(com.google.gson.b.a_2.get(type));
        return new JsonResponseBodyConverter<>(gson, adapter);
    }

    @Override
    public e<?, RequestBody> a(Type type, Annotation[] annotations, Annotation[] annotations1, m m) {
        o adapter = gson.a(com.google.gson.b.a_2.get(type));
        return new JsonRequestBodyConverter<>(gson, adapter);
    }
}
