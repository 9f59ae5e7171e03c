package com.alipay.android.iot.iotsdk.transport.schema;

public final class MiniProRunStateReport {

    /**
     * This file declares no extensions, so nothing is added to the registry.
     */
    public static void registerAllExtensions(
            com.google.protobuf.ExtensionRegistryLite registry) {
    }
    /**
     * Wire values of the runState field. START is 0, so an unset runState reads as START and is
     * never written.
     */
    public enum RunState
            implements com.google.protobuf.Internal.EnumLite {
        /**
         * <code>START = 0;</code>
         */
        START(0),
        /**
         * <code>STOP = 1;</code>
         */
        STOP(1),
        /**
         * Stands for wire numbers other than 0 and 1. forNumber never returns it.
         */
        UNRECOGNIZED(-1),
        ;

        /**
         * <code>START = 0;</code>
         */
        public static final int START_VALUE = 0;
        /**
         * <code>STOP = 1;</code>
         */
        public static final int STOP_VALUE = 1;


        public final int getNumber() {
            // UNRECOGNIZED stands for any number this enum has no constant for, so it has no
            // number of its own. Passing it to setRunState therefore throws here.
            if (this == UNRECOGNIZED) {
                throw new java.lang.IllegalArgumentException(
                        "Can't get the number of an unknown enum value.");
            }
            return value;
        }

        /**
         * @deprecated Use {@link #forNumber(int)} instead.
         */
        @java.lang.Deprecated
        public static RunState valueOf(int value) {
            // Same result as forNumber, null included.
            return forNumber(value);
        }

        public static RunState forNumber(int value) {
            switch (value) {
                case 0:
                    return START;
                case 1:
                    return STOP;
                default:
                    // Returns null, not UNRECOGNIZED, for any number other than 0 or 1. Callers
                    // that need a non-null result must map it themselves, as getRunState does.
                    return null;
            }
        }

        public static com.google.protobuf.Internal.EnumLiteMap<RunState>
        internalGetValueMap() {
            return internalValueMap;
        }
        /**
         * Lets the library resolve wire numbers through forNumber, with the same null result for
         * unknown values.
         */
        public static final com.google.protobuf.Internal.EnumLiteMap<
                RunState> internalValueMap =
                new com.google.protobuf.Internal.EnumLiteMap<RunState>() {
                    public RunState findValueByNumber(int number) {
                        return RunState.forNumber(number);
                    }
                };


        public final int value;

        private RunState(int value) {
            this.value = value;
        }
    }
    /**
     * Read accessors shared by the message and its Builder, so code can read either one the same
     * way.
     */
    public interface MiniProRunStateEventReportOrBuilder extends
            com.google.protobuf.MessageLiteOrBuilder {

        /**
         * <code>RunState runState = 1;</code>
         * @return The enum numeric value on the wire for runState.
         */
        int getRunStateValue();
        /**
         * <code>RunState runState = 1;</code>
         * @return The runState.
         */
        RunState getRunState();

        /**
         * <code>int32 status = 2;</code>
         * @return The status.
         */
        int getStatus();

        /**
         * <code>string appId = 3;</code>
         * @return The appId.
         */
        String getAppId();
        /**
         * <code>string appId = 3;</code>
         * @return The bytes for appId.
         */
        com.google.protobuf.ByteString
                getAppIdBytes();

        /**
         * <code>string version = 4;</code>
         * @return The version.
         */
        String getVersion();
        /**
         * <code>string version = 4;</code>
         * @return The bytes for version.
         */
        com.google.protobuf.ByteString
                getVersionBytes();

        /**
         * <code>string msg = 5;</code>
         * @return The msg.
         */
        String getMsg();
        /**
         * <code>string msg = 5;</code>
         * @return The bytes for msg.
         */
        com.google.protobuf.ByteString
                getMsgBytes();

        /**
         * <code>string taskId = 6;</code>
         * @return The taskId.
         */
        String getTaskId();
        /**
         * <code>string taskId = 6;</code>
         * @return The bytes for taskId.
         */
        com.google.protobuf.ByteString
                getTaskIdBytes();

        /**
         * <code>string startReason = 7;</code>
         * @return The startReason.
         */
        String getStartReason();
        /**
         * <code>string startReason = 7;</code>
         * @return The bytes for startReason.
         */
        com.google.protobuf.ByteString
                getStartReasonBytes();

        /**
         * <code>int32 flag = 8;</code>
         * @return The flag.
         */
        int getFlag();
    }
    /**
     * Immutable message with eight proto3 scalar fields. Every change goes through Builder, and
     * fields left at their defaults are not sent.
     */
    public static final class MiniProRunStateEventReport extends
            com.google.protobuf.GeneratedMessageLite<
                    MiniProRunStateEventReport, MiniProRunStateEventReport.Builder> implements
            MiniProRunStateEventReportOrBuilder {
        /**
         * Strings start as "" rather than null. This lets writeTo, getSerializedSize and the
         * visitor call isEmpty without a null check.
         */
        private MiniProRunStateEventReport() {
            appId_ = "";
            version_ = "";
            msg_ = "";
            taskId_ = "";
            startReason_ = "";
        }
        public static final int RUNSTATE_FIELD_NUMBER = 1;
        public int runState_;
        /**
         * <code>RunState runState = 1;</code>
         * @return The enum numeric value on the wire for runState.
         */
        @Override
        public int getRunStateValue() {
            return runState_;
        }
        /**
         * <code>RunState runState = 1;</code>
         * @return The runState.
         */
        @Override
        public RunState getRunState() {
            // forNumber yields null for numbers that have no constant. This maps them to
            // UNRECOGNIZED, so callers never get null. Use getRunStateValue to read the actual
            // number.
            RunState result = RunState.forNumber(runState_);
            return result == null ? RunState.UNRECOGNIZED : result;
        }
        /**
         * <code>RunState runState = 1;</code>
         * @param value The enum numeric value on the wire for runState to set.
         */
        private void setRunStateValue(int value) {
            runState_ = value;
        }
        /**
         * <code>RunState runState = 1;</code>
         * @param value The runState to set.
         */
        private void setRunState(RunState value) {
            // Throws NullPointerException on null before the field is touched.
            value.getClass();
            // getNumber throws for UNRECOGNIZED, so that constant can never be stored. Use
            // setRunStateValue to store an arbitrary number.
            runState_ = value.getNumber();
        }
        /**
         * <code>RunState runState = 1;</code>
         */
        private void clearRunState() {
            // 0 is START, the default, so a cleared runState is not serialized.
            runState_ = 0;
        }

        public static final int STATUS_FIELD_NUMBER = 2;
        public int status_;
        /**
         * <code>int32 status = 2;</code>
         * @return The status.
         */
        @Override
        public int getStatus() {
            return status_;
        }
        /**
         * <code>int32 status = 2;</code>
         * @param value The status to set.
         */
        private void setStatus(int value) {

            // Any int is accepted, negatives included; see getSerializedSize for what negatives
            // cost on the wire.
            status_ = value;
        }
        /**
         * <code>int32 status = 2;</code>
         */
        private void clearStatus() {

            status_ = 0;
        }

        public static final int APPID_FIELD_NUMBER = 3;
        public String appId_;
        /**
         * <code>string appId = 3;</code>
         * @return The appId.
         */
        @Override
        public String getAppId() {
            return appId_;
        }
        /**
         * <code>string appId = 3;</code>
         * @return The bytes for appId.
         */
        @Override
        public com.google.protobuf.ByteString
        getAppIdBytes() {
            // Encodes to UTF-8 on every call. Nothing is cached, so each call allocates a new
            // ByteString.
            return com.google.protobuf.ByteString.copyFromUtf8(appId_);
        }
        /**
         * <code>string appId = 3;</code>
         * @param value The appId to set.
         */
        private void setAppId(
                String value) {
            // Rejects null with NullPointerException. To drop the value, use clearAppId.
            value.getClass();

            appId_ = value;
        }
        /**
         * <code>string appId = 3;</code>
         */
        private void clearAppId() {

            // The default instance holds "", so this amounts to assigning the empty string.
            appId_ = getDefaultInstance().getAppId();
        }
        /**
         * <code>string appId = 3;</code>
         * @param value The bytes for appId to set.
         */
        private void setAppIdBytes(
                com.google.protobuf.ByteString value) {
            value.getClass();
            // Malformed UTF-8 throws IllegalArgumentException before the field changes.
            checkByteStringIsUtf8(value);
            appId_ = value.toStringUtf8();

        }

        public static final int VERSION_FIELD_NUMBER = 4;
        public String version_;
        /**
         * <code>string version = 4;</code>
         * @return The version.
         */
        @Override
        public String getVersion() {
            return version_;
        }
        /**
         * <code>string version = 4;</code>
         * @return The bytes for version.
         */
        @Override
        public com.google.protobuf.ByteString
        getVersionBytes() {
            return com.google.protobuf.ByteString.copyFromUtf8(version_);
        }
        /**
         * <code>string version = 4;</code>
         * @param value The version to set.
         */
        private void setVersion(
                String value) {
            value.getClass();

            version_ = value;
        }
        /**
         * <code>string version = 4;</code>
         */
        private void clearVersion() {

            version_ = getDefaultInstance().getVersion();
        }
        /**
         * <code>string version = 4;</code>
         * @param value The bytes for version to set.
         */
        private void setVersionBytes(
                com.google.protobuf.ByteString value) {
            value.getClass();
            checkByteStringIsUtf8(value);
            version_ = value.toStringUtf8();

        }

        public static final int MSG_FIELD_NUMBER = 5;
        public String msg_;
        /**
         * <code>string msg = 5;</code>
         * @return The msg.
         */
        @Override
        public String getMsg() {
            return msg_;
        }
        /**
         * <code>string msg = 5;</code>
         * @return The bytes for msg.
         */
        @Override
        public com.google.protobuf.ByteString
        getMsgBytes() {
            return com.google.protobuf.ByteString.copyFromUtf8(msg_);
        }
        /**
         * <code>string msg = 5;</code>
         * @param value The msg to set.
         */
        private void setMsg(
                String value) {
            value.getClass();

            msg_ = value;
        }
        /**
         * <code>string msg = 5;</code>
         */
        private void clearMsg() {

            msg_ = getDefaultInstance().getMsg();
        }
        /**
         * <code>string msg = 5;</code>
         * @param value The bytes for msg to set.
         */
        private void setMsgBytes(
                com.google.protobuf.ByteString value) {
            value.getClass();
            checkByteStringIsUtf8(value);
            msg_ = value.toStringUtf8();

        }

        public static final int TASKID_FIELD_NUMBER = 6;
        public String taskId_;
        /**
         * <code>string taskId = 6;</code>
         * @return The taskId.
         */
        @Override
        public String getTaskId() {
            return taskId_;
        }
        /**
         * <code>string taskId = 6;</code>
         * @return The bytes for taskId.
         */
        @Override
        public com.google.protobuf.ByteString
        getTaskIdBytes() {
            return com.google.protobuf.ByteString.copyFromUtf8(taskId_);
        }
        /**
         * <code>string taskId = 6;</code>
         * @param value The taskId to set.
         */
        private void setTaskId(
                String value) {
            value.getClass();

            taskId_ = value;
        }
        /**
         * <code>string taskId = 6;</code>
         */
        private void clearTaskId() {

            taskId_ = getDefaultInstance().getTaskId();
        }
        /**
         * <code>string taskId = 6;</code>
         * @param value The bytes for taskId to set.
         */
        private void setTaskIdBytes(
                com.google.protobuf.ByteString value) {
            value.getClass();
            checkByteStringIsUtf8(value);
            taskId_ = value.toStringUtf8();

        }

        public static final int STARTREASON_FIELD_NUMBER = 7;
        public String startReason_;
        /**
         * <code>string startReason = 7;</code>
         * @return The startReason.
         */
        @Override
        public String getStartReason() {
            return startReason_;
        }
        /**
         * <code>string startReason = 7;</code>
         * @return The bytes for startReason.
         */
        @Override
        public com.google.protobuf.ByteString
        getStartReasonBytes() {
            return com.google.protobuf.ByteString.copyFromUtf8(startReason_);
        }
        /**
         * <code>string startReason = 7;</code>
         * @param value The startReason to set.
         */
        private void setStartReason(
                String value) {
            value.getClass();

            startReason_ = value;
        }
        /**
         * <code>string startReason = 7;</code>
         */
        private void clearStartReason() {

            startReason_ = getDefaultInstance().getStartReason();
        }
        /**
         * <code>string startReason = 7;</code>
         * @param value The bytes for startReason to set.
         */
        private void setStartReasonBytes(
                com.google.protobuf.ByteString value) {
            value.getClass();
            checkByteStringIsUtf8(value);
            startReason_ = value.toStringUtf8();

        }

        public static final int FLAG_FIELD_NUMBER = 8;
        public int flag_;
        /**
         * <code>int32 flag = 8;</code>
         * @return The flag.
         */
        @Override
        public int getFlag() {
            return flag_;
        }
        /**
         * <code>int32 flag = 8;</code>
         * @param value The flag to set.
         */
        private void setFlag(int value) {

            flag_ = value;
        }
        /**
         * <code>int32 flag = 8;</code>
         */
        private void clearFlag() {

            flag_ = 0;
        }

        @java.lang.Override
        public void writeTo(com.google.protobuf.CodedOutputStream output)
                throws java.io.IOException {
            // A field equal to its default is not written. A report with every field at its
            // default therefore serializes to nothing but its unknown fields. Readers see an
            // absent field as 0, START or the empty string, so a zero and a value never sent look
            // the same.
            if (runState_ != RunState.START.getNumber()) {
                output.writeEnum(1, runState_);
            }
            if (status_ != 0) {
                output.writeInt32(2, status_);
            }
            if (!appId_.isEmpty()) {
                output.writeString(3, getAppId());
            }
            if (!version_.isEmpty()) {
                output.writeString(4, getVersion());
            }
            if (!msg_.isEmpty()) {
                output.writeString(5, getMsg());
            }
            if (!taskId_.isEmpty()) {
                output.writeString(6, getTaskId());
            }
            if (!startReason_.isEmpty()) {
                output.writeString(7, getStartReason());
            }
            if (flag_ != 0) {
                output.writeInt32(8, flag_);
            }
            unknownFields.writeTo(output);
        }

        @java.lang.Override
        public int getSerializedSize() {
            // -1 marks the size as not yet computed. The cached value stays valid because a built
            // message is not changed afterwards; builder setters copy before they write.
            int size = memoizedSerializedSize;
            if (size != -1) {
                return size;
            }

            size = 0;
            // These conditions must match writeTo exactly. Otherwise the computed size and the
            // written bytes disagree, and length-prefixed output is corrupted.
            if (runState_ != RunState.START.getNumber()) {
                size += com.google.protobuf.CodedOutputStream
                        .computeEnumSize(1, runState_);
            }
            if (status_ != 0) {
                // int32 is written as a sign-extended varint. status_ = 1 costs 2 bytes with its
                // tag, while status_ = -1 costs 11.
                size += com.google.protobuf.CodedOutputStream
                        .computeInt32Size(2, status_);
            }
            if (!appId_.isEmpty()) {
                // A string costs its tag, a varint length and its UTF-8 bytes. For example, appId
                // "ab" takes 1 + 1 + 2 = 4 bytes.
                size += com.google.protobuf.CodedOutputStream
                        .computeStringSize(3, getAppId());
            }
            if (!version_.isEmpty()) {
                size += com.google.protobuf.CodedOutputStream
                        .computeStringSize(4, getVersion());
            }
            if (!msg_.isEmpty()) {
                size += com.google.protobuf.CodedOutputStream
                        .computeStringSize(5, getMsg());
            }
            if (!taskId_.isEmpty()) {
                size += com.google.protobuf.CodedOutputStream
                        .computeStringSize(6, getTaskId());
            }
            if (!startReason_.isEmpty()) {
                size += com.google.protobuf.CodedOutputStream
                        .computeStringSize(7, getStartReason());
            }
            if (flag_ != 0) {
                size += com.google.protobuf.CodedOutputStream
                        .computeInt32Size(8, flag_);
            }
            size += unknownFields.getSerializedSize();
            memoizedSerializedSize = size;
            return size;
        }

        /**
         * Every parseFrom overload parses into a new message, using DEFAULT_INSTANCE as the
         * prototype. Each throws InvalidProtocolBufferException on malformed input, including a
         * string field that is not valid UTF-8.
         */
        public static MiniProRunStateEventReport parseFrom(
                java.nio.ByteBuffer data)
                throws com.google.protobuf.InvalidProtocolBufferException {
            return com.google.protobuf.GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, com.google.protobuf.ByteString.copyFrom(data));
        }
        public static MiniProRunStateEventReport parseFrom(
                java.nio.ByteBuffer data,
                com.google.protobuf.ExtensionRegistryLite extensionRegistry)
                throws com.google.protobuf.InvalidProtocolBufferException {
            return com.google.protobuf.GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, com.google.protobuf.ByteString.copyFrom(data), extensionRegistry);
        }
        public static MiniProRunStateEventReport parseFrom(
                com.google.protobuf.ByteString data)
                throws com.google.protobuf.InvalidProtocolBufferException {
            return com.google.protobuf.GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, data);
        }
        public static MiniProRunStateEventReport parseFrom(
                com.google.protobuf.ByteString data,
                com.google.protobuf.ExtensionRegistryLite extensionRegistry)
                throws com.google.protobuf.InvalidProtocolBufferException {
            return com.google.protobuf.GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, data, extensionRegistry);
        }
        public static MiniProRunStateEventReport parseFrom(byte[] data)
                throws com.google.protobuf.InvalidProtocolBufferException {
            return com.google.protobuf.GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, data);
        }
        public static MiniProRunStateEventReport parseFrom(
                byte[] data,
                com.google.protobuf.ExtensionRegistryLite extensionRegistry)
                throws com.google.protobuf.InvalidProtocolBufferException {
            return com.google.protobuf.GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, data, extensionRegistry);
        }
        public static MiniProRunStateEventReport parseFrom(java.io.InputStream input)
                throws com.google.protobuf.InvalidProtocolBufferException {
            return com.google.protobuf.GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, input);
        }
        public static MiniProRunStateEventReport parseFrom(
                java.io.InputStream input,
                com.google.protobuf.ExtensionRegistryLite extensionRegistry)
                throws com.google.protobuf.InvalidProtocolBufferException {
            return com.google.protobuf.GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, input, extensionRegistry);
        }
        public static MiniProRunStateEventReport parseDelimitedFrom(java.io.InputStream input)
                throws com.google.protobuf.InvalidProtocolBufferException {
            // Reads a varint length prefix and then that many bytes, so several messages can share
            // one stream. At end of stream it returns null rather than throwing.
            return parseDelimitedFrom(DEFAULT_INSTANCE, input);
        }
        public static MiniProRunStateEventReport parseDelimitedFrom(
                java.io.InputStream input,
                com.google.protobuf.ExtensionRegistryLite extensionRegistry)
                throws com.google.protobuf.InvalidProtocolBufferException {
            return parseDelimitedFrom(DEFAULT_INSTANCE, input, extensionRegistry);
        }
        public static MiniProRunStateEventReport parseFrom(
                com.google.protobuf.CodedInputStream input)
                throws com.google.protobuf.InvalidProtocolBufferException {
            return com.google.protobuf.GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, input);
        }
        public static MiniProRunStateEventReport parseFrom(
                com.google.protobuf.CodedInputStream input,
                com.google.protobuf.ExtensionRegistryLite extensionRegistry)
                throws com.google.protobuf.InvalidProtocolBufferException {
            return com.google.protobuf.GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, input, extensionRegistry);
        }

        public static Builder newBuilder() {
            // The new builder starts with every field at its default.
            return DEFAULT_INSTANCE.toBuilder();
        }
        public static Builder newBuilder(MiniProRunStateEventReport prototype) {
            // The new builder starts from prototype's field values; later changes do not affect
            // prototype.
            return DEFAULT_INSTANCE.toBuilder().mergeFrom(prototype);
        }

        /**
         * Wraps a private copy of the message. Each setter copies before it writes, and each
         * getter reads that copy.
         */
        public static final class Builder extends
                com.google.protobuf.GeneratedMessageLite.Builder<
                        MiniProRunStateEventReport, Builder> implements
                MiniProRunStateEventReportOrBuilder {
            private Builder() {
                super(DEFAULT_INSTANCE);
            }

            /**
             * <code>RunState runState = 1;</code>
             * @return The enum numeric value on the wire for runState.
             */
            @Override
            public int getRunStateValue() {
                return instance.getRunStateValue();
            }
            /**
             * <code>RunState runState = 1;</code>
             * @param value The enum numeric value on the wire for runState to set.
             * @return This builder for chaining.
             */
            public Builder setRunStateValue(int value) {
                // copyOnWrite copies the underlying message if it has already been built. A
                // message returned earlier is therefore not altered by later builder calls.
                copyOnWrite();
                instance.setRunStateValue(value);
                return this;
            }
            /**
             * <code>RunState runState = 1;</code>
             * @return The runState.
             */
            @Override
            public RunState getRunState() {
                return instance.getRunState();
            }
            /**
             * <code>RunState runState = 1;</code>
             * @param value The runState to set.
             * @return This builder for chaining.
             */
            public Builder setRunState(RunState value) {
                copyOnWrite();
                instance.setRunState(value);
                return this;
            }
            /**
             * <code>RunState runState = 1;</code>
             * @return This builder for chaining.
             */
            public Builder clearRunState() {
                copyOnWrite();
                instance.clearRunState();
                return this;
            }

            /**
             * <code>int32 status = 2;</code>
             * @return The status.
             */
            @Override
            public int getStatus() {
                return instance.getStatus();
            }
            /**
             * <code>int32 status = 2;</code>
             * @param value The status to set.
             * @return This builder for chaining.
             */
            public Builder setStatus(int value) {
                copyOnWrite();
                instance.setStatus(value);
                return this;
            }
            /**
             * <code>int32 status = 2;</code>
             * @return This builder for chaining.
             */
            public Builder clearStatus() {
                copyOnWrite();
                instance.clearStatus();
                return this;
            }

            /**
             * <code>string appId = 3;</code>
             * @return The appId.
             */
            @Override
            public String getAppId() {
                return instance.getAppId();
            }
            /**
             * <code>string appId = 3;</code>
             * @return The bytes for appId.
             */
            @Override
            public com.google.protobuf.ByteString
            getAppIdBytes() {
                return instance.getAppIdBytes();
            }
            /**
             * <code>string appId = 3;</code>
             * @param value The appId to set.
             * @return This builder for chaining.
             */
            public Builder setAppId(
                    String value) {
                copyOnWrite();
                instance.setAppId(value);
                return this;
            }
            /**
             * <code>string appId = 3;</code>
             * @return This builder for chaining.
             */
            public Builder clearAppId() {
                copyOnWrite();
                instance.clearAppId();
                return this;
            }
            /**
             * <code>string appId = 3;</code>
             * @param value The bytes for appId to set.
             * @return This builder for chaining.
             */
            public Builder setAppIdBytes(
                    com.google.protobuf.ByteString value) {
                copyOnWrite();
                instance.setAppIdBytes(value);
                return this;
            }

            /**
             * <code>string version = 4;</code>
             * @return The version.
             */
            @Override
            public String getVersion() {
                return instance.getVersion();
            }
            /**
             * <code>string version = 4;</code>
             * @return The bytes for version.
             */
            @Override
            public com.google.protobuf.ByteString
            getVersionBytes() {
                return instance.getVersionBytes();
            }
            /**
             * <code>string version = 4;</code>
             * @param value The version to set.
             * @return This builder for chaining.
             */
            public Builder setVersion(
                    String value) {
                copyOnWrite();
                instance.setVersion(value);
                return this;
            }
            /**
             * <code>string version = 4;</code>
             * @return This builder for chaining.
             */
            public Builder clearVersion() {
                copyOnWrite();
                instance.clearVersion();
                return this;
            }
            /**
             * <code>string version = 4;</code>
             * @param value The bytes for version to set.
             * @return This builder for chaining.
             */
            public Builder setVersionBytes(
                    com.google.protobuf.ByteString value) {
                copyOnWrite();
                instance.setVersionBytes(value);
                return this;
            }

            /**
             * <code>string msg = 5;</code>
             * @return The msg.
             */
            @Override
            public String getMsg() {
                return instance.getMsg();
            }
            /**
             * <code>string msg = 5;</code>
             * @return The bytes for msg.
             */
            @Override
            public com.google.protobuf.ByteString
            getMsgBytes() {
                return instance.getMsgBytes();
            }
            /**
             * <code>string msg = 5;</code>
             * @param value The msg to set.
             * @return This builder for chaining.
             */
            public Builder setMsg(
                    String value) {
                copyOnWrite();
                instance.setMsg(value);
                return this;
            }
            /**
             * <code>string msg = 5;</code>
             * @return This builder for chaining.
             */
            public Builder clearMsg() {
                copyOnWrite();
                instance.clearMsg();
                return this;
            }
            /**
             * <code>string msg = 5;</code>
             * @param value The bytes for msg to set.
             * @return This builder for chaining.
             */
            public Builder setMsgBytes(
                    com.google.protobuf.ByteString value) {
                copyOnWrite();
                instance.setMsgBytes(value);
                return this;
            }

            /**
             * <code>string taskId = 6;</code>
             * @return The taskId.
             */
            @Override
            public String getTaskId() {
                return instance.getTaskId();
            }
            /**
             * <code>string taskId = 6;</code>
             * @return The bytes for taskId.
             */
            @Override
            public com.google.protobuf.ByteString
            getTaskIdBytes() {
                return instance.getTaskIdBytes();
            }
            /**
             * <code>string taskId = 6;</code>
             * @param value The taskId to set.
             * @return This builder for chaining.
             */
            public Builder setTaskId(
                    String value) {
                copyOnWrite();
                instance.setTaskId(value);
                return this;
            }
            /**
             * <code>string taskId = 6;</code>
             * @return This builder for chaining.
             */
            public Builder clearTaskId() {
                copyOnWrite();
                instance.clearTaskId();
                return this;
            }
            /**
             * <code>string taskId = 6;</code>
             * @param value The bytes for taskId to set.
             * @return This builder for chaining.
             */
            public Builder setTaskIdBytes(
                    com.google.protobuf.ByteString value) {
                copyOnWrite();
                instance.setTaskIdBytes(value);
                return this;
            }

            /**
             * <code>string startReason = 7;</code>
             * @return The startReason.
             */
            @Override
            public String getStartReason() {
                return instance.getStartReason();
            }
            /**
             * <code>string startReason = 7;</code>
             * @return The bytes for startReason.
             */
            @Override
            public com.google.protobuf.ByteString
            getStartReasonBytes() {
                return instance.getStartReasonBytes();
            }
            /**
             * <code>string startReason = 7;</code>
             * @param value The startReason to set.
             * @return This builder for chaining.
             */
            public Builder setStartReason(
                    String value) {
                copyOnWrite();
                instance.setStartReason(value);
                return this;
            }
            /**
             * <code>string startReason = 7;</code>
             * @return This builder for chaining.
             */
            public Builder clearStartReason() {
                copyOnWrite();
                instance.clearStartReason();
                return this;
            }
            /**
             * <code>string startReason = 7;</code>
             * @param value The bytes for startReason to set.
             * @return This builder for chaining.
             */
            public Builder setStartReasonBytes(
                    com.google.protobuf.ByteString value) {
                copyOnWrite();
                instance.setStartReasonBytes(value);
                return this;
            }

            /**
             * <code>int32 flag = 8;</code>
             * @return The flag.
             */
            @Override
            public int getFlag() {
                return instance.getFlag();
            }
            /**
             * <code>int32 flag = 8;</code>
             * @param value The flag to set.
             * @return This builder for chaining.
             */
            public Builder setFlag(int value) {
                copyOnWrite();
                instance.setFlag(value);
                return this;
            }
            /**
             * <code>int32 flag = 8;</code>
             * @return This builder for chaining.
             */
            public Builder clearFlag() {
                copyOnWrite();
                instance.clearFlag();
                return this;
            }
        }
        @java.lang.Override
        @SuppressWarnings({"unchecked", "fallthrough"})
        public final Object dynamicMethod(
                com.google.protobuf.GeneratedMessageLite.MethodToInvoke method,
                Object arg0, Object arg1) {
            switch (method) {
                case NEW_MUTABLE_INSTANCE: {
                    return new MiniProRunStateEventReport();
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
                    MiniProRunStateEventReport other = (MiniProRunStateEventReport) arg1;
                    // A field counts as present when it differs from its default. The visitor
                    // chooses between this value and other's; in a merge, other's value replaces
                    // this one whenever it is present.
                    runState_ = visitor.visitInt(runState_ != 0, runState_,
                            other.runState_ != 0, other.runState_);
                    status_ = visitor.visitInt(status_ != 0, status_,
                            other.status_ != 0, other.status_);
                    appId_ = visitor.visitString(!appId_.isEmpty(), appId_,
                            !other.appId_.isEmpty(), other.appId_);
                    version_ = visitor.visitString(!version_.isEmpty(), version_,
                            !other.version_.isEmpty(), other.version_);
                    msg_ = visitor.visitString(!msg_.isEmpty(), msg_,
                            !other.msg_.isEmpty(), other.msg_);
                    taskId_ = visitor.visitString(!taskId_.isEmpty(), taskId_,
                            !other.taskId_.isEmpty(), other.taskId_);
                    startReason_ = visitor.visitString(!startReason_.isEmpty(), startReason_,
                            !other.startReason_.isEmpty(), other.startReason_);
                    flag_ = visitor.visitInt(flag_ != 0, flag_,
                            other.flag_ != 0, other.flag_);
                    if (visitor == com.google.protobuf.GeneratedMessageLite.MergeFromVisitor
                            .INSTANCE) {
                    }
                    return this;
                }
                case MERGE_FROM_STREAM: {
                    com.google.protobuf.CodedInputStream input =
                            (com.google.protobuf.CodedInputStream) arg0;
                    com.google.protobuf.ExtensionRegistryLite extensionRegistry =
                            (com.google.protobuf.ExtensionRegistryLite) arg1;
                    // A null registry is rejected before any byte is consumed.
                    if (extensionRegistry == null) {
                        throw new java.lang.NullPointerException();
                    }
                    try {
                        boolean done = false;
                        // Read tags until end of input or an unparsable unknown field
                        while (!done) {
                            int tag = input.readTag();
                            // Each case value is a wire tag: the field number shifted left by
                            // three, ORed with the wire type. 8 is field 1 as a varint (1<<3|0),
                            // 26 is field 3 length-delimited (3<<3|2), and 64 is field 8 as a
                            // varint. Renumbering a field means changing its case here as well as
                            // its constant and its writeTo call.
                            switch (tag) {
                                // A tag of 0 means the input is exhausted.
                                case 0:
                                    done = true;
                                    break;
                                case 8: {
                                    // The raw number is kept even when RunState has no constant
                                    // for it, so a value such as 5 survives a parse and a
                                    // reserialization. Only getRunState maps it to UNRECOGNIZED.
                                    // When a field appears more than once in the input, the last
                                    // occurrence wins.
                                    runState_ = input.readEnum();
                                    break;
                                }
                                case 16: {
                                    status_ = input.readInt32();
                                    break;
                                }
                                case 26: {
                                    // Invalid UTF-8 fails the parse with
                                    // InvalidProtocolBufferException instead of storing a mangled
                                    // string.
                                    appId_ = input.readStringRequireUtf8();
                                    break;
                                }
                                case 34: {
                                    version_ = input.readStringRequireUtf8();
                                    break;
                                }
                                case 42: {
                                    msg_ = input.readStringRequireUtf8();
                                    break;
                                }
                                case 50: {
                                    taskId_ = input.readStringRequireUtf8();
                                    break;
                                }
                                case 58: {
                                    startReason_ = input.readStringRequireUtf8();
                                    break;
                                }
                                case 64: {
                                    flag_ = input.readInt32();
                                    break;
                                }
                                default: {
                                    // Unrecognized tags are kept in unknownFields so writeTo emits
                                    // them again. A false return ends the loop; this happens on an
                                    // end-group tag.
                                    if (!parseUnknownField(tag, input)) {
                                        done = true;
                                    }
                                    break;
                                }
                            }
                        }
                    } catch (com.google.protobuf.InvalidProtocolBufferException e) {
                        // The partly filled message is attached to the exception. It is then
                        // wrapped because dynamicMethod cannot throw checked exceptions.
                        throw new RuntimeException(e.setUnfinishedMessage(this));
                    } catch (java.io.IOException e) {
                        // Plain I/O errors are turned into the protobuf exception type, so callers
                        // see one kind of parse failure.
                        throw new RuntimeException(
                                new com.google.protobuf.InvalidProtocolBufferException(
                                        e.getMessage()).setUnfinishedMessage(this));
                    }
                }
                // fall through
                case GET_DEFAULT_INSTANCE: {
                    // Also reached by fall through after a complete read. By then the parsed
                    // values are already in this instance's fields.
                    return DEFAULT_INSTANCE;
                }
                case GET_PARSER: {
                    com.google.protobuf.Parser<MiniProRunStateEventReport> parser = PARSER;
                    // Double-checked locking on the volatile PARSER creates one shared parser on
                    // first use. The second read inside the lock stops two threads from each
                    // installing their own.
                    if (parser == null) {
                        synchronized (MiniProRunStateEventReport.class) {
                            parser = PARSER;
                            if (parser == null) {
                                parser =
                                        new DefaultInstanceBasedParser<MiniProRunStateEventReport>(
                                                DEFAULT_INSTANCE);
                                PARSER = parser;
                            }
                        }
                    }
                    return parser;
                }
            }
            // Reached only for a method kind that the switch does not list.
            throw new UnsupportedOperationException();
        }


        public static final MiniProRunStateEventReport DEFAULT_INSTANCE;
        static {
            // Built once at class load and frozen. It backs getDefaultInstance, newBuilder and
            // every parseFrom overload.
            DEFAULT_INSTANCE = new MiniProRunStateEventReport();
            DEFAULT_INSTANCE.makeImmutable();
        }

        public static MiniProRunStateEventReport getDefaultInstance() {
            return DEFAULT_INSTANCE;
        }

        public static volatile com.google.protobuf.Parser<MiniProRunStateEventReport> PARSER;

        public static com.google.protobuf.Parser<MiniProRunStateEventReport> parser() {
            // Returns the same shared parser that GET_PARSER creates on first use.
            return DEFAULT_INSTANCE.getParserForType();
        }
    }
}
