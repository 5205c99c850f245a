/*
 * Plugs Gson-based JSON conversion into Retrofit: for each declared body type, the factory asks
 * its one Gson instance for a TypeAdapter and wraps it in a request or response converter. Both
 * directions therefore share the same Gson configuration. Instances come only from the static
 * create methods, because the constructor is private.
 */
package app.json;

import retrofit2.Converter;
import retrofit2.Retrofit;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;

import java.lang.annotation.Annotation;
import java.lang.reflect.Type;

import okhttp3.RequestBody;
import okhttp3.ResponseBody;

public final class JsonConverterFactory extends Converter.Factory {
    /**
     * Convenience overload that uses a Gson with default settings.
     */
    public static JsonConverterFactory create() {
        return create(new Gson());
    }

    public static JsonConverterFactory create(Gson gson) {
        // Rejecting null here keeps the gson field non-null for every later adapter lookup.
        if (gson == null) throw new NullPointerException("gson == null");
        return new JsonConverterFactory(gson);
    }

    private final Gson gson;

    private JsonConverterFactory(Gson gson) {
        this.gson = gson;
    }

    @Override
    public Converter<ResponseBody, ?> responseBodyConverter(Type type, Annotation[] annotations, Retrofit retrofit) {
        // Both directions look up the adapter for the exact declared type; the annotations and retrofit
        // are not used.
        TypeAdapter adapter = gson.getAdapter(com.google.gson.reflect.TypeToken.get(type));
        return new JsonResponseBodyConverter<>(gson, adapter);
    }

    @Override
    public Converter<?, RequestBody> requestBodyConverter(Type type, Annotation[] parameterAnnotations, Annotation[] methodAnnotations, Retrofit retrofit) {
        TypeAdapter adapter = gson.getAdapter(com.google.gson.reflect.TypeToken.get(type));
        return new JsonRequestBodyConverter<>(gson, adapter);
    }
}
