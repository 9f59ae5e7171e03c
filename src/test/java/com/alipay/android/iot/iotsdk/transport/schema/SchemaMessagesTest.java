/*
 * Checks that protobuf lite messages survive a byte round trip. Each nested message class of the
 * listed outer classes is filled by reflection on its builder, recording every getter with its
 * expected value, then serialized, parsed back and compared as a whole and getter by getter.
 * filled and sample call each other to build nested messages down to a depth limit, and the shared
 * counter next keeps sample values distinct.
 */
package com.alipay.android.iot.iotsdk.transport.schema;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.google.protobuf.ByteString;
import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.Internal;

import org.junit.Test;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The IoT SDK's schema messages: each message, with every field set through its builder,
 * is written to bytes and parsed back to the same message and the same field values.
 */
public class SchemaMessagesTest {

    /**
     * Outer classes only; the messages are their nested classes, found at run time.
     */
    private static final Class<?>[] SCHEMAS = {
            AppInstallReport.class, AppUninstallReport.class, ConfigData.class, DistributionAppQuery.class,
            InstructionDownPB.class, InstructionExecResultReportPB.class, InstructionExecResultUpPB.class,
            InstructionMqttPB.class, MessageConsumeAck.class, MiniProDistStateReport.class,
            MiniProRunStateReport.class, OTAEventReportProto.class, OTAUpgradeNotificationV3Proto.class,
            RemoteInstructionDownPB.class};

    /**
     * Bumped by every sample call and never reset within the test, so a swapped pair of fields
     * would fail.
     */
    private int next;

    @Test
    public void everyMessageIsWrittenAndParsedBackWithAllItsFields() throws Exception {
        int messages = 0;
        for (Class<?> schema : SCHEMAS) {
            for (Class<?> type : schema.getDeclaredClasses()) {
                if (!GeneratedMessageLite.class.isAssignableFrom(type)) {
                    continue;
                }
                Map<String, Object> fields = new LinkedHashMap<>();
                Object message = filled(type, fields, 0);
                byte[] bytes = (byte[]) type.getMethod("toByteArray").invoke(message);
                Object parsed = type.getMethod("parseFrom", byte[].class).invoke(null, bytes);

                String name = type.getSimpleName();
                assertEquals(name, message, parsed);
                for (Map.Entry<String, Object> field : fields.entrySet()) {
                    // Each recorded getter is called on the parsed copy, so a field lost in
                    // serialization fails on its own name.
                    Object read = type.getMethod(field.getKey()).invoke(parsed);
                    assertEquals(name + "." + field.getKey(), field.getValue(), read);
                }
                messages++;
            }
        }
        assertTrue(messages >= 20);
    }

    /** A message of type with every field set through its builder; fields gets each getter and value. */
    private Object filled(Class<?> type, Map<String, Object> fields, int depth) throws Exception {
        Object builder = type.getMethod("newBuilder").invoke(null);
        List<Method> setters = new ArrayList<>();
        for (Method method : builder.getClass().getDeclaredMethods()) {
            String name = method.getName();
            // Leaves out addAll, the ...Bytes string variants, overloads taking a nested Builder
            // and the int form of enum setters, which would set the same field again.
            if (method.getParameterCount() == 1 && (name.startsWith("set") || name.startsWith("add"))
                    && !name.startsWith("addAll") && !name.endsWith("Bytes")
                    && !method.getParameterTypes()[0].getSimpleName().equals("Builder")
                    && !isEnumNumberSetter(builder.getClass(), method)) {
                setters.add(method);
            }
        }
        for (Method setter : setters) {
            Class<?> parameter = setter.getParameterTypes()[0];
            // The top call uses depth 0 and each nested level adds 1, so messages at depth 3 get
            // only non-message fields and recursive types stop.
            if (GeneratedMessageLite.class.isAssignableFrom(parameter) && depth > 2) {
                continue;
            }
            Object value = sample(parameter, depth);
            setter.invoke(builder, value);
            // Both prefixes are three letters, so addTag and setTag each yield Tag; an add becomes
            // getTagList holding the one value added.
            String field = setter.getName().substring(3);
            if (setter.getName().startsWith("add")) {
                fields.put("get" + field + "List", Collections.singletonList(value));
            } else {
                fields.put("get" + field, value);
            }
        }
        return builder.getClass().getMethod("build").invoke(builder);
    }

    /** setXValue(int) next to setX(SomeEnum): the same field by number. */
    private static boolean isEnumNumberSetter(Class<?> builder, Method method) {
        String name = method.getName();
        if (!name.endsWith("Value") || method.getParameterTypes()[0] != int.class) {
            return false;
        }
        for (Method other : builder.getDeclaredMethods()) {
            // Example: setStatusValue(int) is skipped when setStatus takes an enum; dropping the
            // five letters of Value gives the sibling's name.
            if (other.getName().equals(name.substring(0, name.length() - 5)) && other.getParameterCount() == 1
                    && other.getParameterTypes()[0].isEnum()) {
                return true;
            }
        }
        return false;
    }

    private Object sample(Class<?> type, int depth) throws Exception {
        next++;
        if (type == String.class) {
            // The non-ASCII letter makes the string encode to more bytes than characters.
            return "v" + next + "ü";
        } else if (type == int.class) {
            return 100 + next;
        } else if (type == long.class) {
            // Starting at 2^40 puts the value above the int range, so a long cut to 32 bits would
            // not read back equal.
            return (1L << 40) + next;
        } else if (type == boolean.class) {
            // true, since false equals the field's default and could not show that the field was
            // set.
            return true;
        } else if (type == ByteString.class) {
            return ByteString.copyFromUtf8("b" + next);
        } else if (type.isEnum()) {
            Object last = null;
            // Picks the constant with the highest number; UNRECOGNIZED is tested by name first, so
            // getNumber is never called on it.
            for (Object constant : type.getEnumConstants()) {
                if (!"UNRECOGNIZED".equals(((Enum<?>) constant).name())
                        && (last == null || ((Internal.EnumLite) constant).getNumber()
                        > ((Internal.EnumLite) last).getNumber())) {
                    last = constant;
                }
            }
            return last;
        } else if (GeneratedMessageLite.class.isAssignableFrom(type)) {
            // The nested message's own field map is dropped; its values are checked only through
            // the enclosing message's equality.
            return filled(type, new LinkedHashMap<>(), depth + 1);
        }
        throw new AssertionError("no sample for " + type);
    }
}
