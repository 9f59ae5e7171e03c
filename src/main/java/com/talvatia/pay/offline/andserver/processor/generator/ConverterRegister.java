package com.talvatia.pay.offline.andserver.processor.generator;

import android.content.Context;

import com.talvatia.pay.saas.utils.ObjectJsonMapper;
import com.yanzhenjie.andserver.framework.MessageConverter;
import com.yanzhenjie.andserver.framework.body.JsonBody;
import com.yanzhenjie.andserver.http.ResponseBody;
import com.yanzhenjie.andserver.register.OnRegister;
import com.yanzhenjie.andserver.register.Register;
import com.yanzhenjie.andserver.util.MediaType;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.reflect.Type;
import java.nio.charset.StandardCharsets;

/**
 * 注册消息转换器: request bodies are JSON read into the handler's parameter type, and results go
 * back as JSON.
 */
public final class ConverterRegister implements OnRegister {

    @Override
    public void onRegister(Context context, String tag, Register register) {
        register.setConverter(new MessageConverter() {
            @Override
            public ResponseBody convert(Object output, MediaType mediaType) {
                return new JsonBody(ObjectJsonMapper.toJson(output));
            }

            @Override
            public <T> T convert(InputStream stream, MediaType mediaType, Type type) {
                return ObjectJsonMapper.getGson().fromJson(new InputStreamReader(stream, StandardCharsets.UTF_8), type);
            }
        });
    }
}
