/*
 * Defines one acknowledgement message with five fields (an id, extra info, a success flag, an
 * error code and an error text) and encodes it in protobuf wire format through the protobuf lite
 * runtime. Callers build values with Builder, which copies its held instance before each change
 * and then calls the private setters. writeTo and getSerializedSize turn an instance into bytes,
 * skipping empty strings and false. The static parse methods hand bytes to the runtime, which
 * fills a new instance through dynamicMethod. All paths share DEFAULT_INSTANCE as their prototype,
 * and PARSER is created lazily.
 */
package com.alipay.android.iot.iotsdk.transport.schema;

import com.google.protobuf.CodedInputStream;
import com.google.protobuf.CodedOutputStream;
import com.google.protobuf.ExtensionRegistryLite;
import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.InvalidProtocolBufferException;

import java.io.IOException;
import java.io.InputStream;

/**
 * Outer holder class; it has no state of its own and only groups the extension hook, the read
 * interface and the request message type.
 */
public final class MessageConsumeAck {

    /**
     * The body is empty, so passing any registry leaves it unchanged; this schema declares no
     * extensions.
     */
    public static void registerAllExtensions(
            com.google.protobuf.ExtensionRegistryLite registry) {
    }

    /**
     * Read-only view that both the message and its Builder implement, so code that only reads
     * fields can take either; each string field has a String form and a UTF-8 ByteString form.
     */
    public interface MessageConsumeAckRequestOrBuilder extends
            com.google.protobuf.MessageLiteOrBuilder {

        /**
         * <pre>
         *消息的id
         * </pre>
         *
         * <code>string msgId = 1;</code>
         */
        String getMsgId();

        /**
         * <pre>
         *消息的id
         * </pre>
         *
         * <code>string msgId = 1;</code>
         */
        com.google.protobuf.ByteString
        getMsgIdBytes();

        /**
         * <code>string extInfo = 2;</code>
         */
        String getExtInfo();

        /**
         * <code>string extInfo = 2;</code>
         */
        com.google.protobuf.ByteString
        getExtInfoBytes();

        /**
         * <pre>
         *是否成功
         * </pre>
         *
         * <code>bool success = 3;</code>
         */
        boolean getSuccess();

        /**
         * <pre>
         *错误代码
         * </pre>
         *
         * <code>string errCode = 4;</code>
         */
        String getErrCode();

        /**
         * <pre>
         *错误代码
         * </pre>
         *
         * <code>string errCode = 4;</code>
         */
        com.google.protobuf.ByteString
        getErrCodeBytes();

        /**
         * <pre>
         *错误信息
         * </pre>
         *
         * <code>string errMsg = 5;</code>
         */
        String getErrMsg();

        /**
         * <pre>
         *错误信息
         * </pre>
         *
         * <code>string errMsg = 5;</code>
         */
        com.google.protobuf.ByteString
        getErrMsgBytes();
    }

    /**
     * Holds the five field values; its setters are private, so outside code changes values through
     * Builder rather than on an instance that others may share.
     */
    public static final class MessageConsumeAckRequest extends
            com.google.protobuf.GeneratedMessageLite<
                    MessageConsumeAckRequest, MessageConsumeAckRequest.Builder> implements
            MessageConsumeAckRequestOrBuilder {
        /**
         * Every string field starts as the empty string rather than null, which the isEmpty checks
         * in writeTo, getSerializedSize and VISIT depend on; success_ starts false by Java
         * default.
         */
        public MessageConsumeAckRequest() {
            msgId_ = "";
            extInfo_ = "";
            errCode_ = "";
            errMsg_ = "";
        }

        /**
         * Wire field number 1; joined with wire type 2 (length-delimited), it gives tag 10 in
         * MERGE_FROM_STREAM.
         */
        public static final int MSG_ID_FIELD_NUMBER = 1;
        public String msgId_;

        /**
         * <pre>
         *消息的id
         * </pre>
         *
         * <code>string msgId = 1;</code>
         */
        @Override
        public String getMsgId() {
            return msgId_;
        }

        /**
         * <pre>
         *消息的id
         * </pre>
         *
         * <code>string msgId = 1;</code>
         */
        @Override
        public com.google.protobuf.ByteString
        getMsgIdBytes() {
            // Builds a new ByteString by UTF-8 encoding on every call; ASCII characters take one
            // byte each and other characters take two to four.
            return com.google.protobuf.ByteString.copyFromUtf8(msgId_);
        }

        /**
         * <pre>
         *消息的id
         * </pre>
         *
         * <code>string msgId = 1;</code>
         */
        private void setMsgId(
                String value) {
            // getClass() acts as a null check, throwing NullPointerException before the
            // assignment, so the field never holds null.
            value.getClass();

            msgId_ = value;
        }

        /**
         * <pre>
         *消息的id
         * </pre>
         *
         * <code>string msgId = 1;</code>
         */
        private void clearMsgId() {

            // Resets to the default instance's value, which the constructor set to the empty
            // string, so writeTo then omits field 1.
            msgId_ = getDefaultInstance().getMsgId();
        }

        /**
         * <pre>
         *消息的id
         * </pre>
         *
         * <code>string msgId = 1;</code>
         */
        private void setMsgIdBytes(
                com.google.protobuf.ByteString value) {
            value.getClass();
            // checkByteStringIsUtf8 throws IllegalArgumentException for malformed UTF-8, so
            // invalid bytes never reach msgId_ and the old value stays.
            com.alipay.android.iot.iotsdk.transport.schema.MessageConsumeAck.MessageConsumeAckRequest.checkByteStringIsUtf8(value);
            msgId_ = value.toStringUtf8();

        }

        /**
         * Wire field 2; its tag is 18, which is (2 << 3) | 2.
         */
        public static final int EXT_INFO_FIELD_NUMBER = 2;
        public String extInfo_;

        /**
         * <code>string extInfo = 2;</code>
         */
        @Override
        public String getExtInfo() {
            return extInfo_;
        }

        /**
         * <code>string extInfo = 2;</code>
         */
        @Override
        public com.google.protobuf.ByteString
        getExtInfoBytes() {
            return com.google.protobuf.ByteString.copyFromUtf8(extInfo_);
        }

        /**
         * <code>string extInfo = 2;</code>
         */
        private void setExtInfo(
                String value) {
            // Same null check as setMsgId: a null argument throws before extInfo_ changes.
            value.getClass();

            extInfo_ = value;
        }

        /**
         * <code>string extInfo = 2;</code>
         */
        private void clearExtInfo() {

            // Back to the empty string, so field 2 is no longer written.
            extInfo_ = getDefaultInstance().getExtInfo();
        }

        /**
         * <code>string extInfo = 2;</code>
         */
        private void setExtInfoBytes(
                com.google.protobuf.ByteString value) {
            value.getClass();
            // Checks the bytes before decoding them, so a failed check leaves extInfo_ unchanged.
            com.alipay.android.iot.iotsdk.transport.schema.MessageConsumeAck.MessageConsumeAckRequest.checkByteStringIsUtf8(value);
            extInfo_ = value.toStringUtf8();

        }

        /**
         * Wire field 3; its tag is 24, which is (3 << 3) | 0, because a bool is sent as a varint.
         */
        public static final int SUCCESS_FIELD_NUMBER = 3;
        public boolean success_;

        /**
         * <pre>
         *是否成功
         * </pre>
         *
         * <code>bool success = 3;</code>
         */
        @Override
        public boolean getSuccess() {
            return success_;
        }

        /**
         * <pre>
         *是否成功
         * </pre>
         *
         * <code>bool success = 3;</code>
         */
        private void setSuccess(boolean value) {

            success_ = value;
        }

        /**
         * <pre>
         *是否成功
         * </pre>
         *
         * <code>bool success = 3;</code>
         */
        private void clearSuccess() {

            // false is the proto3 default, which writeTo skips, so a cleared flag takes no bytes
            // on the wire.
            success_ = false;
        }

        /**
         * Wire field 4; its tag is 34, which is (4 << 3) | 2.
         */
        public static final int ERR_CODE_FIELD_NUMBER = 4;
        public String errCode_;

        /**
         * <pre>
         *错误代码
         * </pre>
         *
         * <code>string errCode = 4;</code>
         */
        @Override
        public String getErrCode() {
            return errCode_;
        }

        /**
         * <pre>
         *错误代码
         * </pre>
         *
         * <code>string errCode = 4;</code>
         */
        @Override
        public com.google.protobuf.ByteString
        getErrCodeBytes() {
            return com.google.protobuf.ByteString.copyFromUtf8(errCode_);
        }

        /**
         * <pre>
         *错误代码
         * </pre>
         *
         * <code>string errCode = 4;</code>
         */
        private void setErrCode(
                String value) {
            // Null check, as for the other string setters.
            value.getClass();

            errCode_ = value;
        }

        /**
         * <pre>
         *错误代码
         * </pre>
         *
         * <code>string errCode = 4;</code>
         */
        private void clearErrCode() {

            // Back to the empty string, so field 4 is omitted from the output.
            errCode_ = getDefaultInstance().getErrCode();
        }

        /**
         * <pre>
         *错误代码
         * </pre>
         *
         * <code>string errCode = 4;</code>
         */
        private void setErrCodeBytes(
                com.google.protobuf.ByteString value) {
            value.getClass();
            // Malformed UTF-8 throws here and leaves errCode_ unchanged.
            com.alipay.android.iot.iotsdk.transport.schema.MessageConsumeAck.MessageConsumeAckRequest.checkByteStringIsUtf8(value);
            errCode_ = value.toStringUtf8();

        }

        /**
         * Wire field 5; its tag is 42, which is (5 << 3) | 2.
         */
        public static final int ERR_MSG_FIELD_NUMBER = 5;
        public String errMsg_;

        /**
         * <pre>
         *错误信息
         * </pre>
         *
         * <code>string errMsg = 5;</code>
         */
        @Override
        public String getErrMsg() {
            return errMsg_;
        }

        /**
         * <pre>
         *错误信息
         * </pre>
         *
         * <code>string errMsg = 5;</code>
         */
        @Override
        public com.google.protobuf.ByteString
        getErrMsgBytes() {
            return com.google.protobuf.ByteString.copyFromUtf8(errMsg_);
        }

        /**
         * <pre>
         *错误信息
         * </pre>
         *
         * <code>string errMsg = 5;</code>
         */
        private void setErrMsg(
                String value) {
            // Null check, as for the other string setters.
            value.getClass();

            errMsg_ = value;
        }

        /**
         * <pre>
         *错误信息
         * </pre>
         *
         * <code>string errMsg = 5;</code>
         */
        private void clearErrMsg() {

            // Back to the empty string, so field 5 is omitted from the output.
            errMsg_ = getDefaultInstance().getErrMsg();
        }

        /**
         * <pre>
         *错误信息
         * </pre>
         *
         * <code>string errMsg = 5;</code>
         */
        private void setErrMsgBytes(
                com.google.protobuf.ByteString value) {
            value.getClass();
            // Malformed UTF-8 throws here and leaves errMsg_ unchanged.
            com.alipay.android.iot.iotsdk.transport.schema.MessageConsumeAck.MessageConsumeAckRequest.checkByteStringIsUtf8(value);
            errMsg_ = value.toStringUtf8();

        }

        /**
         * Writes fields in ascending number order and skips each one that equals its default. For
         * example, a message with only success set to true comes out as two bytes, 0x18 for the
         * tag and 0x01 for the value, plus any unknown fields.
         */
        @Override
        public void writeTo(CodedOutputStream output) throws IOException {
            if (!msgId_.isEmpty()) {
                output.writeString(1, getMsgId());
            }
            if (!extInfo_.isEmpty()) {
                output.writeString(2, getExtInfo());
            }
            if (success_) {
                output.writeBool(3, success_);
            }
            if (!errCode_.isEmpty()) {
                output.writeString(4, getErrCode());
            }
            if (!errMsg_.isEmpty()) {
                output.writeString(5, getErrMsg());
            }
            // Writes back fields that parsing did not recognise, so they survive a parse-and-write
            // round trip.
            unknownFields.writeTo(output);
        }

        @Override
        public int getSerializedSize() {
            // memoizedSerializedSize holds -1 until the first computation and the cached total
            // after that. Nothing here resets it, so the result depends on field values not
            // changing after the first call.
            int size = memoizedSerializedSize;
            if (size != -1) {
                return size;
            }
            size = 0;
            // Worked example: msgId "abc" costs one tag byte, one length byte and three data
            // bytes, 5 in total; success true adds 2 more, so those two fields make 7.
            if (!msgId_.isEmpty()) {
                size += CodedOutputStream.computeStringSize(1, getMsgId());
            }
            if (!extInfo_.isEmpty()) {
                size += CodedOutputStream.computeStringSize(2, getExtInfo());
            }
            if (success_) {
                size += CodedOutputStream.computeBoolSize(3, success_);
            }
            if (!errCode_.isEmpty()) {
                size += CodedOutputStream.computeStringSize(4, getErrCode());
            }
            if (!errMsg_.isEmpty()) {
                size += CodedOutputStream.computeStringSize(5, getErrMsg());
            }
            // Unknown fields are counted too, so the total matches what writeTo emits.
            size += unknownFields.getSerializedSize();
            memoizedSerializedSize = size;
            return size;
        }

        /**
         * Copies the buffer's remaining bytes into a ByteString and parses that. The overloads
         * below differ only in input type and in whether an extension registry is passed, and each
         * uses DEFAULT_INSTANCE as the prototype for the new message.
         */
        public static MessageConsumeAckRequest parseFrom(
                java.nio.ByteBuffer data)
                throws com.google.protobuf.InvalidProtocolBufferException {
            return com.google.protobuf.GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, com.google.protobuf.ByteString.copyFrom(data));
        }

        public static MessageConsumeAckRequest parseFrom(
                java.nio.ByteBuffer data,
                com.google.protobuf.ExtensionRegistryLite extensionRegistry)
                throws com.google.protobuf.InvalidProtocolBufferException {
            return com.google.protobuf.GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, com.google.protobuf.ByteString.copyFrom(data), extensionRegistry);
        }

        public static MessageConsumeAckRequest parseFrom(
                com.google.protobuf.ByteString data)
                throws com.google.protobuf.InvalidProtocolBufferException {
            return com.google.protobuf.GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, data);
        }

        public static MessageConsumeAckRequest parseFrom(
                com.google.protobuf.ByteString data,
                com.google.protobuf.ExtensionRegistryLite extensionRegistry)
                throws com.google.protobuf.InvalidProtocolBufferException {
            return com.google.protobuf.GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, data, extensionRegistry);
        }

        public static MessageConsumeAckRequest parseFrom(byte[] data)
                throws com.google.protobuf.InvalidProtocolBufferException {
            return com.google.protobuf.GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, data);
        }

        public static MessageConsumeAckRequest parseFrom(
                byte[] data,
                com.google.protobuf.ExtensionRegistryLite extensionRegistry)
                throws com.google.protobuf.InvalidProtocolBufferException {
            return com.google.protobuf.GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, data, extensionRegistry);
        }

        /**
         * Reads until the stream ends, so the stream should hold exactly one message; use
         * parseDelimitedFrom to read several messages in turn.
         */
        public static MessageConsumeAckRequest parseFrom(InputStream input)
                throws com.google.protobuf.InvalidProtocolBufferException {
            return com.google.protobuf.GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, input);
        }

        public static MessageConsumeAckRequest parseFrom(
                InputStream input,
                com.google.protobuf.ExtensionRegistryLite extensionRegistry)
                throws com.google.protobuf.InvalidProtocolBufferException {
            return com.google.protobuf.GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, input, extensionRegistry);
        }

        /**
         * Expects a varint length prefix and reads only that many message bytes after it, so
         * messages written with delimiting can be read one after another from one stream.
         */
        public static MessageConsumeAckRequest parseDelimitedFrom(InputStream input)
                throws com.google.protobuf.InvalidProtocolBufferException {
            return parseDelimitedFrom(DEFAULT_INSTANCE, input);
        }

        public static MessageConsumeAckRequest parseDelimitedFrom(
                InputStream input,
                com.google.protobuf.ExtensionRegistryLite extensionRegistry)
                throws com.google.protobuf.InvalidProtocolBufferException {
            return parseDelimitedFrom(DEFAULT_INSTANCE, input, extensionRegistry);
        }

        public static MessageConsumeAckRequest parseFrom(
                com.google.protobuf.CodedInputStream input)
                throws com.google.protobuf.InvalidProtocolBufferException {
            return com.google.protobuf.GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, input);
        }

        public static MessageConsumeAckRequest parseFrom(
                com.google.protobuf.CodedInputStream input,
                com.google.protobuf.ExtensionRegistryLite extensionRegistry)
                throws com.google.protobuf.InvalidProtocolBufferException {
            return com.google.protobuf.GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, input, extensionRegistry);
        }

        /**
         * The returned builder starts with every field empty or false.
         */
        public static Builder newBuilder() {
            return DEFAULT_INSTANCE.toBuilder();
        }

        /**
         * Copies the prototype's non-default fields into a fresh builder through the VISIT merge
         * in dynamicMethod; fields left at their default in the prototype stay empty or false.
         */
        public static Builder newBuilder(MessageConsumeAckRequest prototype) {
            return DEFAULT_INSTANCE.toBuilder().mergeFrom(prototype);
        }

        /**
         * Wraps a mutable instance. Each setter first calls copyOnWrite, which swaps a built
         * instance for a copy, so a message returned by build() is not changed by later setter
         * calls on the same builder.
         */
        public static final class Builder extends
                com.google.protobuf.GeneratedMessageLite.Builder<
                        MessageConsumeAckRequest, Builder> implements
                MessageConsumeAckRequestOrBuilder {
            // Construct using com.alipay.android.iot.iotsdk.transport.schema.MessageConsumeAck.MessageConsumeAckRequest.newBuilder()
            private Builder() {
                // The base class takes the prototype and obtains its own mutable instance through
                // NEW_MUTABLE_INSTANCE.
                super(DEFAULT_INSTANCE);
            }


            /**
             * <pre>
             *消息的id
             * </pre>
             *
             * <code>string msgId = 1;</code>
             */
            @Override
            public String getMsgId() {
                // Getters read the current instance directly and never copy it.
                return instance.getMsgId();
            }

            /**
             * <pre>
             *消息的id
             * </pre>
             *
             * <code>string msgId = 1;</code>
             */
            @Override
            public com.google.protobuf.ByteString
            getMsgIdBytes() {
                return instance.getMsgIdBytes();
            }

            /**
             * <pre>
             *消息的id
             * </pre>
             *
             * <code>string msgId = 1;</code>
             */
            public Builder setMsgId(
                    String value) {
                // Must run before the instance setter; without it, a change made after build()
                // would alter the message already handed out.
                copyOnWrite();
                // A null value throws inside the instance setter, after the copy, and leaves the
                // field unchanged.
                instance.setMsgId(value);
                return this;
            }

            /**
             * <pre>
             *消息的id
             * </pre>
             *
             * <code>string msgId = 1;</code>
             */
            public Builder clearMsgId() {
                copyOnWrite();
                instance.clearMsgId();
                return this;
            }

            /**
             * <pre>
             *消息的id
             * </pre>
             *
             * <code>string msgId = 1;</code>
             */
            public Builder setMsgIdBytes(
                    com.google.protobuf.ByteString value) {
                copyOnWrite();
                // A ByteString that is not valid UTF-8 throws IllegalArgumentException here, and
                // the builder keeps its old value.
                instance.setMsgIdBytes(value);
                return this;
            }

            /**
             * <code>string extInfo = 2;</code>
             */
            @Override
            public String getExtInfo() {
                return instance.getExtInfo();
            }

            /**
             * <code>string extInfo = 2;</code>
             */
            @Override
            public com.google.protobuf.ByteString
            getExtInfoBytes() {
                return instance.getExtInfoBytes();
            }

            /**
             * <code>string extInfo = 2;</code>
             */
            public Builder setExtInfo(
                    String value) {
                copyOnWrite();
                instance.setExtInfo(value);
                return this;
            }

            /**
             * <code>string extInfo = 2;</code>
             */
            public Builder clearExtInfo() {
                copyOnWrite();
                instance.clearExtInfo();
                return this;
            }

            /**
             * <code>string extInfo = 2;</code>
             */
            public Builder setExtInfoBytes(
                    com.google.protobuf.ByteString value) {
                copyOnWrite();
                instance.setExtInfoBytes(value);
                return this;
            }

            /**
             * <pre>
             *是否成功
             * </pre>
             *
             * <code>bool success = 3;</code>
             */
            @Override
            public boolean getSuccess() {
                return instance.getSuccess();
            }

            /**
             * <pre>
             *是否成功
             * </pre>
             *
             * <code>bool success = 3;</code>
             */
            public Builder setSuccess(boolean value) {
                // Setting false has the same wire effect as clearSuccess, because writeTo omits
                // false.
                copyOnWrite();
                instance.setSuccess(value);
                return this;
            }

            /**
             * <pre>
             *是否成功
             * </pre>
             *
             * <code>bool success = 3;</code>
             */
            public Builder clearSuccess() {
                copyOnWrite();
                instance.clearSuccess();
                return this;
            }

            /**
             * <pre>
             *错误代码
             * </pre>
             *
             * <code>string errCode = 4;</code>
             */
            @Override
            public String getErrCode() {
                return instance.getErrCode();
            }

            /**
             * <pre>
             *错误代码
             * </pre>
             *
             * <code>string errCode = 4;</code>
             */
            @Override
            public com.google.protobuf.ByteString
            getErrCodeBytes() {
                return instance.getErrCodeBytes();
            }

            /**
             * <pre>
             *错误代码
             * </pre>
             *
             * <code>string errCode = 4;</code>
             */
            public Builder setErrCode(
                    String value) {
                copyOnWrite();
                instance.setErrCode(value);
                return this;
            }

            /**
             * <pre>
             *错误代码
             * </pre>
             *
             * <code>string errCode = 4;</code>
             */
            public Builder clearErrCode() {
                copyOnWrite();
                instance.clearErrCode();
                return this;
            }

            /**
             * <pre>
             *错误代码
             * </pre>
             *
             * <code>string errCode = 4;</code>
             */
            public Builder setErrCodeBytes(
                    com.google.protobuf.ByteString value) {
                copyOnWrite();
                instance.setErrCodeBytes(value);
                return this;
            }

            /**
             * <pre>
             *错误信息
             * </pre>
             *
             * <code>string errMsg = 5;</code>
             */
            @Override
            public String getErrMsg() {
                return instance.getErrMsg();
            }

            /**
             * <pre>
             *错误信息
             * </pre>
             *
             * <code>string errMsg = 5;</code>
             */
            @Override
            public com.google.protobuf.ByteString
            getErrMsgBytes() {
                return instance.getErrMsgBytes();
            }

            /**
             * <pre>
             *错误信息
             * </pre>
             *
             * <code>string errMsg = 5;</code>
             */
            public Builder setErrMsg(
                    String value) {
                copyOnWrite();
                instance.setErrMsg(value);
                return this;
            }

            /**
             * <pre>
             *错误信息
             * </pre>
             *
             * <code>string errMsg = 5;</code>
             */
            public Builder clearErrMsg() {
                copyOnWrite();
                instance.clearErrMsg();
                return this;
            }

            /**
             * <pre>
             *错误信息
             * </pre>
             *
             * <code>string errMsg = 5;</code>
             */
            public Builder setErrMsgBytes(
                    com.google.protobuf.ByteString value) {
                copyOnWrite();
                instance.setErrMsgBytes(value);
                return this;
            }

        }

        /**
         * Single dispatch point the lite runtime calls to create instances and builders, to merge,
         * to parse and to fetch the parser; an operation with no matching case throws
         * UnsupportedOperationException.
         */
        @Override
        @SuppressWarnings({"unchecked", "fallthrough"})
        public final Object dynamicMethod(
                MethodToInvoke method,
                Object arg0, Object arg1) {
            switch (method) {
                case NEW_MUTABLE_INSTANCE: {
                    // Fresh mutable instance that builders and the parser fill in.
                    return new MessageConsumeAckRequest();
                }
                case IS_INITIALIZED: {
                    return DEFAULT_INSTANCE;
                }
                case MAKE_IMMUTABLE: {
                    return null;
                }
                case NEW_BUILDER: {
                    return new Builder();
                }
                // Merges or compares with other through the visitor. Each string passes "is
                // non-empty" as its presence flag, so under the merge visitor an empty field in
                // other leaves this value and a non-empty one replaces it. For the bool the value
                // itself is the flag: if this is true and other is false, the result stays true.
                case VISIT: {
                    GeneratedMessageLite.Visitor visitor = (GeneratedMessageLite.Visitor) arg0;
                    MessageConsumeAckRequest other = (MessageConsumeAckRequest) arg1;
                    msgId_ = visitor.visitString(!msgId_.isEmpty(), msgId_,
                            !other.msgId_.isEmpty(), other.msgId_);
                    extInfo_ = visitor.visitString(!extInfo_.isEmpty(), extInfo_,
                            !other.extInfo_.isEmpty(), other.extInfo_);
                    success_ = visitor.visitBoolean(success_, success_,
                            other.success_, other.success_);
                    errCode_ = visitor.visitString(!errCode_.isEmpty(), errCode_,
                            !other.errCode_.isEmpty(), other.errCode_);
                    errMsg_ = visitor.visitString(!errMsg_.isEmpty(), errMsg_,
                            !other.errMsg_.isEmpty(), other.errMsg_);
                    GeneratedMessageLite.MergeFromVisitor mergeFromVisitor = GeneratedMessageLite.MergeFromVisitor.INSTANCE;
                    return this;
                }
                // Reads tags until tag 0, which marks the end of input, and assigns each known
                // field; a field that appears twice keeps the last value read.
                case MERGE_FROM_STREAM: {
                    CodedInputStream input = (CodedInputStream) arg0;
                    ExtensionRegistryLite extensionRegistry = (ExtensionRegistryLite) arg1;
                    // Null check on the registry argument, which throws NullPointerException if
                    // none was passed.
                    extensionRegistry.getClass();
                    boolean done = false;
                    while (!done) {
                        try {
                            int tag = input.readTag();
                            switch (tag) {
                                case 0:
                                    done = true;
                                    break;
                                // Tag 10 is field 1 as a length-delimited string;
                                // readStringRequireUtf8 throws on malformed UTF-8.
                                case 10:
                                    msgId_ = input.readStringRequireUtf8();
                                    break;
                                case 18:
                                    extInfo_ = input.readStringRequireUtf8();
                                    break;
                                // Tag 24 is field 3 as a varint; any non-zero varint reads as
                                // true.
                                case 24:
                                    success_ = input.readBool();
                                    break;
                                case 34:
                                    errCode_ = input.readStringRequireUtf8();
                                    break;
                                case 42:
                                    errMsg_ = input.readStringRequireUtf8();
                                    break;
                                // Other tags are stored in unknownFields. parseUnknownField
                                // returns false for an end-group tag, and that ends this message.
                                default:
                                    if (!parseUnknownField(tag, input)) {
                                        done = true;
                                    }
                                    break;
                            }
                        } catch (InvalidProtocolBufferException e) {
                            // Attaches the fields read so far to the error and wraps it in a
                            // RuntimeException, because dynamicMethod cannot throw checked
                            // exceptions; the runtime's parse entry points unwrap it.
                            throw new RuntimeException(e.setUnfinishedMessage(this));
                        } catch (IOException e) {
                            // Other I/O failures become InvalidProtocolBufferException with the
                            // same message, so callers see one exception type.
                            throw new RuntimeException(
                                    new InvalidProtocolBufferException(e.getMessage())
                                            .setUnfinishedMessage(this));
                        }
                    }
                }
                // fall through
                case GET_DEFAULT_INSTANCE: {
                    // Reached both directly and when a stream merge ends. A merge therefore
                    // returns DEFAULT_INSTANCE, and the filled message is this instance itself.
                    return DEFAULT_INSTANCE;
                }
                case GET_PARSER: {
                    // Double-checked locking: PARSER is volatile, so the lock is taken only until
                    // the first parser is published, and concurrent first calls still share one
                    // parser.
                    com.google.protobuf.Parser<MessageConsumeAckRequest> parser = PARSER;
                    if (parser == null) {
                        synchronized (MessageConsumeAckRequest.class) {
                            parser = PARSER;
                            if (parser == null) {
                                parser =
                                        new DefaultInstanceBasedParser<MessageConsumeAckRequest>(
                                                DEFAULT_INSTANCE);
                                PARSER = parser;
                            }
                        }
                    }
                    return parser;
                }
            }
            throw new UnsupportedOperationException();
        }

        public static final MessageConsumeAckRequest DEFAULT_INSTANCE;

        static {
            // Runs once at class initialisation. This instance is the prototype that every
            // builder, parse call and clear method reads from, and makeImmutable is called on it
            // right after construction.
            DEFAULT_INSTANCE = new MessageConsumeAckRequest();
            DEFAULT_INSTANCE.makeImmutable();
        }

        public static MessageConsumeAckRequest getDefaultInstance() {
            return DEFAULT_INSTANCE;
        }

        /**
         * Starts null and is set on the first GET_PARSER request rather than at class load.
         */
        public static volatile com.google.protobuf.Parser<MessageConsumeAckRequest> PARSER;

        public static com.google.protobuf.Parser<MessageConsumeAckRequest> parser() {
            // getParserForType dispatches to dynamicMethod with GET_PARSER, so this shares the
            // lazily created PARSER.
            return DEFAULT_INSTANCE.getParserForType();
        }
    }

}
