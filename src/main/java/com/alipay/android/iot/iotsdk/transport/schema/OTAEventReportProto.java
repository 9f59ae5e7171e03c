/*
 * Defines a protobuf-lite message that reports an update event: an event-type enum in field 1 and
 * five UTF-8 string fields, numbered 2 to 6. Callers build a report through Builder, whose setters
 * forward to private setters on a wrapped OTAEventReport instance. writeTo and getSerializedSize
 * emit only fields that hold non-default values. Parsing enters through the static parseFrom
 * overloads and reaches dynamicMethod's MERGE_FROM_STREAM case, which fills fields by tag number.
 * A shared immutable DEFAULT_INSTANCE seeds builders, parsers and the clear methods, and a lazily
 * created PARSER is cached for reuse.
 */
package com.alipay.android.iot.iotsdk.transport.schema;

import com.google.protobuf.ByteString;
import com.google.protobuf.CodedInputStream;
import com.google.protobuf.CodedOutputStream;
import com.google.protobuf.ExtensionRegistryLite;
import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.InvalidProtocolBufferException;

import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;

/**
 * Outer holder class: every message and enum type is nested here, and the class keeps no state of
 * its own.
 */
public final class OTAEventReportProto {
  /**
   * The body is empty, so calling this leaves the registry unchanged; this file declares no
   * extensions.
   */
  public static void registerAllExtensions(
      com.google.protobuf.ExtensionRegistryLite registry) {
  }

  /**
   * Event kinds carried in field 1. Each constant wraps the integer written on the wire, and
   * UNRECOGNIZED (-1) stands for any received number outside 0 to 9.
   */
  public enum OTAEventType
      implements com.google.protobuf.Internal.EnumLite {
    UNKNOWN(0),
    ERROR(1),
    PREPARED(2),
    DOWNLOADING(3),
    DOWNLOADED(4),
    RESTARTING(5),
    REVERTING(6),
    REVERTED(7),
    COMPLETED(8),
    SUCCESS(9),
    UNRECOGNIZED(-1),
    ;

    /**
     * Raw number constants that mirror the enum values, so callers can compare against
     * getEvValue() without resolving to the enum.
     */
    public static final int UNKNOWN_VALUE = 0;
    public static final int ERROR_VALUE = 1;
    public static final int PREPARED_VALUE = 2;
    public static final int DOWNLOADING_VALUE = 3;
    public static final int DOWNLOADED_VALUE = 4;
    public static final int RESTARTING_VALUE = 5;
    public static final int REVERTING_VALUE = 6;
    public static final int REVERTED_VALUE = 7;
    public static final int COMPLETED_VALUE = 8;
    public static final int SUCCESS_VALUE = 9;


    @java.lang.Override
    public final int getNumber() {
      // UNRECOGNIZED has no wire number, so asking for one is rejected; this is also why
      // setEv(UNRECOGNIZED) throws.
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
    public static OTAEventType valueOf(int value) {
      return forNumber(value);
    }

    /**
     * Maps a wire number back to a constant. Any number other than 0 through 9, including -1,
     * yields null rather than UNRECOGNIZED, so callers must handle null.
     */
    public static OTAEventType forNumber(int value) {
      switch (value) {
        case 0: return UNKNOWN;
        case 1: return ERROR;
        case 2: return PREPARED;
        case 3: return DOWNLOADING;
        case 4: return DOWNLOADED;
        case 5: return RESTARTING;
        case 6: return REVERTING;
        case 7: return REVERTED;
        case 8: return COMPLETED;
        case 9: return SUCCESS;
        default: return null;
      }
    }

    public static com.google.protobuf.Internal.EnumLiteMap<OTAEventType>
        internalGetValueMap() {
      return internalValueMap;
    }
    /**
     * Lookup table handed to the protobuf runtime. It only delegates to forNumber, so it also
     * returns null for numbers it does not know.
     */
    public static final com.google.protobuf.Internal.EnumLiteMap<
        OTAEventType> internalValueMap =
          new com.google.protobuf.Internal.EnumLiteMap<OTAEventType>() {
            @java.lang.Override
            public OTAEventType findValueByNumber(int number) {
              return OTAEventType.forNumber(number);
            }
          };

    /**
     * Fixed per constant at construction and returned by getNumber for every constant except
     * UNRECOGNIZED.
     */
    public final int value;

    private OTAEventType(int value) {
      this.value = value;
    }
  }

  /**
   * Read-only view shared by the message and its Builder, so code can accept either one; each
   * string field has both a String getter and a UTF-8 ByteString getter.
   */
  public interface OTAEventReportOrBuilder extends
      com.google.protobuf.MessageLiteOrBuilder {

    /**
     * <code>OTAEventType ev = 1;</code>
     */
    int getEvValue();
    /**
     * <code>OTAEventType ev = 1;</code>
     */
    OTAEventType getEv();

    /**
     * <code>string targetId = 2;</code>
     */
    String getTargetId();
    /**
     * <code>string targetId = 2;</code>
     */
    ByteString
        getTargetIdBytes();

    /**
     * <code>string taskId = 3;</code>
     */
    String getTaskId();
    /**
     * <code>string taskId = 3;</code>
     */
    ByteString
        getTaskIdBytes();

    /**
     * <code>string fromVersion = 4;</code>
     */
    String getFromVersion();
    /**
     * <code>string fromVersion = 4;</code>
     */
    ByteString
        getFromVersionBytes();

    /**
     * <code>string toVersion = 5;</code>
     */
    String getToVersion();
    /**
     * <code>string toVersion = 5;</code>
     */
    ByteString
        getToVersionBytes();

    /**
     * <code>string msg = 6;</code>
     */
    String getMsg();
    /**
     * <code>string msg = 6;</code>
     */
    ByteString
        getMsgBytes();
  }
  /**
   * Message holding one report; its fields are changed only through the private setters, which
   * Builder calls on its own instance.
   */
  public  static final class OTAEventReport extends
      com.google.protobuf.GeneratedMessageLite<
          OTAEventReport, OTAEventReport.Builder> implements
      OTAEventReportOrBuilder {
    /**
     * Strings start as empty rather than null, so the isEmpty checks in writeTo, getSerializedSize
     * and VISIT need no null handling; ev_ keeps its int default 0, which is UNKNOWN.
     */
    public OTAEventReport() {
      targetId_ = "";
      taskId_ = "";
      fromVersion_ = "";
      toVersion_ = "";
      msg_ = "";
    }
    public static final int EV_FIELD_NUMBER = 1;
    /**
     * Stored as the raw wire number rather than the enum, so a number this code does not know
     * survives a parse and re-serialize unchanged.
     */
    public int ev_;
    /**
     * <code>OTAEventType ev = 1;</code>
     */
    @java.lang.Override
    public int getEvValue() {
      return ev_;
    }
    /**
     * <code>OTAEventType ev = 1;</code>
     */
    @java.lang.Override
    public OTAEventType getEv() {
      // Example: after parsing ev_ = 12, forNumber returns null, so this returns UNRECOGNIZED
      // while getEvValue still returns 12.
      OTAEventType result = OTAEventType.forNumber(ev_);
      return result == null ? OTAEventType.UNRECOGNIZED : result;
    }
    /**
     * <code>OTAEventType ev = 1;</code>
     */
    private void setEvValue(int value) {
      ev_ = value;
    }
    /**
     * <code>OTAEventType ev = 1;</code>
     */
    private void setEv(OTAEventType value) {
      // Calling getClass on the argument throws NullPointerException for null before any field
      // changes; the same idiom guards each setter below.
      value.getClass();
      // getNumber throws for UNRECOGNIZED, so this setter accepts only real event kinds;
      // setEvValue stores any number.
      ev_ = value.getNumber();

    }
    /**
     * <code>OTAEventType ev = 1;</code>
     */
    private void clearEv() {

      // 0 is UNKNOWN, the value writeTo leaves out of the output.
      ev_ = 0;
    }

    /**
     * Field numbers feed the tags read in MERGE_FROM_STREAM, where tag = number << 3 | wire type.
     */
    public static final int TARGETID_FIELD_NUMBER = 2;
    public String targetId_;
    /**
     * <code>string targetId = 2;</code>
     */
    @java.lang.Override
    public String getTargetId() {
      return targetId_;
    }
    /**
     * <code>string targetId = 2;</code>
     */
    @java.lang.Override
    public ByteString
        getTargetIdBytes() {
      // Encodes the stored String to UTF-8 on every call rather than caching the bytes, so
      // repeated calls repeat the work.
      return ByteString.copyFromUtf8(targetId_);
    }
    /**
     * <code>string targetId = 2;</code>
     */
    private void setTargetId(
        String value) {
      value.getClass();

      targetId_ = value;
    }
    /**
     * <code>string targetId = 2;</code>
     */
    private void clearTargetId() {

      // The default instance holds the empty string set in the constructor, so after clearing,
      // writeTo skips this field.
      targetId_ = getDefaultInstance().getTargetId();
    }
    /**
     * <code>string targetId = 2;</code>
     */
    private void setTargetIdBytes(
        ByteString value) {
      value.getClass();
      // Rejects bytes that are not valid UTF-8 before decoding. The check runs before the
      // assignment, so a failing call leaves targetId_ unchanged.
      checkByteStringIsUtf8(value);
      targetId_ = value.toStringUtf8();

    }

    public static final int TASKID_FIELD_NUMBER = 3;
    public String taskId_;
    /**
     * <code>string taskId = 3;</code>
     */
    @java.lang.Override
    public String getTaskId() {
      return taskId_;
    }
    /**
     * <code>string taskId = 3;</code>
     */
    @java.lang.Override
    public ByteString
        getTaskIdBytes() {
      return ByteString.copyFromUtf8(taskId_);
    }
    /**
     * <code>string taskId = 3;</code>
     */
    private void setTaskId(
        String value) {
      value.getClass();

      taskId_ = value;
    }
    /**
     * <code>string taskId = 3;</code>
     */
    private void clearTaskId() {

      taskId_ = getDefaultInstance().getTaskId();
    }
    /**
     * <code>string taskId = 3;</code>
     */
    private void setTaskIdBytes(
        ByteString value) {
      value.getClass();
      // Same UTF-8 check as for targetId; invalid bytes throw before taskId_ is touched.
      checkByteStringIsUtf8(value);
      taskId_ = value.toStringUtf8();

    }

    public static final int FROMVERSION_FIELD_NUMBER = 4;
    public String fromVersion_;
    /**
     * <code>string fromVersion = 4;</code>
     */
    @java.lang.Override
    public String getFromVersion() {
      return fromVersion_;
    }
    /**
     * <code>string fromVersion = 4;</code>
     */
    @java.lang.Override
    public ByteString
        getFromVersionBytes() {
      return ByteString.copyFromUtf8(fromVersion_);
    }
    /**
     * <code>string fromVersion = 4;</code>
     */
    private void setFromVersion(
        String value) {
      value.getClass();

      fromVersion_ = value;
    }
    /**
     * <code>string fromVersion = 4;</code>
     */
    private void clearFromVersion() {

      fromVersion_ = getDefaultInstance().getFromVersion();
    }
    /**
     * <code>string fromVersion = 4;</code>
     */
    private void setFromVersionBytes(
        ByteString value) {
      value.getClass();
      // Same UTF-8 check as for targetId; invalid bytes throw before fromVersion_ is touched.
      checkByteStringIsUtf8(value);
      fromVersion_ = value.toStringUtf8();

    }

    public static final int TOVERSION_FIELD_NUMBER = 5;
    public String toVersion_;
    /**
     * <code>string toVersion = 5;</code>
     */
    @java.lang.Override
    public String getToVersion() {
      return toVersion_;
    }
    /**
     * <code>string toVersion = 5;</code>
     */
    @java.lang.Override
    public ByteString
        getToVersionBytes() {
      return ByteString.copyFromUtf8(toVersion_);
    }
    /**
     * <code>string toVersion = 5;</code>
     */
    private void setToVersion(
        String value) {
      value.getClass();

      toVersion_ = value;
    }
    /**
     * <code>string toVersion = 5;</code>
     */
    private void clearToVersion() {

      toVersion_ = getDefaultInstance().getToVersion();
    }
    /**
     * <code>string toVersion = 5;</code>
     */
    private void setToVersionBytes(
        ByteString value) {
      value.getClass();
      // Same UTF-8 check as for targetId; invalid bytes throw before toVersion_ is touched.
      checkByteStringIsUtf8(value);
      toVersion_ = value.toStringUtf8();

    }

    public static final int MSG_FIELD_NUMBER = 6;
    public String msg_;
    /**
     * <code>string msg = 6;</code>
     */
    @java.lang.Override
    public String getMsg() {
      return msg_;
    }
    /**
     * <code>string msg = 6;</code>
     */
    @java.lang.Override
    public ByteString
        getMsgBytes() {
      return ByteString.copyFromUtf8(msg_);
    }
    /**
     * <code>string msg = 6;</code>
     */
    private void setMsg(
        String value) {
      value.getClass();

      msg_ = value;
    }
    /**
     * <code>string msg = 6;</code>
     */
    private void clearMsg() {

      msg_ = getDefaultInstance().getMsg();
    }
    /**
     * <code>string msg = 6;</code>
     */
    private void setMsgBytes(
        ByteString value) {
      value.getClass();
      // Same UTF-8 check as for targetId; invalid bytes throw before msg_ is touched.
      checkByteStringIsUtf8(value);
      msg_ = value.toStringUtf8();

    }

    /**
     * Fields are written in field-number order and only when they differ from their default (0 or
     * empty). For example, a report with only ev = DOWNLOADING produces two bytes: tag 8, then
     * value 3.
     */
    @java.lang.Override
    public void writeTo(CodedOutputStream output)
                        throws IOException {
      if (ev_ != OTAEventType.UNKNOWN.getNumber()) {
        output.writeEnum(1, ev_);
      }
      if (!targetId_.isEmpty()) {
        output.writeString(2, getTargetId());
      }
      if (!taskId_.isEmpty()) {
        output.writeString(3, getTaskId());
      }
      if (!fromVersion_.isEmpty()) {
        output.writeString(4, getFromVersion());
      }
      if (!toVersion_.isEmpty()) {
        output.writeString(5, getToVersion());
      }
      if (!msg_.isEmpty()) {
        output.writeString(6, getMsg());
      }
      // Fields that were kept during parsing but are not recognized here are written back last, so
      // forwarding a parsed report preserves them.
      unknownFields.writeTo(output);
    }

    @java.lang.Override
    public int getSerializedSize() {
      // Any value other than -1 is a size already computed on this instance and is returned as is;
      // the cache stays correct only while the fields do not change after the first call.
      int size = memoizedSerializedSize;
      if (size != -1) return size;

      size = 0;
      // Uses the same skip rules as writeTo, so the computed size matches the bytes actually
      // written.
      if (ev_ != OTAEventType.UNKNOWN.getNumber()) {
        // Each compute call adds the tag bytes plus the payload; for example, a targetId of "abc"
        // adds 1 tag byte, 1 length byte and 3 data bytes, 5 in total.
        size += CodedOutputStream
          .computeEnumSize(1, ev_);
      }
      if (!targetId_.isEmpty()) {
        size += CodedOutputStream
          .computeStringSize(2, getTargetId());
      }
      if (!taskId_.isEmpty()) {
        size += CodedOutputStream
          .computeStringSize(3, getTaskId());
      }
      if (!fromVersion_.isEmpty()) {
        size += CodedOutputStream
          .computeStringSize(4, getFromVersion());
      }
      if (!toVersion_.isEmpty()) {
        size += CodedOutputStream
          .computeStringSize(5, getToVersion());
      }
      if (!msg_.isEmpty()) {
        size += CodedOutputStream
          .computeStringSize(6, getMsg());
      }
      size += unknownFields.getSerializedSize();
      memoizedSerializedSize = size;
      return size;
    }

    public static OTAEventReport parseFrom(
        ByteBuffer data)
        throws InvalidProtocolBufferException {
      // Copies the buffer's remaining bytes into a ByteString before parsing. This overload and
      // those below hand off to the runtime with DEFAULT_INSTANCE as the type template.
      return parseFrom(DEFAULT_INSTANCE, com.google.protobuf.ByteString.copyFrom(data));
    }
    public static OTAEventReport parseFrom(
        ByteBuffer data,
        ExtensionRegistryLite extensionRegistry)
        throws InvalidProtocolBufferException {
      return parseFrom(DEFAULT_INSTANCE, com.google.protobuf.ByteString.copyFrom(data), extensionRegistry);
    }
    public static OTAEventReport parseFrom(
        ByteString data)
        throws InvalidProtocolBufferException {
      return parseFrom(DEFAULT_INSTANCE, data);
    }
    public static OTAEventReport parseFrom(
        ByteString data,
        ExtensionRegistryLite extensionRegistry)
        throws InvalidProtocolBufferException {
      return parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
    }
    public static OTAEventReport parseFrom(byte[] data)
        throws InvalidProtocolBufferException {
      return parseFrom(DEFAULT_INSTANCE, data);
    }
    public static OTAEventReport parseFrom(
        byte[] data,
        ExtensionRegistryLite extensionRegistry)
        throws InvalidProtocolBufferException {
      return parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
    }
    public static OTAEventReport parseFrom(InputStream input)
        throws InvalidProtocolBufferException {
      return parseFrom(DEFAULT_INSTANCE, input);
    }
    public static OTAEventReport parseFrom(
        InputStream input,
        ExtensionRegistryLite extensionRegistry)
        throws InvalidProtocolBufferException {
      return parseFrom(DEFAULT_INSTANCE, input, extensionRegistry);
    }
    /**
     * Reads a varint length prefix, then exactly that many bytes as one message, so several
     * reports can sit back to back on one stream.
     */
    public static OTAEventReport parseDelimitedFrom(InputStream input)
        throws InvalidProtocolBufferException {
      return parseDelimitedFrom(DEFAULT_INSTANCE, input);
    }
    public static OTAEventReport parseDelimitedFrom(
        InputStream input,
        ExtensionRegistryLite extensionRegistry)
        throws InvalidProtocolBufferException {
      return parseDelimitedFrom(DEFAULT_INSTANCE, input, extensionRegistry);
    }
    public static OTAEventReport parseFrom(
        com.google.protobuf.CodedInputStream input)
        throws InvalidProtocolBufferException {
      return parseFrom(DEFAULT_INSTANCE, input);
    }
    public static OTAEventReport parseFrom(
        com.google.protobuf.CodedInputStream input,
        ExtensionRegistryLite extensionRegistry)
        throws InvalidProtocolBufferException {
      return parseFrom(DEFAULT_INSTANCE, input, extensionRegistry);
    }

    /**
     * Builders start empty because they are created from the shared default instance.
     */
    public static Builder newBuilder() {
      return DEFAULT_INSTANCE.toBuilder();
    }
    public static Builder newBuilder(OTAEventReport prototype) {
      // Starts from an empty builder and merges in the prototype's non-default fields, giving an
      // editable copy of it.
      return DEFAULT_INSTANCE.toBuilder().mergeFrom(prototype);
    }

    public static final class Builder extends
        com.google.protobuf.GeneratedMessageLite.Builder<
          OTAEventReport, Builder> implements
        OTAEventReportOrBuilder {
      /**
       * Passes the default instance as the template the runtime uses to create the instance this
       * builder edits.
       */
      private Builder() {
        super(DEFAULT_INSTANCE);
      }


      /**
       * <code>OTAEventType ev = 1;</code>
       */
      @java.lang.Override
      public int getEvValue() {
        // Builder getters read straight from the wrapped instance, so they reflect every setter
        // call made so far.
        return instance.getEvValue();
      }
      /**
       * <code>OTAEventType ev = 1;</code>
       */
      public Builder setEvValue(int value) {
        // Called before each change so that a message already returned by build is not altered by
        // later setter calls on this builder.
        copyOnWrite();
        instance.setEvValue(value);
        return this;
      }
      /**
       * <code>OTAEventType ev = 1;</code>
       */
      @java.lang.Override
      public OTAEventType getEv() {
        return instance.getEv();
      }
      /**
       * <code>OTAEventType ev = 1;</code>
       */
      public Builder setEv(OTAEventType value) {
        // Throws for null or UNRECOGNIZED, passed through from the instance's setEv.
        copyOnWrite();
        instance.setEv(value);
        return this;
      }
      /**
       * <code>OTAEventType ev = 1;</code>
       */
      public Builder clearEv() {
        copyOnWrite();
        instance.clearEv();
        return this;
      }

      /**
       * <code>string targetId = 2;</code>
       */
      @java.lang.Override
      public String getTargetId() {
        return instance.getTargetId();
      }
      /**
       * <code>string targetId = 2;</code>
       */
      @java.lang.Override
      public ByteString
          getTargetIdBytes() {
        return instance.getTargetIdBytes();
      }
      /**
       * <code>string targetId = 2;</code>
       */
      public Builder setTargetId(
          String value) {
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
          ByteString value) {
        copyOnWrite();
        // Invalid UTF-8 makes this throw and leaves targetId unchanged.
        instance.setTargetIdBytes(value);
        return this;
      }

      /**
       * <code>string taskId = 3;</code>
       */
      @java.lang.Override
      public String getTaskId() {
        return instance.getTaskId();
      }
      /**
       * <code>string taskId = 3;</code>
       */
      @java.lang.Override
      public ByteString
          getTaskIdBytes() {
        return instance.getTaskIdBytes();
      }
      /**
       * <code>string taskId = 3;</code>
       */
      public Builder setTaskId(
          String value) {
        copyOnWrite();
        instance.setTaskId(value);
        return this;
      }
      /**
       * <code>string taskId = 3;</code>
       */
      public Builder clearTaskId() {
        copyOnWrite();
        instance.clearTaskId();
        return this;
      }
      /**
       * <code>string taskId = 3;</code>
       */
      public Builder setTaskIdBytes(
          ByteString value) {
        copyOnWrite();
        instance.setTaskIdBytes(value);
        return this;
      }

      /**
       * <code>string fromVersion = 4;</code>
       */
      @java.lang.Override
      public String getFromVersion() {
        return instance.getFromVersion();
      }
      /**
       * <code>string fromVersion = 4;</code>
       */
      @java.lang.Override
      public ByteString
          getFromVersionBytes() {
        return instance.getFromVersionBytes();
      }
      /**
       * <code>string fromVersion = 4;</code>
       */
      public Builder setFromVersion(
          String value) {
        copyOnWrite();
        instance.setFromVersion(value);
        return this;
      }
      /**
       * <code>string fromVersion = 4;</code>
       */
      public Builder clearFromVersion() {
        copyOnWrite();
        instance.clearFromVersion();
        return this;
      }
      /**
       * <code>string fromVersion = 4;</code>
       */
      public Builder setFromVersionBytes(
          ByteString value) {
        copyOnWrite();
        instance.setFromVersionBytes(value);
        return this;
      }

      /**
       * <code>string toVersion = 5;</code>
       */
      @java.lang.Override
      public String getToVersion() {
        return instance.getToVersion();
      }
      /**
       * <code>string toVersion = 5;</code>
       */
      @java.lang.Override
      public ByteString
          getToVersionBytes() {
        return instance.getToVersionBytes();
      }
      /**
       * <code>string toVersion = 5;</code>
       */
      public Builder setToVersion(
          String value) {
        copyOnWrite();
        instance.setToVersion(value);
        return this;
      }
      /**
       * <code>string toVersion = 5;</code>
       */
      public Builder clearToVersion() {
        copyOnWrite();
        instance.clearToVersion();
        return this;
      }
      /**
       * <code>string toVersion = 5;</code>
       */
      public Builder setToVersionBytes(
          ByteString value) {
        copyOnWrite();
        instance.setToVersionBytes(value);
        return this;
      }

      /**
       * <code>string msg = 6;</code>
       */
      @java.lang.Override
      public String getMsg() {
        return instance.getMsg();
      }
      /**
       * <code>string msg = 6;</code>
       */
      @java.lang.Override
      public ByteString
          getMsgBytes() {
        return instance.getMsgBytes();
      }
      /**
       * <code>string msg = 6;</code>
       */
      public Builder setMsg(
          String value) {
        copyOnWrite();
        instance.setMsg(value);
        return this;
      }
      /**
       * <code>string msg = 6;</code>
       */
      public Builder clearMsg() {
        copyOnWrite();
        instance.clearMsg();
        return this;
      }
      /**
       * <code>string msg = 6;</code>
       */
      public Builder setMsgBytes(
          ByteString value) {
        copyOnWrite();
        instance.setMsgBytes(value);
        return this;
      }

    }
    /**
     * Single entry point the protobuf-lite runtime calls to create instances and builders, merge,
     * parse and fetch the parser; any request not handled by a case reaches the exception at the
     * end.
     */
    @SuppressWarnings({"unchecked", "fallthrough"})
    @java.lang.Override
    public final Object dynamicMethod(
        MethodToInvoke method,
        Object arg0, Object arg1) {
      switch (method) {
        case NEW_MUTABLE_INSTANCE: {
          // A fresh instance with empty strings and ev 0, used as the target for parsing and
          // building.
          return new OTAEventReport();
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
          GeneratedMessageLite.Visitor visitor = (GeneratedMessageLite.Visitor) arg0;
          OTAEventReport other = (OTAEventReport) arg1;
          // Each call passes whether this message and the other hold a non-default value, so the
          // visitor can choose per field; ev treats 0 as unset, and strings treat empty as unset.
          ev_ = visitor.visitInt(ev_ != 0, ev_, other.ev_ != 0, other.ev_);
          targetId_ = visitor.visitString(!targetId_.isEmpty(), targetId_,
              !other.targetId_.isEmpty(), other.targetId_);
          taskId_ = visitor.visitString(!taskId_.isEmpty(), taskId_,
              !other.taskId_.isEmpty(), other.taskId_);
          fromVersion_ = visitor.visitString(!fromVersion_.isEmpty(), fromVersion_,
              !other.fromVersion_.isEmpty(), other.fromVersion_);
          toVersion_ = visitor.visitString(!toVersion_.isEmpty(), toVersion_,
              !other.toVersion_.isEmpty(), other.toVersion_);
          msg_ = visitor.visitString(!msg_.isEmpty(), msg_,
              !other.msg_.isEmpty(), other.msg_);
          return this;
        }
        case MERGE_FROM_STREAM: {
          // The registry argument is only null-checked on the next line; this message declares no
          // extensions.
          CodedInputStream input = (CodedInputStream) arg0;
          ((ExtensionRegistryLite) arg1).getClass();
          boolean done = false;
          while (!done) {
            try {
              // A tag is the field number shifted left by three, ORed with the wire type: 8 is
              // field 1 as a varint (1 << 3 | 0), 18 is field 2 as length-delimited (2 << 3 | 2),
              // and so on up to 50 for field 6.
              int tag = input.readTag();
              switch (tag) {
                // readTag returns 0 at the end of the input, which ends the loop.
                case 0:
                  done = true;
                  break;
                case 8: {
                  // Kept as a raw int, so numbers outside the enum are stored unchanged rather
                  // than dropped.
                  ev_ = input.readEnum();
                  break;
                }
                case 18: {
                  // Bytes that are not valid UTF-8 make this throw, and the catch below reports
                  // the failure.
                  targetId_ = input.readStringRequireUtf8();
                  break;
                }
                case 26: {
                  taskId_ = input.readStringRequireUtf8();
                  break;
                }
                case 34: {
                  fromVersion_ = input.readStringRequireUtf8();
                  break;
                }
                case 42: {
                  toVersion_ = input.readStringRequireUtf8();
                  break;
                }
                case 50: {
                  msg_ = input.readStringRequireUtf8();
                  break;
                }
                default: {
                  // Unrecognized fields are stored so writeTo can re-emit them; a false result,
                  // returned for an end-group tag, also stops the loop.
                  if (!parseUnknownField(tag, input)) {
                    done = true;
                  }
                  break;
                }
              }
            } catch (InvalidProtocolBufferException e) {
              // Wrapped in an unchecked exception because dynamicMethod declares none. The partly
              // filled message is attached so the caller can see what was read before the failure.
              throw new RuntimeException(e.setUnfinishedMessage(this));
            } catch (IOException e) {
              // Plain I/O failures are converted to the protobuf parse exception type, so callers
              // see one kind of error.
              throw new RuntimeException(
                  new InvalidProtocolBufferException(
                      e.getMessage()).setUnfinishedMessage(this));
            }
          }
        }
        // fall through
        case GET_DEFAULT_INSTANCE: {
          // Also reached after a stream merge through the fall-through above, so a merge call
          // returns the default instance.
          return DEFAULT_INSTANCE;
        }
        case GET_PARSER: {
          // Double-checked locking: the volatile read avoids locking once the parser exists, and
          // the second read inside the lock keeps two threads from each creating one.
          com.google.protobuf.Parser<OTAEventReport> parser = PARSER;
          if (parser == null) {
            synchronized (OTAEventReport.class) {
              parser = PARSER;
              if (parser == null) {
                 parser =
                     new DefaultInstanceBasedParser<OTAEventReport>(
                         DEFAULT_INSTANCE);
                 PARSER = parser;
               }
            }
          }
          return parser;
        }
      }
      // Reached only for a method kind that no case above handles.
      throw new UnsupportedOperationException();
    }


    /**
     * Built once in the static block and made immutable. It serves as the empty message, the
     * builder and parser template, and the source of defaults for the clear methods.
     */
    public static final OTAEventReport DEFAULT_INSTANCE;
    static {
      DEFAULT_INSTANCE = new OTAEventReport();
      DEFAULT_INSTANCE.makeImmutable();
    }

    public static OTAEventReport getDefaultInstance() {
      return DEFAULT_INSTANCE;
    }

    /**
     * Volatile, so a parser published inside the lock in GET_PARSER is seen fully built by other
     * threads without locking.
     */
    public static volatile com.google.protobuf.Parser<OTAEventReport> PARSER;

    /**
     * Asks the default instance for its parser, which goes through dynamicMethod's GET_PARSER case
     * and so shares the cached parser.
     */
    public static com.google.protobuf.Parser<OTAEventReport> parser() {
      return DEFAULT_INSTANCE.getParserForType();
    }
  }
}
