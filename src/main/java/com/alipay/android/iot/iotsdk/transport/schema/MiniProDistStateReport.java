/*
 * Defines a protobuf-lite message with four fields: a three-state status enum, a task identifier
 * string, an int32 code and a text message. The static parseFrom and parseDelimitedFrom overloads
 * hand the shared DEFAULT_INSTANCE to the GeneratedMessageLite runtime. That runtime calls back
 * into dynamicMethod to create a blank instance and fill it by decoding tagged fields from the
 * stream. Builders begin from the default instance and call copyOnWrite before each private
 * setter. Serialization skips any field still at its default value, and the computed size is
 * cached on the instance.
 */
package com.alipay.android.iot.iotsdk.transport.schema;

import com.google.protobuf.ByteString;
import com.google.protobuf.CodedInputStream;
import com.google.protobuf.CodedOutputStream;
import com.google.protobuf.ExtensionRegistryLite;
import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.Internal;
import com.google.protobuf.InvalidProtocolBufferException;
import com.google.protobuf.MessageLiteOrBuilder;
import com.google.protobuf.Parser;

import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;

/**
 * Outer holder class whose only members are the nested enum, the message, its builder and the
 * shared accessor interface.
 */
public final class MiniProDistStateReport {

    /**
     * The body is empty because no extension fields are declared here, so there is nothing to add
     * to the registry.
     */
    public static void registerAllExtensions(ExtensionRegistryLite registry) {
    }

    /**
     * Protobuf enum {@code MessageState}
     */
    public enum MessageState
            implements Internal.EnumLite {
        /**
         * <code>PREPARED = 0;</code>
         */
        PREPARED(0),
        /**
         * <code>ERROR = 1;</code>
         */
        ERROR(1),
        /**
         * <code>SUCCESS = 2;</code>
         */
        SUCCESS(2),
        /**
         * Sentinel that getMessageState returns when the stored number has no named constant;
         * forNumber never returns it, and getNumber throws for it.
         */
        UNRECOGNIZED(-1);

        /**
         * <code>PREPARED = 0;</code>
         */
        public static final int PREPARED_VALUE = 0;
        /**
         * <code>ERROR = 1;</code>
         */
        public static final int ERROR_VALUE = 1;
        /**
         * <code>SUCCESS = 2;</code>
         */
        public static final int SUCCESS_VALUE = 2;


        public final int getNumber() {
            // Guards the sentinel, so any path that asks UNRECOGNIZED for its number throws,
            // including setMessageState(UNRECOGNIZED) on the message.
            if (this == UNRECOGNIZED) {
                throw new IllegalArgumentException(
                        "Can't get the number of an unknown enum value.");
            }
            return value;
        }

        /**
         * @deprecated Use {@link #forNumber(int)} instead.
         */
        @Deprecated
        public static MessageState valueOf(int value) {
            return forNumber(value);
        }

        /**
         * Maps a wire number to its constant and returns null for any other number. For example, 3
         * gives null, and getMessageState then turns that null into UNRECOGNIZED.
         */
        public static MessageState forNumber(int value) {
            switch (value) {
                case 0:
                    return PREPARED;
                case 1:
                    return ERROR;
                case 2:
                    return SUCCESS;
                default:
                    return null;
            }
        }

        public static Internal.EnumLiteMap<MessageState>
        internalGetValueMap() {
            return internalValueMap;
        }

        /**
         * Lookup adapter handed to the protobuf runtime; it delegates to forNumber, so unknown
         * numbers also yield null here.
         */
        public static final Internal.EnumLiteMap<
                MessageState> internalValueMap =
                new Internal.EnumLiteMap<MessageState>() {
                    public MessageState findValueByNumber(int number) {
                        return MessageState.forNumber(number);
                    }
                };

        /**
         * The wire number passed to the constructor; it is -1 only for UNRECOGNIZED.
         */
        public final int value;

        private MessageState(int value) {
            this.value = value;
        }
    }

    /**
     * Protobuf type {@code MiniProDistMessageReport}
     */
    public static final class MiniProDistMessageReport extends
            GeneratedMessageLite<
                    MiniProDistMessageReport, MiniProDistMessageReport.Builder> implements
            MiniProDistMessageReportOrBuilder {
        /**
         * Strings start as "" rather than null, so the isEmpty checks in VISIT, getSerializedSize
         * and writeTo can run on a fresh instance. The int fields start at 0, which is the
         * PREPARED state.
         */
        private MiniProDistMessageReport() {
            taskId_ = "";
            msg_ = "";
        }

        public static final int MESSAGESTATE_FIELD_NUMBER = 1;
        /**
         * Holds the raw enum number rather than a constant. The parser stores whatever readEnum
         * returns without checking it, so this may hold a number that has no named constant.
         */
        public int messageState_;

        /**
         * <code>MessageState messageState = 1;</code>
         */
        @Override
        public int getMessageStateValue() {
            return messageState_;
        }

        /**
         * <code>MessageState messageState = 1;</code>
         */
        @Override
        public MessageState getMessageState() {
            // Example: if messageState_ is 7, forNumber returns null and this returns
            // UNRECOGNIZED, while getMessageStateValue still reports 7.
            MessageState result =
                    MessageState.forNumber(messageState_);
            return result == null ? MessageState.UNRECOGNIZED : result;
        }

        /**
         * <code>MessageState messageState = 1;</code>
         */
        private void setMessageStateValue(int value) {
            // Accepts any int without validation; an unnamed number is kept and is written out
            // as-is if it is nonzero.
            messageState_ = value;
        }

        /**
         * <code>MessageState messageState = 1;</code>
         */
        private void setMessageState(MessageState value) {
            // Passing UNRECOGNIZED throws IllegalArgumentException through getNumber, and passing
            // null throws NullPointerException, so the field is not changed in either case.
            messageState_ = value.getNumber();

        }

        /**
         * <code>MessageState messageState = 1;</code>
         */
        private void clearMessageState() {
            // Resets to 0, which is PREPARED and is also the value that getSerializedSize and
            // writeTo skip.
            messageState_ = 0;
        }

        public static final int TASKID_FIELD_NUMBER = 2;
        public String taskId_;

        /**
         * <code>string taskId = 2;</code>
         */
        public String getTaskId() {
            return taskId_;
        }

        /**
         * <code>string taskId = 2;</code>
         */
        public ByteString
        getTaskIdBytes() {
            // Encodes the string to UTF-8 on every call and builds a new ByteString each time;
            // nothing is cached.
            return ByteString.copyFromUtf8(taskId_);
        }

        /**
         * <code>string taskId = 2;</code>
         */
        private void setTaskId(
                String value) {
            // Dereferences the argument so that a null value throws NullPointerException before
            // the field is touched.
            value.getClass();

            taskId_ = value;
        }

        /**
         * <code>string taskId = 2;</code>
         */
        private void clearTaskId() {

            // Resets to the default instance's value, which the private constructor set to "".
            taskId_ = getDefaultInstance().getTaskId();
        }

        /**
         * <code>string taskId = 2;</code>
         */
        private void setTaskIdBytes(
                ByteString value) {
            value.getClass();
            // Throws if the bytes are not valid UTF-8, so the decode on the next line only runs on
            // well-formed input.
            checkByteStringIsUtf8(value);
            taskId_ = value.toStringUtf8();

        }

        public static final int CODE_FIELD_NUMBER = 3;
        /**
         * Any int32 value is allowed; 0 is the default and is left out of the encoded bytes.
         */
        public int code_;

        /**
         * <code>int32 code = 3;</code>
         */
        @Override
        public int getCode() {
            return code_;
        }

        /**
         * <code>int32 code = 3;</code>
         */
        private void setCode(int value) {

            code_ = value;
        }

        /**
         * <code>int32 code = 3;</code>
         */
        private void clearCode() {

            code_ = 0;
        }

        public static final int MSG_FIELD_NUMBER = 4;
        /**
         * Never null once constructed; it starts as "" and every setter rejects null.
         */
        public String msg_;

        /**
         * <code>string msg = 4;</code>
         */
        @Override
        public String getMsg() {
            return msg_;
        }

        /**
         * <code>string msg = 4;</code>
         */
        @Override
        public ByteString
        getMsgBytes() {
            // Like getTaskIdBytes, this re-encodes the string to UTF-8 on every call.
            return ByteString.copyFromUtf8(msg_);
        }

        /**
         * <code>string msg = 4;</code>
         */
        private void setMsg(
                String value) {
            value.getClass();

            msg_ = value;
        }

        /**
         * <code>string msg = 4;</code>
         */
        private void clearMsg() {

            // Restores "", the value taken from the default instance.
            msg_ = getDefaultInstance().getMsg();
        }

        /**
         * <code>string msg = 4;</code>
         */
        private void setMsgBytes(
                ByteString value) {
            value.getClass();
            // Checks that the bytes are valid UTF-8 before storing them, in the same way as
            // setTaskIdBytes.
            checkByteStringIsUtf8(value);
            msg_ = value.toStringUtf8();

        }

        /**
         * Every parseFrom overload routes through DEFAULT_INSTANCE, so decoding ends up in
         * dynamicMethod's MERGE_FROM_STREAM case. Malformed input surfaces as
         * InvalidProtocolBufferException.
         */
        public static MiniProDistMessageReport parseFrom(
                ByteBuffer data)
                throws InvalidProtocolBufferException {
            // The remaining bytes of the buffer are copied into a ByteString before parsing
            // begins.
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, com.google.protobuf.ByteString.copyFrom(data));
        }

        public static MiniProDistMessageReport parseFrom(
                ByteBuffer data,
                ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, com.google.protobuf.ByteString.copyFrom(data), extensionRegistry);
        }

        public static MiniProDistMessageReport parseFrom(
                ByteString data)
                throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
        }

        public static MiniProDistMessageReport parseFrom(
                ByteString data,
                ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, data, extensionRegistry);
        }

        public static MiniProDistMessageReport parseFrom(byte[] data)
                throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
        }

        public static MiniProDistMessageReport parseFrom(
                byte[] data,
                ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, data, extensionRegistry);
        }

        public static MiniProDistMessageReport parseFrom(InputStream input)
                throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, input);
        }

        public static MiniProDistMessageReport parseFrom(
                InputStream input,
                ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, input, extensionRegistry);
        }

        /**
         * Expects a varint length prefix before the message bytes, which is the standard protobuf
         * framing for several messages in one stream.
         */
        public static MiniProDistMessageReport parseDelimitedFrom(InputStream input)
                throws InvalidProtocolBufferException {
            return parseDelimitedFrom(DEFAULT_INSTANCE, input);
        }

        public static MiniProDistMessageReport parseDelimitedFrom(
                InputStream input,
                ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            return parseDelimitedFrom(
                    DEFAULT_INSTANCE, input, extensionRegistry);
        }

        public static MiniProDistMessageReport parseFrom(
                CodedInputStream input)
                throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, input);
        }

        public static MiniProDistMessageReport parseFrom(
                CodedInputStream input,
                ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, input, extensionRegistry);
        }

        public static Builder newBuilder() {
            // Starts from the shared blank instance; the builder copies it on its first change, so
            // the default itself is never altered.
            return DEFAULT_INSTANCE.toBuilder();
        }

        public static Builder newBuilder(MiniProDistMessageReport prototype) {
            // Merges the prototype's non-default fields into a fresh builder, so a prototype with
            // code 0 leaves code at its default.
            return DEFAULT_INSTANCE.toBuilder().mergeFrom(prototype);
        }

        /**
         * Protobuf type {@code MiniProDistMessageReport}
         */
        public static final class Builder extends
                GeneratedMessageLite.Builder<
                        MiniProDistMessageReport, Builder> implements
                MiniProDistMessageReportOrBuilder {
            // Construct using MiniProDistMessageReport.newBuilder()
            private Builder() {
                // The builder first points at the shared default. copyOnWrite then gives it a
                // private copy, so every setter below must call copyOnWrite before it mutates
                // instance.
                super(DEFAULT_INSTANCE);
            }


            /**
             * <code>MessageState messageState = 1;</code>
             */
            @Override
            public int getMessageStateValue() {
                // Getters read the wrapped instance directly and need no copy, because they do not
                // change anything.
                return instance.getMessageStateValue();
            }

            /**
             * <code>MessageState messageState = 1;</code>
             */
            public Builder setMessageStateValue(int value) {
                // Without copyOnWrite the write could reach an instance that is shared with the
                // default or with an already built message.
                copyOnWrite();
                instance.setMessageStateValue(value);
                return this;
            }

            /**
             * <code>MessageState messageState = 1;</code>
             */
            @Override
            public MessageState getMessageState() {
                return instance.getMessageState();
            }

            /**
             * <code>MessageState messageState = 1;</code>
             */
            public Builder setMessageState(MessageState value) {
                // Throws on UNRECOGNIZED or null through the private setter, after copyOnWrite has
                // already run.
                copyOnWrite();
                instance.setMessageState(value);
                return this;
            }

            /**
             * <code>MessageState messageState = 1;</code>
             */
            public Builder clearMessageState() {
                copyOnWrite();
                instance.clearMessageState();
                return this;
            }

            /**
             * <code>string taskId = 2;</code>
             */
            @Override
            public String getTaskId() {
                return instance.getTaskId();
            }

            /**
             * <code>string taskId = 2;</code>
             */
            @Override
            public ByteString
            getTaskIdBytes() {
                return instance.getTaskIdBytes();
            }

            /**
             * <code>string taskId = 2;</code>
             */
            public Builder setTaskId(
                    String value) {
                // A null value throws NullPointerException inside the private setter.
                copyOnWrite();
                instance.setTaskId(value);
                return this;
            }

            /**
             * <code>string taskId = 2;</code>
             */
            public Builder clearTaskId() {
                copyOnWrite();
                instance.clearTaskId();
                return this;
            }

            /**
             * <code>string taskId = 2;</code>
             */
            public Builder setTaskIdBytes(
                    ByteString value) {
                copyOnWrite();
                // Invalid UTF-8 throws in the private setter, so taskId keeps its earlier value.
                instance.setTaskIdBytes(value);
                return this;
            }

            /**
             * <code>int32 code = 3;</code>
             */
            @Override
            public int getCode() {
                return instance.getCode();
            }

            /**
             * <code>int32 code = 3;</code>
             */
            public Builder setCode(int value) {
                copyOnWrite();
                instance.setCode(value);
                return this;
            }

            /**
             * <code>int32 code = 3;</code>
             */
            public Builder clearCode() {
                copyOnWrite();
                instance.clearCode();
                return this;
            }

            /**
             * <code>string msg = 4;</code>
             */
            @Override
            public String getMsg() {
                return instance.getMsg();
            }

            /**
             * <code>string msg = 4;</code>
             */
            @Override
            public ByteString
            getMsgBytes() {
                return instance.getMsgBytes();
            }

            /**
             * <code>string msg = 4;</code>
             */
            public Builder setMsg(
                    String value) {
                copyOnWrite();
                instance.setMsg(value);
                return this;
            }

            /**
             * <code>string msg = 4;</code>
             */
            public Builder clearMsg() {
                copyOnWrite();
                instance.clearMsg();
                return this;
            }

            /**
             * <code>string msg = 4;</code>
             */
            public Builder setMsgBytes(
                    ByteString value) {
                copyOnWrite();
                // Invalid UTF-8 throws in the private setter, so msg keeps its earlier value.
                instance.setMsgBytes(value);
                return this;
            }
        }

        @Override
        public final Object dynamicMethod(
                MethodToInvoke method,
                Object arg0, Object arg1) {
            // The lite runtime uses this one dispatch method in place of reflection, choosing the
            // operation through the method argument.
            switch (method) {
                case NEW_MUTABLE_INSTANCE: {
                    // Blank mutable instance that the runtime fills during parsing.
                    return new MiniProDistMessageReport();
                }
                case IS_INITIALIZED: {
                    return DEFAULT_INSTANCE;
                }
                case MAKE_IMMUTABLE: {
                    return null;
                }
                case NEW_BUILDER: {
                    // A fresh builder, which wraps DEFAULT_INSTANCE until its first write.
                    return new Builder();
                }
                case VISIT: {
                    Visitor visitor = (Visitor) arg0;
                    MiniProDistMessageReport other = (MiniProDistMessageReport) arg1;
                    // Each field's presence is judged as "not the default", so 0 and "" count as
                    // absent. With a merge visitor, for example, this.code_ 5 and other.code_ 0
                    // leaves code_ at 5, while other.code_ 9 replaces it.
                    messageState_ = visitor.visitInt(messageState_ != 0, messageState_, other.messageState_ != 0, other.messageState_);
                    taskId_ = visitor.visitString(!taskId_.isEmpty(), taskId_, !other.taskId_.isEmpty(), other.taskId_);
                    code_ = visitor.visitInt(code_ != 0, code_, other.code_ != 0, other.code_);
                    msg_ = visitor.visitString(!msg_.isEmpty(), msg_, !other.msg_.isEmpty(), other.msg_);
                    MergeFromVisitor mergeFromVisitor = MergeFromVisitor.INSTANCE;
                    return this;
                }
                case MERGE_FROM_STREAM: {
                    CodedInputStream input = (CodedInputStream) arg0;
                    ExtensionRegistryLite extensionRegistry = (ExtensionRegistryLite) arg1;
                    // Throws NullPointerException when no registry is passed, even though no field
                    // here uses extensions.
                    extensionRegistry.getClass();
                    boolean done = false;
                    while (!done) {
                        try {
                            // readTag returns 0 at end of input, which ends the loop.
                            int tag = input.readTag();
                            if (tag == 0) {
                                done = true;
                            } else {
                                switch (tag) {
                                    case 0:
                                        done = true;
                                        break;
                                    // Tag 8 is field 1 with wire type 0 (varint), since (1 << 3) |
                                    // 0 = 8.
                                    case 8: {
                                        int rawValue = input.readEnum();
                                        // Stored without checking forNumber, so enum numbers from
                                        // newer senders survive a round trip.
                                        messageState_ = rawValue;
                                        break;
                                    }
                                    // Tag 18 is field 2, length-delimited: (2 << 3) | 2 = 18. A
                                    // payload that is not valid UTF-8 throws
                                    // InvalidProtocolBufferException.
                                    case 18: {
                                        String s = input.readStringRequireUtf8();

                                        taskId_ = s;
                                        break;
                                    }
                                    // Tag 24 is field 3 as a varint: (3 << 3) | 0 = 24.
                                    case 24: {

                                        code_ = input.readInt32();
                                        break;
                                    }
                                    // Tag 34 is field 4, length-delimited: (4 << 3) | 2 = 34.
                                    case 34: {
                                        String s = input.readStringRequireUtf8();

                                        msg_ = s;
                                        break;
                                    }
                                    default: {
                                        // Fields this message does not know go into unknownFields,
                                        // so writeTo can emit them again. A false result, such as
                                        // at an end-group tag, stops the loop.
                                        if (!super.parseUnknownField(tag, input)) {
                                            done = true;
                                        }
                                        break;
                                    }
                                }
                            }
                        } catch (InvalidProtocolBufferException e) {
                            // Wrapped in an unchecked exception because dynamicMethod declares no
                            // checked exceptions; the partly filled message travels along with it.
                            throw new RuntimeException(
                                    e.setUnfinishedMessage(this));
                        } catch (IOException e) {
                            // Plain I/O failures become InvalidProtocolBufferException carrying
                            // the same message, and are then wrapped in the same way.
                            throw new RuntimeException(
                                    new InvalidProtocolBufferException(
                                            e.getMessage()).setUnfinishedMessage(this));
                        } catch (Throwable t) {
                            throw t;
                        }
                    }
                    // falls through to return the default instance
                }
                case GET_DEFAULT_INSTANCE: {
                    return DEFAULT_INSTANCE;
                }
                case GET_PARSER: {
                    // Double-checked locking on the class, paired with the volatile PARSER field,
                    // creates the parser at most once across threads.
                    if (PARSER == null) {
                        synchronized (MiniProDistMessageReport.class) {
                            if (PARSER == null) {
                                PARSER = new DefaultInstanceBasedParser<MiniProDistMessageReport>(DEFAULT_INSTANCE);
                            }
                        }
                    }
                    return PARSER;
                }
                default:
                    break;
            }
            // Any operation without a case above ends up here.
            throw new UnsupportedOperationException();
        }

        @Override
        public int getSerializedSize() {
            // -1 marks a size that has not been computed yet; any other value is returned from the
            // cache.
            int size = memoizedSerializedSize;
            if (size != -1) return size;

            size = 0;
            // PREPARED is 0, the default, so it adds nothing to the size. Example: state SUCCESS
            // with all other fields at their defaults gives computeEnumSize(1, 2), which is 1 tag
            // byte plus 1 value byte, 2 bytes in total.
            if (messageState_ != MessageState.PREPARED.getNumber()) {
                size += CodedOutputStream.computeEnumSize(1, messageState_);
            }
            if (!taskId_.isEmpty()) {
                size += CodedOutputStream.computeStringSize(2, getTaskId());
            }
            if (code_ != 0) {
                size += CodedOutputStream.computeInt32Size(3, code_);
            }
            if (!msg_.isEmpty()) {
                size += CodedOutputStream.computeStringSize(4, getMsg());
            }
            // Unknown fields kept from parsing count toward the size, matching what writeTo emits.
            size += unknownFields.getSerializedSize();
            // Cached so that later calls, including those made while writing, skip the
            // recomputation.
            memoizedSerializedSize = size;
            return size;
        }

        @Override
        public void writeTo(CodedOutputStream output)
                throws IOException {
            // Each skip condition must match getSerializedSize exactly, or the size reported
            // before writing would not match the bytes written. Fields are written in field-number
            // order.
            if (messageState_ != MessageState.PREPARED.getNumber()) {
                output.writeEnum(1, messageState_);
            }
            if (!taskId_.isEmpty()) {
                output.writeString(2, getTaskId());
            }
            if (code_ != 0) {
                output.writeInt32(3, code_);
            }
            if (!msg_.isEmpty()) {
                output.writeString(4, getMsg());
            }
            // Re-emits the unknown fields captured during parsing, after all the known fields.
            unknownFields.writeTo(output);
        }

        public static MiniProDistMessageReport getDefaultInstance() {
            return DEFAULT_INSTANCE;
        }

        public static Parser<MiniProDistMessageReport> parser() {
            // Goes through getParserForType, which reaches the GET_PARSER case and its lazily
            // created parser.
            return DEFAULT_INSTANCE.getParserForType();
        }

        /**
         * Shared blank instance that acts as the parse prototype, the builder seed and the source
         * of default values for the clear methods.
         */
        public static final MiniProDistMessageReport DEFAULT_INSTANCE = new MiniProDistMessageReport();

        static {
            // Marks the shared default as immutable once it has been constructed, before any
            // builder or parser can use it.
            DEFAULT_INSTANCE.makeImmutable();
        }

        /**
         * Volatile so that a parser published inside the synchronized block is seen fully built by
         * other threads.
         */
        public static volatile Parser<MiniProDistMessageReport> PARSER;
    }


    /**
     * Read-only view implemented by both the message and its builder, so code that only reads
     * fields can accept either one.
     */
    public interface MiniProDistMessageReportOrBuilder extends
            MessageLiteOrBuilder {

        /**
         * <code>MessageState messageState = 1;</code>
         */
        int getMessageStateValue();

        /**
         * <code>MessageState messageState = 1;</code>
         */
        MessageState getMessageState();

        /**
         * <code>string taskId = 2;</code>
         */
        String getTaskId();

        /**
         * <code>string taskId = 2;</code>
         */
        ByteString
        getTaskIdBytes();

        /**
         * <code>int32 code = 3;</code>
         */
        int getCode();

        /**
         * <code>string msg = 4;</code>
         */
        String getMsg();

        /**
         * <code>string msg = 4;</code>
         */
        ByteString
        getMsgBytes();
    }

}
