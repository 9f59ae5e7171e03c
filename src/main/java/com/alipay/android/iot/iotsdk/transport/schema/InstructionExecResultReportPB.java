/*
 * Defines a protocol-buffer-lite message that reports one instruction execution: an identifier, a
 * step number, a status code, start and end times, a result text and a sign text, numbered as
 * fields 1 to 7. Callers fill an instance through Builder, whose setters copy-on-write a working
 * instance and then call the message's private setters. writeTo serializes the instance, and its
 * field checks mirror those in getSerializedSize. Incoming bytes go through the static parseFrom
 * overloads, which pass DEFAULT_INSTANCE to GeneratedMessageLite; the library then calls
 * dynamicMethod to create a blank instance and fill it in the MERGE_FROM_STREAM tag loop. The
 * immutable DEFAULT_INSTANCE, with empty strings and zeros, seeds builders, supplies the values
 * the clear methods restore, and backs the lazily created PARSER.
 */
package com.alipay.android.iot.iotsdk.transport.schema;

import com.google.protobuf.CodedInputStream;
import com.google.protobuf.ExtensionRegistryLite;
import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.InvalidProtocolBufferException;
import com.google.protobuf.MessageLiteOrBuilder;

import java.io.IOException;
import java.nio.ByteBuffer;

/**
 * Outer holder with no state of its own; it only groups the request message, its read-only
 * interface and an extension hook.
 */
public final class InstructionExecResultReportPB {

    /**
     * Fields follow a default-means-absent rule: an empty string or a zero is never written, so
     * after a round trip it cannot be told apart from a field that was never set.
     */
    public static final class InstructionExecResultReportRequest extends
            GeneratedMessageLite<InstructionExecResultReportRequest, InstructionExecResultReportRequest.Builder>
            implements InstructionExecResultReportRequestOrBuilder {
        /**
         * Strings start as empty rather than null because writeTo, getSerializedSize and VISIT
         * call isEmpty on them. This constructor also produces DEFAULT_INSTANCE, so these are the
         * values every clear method restores.
         */
        public InstructionExecResultReportRequest() {
            executionId_ = "";
            execResult_ = "";
            sign_ = "";
        }

        /**
         * Each field number must match the tag constant in the MERGE_FROM_STREAM switch and the
         * number passed in writeTo and getSerializedSize, so changing it means changing all three
         * places.
         */
        public static final int EXECUTION_ID_FIELD_NUMBER = 1;
        /**
         * The setters reject null. An empty value means the field is left off the wire.
         */
        public java.lang.String executionId_;

        public String getExecutionId() {
            return executionId_;
        }

        public com.google.protobuf.ByteString getExecutionIdBytes() {
            // Encodes the current string into a new UTF-8 ByteString on every call; for "abc" that
            // is three bytes.
            return com.google.protobuf.ByteString.copyFromUtf8(executionId_);
        }

        /**
         * Private, so outside code changes the field only through Builder.setExecutionId, which
         * copies the working instance first.
         */
        private void setExecutionId(String value) {
            if (value == null) {
                throw new NullPointerException();
            }

            executionId_ = value;
        }

        /**
         * Restores the empty string held by DEFAULT_INSTANCE, which the encoder then skips.
         */
        private void clearExecutionId() {
            executionId_ = getDefaultInstance().getExecutionId();
        }

        /**
         * checkByteStringIsUtf8 throws IllegalArgumentException before the assignment if the bytes
         * are not valid UTF-8, so bad input leaves the field unchanged.
         */
        private void setExecutionIdBytes(com.google.protobuf.ByteString value) {
            if (value == null) {
                throw new NullPointerException();
            }
            checkByteStringIsUtf8(value);
            executionId_ = value.toStringUtf8();
        }

        public static final int EXEC_STEP_FIELD_NUMBER = 2;
        /**
         * Written as an unsigned 32-bit varint, so a negative value such as -1 takes five bytes on
         * the wire and decodes back to -1 through readUInt32.
         */
        public int execStep_;

        public int getExecStep() {
            return execStep_;
        }

        private void setExecStep(int value) {

            execStep_ = value;
        }

        /**
         * Zero is both the default and the value writeTo skips.
         */
        private void clearExecStep() {

            execStep_ = 0;
        }

        public static final int EXEC_STATUS_FIELD_NUMBER = 3;
        /**
         * Uses the same unsigned 32-bit encoding and the same zero-means-absent rule as execStep_.
         */
        public int execStatus_;

        public int getExecStatus() {
            return execStatus_;
        }

        private void setExecStatus(int value) {

            execStatus_ = value;
        }

        private void clearExecStatus() {

            execStatus_ = 0;
        }

        public static final int EXEC_START_TIME_FIELD_NUMBER = 4;
        /**
         * Written as an unsigned 64-bit varint: a value of 1000 takes two bytes plus one tag byte,
         * while any negative long takes ten bytes plus the tag byte.
         */
        public long execStartTime_;

        public long getExecStartTime() {
            return execStartTime_;
        }

        private void setExecStartTime(long value) {

            execStartTime_ = value;
        }

        private void clearExecStartTime() {

            execStartTime_ = 0L;
        }

        public static final int EXEC_END_TIME_FIELD_NUMBER = 5;
        /**
         * Set independently of execStartTime_; this class enforces no ordering between the two
         * times.
         */
        public long execEndTime_;

        public long getExecEndTime() {
            return execEndTime_;
        }

        private void setExecEndTime(long value) {

            execEndTime_ = value;
        }

        private void clearExecEndTime() {

            execEndTime_ = 0L;
        }

        /**
         * Field 6 is a UTF-8 string, written under tag 50 only when it is non-empty.
         */
        public static final int EXECRESULT_FIELD_NUMBER = 6;
        public java.lang.String execResult_;

        public String getExecResult() {
            return execResult_;
        }

        public com.google.protobuf.ByteString getExecResultBytes() {
            return com.google.protobuf.ByteString.copyFromUtf8(execResult_);
        }

        private void setExecResult(String value) {
            if (value == null) {
                throw new NullPointerException();
            }

            execResult_ = value;
        }

        private void clearExecResult() {
            execResult_ = getDefaultInstance().getExecResult();
        }

        private void setExecResultBytes(com.google.protobuf.ByteString value) {
            if (value == null) {
                throw new NullPointerException();
            }
            checkByteStringIsUtf8(value);
            execResult_ = value.toStringUtf8();
        }

        public static final int SIGN_FIELD_NUMBER = 7;
        /**
         * Field 7 is carried as an opaque string; nothing in this class computes it or checks it
         * against the other fields.
         */
        public java.lang.String sign_;

        public String getSign() {
            return sign_;
        }

        public com.google.protobuf.ByteString getSignBytes() {
            return com.google.protobuf.ByteString.copyFromUtf8(sign_);
        }

        private void setSign(String value) {
            if (value == null) {
                throw new NullPointerException();
            }

            sign_ = value;
        }

        private void clearSign() {
            sign_ = getDefaultInstance().getSign();
        }

        private void setSignBytes(com.google.protobuf.ByteString value) {
            if (value == null) {
                throw new NullPointerException();
            }
            checkByteStringIsUtf8(value);
            sign_ = value.toStringUtf8();
        }

        /**
         * Writes fields in ascending field-number order and skips any still at its default. It
         * then appends the unknown fields kept from parsing, so they survive a
         * parse-and-reserialize round trip.
         */
        public void writeTo(com.google.protobuf.CodedOutputStream output)
                throws java.io.IOException {
            if (!executionId_.isEmpty()) {
                output.writeString(1, getExecutionId());
            }
            if (execStep_ != 0) {
                output.writeUInt32(2, execStep_);
            }
            if (execStatus_ != 0) {
                output.writeUInt32(3, execStatus_);
            }
            if (execStartTime_ != 0L) {
                output.writeUInt64(4, execStartTime_);
            }
            if (execEndTime_ != 0L) {
                output.writeUInt64(5, execEndTime_);
            }
            if (!execResult_.isEmpty()) {
                output.writeString(6, getExecResult());
            }
            if (!sign_.isEmpty()) {
                output.writeString(7, getSign());
            }
            unknownFields.writeTo(output);
        }

        /**
         * Caches the total in memoizedSerializedSize, where -1 means not yet computed. Every
         * branch must mirror writeTo exactly, or a size used to preallocate a buffer will not
         * match the bytes actually written.
         */
        public int getSerializedSize() {
            int size = memoizedSerializedSize;
            if (size != -1) return size;

            size = 0;
            // For executionId_ = "abc", one tag byte, one length byte and three data bytes add 5.
            if (!executionId_.isEmpty()) {
                size += com.google.protobuf.CodedOutputStream
                        .computeStringSize(1, getExecutionId());
            }
            // For execStep_ = 5, one tag byte and one varint byte add 2.
            if (execStep_ != 0) {
                size += com.google.protobuf.CodedOutputStream
                        .computeUInt32Size(2, execStep_);
            }
            if (execStatus_ != 0) {
                size += com.google.protobuf.CodedOutputStream
                        .computeUInt32Size(3, execStatus_);
            }
            // For execStartTime_ = 1000, one tag byte and a two-byte varint add 3.
            if (execStartTime_ != 0L) {
                size += com.google.protobuf.CodedOutputStream
                        .computeUInt64Size(4, execStartTime_);
            }
            if (execEndTime_ != 0L) {
                size += com.google.protobuf.CodedOutputStream
                        .computeUInt64Size(5, execEndTime_);
            }
            if (!execResult_.isEmpty()) {
                size += com.google.protobuf.CodedOutputStream
                        .computeStringSize(6, getExecResult());
            }
            if (!sign_.isEmpty()) {
                size += com.google.protobuf.CodedOutputStream
                        .computeStringSize(7, getSign());
            }
            // Unknown fields are counted as well, because writeTo emits them.
            size += unknownFields.getSerializedSize();
            memoizedSerializedSize = size;
            return size;
        }

        /**
         * Every parseFrom overload delegates to GeneratedMessageLite with DEFAULT_INSTANCE as the
         * prototype. The library builds a new instance through NEW_MUTABLE_INSTANCE, fills it
         * through MERGE_FROM_STREAM, and throws InvalidProtocolBufferException on malformed input.
         */
        public static InstructionExecResultReportRequest parseFrom(
                com.google.protobuf.ByteString data)
                throws com.google.protobuf.InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
        }

        /**
         * The registry is passed through. The tag loop only checks it for null and never looks
         * anything up in it.
         */
        public static InstructionExecResultReportRequest parseFrom(
                com.google.protobuf.ByteString data,
                com.google.protobuf.ExtensionRegistryLite extensionRegistry)
                throws com.google.protobuf.InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, data, extensionRegistry);
        }

        public static InstructionExecResultReportRequest parseFrom(byte[] data)
                throws com.google.protobuf.InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
        }

        public static InstructionExecResultReportRequest parseFrom(
                byte[] data,
                com.google.protobuf.ExtensionRegistryLite extensionRegistry)
                throws com.google.protobuf.InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, data, extensionRegistry);
        }

        public static InstructionExecResultReportRequest parseFrom(java.io.InputStream input)
                throws com.google.protobuf.InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input);
        }

        public static InstructionExecResultReportRequest parseFrom(
                java.io.InputStream input,
                com.google.protobuf.ExtensionRegistryLite extensionRegistry)
                throws com.google.protobuf.InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, input, extensionRegistry);
        }

        /**
         * Reads a varint length prefix and then parses exactly that many bytes, so several
         * messages can sit back to back in one stream.
         */
        public static InstructionExecResultReportRequest parseDelimitedFrom(java.io.InputStream input)
                throws com.google.protobuf.InvalidProtocolBufferException {
            return parseDelimitedFrom(DEFAULT_INSTANCE, input);
        }

        public static InstructionExecResultReportRequest parseDelimitedFrom(
                java.io.InputStream input,
                com.google.protobuf.ExtensionRegistryLite extensionRegistry)
                throws com.google.protobuf.InvalidProtocolBufferException {
            return parseDelimitedFrom(DEFAULT_INSTANCE, input, extensionRegistry);
        }

        public static InstructionExecResultReportRequest parseFrom(
                com.google.protobuf.CodedInputStream input)
                throws com.google.protobuf.InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input);
        }

        public static InstructionExecResultReportRequest parseFrom(
                com.google.protobuf.CodedInputStream input,
                com.google.protobuf.ExtensionRegistryLite extensionRegistry)
                throws com.google.protobuf.InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, input, extensionRegistry);
        }
		/**
		 * Copies the remaining bytes of buf into a ByteString and parses that copy, so the
		 * resulting message does not share memory with the buffer.
		 */
		public static InstructionExecResultReportRequest parseFrom(ByteBuffer buf) throws InvalidProtocolBufferException {
			return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, com.google.protobuf.ByteString.copyFrom(buf));
		}

		public static InstructionExecResultReportRequest parseFrom(ByteBuffer buf, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
			return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, com.google.protobuf.ByteString.copyFrom(buf), extensionRegistry);

		}
		/**
		 * A new builder starts from DEFAULT_INSTANCE, so it holds empty strings and zeros until
		 * values are set.
		 */
		public static InstructionExecResultReportRequest.Builder newBuilder() {
            return DEFAULT_INSTANCE.toBuilder();
        }

        /**
         * The merge goes through VISIT with the merge visitor, so only the prototype's non-default
         * fields are copied. An empty string or a zero in the prototype leaves the builder's value
         * as it was.
         */
        public static InstructionExecResultReportRequest.Builder newBuilder(InstructionExecResultReportRequest prototype) {
            return DEFAULT_INSTANCE.toBuilder().mergeFrom(prototype);
        }

        /**
         * Builder used to construct {@link InstructionExecResultReportRequest}.
         */
        public static final class Builder extends
                GeneratedMessageLite.Builder<
                        InstructionExecResultReportRequest, InstructionExecResultReportRequest.Builder>
                implements
                InstructionExecResultReportRequestOrBuilder {
            /**
             * Private; builders come from newBuilder or from the NEW_BUILDER case of
             * dynamicMethod, and their working instance is seeded from DEFAULT_INSTANCE.
             */
            private Builder() {
                super(DEFAULT_INSTANCE);
            }


            /**
             * Getters read the working instance directly and need no copy.
             */
            @Override
            public String getExecutionId() {
                return instance.getExecutionId();
            }

            @Override
            public com.google.protobuf.ByteString
            getExecutionIdBytes() {
                return instance.getExecutionIdBytes();
            }

            public Builder setExecutionId(
                    String value) {
                // copyOnWrite must run before each mutation. It gives the builder a private copy
                // when the current instance has already been handed out by build, so a built
                // message is never altered afterwards.
                copyOnWrite();
                // A null value throws NullPointerException after the copy is made, leaving the
                // builder's field values unchanged.
                instance.setExecutionId(value);
                return this;
            }

            public Builder clearExecutionId() {
                copyOnWrite();
                instance.clearExecutionId();
                return this;
            }

            public Builder setExecutionIdBytes(
                    com.google.protobuf.ByteString value) {
                // Invalid UTF-8 fails in the message's setter with IllegalArgumentException.
                copyOnWrite();
                instance.setExecutionIdBytes(value);
                return this;
            }

            @Override
            public int getExecStep() {
                return instance.getExecStep();
            }

            /**
             * Any int is accepted; zero simply leaves the field off the wire.
             */
            public Builder setExecStep(int value) {
                copyOnWrite();
                instance.setExecStep(value);
                return this;
            }

            public Builder clearExecStep() {
                copyOnWrite();
                instance.clearExecStep();
                return this;
            }

            @Override
            public int getExecStatus() {
                return instance.getExecStatus();
            }

            public Builder setExecStatus(int value) {
                copyOnWrite();
                instance.setExecStatus(value);
                return this;
            }

            public Builder clearExecStatus() {
                copyOnWrite();
                instance.clearExecStatus();
                return this;
            }

            @Override
            public long getExecStartTime() {
                return instance.getExecStartTime();
            }

            /**
             * Any long is accepted, and this class fixes no unit for the time value.
             */
            public Builder setExecStartTime(long value) {
                copyOnWrite();
                instance.setExecStartTime(value);
                return this;
            }

            public Builder clearExecStartTime() {
                copyOnWrite();
                instance.clearExecStartTime();
                return this;
            }

            @Override
            public long getExecEndTime() {
                return instance.getExecEndTime();
            }

            public Builder setExecEndTime(long value) {
                copyOnWrite();
                instance.setExecEndTime(value);
                return this;
            }

            public Builder clearExecEndTime() {
                copyOnWrite();
                instance.clearExecEndTime();
                return this;
            }

            @Override
            public String getExecResult() {
                return instance.getExecResult();
            }

            @Override
            public com.google.protobuf.ByteString
            getExecResultBytes() {
                return instance.getExecResultBytes();
            }

            public Builder setExecResult(
                    String value) {
                copyOnWrite();
                instance.setExecResult(value);
                return this;
            }

            public Builder clearExecResult() {
                copyOnWrite();
                instance.clearExecResult();
                return this;
            }

            public Builder setExecResultBytes(
                    com.google.protobuf.ByteString value) {
                copyOnWrite();
                instance.setExecResultBytes(value);
                return this;
            }

            @Override
            public String getSign() {
                return instance.getSign();
            }

            @Override
            public com.google.protobuf.ByteString
            getSignBytes() {
                return instance.getSignBytes();
            }

            /**
             * Follows the same null and copy-on-write rules as setExecutionId.
             */
            public Builder setSign(
                    String value) {
                copyOnWrite();
                instance.setSign(value);
                return this;
            }

            public Builder clearSign() {
                copyOnWrite();
                instance.clearSign();
                return this;
            }

            public Builder setSignBytes(
                    com.google.protobuf.ByteString value) {
                copyOnWrite();
                instance.setSignBytes(value);
                return this;
            }
        }
        /**
         * GeneratedMessageLite routes every generic operation through this one dispatcher and
         * picks the behavior by the MethodToInvoke constant. arg0 and arg1 carry the inputs for
         * that operation and are ignored by most cases.
         */
        @Override
        @SuppressWarnings({"unchecked", "fallthrough"})
        public final Object dynamicMethod(
                MethodToInvoke method,
                Object arg0, Object arg1) {
            switch (method) {
                // Parsing and builders both use this case to get a blank mutable instance.
                case NEW_MUTABLE_INSTANCE: {
                    return new InstructionExecResultReportRequest();
                }
                case IS_INITIALIZED: {
                    return DEFAULT_INSTANCE;
                }
                // Returns null because the message has no repeated or nested message fields that
                // would need freezing.
                case MAKE_IMMUTABLE: {
                    return null;
                }
                case NEW_BUILDER: {
                    return new Builder();
                }
                // Serves both merging and equality. For each field the visitor gets whether this
                // instance and other hold non-default values, plus both values, and returns the
                // value to keep; with the merge visitor, a non-empty or non-zero value in other
                // replaces the one here.
                case VISIT: {
                    Visitor visitor = (Visitor) arg0;
                    InstructionExecResultReportRequest other = (InstructionExecResultReportRequest) arg1;
                    executionId_ = visitor.visitString(!executionId_.isEmpty(), executionId_,
                            !other.executionId_.isEmpty(), other.executionId_);
                    execStep_ = visitor.visitInt(execStep_ != 0, execStep_,
                            other.execStep_ != 0, other.execStep_);
                    execStatus_ = visitor.visitInt(execStatus_ != 0, execStatus_,
                            other.execStatus_ != 0, other.execStatus_);
                    execStartTime_ = visitor.visitLong(execStartTime_ != 0L, execStartTime_,
                            other.execStartTime_ != 0L, other.execStartTime_);
                    execEndTime_ = visitor.visitLong(execEndTime_ != 0L, execEndTime_,
                            other.execEndTime_ != 0L, other.execEndTime_);
                    execResult_ = visitor.visitString(!execResult_.isEmpty(), execResult_,
                            !other.execResult_.isEmpty(), other.execResult_);
                    sign_ = visitor.visitString(!sign_.isEmpty(), sign_,
                            !other.sign_.isEmpty(), other.sign_);
                    if (visitor == MergeFromVisitor.INSTANCE) {
                        // No repeated or message fields to merge.
                    }
                    return this;
                }
                // Reads tags until the input ends. Each tag is the field number shifted left by
                // three plus the wire type, so 10 is field 1 as length-delimited and 16 is field 2
                // as a varint.
                case MERGE_FROM_STREAM: {
                    CodedInputStream input = (CodedInputStream) arg0;
                    ExtensionRegistryLite extensionRegistry = (ExtensionRegistryLite) arg1;
                    // The registry is a required argument even though no extension fields are ever
                    // read.
                    if (extensionRegistry == null) {
                        throw new NullPointerException();
                    }
                    try {
                        boolean done = false;
                        while (!done) {
                            int tag = input.readTag();
                            switch (tag) {
                                // readTag returns 0 at the end of input, which ends the loop
                                // normally.
                                case 0:
                                    done = true;
                                    break;
                                case 10:
                                    // Bytes that are not valid UTF-8 raise
                                    // InvalidProtocolBufferException instead of being stored.
                                    executionId_ = input.readStringRequireUtf8();
                                    break;
                                case 16:
                                    // If a field number appears again later in the input, the
                                    // later value overwrites the earlier one, so the last
                                    // occurrence wins.
                                    execStep_ = input.readUInt32();
                                    break;
                                case 24:
                                    execStatus_ = input.readUInt32();
                                    break;
                                case 32:
                                    execStartTime_ = input.readUInt64();
                                    break;
                                case 40:
                                    execEndTime_ = input.readUInt64();
                                    break;
                                case 50:
                                    execResult_ = input.readStringRequireUtf8();
                                    break;
                                case 58:
                                    sign_ = input.readStringRequireUtf8();
                                    break;
                                default:
                                    // Unknown tags are stored in unknownFields so writeTo can
                                    // replay them. A false return, such as for an end-group tag,
                                    // stops the loop.
                                    if (!parseUnknownField(tag, input)) {
                                        done = true;
                                    }
                                    break;
                            }
                        }
                    } catch (InvalidProtocolBufferException e) {
                        // Wrapped in RuntimeException because dynamicMethod declares no checked
                        // exceptions. The message filled so far is attached to the cause as the
                        // unfinished message.
                        throw new RuntimeException(e.setUnfinishedMessage(this));
                    } catch (IOException e) {
                        // Plain I/O failures are first converted to the protobuf exception type,
                        // so both failure paths reach the caller in the same form.
                        throw new RuntimeException(
                                new InvalidProtocolBufferException(e.getMessage()).setUnfinishedMessage(this));
                    }
                }
                // fall through
                case GET_DEFAULT_INSTANCE: {
                    // Reached both directly and by falling through after a successful parse. The
                    // parsed data lives in this instance, which the caller already holds.
                    return DEFAULT_INSTANCE;
                }
                case GET_PARSER: {
                    // Double-checked locking on the volatile PARSER creates the parser at most
                    // once, even when several threads ask at the same time. The second read inside
                    // the lock picks up a parser that another thread has just stored.
                    com.google.protobuf.Parser<InstructionExecResultReportRequest> parser = PARSER;
                    if (parser == null) {
                        synchronized (InstructionExecResultReportRequest.class) {
                            parser = PARSER;
                            if (parser == null) {
                                parser =
                                        new DefaultInstanceBasedParser<InstructionExecResultReportRequest>(
                                                DEFAULT_INSTANCE);
                                PARSER = parser;
                            }
                        }
                    }
                    return parser;
                }
            }
            // Any operation not handled above is rejected here.
            throw new UnsupportedOperationException();
        }


        public static final InstructionExecResultReportRequest DEFAULT_INSTANCE;
        static {
            // makeImmutable runs the MAKE_IMMUTABLE case and freezes the unknown-field set of this
            // shared default, which builders, clear methods and parsers all use as their
            // prototype.
            InstructionExecResultReportRequest defaultInstance = new InstructionExecResultReportRequest();
            DEFAULT_INSTANCE = defaultInstance;
            defaultInstance.makeImmutable();
        }

        public static InstructionExecResultReportRequest getDefaultInstance() {
            return DEFAULT_INSTANCE;
        }

        /**
         * Null until the first GET_PARSER request; it is volatile so the lock-free first read in
         * dynamicMethod sees a fully built parser.
         */
        public static volatile com.google.protobuf.Parser<InstructionExecResultReportRequest> PARSER;

        /**
         * Calls getParserForType, which reaches the GET_PARSER case of dynamicMethod.
         */
        public static com.google.protobuf.Parser<InstructionExecResultReportRequest> parser() {
            return DEFAULT_INSTANCE.getParserForType();
        }
    }

    /**
     * Read-only view implemented by both the message and its Builder, so code that only reads
     * fields can accept either one.
     */
    public interface InstructionExecResultReportRequestOrBuilder extends
            MessageLiteOrBuilder {

        String getExecutionId();

        com.google.protobuf.ByteString
        getExecutionIdBytes();

        int getExecStep();

        int getExecStatus();

        long getExecStartTime();

        long getExecEndTime();

        String getExecResult();

        com.google.protobuf.ByteString
        getExecResultBytes();

        String getSign();

        com.google.protobuf.ByteString
        getSignBytes();
    }

    /**
     * Adds nothing to the registry, because no extensions are declared here.
     */
    public static void registerAllExtensions(
            ExtensionRegistryLite registry) {
    }
}
