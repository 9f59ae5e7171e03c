/*
 * Holds one protobuf-lite message of five scalar fields: an execution id, a result time, an
 * execution step, a command result text and an execution status. Callers get instances from the
 * static parseFrom overloads or build them through Builder. Decoding, merging, parser lookup and
 * default-instance access all run through dynamicMethod. Encoding runs through writeTo and
 * getSerializedSize. An immutable DEFAULT_INSTANCE, created once in the static block, is the
 * starting point for every builder and parse.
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
 * Outer holder for the message types; it has no state of its own.
 */
public final class InstructionMqttPB
        extends Object {

    /**
     * Registers nothing, so passing a registry here leaves it as it was.
     */
    public static void registerAllExtensions(ExtensionRegistryLite extensionRegistryLite) {
    }

    /**
     * Read-only view shared by the message and its Builder, so code can read fields from either
     * one without caring which it holds.
     */
    public interface InstructionUpDataOrBuilder
            extends MessageLiteOrBuilder {

        String getExecutionId();

        ByteString getExecutionIdBytes();

        long getResultTime();

        int getExecuteStep();

        String getCommandResult();

        ByteString getCommandResultBytes();

        int getExecuteStatus();
    }

    /**
     * Empty strings and zero numbers count as unset: they are never written to the wire and are
     * skipped when merging.
     */
    public static final class InstructionUpData
            extends GeneratedMessageLite<InstructionUpData, InstructionUpData.Builder>
            implements InstructionUpDataOrBuilder {
        /**
         * Assigned and frozen in the static block; parseFrom, newBuilder, parser() and several
         * dynamicMethod branches all depend on it being set first.
         */
        public static final InstructionUpData DEFAULT_INSTANCE;
        /**
         * Field numbers 1 to 5 form the wire tags read in MERGE_FROM_STREAM as (number << 3) |
         * wire type, so changing one here without changing those cases breaks decoding.
         */
        public static final int EXECUTION_ID_FIELD_NUMBER = 1;
        public static final int RESULT_TIME_FIELD_NUMBER = 2;
        public static final int EXECUTE_STEP_FIELD_NUMBER = 3;
        public static final int COMMAND_RESULT_FIELD_NUMBER = 4;
        public static final int EXECUTE_STATUS_FIELD_NUMBER = 5;
        /**
         * Created lazily in GET_PARSER under a class lock; volatile lets the unlocked first check
         * see a fully built parser.
         */
        public static volatile Parser<InstructionUpData> PARSER;
        /**
         * Field values are read directly by VISIT on another instance as well as by this one.
         */
        public String executionId_;
        public long resultTime_;
        public int executeStep_;
        public String commandResult_;
        public int executeStatus_;

        /**
         * Starts both strings as "" rather than null, so isEmpty() checks in writeTo,
         * getSerializedSize and VISIT never meet a null.
         */
        public InstructionUpData() {
            executionId_ = "";
            commandResult_ = "";
        }

        public static InstructionUpData getDefaultInstance() {
            return DEFAULT_INSTANCE;
        }

        public static Parser<InstructionUpData> parser() {
            return DEFAULT_INSTANCE.getParserForType();
        }

        public static InstructionUpData parseFrom(ByteString byteString) throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, byteString);
        }

        public static InstructionUpData parseFrom(ByteString byteString, ExtensionRegistryLite extensionRegistryLite) throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, byteString, extensionRegistryLite);
        }

        public static InstructionUpData parseFrom(byte[] bytes) throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, bytes);
        }

        public static InstructionUpData parseFrom(byte[] bytes, ExtensionRegistryLite extensionRegistryLite) throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, bytes, extensionRegistryLite);
        }

        public static InstructionUpData parseFrom(InputStream inputStream) throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, inputStream);
        }

        public static InstructionUpData parseFrom(InputStream inputStream, ExtensionRegistryLite extensionRegistryLite) throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, inputStream, extensionRegistryLite);
        }

        /**
         * Reads a varint length prefix first and then only that many bytes, so several messages
         * can follow each other on one stream.
         */
        public static InstructionUpData parseDelimitedFrom(InputStream inputStream) throws InvalidProtocolBufferException {
            return parseDelimitedFrom(DEFAULT_INSTANCE, inputStream);
        }

        public static InstructionUpData parseDelimitedFrom(InputStream inputStream, ExtensionRegistryLite extensionRegistryLite) throws InvalidProtocolBufferException {
            return parseDelimitedFrom(DEFAULT_INSTANCE, inputStream, extensionRegistryLite);
        }

        public static InstructionUpData parseFrom(CodedInputStream codedInputStream) throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, codedInputStream);
        }

        public static InstructionUpData parseFrom(CodedInputStream codedInputStream, ExtensionRegistryLite extensionRegistryLite) throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, codedInputStream, extensionRegistryLite);
        }

        /**
         * Copies the buffer's bytes into a ByteString before parsing, so the message does not keep
         * a reference to the caller's buffer.
         */
        public static InstructionUpData parseFrom(ByteBuffer byteBuffer) throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, com.google.protobuf.ByteString.copyFrom(byteBuffer));
        }

        public static InstructionUpData parseFrom(ByteBuffer byteBuffer, ExtensionRegistryLite extensionRegistryLite) throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, com.google.protobuf.ByteString.copyFrom(byteBuffer), extensionRegistryLite);
        }

        /**
         * toBuilder on the frozen default instance gives a Builder whose copyOnWrite clones before
         * the first change, so the shared default is never altered.
         */
        public static Builder newBuilder() {
            return DEFAULT_INSTANCE.toBuilder();
        }

        /**
         * Starts from defaults and then merges the given message, so only its non-empty and
         * non-zero fields are carried into the builder.
         */
        public static Builder newBuilder(InstructionUpData instructionUpData) {
            return DEFAULT_INSTANCE.toBuilder().mergeFrom(instructionUpData);
        }

        /**
         * Single entry point the protobuf-lite runtime uses for every per-type operation, chosen
         * by methodToInvoke; arg0 and arg1 mean different things in each branch.
         */
        @Override
        public final Object dynamicMethod(GeneratedMessageLite.MethodToInvoke methodToInvoke, Object arg0, Object arg1) {
            switch (methodToInvoke) {
                case NEW_MUTABLE_INSTANCE:
                    return new InstructionUpData();
                // Every call returns the non-null DEFAULT_INSTANCE without looking at any field.
                case IS_INITIALIZED:
                    return DEFAULT_INSTANCE;
                case NEW_BUILDER:
                    return new Builder();
                case MERGE_FROM_STREAM:
                    CodedInputStream codedInputStream = (CodedInputStream) arg0;
                    ExtensionRegistryLite extensionRegistryLite = (ExtensionRegistryLite) arg1;
                    // A null registry ends the merge with a NullPointerException before any bytes
                    // are read.
                    if (extensionRegistryLite == null) {
                        throw null;
                    }
                    boolean done = false;
                    // Reads one tag per pass until the input ends or an unknown field asks to
                    // stop; a later copy of the same field overwrites an earlier one.
                    while (!done) {
                        try {
                            int readTag = codedInputStream.readTag();
                            switch (readTag) {
                                // readTag returns 0 at the end of input, which ends the merge
                                // normally.
                                case 0:
                                    done = true;
                                    break;
                                // Tag 10 is (1 << 3) | 2, field 1 as length-delimited text; bytes
                                // that are not valid UTF-8 fail the read.
                                case 10:
                                    executionId_ = codedInputStream.readStringRequireUtf8();
                                    break;
                                // Tag 16 is (2 << 3) | 0, field 2 as a varint read into a signed
                                // long, so values above Long.MAX_VALUE show up as negative
                                // numbers.
                                case 16:
                                    resultTime_ = codedInputStream.readUInt64();
                                    break;
                                // Tag 24 is (3 << 3) | 0, field 3 as a varint.
                                case 24:
                                    executeStep_ = codedInputStream.readUInt32();
                                    break;
                                // Tag 34 is (4 << 3) | 2, field 4 as length-delimited UTF-8 text.
                                case 34:
                                    commandResult_ = codedInputStream.readStringRequireUtf8();
                                    break;
                                // Tag 40 is (5 << 3) | 0, field 5 as a varint.
                                case 40:
                                    executeStatus_ = codedInputStream.readUInt32();
                                    break;
                                // Other tags go to parseUnknownField, which keeps them in
                                // unknownFields so writeTo can emit them again; a false return
                                // ends the loop.
                                default:
                                    if (!parseUnknownField(readTag, codedInputStream)) {
                                        done = true;
                                        break;
                                    } else {
                                        break;
                                    }
                            }
                        } catch (InvalidProtocolBufferException e) {
                            // Both failure kinds leave this method wrapped in RuntimeException,
                            // with this partly filled message attached as the unfinished message.
                            throw new RuntimeException(e.setUnfinishedMessage(this));
                        } catch (IOException e) {
                            throw new RuntimeException(new InvalidProtocolBufferException(e.getMessage()).setUnfinishedMessage(this));
                        }
                    }
                    // Merging has already changed this instance in place; the returned value only
                    // signals that the merge is finished.
                    return DEFAULT_INSTANCE;
                case GET_DEFAULT_INSTANCE:
                    return DEFAULT_INSTANCE;
                // Nothing needs freezing, since every field is a String or a primitive.
                case MAKE_IMMUTABLE:
                    return null;
                // Double-checked locking, so concurrent first calls still end up sharing a single
                // parser.
                case GET_PARSER:
                    if (PARSER == null) {
                        synchronized (InstructionUpData.class) {
                            if (PARSER == null) {
                                PARSER = new GeneratedMessageLite.DefaultInstanceBasedParser<InstructionUpData>(DEFAULT_INSTANCE);
                            }
                        }
                    }
                    return PARSER;
                // Merges arg1 into this message field by field; each call gets a flag for whether
                // each side is set, and the visitor picks the resulting value.
                case VISIT:
                    GeneratedMessageLite.Visitor visitor = (GeneratedMessageLite.Visitor) arg0;
                    InstructionUpData instructionUpData = (InstructionUpData) arg1;
                    // "isEmpty() ^ true" is just "not empty": for "" and "abc" the flags are false
                    // and true, so with a merging visitor the result is "abc".
                    executionId_ = visitor.visitString(executionId_.isEmpty() ^ true, executionId_, instructionUpData.executionId_.isEmpty() ^ true, instructionUpData.executionId_);
                    long resultTime = resultTime_;
                    resultTime_ = visitor.visitLong(resultTime != 0, resultTime, instructionUpData.resultTime_ != 0, instructionUpData.resultTime_);
                    int executeStep = executeStep_;
                    executeStep_ = visitor.visitInt(executeStep != 0, executeStep, instructionUpData.executeStep_ != 0, instructionUpData.executeStep_);
                    commandResult_ = visitor.visitString(commandResult_.isEmpty() ^ true, commandResult_, instructionUpData.commandResult_.isEmpty() ^ true, instructionUpData.commandResult_);
                    int executeStatus = executeStatus_;
                    executeStatus_ = visitor.visitInt(executeStatus != 0, executeStatus, instructionUpData.executeStatus_ != 0, instructionUpData.executeStatus_);
                    return this;
                default:
                    throw new UnsupportedOperationException();
            }
        }

        @Override
        public String getExecutionId() {
            return executionId_;
        }

        @Override
        public ByteString getExecutionIdBytes() {
            // Encodes the String again on every call, giving a new ByteString each time instead of
            // a cached one.
            return ByteString.copyFromUtf8(executionId_);
        }

        @Override
        public long getResultTime() {
            return resultTime_;
        }

        @Override
        public int getExecuteStep() {
            return executeStep_;
        }

        @Override
        public String getCommandResult() {
            return commandResult_;
        }

        @Override
        public ByteString getCommandResultBytes() {
            return ByteString.copyFromUtf8(commandResult_);
        }

        @Override
        public int getExecuteStatus() {
            return executeStatus_;
        }

        /**
         * Writes fields in ascending field number and skips empty or zero values, so a message
         * with all defaults and no unknown fields writes zero bytes.
         */
        @Override
        public void writeTo(CodedOutputStream codedOutputStream) throws IOException {
            if (!executionId_.isEmpty()) {
                codedOutputStream.writeString(1, getExecutionId());
            }
            // A negative long is written as an unsigned 64-bit varint, which takes 10 bytes plus
            // the tag.
            long resultTime = resultTime_;
            if (resultTime != 0) {
                codedOutputStream.writeUInt64(2, resultTime);
            }
            int executeStep = executeStep_;
            if (executeStep != 0) {
                codedOutputStream.writeUInt32(3, executeStep);
            }
            if (!commandResult_.isEmpty()) {
                codedOutputStream.writeString(4, getCommandResult());
            }
            int executeStatus = executeStatus_;
            if (executeStatus != 0) {
                codedOutputStream.writeUInt32(5, executeStatus);
            }
            // Unknown fields kept during parsing are written last, after the known fields.
            unknownFields.writeTo(codedOutputStream);
        }

        /**
         * Must skip exactly the fields writeTo skips, or the size it reports will not match the
         * bytes actually written.
         */
        @Override
        public int getSerializedSize() {
            // -1 means no size has been computed yet; once stored, the value is returned for all
            // later calls on this instance.
            int memoized = memoizedSerializedSize;
            if (memoized != -1) {
                return memoized;
            }
            int size = 0;
            if (!executionId_.isEmpty()) {
                // Field 1 is the first one counted, so it sets size instead of adding; for "ab"
                // that is 1 tag byte + 1 length byte + 2 bytes = 4.
                size = 0 + CodedOutputStream.computeStringSize(1, getExecutionId());
            }
            long resultTime = resultTime_;
            if (resultTime != 0) {
                size += CodedOutputStream.computeUInt64Size(2, resultTime);
            }
            int executeStep = executeStep_;
            if (executeStep != 0) {
                size += CodedOutputStream.computeUInt32Size(3, executeStep);
            }
            if (!commandResult_.isEmpty()) {
                size += CodedOutputStream.computeStringSize(4, getCommandResult());
            }
            int executeStatus = executeStatus_;
            if (executeStatus != 0) {
                size += CodedOutputStream.computeUInt32Size(5, executeStatus);
            }
            // Worked example: executeStep 300 alone gives 1 tag byte + 2 varint bytes = 3, plus 0
            // for no unknown fields, so 3 is stored and returned.
            int serializedSize = size + unknownFields.getSerializedSize();
            memoizedSerializedSize = serializedSize;
            return serializedSize;
        }

        /**
         * Only Builder calls this, after copyOnWrite; a null argument throws NullPointerException,
         * so the field can never hold null.
         */
        private void setExecutionId(String executionId) {
            if (executionId != null) {
                executionId_ = executionId;
                return;
            }
            throw null;
        }

        /**
         * Resets to the default instance's value, which is "".
         */
        private void clearExecutionId() {
            executionId_ = getDefaultInstance().getExecutionId();
        }

        private void setExecutionIdBytes(ByteString byteString) {
            if (byteString != null) {
                // Rejects bytes that are not valid UTF-8 before decoding them, so the stored
                // String always matches what was given.
                checkByteStringIsUtf8(byteString);
                executionId_ = byteString.toStringUtf8();
                return;
            }
            throw null;
        }

        /**
         * Any long is accepted; zero means unset and is left out when encoding.
         */
        private void setResultTime(long resultTime) {
            resultTime_ = resultTime;
        }

        private void clearResultTime() {
            resultTime_ = 0;
        }

        private void setExecuteStep(int executeStep) {
            executeStep_ = executeStep;
        }

        private void clearExecuteStep() {
            executeStep_ = 0;
        }

        private void setCommandResult(String commandResult) {
            if (commandResult != null) {
                commandResult_ = commandResult;
                return;
            }
            throw null;
        }

        private void clearCommandResult() {
            commandResult_ = getDefaultInstance().getCommandResult();
        }

        private void setCommandResultBytes(ByteString byteString) {
            if (byteString != null) {
                checkByteStringIsUtf8(byteString);
                commandResult_ = byteString.toStringUtf8();
                return;
            }
            throw null;
        }

        private void setExecuteStatus(int executeStatus) {
            executeStatus_ = executeStatus;
        }

        private void clearExecuteStatus() {
            executeStatus_ = 0;
        }

        static {
            // The default instance is created and frozen before any static method can hand it out,
            // and the parse and builder paths copy from it.
            InstructionUpData instructionUpData = new InstructionUpData();
            DEFAULT_INSTANCE = instructionUpData;
            instructionUpData.makeImmutable();
        }

        /**
         * Keeps a working copy in instance; each setter or clear calls copyOnWrite first, so a
         * message already built from this builder is not changed later.
         */
        public static final class Builder
                extends GeneratedMessageLite.Builder<InstructionUpData, Builder>
                implements InstructionUpDataOrBuilder {
            private Builder() {
                super(InstructionUpData.DEFAULT_INSTANCE);
            }

            public Builder setExecutionId(String executionId) {
                // copyOnWrite must run before the change so the new value goes into the builder's
                // own copy and not into a shared message.
                copyOnWrite();
                instance.setExecutionId(executionId);
                return this;
            }

            public Builder clearExecutionId() {
                copyOnWrite();
                instance.clearExecutionId();
                return this;
            }

            @Override
            public String getExecutionId() {
                // Getters read straight from the working copy and do not call copyOnWrite, since
                // they change nothing.
                return instance.getExecutionId();
            }

            public Builder setExecutionIdBytes(ByteString byteString) {
                copyOnWrite();
                instance.setExecutionIdBytes(byteString);
                return this;
            }

            @Override
            public ByteString getExecutionIdBytes() {
                return instance.getExecutionIdBytes();
            }

            public Builder setResultTime(long resultTime) {
                copyOnWrite();
                instance.setResultTime(resultTime);
                return this;
            }

            public Builder clearResultTime() {
                copyOnWrite();
                instance.clearResultTime();
                return this;
            }

            @Override
            public long getResultTime() {
                return instance.getResultTime();
            }

            public Builder setExecuteStep(int executeStep) {
                copyOnWrite();
                instance.setExecuteStep(executeStep);
                return this;
            }

            public Builder clearExecuteStep() {
                copyOnWrite();
                instance.clearExecuteStep();
                return this;
            }

            @Override
            public int getExecuteStep() {
                return instance.getExecuteStep();
            }

            public Builder setCommandResult(String commandResult) {
                copyOnWrite();
                instance.setCommandResult(commandResult);
                return this;
            }

            public Builder clearCommandResult() {
                copyOnWrite();
                instance.clearCommandResult();
                return this;
            }

            @Override
            public String getCommandResult() {
                return instance.getCommandResult();
            }

            public Builder setCommandResultBytes(ByteString byteString) {
                copyOnWrite();
                instance.setCommandResultBytes(byteString);
                return this;
            }

            @Override
            public ByteString getCommandResultBytes() {
                return instance.getCommandResultBytes();
            }

            public Builder setExecuteStatus(int executeStatus) {
                copyOnWrite();
                instance.setExecuteStatus(executeStatus);
                return this;
            }

            public Builder clearExecuteStatus() {
                copyOnWrite();
                instance.clearExecuteStatus();
                return this;
            }

            @Override
            public int getExecuteStatus() {
                return instance.getExecuteStatus();
            }
        }
    }
}
