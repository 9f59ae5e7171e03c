/*
 * Defines a protobuf-lite message for one downstream instruction record: three unsigned 64-bit
 * numbers (execution id, biz type, down time) and three UTF-8 strings (ext info, sign, instruction
 * content), numbered 1 to 6 on the wire. Callers build values through the nested Builder, whose
 * public setters copy-on-write into a working message and then call that message's private
 * mutators. Encoding runs through writeTo and getSerializedSize, which must skip and order fields
 * the same way. Decoding runs through the static parseFrom overloads: they hand DEFAULT_INSTANCE
 * to the library, which calls back into dynamicMethod to create an instance and fill it. The
 * OrBuilder interface gives message and builder the same read-only getters.
 */
package com.alipay.android.iot.iotsdk.transport.schema;

import com.google.protobuf.CodedInputStream;
import com.google.protobuf.CodedOutputStream;
import com.google.protobuf.ExtensionRegistryLite;
import com.google.protobuf.InvalidProtocolBufferException;

import java.io.IOException;

/**
 * Holds the message, its builder and its read interface, and has no state of its own.
 */
public final class RemoteInstructionDownPB {
    /**
     * No extensions are declared here, so the registry is left unchanged.
     */
    public static void registerAllExtensions(
            com.google.protobuf.ExtensionRegistryLite registry) {
    }

    /**
     * Its mutators are private and reached only through Builder. Unset fields hold the proto3
     * defaults, 0 and the empty string, so an absent field cannot be told apart from one set to
     * its default.
     */
    public static final class RemoteInstructionDownRequest extends
            com.google.protobuf.GeneratedMessageLite<
                    RemoteInstructionDownRequest, RemoteInstructionDownRequest.Builder> implements
            RemoteInstructionDownRequestOrBuilder {
        /**
         * Each field number must match the tags used in writeTo, getSerializedSize and the parse
         * switch. For example, field 1 with varint wire type 0 gives tag (1 << 3) | 0 = 8.
         */
        public static final int EXECUTION_ID_FIELD_NUMBER = 1;
        /**
         * Stores a uint64 in a signed long, so values above Long.MAX_VALUE read back as negative
         * numbers. The value 0 counts as unset and is never written.
         */
        public long executionId_;
        /**
         * <code>uint64 execution_id = 1;</code>
         * @return The executionId.
         */
        @Override
        public long getExecutionId() {
            return executionId_;
        }
        /**
         * <code>uint64 execution_id = 1;</code>
         */
        private void clearExecutionId() {

            // Back at 0, the field is omitted by writeTo and counted as zero bytes by
            // getSerializedSize.
            executionId_ = 0L;
        }
        /**
         * <code>uint64 execution_id = 1;</code>
         * @param value The executionId to set.
         */
        private void setExecutionId(long value) {

            executionId_ = value;
        }

        public static final int BIZ_TYPE_FIELD_NUMBER = 2;
        /**
         * Uses the same unsigned-in-signed storage as executionId_, and 0 is treated as absent on
         * the wire.
         */
        public long bizType_;
        /**
         * <code>uint64 biz_type = 2;</code>
         * @return The bizType.
         */
        @Override
        public long getBizType() {
            return bizType_;
        }
        /**
         * <code>uint64 biz_type = 2;</code>
         */
        private void clearBizType() {

            bizType_ = 0L;
        }
        /**
         * <code>uint64 biz_type = 2;</code>
         * @param value The bizType to set.
         */
        private void setBizType(long value) {

            bizType_ = value;
        }

        public static final int EXT_INFO_FIELD_NUMBER = 3;
        /**
         * Starts empty, setters reject null, and parsing only assigns decoded strings, so it is
         * never null. An empty value is not serialized.
         */
        public String extInfo_ = "";
        /**
         * <code>string ext_info = 3;</code>
         * @return The extInfo.
         */
        @Override
        public String getExtInfo() {
            return extInfo_;
        }
        /**
         * <code>string ext_info = 3;</code>
         * @return The bytes for extInfo.
         */
        @Override
        public com.google.protobuf.ByteString
        getExtInfoBytes() {
            // Encodes the stored String to UTF-8 on every call, so each call builds a new
            // ByteString.
            return com.google.protobuf.ByteString.copyFromUtf8(extInfo_);
        }
        /**
         * <code>string ext_info = 3;</code>
         * @param value The extInfo to set.
         */
        private void setExtInfo(
                String value) {
            // Calling getClass() on null throws NullPointerException before the assignment, so
            // null never reaches extInfo_.
            value.getClass();

            extInfo_ = value;
        }
        /**
         * <code>string ext_info = 3;</code>
         */
        private void clearExtInfo() {

            // The default instance holds the empty string here, so clearing makes writeTo skip
            // field 3.
            extInfo_ = getDefaultInstance().getExtInfo();
        }
        /**
         * <code>string ext_info = 3;</code>
         * @param value The bytes for extInfo to set.
         */
        private void setExtInfoBytes(
                com.google.protobuf.ByteString value) {
            // Null is rejected first. The bytes must then pass the library's UTF-8 check, which
            // throws on malformed input, so an invalid value leaves extInfo_ unchanged.
            value.getClass();
            checkByteStringIsUtf8(value);
            extInfo_ = value.toStringUtf8();

        }

        public static final int DOWN_TIME_FIELD_NUMBER = 4;
        /**
         * The value 0 counts as unset. A nonzero value goes out as field 4 with tag (4 << 3) | 0 =
         * 32.
         */
        public long downTime_;
        /**
         * <code>uint64 down_time = 4;</code>
         * @return The downTime.
         */
        @Override
        public long getDownTime() {
            return downTime_;
        }
        /**
         * <code>uint64 down_time = 4;</code>
         */
        private void clearDownTime() {

            downTime_ = 0L;
        }
        /**
         * <code>uint64 down_time = 4;</code>
         * @param value The downTime to set.
         */
        private void setDownTime(long value) {

            downTime_ = value;
        }

        public static final int SIGN_FIELD_NUMBER = 5;
        /**
         * Follows the same rules as extInfo_: never null, empty means absent, written as
         * length-delimited field 5 (tag 42).
         */
        public String sign_ = "";
        /**
         * <code>string sign = 5;</code>
         * @return The sign.
         */
        @Override
        public String getSign() {
            return sign_;
        }
        /**
         * <code>string sign = 5;</code>
         * @return The bytes for sign.
         */
        @Override
        public com.google.protobuf.ByteString
        getSignBytes() {
            return com.google.protobuf.ByteString.copyFromUtf8(sign_);
        }
        /**
         * <code>string sign = 5;</code>
         * @param value The sign to set.
         */
        private void setSign(
                String value) {
            // As in setExtInfo, a null value throws here before the field changes.
            value.getClass();

            sign_ = value;
        }
        /**
         * <code>string sign = 5;</code>
         */
        private void clearSign() {

            sign_ = getDefaultInstance().getSign();
        }
        /**
         * <code>string sign = 5;</code>
         * @param value The bytes for sign to set.
         */
        private void setSignBytes(
                com.google.protobuf.ByteString value) {
            // Null and non-UTF-8 bytes are both rejected before sign_ is replaced.
            value.getClass();
            checkByteStringIsUtf8(value);
            sign_ = value.toStringUtf8();

        }

        public static final int INSTRUCTION_CONTENT_FIELD_NUMBER = 6;
        /**
         * Follows the same rules as the other string fields: starts empty, null is refused, and an
         * empty value is omitted from field 6 (tag 50).
         */
        public String instructionContent_ = "";
        /**
         * <code>string instruction_content = 6;</code>
         * @return The instructionContent.
         */
        @Override
        public String getInstructionContent() {
            return instructionContent_;
        }
        /**
         * <code>string instruction_content = 6;</code>
         * @return The bytes for instructionContent.
         */
        @Override
        public com.google.protobuf.ByteString
        getInstructionContentBytes() {
            return com.google.protobuf.ByteString.copyFromUtf8(instructionContent_);
        }
        /**
         * <code>string instruction_content = 6;</code>
         * @param value The instructionContent to set.
         */
        private void setInstructionContent(
                String value) {
            value.getClass();

            instructionContent_ = value;
        }
        /**
         * <code>string instruction_content = 6;</code>
         */
        private void clearInstructionContent() {

            // Reset to the default instance's empty string, so the field drops out of the
            // encoding.
            instructionContent_ = getDefaultInstance().getInstructionContent();
        }
        /**
         * <code>string instruction_content = 6;</code>
         * @param value The bytes for instructionContent to set.
         */
        private void setInstructionContentBytes(
                com.google.protobuf.ByteString value) {
            value.getClass();
            checkByteStringIsUtf8(value);
            // Runs only after both checks above pass, so instructionContent_ always holds
            // decodable text.
            instructionContent_ = value.toStringUtf8();

        }

        /**
         * Writes fields in ascending field-number order and skips any field at its proto3 default.
         * It then appends unknown fields kept from parsing, so they survive a parse followed by a
         * re-encode. Each condition here must mirror getSerializedSize, or the declared size and
         * the written bytes disagree.
         */
        @Override
        public void writeTo(CodedOutputStream output) throws IOException {
            if (executionId_ != 0L) {
                // A negative long is nonzero, so it is written, as a full ten-byte varint; this is
                // how uint64 values of 2^63 and above travel.
                output.writeUInt64(1, executionId_);
            }
            if (bizType_ != 0L) {
                output.writeUInt64(2, bizType_);
            }
            if (!extInfo_.isEmpty()) {
                // Length-delimited encoding: tag 26, a varint byte length, then the UTF-8 bytes.
                output.writeString(3, getExtInfo());
            }
            if (downTime_ != 0L) {
                output.writeUInt64(4, downTime_);
            }
            if (!sign_.isEmpty()) {
                output.writeString(5, getSign());
            }
            if (!instructionContent_.isEmpty()) {
                output.writeString(6, getInstructionContent());
            }
            unknownFields.writeTo(output);
        }

        /**
         * Computes the encoded byte count once and caches it in memoizedSerializedSize, where -1
         * means not yet computed.
         */
        @Override
        public int getSerializedSize() {
            int size = memoizedSerializedSize;
            // The field setters never reset this cache, so after the first call it reflects the
            // fields as they were then.
            if (size != -1) {
                return size;
            }

            size = 0;
            if (executionId_ != 0L) {
                // Example: executionId_ = 300 costs 1 tag byte plus a 2-byte varint (300 needs 9
                // bits, at 7 bits per byte), 3 bytes in all.
                size += CodedOutputStream.computeUInt64Size(1, executionId_);
            }
            if (bizType_ != 0L) {
                size += CodedOutputStream.computeUInt64Size(2, bizType_);
            }
            if (!extInfo_.isEmpty()) {
                // Example: extInfo_ = "abc" adds 1 tag byte, 1 length byte and 3 data bytes, 5 in
                // all. The length counts UTF-8 bytes, not chars.
                size += CodedOutputStream.computeStringSize(3, getExtInfo());
            }
            if (downTime_ != 0L) {
                size += CodedOutputStream.computeUInt64Size(4, downTime_);
            }
            if (!sign_.isEmpty()) {
                size += CodedOutputStream.computeStringSize(5, getSign());
            }
            if (!instructionContent_.isEmpty()) {
                size += CodedOutputStream.computeStringSize(6, getInstructionContent());
            }
            // Unknown fields are counted because writeTo emits them too.
            size += unknownFields.getSerializedSize();
            memoizedSerializedSize = size;
            return size;
        }

        /**
         * Every parseFrom overload passes DEFAULT_INSTANCE to the library. The library makes a
         * fresh instance through NEW_MUTABLE_INSTANCE, fills it through MERGE_FROM_STREAM, and
         * reports malformed input as InvalidProtocolBufferException.
         */
        public static RemoteInstructionDownRequest parseFrom(
                java.nio.ByteBuffer data)
                throws com.google.protobuf.InvalidProtocolBufferException {
            return com.google.protobuf.GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, com.google.protobuf.ByteString.copyFrom(data));
        }
        /**
         * Takes a registry although no field uses extensions. MERGE_FROM_STREAM still requires the
         * registry to be non-null.
         */
        public static RemoteInstructionDownRequest parseFrom(
                java.nio.ByteBuffer data,
                com.google.protobuf.ExtensionRegistryLite extensionRegistry)
                throws com.google.protobuf.InvalidProtocolBufferException {
            return com.google.protobuf.GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, com.google.protobuf.ByteString.copyFrom(data), extensionRegistry);
        }
        public static RemoteInstructionDownRequest parseFrom(
                com.google.protobuf.ByteString data)
                throws com.google.protobuf.InvalidProtocolBufferException {
            return com.google.protobuf.GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, data);
        }
        public static RemoteInstructionDownRequest parseFrom(
                com.google.protobuf.ByteString data,
                com.google.protobuf.ExtensionRegistryLite extensionRegistry)
                throws com.google.protobuf.InvalidProtocolBufferException {
            return com.google.protobuf.GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, data, extensionRegistry);
        }
        public static RemoteInstructionDownRequest parseFrom(byte[] data)
                throws com.google.protobuf.InvalidProtocolBufferException {
            return com.google.protobuf.GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, data);
        }
        public static RemoteInstructionDownRequest parseFrom(
                byte[] data,
                com.google.protobuf.ExtensionRegistryLite extensionRegistry)
                throws com.google.protobuf.InvalidProtocolBufferException {
            return com.google.protobuf.GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, data, extensionRegistry);
        }
        /**
         * Treats everything up to the end of the stream as one message.
         */
        public static RemoteInstructionDownRequest parseFrom(java.io.InputStream input)
                throws com.google.protobuf.InvalidProtocolBufferException {
            return com.google.protobuf.GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, input);
        }
        public static RemoteInstructionDownRequest parseFrom(
                java.io.InputStream input,
                com.google.protobuf.ExtensionRegistryLite extensionRegistry)
                throws com.google.protobuf.InvalidProtocolBufferException {
            return com.google.protobuf.GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, input, extensionRegistry);
        }
        /**
         * Reads a varint length prefix first and then exactly that many bytes, so several messages
         * can follow each other on one stream.
         */
        public static RemoteInstructionDownRequest parseDelimitedFrom(java.io.InputStream input)
                throws com.google.protobuf.InvalidProtocolBufferException {
            return parseDelimitedFrom(DEFAULT_INSTANCE, input);
        }
        public static RemoteInstructionDownRequest parseDelimitedFrom(
                java.io.InputStream input,
                com.google.protobuf.ExtensionRegistryLite extensionRegistry)
                throws com.google.protobuf.InvalidProtocolBufferException {
            return parseDelimitedFrom(DEFAULT_INSTANCE, input, extensionRegistry);
        }
        /**
         * Starts reading at the stream's current position and within its current limits.
         */
        public static RemoteInstructionDownRequest parseFrom(
                com.google.protobuf.CodedInputStream input)
                throws com.google.protobuf.InvalidProtocolBufferException {
            return com.google.protobuf.GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, input);
        }
        public static RemoteInstructionDownRequest parseFrom(
                com.google.protobuf.CodedInputStream input,
                com.google.protobuf.ExtensionRegistryLite extensionRegistry)
                throws com.google.protobuf.InvalidProtocolBufferException {
            return com.google.protobuf.GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, input, extensionRegistry);
        }

        /**
         * Starts from DEFAULT_INSTANCE, so every field begins at 0 or empty.
         */
        public static Builder newBuilder() {
            return DEFAULT_INSTANCE.toBuilder();
        }
        /**
         * The builder begins with the prototype's values merged in, and the prototype itself is
         * not modified.
         */
        public static Builder newBuilder(RemoteInstructionDownRequest prototype) {
            return DEFAULT_INSTANCE.toBuilder().mergeFrom(prototype);
        }

        /**
         * Each setter and clearer calls copyOnWrite() before touching instance, so a message
         * already returned by build() is not changed by later builder calls. Getters read instance
         * directly without copying.
         */
        public static final class Builder extends
                com.google.protobuf.GeneratedMessageLite.Builder<
                        RemoteInstructionDownRequest, Builder> implements
                com.alipay.android.iot.iotsdk.transport.schema.RemoteInstructionDownPB.RemoteInstructionDownRequestOrBuilder {
            // Construct using com.alipay.android.iot.iotsdk.transport.schema.RemoteInstructionDownPB.RemoteInstructionDownRequest.newBuilder()
            private Builder() {
                // The library derives the builder's working instance from DEFAULT_INSTANCE through
                // the NEW_MUTABLE_INSTANCE case below.
                super(DEFAULT_INSTANCE);
            }


            /**
             * <code>uint64 execution_id = 1;</code>
             * @return The executionId.
             */
            @Override
            public long getExecutionId() {
                return instance.getExecutionId();
            }
            /**
             * <code>uint64 execution_id = 1;</code>
             * @param value The executionId to set.
             * @return This builder for chaining.
             */
            public Builder setExecutionId(long value) {
                // Must come before the mutation. Without it, a message built earlier from this
                // builder would see the new value.
                copyOnWrite();
                instance.setExecutionId(value);
                return this;
            }
            /**
             * <code>uint64 execution_id = 1;</code>
             * @return This builder for chaining.
             */
            public Builder clearExecutionId() {
                // Same copy-first order as the setter; afterwards the field is 0 and leaves the
                // encoding.
                copyOnWrite();
                instance.clearExecutionId();
                return this;
            }

            /**
             * <code>uint64 biz_type = 2;</code>
             * @return The bizType.
             */
            @Override
            public long getBizType() {
                return instance.getBizType();
            }
            /**
             * <code>uint64 biz_type = 2;</code>
             * @param value The bizType to set.
             * @return This builder for chaining.
             */
            public Builder setBizType(long value) {
                copyOnWrite();
                instance.setBizType(value);
                return this;
            }
            /**
             * <code>uint64 biz_type = 2;</code>
             * @return This builder for chaining.
             */
            public Builder clearBizType() {
                copyOnWrite();
                instance.clearBizType();
                return this;
            }

            /**
             * <code>string ext_info = 3;</code>
             * @return The extInfo.
             */
            @Override
            public String getExtInfo() {
                return instance.getExtInfo();
            }
            /**
             * <code>string ext_info = 3;</code>
             * @return The bytes for extInfo.
             */
            @Override
            public com.google.protobuf.ByteString
            getExtInfoBytes() {
                return instance.getExtInfoBytes();
            }
            /**
             * <code>string ext_info = 3;</code>
             * @param value The extInfo to set.
             * @return This builder for chaining.
             */
            public Builder setExtInfo(
                    String value) {
                // A null value throws inside instance.setExtInfo after the copy, and extInfo_
                // keeps its previous value.
                copyOnWrite();
                instance.setExtInfo(value);
                return this;
            }
            /**
             * <code>string ext_info = 3;</code>
             * @return This builder for chaining.
             */
            public Builder clearExtInfo() {
                copyOnWrite();
                instance.clearExtInfo();
                return this;
            }
            /**
             * <code>string ext_info = 3;</code>
             * @param value The bytes for extInfo to set.
             * @return This builder for chaining.
             */
            public Builder setExtInfoBytes(
                    com.google.protobuf.ByteString value) {
                // instance.setExtInfoBytes rejects null or invalid UTF-8 and leaves the old text
                // in place.
                copyOnWrite();
                instance.setExtInfoBytes(value);
                return this;
            }

            /**
             * <code>uint64 down_time = 4;</code>
             * @return The downTime.
             */
            @Override
            public long getDownTime() {
                return instance.getDownTime();
            }
            /**
             * <code>uint64 down_time = 4;</code>
             * @param value The downTime to set.
             * @return This builder for chaining.
             */
            public Builder setDownTime(long value) {
                // Any long is accepted, including negatives, which stand for uint64 values of 2^63
                // and above.
                copyOnWrite();
                instance.setDownTime(value);
                return this;
            }
            /**
             * <code>uint64 down_time = 4;</code>
             * @return This builder for chaining.
             */
            public Builder clearDownTime() {
                copyOnWrite();
                instance.clearDownTime();
                return this;
            }

            /**
             * <code>string sign = 5;</code>
             * @return The sign.
             */
            @Override
            public String getSign() {
                return instance.getSign();
            }
            /**
             * <code>string sign = 5;</code>
             * @return The bytes for sign.
             */
            @Override
            public com.google.protobuf.ByteString
            getSignBytes() {
                return instance.getSignBytes();
            }
            /**
             * <code>string sign = 5;</code>
             * @param value The sign to set.
             * @return This builder for chaining.
             */
            public Builder setSign(
                    String value) {
                copyOnWrite();
                instance.setSign(value);
                return this;
            }
            /**
             * <code>string sign = 5;</code>
             * @return This builder for chaining.
             */
            public Builder clearSign() {
                copyOnWrite();
                instance.clearSign();
                return this;
            }
            /**
             * <code>string sign = 5;</code>
             * @param value The bytes for sign to set.
             * @return This builder for chaining.
             */
            public Builder setSignBytes(
                    com.google.protobuf.ByteString value) {
                // Delegates the UTF-8 validation to the message's private setter.
                copyOnWrite();
                instance.setSignBytes(value);
                return this;
            }

            /**
             * <code>string instruction_content = 6;</code>
             * @return The instructionContent.
             */
            @Override
            public String getInstructionContent() {
                return instance.getInstructionContent();
            }
            /**
             * <code>string instruction_content = 6;</code>
             * @return The bytes for instructionContent.
             */
            @Override
            public com.google.protobuf.ByteString
            getInstructionContentBytes() {
                return instance.getInstructionContentBytes();
            }
            /**
             * <code>string instruction_content = 6;</code>
             * @param value The instructionContent to set.
             * @return This builder for chaining.
             */
            public Builder setInstructionContent(
                    String value) {
                copyOnWrite();
                instance.setInstructionContent(value);
                return this;
            }
            /**
             * <code>string instruction_content = 6;</code>
             * @return This builder for chaining.
             */
            public Builder clearInstructionContent() {
                copyOnWrite();
                instance.clearInstructionContent();
                return this;
            }
            /**
             * <code>string instruction_content = 6;</code>
             * @param value The bytes for instructionContent to set.
             * @return This builder for chaining.
             */
            public Builder setInstructionContentBytes(
                    com.google.protobuf.ByteString value) {
                // Same copy-then-validate path as the other byte setters.
                copyOnWrite();
                instance.setInstructionContentBytes(value);
                return this;
            }
        }
        /**
         * The single dispatch point the lite runtime calls for creation, builders, merging,
         * parsing and parser lookup. Each case returns what the runtime expects for that
         * operation, and any operation not listed throws UnsupportedOperationException.
         */
        @Override
        @SuppressWarnings({"unchecked", "fallthrough"})
        public final Object dynamicMethod(
                com.google.protobuf.GeneratedMessageLite.MethodToInvoke method,
                Object arg0, Object arg1) {
            switch (method) {
                case NEW_MUTABLE_INSTANCE: {
                    // Creates a fresh instance with all defaults, used as the parse target and as
                    // the builder's working copy.
                    return new RemoteInstructionDownRequest();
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
                case VISIT: {
                    com.google.protobuf.GeneratedMessageLite.Visitor visitor =
                            (com.google.protobuf.GeneratedMessageLite.Visitor) arg0;
                    RemoteInstructionDownRequest other = (RemoteInstructionDownRequest) arg1;
                    // For each field the visitor receives whether this message and other hold a
                    // non-default value, plus both values, and its result is stored back. With the
                    // merge visitor, values set in other replace those in this message.
                    executionId_ = visitor.visitLong(executionId_ != 0L, executionId_,
                            other.executionId_ != 0L, other.executionId_);
                    bizType_ = visitor.visitLong(bizType_ != 0L, bizType_,
                            other.bizType_ != 0L, other.bizType_);
                    extInfo_ = visitor.visitString(!extInfo_.isEmpty(), extInfo_,
                            !other.extInfo_.isEmpty(), other.extInfo_);
                    downTime_ = visitor.visitLong(downTime_ != 0L, downTime_,
                            other.downTime_ != 0L, other.downTime_);
                    sign_ = visitor.visitString(!sign_.isEmpty(), sign_,
                            !other.sign_.isEmpty(), other.sign_);
                    instructionContent_ = visitor.visitString(!instructionContent_.isEmpty(), instructionContent_,
                            !other.instructionContent_.isEmpty(), other.instructionContent_);
                    if (visitor == com.google.protobuf.GeneratedMessageLite.MergeFromVisitor.INSTANCE) {
                    }
                    return this;
                }
                case MERGE_FROM_STREAM: {
                    // Reads tags until the end of input (tag 0) or a stop signalled by
                    // parseUnknownField, assigning each known field as it appears. A field seen
                    // twice keeps its last value.
                    CodedInputStream input = (CodedInputStream) arg0;
                    ExtensionRegistryLite extensionRegistry = (ExtensionRegistryLite) arg1;
                    // A null registry is refused before any bytes are read, even though no field
                    // here uses extensions.
                    if (extensionRegistry == null) {
                        throw new NullPointerException();
                    }
                    try {
                        boolean done = false;
                        while (!done) {
                            int tag = input.readTag();
                            switch (tag) {
                                case 0:
                                    done = true;
                                    break;
                                // Tag 8 is field 1 with varint wire type 0, (1 << 3) | 0. Tags 16
                                // and 32 below follow the same rule for fields 2 and 4.
                                case 8:
                                    executionId_ = input.readUInt64();
                                    break;
                                case 16:
                                    bizType_ = input.readUInt64();
                                    break;
                                case 26:
                                    // Tag 26 is field 3 with length-delimited wire type 2, (3 <<
                                    // 3) | 2. Invalid UTF-8 makes this read throw and ends the
                                    // parse.
                                    extInfo_ = input.readStringRequireUtf8();
                                    break;
                                case 32:
                                    downTime_ = input.readUInt64();
                                    break;
                                case 42:
                                    sign_ = input.readStringRequireUtf8();
                                    break;
                                case 50:
                                    instructionContent_ = input.readStringRequireUtf8();
                                    break;
                                default:
                                    // Handles any tag whose field number or wire type matches no
                                    // case. Example: tag 10 (field 1 as length-delimited) is kept
                                    // as an unknown field and executionId_ is untouched. A false
                                    // result from parseUnknownField ends the loop.
                                    if (!parseUnknownField(tag, input)) {
                                        done = true;
                                    }
                                    break;
                            }
                        }
                    } catch (InvalidProtocolBufferException e) {
                        // dynamicMethod declares no checked exceptions, so the failure is wrapped
                        // in RuntimeException. The partly filled message is attached to it.
                        throw new RuntimeException(e.setUnfinishedMessage(this));
                    } catch (IOException e) {
                        // Plain I/O failures become InvalidProtocolBufferException first, so the
                        // wrapper always holds the same exception type.
                        throw new RuntimeException(
                                new InvalidProtocolBufferException(e.getMessage()).setUnfinishedMessage(this));
                    }
                }
                // fall through
                case GET_DEFAULT_INSTANCE: {
                    // Also reached by falling through after a successful parse. In that case the
                    // parsed data is in this instance, not in the returned DEFAULT_INSTANCE.
                    return DEFAULT_INSTANCE;
                }
                case GET_PARSER: {
                    // Double-checked locking: PARSER is volatile, so the unlocked read sees either
                    // null or a fully built parser. The lock makes only the first caller create
                    // one.
                    com.google.protobuf.Parser<RemoteInstructionDownRequest> parser = PARSER;
                    if (parser == null) {
                        synchronized (RemoteInstructionDownRequest.class) {
                            parser = PARSER;
                            if (parser == null) {
                                parser = new DefaultInstanceBasedParser<RemoteInstructionDownRequest>(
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


        /**
         * A shared empty message behind getDefaultInstance, the clear methods, parsing and new
         * builders. The static block runs makeImmutable on it as the class initializes.
         */
        public static final RemoteInstructionDownRequest DEFAULT_INSTANCE = new RemoteInstructionDownRequest();
        static {
            DEFAULT_INSTANCE.makeImmutable();
        }

        public static RemoteInstructionDownRequest getDefaultInstance() {
            return DEFAULT_INSTANCE;
        }

        /**
         * Filled lazily by the GET_PARSER case, and volatile for the unlocked read there.
         */
        public static volatile com.google.protobuf.Parser<RemoteInstructionDownRequest> PARSER;

        /**
         * Goes through getParserForType, which the library answers via GET_PARSER, so every call
         * returns the same cached parser.
         */
        public static com.google.protobuf.Parser<RemoteInstructionDownRequest> parser() {
            return DEFAULT_INSTANCE.getParserForType();
        }
    }

    /**
     * A read-only view implemented by both the message and its Builder, so code can read fields
     * from either without calling build first.
     */
    public interface RemoteInstructionDownRequestOrBuilder extends
            com.google.protobuf.MessageLiteOrBuilder {

        /**
         * <code>uint64 execution_id = 1;</code>
         * @return The executionId.
         */
        long getExecutionId();

        /**
         * <code>uint64 biz_type = 2;</code>
         * @return The bizType.
         */
        long getBizType();

        /**
         * <code>string ext_info = 3;</code>
         * @return The extInfo.
         */
        String getExtInfo();
        /**
         * <code>string ext_info = 3;</code>
         * @return The bytes for extInfo.
         */
        com.google.protobuf.ByteString
        getExtInfoBytes();

        /**
         * <code>uint64 down_time = 4;</code>
         * @return The downTime.
         */
        long getDownTime();

        /**
         * <code>string sign = 5;</code>
         * @return The sign.
         */
        String getSign();
        /**
         * <code>string sign = 5;</code>
         * @return The bytes for sign.
         */
        com.google.protobuf.ByteString
        getSignBytes();

        /**
         * <code>string instruction_content = 6;</code>
         * @return The instructionContent.
         */
        String getInstructionContent();
        /**
         * <code>string instruction_content = 6;</code>
         * @return The bytes for instructionContent.
         */
        com.google.protobuf.ByteString
        getInstructionContentBytes();
    }
}
