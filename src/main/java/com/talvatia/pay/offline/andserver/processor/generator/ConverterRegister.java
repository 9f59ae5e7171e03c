/*
 * Sets AndServer's message converter. Request bodies are read as UTF-8 JSON into the handler's
 * parameter type through a Gson derived from ObjectJsonMapper's. The derived Gson also accepts a
 * collection field sent as a JSON string. Responses are written by ObjectJsonMapper.toJson as a
 * JSON body.
 */
package com.talvatia.pay.offline.andserver.processor.generator;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.TypeAdapterFactory;
import com.google.gson.reflect.TypeToken;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;
import com.talvatia.pay.saas.utils.ObjectJsonMapper;
import com.yanzhenjie.andserver.framework.MessageConverter;
import com.yanzhenjie.andserver.framework.body.JsonBody;
import com.yanzhenjie.andserver.http.ResponseBody;
import com.yanzhenjie.andserver.register.OnRegister;
import com.yanzhenjie.andserver.register.Register;
import com.yanzhenjie.andserver.util.MediaType;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.reflect.Type;
import java.nio.charset.StandardCharsets;
import java.util.Collection;

/**
 * 注册消息转换器: request bodies are JSON read into the handler's parameter type, and results go
 * back as JSON.
 */
public final class ConverterRegister implements OnRegister {

    /** Reads a list that a terminal sends as its JSON text (HttpParams.put) as well as one sent as an array. */
    private static final Gson GSON = ObjectJsonMapper.getGson().newBuilder().registerTypeAdapterFactory(new TypeAdapterFactory() {
        @Override
        public <T> TypeAdapter<T> create(Gson gson, TypeToken<T> type) {
            // Returning null for non-collection types lets Gson fall back to its usual adapter.
            if (!Collection.class.isAssignableFrom(type.getRawType())) {
                return null;
            }
            // getDelegateAdapter skips this factory, so it returns the adapter Gson would
            // otherwise use. Calling gson.getAdapter here would return this wrapper again.
            TypeAdapter<T> list = gson.getDelegateAdapter(this, type);
            return new TypeAdapter<T>() {
                @Override
                public void write(JsonWriter out, T value) throws IOException {
                    // Output is unchanged: a collection is written as a normal JSON array.
                    list.write(out, value);
                }

                @Override
                public T read(JsonReader in) throws IOException {
                    // Example: "ids":"[1,2]" arrives as a string token and is parsed as JSON text
                    // into the list, while "ids":[1,2] is read directly. This matches
                    // HttpParams.getJSON, which sends lists as strings.
                    return in.peek() == JsonToken.STRING ? list.fromJson(in.nextString()) : list.read(in);
                }
            };
        }
    }).create();

    @Override
    public void onRegister(Context context, String tag, Register register) {
        register.setConverter(new MessageConverter() {
            @Override
            public ResponseBody convert(Object output, MediaType mediaType) {
                // Responses use ObjectJsonMapper rather than GSON, so the string-list rule affects
                // reading only.
                return new JsonBody(ObjectJsonMapper.toJson(output));
            }

            @Override
            public <T> T convert(InputStream stream, MediaType mediaType, Type type) {
                // The body is always decoded as UTF-8, whatever charset mediaType names.
                return GSON.fromJson(new InputStreamReader(stream, StandardCharsets.UTF_8), type);
            }
        });
    }
}
