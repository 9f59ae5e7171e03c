/*
 * Defines a protobuf-lite message that reports one app uninstall event: an event type enum plus
 * target id, app id, version, message text, an int32 code and a task id. Message fields are
 * written only by private setters, and outside code reaches those setters through the Builder,
 * which calls copyOnWrite before delegating to its held instance. writeTo and getSerializedSize
 * emit only fields that differ from their defaults, in ascending field number order. Parsing
 * enters through the static parseFrom overloads and ends in the MERGE_FROM_STREAM case of
 * dynamicMethod, which maps wire tags to fields. DEFAULT_INSTANCE, built once in a static
 * initializer, seeds builders and parsers and supplies the values the clear methods restore.
 */
package com.alipay.android.iot.iotsdk.transport.schema;

import com.google.protobuf.CodedOutputStream;
import com.google.protobuf.ExtensionRegistryLite;
import com.google.protobuf.InvalidProtocolBufferException;
import com.google.protobuf.Parser;

import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;

/**
 * UninstallReport(上报) 应用卸载的状态
 */
@SuppressWarnings("all")
public final class AppUninstallReport {

    /**
     * The body is empty, so calling this leaves the given registry unchanged.
     */
    public static void registerAllExtensions(
            com.google.protobuf.ExtensionRegistryLite registry) {
    }

    /**
     * Read-only view implemented by both the message and its Builder, so callers can read field
     * values from either one the same way.
     */
    public interface AppUninstallEventReportOrBuilder extends
            com.google.protobuf.MessageLiteOrBuilder {
        
        /**
         * <code>AppUninstallEventType ev = 1;</code>
         */
        int getEvValue();
         
        /**
         * <code>AppUninstallEventType ev = 1;</code>
         */
        AppUninstallEventType getEv();
        
        /**
         * <code>string targetId = 2;</code>
         */
        String getTargetId();
         
        /**
         * <code>string targetId = 2;</code>
         */
        com.google.protobuf.ByteString
        getTargetIdBytes();
        
        /**
         * <code>string appid = 3;</code>
         */
        String getAppid();
         
        /**
         * <code>string appid = 3;</code>
         */
        com.google.protobuf.ByteString
        getAppidBytes();
        
        /**
         * <code>string version = 4;</code>
         */
        String getVersion();
         
        /**
         * <code>string version = 4;</code>
         */
        com.google.protobuf.ByteString
        getVersionBytes();
        
        /**
         * <pre>
         *失败时卸载的异常信息
         * </pre>
         *
         * <code>string msg = 5;</code>
         */
        String getMsg();
         
        /**
         * <pre>
         *失败时卸载的异常信息
         * </pre>
         *
         * <code>string msg = 5;</code>
         */
        com.google.protobuf.ByteString
        getMsgBytes();
        
        /**
         * <pre>
         *卸载的返回结果
         * </pre>
         *
         * <code>int32 code = 6;</code>
         */
        int getCode();
        
        /**
         * <pre>
         *下发任务的ID
         * </pre>
         *
         * <code>string taskId = 7;</code>
         */
        String getTaskId();
         
        /**
         * <pre>
         *下发任务的ID
         * </pre>
         *
         * <code>string taskId = 7;</code>
         */
        com.google.protobuf.ByteString
        getTaskIdBytes();
    }

    /**
     * Wire numbers 0 to 3 map to the named constants, and UNRECOGNIZED stands in for any other
     * number read into the message.
     */
    public enum AppUninstallEventType
            implements com.google.protobuf.Internal.EnumLite {
        /**
         * <code>UNKNOWN = 0;</code>
         */
        UNKNOWN(0),
        /**
         * ---- 执行失败 ----
         *
         * <code>ERROR = 1;</code>
         */
        ERROR(1),
        /**
         * ---- 在执行之前 ----
         *
         * <code>PREPARED = 2;</code>
         */
        PREPARED(2),
        /**
         * ---- 执行完毕 ----
         *
         * <code>COMPLETED = 3;</code>
         */
        COMPLETED(3),
        /**
         * forNumber never returns this constant; getEv substitutes it when the stored number has
         * no match, and getNumber refuses it.
         */
        UNRECOGNIZED(-1),
        ;
        
        /**
         * <code>UNKNOWN = 0;</code>
         */
        public static final int UNKNOWN_VALUE = 0;
        /**
         * ---- 执行失败 ----
         *
         * <code>ERROR = 1;</code>
         */
        public static final int ERROR_VALUE = 1;
        /**
         * ---- 在执行之前 ----
         *
         * <code>PREPARED = 2;</code>
         */
        public static final int PREPARED_VALUE = 2;
        /**
         * ---- 执行完毕 ----
         *
         * <code>COMPLETED = 3;</code>
         */
        public static final int COMPLETED_VALUE = 3;
        
        
        /**
         * Throws for UNRECOGNIZED because -1 is not a real wire value, so passing UNRECOGNIZED to
         * setEv fails before ev_ is touched.
         */
        public final int getNumber() {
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
        public static AppUninstallEventType valueOf(int value) {
            // Same lookup as forNumber, including the null result for unmatched numbers.
            return forNumber(value);
        }
        
        /**
         * Returns null for any number outside 0 to 3, for example 7 or -1, so callers must handle
         * null; getEv turns that null into UNRECOGNIZED.
         */
        public static AppUninstallEventType forNumber(int value) {
            switch (value) {
                case 0:
                    return UNKNOWN;
                case 1:
                    return ERROR;
                case 2:
                    return PREPARED;
                case 3:
                    return COMPLETED;
                default:
                    return null;
            }
        }
        
        public static com.google.protobuf.Internal.EnumLiteMap<AppUninstallEventType>
        internalGetValueMap() {
            return internalValueMap;
        }
        /**
         * Adapter the protobuf runtime uses for number-to-enum lookups; it delegates to forNumber,
         * so unmatched numbers also give null here.
         */
        public static final com.google.protobuf.Internal.EnumLiteMap<
                AppUninstallEventType> internalValueMap =
                new com.google.protobuf.Internal.EnumLiteMap<AppUninstallEventType>() {
                    @Override
                    public AppUninstallEventType findValueByNumber(int number) {
                        return AppUninstallEventType.forNumber(number);
                    }
                };
        
        /**
         * Wire number of the constant; for UNRECOGNIZED it is -1, which this field exposes even
         * though getNumber throws for it.
         */
        public final int value;
        
        private AppUninstallEventType(int value) {
            this.value = value;
        }
    }

    /**
     * Message instance holding the seven fields; the string fields start as "" and the setters
     * reject null, so the isEmpty checks in writeTo and VISIT never see null.
     */
    public static final class AppUninstallEventReport extends
            com.google.protobuf.GeneratedMessageLite<
                    AppUninstallEventReport, AppUninstallEventReport.Builder> implements
            AppUninstallEventReportOrBuilder {
        
        public static final int EV_FIELD_NUMBER = 1;
        /**
         * Holds the raw enum number rather than the enum, so a number unknown to
         * AppUninstallEventType survives parsing and is written back out unchanged; 0 (UNKNOWN) is
         * the default and is not serialized.
         */
        public int ev_;
        /**
         * <code>AppUninstallEventType ev = 1;</code>
         */
        public int getEvValue() {
            return ev_;
        }
        /**
         * <code>AppUninstallEventType ev = 1;</code>
         */
        public AppUninstallEventType getEv() {
            // Example: if ev_ is 5, forNumber returns null and this returns UNRECOGNIZED, while
            // getEvValue still returns 5.
            AppUninstallEventType result = AppUninstallEventType.forNumber(ev_);
            return result == null ? AppUninstallEventType.UNRECOGNIZED : result;
        }
        /**
         * <code>AppUninstallEventType ev = 1;</code>
         */
        private void setEvValue(int value) {
            ev_ = value;
        }
        /**
         * <code>AppUninstallEventType ev = 1;</code>
         */
        private void setEv(AppUninstallEventType value) {
            // getNumber throws for UNRECOGNIZED, and a null argument fails with
            // NullPointerException on this call, so ev_ is only set from real constants.
            ev_ = value.getNumber();
            
        }
        /**
         * <code>AppUninstallEventType ev = 1;</code>
         */
        private void clearEv() {
            // Resets to 0, the UNKNOWN number, which writeTo then leaves out of the output.
            ev_ = 0;
        }
        
        public static final int TARGETID_FIELD_NUMBER = 2;
        /**
         * Field 2; the empty string is both the default and the "absent" marker, so an explicitly
         * set "" is not serialized.
         */
        public String targetId_ = "";
        /**
         * <code>string targetId = 2;</code>
         */
        public String getTargetId() {
            return targetId_;
        }
        /**
         * <code>string targetId = 2;</code>
         */
        public com.google.protobuf.ByteString
        getTargetIdBytes() {
            // Encodes the string to UTF-8 on every call and returns a new ByteString; nothing is
            // cached.
            return com.google.protobuf.ByteString.copyFromUtf8(targetId_);
        }
        /**
         * <code>string targetId = 2;</code>
         */
        private void setTargetId(
                String value) {
            // Rejecting null keeps the non-null invariant that writeTo and getSerializedSize rely
            // on when they call isEmpty.
            if (value == null) {
                throw new NullPointerException();
            }
            
            targetId_ = value;
        }
        /**
         * <code>string targetId = 2;</code>
         */
        private void clearTargetId() {
            
            // Copies the default instance's value, which is the empty string because the default
            // instance is never written to.
            targetId_ = getDefaultInstance().getTargetId();
        }
        /**
         * <code>string targetId = 2;</code>
         */
        private void setTargetIdBytes(
                com.google.protobuf.ByteString value) {
            if (value == null) {
                throw new NullPointerException();
            }
            // Rejects bytes that are not valid UTF-8 by throwing before decoding, so the field
            // keeps its old value on bad input.
            checkByteStringIsUtf8(value);
            targetId_ = value.toStringUtf8();
            
        }
        
        public static final int APPID_FIELD_NUMBER = 3;
        /**
         * Field 3, same default and null rules as targetId_.
         */
        public String appid_ = "";
        /**
         * <code>string appid = 3;</code>
         */
        public String getAppid() {
            return appid_;
        }
        /**
         * <code>string appid = 3;</code>
         */
        public com.google.protobuf.ByteString
        getAppidBytes() {
            // The same per-call UTF-8 encoding as getTargetIdBytes.
            return com.google.protobuf.ByteString.copyFromUtf8(appid_);
        }
        /**
         * <code>string appid = 3;</code>
         */
        private void setAppid(
                String value) {
            if (value == null) {
                throw new NullPointerException();
            }
            
            appid_ = value;
        }
        /**
         * <code>string appid = 3;</code>
         */
        private void clearAppid() {
            
            // Restores "" taken from the default instance.
            appid_ = getDefaultInstance().getAppid();
        }
        /**
         * <code>string appid = 3;</code>
         */
        private void setAppidBytes(
                com.google.protobuf.ByteString value) {
            if (value == null) {
                throw new NullPointerException();
            }
            // Validates UTF-8 before decoding, as for targetId.
            checkByteStringIsUtf8(value);
            appid_ = value.toStringUtf8();
            
        }
        
        public static final int VERSION_FIELD_NUMBER = 4;
        /**
         * Field 4; an empty version is treated as absent and is skipped on output.
         */
        public String version_ = "";
        /**
         * <code>string version = 4;</code>
         */
        public String getVersion() {
            return version_;
        }
        /**
         * <code>string version = 4;</code>
         */
        public com.google.protobuf.ByteString
        getVersionBytes() {
            return com.google.protobuf.ByteString.copyFromUtf8(version_);
        }
        /**
         * <code>string version = 4;</code>
         */
        private void setVersion(
                String value) {
            if (value == null) {
                throw new NullPointerException();
            }
            
            version_ = value;
        }
        /**
         * <code>string version = 4;</code>
         */
        private void clearVersion() {
            
            // Restores "" taken from the default instance.
            version_ = getDefaultInstance().getVersion();
        }
        /**
         * <code>string version = 4;</code>
         */
        private void setVersionBytes(
                com.google.protobuf.ByteString value) {
            if (value == null) {
                throw new NullPointerException();
            }
            // Throws on invalid UTF-8, leaving version_ unchanged.
            checkByteStringIsUtf8(value);
            version_ = value.toStringUtf8();
            
        }
        
        public static final int MSG_FIELD_NUMBER = 5;
        /**
         * Field 5; stays "" unless set, and is then omitted from the encoded bytes.
         */
        public String msg_ = "";
        /**
         * <pre>
         *失败时卸载的异常信息
         * </pre>
         *
         * <code>string msg = 5;</code>
         */
        public String getMsg() {
            return msg_;
        }
        /**
         * <pre>
         *失败时卸载的异常信息
         * </pre>
         *
         * <code>string msg = 5;</code>
         */
        public com.google.protobuf.ByteString
        getMsgBytes() {
            return com.google.protobuf.ByteString.copyFromUtf8(msg_);
        }
        /**
         * <pre>
         *失败时卸载的异常信息
         * </pre>
         *
         * <code>string msg = 5;</code>
         */
        private void setMsg(
                String value) {
            if (value == null) {
                throw new NullPointerException();
            }
            
            msg_ = value;
        }
        /**
         * <pre>
         *失败时卸载的异常信息
         * </pre>
         *
         * <code>string msg = 5;</code>
         */
        private void clearMsg() {
            
            // Restores "" taken from the default instance.
            msg_ = getDefaultInstance().getMsg();
        }
        /**
         * <pre>
         *失败时卸载的异常信息
         * </pre>
         *
         * <code>string msg = 5;</code>
         */
        private void setMsgBytes(
                com.google.protobuf.ByteString value) {
            if (value == null) {
                throw new NullPointerException();
            }
            // Throws on invalid UTF-8, leaving msg_ unchanged.
            checkByteStringIsUtf8(value);
            msg_ = value.toStringUtf8();
            
        }
        
        public static final int CODE_FIELD_NUMBER = 6;
        /**
         * Field 6; 0 is the default and is not written, while a negative value such as -1 is
         * encoded by writeInt32 as a ten-byte varint because int32 negatives are sign-extended on
         * the wire.
         */
        public int code_;
        /**
         * <pre>
         *卸载的返回结果
         * </pre>
         *
         * <code>int32 code = 6;</code>
         */
        public int getCode() {
            return code_;
        }
        /**
         * <pre>
         *卸载的返回结果
         * </pre>
         *
         * <code>int32 code = 6;</code>
         */
        private void setCode(int value) {
            
            code_ = value;
        }
        /**
         * <pre>
         *卸载的返回结果
         * </pre>
         *
         * <code>int32 code = 6;</code>
         */
        private void clearCode() {
            
            // Resets to 0, so code is dropped from the next serialization.
            code_ = 0;
        }
        
        public static final int TASKID_FIELD_NUMBER = 7;
        /**
         * Field 7, with the same default and null rules as the other strings.
         */
        public String taskId_ = "";
        /**
         * <pre>
         *下发任务的ID
         * </pre>
         *
         * <code>string taskId = 7;</code>
         */
        public String getTaskId() {
            return taskId_;
        }
        /**
         * <pre>
         *下发任务的ID
         * </pre>
         *
         * <code>string taskId = 7;</code>
         */
        public com.google.protobuf.ByteString
        getTaskIdBytes() {
            return com.google.protobuf.ByteString.copyFromUtf8(taskId_);
        }
        /**
         * <pre>
         *下发任务的ID
         * </pre>
         *
         * <code>string taskId = 7;</code>
         */
        private void setTaskId(
                String value) {
            if (value == null) {
                throw new NullPointerException();
            }
            
            taskId_ = value;
        }
        /**
         * <pre>
         *下发任务的ID
         * </pre>
         *
         * <code>string taskId = 7;</code>
         */
        private void clearTaskId() {
            
            // Restores "" taken from the default instance.
            taskId_ = getDefaultInstance().getTaskId();
        }
        /**
         * <pre>
         *下发任务的ID
         * </pre>
         *
         * <code>string taskId = 7;</code>
         */
        private void setTaskIdBytes(
                com.google.protobuf.ByteString value) {
            if (value == null) {
                throw new NullPointerException();
            }
            // Throws on invalid UTF-8, leaving taskId_ unchanged.
            checkByteStringIsUtf8(value);
            taskId_ = value.toStringUtf8();
            
        }
        
        /**
         * Writes fields in ascending field-number order and skips each one that holds its default.
         * Example: a message with only appid "a1" produces four bytes: tag 26, length 2, then the
         * two characters.
         */
        @Override
        public void writeTo(CodedOutputStream output)
                throws IOException {
            // Compares against UNKNOWN's number, 0, so any other stored number, including one with
            // no enum constant, is written.
            if (ev_ != AppUninstallEventType.UNKNOWN.getNumber()) {
                output.writeEnum(1, ev_);
            }
            if (!targetId_.isEmpty()) {
                output.writeString(2, getTargetId());
            }
            if (!appid_.isEmpty()) {
                output.writeString(3, getAppid());
            }
            if (!version_.isEmpty()) {
                output.writeString(4, getVersion());
            }
            if (!msg_.isEmpty()) {
                output.writeString(5, getMsg());
            }
            if (code_ != 0) {
                output.writeInt32(6, code_);
            }
            if (!taskId_.isEmpty()) {
                output.writeString(7, getTaskId());
            }
            // Unknown fields captured during parsing are written last, so data for field numbers
            // this class does not handle survives a parse-and-write round trip.
            unknownFields.writeTo(output);
        }
        
        /**
         * Must apply exactly the same skip conditions as writeTo, otherwise a size used to
         * allocate a buffer or write a length prefix would not match the bytes actually written.
         */
        @Override
        public int getSerializedSize() {
            // memoizedSerializedSize holds -1 until the first computation; after that the stored
            // value is returned without recomputing.
            int size = memoizedSerializedSize;
            if (size != -1) return size;
            
            size = 0;
            // Example: ev COMPLETED costs computeEnumSize(1, 3) = 2 bytes (one tag byte, one value
            // byte), and targetId "abc" costs 1 + 1 + 3 = 5, giving 7 before unknown fields.
            if (ev_ != AppUninstallEventType.UNKNOWN.getNumber()) {
                size += CodedOutputStream.computeEnumSize(1, ev_);
            }
            if (!targetId_.isEmpty()) {
                size += CodedOutputStream.computeStringSize(2, getTargetId());
            }
            if (!appid_.isEmpty()) {
                size += CodedOutputStream.computeStringSize(3, getAppid());
            }
            if (!version_.isEmpty()) {
                size += CodedOutputStream.computeStringSize(4, getVersion());
            }
            if (!msg_.isEmpty()) {
                size += CodedOutputStream.computeStringSize(5, getMsg());
            }
            if (code_ != 0) {
                size += CodedOutputStream.computeInt32Size(6, code_);
            }
            if (!taskId_.isEmpty()) {
                size += CodedOutputStream.computeStringSize(7, getTaskId());
            }
            size += unknownFields.getSerializedSize();
            // Caches the total so repeated calls skip the field-by-field walk.
            memoizedSerializedSize = size;
            return size;
        }
        
        /**
         * Each parseFrom overload passes DEFAULT_INSTANCE to the runtime helper, which ends up in
         * the MERGE_FROM_STREAM case of dynamicMethod; malformed input surfaces as
         * InvalidProtocolBufferException.
         */
        public static AppUninstallEventReport parseFrom(
                InputStream input)
                throws InvalidProtocolBufferException {
            return parseFrom(DEFAULT_INSTANCE, input);
        }
        public static AppUninstallEventReport parseFrom(
                InputStream input,
                ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            return parseFrom(DEFAULT_INSTANCE, input, extensionRegistry);
        }
        /**
         * Reads a varint length prefix first and then parses only that many bytes, which lets
         * several messages share one stream.
         */
        public static AppUninstallEventReport parseDelimitedFrom(
                InputStream input)
                throws InvalidProtocolBufferException {
            return parseDelimitedFrom(DEFAULT_INSTANCE, input);
        }
        public static AppUninstallEventReport parseDelimitedFrom(
                InputStream input,
                ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            return parseDelimitedFrom(DEFAULT_INSTANCE, input, extensionRegistry);
        }
        /**
         * For a caller that already holds a CodedInputStream; parsing reads from it until tag 0 or
         * an end-group tag.
         */
        public static AppUninstallEventReport parseFrom(
                com.google.protobuf.CodedInputStream input)
                throws InvalidProtocolBufferException {
            return parseFrom(DEFAULT_INSTANCE, input);
        }
        public static AppUninstallEventReport parseFrom(
                com.google.protobuf.CodedInputStream input,
                ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            return parseFrom(DEFAULT_INSTANCE, input, extensionRegistry);
        }
        
        /**
         * Parses a whole byte array as exactly one message.
         */
        public static AppUninstallEventReport parseFrom(
                byte[] data)
                throws InvalidProtocolBufferException {
            return parseFrom(DEFAULT_INSTANCE, data);
        }
        public static AppUninstallEventReport parseFrom(
                byte[] data,
                ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            return parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
        }
        /**
         * Copies the buffer's remaining bytes into a ByteString and then parses that copy.
         */
        public static AppUninstallEventReport parseFrom(
                ByteBuffer data)
                throws InvalidProtocolBufferException {
            return parseFrom(DEFAULT_INSTANCE, com.google.protobuf.ByteString.copyFrom(data));
        }
        public static AppUninstallEventReport parseFrom(
                ByteBuffer data,
                ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            return parseFrom(DEFAULT_INSTANCE, com.google.protobuf.ByteString.copyFrom(data), extensionRegistry);
        }
        /**
         * Parses from an existing ByteString without going through an InputStream.
         */
        public static AppUninstallEventReport parseFrom(
                com.google.protobuf.ByteString data)
                throws InvalidProtocolBufferException {
            return parseFrom(DEFAULT_INSTANCE, data);
        }
        public static AppUninstallEventReport parseFrom(
                com.google.protobuf.ByteString data,
                ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            return parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
        }
        
        /**
         * The builder starts from DEFAULT_INSTANCE, so every field begins at its default: ev 0,
         * code 0 and empty strings.
         */
        public static Builder newBuilder() {
            return DEFAULT_INSTANCE.toBuilder();
        }
        /**
         * Merges the prototype into a fresh builder; with merge semantics only the prototype's
         * non-default fields are copied, so a prototype with appid "x" and an empty version yields
         * appid "x" and version "".
         */
        public static Builder newBuilder(AppUninstallEventReport prototype) {
            return DEFAULT_INSTANCE.toBuilder().mergeFrom(prototype);
        }
        
        /**
         * Each setter calls copyOnWrite before delegating, so a message already returned by
         * build() is not changed by later builder calls; the getters read the held instance
         * directly.
         */
        public static final class Builder extends
                com.google.protobuf.GeneratedMessageLite.Builder<
                        AppUninstallEventReport, Builder> implements
                AppUninstallEventReportOrBuilder {
            private Builder() {
                // Passes DEFAULT_INSTANCE to the runtime base builder, which uses it as the
                // starting point for the instance this builder edits.
                super(DEFAULT_INSTANCE);
            }
            
            
            /**
             * <code>AppUninstallEventType ev = 1;</code>
             */
            public int getEvValue() {
                // Reads straight from the held instance; no copy is needed for a read.
                return instance.getEvValue();
            }
            /**
             * <code>AppUninstallEventType ev = 1;</code>
             */
            public Builder setEvValue(int value) {
                // copyOnWrite must run before the write, otherwise the change could land in an
                // instance that has already been handed out by build().
                copyOnWrite();
                instance.setEvValue(value);
                return this;
            }
            /**
             * <code>AppUninstallEventType ev = 1;</code>
             */
            public AppUninstallEventType getEv() {
                // Yields UNRECOGNIZED when the stored number has no enum constant, as the message
                // getter does.
                return instance.getEv();
            }
            /**
             * <code>AppUninstallEventType ev = 1;</code>
             */
            public Builder setEv(AppUninstallEventType value) {
                // Throws for UNRECOGNIZED or null, after copyOnWrite but before ev_ changes.
                copyOnWrite();
                instance.setEv(value);
                return this;
            }
            /**
             * <code>AppUninstallEventType ev = 1;</code>
             */
            public Builder clearEv() {
                copyOnWrite();
                instance.clearEv();
                return this;
            }
            
            /**
             * <code>string targetId = 2;</code>
             */
            public String getTargetId() {
                return instance.getTargetId();
            }
            /**
             * <code>string targetId = 2;</code>
             */
            public com.google.protobuf.ByteString
            getTargetIdBytes() {
                return instance.getTargetIdBytes();
            }
            /**
             * <code>string targetId = 2;</code>
             */
            public Builder setTargetId(
                    String value) {
                // A null value throws NullPointerException from the message setter, leaving
                // targetId unchanged in the builder.
                copyOnWrite();
                instance.setTargetId(value);
                return this;
            }
            /**
             * <code>string targetId = 2;</code>
             */
            public Builder clearTargetId() {
                copyOnWrite();
                instance.clearTargetId();
                return this;
            }
            /**
             * <code>string targetId = 2;</code>
             */
            public Builder setTargetIdBytes(
                    com.google.protobuf.ByteString value) {
                copyOnWrite();
                // Invalid UTF-8 throws from the message setter before the field is assigned.
                instance.setTargetIdBytes(value);
                return this;
            }
            
            /**
             * <code>string appid = 3;</code>
             */
            public String getAppid() {
                return instance.getAppid();
            }
            /**
             * <code>string appid = 3;</code>
             */
            public com.google.protobuf.ByteString
            getAppidBytes() {
                return instance.getAppidBytes();
            }
            /**
             * <code>string appid = 3;</code>
             */
            public Builder setAppid(
                    String value) {
                copyOnWrite();
                // Null is rejected the same way as for targetId.
                instance.setAppid(value);
                return this;
            }
            /**
             * <code>string appid = 3;</code>
             */
            public Builder clearAppid() {
                copyOnWrite();
                instance.clearAppid();
                return this;
            }
            /**
             * <code>string appid = 3;</code>
             */
            public Builder setAppidBytes(
                    com.google.protobuf.ByteString value) {
                copyOnWrite();
                instance.setAppidBytes(value);
                return this;
            }
            
            /**
             * <code>string version = 4;</code>
             */
            public String getVersion() {
                return instance.getVersion();
            }
            /**
             * <code>string version = 4;</code>
             */
            public com.google.protobuf.ByteString
            getVersionBytes() {
                return instance.getVersionBytes();
            }
            /**
             * <code>string version = 4;</code>
             */
            public Builder setVersion(
                    String value) {
                copyOnWrite();
                // Null is rejected by the message setter after copyOnWrite has run.
                instance.setVersion(value);
                return this;
            }
            /**
             * <code>string version = 4;</code>
             */
            public Builder clearVersion() {
                copyOnWrite();
                instance.clearVersion();
                return this;
            }
            /**
             * <code>string version = 4;</code>
             */
            public Builder setVersionBytes(
                    com.google.protobuf.ByteString value) {
                copyOnWrite();
                instance.setVersionBytes(value);
                return this;
            }
            
            /**
             * <pre>
             *失败时卸载的异常信息
             * </pre>
             *
             * <code>string msg = 5;</code>
             */
            public String getMsg() {
                return instance.getMsg();
            }
            /**
             * <pre>
             *失败时卸载的异常信息
             * </pre>
             *
             * <code>string msg = 5;</code>
             */
            public com.google.protobuf.ByteString
            getMsgBytes() {
                return instance.getMsgBytes();
            }
            /**
             * <pre>
             *失败时卸载的异常信息
             * </pre>
             *
             * <code>string msg = 5;</code>
             */
            public Builder setMsg(
                    String value) {
                copyOnWrite();
                // Null is rejected by the message setter after copyOnWrite has run.
                instance.setMsg(value);
                return this;
            }
            /**
             * <pre>
             *失败时卸载的异常信息
             * </pre>
             *
             * <code>string msg = 5;</code>
             */
            public Builder clearMsg() {
                copyOnWrite();
                instance.clearMsg();
                return this;
            }
            /**
             * <pre>
             *失败时卸载的异常信息
             * </pre>
             *
             * <code>string msg = 5;</code>
             */
            public Builder setMsgBytes(
                    com.google.protobuf.ByteString value) {
                copyOnWrite();
                instance.setMsgBytes(value);
                return this;
            }
            
            /**
             * <pre>
             *卸载的返回结果
             * </pre>
             *
             * <code>int32 code = 6;</code>
             */
            public int getCode() {
                return instance.getCode();
            }
            /**
             * <pre>
             *卸载的返回结果
             * </pre>
             *
             * <code>int32 code = 6;</code>
             */
            public Builder setCode(int value) {
                copyOnWrite();
                // Any int is accepted; 0 behaves the same as clearCode for serialization.
                instance.setCode(value);
                return this;
            }
            /**
             * <pre>
             *卸载的返回结果
             * </pre>
             *
             * <code>int32 code = 6;</code>
             */
            public Builder clearCode() {
                copyOnWrite();
                instance.clearCode();
                return this;
            }
            
            /**
             * <pre>
             *下发任务的ID
             * </pre>
             *
             * <code>string taskId = 7;</code>
             */
            public String getTaskId() {
                return instance.getTaskId();
            }
            /**
             * <pre>
             *下发任务的ID
             * </pre>
             *
             * <code>string taskId = 7;</code>
             */
            public com.google.protobuf.ByteString
            getTaskIdBytes() {
                return instance.getTaskIdBytes();
            }
            /**
             * <pre>
             *下发任务的ID
             * </pre>
             *
             * <code>string taskId = 7;</code>
             */
            public Builder setTaskId(
                    String value) {
                copyOnWrite();
                // Null is rejected by the message setter after copyOnWrite has run.
                instance.setTaskId(value);
                return this;
            }
            /**
             * <pre>
             *下发任务的ID
             * </pre>
             *
             * <code>string taskId = 7;</code>
             */
            public Builder clearTaskId() {
                copyOnWrite();
                instance.clearTaskId();
                return this;
            }
            /**
             * <pre>
             *下发任务的ID
             * </pre>
             *
             * <code>string taskId = 7;</code>
             */
            public Builder setTaskIdBytes(
                    com.google.protobuf.ByteString value) {
                copyOnWrite();
                instance.setTaskIdBytes(value);
                return this;
            }
        }
        /**
         * Single dispatch point the lite runtime calls to create instances and builders, merge,
         * parse and fetch the parser; any method with no case here throws
         * UnsupportedOperationException.
         */
        @Override
        @SuppressWarnings({"unchecked", "fallthrough"})
        public final Object dynamicMethod(
                com.google.protobuf.GeneratedMessageLite.MethodToInvoke method,
                Object arg0, Object arg1) {
            switch (method) {
                case NEW_MUTABLE_INSTANCE: {
                    return new AppUninstallEventReport();
                }
                // A non-null result reports the message as initialized; with no required fields
                // this message is always initialized.
                case IS_INITIALIZED: {
                    return DEFAULT_INSTANCE;
                }
                case MAKE_IMMUTABLE: {
                    // Nothing needs freezing because the message has no repeated or map fields.
                    return null;
                }
                case NEW_BUILDER: {
                    return new Builder();
                }
                // Merges or compares field by field, treating a field as present when it differs
                // from its default. Example with the merge visitor: this code_ 0 and other code_ 4
                // gives 4, while other code_ 0 keeps this value.
                case VISIT: {
                    Visitor visitor = (Visitor) arg0;
                    AppUninstallEventReport other = (AppUninstallEventReport) arg1;
                    ev_ = visitor.visitInt(ev_ != 0, ev_,
                            other.ev_ != 0, other.ev_);
                    targetId_ = visitor.visitString(!targetId_.isEmpty(), targetId_,
                            !other.targetId_.isEmpty(), other.targetId_);
                    appid_ = visitor.visitString(!appid_.isEmpty(), appid_,
                            !other.appid_.isEmpty(), other.appid_);
                    version_ = visitor.visitString(!version_.isEmpty(), version_,
                            !other.version_.isEmpty(), other.version_);
                    msg_ = visitor.visitString(!msg_.isEmpty(), msg_,
                            !other.msg_.isEmpty(), other.msg_);
                    code_ = visitor.visitInt(code_ != 0, code_,
                            other.code_ != 0, other.code_);
                    taskId_ = visitor.visitString(!taskId_.isEmpty(), taskId_,
                            !other.taskId_.isEmpty(), other.taskId_);
                    if (visitor == MergeFromVisitor
                            .INSTANCE) {
                    }
                    return this;
                }
                case MERGE_FROM_STREAM: {
                    com.google.protobuf.CodedInputStream input =
                            (com.google.protobuf.CodedInputStream) arg0;
                    ExtensionRegistryLite extensionRegistry =
                            (ExtensionRegistryLite) arg1;
                    // A null registry is rejected up front even though this message declares no
                    // extensions.
                    if (extensionRegistry == null) {
                        throw new NullPointerException();
                    }
                    boolean done = false;
                    try {
                        while (!done) {
                            // A tag packs field number and wire type as number << 3 | type, so 8
                            // is field 1 varint, 18 is field 2 length-delimited, 48 is field 6
                            // varint and 58 is field 7; tag 0 means the input has ended.
                            int tag = input.readTag();
                            switch (tag) {
                                case 0:
                                    done = true;
                                    break;
                                default: {
                                    // Unmatched tags are kept as unknown fields; parseUnknownField
                                    // returns false on an end-group tag, which stops the loop.
                                    if (!parseUnknownField(tag, input)) {
                                        done = true;
                                    }
                                    break;
                                }
                                case 8: {
                                    // The raw number is stored without checking it against the
                                    // enum, so a value such as 9 is kept and getEv later reports
                                    // UNRECOGNIZED.
                                    int rawValue = input.readEnum();
                                    
                                    ev_ = rawValue;
                                    break;
                                }
                                case 18: {
                                    // readStringRequireUtf8 throws InvalidProtocolBufferException
                                    // for invalid UTF-8; if a field appears more than once, the
                                    // last occurrence wins because each read overwrites the field.
                                    String s = input.readStringRequireUtf8();
                                    
                                    targetId_ = s;
                                    break;
                                }
                                case 26: {
                                    String s = input.readStringRequireUtf8();
                                    
                                    appid_ = s;
                                    break;
                                }
                                case 34: {
                                    String s = input.readStringRequireUtf8();
                                    
                                    version_ = s;
                                    break;
                                }
                                case 42: {
                                    String s = input.readStringRequireUtf8();
                                    
                                    msg_ = s;
                                    break;
                                }
                                case 48: {
                                    
                                    // Reads a varint and truncates it to int32, which matches the
                                    // ten-byte encoding used for negative codes.
                                    code_ = input.readInt32();
                                    break;
                                }
                                case 58: {
                                    String s = input.readStringRequireUtf8();
                                    
                                    taskId_ = s;
                                    break;
                                }
                            }
                        }
                    } catch (InvalidProtocolBufferException e) {
                        // dynamicMethod cannot throw checked exceptions, so the parse error is
                        // wrapped in a RuntimeException with the partially filled message
                        // attached.
                        throw new RuntimeException(e.setUnfinishedMessage(this));
                    } catch (IOException e) {
                        // Plain I/O failures are converted to InvalidProtocolBufferException with
                        // the same message, so callers only see one exception type.
                        throw new RuntimeException(
                                new InvalidProtocolBufferException(e.getMessage())
                                        .setUnfinishedMessage(this));
                    }
                    return DEFAULT_INSTANCE;
                }
                case GET_DEFAULT_INSTANCE: {
                    return DEFAULT_INSTANCE;
                }
                case GET_PARSER: {
                    // Double-checked lazy creation: the volatile PARSER and the second null check
                    // inside the lock mean that racing threads assign only one parser.
                    if (PARSER == null) {
                        synchronized (AppUninstallEventReport.class) {
                            if (PARSER == null) {
                                PARSER = new DefaultInstanceBasedParser<
                                        AppUninstallEventReport>(DEFAULT_INSTANCE);
                            }
                        }
                    }
                    return PARSER;
                }
            }
            throw new UnsupportedOperationException();
        }
        
        /**
         * Shared default message; the builder starts from it, the clear methods read their values
         * from it, and the parse entry points pass it to the runtime.
         */
        public final static AppUninstallEventReport DEFAULT_INSTANCE;
        static {
            DEFAULT_INSTANCE = new AppUninstallEventReport();
            // makeImmutable runs the MAKE_IMMUTABLE case, which does nothing for this message.
            DEFAULT_INSTANCE.makeImmutable();
        }
        
        public static AppUninstallEventReport getDefaultInstance() {
            return DEFAULT_INSTANCE;
        }
        
        /**
         * Created on the first GET_PARSER request and reused after that.
         */
        public static volatile Parser<AppUninstallEventReport> PARSER;
        
        public static Parser<AppUninstallEventReport> parser() {
            // getParserForType reaches the GET_PARSER case, so this triggers the lazy creation of
            // PARSER on first use.
            return DEFAULT_INSTANCE.getParserForType();
        }
    }
}
