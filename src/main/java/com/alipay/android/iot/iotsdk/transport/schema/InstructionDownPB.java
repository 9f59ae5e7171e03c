/*
 * Defines a protocol-buffer lite message with six scalar fields (an execution id, a biz type,
 * extra info, a down time, a sign and instruction content), its builder, and a read-only interface
 * that both implement. Bytes come in through the static parseFrom and parseDelimitedFrom methods,
 * which hand the default instance to the library. The library then calls dynamicMethod, whose
 * MERGE_FROM_STREAM branch fills a fresh mutable instance tag by tag. Going out, getSerializedSize
 * and writeTo walk the fields in the same ascending order and skip the same default values.
 * Callers change values only through Builder, which copies its instance before every write, so a
 * built message or the shared immutable default instance is never altered.
 */
package com.alipay.android.iot.iotsdk.transport.schema;

import com.google.protobuf.ByteString;
import com.google.protobuf.CodedInputStream;
import com.google.protobuf.CodedOutputStream;
import com.google.protobuf.ExtensionRegistryLite;
import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.InvalidProtocolBufferException;
import com.google.protobuf.MessageLiteOrBuilder;
import com.google.protobuf.Parser;

import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;

/**
 * Holder class with no state of its own; it only groups the message, its read interface and the
 * registration hook.
 */
public final class InstructionDownPB {
    /**
     * Has an empty body: no extensions are declared, so passing any registry here adds nothing to
     * it.
     */
    public static void registerAllExtensions(ExtensionRegistryLite registry) {
    }

    /**
     * Immutable once built: its setters are private and reachable only through Builder, and values
     * equal to the default (empty string or zero) are never written to the wire, so they cannot be
     * told apart from unset ones after parsing.
     */
    public static final class InstructionDownRequest extends GeneratedMessageLite<InstructionDownRequest, InstructionDownRequest.Builder> implements InstructionDownRequestOrBuilder {
        /**
         * Field numbers as they appear on the wire; each combines with a wire type into the tags
         * matched in MERGE_FROM_STREAM, e.g. SIGN_FIELD_NUMBER 5 with length-delimited type 2
         * gives (5 << 3) | 2 = 42.
         */
        public static final int BIZ_TYPE_FIELD_NUMBER = 2;
        public static final int DOWN_TIME_FIELD_NUMBER = 4;
        public static final int EXECUTION_ID_FIELD_NUMBER = 1;
        public static final int EXT_INFO_FIELD_NUMBER = 3;
        public static final int INSTRUCTION_CONTENT_FIELD_NUMBER = 6;
        public static final int SIGN_FIELD_NUMBER = 5;
        /**
         * Shared all-defaults prototype that every parseFrom, newBuilder and clear method starts
         * from; the static block below makes it immutable, so its strings stay empty and its longs
         * stay zero.
         */
        public static final InstructionDownRequest DEFAULT_INSTANCE = new InstructionDownRequest();
        /**
         * Created lazily in GET_PARSER; volatile so a parser published by one thread is seen fully
         * built by other threads that skip the lock.
         */
        public static volatile Parser<InstructionDownRequest> PARSER;
        /**
         * The wire type is uint64 but the Java type is signed, so values above Long.MAX_VALUE read
         * back as negatives; any negative value, e.g. -1, encodes as a full ten-byte varint.
         */
        public long bizType_;
        public long downTime_;
        /**
         * Strings start empty rather than null, and every setter rejects null, so the isEmpty
         * checks in the size, write and visit code never see null.
         */
        public String executionId_ = "";
        public String extInfo_ = "";
        public String instructionContent_ = "";
        public String sign_ = "";

        public String getExecutionId() {
            return this.executionId_;
        }

        public ByteString getExecutionIdBytes() {
            // Re-encodes the string on every call with no caching; the other Bytes getters behave
            // the same way.
            return ByteString.copyFromUtf8(this.executionId_);
        }

        /**
         * Private, so outside code changes the field through Builder.setExecutionId, which first
         * copies the instance. A null value throws NullPointerException and leaves the field
         * unchanged.
         */
        private void setExecutionId(String value) {
            if (value != null) {
                this.executionId_ = value;
                return;
            }
            throw new NullPointerException();
        }

        /**
         * Rejects bytes that are not valid UTF-8 before decoding, so the stored string turns back
         * into the same bytes through getExecutionIdBytes.
         */
        private void setExecutionIdBytes(ByteString value) {
            if (value != null) {
                checkByteStringIsUtf8(value);
                this.executionId_ = value.toStringUtf8();
                return;
            }
            throw new NullPointerException();
        }

        private void clearExecutionId() {
            // Takes the empty default from the immutable default instance instead of writing a
            // literal; the other string clear methods do the same.
            this.executionId_ = getDefaultInstance().getExecutionId();
        }

        public long getBizType() {
            return this.bizType_;
        }

        /**
         * Any long is accepted; zero behaves exactly like unset, since the size and write code
         * skip it.
         */
        private void setBizType(long value) {
            this.bizType_ = value;
        }

        private void clearBizType() {
            this.bizType_ = 0;
        }

        public String getExtInfo() {
            return this.extInfo_;
        }

        public ByteString getExtInfoBytes() {
            return ByteString.copyFromUtf8(this.extInfo_);
        }

        private void setExtInfo(String value) {
            if (value != null) {
                this.extInfo_ = value;
                return;
            }
            throw new NullPointerException();
        }

        private void setExtInfoBytes(ByteString value) {
            if (value != null) {
                checkByteStringIsUtf8(value);
                this.extInfo_ = value.toStringUtf8();
                return;
            }
            throw new NullPointerException();
        }

        private void clearExtInfo() {
            this.extInfo_ = getDefaultInstance().getExtInfo();
        }

        public long getDownTime() {
            return this.downTime_;
        }

        private void setDownTime(long value) {
            this.downTime_ = value;
        }

        private void clearDownTime() {
            this.downTime_ = 0;
        }

        public String getSign() {
            return this.sign_;
        }

        public ByteString getSignBytes() {
            return ByteString.copyFromUtf8(this.sign_);
        }

        private void setSign(String value) {
            if (value != null) {
                this.sign_ = value;
                return;
            }
            throw new NullPointerException();
        }

        private void setSignBytes(ByteString value) {
            if (value != null) {
                checkByteStringIsUtf8(value);
                this.sign_ = value.toStringUtf8();
                return;
            }
            throw new NullPointerException();
        }

        private void clearSign() {
            this.sign_ = getDefaultInstance().getSign();
        }

        public String getInstructionContent() {
            return this.instructionContent_;
        }

        public ByteString getInstructionContentBytes() {
            return ByteString.copyFromUtf8(this.instructionContent_);
        }

        private void setInstructionContent(String value) {
            if (value != null) {
                this.instructionContent_ = value;
                return;
            }
            throw new NullPointerException();
        }

        private void setInstructionContentBytes(ByteString value) {
            if (value != null) {
                checkByteStringIsUtf8(value);
                this.instructionContent_ = value.toStringUtf8();
                return;
            }
            throw new NullPointerException();
        }

        private void clearInstructionContent() {
            this.instructionContent_ = getDefaultInstance().getInstructionContent();
        }

        /**
         * Computes the encoded length once and caches it in memoizedSerializedSize, where -1 means
         * not yet computed; the cache stays right only if no field changes afterwards. Example:
         * executionId "ab" costs 1 tag byte + 1 length byte + 2 bytes = 4, and bizType 300 costs 1
         * tag byte + 2 varint bytes = 3, so with nothing else set the result is 7 plus any
         * unknown-field bytes.
         */
        public int getSerializedSize() {
            int size = this.memoizedSerializedSize;
            if (size != -1) {
                return size;
            }
            // Starts at zero, so a message holding only defaults and no unknown fields has size 0
            // and encodes to no bytes at all.
            int size2 = 0;
            if (!this.executionId_.isEmpty()) {
                size2 = 0 + CodedOutputStream.computeStringSize(1, getExecutionId());
            }
            long j = this.bizType_;
            if (j != 0) {
                size2 += CodedOutputStream.computeUInt64Size(2, j);
            }
            if (!this.extInfo_.isEmpty()) {
                size2 += CodedOutputStream.computeStringSize(3, getExtInfo());
            }
            long j2 = this.downTime_;
            if (j2 != 0) {
                size2 += CodedOutputStream.computeUInt64Size(4, j2);
            }
            if (!this.sign_.isEmpty()) {
                size2 += CodedOutputStream.computeStringSize(5, getSign());
            }
            if (!this.instructionContent_.isEmpty()) {
                size2 += CodedOutputStream.computeStringSize(6, getInstructionContent());
            }
            // Unknown fields kept from parsing are counted here because writeTo emits them again.
            int serializedSize = size2 + this.unknownFields.getSerializedSize();
            this.memoizedSerializedSize = serializedSize;
            return serializedSize;
        }

        /**
         * Writes fields in ascending field-number order and must skip exactly the values
         * getSerializedSize skipped; otherwise a length prefix computed from that size would
         * disagree with the bytes actually written.
         */
        public void writeTo(CodedOutputStream output) throws IOException {
            if (!this.executionId_.isEmpty()) {
                output.writeString(1, getExecutionId());
            }
            long j = this.bizType_;
            if (j != 0) {
                output.writeUInt64(2, j);
            }
            if (!this.extInfo_.isEmpty()) {
                output.writeString(3, getExtInfo());
            }
            long j2 = this.downTime_;
            if (j2 != 0) {
                output.writeUInt64(4, j2);
            }
            if (!this.sign_.isEmpty()) {
                output.writeString(5, getSign());
            }
            if (!this.instructionContent_.isEmpty()) {
                output.writeString(6, getInstructionContent());
            }
            // Unknown fields go last, after the known ones, so fields this class does not
            // recognise survive a parse-and-write round trip.
            this.unknownFields.writeTo(output);
        }

        /**
         * Every parseFrom overload hands DEFAULT_INSTANCE to the library as the prototype; the
         * library builds a new instance through dynamicMethod and throws
         * InvalidProtocolBufferException for malformed input.
         */
        public static InstructionDownRequest parseFrom(ByteString data) throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
        }

        public static InstructionDownRequest parseFrom(ByteString data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
        }

        public static InstructionDownRequest parseFrom(byte[] data) throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
        }

        public static InstructionDownRequest parseFrom(byte[] data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
        }

        public static InstructionDownRequest parseFrom(InputStream input) throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input);
        }

        public static InstructionDownRequest parseFrom(InputStream input, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input, extensionRegistry);
        }

        /**
         * Reads a varint length prefix first and then only that many bytes, so several messages
         * can be read one after another from one stream.
         */
        public static InstructionDownRequest parseDelimitedFrom(InputStream input) throws InvalidProtocolBufferException {
            return parseDelimitedFrom(DEFAULT_INSTANCE, input);
        }

        public static InstructionDownRequest parseDelimitedFrom(InputStream input, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
            return parseDelimitedFrom(DEFAULT_INSTANCE, input, extensionRegistry);
        }

        public static InstructionDownRequest parseFrom(CodedInputStream input) throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input);
        }

        public static InstructionDownRequest parseFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input, extensionRegistry);
        }

        public static InstructionDownRequest parseFrom(ByteBuffer data) throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, com.google.protobuf.ByteString.copyFrom(data));
        }

        public static InstructionDownRequest parseFrom(ByteBuffer data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, com.google.protobuf.ByteString.copyFrom(data), extensionRegistry);
        }

        public static Builder newBuilder() {
            return DEFAULT_INSTANCE.toBuilder();
        }

        /**
         * The builder starts with the prototype's field values; later builder changes do not touch
         * the prototype itself.
         */
        public static Builder newBuilder(InstructionDownRequest prototype) {
            return DEFAULT_INSTANCE.toBuilder().mergeFrom(prototype);
        }

        /**
         * Mutable wrapper around a message instance. Reads go straight to that instance, and every
         * setter or clear calls copyOnWrite first, so an instance already returned by build, or
         * the default instance, is never modified.
         */
        public static final class Builder extends GeneratedMessageLite.Builder<InstructionDownRequest, Builder> implements InstructionDownRequestOrBuilder {
            /**
             * Private; builders come only from newBuilder or from the NEW_BUILDER case of
             * dynamicMethod.
             */
            private Builder() {
                super(InstructionDownRequest.DEFAULT_INSTANCE);
            }

            public String getExecutionId() {
                return this.instance.getExecutionId();
            }

            public ByteString getExecutionIdBytes() {
                return this.instance.getExecutionIdBytes();
            }

            public Builder setExecutionId(String value) {
                // Must run before the mutation; without it the write would land on an instance
                // that may already be shared with a built message.
                copyOnWrite();
                this.instance.setExecutionId(value);
                return this;
            }

            public Builder setExecutionIdBytes(ByteString value) {
                copyOnWrite();
                this.instance.setExecutionIdBytes(value);
                return this;
            }

            public Builder clearExecutionId() {
                copyOnWrite();
                this.instance.clearExecutionId();
                return this;
            }

            public long getBizType() {
                return this.instance.getBizType();
            }

            public Builder setBizType(long value) {
                copyOnWrite();
                this.instance.setBizType(value);
                return this;
            }

            public Builder clearBizType() {
                copyOnWrite();
                this.instance.clearBizType();
                return this;
            }

            public String getExtInfo() {
                return this.instance.getExtInfo();
            }

            public ByteString getExtInfoBytes() {
                return this.instance.getExtInfoBytes();
            }

            public Builder setExtInfo(String value) {
                copyOnWrite();
                this.instance.setExtInfo(value);
                return this;
            }

            public Builder setExtInfoBytes(ByteString value) {
                copyOnWrite();
                this.instance.setExtInfoBytes(value);
                return this;
            }

            public Builder clearExtInfo() {
                copyOnWrite();
                this.instance.clearExtInfo();
                return this;
            }

            public long getDownTime() {
                return this.instance.getDownTime();
            }

            public Builder setDownTime(long value) {
                copyOnWrite();
                this.instance.setDownTime(value);
                return this;
            }

            public Builder clearDownTime() {
                copyOnWrite();
                this.instance.clearDownTime();
                return this;
            }

            public String getSign() {
                return this.instance.getSign();
            }

            public ByteString getSignBytes() {
                return this.instance.getSignBytes();
            }

            public Builder setSign(String value) {
                copyOnWrite();
                this.instance.setSign(value);
                return this;
            }

            public Builder setSignBytes(ByteString value) {
                copyOnWrite();
                this.instance.setSignBytes(value);
                return this;
            }

            public Builder clearSign() {
                copyOnWrite();
                this.instance.clearSign();
                return this;
            }

            public String getInstructionContent() {
                return this.instance.getInstructionContent();
            }

            public ByteString getInstructionContentBytes() {
                return this.instance.getInstructionContentBytes();
            }

            public Builder setInstructionContent(String value) {
                copyOnWrite();
                this.instance.setInstructionContent(value);
                return this;
            }

            public Builder setInstructionContentBytes(ByteString value) {
                copyOnWrite();
                this.instance.setInstructionContentBytes(value);
                return this;
            }

            public Builder clearInstructionContent() {
                copyOnWrite();
                this.instance.clearInstructionContent();
                return this;
            }
        }

        /**
         * Single entry point the protobuf-lite runtime uses for creating instances, merging,
         * parsing and looking up the parser, chosen by the MethodToInvoke value.
         */
        public final Object dynamicMethod(GeneratedMessageLite.MethodToInvoke method, Object arg0, Object arg1) {
            switch (method) {
                case NEW_MUTABLE_INSTANCE:
                    return new InstructionDownRequest();
                // Returns a non-null value without checking anything, since none of the six fields
                // has to be set for the message to count as initialized.
                case IS_INITIALIZED:
                    return DEFAULT_INSTANCE;
                case NEW_BUILDER:
                    return new Builder();
                // Each field is passed with a has flag meaning not empty or not zero, so the
                // visitor treats default values as absent; when merging, an empty other.sign_
                // leaves this.sign_ as it was.
                case VISIT: {
                    GeneratedMessageLite.Visitor visitor = (GeneratedMessageLite.Visitor) arg0;
                    InstructionDownRequest other = (InstructionDownRequest) arg1;
                    this.executionId_ = visitor.visitString(!this.executionId_.isEmpty(), this.executionId_, !other.executionId_.isEmpty(), other.executionId_);
                    this.bizType_ = visitor.visitLong(this.bizType_ != 0, this.bizType_, other.bizType_ != 0, other.bizType_);
                    this.extInfo_ = visitor.visitString(!this.extInfo_.isEmpty(), this.extInfo_, !other.extInfo_.isEmpty(), other.extInfo_);
                    this.downTime_ = visitor.visitLong(this.downTime_ != 0, this.downTime_, other.downTime_ != 0, other.downTime_);
                    this.sign_ = visitor.visitString(!this.sign_.isEmpty(), this.sign_, !other.sign_.isEmpty(), other.sign_);
                    this.instructionContent_ = visitor.visitString(!this.instructionContent_.isEmpty(), this.instructionContent_, !other.instructionContent_.isEmpty(), other.instructionContent_);
                    return this;
                }
                // Fills this instance in place from the stream; the DEFAULT_INSTANCE returned at
                // the end is not the parsed result.
                case MERGE_FROM_STREAM: {
                    CodedInputStream input = (CodedInputStream) arg0;
                    ExtensionRegistryLite extensionRegistry = (ExtensionRegistryLite) arg1;
                    if (extensionRegistry == null) {
                        throw new NullPointerException();
                    }
                    boolean done = false;
                    while (!done) {
                        try {
                            // A tag of 0 marks the end of input; a field number that appears twice
                            // simply overwrites the earlier value, so the last occurrence wins.
                            int tag = input.readTag();
                            // tag = (field number << 3) | wire type
                            switch (tag) {
                                case 0:
                                    done = true;
                                    break;
                                // 10 is field 1 with wire type 2, (1 << 3) | 2; the string is
                                // checked for valid UTF-8 while it is read.
                                case 10:
                                    this.executionId_ = input.readStringRequireUtf8();
                                    break;
                                // 16 is field 2 with varint wire type 0; a value of 2^63 or more
                                // arrives as a negative long.
                                case 16:
                                    this.bizType_ = input.readUInt64();
                                    break;
                                case 26:
                                    this.extInfo_ = input.readStringRequireUtf8();
                                    break;
                                case 32:
                                    this.downTime_ = input.readUInt64();
                                    break;
                                case 42:
                                    this.sign_ = input.readStringRequireUtf8();
                                    break;
                                case 50:
                                    this.instructionContent_ = input.readStringRequireUtf8();
                                    break;
                                // Unrecognised tags are kept as unknown fields; parseUnknownField
                                // returns false on an end-group tag, which also stops the loop.
                                default:
                                    if (!parseUnknownField(tag, input)) {
                                        done = true;
                                    }
                                    break;
                            }
                        } catch (InvalidProtocolBufferException e) {
                            // The partly filled instance is attached to the exception so a caller
                            // can see what was read before the failure; it is wrapped in an
                            // unchecked exception because dynamicMethod declares no checked ones.
                            throw new RuntimeException(e.setUnfinishedMessage(this));
                        } catch (IOException e) {
                            // Plain I/O errors are first turned into the protocol exception type,
                            // so callers unwrap one kind of cause either way.
                            throw new RuntimeException(new InvalidProtocolBufferException(e.getMessage()).setUnfinishedMessage(this));
                        }
                    }
                    return DEFAULT_INSTANCE;
                }
                case GET_DEFAULT_INSTANCE:
                    return DEFAULT_INSTANCE;
                // Double-checked locking: the unlocked read is the fast path, and the second read
                // inside the lock stops two threads from both creating a parser.
                case GET_PARSER:
                    Parser<InstructionDownRequest> parser = PARSER;
                    if (parser == null) {
                        synchronized (InstructionDownRequest.class) {
                            parser = PARSER;
                            if (parser == null) {
                                parser = new GeneratedMessageLite.DefaultInstanceBasedParser<>(DEFAULT_INSTANCE);
                                PARSER = parser;
                            }
                        }
                    }
                    return parser;
                // All fields are strings or longs, with no repeated or map fields to freeze, so
                // this just returns null.
                case MAKE_IMMUTABLE:
                    return null;
                default:
                    // Any other method kind is not handled by this message.
                    throw new UnsupportedOperationException();
            }
        }

        static {
            // Runs once at class load, after DEFAULT_INSTANCE is constructed, so the shared
            // prototype is marked immutable before any parse or builder can use it.
            DEFAULT_INSTANCE.makeImmutable();
        }

        public static InstructionDownRequest getDefaultInstance() {
            return DEFAULT_INSTANCE;
        }

        /**
         * Returns the same lazily created parser as the GET_PARSER case.
         */
        public static Parser<InstructionDownRequest> parser() {
            return DEFAULT_INSTANCE.getParserForType();
        }
    }

    /**
     * Read-only view implemented by both the message and its Builder, so code that only reads
     * fields can accept either one.
     */
    public interface InstructionDownRequestOrBuilder extends MessageLiteOrBuilder {
        long getBizType();

        long getDownTime();

        String getExecutionId();

        ByteString getExecutionIdBytes();

        String getExtInfo();

        ByteString getExtInfoBytes();

        String getInstructionContent();

        ByteString getInstructionContentBytes();

        String getSign();

        ByteString getSignBytes();
    }
}
