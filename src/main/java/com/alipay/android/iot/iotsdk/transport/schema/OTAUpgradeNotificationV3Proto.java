/*
 * Holds three Protocol Buffers lite message types: a notification with three strings and an
 * ordered list of OtaInfo entries, where each entry holds download, integrity, scheduling and
 * display values plus a list of ExtraInfo key/value pairs. Each type writes only its non-default
 * fields, in ascending field-number order, and caches the resulting byte count. Reading goes
 * through each type's dynamicMethod, whose stream branch loops over tags and hands nested records
 * to OtaInfo.parser() and ExtraInfo.parser(). Builders change a private instance only through the
 * message's private setters, after a copy-on-write step that leaves messages already built
 * untouched. Each type keeps one frozen DEFAULT_INSTANCE and a PARSER created on first use.
 */
package com.alipay.android.iot.iotsdk.transport.schema;

/**
 * A container only: it has no fields or logic of its own, and each nested message type keeps its
 * own default instance and parser, so the three types can be used independently of one another.
 */
public final class OTAUpgradeNotificationV3Proto {
    /**
     * Leaves the registry unchanged, since none of the messages here declares extensions; the
     * registry passed to the parse methods is only null-checked and forwarded to nested reads.
     */
    public static void registerAllExtensions(
            com.google.protobuf.ExtensionRegistryLite registry) {
    }

    /**
     * Read-only contract implemented by both the message and its Builder, so code that only
     * inspects values can take either one; the Builder answers from the instance it is currently
     * editing, not from a snapshot.
     */
    public interface OTAUpgradeNotificationV3OrBuilder extends
            com.google.protobuf.MessageLiteOrBuilder {

        /**
         * <code>string traceId = 1;</code>
         */
        String getTraceId();
        /**
         * <code>string traceId = 1;</code>
         */
        com.google.protobuf.ByteString getTraceIdBytes();

        /**
         * <code>string timestamp = 2;</code>
         */
        String getTimestamp();
        /**
         * <code>string timestamp = 2;</code>
         */
        com.google.protobuf.ByteString getTimestampBytes();

        /**
         * <code>repeated OtaInfo otaInfo = 3;</code>
         */
        java.util.List<OtaInfo> getOtaInfoList();
        /**
         * <code>repeated OtaInfo otaInfo = 3;</code>
         */
        OtaInfo getOtaInfo(int index);
        /**
         * <code>repeated OtaInfo otaInfo = 3;</code>
         */
        int getOtaInfoCount();

        /**
         * <code>string flowId = 4;</code>
         */
        String getFlowId();
        /**
         * <code>string flowId = 4;</code>
         */
        com.google.protobuf.ByteString getFlowIdBytes();
    }
    /**
     * A notification whose fields change only inside Builder copies once it has come out of a
     * parse or a build() call. An empty string or an empty list stands for absence, so there is no
     * separate has-state for any field, and a reader cannot tell an empty traceId from one that
     * was never sent.
     */
    public static final class OTAUpgradeNotificationV3 extends
            com.google.protobuf.GeneratedMessageLite<
                    OTAUpgradeNotificationV3, OTAUpgradeNotificationV3.Builder> implements
            OTAUpgradeNotificationV3OrBuilder {
        /**
         * Gives every string a non-null empty value and the list the shared frozen empty list,
         * because writeTo and getSerializedSize call isEmpty() and size() on these fields without
         * null checks. The list is replaced by a private copy only on its first modification.
         */
        public OTAUpgradeNotificationV3() {
            traceId_ = "";
            timestamp_ = "";
            otaInfo_ = emptyProtobufList();
            flowId_ = "";
        }
        /**
         * Only the merge branch of VISIT touches it, OR-ing in the other message's bits; no
         * getter, writer or parser in this class reads it.
         */
        public int bitField0_;
        /**
         * With wire type 2 for length-delimited data, field 1 gives the tag (1 << 3) | 2 = 10,
         * which is the value the MERGE_FROM_STREAM branch matches for traceId.
         */
        public static final int TRACEID_FIELD_NUMBER = 1;
        /**
         * Non-null by construction: the constructor, both setters and the parser all assign a real
         * string. An empty value means absent, so writeTo emits nothing for it.
         */
        public String traceId_;
        /**
         * <code>string traceId = 1;</code>
         */
        public String getTraceId() {
            return traceId_;
        }
        /**
         * <code>string traceId = 1;</code>
         */
        public com.google.protobuf.ByteString
        getTraceIdBytes() {
            // Encodes the string to UTF-8 anew on every call instead of caching bytes; "abc"
            // yields three bytes, while each character outside ASCII yields two to four, so the
            // byte count can exceed length().
            return com.google.protobuf.ByteString.copyFromUtf8(traceId_);
        }
        /**
         * <code>string traceId = 1;</code>
         */
        private void setTraceId(
                String value) {
            // getClass() serves as the null check: a null argument throws NullPointerException
            // here, before the field is touched, so the earlier value survives the failed call.
            value.getClass();

            traceId_ = value;
        }
        /**
         * <code>string traceId = 1;</code>
         */
        private void clearTraceId() {

            // Takes the value from DEFAULT_INSTANCE, the same one the constructor assigns, so
            // after clearing, writeTo and getSerializedSize skip field 1 exactly as for a message
            // where it was never set.
            traceId_ = getDefaultInstance().getTraceId();
        }
        /**
         * <code>string traceId = 1;</code>
         */
        private void setTraceIdBytes(
                com.google.protobuf.ByteString value) {
            value.getClass();
            // Validates before assigning, so bytes that are not well-formed UTF-8 raise an
            // exception and leave traceId_ as it was; without the check, toStringUtf8 would
            // substitute replacement characters and the stored text would no longer match the
            // bytes given.
            checkByteStringIsUtf8(value);
            traceId_ = value.toStringUtf8();

        }

        /**
         * Field 2, tag (2 << 3) | 2 = 18. The value is kept as text; nothing in this class parses
         * or checks its format, so whatever string the sender used is what getTimestamp returns.
         */
        public static final int TIMESTAMP_FIELD_NUMBER = 2;
        public String timestamp_;
        /**
         * <code>string timestamp = 2;</code>
         */
        public String getTimestamp() {
            return timestamp_;
        }
        /**
         * <code>string timestamp = 2;</code>
         */
        public com.google.protobuf.ByteString
        getTimestampBytes() {
            // Fresh UTF-8 encoding per call, as for traceId; callers that need the bytes
            // repeatedly should keep the returned ByteString.
            return com.google.protobuf.ByteString.copyFromUtf8(timestamp_);
        }
        /**
         * <code>string timestamp = 2;</code>
         */
        private void setTimestamp(
                String value) {
            value.getClass();

            timestamp_ = value;
        }
        /**
         * <code>string timestamp = 2;</code>
         */
        private void clearTimestamp() {

            // Restores the empty default, which makes writeTo drop field 2 entirely rather than
            // write a zero-length string.
            timestamp_ = getDefaultInstance().getTimestamp();
        }
        /**
         * <code>string timestamp = 2;</code>
         */
        private void setTimestampBytes(
                com.google.protobuf.ByteString value) {
            value.getClass();
            checkByteStringIsUtf8(value);
            // Reached only after checkByteStringIsUtf8 has accepted the bytes, so the decoded text
            // round-trips to the same bytes.
            timestamp_ = value.toStringUtf8();

        }

        /**
         * Field 3, tag (3 << 3) | 2 = 26. Every list element travels as its own tagged,
         * length-prefixed record, so the parser appends them one by one and the order on the wire
         * becomes the list order.
         */
        public static final int OTAINFO_FIELD_NUMBER = 3;
        /**
         * Starts as the shared frozen empty list. Every mutator calls ensureOtaInfoIsMutable
         * first, the parser copies it before its first append, and MAKE_IMMUTABLE freezes it again
         * when the message is finished.
         */
        public com.google.protobuf.Internal.ProtobufList<OtaInfo> otaInfo_;
        /**
         * <code>repeated OtaInfo otaInfo = 3;</code>
         */
        public java.util.List<OtaInfo> getOtaInfoList() {
            // Hands out the internal list itself, not a copy. On a finished message the list is
            // frozen, so add or remove through this reference throws UnsupportedOperationException
            // instead of changing the message.
            return otaInfo_;
        }
        /**
         * <code>repeated OtaInfo otaInfo = 3;</code>
         */
        public java.util.List<? extends OtaInfoOrBuilder>
        getOtaInfoOrBuilderList() {
            // Same list object as getOtaInfoList, typed for callers that only read; in the lite
            // runtime each element serves as its own OrBuilder view.
            return otaInfo_;
        }
        /**
         * <code>repeated OtaInfo otaInfo = 3;</code>
         */
        public int getOtaInfoCount() {
            // Zero for a fresh or cleared message, since both point at the shared empty list.
            return otaInfo_.size();
        }
        /**
         * <code>repeated OtaInfo otaInfo = 3;</code>
         */
        public OtaInfo getOtaInfo(int index) {
            // An index outside 0 to getOtaInfoCount() - 1 throws IndexOutOfBoundsException from
            // the list.
            return otaInfo_.get(index);
        }
        /**
         * <code>repeated OtaInfo otaInfo = 3;</code>
         */
        public OtaInfoOrBuilder getOtaInfoOrBuilder(
                int index) {
            return otaInfo_.get(index);
        }
        /**
         * Replaces the list with a modifiable copy only when the current one is frozen, which
         * holds right after construction, after clearOtaInfo and after MAKE_IMMUTABLE. Once the
         * list is modifiable, later calls do nothing, so a run of adds pays for a single copy.
         * Mutating without this call would throw on the frozen list.
         */
        private void ensureOtaInfoIsMutable() {
            if (!otaInfo_.isModifiable()) {
                otaInfo_ =
                        com.google.protobuf.GeneratedMessageLite.mutableCopy(otaInfo_);
            }
        }

        /**
         * <code>repeated OtaInfo otaInfo = 3;</code>
         */
        private void setOtaInfo(
                int index, OtaInfo value) {
            // Null is rejected before ensureOtaInfoIsMutable, so a failed call does not even copy
            // the list; set then replaces the entry at index, which must already exist.
            value.getClass();
            ensureOtaInfoIsMutable();
            otaInfo_.set(index, value);
        }
        /**
         * <code>repeated OtaInfo otaInfo = 3;</code>
         */
        private void setOtaInfo(
                int index, OtaInfo.Builder builderForValue) {
            ensureOtaInfoIsMutable();
            // build() takes the builder's state at this moment; later changes to builderForValue
            // do not reach the stored entry.
            otaInfo_.set(index, builderForValue.build());
        }
        /**
         * <code>repeated OtaInfo otaInfo = 3;</code>
         */
        private void addOtaInfo(OtaInfo value) {
            value.getClass();
            ensureOtaInfoIsMutable();
            // Appends at the end, after any entries already parsed or added; equal entries are
            // allowed and each one is kept.
            otaInfo_.add(value);
        }
        /**
         * <code>repeated OtaInfo otaInfo = 3;</code>
         */
        private void addOtaInfo(
                int index, OtaInfo value) {
            value.getClass();
            ensureOtaInfoIsMutable();
            // Inserts before the entry now at index and shifts the rest up by one; an index equal
            // to the count appends, and anything larger throws IndexOutOfBoundsException.
            otaInfo_.add(index, value);
        }
        /**
         * <code>repeated OtaInfo otaInfo = 3;</code>
         */
        private void addOtaInfo(
                OtaInfo.Builder builderForValue) {
            ensureOtaInfoIsMutable();
            otaInfo_.add(builderForValue.build());
        }
        /**
         * <code>repeated OtaInfo otaInfo = 3;</code>
         */
        private void addOtaInfo(
                int index, OtaInfo.Builder builderForValue) {
            ensureOtaInfoIsMutable();
            otaInfo_.add(index, builderForValue.build());
        }
        /**
         * <code>repeated OtaInfo otaInfo = 3;</code>
         */
        private void addAllOtaInfo(
                Iterable<? extends OtaInfo> values) {
            ensureOtaInfoIsMutable();
            // Copies each element of values onto the end of the list in iteration order; the
            // library helper checks the elements for null as it goes.
            com.google.protobuf.AbstractMessageLite.addAll(
                    values, otaInfo_);
        }
        /**
         * <code>repeated OtaInfo otaInfo = 3;</code>
         */
        private void clearOtaInfo() {
            // Points the field back at the shared empty list instead of emptying the current one,
            // so no copy is made now; the next mutator copies that empty list through
            // ensureOtaInfoIsMutable.
            otaInfo_ = emptyProtobufList();
        }
        /**
         * <code>repeated OtaInfo otaInfo = 3;</code>
         */
        private void removeOtaInfo(int index) {
            ensureOtaInfoIsMutable();
            // Removes the entry at index and shifts later entries down by one; an index out of
            // range throws.
            otaInfo_.remove(index);
        }

        /**
         * Field 4, tag (4 << 3) | 2 = 34, the last field of this message.
         */
        public static final int FLOWID_FIELD_NUMBER = 4;
        public String flowId_;
        /**
         * <code>string flowId = 4;</code>
         */
        public String getFlowId() {
            return flowId_;
        }
        /**
         * <code>string flowId = 4;</code>
         */
        public com.google.protobuf.ByteString
        getFlowIdBytes() {
            // Fresh UTF-8 encoding on each call; an empty flowId yields an empty ByteString.
            return com.google.protobuf.ByteString.copyFromUtf8(flowId_);
        }
        /**
         * <code>string flowId = 4;</code>
         */
        private void setFlowId(
                String value) {
            value.getClass();

            flowId_ = value;
        }
        /**
         * <code>string flowId = 4;</code>
         */
        private void clearFlowId() {

            // Resetting to the empty default removes field 4 from the next write.
            flowId_ = getDefaultInstance().getFlowId();
        }
        /**
         * <code>string flowId = 4;</code>
         */
        private void setFlowIdBytes(
                com.google.protobuf.ByteString value) {
            value.getClass();
            checkByteStringIsUtf8(value);
            // Assigned only after the UTF-8 check succeeds, so malformed input leaves the previous
            // flowId in place.
            flowId_ = value.toStringUtf8();

        }

        /**
         * Writes set fields in ascending field number and skips defaults, so a notification with
         * every field empty writes only its unknown fields, which may be zero bytes. The
         * conditions here must match getSerializedSize one for one; a field written here but not
         * counted there, or the reverse, makes the cached size disagree with the bytes actually
         * produced.
         */
        @Override
        public void writeTo(com.google.protobuf.CodedOutputStream output)
                throws java.io.IOException {
            if (!traceId_.isEmpty()) {
                // Example: traceId "abc" is written as one tag byte, one length byte and three
                // data bytes, five bytes in total.
                output.writeString(1, getTraceId());
            }
            if (!timestamp_.isEmpty()) {
                output.writeString(2, getTimestamp());
            }
            for (int i = 0; i < otaInfo_.size(); i++) {
                // Each entry is written even when it is itself empty; an empty OtaInfo still costs
                // two bytes, the tag 26 and a zero length.
                output.writeMessage(3, otaInfo_.get(i));
            }
            if (!flowId_.isEmpty()) {
                output.writeString(4, getFlowId());
            }
            // Unknown fields collected while parsing go out last, so data this class does not
            // recognise survives a parse-and-write round trip.
            unknownFields.writeTo(output);
        }

        @Override
        public int getSerializedSize() {
            // -1 marks a size not yet computed; after the first full pass the cached value is
            // returned at once, which is correct only because a finished message no longer
            // changes.
            int size = memoizedSerializedSize;
            if (size != -1) return size;

            size = 0;
            if (!traceId_.isEmpty()) {
                // computeStringSize counts the tag, the length varint and the UTF-8 bytes; for
                // "abc" in field 1 that is 1 + 1 + 3 = 5.
                size += com.google.protobuf.CodedOutputStream
                        .computeStringSize(1, getTraceId());
            }
            if (!timestamp_.isEmpty()) {
                size += com.google.protobuf.CodedOutputStream
                        .computeStringSize(2, getTimestamp());
            }
            for (int i = 0; i < otaInfo_.size(); i++) {
                // computeMessageSize adds the tag and length prefix to the entry's own
                // getSerializedSize, which each entry caches, so re-measuring a long list stays
                // cheap after the first pass.
                size += com.google.protobuf.CodedOutputStream
                        .computeMessageSize(3, otaInfo_.get(i));
            }
            if (!flowId_.isEmpty()) {
                size += com.google.protobuf.CodedOutputStream
                        .computeStringSize(4, getFlowId());
            }
            // Unknown fields are counted too, matching the last step of writeTo.
            size += unknownFields.getSerializedSize();
            memoizedSerializedSize = size;
            return size;
        }

        /**
         * Copies the buffer's remaining bytes into a ByteString before parsing. Every parseFrom
         * overload throws InvalidProtocolBufferException for malformed input, and any field absent
         * from the input keeps its default.
         */
        public static OTAUpgradeNotificationV3 parseFrom(
                java.nio.ByteBuffer data)
                throws com.google.protobuf.InvalidProtocolBufferException {
            return com.google.protobuf.GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, com.google.protobuf.ByteString.copyFrom(data));
        }
        /**
         * The registry is only forwarded; the MERGE_FROM_STREAM branch null-checks it and passes
         * it on to the nested OtaInfo reads.
         */
        public static OTAUpgradeNotificationV3 parseFrom(
                java.nio.ByteBuffer data,
                com.google.protobuf.ExtensionRegistryLite extensionRegistry)
                throws com.google.protobuf.InvalidProtocolBufferException {
            return com.google.protobuf.GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, com.google.protobuf.ByteString.copyFrom(data), extensionRegistry);
        }
        public static OTAUpgradeNotificationV3 parseFrom(
                com.google.protobuf.ByteString data)
                throws com.google.protobuf.InvalidProtocolBufferException {
            return com.google.protobuf.GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, data);
        }
        public static OTAUpgradeNotificationV3 parseFrom(
                com.google.protobuf.ByteString data,
                com.google.protobuf.ExtensionRegistryLite extensionRegistry)
                throws com.google.protobuf.InvalidProtocolBufferException {
            return com.google.protobuf.GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, data, extensionRegistry);
        }
        /**
         * Parses the whole array as one message; it must hold a single record without a length
         * prefix, unlike the input to parseDelimitedFrom.
         */
        public static OTAUpgradeNotificationV3 parseFrom(byte[] data)
                throws com.google.protobuf.InvalidProtocolBufferException {
            return com.google.protobuf.GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, data);
        }
        public static OTAUpgradeNotificationV3 parseFrom(
                byte[] data,
                com.google.protobuf.ExtensionRegistryLite extensionRegistry)
                throws com.google.protobuf.InvalidProtocolBufferException {
            return com.google.protobuf.GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, data, extensionRegistry);
        }
        public static OTAUpgradeNotificationV3 parseFrom(java.io.InputStream input)
                throws com.google.protobuf.InvalidProtocolBufferException {
            return com.google.protobuf.GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, input);
        }
        public static OTAUpgradeNotificationV3 parseFrom(
                java.io.InputStream input,
                com.google.protobuf.ExtensionRegistryLite extensionRegistry)
                throws com.google.protobuf.InvalidProtocolBufferException {
            return com.google.protobuf.GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, input, extensionRegistry);
        }
        /**
         * Reads a varint length first and then only that many bytes, so several messages written
         * with a length prefix can be read one after another from the same stream.
         */
        public static OTAUpgradeNotificationV3 parseDelimitedFrom(java.io.InputStream input)
                throws com.google.protobuf.InvalidProtocolBufferException {
            return parseDelimitedFrom(DEFAULT_INSTANCE, input);
        }
        public static OTAUpgradeNotificationV3 parseDelimitedFrom(
                java.io.InputStream input,
                com.google.protobuf.ExtensionRegistryLite extensionRegistry)
                throws com.google.protobuf.InvalidProtocolBufferException {
            return parseDelimitedFrom(DEFAULT_INSTANCE, input, extensionRegistry);
        }
        /**
         * Reads from the stream's current position until readTag reports the end of input or the
         * stream's limit.
         */
        public static OTAUpgradeNotificationV3 parseFrom(
                com.google.protobuf.CodedInputStream input)
                throws com.google.protobuf.InvalidProtocolBufferException {
            return com.google.protobuf.GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, input);
        }
        public static OTAUpgradeNotificationV3 parseFrom(
                com.google.protobuf.CodedInputStream input,
                com.google.protobuf.ExtensionRegistryLite extensionRegistry)
                throws com.google.protobuf.InvalidProtocolBufferException {
            return com.google.protobuf.GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, input, extensionRegistry);
        }

        /**
         * Returns a builder whose starting state equals DEFAULT_INSTANCE, so every field reads as
         * empty until a setter runs.
         */
        public static Builder newBuilder() {
            return DEFAULT_INSTANCE.toBuilder();
        }
        public static Builder newBuilder(OTAUpgradeNotificationV3 prototype) {
            // Merges prototype with the same rules as VISIT under the merge visitor: its non-empty
            // strings replace the defaults and its entries are appended to the empty list, so the
            // builder starts as a copy of prototype.
            return DEFAULT_INSTANCE.toBuilder().mergeFrom(prototype);
        }

        /**
         * Edits one instance of the message through its private setters. Every mutator runs
         * copyOnWrite first; after build() the builder's instance is the returned message itself,
         * and the copy keeps that returned message unchanged. Mutators return this so calls can be
         * chained.
         */
        public static final class Builder extends
                com.google.protobuf.GeneratedMessageLite.Builder<
                        OTAUpgradeNotificationV3, Builder> implements
                OTAUpgradeNotificationV3OrBuilder {
            private Builder() {
                // Hands DEFAULT_INSTANCE to the library builder as its template; the frozen
                // default itself is never written to.
                super(DEFAULT_INSTANCE);
            }


            /**
             * <code>string traceId = 1;</code>
             */
            public String getTraceId() {
                // Getters read straight from the current instance, so they reflect every setter
                // called so far.
                return instance.getTraceId();
            }
            /**
             * <code>string traceId = 1;</code>
             */
            public com.google.protobuf.ByteString
            getTraceIdBytes() {
                return instance.getTraceIdBytes();
            }
            /**
             * <code>string traceId = 1;</code>
             */
            public Builder setTraceId(
                    String value) {
                // copyOnWrite must come before the delegated call; in the reverse order the setter
                // would write into a message already returned by build().
                copyOnWrite();
                instance.setTraceId(value);
                return this;
            }
            /**
             * <code>string traceId = 1;</code>
             */
            public Builder clearTraceId() {
                copyOnWrite();
                // Clearing goes through the same copy step, so clearing a field on a reused
                // builder does not blank out a message built earlier.
                instance.clearTraceId();
                return this;
            }
            /**
             * <code>string traceId = 1;</code>
             */
            public Builder setTraceIdBytes(
                    com.google.protobuf.ByteString value) {
                copyOnWrite();
                // The UTF-8 check happens in the delegated setter after copyOnWrite, so malformed
                // bytes throw while the field keeps its previous value.
                instance.setTraceIdBytes(value);
                return this;
            }

            /**
             * <code>string timestamp = 2;</code>
             */
            public String getTimestamp() {
                return instance.getTimestamp();
            }
            /**
             * <code>string timestamp = 2;</code>
             */
            public com.google.protobuf.ByteString
            getTimestampBytes() {
                return instance.getTimestampBytes();
            }
            /**
             * <code>string timestamp = 2;</code>
             */
            public Builder setTimestamp(
                    String value) {
                copyOnWrite();
                instance.setTimestamp(value);
                return this;
            }
            /**
             * <code>string timestamp = 2;</code>
             */
            public Builder clearTimestamp() {
                copyOnWrite();
                instance.clearTimestamp();
                return this;
            }
            /**
             * <code>string timestamp = 2;</code>
             */
            public Builder setTimestampBytes(
                    com.google.protobuf.ByteString value) {
                copyOnWrite();
                instance.setTimestampBytes(value);
                return this;
            }

            /**
             * <code>repeated OtaInfo otaInfo = 3;</code>
             */
            public java.util.List<OtaInfo> getOtaInfoList() {
                // Wraps the list read-only so callers cannot change entries without going through
                // copyOnWrite. The view is tied to the list object current at this call; after
                // build() and a further mutation the builder works on a copy, and an earlier view
                // stops tracking it.
                return java.util.Collections.unmodifiableList(
                        instance.getOtaInfoList());
            }
            /**
             * <code>repeated OtaInfo otaInfo = 3;</code>
             */
            public int getOtaInfoCount() {
                return instance.getOtaInfoCount();
            }/**
             * <code>repeated OtaInfo otaInfo = 3;</code>
             */
            public OtaInfo getOtaInfo(int index) {
                // Reads from the current instance; an index out of range throws as in the message
                // getter.
                return instance.getOtaInfo(index);
            }
            /**
             * <code>repeated OtaInfo otaInfo = 3;</code>
             */
            public Builder setOtaInfo(
                    int index, OtaInfo value) {
                copyOnWrite();
                // The message-level setter null-checks value and makes the list modifiable; this
                // method only adds the copy step in front.
                instance.setOtaInfo(index, value);
                return this;
            }
            /**
             * <code>repeated OtaInfo otaInfo = 3;</code>
             */
            public Builder setOtaInfo(
                    int index, OtaInfo.Builder builderForValue) {
                copyOnWrite();
                instance.setOtaInfo(index, builderForValue);
                return this;
            }
            /**
             * <code>repeated OtaInfo otaInfo = 3;</code>
             */
            public Builder addOtaInfo(OtaInfo value) {
                copyOnWrite();
                // Appends to the builder's own instance; a message built earlier keeps its shorter
                // list.
                instance.addOtaInfo(value);
                return this;
            }
            /**
             * <code>repeated OtaInfo otaInfo = 3;</code>
             */
            public Builder addOtaInfo(
                    int index, OtaInfo value) {
                copyOnWrite();
                instance.addOtaInfo(index, value);
                return this;
            }
            /**
             * <code>repeated OtaInfo otaInfo = 3;</code>
             */
            public Builder addOtaInfo(
                    OtaInfo.Builder builderForValue) {
                copyOnWrite();
                instance.addOtaInfo(builderForValue);
                return this;
            }
            /**
             * <code>repeated OtaInfo otaInfo = 3;</code>
             */
            public Builder addOtaInfo(
                    int index, OtaInfo.Builder builderForValue) {
                copyOnWrite();
                instance.addOtaInfo(index, builderForValue);
                return this;
            }
            /**
             * <code>repeated OtaInfo otaInfo = 3;</code>
             */
            public Builder addAllOtaInfo(
                    Iterable<? extends OtaInfo> values) {
                copyOnWrite();
                // Delegates the bulk append after the copy step, so on a reused builder the new
                // elements go into the copy only.
                instance.addAllOtaInfo(values);
                return this;
            }
            /**
             * <code>repeated OtaInfo otaInfo = 3;</code>
             */
            public Builder clearOtaInfo() {
                copyOnWrite();
                // Resets to the shared empty list; entries of earlier built messages stay where
                // they are.
                instance.clearOtaInfo();
                return this;
            }
            /**
             * <code>repeated OtaInfo otaInfo = 3;</code>
             */
            public Builder removeOtaInfo(int index) {
                copyOnWrite();
                instance.removeOtaInfo(index);
                return this;
            }

            /**
             * <code>string flowId = 4;</code>
             */
            public String getFlowId() {
                return instance.getFlowId();
            }
            /**
             * <code>string flowId = 4;</code>
             */
            public com.google.protobuf.ByteString
            getFlowIdBytes() {
                return instance.getFlowIdBytes();
            }
            /**
             * <code>string flowId = 4;</code>
             */
            public Builder setFlowId(
                    String value) {
                copyOnWrite();
                instance.setFlowId(value);
                return this;
            }
            /**
             * <code>string flowId = 4;</code>
             */
            public Builder clearFlowId() {
                copyOnWrite();
                instance.clearFlowId();
                return this;
            }
            /**
             * <code>string flowId = 4;</code>
             */
            public Builder setFlowIdBytes(
                    com.google.protobuf.ByteString value) {
                copyOnWrite();
                instance.setFlowIdBytes(value);
                return this;
            }

        }
        /**
         * Single entry point through which the library asks this type for a new instance, a
         * builder, freezing, merging or comparing, stream parsing, the default instance and the
         * parser. A MethodToInvoke value not handled below leaves the switch and throws
         * UnsupportedOperationException.
         */
        @SuppressWarnings("unchecked")
        @Override
        public final Object dynamicMethod(
                com.google.protobuf.GeneratedMessageLite.MethodToInvoke method,
                Object arg0, Object arg1) {
            switch (method) {
                case NEW_MUTABLE_INSTANCE: {
                    // A fresh instance with all defaults; parse results and builder copies start
                    // from one of these, never from DEFAULT_INSTANCE itself.
                    return new OTAUpgradeNotificationV3();
                }
                case IS_INITIALIZED: {
                    // Any non-null answer counts as initialized; no field here is required, so
                    // every instance passes, whatever its contents.
                    return DEFAULT_INSTANCE;
                }
                case MAKE_IMMUTABLE: {
                    // Only the list needs freezing, since String fields cannot change in place;
                    // afterwards add or remove on otaInfo_ throws until a mutator swaps in a copy.
                    otaInfo_.makeImmutable();
                    return null;
                }
                case NEW_BUILDER: {
                    // Used by toBuilder and both newBuilder methods; the builder then takes
                    // DEFAULT_INSTANCE as its template.
                    return new Builder();
                }
                case VISIT: {
                    // Serves both merging and comparison: the visitor decides what each visit call
                    // returns, and the fields are reassigned from its answers.
                    com.google.protobuf.GeneratedMessageLite.Visitor visitor =
                            (com.google.protobuf.GeneratedMessageLite.Visitor) arg0;
                    OTAUpgradeNotificationV3 other = (OTAUpgradeNotificationV3) arg1;
                    // Presence for strings means non-empty. With the merge visitor, a non-empty
                    // value in other wins and an empty one leaves this value alone: merging
                    // traceId "b" into "a" gives "b", merging "" into "a" keeps "a".
                    traceId_ = visitor.visitString(!traceId_.isEmpty(), traceId_,
                            !other.traceId_.isEmpty(), other.traceId_);
                    timestamp_ = visitor.visitString(!timestamp_.isEmpty(), timestamp_,
                            !other.timestamp_.isEmpty(), other.timestamp_);
                    // With the merge visitor the two lists are concatenated, this one first: [A]
                    // merged with [B, C] becomes [A, B, C]. Entries are not deduplicated.
                    otaInfo_ = visitor.visitList(otaInfo_, other.otaInfo_);
                    flowId_ = visitor.visitString(!flowId_.isEmpty(), flowId_,
                            !other.flowId_.isEmpty(), other.flowId_);
                    // Identity comparison against the merge visitor's single instance, so the bits
                    // are combined only when merging and never during comparison.
                    if (visitor == com.google.protobuf.GeneratedMessageLite.MergeFromVisitor
                            .INSTANCE) {
                        bitField0_ |= other.bitField0_;
                    }
                    return this;
                }
                case MERGE_FROM_STREAM: {
                    // Fills this instance in place from the stream; the object returned afterwards
                    // does not carry the result.
                    com.google.protobuf.CodedInputStream input =
                            (com.google.protobuf.CodedInputStream) arg0;
                    com.google.protobuf.ExtensionRegistryLite extensionRegistry =
                            (com.google.protobuf.ExtensionRegistryLite) arg1;
                    // A null registry throws NullPointerException here, before any byte is read.
                    extensionRegistry.getClass();
                    boolean done = false;
                    // read tags until end of input or an unparseable unknown field
                    while (!done) {
                        try {
                            // Each tag packs field number and wire type as (number << 3) | type;
                            // readTag returns 0 at the end of input, which the case below turns
                            // into the loop's exit.
                            int tag = input.readTag();
                            switch (tag) {
                                case 0:
                                    done = true;
                                    break;
                                case 10:
                                    // readStringRequireUtf8 rejects malformed UTF-8 with
                                    // InvalidProtocolBufferException. If field 1 occurs twice, the
                                    // second value overwrites the first.
                                    traceId_ = input.readStringRequireUtf8();
                                    break;
                                case 18:
                                    timestamp_ = input.readStringRequireUtf8();
                                    break;
                                case 26:
                                    // Same test as ensureOtaInfoIsMutable, inlined: the first
                                    // entry read copies the frozen empty list, and later entries
                                    // append to that copy.
                                    if (!otaInfo_.isModifiable()) {
                                        otaInfo_ =
                                                com.google.protobuf.GeneratedMessageLite.mutableCopy(otaInfo_);
                                    }
                                    // Each entry is parsed with OtaInfo's own parser and the same
                                    // registry, so a malformed entry fails the whole notification.
                                    otaInfo_.add(
                                            input.readMessage(OtaInfo.parser(), extensionRegistry));
                                    break;
                                case 34:
                                    flowId_ = input.readStringRequireUtf8();
                                    break;
                                default:
                                    // Any tag not matched above, including a known field number
                                    // sent with an unexpected wire type such as field 2 arriving
                                    // as a varint (tag 16), is kept as an unknown field and
                                    // written back by writeTo. A false result, which
                                    // parseUnknownField gives for an end-group tag, stops the
                                    // loop.
                                    if (!parseUnknownField(tag, input)) {
                                        done = true;
                                    }
                                    break;
                            }
                        } catch (com.google.protobuf.InvalidProtocolBufferException e) {
                            // dynamicMethod declares no checked exceptions, so the parse error
                            // travels inside a RuntimeException; setUnfinishedMessage attaches
                            // this instance with whatever fields were read before the failure.
                            throw new RuntimeException(e.setUnfinishedMessage(this));
                        } catch (java.io.IOException e) {
                            // Other I/O failures are converted to InvalidProtocolBufferException
                            // carrying the same text, so callers see one failure type however
                            // reading broke.
                            throw new RuntimeException(
                                    new com.google.protobuf.InvalidProtocolBufferException(
                                            e.getMessage()).setUnfinishedMessage(this));
                        }
                    }
                }
                // fall through
                case GET_DEFAULT_INSTANCE: {
                    // Reached directly and also by falling through after a finished parse, so the
                    // stream branch never reaches the UnsupportedOperationException at the end.
                    return DEFAULT_INSTANCE;
                }
                case GET_PARSER: {
                    // Double-checked creation: the volatile field is read once without locking,
                    // read again under the class lock, and written only if still null, so
                    // concurrent first calls end up sharing one parser.
                    com.google.protobuf.Parser<OTAUpgradeNotificationV3> parser = PARSER;
                    if (parser == null) {
                        synchronized (OTAUpgradeNotificationV3.class) {
                            parser = PARSER;
                            if (parser == null) {
                                // The parser builds each result from a new mutable instance
                                // obtained through DEFAULT_INSTANCE and fills it through the
                                // stream branch above.
                                parser =
                                        new DefaultInstanceBasedParser<OTAUpgradeNotificationV3>(
                                                DEFAULT_INSTANCE);
                                PARSER = parser;
                            }
                        }
                    }
                    return parser;
                }
            }
            // Only MethodToInvoke values without a case above get here.
            throw new UnsupportedOperationException();
        }


        /**
         * Shared template for builders, parsers and cleared fields; it is created and frozen in
         * the static block before any other member can use it.
         */
        public static final OTAUpgradeNotificationV3 DEFAULT_INSTANCE;
        static {
            DEFAULT_INSTANCE = new OTAUpgradeNotificationV3();
            // Freezing here means any attempt to add to the default's list throws instead of
            // silently changing the defaults every other instance relies on.
            DEFAULT_INSTANCE.makeImmutable();
        }

        public static OTAUpgradeNotificationV3 getDefaultInstance() {
            return DEFAULT_INSTANCE;
        }

        /**
         * Null until the first GET_PARSER request; volatile so a parser published by one thread is
         * seen fully built by others.
         */
        public static volatile com.google.protobuf.Parser<OTAUpgradeNotificationV3> PARSER;

        public static com.google.protobuf.Parser<OTAUpgradeNotificationV3> parser() {
            // Goes through getParserForType, which ends in the GET_PARSER branch, so the parser is
            // created on first use.
            return DEFAULT_INSTANCE.getParserForType();
        }
    }

    /**
     * Shared read interface for OtaInfo and its Builder; the string getters come in pairs, one
     * returning text and one returning its UTF-8 bytes.
     */
    public interface OtaInfoOrBuilder extends
            com.google.protobuf.MessageLiteOrBuilder {

        /**
         * <code>string targetId = 1;</code>
         */
        String getTargetId();
        /**
         * <code>string targetId = 1;</code>
         */
        com.google.protobuf.ByteString getTargetIdBytes();

        /**
         * <code>string taskId = 2;</code>
         */
        String getTaskId();
        /**
         * <code>string taskId = 2;</code>
         */
        com.google.protobuf.ByteString getTaskIdBytes();

        /**
         * <code>string downloadUrl = 3;</code>
         */
        String getDownloadUrl();
        /**
         * <code>string downloadUrl = 3;</code>
         */
        com.google.protobuf.ByteString getDownloadUrlBytes();

        /**
         * <code>uint64 packageSize = 4;</code>
         */
        long getPackageSize();

        /**
         * <code>string version = 5;</code>
         */
        String getVersion();
        /**
         * <code>string version = 5;</code>
         */
        com.google.protobuf.ByteString getVersionBytes();

        /**
         * <code>string decryptKey = 6;</code>
         */
        String getDecryptKey();
        /**
         * <code>string decryptKey = 6;</code>
         */
        com.google.protobuf.ByteString getDecryptKeyBytes();

        /**
         * <code>string digest = 7;</code>
         */
        String getDigest();
        /**
         * <code>string digest = 7;</code>
         */
        com.google.protobuf.ByteString getDigestBytes();

        /**
         * <code>string signature = 8;</code>
         */
        String getSignature();
        /**
         * <code>string signature = 8;</code>
         */
        com.google.protobuf.ByteString getSignatureBytes();

        /**
         * <pre>
         *默认值只能为false
         * </pre>
         *
         * <code>bool reset = 9;</code>
         */
        boolean getReset();

        /**
         * <pre>
         *默认值只能为0
         * </pre>
         *
         * <code>int32 delay = 10;</code>
         */
        int getDelay();

        /**
         * <pre>
         *默认值只能为0
         * </pre>
         *
         * <code>int32 randomRange = 11;</code>
         */
        int getRandomRange();

        /**
         * <pre>
         *默认值只能为0
         * </pre>
         *
         * <code>int32 silentType = 12;</code>
         */
        int getSilentType();

        /**
         * <pre>
         *默认值只能为0
         * </pre>
         *
         * <code>int32 performMode = 13;</code>
         */
        int getPerformMode();

        /**
         * <code>string tipsTitle = 14;</code>
         */
        String getTipsTitle();
        /**
         * <code>string tipsTitle = 14;</code>
         */
        com.google.protobuf.ByteString getTipsTitleBytes();

        /**
         * <code>string tipsText = 15;</code>
         */
        String getTipsText();
        /**
         * <code>string tipsText = 15;</code>
         */
        com.google.protobuf.ByteString getTipsTextBytes();

        /**
         * <pre>
         *升级时机
         * </pre>
         *
         * <code>int32 upgradeTiming = 16;</code>
         */
        int getUpgradeTiming();

        /**
         * <pre>
         *升级类型描述
         * </pre>
         *
         * <code>string otaInfoType = 17;</code>
         */
        String getOtaInfoType();
        /**
         * <pre>
         *升级类型描述
         * </pre>
         *
         * <code>string otaInfoType = 17;</code>
         */
        com.google.protobuf.ByteString getOtaInfoTypeBytes();

        /**
         * <pre>
         *执行次数
         * </pre>
         *
         * <code>int32 executeTime = 18;</code>
         */
        int getExecuteTime();

        /**
         * <pre>
         *扩展字段
         * </pre>
         *
         * <code>repeated ExtraInfo extraInfo = 19;</code>
         */
        java.util.List<ExtraInfo> getExtraInfoList();
        /**
         * <pre>
         *扩展字段
         * </pre>
         *
         * <code>repeated ExtraInfo extraInfo = 19;</code>
         */
        ExtraInfo getExtraInfo(int index);
        /**
         * <pre>
         *扩展字段
         * </pre>
         *
         * <code>repeated ExtraInfo extraInfo = 19;</code>
         */
        int getExtraInfoCount();

        /**
         * <code>string runTime = 20;</code>
         */
        String getRunTime();
        /**
         * <code>string runTime = 20;</code>
         */
        com.google.protobuf.ByteString getRunTimeBytes();

        /**
         * <pre>
         *是否差量包升级
         * </pre>
         *
         * <code>int32 isDiff = 21;</code>
         */
        int getIsDiff();

        /**
         * <code>string fullPackDigest = 22;</code>
         */
        String getFullPackDigest();
        /**
         * <code>string fullPackDigest = 22;</code>
         */
        com.google.protobuf.ByteString getFullPackDigestBytes();

        /**
         * <pre>
         *差量包升级的开始位置
         * </pre>
         *
         * <code>uint64 offset = 23;</code>
         */
        long getOffset();

        /**
         * <pre>
         *自定义header的key-value值
         * </pre>
         *
         * <code>string headerKeyValuePairs = 24;</code>
         */
        String getHeaderKeyValuePairs();
        /**
         * <pre>
         *自定义header的key-value值
         * </pre>
         *
         * <code>string headerKeyValuePairs = 24;</code>
         */
        com.google.protobuf.ByteString getHeaderKeyValuePairsBytes();
    }
    /**
     * One entry of the notification list with 24 fields: 13 strings, two uint64 values held as
     * long, seven int32 values, one bool and one repeated ExtraInfo list. As in the outer message,
     * every field counts as absent when it holds its zero value, and fields travel in ascending
     * number order.
     */
    public static final class OtaInfo extends
            com.google.protobuf.GeneratedMessageLite<
                    OtaInfo, OtaInfo.Builder> implements
            OtaInfoOrBuilder {
        /**
         * Only string and list fields need explicit values; the long, int and boolean fields start
         * at 0, 0 and false from Java defaults, which are exactly the values writeTo skips.
         */
        public OtaInfo() {
            targetId_ = "";
            taskId_ = "";
            downloadUrl_ = "";
            version_ = "";
            decryptKey_ = "";
            digest_ = "";
            signature_ = "";
            tipsTitle_ = "";
            tipsText_ = "";
            otaInfoType_ = "";
            extraInfo_ = emptyProtobufList();
            runTime_ = "";
            fullPackDigest_ = "";
            headerKeyValuePairs_ = "";
        }
        /**
         * Touched only by the merge branch of VISIT, which ORs in the other entry's bits.
         */
        public int bitField0_;
        /**
         * Tag (1 << 3) | 2 = 10, the same number the outer message uses for its field 1; tags only
         * need to be unique within one message.
         */
        public static final int TARGETID_FIELD_NUMBER = 1;
        public String targetId_;
        /**
         * <code>string targetId = 1;</code>
         */
        public String getTargetId() {
            return targetId_;
        }
        /**
         * <code>string targetId = 1;</code>
         */
        public com.google.protobuf.ByteString
        getTargetIdBytes() {
            // Encodes afresh on each call; nothing is cached between calls.
            return com.google.protobuf.ByteString.copyFromUtf8(targetId_);
        }
        /**
         * <code>string targetId = 1;</code>
         */
        private void setTargetId(
                String value) {
            value.getClass();

            targetId_ = value;
        }
        /**
         * <code>string targetId = 1;</code>
         */
        private void clearTargetId() {

            targetId_ = getDefaultInstance().getTargetId();
        }
        /**
         * <code>string targetId = 1;</code>
         */
        private void setTargetIdBytes(
                com.google.protobuf.ByteString value) {
            value.getClass();
            checkByteStringIsUtf8(value);
            targetId_ = value.toStringUtf8();

        }

        /**
         * Field 2, tag 18.
         */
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
        public com.google.protobuf.ByteString
        getTaskIdBytes() {
            return com.google.protobuf.ByteString.copyFromUtf8(taskId_);
        }
        /**
         * <code>string taskId = 2;</code>
         */
        private void setTaskId(
                String value) {
            value.getClass();

            taskId_ = value;
        }
        /**
         * <code>string taskId = 2;</code>
         */
        private void clearTaskId() {

            taskId_ = getDefaultInstance().getTaskId();
        }
        /**
         * <code>string taskId = 2;</code>
         */
        private void setTaskIdBytes(
                com.google.protobuf.ByteString value) {
            value.getClass();
            checkByteStringIsUtf8(value);
            taskId_ = value.toStringUtf8();

        }

        /**
         * Field 3, tag 26. The URL is stored as given; nothing here checks its form.
         */
        public static final int DOWNLOADURL_FIELD_NUMBER = 3;
        public String downloadUrl_;
        /**
         * <code>string downloadUrl = 3;</code>
         */
        public String getDownloadUrl() {
            return downloadUrl_;
        }
        /**
         * <code>string downloadUrl = 3;</code>
         */
        public com.google.protobuf.ByteString
        getDownloadUrlBytes() {
            return com.google.protobuf.ByteString.copyFromUtf8(downloadUrl_);
        }
        /**
         * <code>string downloadUrl = 3;</code>
         */
        private void setDownloadUrl(
                String value) {
            value.getClass();

            downloadUrl_ = value;
        }
        /**
         * <code>string downloadUrl = 3;</code>
         */
        private void clearDownloadUrl() {

            downloadUrl_ = getDefaultInstance().getDownloadUrl();
        }
        /**
         * <code>string downloadUrl = 3;</code>
         */
        private void setDownloadUrlBytes(
                com.google.protobuf.ByteString value) {
            value.getClass();
            checkByteStringIsUtf8(value);
            downloadUrl_ = value.toStringUtf8();

        }

        /**
         * Field 4 uses wire type 0, varint, so its tag is (4 << 3) | 0 = 32.
         */
        public static final int PACKAGESIZE_FIELD_NUMBER = 4;
        /**
         * A uint64 in a signed long: the bit pattern is kept as is, so a value of 2^63 or more
         * reads back negative; use Long.compareUnsigned or Long.toUnsignedString when the full
         * range matters.
         */
        public long packageSize_;
        /**
         * <code>uint64 packageSize = 4;</code>
         */
        public long getPackageSize() {
            return packageSize_;
        }
        /**
         * <code>uint64 packageSize = 4;</code>
         */
        private void setPackageSize(long value) {

            // No range check: any long is stored, and a negative one is written as a ten-byte
            // varint because writeUInt64 treats it as a large unsigned number.
            packageSize_ = value;
        }
        /**
         * <code>uint64 packageSize = 4;</code>
         */
        private void clearPackageSize() {

            // 0L is the value writeTo skips, so clearing removes field 4 from the output.
            packageSize_ = 0L;
        }

        /**
         * Field 5, tag 42. Stored as text; no version ordering or comparison happens in this
         * class.
         */
        public static final int VERSION_FIELD_NUMBER = 5;
        public String version_;
        /**
         * <code>string version = 5;</code>
         */
        public String getVersion() {
            return version_;
        }
        /**
         * <code>string version = 5;</code>
         */
        public com.google.protobuf.ByteString
        getVersionBytes() {
            return com.google.protobuf.ByteString.copyFromUtf8(version_);
        }
        /**
         * <code>string version = 5;</code>
         */
        private void setVersion(
                String value) {
            value.getClass();

            version_ = value;
        }
        /**
         * <code>string version = 5;</code>
         */
        private void clearVersion() {

            version_ = getDefaultInstance().getVersion();
        }
        /**
         * <code>string version = 5;</code>
         */
        private void setVersionBytes(
                com.google.protobuf.ByteString value) {
            value.getClass();
            checkByteStringIsUtf8(value);
            version_ = value.toStringUtf8();

        }

        /**
         * Field 6, tag 50. Stored and written as plain text like the other strings; no encoding or
         * check is applied to it here.
         */
        public static final int DECRYPTKEY_FIELD_NUMBER = 6;
        public String decryptKey_;
        /**
         * <code>string decryptKey = 6;</code>
         */
        public String getDecryptKey() {
            return decryptKey_;
        }
        /**
         * <code>string decryptKey = 6;</code>
         */
        public com.google.protobuf.ByteString
        getDecryptKeyBytes() {
            return com.google.protobuf.ByteString.copyFromUtf8(decryptKey_);
        }
        /**
         * <code>string decryptKey = 6;</code>
         */
        private void setDecryptKey(
                String value) {
            value.getClass();

            decryptKey_ = value;
        }
        /**
         * <code>string decryptKey = 6;</code>
         */
        private void clearDecryptKey() {

            decryptKey_ = getDefaultInstance().getDecryptKey();
        }
        /**
         * <code>string decryptKey = 6;</code>
         */
        private void setDecryptKeyBytes(
                com.google.protobuf.ByteString value) {
            value.getClass();
            checkByteStringIsUtf8(value);
            decryptKey_ = value.toStringUtf8();

        }

        /**
         * Field 7, tag 58. Kept as a string; nothing in this class computes or compares it.
         */
        public static final int DIGEST_FIELD_NUMBER = 7;
        public String digest_;
        /**
         * <code>string digest = 7;</code>
         */
        public String getDigest() {
            return digest_;
        }
        /**
         * <code>string digest = 7;</code>
         */
        public com.google.protobuf.ByteString
        getDigestBytes() {
            return com.google.protobuf.ByteString.copyFromUtf8(digest_);
        }
        /**
         * <code>string digest = 7;</code>
         */
        private void setDigest(
                String value) {
            value.getClass();

            digest_ = value;
        }
        /**
         * <code>string digest = 7;</code>
         */
        private void clearDigest() {

            digest_ = getDefaultInstance().getDigest();
        }
        /**
         * <code>string digest = 7;</code>
         */
        private void setDigestBytes(
                com.google.protobuf.ByteString value) {
            value.getClass();
            checkByteStringIsUtf8(value);
            digest_ = value.toStringUtf8();

        }

        /**
         * Field 8, tag 66, held as text like field 7.
         */
        public static final int SIGNATURE_FIELD_NUMBER = 8;
        public String signature_;
        /**
         * <code>string signature = 8;</code>
         */
        public String getSignature() {
            return signature_;
        }
        /**
         * <code>string signature = 8;</code>
         */
        public com.google.protobuf.ByteString
        getSignatureBytes() {
            return com.google.protobuf.ByteString.copyFromUtf8(signature_);
        }
        /**
         * <code>string signature = 8;</code>
         */
        private void setSignature(
                String value) {
            value.getClass();

            signature_ = value;
        }
        /**
         * <code>string signature = 8;</code>
         */
        private void clearSignature() {

            signature_ = getDefaultInstance().getSignature();
        }
        /**
         * <code>string signature = 8;</code>
         */
        private void setSignatureBytes(
                com.google.protobuf.ByteString value) {
            value.getClass();
            checkByteStringIsUtf8(value);
            signature_ = value.toStringUtf8();

        }

        /**
         * Field 9 with varint wire type, tag (9 << 3) | 0 = 72.
         */
        public static final int RESET_FIELD_NUMBER = 9;
        /**
         * Only true is ever written, so a reader sees false both when it was sent as false and
         * when it was left out.
         */
        public boolean reset_;
        /**
         * <pre>
         *默认值只能为false
         * </pre>
         *
         * <code>bool reset = 9;</code>
         */
        public boolean getReset() {
            return reset_;
        }
        /**
         * <pre>
         *默认值只能为false
         * </pre>
         *
         * <code>bool reset = 9;</code>
         */
        private void setReset(boolean value) {

            reset_ = value;
        }
        /**
         * <pre>
         *默认值只能为false
         * </pre>
         *
         * <code>bool reset = 9;</code>
         */
        private void clearReset() {

            reset_ = false;
        }

        /**
         * Field 10, tag 80.
         */
        public static final int DELAY_FIELD_NUMBER = 10;
        /**
         * int32 on the wire is a sign-extended varint: 5 costs one byte while -1 costs ten, so
         * with its tag a negative delay adds 11 bytes.
         */
        public int delay_;
        /**
         * <pre>
         *默认值只能为0
         * </pre>
         *
         * <code>int32 delay = 10;</code>
         */
        public int getDelay() {
            return delay_;
        }
        /**
         * <pre>
         *默认值只能为0
         * </pre>
         *
         * <code>int32 delay = 10;</code>
         */
        private void setDelay(int value) {

            delay_ = value;
        }
        /**
         * <pre>
         *默认值只能为0
         * </pre>
         *
         * <code>int32 delay = 10;</code>
         */
        private void clearDelay() {

            delay_ = 0;
        }

        /**
         * Field 11, tag 88.
         */
        public static final int RANDOMRANGE_FIELD_NUMBER = 11;
        public int randomRange_;
        /**
         * <pre>
         *默认值只能为0
         * </pre>
         *
         * <code>int32 randomRange = 11;</code>
         */
        public int getRandomRange() {
            return randomRange_;
        }
        /**
         * <pre>
         *默认值只能为0
         * </pre>
         *
         * <code>int32 randomRange = 11;</code>
         */
        private void setRandomRange(int value) {

            randomRange_ = value;
        }
        /**
         * <pre>
         *默认值只能为0
         * </pre>
         *
         * <code>int32 randomRange = 11;</code>
         */
        private void clearRandomRange() {

            randomRange_ = 0;
        }

        /**
         * Field 12, tag 96.
         */
        public static final int SILENTTYPE_FIELD_NUMBER = 12;
        public int silentType_;
        /**
         * <pre>
         *默认值只能为0
         * </pre>
         *
         * <code>int32 silentType = 12;</code>
         */
        public int getSilentType() {
            return silentType_;
        }
        /**
         * <pre>
         *默认值只能为0
         * </pre>
         *
         * <code>int32 silentType = 12;</code>
         */
        private void setSilentType(int value) {

            silentType_ = value;
        }
        /**
         * <pre>
         *默认值只能为0
         * </pre>
         *
         * <code>int32 silentType = 12;</code>
         */
        private void clearSilentType() {

            silentType_ = 0;
        }

        /**
         * Field 13, tag 104.
         */
        public static final int PERFORMMODE_FIELD_NUMBER = 13;
        public int performMode_;
        /**
         * <pre>
         *默认值只能为0
         * </pre>
         *
         * <code>int32 performMode = 13;</code>
         */
        public int getPerformMode() {
            return performMode_;
        }
        /**
         * <pre>
         *默认值只能为0
         * </pre>
         *
         * <code>int32 performMode = 13;</code>
         */
        private void setPerformMode(int value) {

            performMode_ = value;
        }
        /**
         * <pre>
         *默认值只能为0
         * </pre>
         *
         * <code>int32 performMode = 13;</code>
         */
        private void clearPerformMode() {

            performMode_ = 0;
        }

        /**
         * Field 14, tag 114.
         */
        public static final int TIPSTITLE_FIELD_NUMBER = 14;
        public String tipsTitle_;
        /**
         * <code>string tipsTitle = 14;</code>
         */
        public String getTipsTitle() {
            return tipsTitle_;
        }
        /**
         * <code>string tipsTitle = 14;</code>
         */
        public com.google.protobuf.ByteString
        getTipsTitleBytes() {
            return com.google.protobuf.ByteString.copyFromUtf8(tipsTitle_);
        }
        /**
         * <code>string tipsTitle = 14;</code>
         */
        private void setTipsTitle(
                String value) {
            value.getClass();

            tipsTitle_ = value;
        }
        /**
         * <code>string tipsTitle = 14;</code>
         */
        private void clearTipsTitle() {

            tipsTitle_ = getDefaultInstance().getTipsTitle();
        }
        /**
         * <code>string tipsTitle = 14;</code>
         */
        private void setTipsTitleBytes(
                com.google.protobuf.ByteString value) {
            value.getClass();
            checkByteStringIsUtf8(value);
            tipsTitle_ = value.toStringUtf8();

        }

        /**
         * Field 15, tag 122, the highest field number whose tag still fits in one byte; from field
         * 16 on each tag takes two.
         */
        public static final int TIPSTEXT_FIELD_NUMBER = 15;
        public String tipsText_;
        /**
         * <code>string tipsText = 15;</code>
         */
        public String getTipsText() {
            return tipsText_;
        }
        /**
         * <code>string tipsText = 15;</code>
         */
        public com.google.protobuf.ByteString
        getTipsTextBytes() {
            return com.google.protobuf.ByteString.copyFromUtf8(tipsText_);
        }
        /**
         * <code>string tipsText = 15;</code>
         */
        private void setTipsText(
                String value) {
            value.getClass();

            tipsText_ = value;
        }
        /**
         * <code>string tipsText = 15;</code>
         */
        private void clearTipsText() {

            tipsText_ = getDefaultInstance().getTipsText();
        }
        /**
         * <code>string tipsText = 15;</code>
         */
        private void setTipsTextBytes(
                com.google.protobuf.ByteString value) {
            value.getClass();
            checkByteStringIsUtf8(value);
            tipsText_ = value.toStringUtf8();

        }

        /**
         * Field 16, tag (16 << 3) | 0 = 128, which as a varint needs two bytes, 0x80 0x01; an
         * upgradeTiming of 1 therefore adds three bytes to the entry.
         */
        public static final int UPGRADETIMING_FIELD_NUMBER = 16;
        public int upgradeTiming_;
        /**
         * <pre>
         *升级时机
         * </pre>
         *
         * <code>int32 upgradeTiming = 16;</code>
         */
        public int getUpgradeTiming() {
            return upgradeTiming_;
        }
        /**
         * <pre>
         *升级时机
         * </pre>
         *
         * <code>int32 upgradeTiming = 16;</code>
         */
        private void setUpgradeTiming(int value) {

            upgradeTiming_ = value;
        }
        /**
         * <pre>
         *升级时机
         * </pre>
         *
         * <code>int32 upgradeTiming = 16;</code>
         */
        private void clearUpgradeTiming() {

            upgradeTiming_ = 0;
        }

        /**
         * Field 17, tag 138; a free-form string rather than an enum, so any text is accepted.
         */
        public static final int OTAINFOTYPE_FIELD_NUMBER = 17;
        public String otaInfoType_;
        /**
         * <pre>
         *升级类型描述
         * </pre>
         *
         * <code>string otaInfoType = 17;</code>
         */
        public String getOtaInfoType() {
            return otaInfoType_;
        }
        /**
         * <pre>
         *升级类型描述
         * </pre>
         *
         * <code>string otaInfoType = 17;</code>
         */
        public com.google.protobuf.ByteString
        getOtaInfoTypeBytes() {
            return com.google.protobuf.ByteString.copyFromUtf8(otaInfoType_);
        }
        /**
         * <pre>
         *升级类型描述
         * </pre>
         *
         * <code>string otaInfoType = 17;</code>
         */
        private void setOtaInfoType(
                String value) {
            value.getClass();

            otaInfoType_ = value;
        }
        /**
         * <pre>
         *升级类型描述
         * </pre>
         *
         * <code>string otaInfoType = 17;</code>
         */
        private void clearOtaInfoType() {

            otaInfoType_ = getDefaultInstance().getOtaInfoType();
        }
        /**
         * <pre>
         *升级类型描述
         * </pre>
         *
         * <code>string otaInfoType = 17;</code>
         */
        private void setOtaInfoTypeBytes(
                com.google.protobuf.ByteString value) {
            value.getClass();
            checkByteStringIsUtf8(value);
            otaInfoType_ = value.toStringUtf8();

        }

        /**
         * Field 18, tag 144, with the same sign-extended encoding as the other int32 fields.
         */
        public static final int EXECUTETIME_FIELD_NUMBER = 18;
        public int executeTime_;
        /**
         * <pre>
         *执行次数
         * </pre>
         *
         * <code>int32 executeTime = 18;</code>
         */
        public int getExecuteTime() {
            return executeTime_;
        }
        /**
         * <pre>
         *执行次数
         * </pre>
         *
         * <code>int32 executeTime = 18;</code>
         */
        private void setExecuteTime(int value) {

            executeTime_ = value;
        }
        /**
         * <pre>
         *执行次数
         * </pre>
         *
         * <code>int32 executeTime = 18;</code>
         */
        private void clearExecuteTime() {

            executeTime_ = 0;
        }

        /**
         * Field 19, tag (19 << 3) | 2 = 154; each ExtraInfo pair is its own length-prefixed
         * record.
         */
        public static final int EXTRAINFO_FIELD_NUMBER = 19;
        /**
         * Shared frozen empty list until the first mutation or parsed pair; like otaInfo_ in the
         * outer message it is never null.
         */
        public com.google.protobuf.Internal.ProtobufList<ExtraInfo> extraInfo_;
        /**
         * <pre>
         *扩展字段
         * </pre>
         *
         * <code>repeated ExtraInfo extraInfo = 19;</code>
         */
        public java.util.List<ExtraInfo> getExtraInfoList() {
            // Returns the internal list itself; on a finished entry it is frozen, so changing it
            // through this reference throws.
            return extraInfo_;
        }
        /**
         * <pre>
         *扩展字段
         * </pre>
         *
         * <code>repeated ExtraInfo extraInfo = 19;</code>
         */
        public java.util.List<? extends ExtraInfoOrBuilder>
        getExtraInfoOrBuilderList() {
            return extraInfo_;
        }
        /**
         * <pre>
         *扩展字段
         * </pre>
         *
         * <code>repeated ExtraInfo extraInfo = 19;</code>
         */
        public int getExtraInfoCount() {
            return extraInfo_.size();
        }
        /**
         * <pre>
         *扩展字段
         * </pre>
         *
         * <code>repeated ExtraInfo extraInfo = 19;</code>
         */
        public ExtraInfo getExtraInfo(int index) {
            return extraInfo_.get(index);
        }
        /**
         * <pre>
         *扩展字段
         * </pre>
         *
         * <code>repeated ExtraInfo extraInfo = 19;</code>
         */
        public ExtraInfoOrBuilder getExtraInfoOrBuilder(
                int index) {
            return extraInfo_.get(index);
        }
        /**
         * Copies the list only when it is frozen, which covers the empty start, clearExtraInfo and
         * a finished entry; the copy is made once and reused by later mutations.
         */
        private void ensureExtraInfoIsMutable() {
            if (!extraInfo_.isModifiable()) {
                extraInfo_ =
                        com.google.protobuf.GeneratedMessageLite.mutableCopy(extraInfo_);
            }
        }

        /**
         * <pre>
         *扩展字段
         * </pre>
         *
         * <code>repeated ExtraInfo extraInfo = 19;</code>
         */
        private void setExtraInfo(
                int index, ExtraInfo value) {
            // Null check first, so a null value neither copies the list nor replaces the entry;
            // index must name an existing pair.
            value.getClass();
            ensureExtraInfoIsMutable();
            extraInfo_.set(index, value);
        }
        /**
         * <pre>
         *扩展字段
         * </pre>
         *
         * <code>repeated ExtraInfo extraInfo = 19;</code>
         */
        private void setExtraInfo(
                int index, ExtraInfo.Builder builderForValue) {
            ensureExtraInfoIsMutable();
            extraInfo_.set(index, builderForValue.build());
        }
        /**
         * <pre>
         *扩展字段
         * </pre>
         *
         * <code>repeated ExtraInfo extraInfo = 19;</code>
         */
        private void addExtraInfo(ExtraInfo value) {
            value.getClass();
            ensureExtraInfoIsMutable();
            // Appends without looking for a pair with the same key, so the list may hold several
            // pairs with equal keys in the order added.
            extraInfo_.add(value);
        }
        /**
         * <pre>
         *扩展字段
         * </pre>
         *
         * <code>repeated ExtraInfo extraInfo = 19;</code>
         */
        private void addExtraInfo(
                int index, ExtraInfo value) {
            value.getClass();
            ensureExtraInfoIsMutable();
            extraInfo_.add(index, value);
        }
        /**
         * <pre>
         *扩展字段
         * </pre>
         *
         * <code>repeated ExtraInfo extraInfo = 19;</code>
         */
        private void addExtraInfo(
                ExtraInfo.Builder builderForValue) {
            ensureExtraInfoIsMutable();
            extraInfo_.add(builderForValue.build());
        }
        /**
         * <pre>
         *扩展字段
         * </pre>
         *
         * <code>repeated ExtraInfo extraInfo = 19;</code>
         */
        private void addExtraInfo(
                int index, ExtraInfo.Builder builderForValue) {
            ensureExtraInfoIsMutable();
            extraInfo_.add(index, builderForValue.build());
        }
        /**
         * <pre>
         *扩展字段
         * </pre>
         *
         * <code>repeated ExtraInfo extraInfo = 19;</code>
         */
        private void addAllExtraInfo(
                Iterable<? extends ExtraInfo> values) {
            ensureExtraInfoIsMutable();
            // Appends every element of values in iteration order after the existing pairs.
            com.google.protobuf.AbstractMessageLite.addAll(
                    values, extraInfo_);
        }
        /**
         * <pre>
         *扩展字段
         * </pre>
         *
         * <code>repeated ExtraInfo extraInfo = 19;</code>
         */
        private void clearExtraInfo() {
            // Drops all pairs by pointing back at the shared empty list; no copy is made until the
            // next mutation.
            extraInfo_ = emptyProtobufList();
        }
        /**
         * <pre>
         *扩展字段
         * </pre>
         *
         * <code>repeated ExtraInfo extraInfo = 19;</code>
         */
        private void removeExtraInfo(int index) {
            ensureExtraInfoIsMutable();
            extraInfo_.remove(index);
        }

        /**
         * Field 20, tag 162.
         */
        public static final int RUNTIME_FIELD_NUMBER = 20;
        public String runTime_;
        /**
         * <code>string runTime = 20;</code>
         */
        public String getRunTime() {
            return runTime_;
        }
        /**
         * <code>string runTime = 20;</code>
         */
        public com.google.protobuf.ByteString
        getRunTimeBytes() {
            return com.google.protobuf.ByteString.copyFromUtf8(runTime_);
        }
        /**
         * <code>string runTime = 20;</code>
         */
        private void setRunTime(
                String value) {
            value.getClass();

            runTime_ = value;
        }
        /**
         * <code>string runTime = 20;</code>
         */
        private void clearRunTime() {

            runTime_ = getDefaultInstance().getRunTime();
        }
        /**
         * <code>string runTime = 20;</code>
         */
        private void setRunTimeBytes(
                com.google.protobuf.ByteString value) {
            value.getClass();
            checkByteStringIsUtf8(value);
            runTime_ = value.toStringUtf8();

        }

        /**
         * Field 21, tag 168. An int32, not a bool, so values other than 0 and 1 are stored and
         * written unchanged.
         */
        public static final int ISDIFF_FIELD_NUMBER = 21;
        public int isDiff_;
        /**
         * <pre>
         *是否差量包升级
         * </pre>
         *
         * <code>int32 isDiff = 21;</code>
         */
        public int getIsDiff() {
            return isDiff_;
        }
        /**
         * <pre>
         *是否差量包升级
         * </pre>
         *
         * <code>int32 isDiff = 21;</code>
         */
        private void setIsDiff(int value) {

            isDiff_ = value;
        }
        /**
         * <pre>
         *是否差量包升级
         * </pre>
         *
         * <code>int32 isDiff = 21;</code>
         */
        private void clearIsDiff() {

            isDiff_ = 0;
        }

        /**
         * Field 22, tag 178.
         */
        public static final int FULLPACKDIGEST_FIELD_NUMBER = 22;
        public String fullPackDigest_;
        /**
         * <code>string fullPackDigest = 22;</code>
         */
        public String getFullPackDigest() {
            return fullPackDigest_;
        }
        /**
         * <code>string fullPackDigest = 22;</code>
         */
        public com.google.protobuf.ByteString
        getFullPackDigestBytes() {
            return com.google.protobuf.ByteString.copyFromUtf8(fullPackDigest_);
        }
        /**
         * <code>string fullPackDigest = 22;</code>
         */
        private void setFullPackDigest(
                String value) {
            value.getClass();

            fullPackDigest_ = value;
        }
        /**
         * <code>string fullPackDigest = 22;</code>
         */
        private void clearFullPackDigest() {

            fullPackDigest_ = getDefaultInstance().getFullPackDigest();
        }
        /**
         * <code>string fullPackDigest = 22;</code>
         */
        private void setFullPackDigestBytes(
                com.google.protobuf.ByteString value) {
            value.getClass();
            checkByteStringIsUtf8(value);
            fullPackDigest_ = value.toStringUtf8();

        }

        /**
         * Field 23, tag 184; as a varint this tag needs two bytes.
         */
        public static final int OFFSET_FIELD_NUMBER = 23;
        /**
         * Same unsigned-in-long rule as packageSize_: the raw 64 bits are kept, so large values
         * read back negative. An offset of 100 adds three bytes, two for the tag and one for the
         * value.
         */
        public long offset_;
        /**
         * <pre>
         *差量包升级的开始位置
         * </pre>
         *
         * <code>uint64 offset = 23;</code>
         */
        public long getOffset() {
            return offset_;
        }
        /**
         * <pre>
         *差量包升级的开始位置
         * </pre>
         *
         * <code>uint64 offset = 23;</code>
         */
        private void setOffset(long value) {

            offset_ = value;
        }
        /**
         * <pre>
         *差量包升级的开始位置
         * </pre>
         *
         * <code>uint64 offset = 23;</code>
         */
        private void clearOffset() {

            offset_ = 0L;
        }

        /**
         * Field 24, tag 194, the highest field number here. The text is held as one string;
         * nothing in this class splits it into keys and values.
         */
        public static final int HEADERKEYVALUEPAIRS_FIELD_NUMBER = 24;
        public String headerKeyValuePairs_;
        /**
         * <pre>
         *自定义header的key-value值
         * </pre>
         *
         * <code>string headerKeyValuePairs = 24;</code>
         */
        public String getHeaderKeyValuePairs() {
            return headerKeyValuePairs_;
        }
        /**
         * <pre>
         *自定义header的key-value值
         * </pre>
         *
         * <code>string headerKeyValuePairs = 24;</code>
         */
        public com.google.protobuf.ByteString
        getHeaderKeyValuePairsBytes() {
            return com.google.protobuf.ByteString.copyFromUtf8(headerKeyValuePairs_);
        }
        /**
         * <pre>
         *自定义header的key-value值
         * </pre>
         *
         * <code>string headerKeyValuePairs = 24;</code>
         */
        private void setHeaderKeyValuePairs(
                String value) {
            value.getClass();

            headerKeyValuePairs_ = value;
        }
        /**
         * <pre>
         *自定义header的key-value值
         * </pre>
         *
         * <code>string headerKeyValuePairs = 24;</code>
         */
        private void clearHeaderKeyValuePairs() {

            headerKeyValuePairs_ = getDefaultInstance().getHeaderKeyValuePairs();
        }
        /**
         * <pre>
         *自定义header的key-value值
         * </pre>
         *
         * <code>string headerKeyValuePairs = 24;</code>
         */
        private void setHeaderKeyValuePairsBytes(
                com.google.protobuf.ByteString value) {
            value.getClass();
            checkByteStringIsUtf8(value);
            headerKeyValuePairs_ = value.toStringUtf8();

        }

        /**
         * Writes the 24 fields in number order, placing the ExtraInfo records between fields 18
         * and 20, and omits every empty string, zero number and false flag. The skip tests must
         * stay identical to those in getSerializedSize, or the cached size and the written bytes
         * disagree.
         */
        @Override
        public void writeTo(com.google.protobuf.CodedOutputStream output)
                throws java.io.IOException {
            if (!targetId_.isEmpty()) {
                output.writeString(1, getTargetId());
            }
            if (!taskId_.isEmpty()) {
                output.writeString(2, getTaskId());
            }
            if (!downloadUrl_.isEmpty()) {
                output.writeString(3, getDownloadUrl());
            }
            if (packageSize_ != 0L) {
                // Example: a packageSize of 1024 is written as tag 32 and a two-byte varint, three
                // bytes in all.
                output.writeUInt64(4, packageSize_);
            }
            if (!version_.isEmpty()) {
                output.writeString(5, getVersion());
            }
            if (!decryptKey_.isEmpty()) {
                output.writeString(6, getDecryptKey());
            }
            if (!digest_.isEmpty()) {
                output.writeString(7, getDigest());
            }
            if (!signature_.isEmpty()) {
                output.writeString(8, getSignature());
            }
            if (reset_) {
                // Written only when true, as tag 72 followed by the byte 1.
                output.writeBool(9, reset_);
            }
            if (delay_ != 0) {
                // Negative values go out as ten-byte varints, so a delay of -1 costs 11 bytes with
                // its tag.
                output.writeInt32(10, delay_);
            }
            if (randomRange_ != 0) {
                output.writeInt32(11, randomRange_);
            }
            if (silentType_ != 0) {
                output.writeInt32(12, silentType_);
            }
            if (performMode_ != 0) {
                output.writeInt32(13, performMode_);
            }
            if (!tipsTitle_.isEmpty()) {
                output.writeString(14, getTipsTitle());
            }
            if (!tipsText_.isEmpty()) {
                output.writeString(15, getTipsText());
            }
            if (upgradeTiming_ != 0) {
                // Tag 128 takes two bytes here, unlike the fields written above.
                output.writeInt32(16, upgradeTiming_);
            }
            if (!otaInfoType_.isEmpty()) {
                output.writeString(17, getOtaInfoType());
            }
            if (executeTime_ != 0) {
                output.writeInt32(18, executeTime_);
            }
            for (int i = 0; i < extraInfo_.size(); i++) {
                // Every pair is written, empty ones included; an ExtraInfo with both strings empty
                // costs three bytes, two for tag 154 and one for the zero length.
                output.writeMessage(19, extraInfo_.get(i));
            }
            if (!runTime_.isEmpty()) {
                output.writeString(20, getRunTime());
            }
            if (isDiff_ != 0) {
                output.writeInt32(21, isDiff_);
            }
            if (!fullPackDigest_.isEmpty()) {
                output.writeString(22, getFullPackDigest());
            }
            if (offset_ != 0L) {
                output.writeUInt64(23, offset_);
            }
            if (!headerKeyValuePairs_.isEmpty()) {
                output.writeString(24, getHeaderKeyValuePairs());
            }
            // Unparsed fields go last, after field 24.
            unknownFields.writeTo(output);
        }

        @Override
        public int getSerializedSize() {
            // -1 means not yet computed; the additions below run only once per finished entry.
            int size = memoizedSerializedSize;
            if (size != -1) return size;

            size = 0;
            if (!targetId_.isEmpty()) {
                size += com.google.protobuf.CodedOutputStream
                        .computeStringSize(1, getTargetId());
            }
            if (!taskId_.isEmpty()) {
                size += com.google.protobuf.CodedOutputStream
                        .computeStringSize(2, getTaskId());
            }
            if (!downloadUrl_.isEmpty()) {
                size += com.google.protobuf.CodedOutputStream
                        .computeStringSize(3, getDownloadUrl());
            }
            if (packageSize_ != 0L) {
                // computeUInt64Size counts tag and varint: 1 + 2 = 3 bytes for 1024, and 1 + 10
                // for any negative long.
                size += com.google.protobuf.CodedOutputStream
                        .computeUInt64Size(4, packageSize_);
            }
            if (!version_.isEmpty()) {
                size += com.google.protobuf.CodedOutputStream
                        .computeStringSize(5, getVersion());
            }
            if (!decryptKey_.isEmpty()) {
                size += com.google.protobuf.CodedOutputStream
                        .computeStringSize(6, getDecryptKey());
            }
            if (!digest_.isEmpty()) {
                size += com.google.protobuf.CodedOutputStream
                        .computeStringSize(7, getDigest());
            }
            if (!signature_.isEmpty()) {
                size += com.google.protobuf.CodedOutputStream
                        .computeStringSize(8, getSignature());
            }
            if (reset_) {
                // A true flag always costs exactly two bytes, one for the tag and one for the
                // value.
                size += com.google.protobuf.CodedOutputStream
                        .computeBoolSize(9, reset_);
            }
            if (delay_ != 0) {
                // computeInt32Size charges ten value bytes for any negative int, mirroring
                // writeInt32.
                size += com.google.protobuf.CodedOutputStream
                        .computeInt32Size(10, delay_);
            }
            if (randomRange_ != 0) {
                size += com.google.protobuf.CodedOutputStream
                        .computeInt32Size(11, randomRange_);
            }
            if (silentType_ != 0) {
                size += com.google.protobuf.CodedOutputStream
                        .computeInt32Size(12, silentType_);
            }
            if (performMode_ != 0) {
                size += com.google.protobuf.CodedOutputStream
                        .computeInt32Size(13, performMode_);
            }
            if (!tipsTitle_.isEmpty()) {
                size += com.google.protobuf.CodedOutputStream
                        .computeStringSize(14, getTipsTitle());
            }
            if (!tipsText_.isEmpty()) {
                size += com.google.protobuf.CodedOutputStream
                        .computeStringSize(15, getTipsText());
            }
            if (upgradeTiming_ != 0) {
                size += com.google.protobuf.CodedOutputStream
                        .computeInt32Size(16, upgradeTiming_);
            }
            if (!otaInfoType_.isEmpty()) {
                size += com.google.protobuf.CodedOutputStream
                        .computeStringSize(17, getOtaInfoType());
            }
            if (executeTime_ != 0) {
                size += com.google.protobuf.CodedOutputStream
                        .computeInt32Size(18, executeTime_);
            }
            for (int i = 0; i < extraInfo_.size(); i++) {
                // Example: one pair with key "k" and value "v" measures 3 + 3 = 6 bytes on its
                // own; computeMessageSize adds two tag bytes and one length byte, so it
                // contributes 9.
                size += com.google.protobuf.CodedOutputStream
                        .computeMessageSize(19, extraInfo_.get(i));
            }
            if (!runTime_.isEmpty()) {
                size += com.google.protobuf.CodedOutputStream
                        .computeStringSize(20, getRunTime());
            }
            if (isDiff_ != 0) {
                size += com.google.protobuf.CodedOutputStream
                        .computeInt32Size(21, isDiff_);
            }
            if (!fullPackDigest_.isEmpty()) {
                size += com.google.protobuf.CodedOutputStream
                        .computeStringSize(22, getFullPackDigest());
            }
            if (offset_ != 0L) {
                size += com.google.protobuf.CodedOutputStream
                        .computeUInt64Size(23, offset_);
            }
            if (!headerKeyValuePairs_.isEmpty()) {
                size += com.google.protobuf.CodedOutputStream
                        .computeStringSize(24, getHeaderKeyValuePairs());
            }
            size += unknownFields.getSerializedSize();
            memoizedSerializedSize = size;
            return size;
        }

        /**
         * Reads one OtaInfo on its own; inside a notification, entries are read through
         * OtaInfo.parser() from the outer stream branch instead.
         */
        public static OtaInfo parseFrom(
                java.nio.ByteBuffer data)
                throws com.google.protobuf.InvalidProtocolBufferException {
            return com.google.protobuf.GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, com.google.protobuf.ByteString.copyFrom(data));
        }
        public static OtaInfo parseFrom(
                java.nio.ByteBuffer data,
                com.google.protobuf.ExtensionRegistryLite extensionRegistry)
                throws com.google.protobuf.InvalidProtocolBufferException {
            return com.google.protobuf.GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, com.google.protobuf.ByteString.copyFrom(data), extensionRegistry);
        }
        public static OtaInfo parseFrom(
                com.google.protobuf.ByteString data)
                throws com.google.protobuf.InvalidProtocolBufferException {
            return com.google.protobuf.GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, data);
        }
        public static OtaInfo parseFrom(
                com.google.protobuf.ByteString data,
                com.google.protobuf.ExtensionRegistryLite extensionRegistry)
                throws com.google.protobuf.InvalidProtocolBufferException {
            return com.google.protobuf.GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, data, extensionRegistry);
        }
        public static OtaInfo parseFrom(byte[] data)
                throws com.google.protobuf.InvalidProtocolBufferException {
            return com.google.protobuf.GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, data);
        }
        public static OtaInfo parseFrom(
                byte[] data,
                com.google.protobuf.ExtensionRegistryLite extensionRegistry)
                throws com.google.protobuf.InvalidProtocolBufferException {
            return com.google.protobuf.GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, data, extensionRegistry);
        }
        public static OtaInfo parseFrom(java.io.InputStream input)
                throws com.google.protobuf.InvalidProtocolBufferException {
            return com.google.protobuf.GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, input);
        }
        public static OtaInfo parseFrom(
                java.io.InputStream input,
                com.google.protobuf.ExtensionRegistryLite extensionRegistry)
                throws com.google.protobuf.InvalidProtocolBufferException {
            return com.google.protobuf.GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, input, extensionRegistry);
        }
        /**
         * Expects a varint length prefix before the entry's bytes.
         */
        public static OtaInfo parseDelimitedFrom(java.io.InputStream input)
                throws com.google.protobuf.InvalidProtocolBufferException {
            return parseDelimitedFrom(DEFAULT_INSTANCE, input);
        }
        public static OtaInfo parseDelimitedFrom(
                java.io.InputStream input,
                com.google.protobuf.ExtensionRegistryLite extensionRegistry)
                throws com.google.protobuf.InvalidProtocolBufferException {
            return parseDelimitedFrom(DEFAULT_INSTANCE, input, extensionRegistry);
        }
        public static OtaInfo parseFrom(
                com.google.protobuf.CodedInputStream input)
                throws com.google.protobuf.InvalidProtocolBufferException {
            return com.google.protobuf.GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, input);
        }
        public static OtaInfo parseFrom(
                com.google.protobuf.CodedInputStream input,
                com.google.protobuf.ExtensionRegistryLite extensionRegistry)
                throws com.google.protobuf.InvalidProtocolBufferException {
            return com.google.protobuf.GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, input, extensionRegistry);
        }

        public static Builder newBuilder() {
            return DEFAULT_INSTANCE.toBuilder();
        }
        /**
         * Merges prototype into a fresh builder: its non-empty strings, non-zero numbers, a true
         * reset and its ExtraInfo pairs carry over.
         */
        public static Builder newBuilder(OtaInfo prototype) {
            return DEFAULT_INSTANCE.toBuilder().mergeFrom(prototype);
        }

        /**
         * Mirrors the outer Builder: each mutator runs copyOnWrite and then the private setter of
         * the same name on its instance, and each getter reads that instance directly.
         */
        public static final class Builder extends
                com.google.protobuf.GeneratedMessageLite.Builder<
                        OtaInfo, Builder> implements
                OtaInfoOrBuilder {
            private Builder() {
                // DEFAULT_INSTANCE serves as template only; the frozen default is never modified.
                super(DEFAULT_INSTANCE);
            }


            /**
             * <code>string targetId = 1;</code>
             */
            public String getTargetId() {
                return instance.getTargetId();
            }
            /**
             * <code>string targetId = 1;</code>
             */
            public com.google.protobuf.ByteString
            getTargetIdBytes() {
                return instance.getTargetIdBytes();
            }
            /**
             * <code>string targetId = 1;</code>
             */
            public Builder setTargetId(
                    String value) {
                copyOnWrite();
                instance.setTargetId(value);
                return this;
            }
            /**
             * <code>string targetId = 1;</code>
             */
            public Builder clearTargetId() {
                copyOnWrite();
                instance.clearTargetId();
                return this;
            }
            /**
             * <code>string targetId = 1;</code>
             */
            public Builder setTargetIdBytes(
                    com.google.protobuf.ByteString value) {
                copyOnWrite();
                instance.setTargetIdBytes(value);
                return this;
            }

            /**
             * <code>string taskId = 2;</code>
             */
            public String getTaskId() {
                return instance.getTaskId();
            }
            /**
             * <code>string taskId = 2;</code>
             */
            public com.google.protobuf.ByteString
            getTaskIdBytes() {
                return instance.getTaskIdBytes();
            }
            /**
             * <code>string taskId = 2;</code>
             */
            public Builder setTaskId(
                    String value) {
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
                    com.google.protobuf.ByteString value) {
                copyOnWrite();
                instance.setTaskIdBytes(value);
                return this;
            }

            /**
             * <code>string downloadUrl = 3;</code>
             */
            public String getDownloadUrl() {
                return instance.getDownloadUrl();
            }
            /**
             * <code>string downloadUrl = 3;</code>
             */
            public com.google.protobuf.ByteString
            getDownloadUrlBytes() {
                return instance.getDownloadUrlBytes();
            }
            /**
             * <code>string downloadUrl = 3;</code>
             */
            public Builder setDownloadUrl(
                    String value) {
                copyOnWrite();
                instance.setDownloadUrl(value);
                return this;
            }
            /**
             * <code>string downloadUrl = 3;</code>
             */
            public Builder clearDownloadUrl() {
                copyOnWrite();
                instance.clearDownloadUrl();
                return this;
            }
            /**
             * <code>string downloadUrl = 3;</code>
             */
            public Builder setDownloadUrlBytes(
                    com.google.protobuf.ByteString value) {
                copyOnWrite();
                instance.setDownloadUrlBytes(value);
                return this;
            }

            /**
             * <code>uint64 packageSize = 4;</code>
             */
            public long getPackageSize() {
                return instance.getPackageSize();
            }
            /**
             * <code>uint64 packageSize = 4;</code>
             */
            public Builder setPackageSize(long value) {
                // Any long is accepted, including negative values that stand for uint64 values of
                // 2^63 or more.
                copyOnWrite();
                instance.setPackageSize(value);
                return this;
            }
            /**
             * <code>uint64 packageSize = 4;</code>
             */
            public Builder clearPackageSize() {
                copyOnWrite();
                instance.clearPackageSize();
                return this;
            }

            /**
             * <code>string version = 5;</code>
             */
            public String getVersion() {
                return instance.getVersion();
            }
            /**
             * <code>string version = 5;</code>
             */
            public com.google.protobuf.ByteString
            getVersionBytes() {
                return instance.getVersionBytes();
            }
            /**
             * <code>string version = 5;</code>
             */
            public Builder setVersion(
                    String value) {
                copyOnWrite();
                instance.setVersion(value);
                return this;
            }
            /**
             * <code>string version = 5;</code>
             */
            public Builder clearVersion() {
                copyOnWrite();
                instance.clearVersion();
                return this;
            }
            /**
             * <code>string version = 5;</code>
             */
            public Builder setVersionBytes(
                    com.google.protobuf.ByteString value) {
                copyOnWrite();
                instance.setVersionBytes(value);
                return this;
            }

            /**
             * <code>string decryptKey = 6;</code>
             */
            public String getDecryptKey() {
                return instance.getDecryptKey();
            }
            /**
             * <code>string decryptKey = 6;</code>
             */
            public com.google.protobuf.ByteString
            getDecryptKeyBytes() {
                return instance.getDecryptKeyBytes();
            }
            /**
             * <code>string decryptKey = 6;</code>
             */
            public Builder setDecryptKey(
                    String value) {
                copyOnWrite();
                instance.setDecryptKey(value);
                return this;
            }
            /**
             * <code>string decryptKey = 6;</code>
             */
            public Builder clearDecryptKey() {
                copyOnWrite();
                instance.clearDecryptKey();
                return this;
            }
            /**
             * <code>string decryptKey = 6;</code>
             */
            public Builder setDecryptKeyBytes(
                    com.google.protobuf.ByteString value) {
                copyOnWrite();
                instance.setDecryptKeyBytes(value);
                return this;
            }

            /**
             * <code>string digest = 7;</code>
             */
            public String getDigest() {
                return instance.getDigest();
            }
            /**
             * <code>string digest = 7;</code>
             */
            public com.google.protobuf.ByteString
            getDigestBytes() {
                return instance.getDigestBytes();
            }
            /**
             * <code>string digest = 7;</code>
             */
            public Builder setDigest(
                    String value) {
                copyOnWrite();
                instance.setDigest(value);
                return this;
            }
            /**
             * <code>string digest = 7;</code>
             */
            public Builder clearDigest() {
                copyOnWrite();
                instance.clearDigest();
                return this;
            }
            /**
             * <code>string digest = 7;</code>
             */
            public Builder setDigestBytes(
                    com.google.protobuf.ByteString value) {
                copyOnWrite();
                instance.setDigestBytes(value);
                return this;
            }

            /**
             * <code>string signature = 8;</code>
             */
            public String getSignature() {
                return instance.getSignature();
            }
            /**
             * <code>string signature = 8;</code>
             */
            public com.google.protobuf.ByteString
            getSignatureBytes() {
                return instance.getSignatureBytes();
            }
            /**
             * <code>string signature = 8;</code>
             */
            public Builder setSignature(
                    String value) {
                copyOnWrite();
                instance.setSignature(value);
                return this;
            }
            /**
             * <code>string signature = 8;</code>
             */
            public Builder clearSignature() {
                copyOnWrite();
                instance.clearSignature();
                return this;
            }
            /**
             * <code>string signature = 8;</code>
             */
            public Builder setSignatureBytes(
                    com.google.protobuf.ByteString value) {
                copyOnWrite();
                instance.setSignatureBytes(value);
                return this;
            }

            /**
             * <pre>
             *默认值只能为false
             * </pre>
             *
             * <code>bool reset = 9;</code>
             */
            public boolean getReset() {
                return instance.getReset();
            }
            /**
             * <pre>
             *默认值只能为false
             * </pre>
             *
             * <code>bool reset = 9;</code>
             */
            public Builder setReset(boolean value) {
                copyOnWrite();
                // setReset(false) is allowed but makes the field indistinguishable from unset,
                // since writeTo writes reset only when true.
                instance.setReset(value);
                return this;
            }
            /**
             * <pre>
             *默认值只能为false
             * </pre>
             *
             * <code>bool reset = 9;</code>
             */
            public Builder clearReset() {
                copyOnWrite();
                instance.clearReset();
                return this;
            }

            /**
             * <pre>
             *默认值只能为0
             * </pre>
             *
             * <code>int32 delay = 10;</code>
             */
            public int getDelay() {
                return instance.getDelay();
            }
            /**
             * <pre>
             *默认值只能为0
             * </pre>
             *
             * <code>int32 delay = 10;</code>
             */
            public Builder setDelay(int value) {
                copyOnWrite();
                instance.setDelay(value);
                return this;
            }
            /**
             * <pre>
             *默认值只能为0
             * </pre>
             *
             * <code>int32 delay = 10;</code>
             */
            public Builder clearDelay() {
                copyOnWrite();
                instance.clearDelay();
                return this;
            }

            /**
             * <pre>
             *默认值只能为0
             * </pre>
             *
             * <code>int32 randomRange = 11;</code>
             */
            public int getRandomRange() {
                return instance.getRandomRange();
            }
            /**
             * <pre>
             *默认值只能为0
             * </pre>
             *
             * <code>int32 randomRange = 11;</code>
             */
            public Builder setRandomRange(int value) {
                copyOnWrite();
                instance.setRandomRange(value);
                return this;
            }
            /**
             * <pre>
             *默认值只能为0
             * </pre>
             *
             * <code>int32 randomRange = 11;</code>
             */
            public Builder clearRandomRange() {
                copyOnWrite();
                instance.clearRandomRange();
                return this;
            }

            /**
             * <pre>
             *默认值只能为0
             * </pre>
             *
             * <code>int32 silentType = 12;</code>
             */
            public int getSilentType() {
                return instance.getSilentType();
            }
            /**
             * <pre>
             *默认值只能为0
             * </pre>
             *
             * <code>int32 silentType = 12;</code>
             */
            public Builder setSilentType(int value) {
                copyOnWrite();
                instance.setSilentType(value);
                return this;
            }
            /**
             * <pre>
             *默认值只能为0
             * </pre>
             *
             * <code>int32 silentType = 12;</code>
             */
            public Builder clearSilentType() {
                copyOnWrite();
                instance.clearSilentType();
                return this;
            }

            /**
             * <pre>
             *默认值只能为0
             * </pre>
             *
             * <code>int32 performMode = 13;</code>
             */
            public int getPerformMode() {
                return instance.getPerformMode();
            }
            /**
             * <pre>
             *默认值只能为0
             * </pre>
             *
             * <code>int32 performMode = 13;</code>
             */
            public Builder setPerformMode(int value) {
                copyOnWrite();
                instance.setPerformMode(value);
                return this;
            }
            /**
             * <pre>
             *默认值只能为0
             * </pre>
             *
             * <code>int32 performMode = 13;</code>
             */
            public Builder clearPerformMode() {
                copyOnWrite();
                instance.clearPerformMode();
                return this;
            }

            /**
             * <code>string tipsTitle = 14;</code>
             */
            public String getTipsTitle() {
                return instance.getTipsTitle();
            }
            /**
             * <code>string tipsTitle = 14;</code>
             */
            public com.google.protobuf.ByteString
            getTipsTitleBytes() {
                return instance.getTipsTitleBytes();
            }
            /**
             * <code>string tipsTitle = 14;</code>
             */
            public Builder setTipsTitle(
                    String value) {
                copyOnWrite();
                instance.setTipsTitle(value);
                return this;
            }
            /**
             * <code>string tipsTitle = 14;</code>
             */
            public Builder clearTipsTitle() {
                copyOnWrite();
                instance.clearTipsTitle();
                return this;
            }
            /**
             * <code>string tipsTitle = 14;</code>
             */
            public Builder setTipsTitleBytes(
                    com.google.protobuf.ByteString value) {
                copyOnWrite();
                instance.setTipsTitleBytes(value);
                return this;
            }

            /**
             * <code>string tipsText = 15;</code>
             */
            public String getTipsText() {
                return instance.getTipsText();
            }
            /**
             * <code>string tipsText = 15;</code>
             */
            public com.google.protobuf.ByteString
            getTipsTextBytes() {
                return instance.getTipsTextBytes();
            }
            /**
             * <code>string tipsText = 15;</code>
             */
            public Builder setTipsText(
                    String value) {
                copyOnWrite();
                instance.setTipsText(value);
                return this;
            }
            /**
             * <code>string tipsText = 15;</code>
             */
            public Builder clearTipsText() {
                copyOnWrite();
                instance.clearTipsText();
                return this;
            }
            /**
             * <code>string tipsText = 15;</code>
             */
            public Builder setTipsTextBytes(
                    com.google.protobuf.ByteString value) {
                copyOnWrite();
                instance.setTipsTextBytes(value);
                return this;
            }

            /**
             * <pre>
             *升级时机
             * </pre>
             *
             * <code>int32 upgradeTiming = 16;</code>
             */
            public int getUpgradeTiming() {
                return instance.getUpgradeTiming();
            }
            /**
             * <pre>
             *升级时机
             * </pre>
             *
             * <code>int32 upgradeTiming = 16;</code>
             */
            public Builder setUpgradeTiming(int value) {
                copyOnWrite();
                // The value costs three bytes on the wire when non-zero and non-negative below
                // 128, because field 16 needs a two-byte tag.
                instance.setUpgradeTiming(value);
                return this;
            }
            /**
             * <pre>
             *升级时机
             * </pre>
             *
             * <code>int32 upgradeTiming = 16;</code>
             */
            public Builder clearUpgradeTiming() {
                copyOnWrite();
                instance.clearUpgradeTiming();
                return this;
            }

            /**
             * <pre>
             *升级类型描述
             * </pre>
             *
             * <code>string otaInfoType = 17;</code>
             */
            public String getOtaInfoType() {
                return instance.getOtaInfoType();
            }
            /**
             * <pre>
             *升级类型描述
             * </pre>
             *
             * <code>string otaInfoType = 17;</code>
             */
            public com.google.protobuf.ByteString
            getOtaInfoTypeBytes() {
                return instance.getOtaInfoTypeBytes();
            }
            /**
             * <pre>
             *升级类型描述
             * </pre>
             *
             * <code>string otaInfoType = 17;</code>
             */
            public Builder setOtaInfoType(
                    String value) {
                copyOnWrite();
                instance.setOtaInfoType(value);
                return this;
            }
            /**
             * <pre>
             *升级类型描述
             * </pre>
             *
             * <code>string otaInfoType = 17;</code>
             */
            public Builder clearOtaInfoType() {
                copyOnWrite();
                instance.clearOtaInfoType();
                return this;
            }
            /**
             * <pre>
             *升级类型描述
             * </pre>
             *
             * <code>string otaInfoType = 17;</code>
             */
            public Builder setOtaInfoTypeBytes(
                    com.google.protobuf.ByteString value) {
                copyOnWrite();
                instance.setOtaInfoTypeBytes(value);
                return this;
            }

            /**
             * <pre>
             *执行次数
             * </pre>
             *
             * <code>int32 executeTime = 18;</code>
             */
            public int getExecuteTime() {
                return instance.getExecuteTime();
            }
            /**
             * <pre>
             *执行次数
             * </pre>
             *
             * <code>int32 executeTime = 18;</code>
             */
            public Builder setExecuteTime(int value) {
                copyOnWrite();
                instance.setExecuteTime(value);
                return this;
            }
            /**
             * <pre>
             *执行次数
             * </pre>
             *
             * <code>int32 executeTime = 18;</code>
             */
            public Builder clearExecuteTime() {
                copyOnWrite();
                instance.clearExecuteTime();
                return this;
            }

            /**
             * <pre>
             *扩展字段
             * </pre>
             *
             * <code>repeated ExtraInfo extraInfo = 19;</code>
             */
            public java.util.List<ExtraInfo> getExtraInfoList() {
                // Read-only wrapper around the current instance's list; changes must go through
                // the builder methods so copyOnWrite runs first.
                return java.util.Collections.unmodifiableList(
                        instance.getExtraInfoList());
            }
            /**
             * <pre>
             *扩展字段
             * </pre>
             *
             * <code>repeated ExtraInfo extraInfo = 19;</code>
             */
            public int getExtraInfoCount() {
                return instance.getExtraInfoCount();
            }/**
             * <pre>
             *扩展字段
             * </pre>
             *
             * <code>repeated ExtraInfo extraInfo = 19;</code>
             */
            public ExtraInfo getExtraInfo(int index) {
                return instance.getExtraInfo(index);
            }
            /**
             * <pre>
             *扩展字段
             * </pre>
             *
             * <code>repeated ExtraInfo extraInfo = 19;</code>
             */
            public Builder setExtraInfo(
                    int index, ExtraInfo value) {
                copyOnWrite();
                instance.setExtraInfo(index, value);
                return this;
            }
            /**
             * <pre>
             *扩展字段
             * </pre>
             *
             * <code>repeated ExtraInfo extraInfo = 19;</code>
             */
            public Builder setExtraInfo(
                    int index, ExtraInfo.Builder builderForValue) {
                copyOnWrite();
                instance.setExtraInfo(index, builderForValue);
                return this;
            }
            /**
             * <pre>
             *扩展字段
             * </pre>
             *
             * <code>repeated ExtraInfo extraInfo = 19;</code>
             */
            public Builder addExtraInfo(ExtraInfo value) {
                copyOnWrite();
                // Pairs with equal keys are not merged; each call adds one more entry.
                instance.addExtraInfo(value);
                return this;
            }
            /**
             * <pre>
             *扩展字段
             * </pre>
             *
             * <code>repeated ExtraInfo extraInfo = 19;</code>
             */
            public Builder addExtraInfo(
                    int index, ExtraInfo value) {
                copyOnWrite();
                instance.addExtraInfo(index, value);
                return this;
            }
            /**
             * <pre>
             *扩展字段
             * </pre>
             *
             * <code>repeated ExtraInfo extraInfo = 19;</code>
             */
            public Builder addExtraInfo(
                    ExtraInfo.Builder builderForValue) {
                copyOnWrite();
                instance.addExtraInfo(builderForValue);
                return this;
            }
            /**
             * <pre>
             *扩展字段
             * </pre>
             *
             * <code>repeated ExtraInfo extraInfo = 19;</code>
             */
            public Builder addExtraInfo(
                    int index, ExtraInfo.Builder builderForValue) {
                copyOnWrite();
                instance.addExtraInfo(index, builderForValue);
                return this;
            }
            /**
             * <pre>
             *扩展字段
             * </pre>
             *
             * <code>repeated ExtraInfo extraInfo = 19;</code>
             */
            public Builder addAllExtraInfo(
                    Iterable<? extends ExtraInfo> values) {
                copyOnWrite();
                instance.addAllExtraInfo(values);
                return this;
            }
            /**
             * <pre>
             *扩展字段
             * </pre>
             *
             * <code>repeated ExtraInfo extraInfo = 19;</code>
             */
            public Builder clearExtraInfo() {
                copyOnWrite();
                instance.clearExtraInfo();
                return this;
            }
            /**
             * <pre>
             *扩展字段
             * </pre>
             *
             * <code>repeated ExtraInfo extraInfo = 19;</code>
             */
            public Builder removeExtraInfo(int index) {
                copyOnWrite();
                instance.removeExtraInfo(index);
                return this;
            }

            /**
             * <code>string runTime = 20;</code>
             */
            public String getRunTime() {
                return instance.getRunTime();
            }
            /**
             * <code>string runTime = 20;</code>
             */
            public com.google.protobuf.ByteString
            getRunTimeBytes() {
                return instance.getRunTimeBytes();
            }
            /**
             * <code>string runTime = 20;</code>
             */
            public Builder setRunTime(
                    String value) {
                copyOnWrite();
                instance.setRunTime(value);
                return this;
            }
            /**
             * <code>string runTime = 20;</code>
             */
            public Builder clearRunTime() {
                copyOnWrite();
                instance.clearRunTime();
                return this;
            }
            /**
             * <code>string runTime = 20;</code>
             */
            public Builder setRunTimeBytes(
                    com.google.protobuf.ByteString value) {
                copyOnWrite();
                instance.setRunTimeBytes(value);
                return this;
            }

            /**
             * <pre>
             *是否差量包升级
             * </pre>
             *
             * <code>int32 isDiff = 21;</code>
             */
            public int getIsDiff() {
                return instance.getIsDiff();
            }
            /**
             * <pre>
             *是否差量包升级
             * </pre>
             *
             * <code>int32 isDiff = 21;</code>
             */
            public Builder setIsDiff(int value) {
                copyOnWrite();
                instance.setIsDiff(value);
                return this;
            }
            /**
             * <pre>
             *是否差量包升级
             * </pre>
             *
             * <code>int32 isDiff = 21;</code>
             */
            public Builder clearIsDiff() {
                copyOnWrite();
                instance.clearIsDiff();
                return this;
            }

            /**
             * <code>string fullPackDigest = 22;</code>
             */
            public String getFullPackDigest() {
                return instance.getFullPackDigest();
            }
            /**
             * <code>string fullPackDigest = 22;</code>
             */
            public com.google.protobuf.ByteString
            getFullPackDigestBytes() {
                return instance.getFullPackDigestBytes();
            }
            /**
             * <code>string fullPackDigest = 22;</code>
             */
            public Builder setFullPackDigest(
                    String value) {
                copyOnWrite();
                instance.setFullPackDigest(value);
                return this;
            }
            /**
             * <code>string fullPackDigest = 22;</code>
             */
            public Builder clearFullPackDigest() {
                copyOnWrite();
                instance.clearFullPackDigest();
                return this;
            }
            /**
             * <code>string fullPackDigest = 22;</code>
             */
            public Builder setFullPackDigestBytes(
                    com.google.protobuf.ByteString value) {
                copyOnWrite();
                instance.setFullPackDigestBytes(value);
                return this;
            }

            /**
             * <pre>
             *差量包升级的开始位置
             * </pre>
             *
             * <code>uint64 offset = 23;</code>
             */
            public long getOffset() {
                return instance.getOffset();
            }
            /**
             * <pre>
             *差量包升级的开始位置
             * </pre>
             *
             * <code>uint64 offset = 23;</code>
             */
            public Builder setOffset(long value) {
                copyOnWrite();
                instance.setOffset(value);
                return this;
            }
            /**
             * <pre>
             *差量包升级的开始位置
             * </pre>
             *
             * <code>uint64 offset = 23;</code>
             */
            public Builder clearOffset() {
                copyOnWrite();
                instance.clearOffset();
                return this;
            }

            /**
             * <pre>
             *自定义header的key-value值
             * </pre>
             *
             * <code>string headerKeyValuePairs = 24;</code>
             */
            public String getHeaderKeyValuePairs() {
                return instance.getHeaderKeyValuePairs();
            }
            /**
             * <pre>
             *自定义header的key-value值
             * </pre>
             *
             * <code>string headerKeyValuePairs = 24;</code>
             */
            public com.google.protobuf.ByteString
            getHeaderKeyValuePairsBytes() {
                return instance.getHeaderKeyValuePairsBytes();
            }
            /**
             * <pre>
             *自定义header的key-value值
             * </pre>
             *
             * <code>string headerKeyValuePairs = 24;</code>
             */
            public Builder setHeaderKeyValuePairs(
                    String value) {
                copyOnWrite();
                instance.setHeaderKeyValuePairs(value);
                return this;
            }
            /**
             * <pre>
             *自定义header的key-value值
             * </pre>
             *
             * <code>string headerKeyValuePairs = 24;</code>
             */
            public Builder clearHeaderKeyValuePairs() {
                copyOnWrite();
                instance.clearHeaderKeyValuePairs();
                return this;
            }
            /**
             * <pre>
             *自定义header的key-value值
             * </pre>
             *
             * <code>string headerKeyValuePairs = 24;</code>
             */
            public Builder setHeaderKeyValuePairsBytes(
                    com.google.protobuf.ByteString value) {
                copyOnWrite();
                instance.setHeaderKeyValuePairsBytes(value);
                return this;
            }

        }
        /**
         * Same dispatch as the outer message, extended to all 24 fields; nested ExtraInfo records
         * are read through ExtraInfo.parser().
         */
        @SuppressWarnings("unchecked")
        @Override
        public final Object dynamicMethod(
                com.google.protobuf.GeneratedMessageLite.MethodToInvoke method,
                Object arg0, Object arg1) {
            switch (method) {
                case NEW_MUTABLE_INSTANCE: {
                    return new OtaInfo();
                }
                case IS_INITIALIZED: {
                    // Always reported initialized: no field is required, so a non-null answer is
                    // returned whatever the contents.
                    return DEFAULT_INSTANCE;
                }
                case MAKE_IMMUTABLE: {
                    // Freezes only extraInfo_; the remaining fields are strings and primitives,
                    // which cannot change in place.
                    extraInfo_.makeImmutable();
                    return null;
                }
                case NEW_BUILDER: {
                    return new Builder();
                }
                case VISIT: {
                    com.google.protobuf.GeneratedMessageLite.Visitor visitor =
                            (com.google.protobuf.GeneratedMessageLite.Visitor) arg0;
                    // With the merge visitor, each field takes other's value only when that value
                    // is non-default; comparison visitors go through the same calls.
                    OtaInfo other = (OtaInfo) arg1;
                    targetId_ = visitor.visitString(!targetId_.isEmpty(), targetId_,
                            !other.targetId_.isEmpty(), other.targetId_);
                    taskId_ = visitor.visitString(!taskId_.isEmpty(), taskId_,
                            !other.taskId_.isEmpty(), other.taskId_);
                    downloadUrl_ = visitor.visitString(!downloadUrl_.isEmpty(), downloadUrl_,
                            !other.downloadUrl_.isEmpty(), other.downloadUrl_);
                    // Numbers count as present when non-zero: merging packageSize 0 into 500 keeps
                    // 500, merging 700 gives 700.
                    packageSize_ = visitor.visitLong(packageSize_ != 0L, packageSize_,
                            other.packageSize_ != 0L, other.packageSize_);
                    version_ = visitor.visitString(!version_.isEmpty(), version_,
                            !other.version_.isEmpty(), other.version_);
                    decryptKey_ = visitor.visitString(!decryptKey_.isEmpty(), decryptKey_,
                            !other.decryptKey_.isEmpty(), other.decryptKey_);
                    digest_ = visitor.visitString(!digest_.isEmpty(), digest_,
                            !other.digest_.isEmpty(), other.digest_);
                    signature_ = visitor.visitString(!signature_.isEmpty(), signature_,
                            !other.signature_.isEmpty(), other.signature_);
                    // The flag's own value stands for its presence, so a merge can turn reset on
                    // but never off: true merged with false stays true.
                    reset_ = visitor.visitBoolean(reset_, reset_,
                            other.reset_, other.reset_);
                    delay_ = visitor.visitInt(delay_ != 0, delay_,
                            other.delay_ != 0, other.delay_);
                    randomRange_ = visitor.visitInt(randomRange_ != 0, randomRange_,
                            other.randomRange_ != 0, other.randomRange_);
                    silentType_ = visitor.visitInt(silentType_ != 0, silentType_,
                            other.silentType_ != 0, other.silentType_);
                    performMode_ = visitor.visitInt(performMode_ != 0, performMode_,
                            other.performMode_ != 0, other.performMode_);
                    tipsTitle_ = visitor.visitString(!tipsTitle_.isEmpty(), tipsTitle_,
                            !other.tipsTitle_.isEmpty(), other.tipsTitle_);
                    tipsText_ = visitor.visitString(!tipsText_.isEmpty(), tipsText_,
                            !other.tipsText_.isEmpty(), other.tipsText_);
                    upgradeTiming_ = visitor.visitInt(upgradeTiming_ != 0, upgradeTiming_,
                            other.upgradeTiming_ != 0, other.upgradeTiming_);
                    otaInfoType_ = visitor.visitString(!otaInfoType_.isEmpty(), otaInfoType_,
                            !other.otaInfoType_.isEmpty(), other.otaInfoType_);
                    executeTime_ = visitor.visitInt(executeTime_ != 0, executeTime_,
                            other.executeTime_ != 0, other.executeTime_);
                    // Concatenation again: this entry's pairs first, then other's, and equal keys
                    // appear twice if both sides have them.
                    extraInfo_ = visitor.visitList(extraInfo_, other.extraInfo_);
                    runTime_ = visitor.visitString(!runTime_.isEmpty(), runTime_,
                            !other.runTime_.isEmpty(), other.runTime_);
                    isDiff_ = visitor.visitInt(isDiff_ != 0, isDiff_,
                            other.isDiff_ != 0, other.isDiff_);
                    fullPackDigest_ = visitor.visitString(!fullPackDigest_.isEmpty(), fullPackDigest_,
                            !other.fullPackDigest_.isEmpty(), other.fullPackDigest_);
                    offset_ = visitor.visitLong(offset_ != 0L, offset_,
                            other.offset_ != 0L, other.offset_);
                    headerKeyValuePairs_ = visitor.visitString(!headerKeyValuePairs_.isEmpty(),
                            headerKeyValuePairs_, !other.headerKeyValuePairs_.isEmpty(),
                            other.headerKeyValuePairs_);
                    // As in the outer message, bits are combined only during a merge.
                    if (visitor == com.google.protobuf.GeneratedMessageLite.MergeFromVisitor
                            .INSTANCE) {
                        bitField0_ |= other.bitField0_;
                    }
                    return this;
                }
                case MERGE_FROM_STREAM: {
                    com.google.protobuf.CodedInputStream input =
                            (com.google.protobuf.CodedInputStream) arg0;
                    com.google.protobuf.ExtensionRegistryLite extensionRegistry =
                            (com.google.protobuf.ExtensionRegistryLite) arg1;
                    // A null registry fails here before reading; otherwise it is passed to each
                    // nested ExtraInfo read.
                    extensionRegistry.getClass();
                    boolean done = false;
                    // read tags until end of input or an unparseable unknown field
                    while (!done) {
                        try {
                            int tag = input.readTag();
                            switch (tag) {
                                case 0:
                                    done = true;
                                    break;
                                case 10:
                                    targetId_ = input.readStringRequireUtf8();
                                    break;
                                case 18:
                                    taskId_ = input.readStringRequireUtf8();
                                    break;
                                case 26:
                                    downloadUrl_ = input.readStringRequireUtf8();
                                    break;
                                case 32:
                                    // Tag 32 is field 4 with varint type; readUInt64 returns the
                                    // raw 64 bits, so values of 2^63 or more arrive negative.
                                    packageSize_ = input.readUInt64();
                                    break;
                                case 42:
                                    version_ = input.readStringRequireUtf8();
                                    break;
                                case 50:
                                    decryptKey_ = input.readStringRequireUtf8();
                                    break;
                                case 58:
                                    digest_ = input.readStringRequireUtf8();
                                    break;
                                case 66:
                                    signature_ = input.readStringRequireUtf8();
                                    break;
                                case 72:
                                    // readBool treats any non-zero varint as true.
                                    reset_ = input.readBool();
                                    break;
                                case 80:
                                    // readInt32 reads a varint and keeps its low 32 bits, so the
                                    // ten-byte form of a negative number comes back as the same
                                    // negative int.
                                    delay_ = input.readInt32();
                                    break;
                                case 88:
                                    randomRange_ = input.readInt32();
                                    break;
                                case 96:
                                    silentType_ = input.readInt32();
                                    break;
                                case 104:
                                    performMode_ = input.readInt32();
                                    break;
                                case 114:
                                    tipsTitle_ = input.readStringRequireUtf8();
                                    break;
                                case 122:
                                    tipsText_ = input.readStringRequireUtf8();
                                    break;
                                case 128:
                                    // Tag 128 is field 16 with varint type; it arrives as the two
                                    // bytes 0x80 0x01, which readTag has already combined.
                                    upgradeTiming_ = input.readInt32();
                                    break;
                                case 138:
                                    otaInfoType_ = input.readStringRequireUtf8();
                                    break;
                                case 144:
                                    executeTime_ = input.readInt32();
                                    break;
                                case 154:
                                    // The first pair read replaces the frozen empty list with a
                                    // copy; each later pair appends to it, keeping wire order.
                                    if (!extraInfo_.isModifiable()) {
                                        extraInfo_ =
                                                com.google.protobuf.GeneratedMessageLite.mutableCopy(extraInfo_);
                                    }
                                    extraInfo_.add(
                                            input.readMessage(ExtraInfo.parser(), extensionRegistry));
                                    break;
                                case 162:
                                    runTime_ = input.readStringRequireUtf8();
                                    break;
                                case 168:
                                    isDiff_ = input.readInt32();
                                    break;
                                case 178:
                                    fullPackDigest_ = input.readStringRequireUtf8();
                                    break;
                                case 184:
                                    // Field 23, tag 184, read the same way as packageSize.
                                    offset_ = input.readUInt64();
                                    break;
                                case 194:
                                    // Field 24 is the last known tag; a larger field number falls
                                    // to the default case.
                                    headerKeyValuePairs_ = input.readStringRequireUtf8();
                                    break;
                                default:
                                    // Example: a packageSize sent as length-delimited data would
                                    // carry tag 34, match no case and be kept as an unknown field,
                                    // leaving packageSize_ at 0. A false result from
                                    // parseUnknownField, given for an end-group tag, ends the
                                    // loop.
                                    if (!parseUnknownField(tag, input)) {
                                        done = true;
                                    }
                                    break;
                            }
                        } catch (com.google.protobuf.InvalidProtocolBufferException e) {
                            // The error carries this half-filled entry as its unfinished message;
                            // when the entry was being read for a notification, the failure leaves
                            // the outer readMessage call as well.
                            throw new RuntimeException(e.setUnfinishedMessage(this));
                        } catch (java.io.IOException e) {
                            throw new RuntimeException(
                                    new com.google.protobuf.InvalidProtocolBufferException(
                                            e.getMessage()).setUnfinishedMessage(this));
                        }
                    }
                }
                // fall through
                case GET_DEFAULT_INSTANCE: {
                    // Reached after a completed parse as well as for direct default-instance
                    // requests.
                    return DEFAULT_INSTANCE;
                }
                case GET_PARSER: {
                    // Same locked, one-time creation as the outer parser; the outer message
                    // reaches it through OtaInfo.parser() when reading entries.
                    com.google.protobuf.Parser<OtaInfo> parser = PARSER;
                    if (parser == null) {
                        synchronized (OtaInfo.class) {
                            parser = PARSER;
                            if (parser == null) {
                                parser =
                                        new DefaultInstanceBasedParser<OtaInfo>(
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
         * Template for every new OtaInfo builder and parse result, and source of each clear
         * method's empty string.
         */
        public static final OtaInfo DEFAULT_INSTANCE;
        static {
            DEFAULT_INSTANCE = new OtaInfo();
            // Frozen so its empty extraInfo_ list can never gain pairs.
            DEFAULT_INSTANCE.makeImmutable();
        }

        public static OtaInfo getDefaultInstance() {
            return DEFAULT_INSTANCE;
        }

        /**
         * Null until the first request; volatile so other threads see the published parser fully
         * built.
         */
        public static volatile com.google.protobuf.Parser<OtaInfo> PARSER;

        public static com.google.protobuf.Parser<OtaInfo> parser() {
            // Used by the outer message's stream branch for each field-3 record.
            return DEFAULT_INSTANCE.getParserForType();
        }
    }

    /**
     * Read interface for ExtraInfo and its Builder: one key and one value, each available as text
     * or as UTF-8 bytes.
     */
    public interface ExtraInfoOrBuilder extends
            com.google.protobuf.MessageLiteOrBuilder {

        /**
         * <code>string key = 1;</code>
         */
        String getKey();
        /**
         * <code>string key = 1;</code>
         */
        com.google.protobuf.ByteString getKeyBytes();

        /**
         * <code>string value = 2;</code>
         */
        String getValue();
        /**
         * <code>string value = 2;</code>
         */
        com.google.protobuf.ByteString getValueBytes();
    }
    /**
     * <pre>
     * 扩展字段
     * </pre>
     */
    public static final class ExtraInfo extends
            com.google.protobuf.GeneratedMessageLite<
                    ExtraInfo, ExtraInfo.Builder> implements
            ExtraInfoOrBuilder {
        /**
         * Both strings start empty, so a fresh pair writes no bytes of its own, though the OtaInfo
         * holding it still spends three bytes to record it.
         */
        public ExtraInfo() {
            key_ = "";
            value_ = "";
        }
        /**
         * Tag (1 << 3) | 2 = 10, shared in number with the other messages' field 1; tags are only
         * unique within one message.
         */
        public static final int KEY_FIELD_NUMBER = 1;
        /**
         * Never null; an empty key is treated as absent and not written, so an empty key and a
         * missing one look the same to a reader.
         */
        public String key_;
        /**
         * <code>string key = 1;</code>
         */
        public String getKey() {
            return key_;
        }
        /**
         * <code>string key = 1;</code>
         */
        public com.google.protobuf.ByteString
        getKeyBytes() {
            return com.google.protobuf.ByteString.copyFromUtf8(key_);
        }
        /**
         * <code>string key = 1;</code>
         */
        private void setKey(
                String value) {
            // Rejects null with NullPointerException before assignment, keeping key_ non-null.
            value.getClass();

            key_ = value;
        }
        /**
         * <code>string key = 1;</code>
         */
        private void clearKey() {

            key_ = getDefaultInstance().getKey();
        }
        /**
         * <code>string key = 1;</code>
         */
        private void setKeyBytes(
                com.google.protobuf.ByteString value) {
            value.getClass();
            // Malformed UTF-8 throws before key_ is touched.
            checkByteStringIsUtf8(value);
            key_ = value.toStringUtf8();

        }

        /**
         * Tag (2 << 3) | 2 = 18.
         */
        public static final int VALUE_FIELD_NUMBER = 2;
        public String value_;
        /**
         * <code>string value = 2;</code>
         */
        public String getValue() {
            return value_;
        }
        /**
         * <code>string value = 2;</code>
         */
        public com.google.protobuf.ByteString
        getValueBytes() {
            return com.google.protobuf.ByteString.copyFromUtf8(value_);
        }
        /**
         * <code>string value = 2;</code>
         */
        private void setValue(
                String value) {
            value.getClass();

            value_ = value;
        }
        /**
         * <code>string value = 2;</code>
         */
        private void clearValue() {

            value_ = getDefaultInstance().getValue();
        }
        /**
         * <code>string value = 2;</code>
         */
        private void setValueBytes(
                com.google.protobuf.ByteString value) {
            value.getClass();
            // The check runs on the argument before value_ is assigned, so a rejected call leaves
            // the old value.
            checkByteStringIsUtf8(value);
            value_ = value.toStringUtf8();

        }

        /**
         * Writes the key and then the value, each only if non-empty. Example: key "k" with an
         * empty value produces three bytes: tag 10, length 1 and the letter.
         */
        @Override
        public void writeTo(com.google.protobuf.CodedOutputStream output)
                throws java.io.IOException {
            if (!key_.isEmpty()) {
                output.writeString(1, getKey());
            }
            if (!value_.isEmpty()) {
                output.writeString(2, getValue());
            }
            unknownFields.writeTo(output);
        }

        @Override
        public int getSerializedSize() {
            // Cached after the first call; for key "k" and value "v" the result is 6, three bytes
            // per field.
            int size = memoizedSerializedSize;
            if (size != -1) return size;

            size = 0;
            if (!key_.isEmpty()) {
                size += com.google.protobuf.CodedOutputStream
                        .computeStringSize(1, getKey());
            }
            if (!value_.isEmpty()) {
                size += com.google.protobuf.CodedOutputStream
                        .computeStringSize(2, getValue());
            }
            size += unknownFields.getSerializedSize();
            memoizedSerializedSize = size;
            return size;
        }

        /**
         * Copies the buffer's remaining bytes, then parses them as one pair; missing fields stay
         * empty.
         */
        public static ExtraInfo parseFrom(
                java.nio.ByteBuffer data)
                throws com.google.protobuf.InvalidProtocolBufferException {
            return com.google.protobuf.GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, com.google.protobuf.ByteString.copyFrom(data));
        }
        public static ExtraInfo parseFrom(
                java.nio.ByteBuffer data,
                com.google.protobuf.ExtensionRegistryLite extensionRegistry)
                throws com.google.protobuf.InvalidProtocolBufferException {
            return com.google.protobuf.GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, com.google.protobuf.ByteString.copyFrom(data), extensionRegistry);
        }
        public static ExtraInfo parseFrom(
                com.google.protobuf.ByteString data)
                throws com.google.protobuf.InvalidProtocolBufferException {
            return com.google.protobuf.GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, data);
        }
        public static ExtraInfo parseFrom(
                com.google.protobuf.ByteString data,
                com.google.protobuf.ExtensionRegistryLite extensionRegistry)
                throws com.google.protobuf.InvalidProtocolBufferException {
            return com.google.protobuf.GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, data, extensionRegistry);
        }
        public static ExtraInfo parseFrom(byte[] data)
                throws com.google.protobuf.InvalidProtocolBufferException {
            return com.google.protobuf.GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, data);
        }
        public static ExtraInfo parseFrom(
                byte[] data,
                com.google.protobuf.ExtensionRegistryLite extensionRegistry)
                throws com.google.protobuf.InvalidProtocolBufferException {
            return com.google.protobuf.GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, data, extensionRegistry);
        }
        public static ExtraInfo parseFrom(java.io.InputStream input)
                throws com.google.protobuf.InvalidProtocolBufferException {
            return com.google.protobuf.GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, input);
        }
        public static ExtraInfo parseFrom(
                java.io.InputStream input,
                com.google.protobuf.ExtensionRegistryLite extensionRegistry)
                throws com.google.protobuf.InvalidProtocolBufferException {
            return com.google.protobuf.GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, input, extensionRegistry);
        }
        /**
         * Reads a length varint, then exactly one pair.
         */
        public static ExtraInfo parseDelimitedFrom(java.io.InputStream input)
                throws com.google.protobuf.InvalidProtocolBufferException {
            return parseDelimitedFrom(DEFAULT_INSTANCE, input);
        }
        public static ExtraInfo parseDelimitedFrom(
                java.io.InputStream input,
                com.google.protobuf.ExtensionRegistryLite extensionRegistry)
                throws com.google.protobuf.InvalidProtocolBufferException {
            return parseDelimitedFrom(DEFAULT_INSTANCE, input, extensionRegistry);
        }
        public static ExtraInfo parseFrom(
                com.google.protobuf.CodedInputStream input)
                throws com.google.protobuf.InvalidProtocolBufferException {
            return com.google.protobuf.GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, input);
        }
        public static ExtraInfo parseFrom(
                com.google.protobuf.CodedInputStream input,
                com.google.protobuf.ExtensionRegistryLite extensionRegistry)
                throws com.google.protobuf.InvalidProtocolBufferException {
            return com.google.protobuf.GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, input, extensionRegistry);
        }

        public static Builder newBuilder() {
            return DEFAULT_INSTANCE.toBuilder();
        }
        public static Builder newBuilder(ExtraInfo prototype) {
            // The prototype's non-empty key and value carry over; empty ones leave the defaults.
            return DEFAULT_INSTANCE.toBuilder().mergeFrom(prototype);
        }

        /**
         * <pre>
         * 扩展字段
         * </pre>
         */
        public static final class Builder extends
                com.google.protobuf.GeneratedMessageLite.Builder<
                        ExtraInfo, Builder> implements
                ExtraInfoOrBuilder {
            private Builder() {
                // Template only; copyOnWrite keeps built pairs unchanged when the builder is
                // reused.
                super(DEFAULT_INSTANCE);
            }


            /**
             * <code>string key = 1;</code>
             */
            public String getKey() {
                return instance.getKey();
            }
            /**
             * <code>string key = 1;</code>
             */
            public com.google.protobuf.ByteString
            getKeyBytes() {
                return instance.getKeyBytes();
            }
            /**
             * <code>string key = 1;</code>
             */
            public Builder setKey(
                    String value) {
                // Copy first, then the null-checked private setter; reversing the order would
                // write into a pair already returned by build().
                copyOnWrite();
                instance.setKey(value);
                return this;
            }
            /**
             * <code>string key = 1;</code>
             */
            public Builder clearKey() {
                copyOnWrite();
                instance.clearKey();
                return this;
            }
            /**
             * <code>string key = 1;</code>
             */
            public Builder setKeyBytes(
                    com.google.protobuf.ByteString value) {
                copyOnWrite();
                instance.setKeyBytes(value);
                return this;
            }

            /**
             * <code>string value = 2;</code>
             */
            public String getValue() {
                return instance.getValue();
            }
            /**
             * <code>string value = 2;</code>
             */
            public com.google.protobuf.ByteString
            getValueBytes() {
                return instance.getValueBytes();
            }
            /**
             * <code>string value = 2;</code>
             */
            public Builder setValue(
                    String value) {
                copyOnWrite();
                instance.setValue(value);
                return this;
            }
            /**
             * <code>string value = 2;</code>
             */
            public Builder clearValue() {
                copyOnWrite();
                instance.clearValue();
                return this;
            }
            /**
             * <code>string value = 2;</code>
             */
            public Builder setValueBytes(
                    com.google.protobuf.ByteString value) {
                copyOnWrite();
                // The UTF-8 check runs in the private setter after the copy step.
                instance.setValueBytes(value);
                return this;
            }

        }
        /**
         * Same dispatch as the other two types, reduced to two string fields and no list.
         */
        @SuppressWarnings("unchecked")
        @Override
        public final Object dynamicMethod(
                com.google.protobuf.GeneratedMessageLite.MethodToInvoke method,
                Object arg0, Object arg1) {
            switch (method) {
                case NEW_MUTABLE_INSTANCE: {
                    return new ExtraInfo();
                }
                case IS_INITIALIZED: {
                    // Non-null answer, so every pair counts as initialized.
                    return DEFAULT_INSTANCE;
                }
                case MAKE_IMMUTABLE: {
                    // Nothing to freeze: both fields are strings, which cannot change in place,
                    // and there is no list.
                    return null;
                }
                case NEW_BUILDER: {
                    return new Builder();
                }
                case VISIT: {
                    // Merges or compares the two strings; this type has no bitField0_, so unlike
                    // the other two there are no bits to combine.
                    com.google.protobuf.GeneratedMessageLite.Visitor visitor =
                            (com.google.protobuf.GeneratedMessageLite.Visitor) arg0;
                    ExtraInfo other = (ExtraInfo) arg1;
                    // Merge example: key "a" merged with key "" stays "a"; merged with "b" it
                    // becomes "b".
                    key_ = visitor.visitString(!key_.isEmpty(), key_,
                            !other.key_.isEmpty(), other.key_);
                    value_ = visitor.visitString(!value_.isEmpty(), value_,
                            !other.value_.isEmpty(), other.value_);
                    return this;
                }
                case MERGE_FROM_STREAM: {
                    com.google.protobuf.CodedInputStream input =
                            (com.google.protobuf.CodedInputStream) arg0;
                    ((com.google.protobuf.ExtensionRegistryLite) arg1).getClass();
                    // The registry was only cast and null-checked just before; with no nested
                    // messages here it is not used further.
                    boolean done = false;
                    // read tags until end of input or an unparseable unknown field
                    while (!done) {
                        try {
                            // Tag 0 marks the end of input; any tag other than 10 and 18 goes to
                            // the unknown-field store.
                            int tag = input.readTag();
                            switch (tag) {
                                case 0:
                                    done = true;
                                    break;
                                case 10:
                                    // A repeated field 1 overwrites the earlier value; invalid
                                    // UTF-8 throws.
                                    key_ = input.readStringRequireUtf8();
                                    break;
                                case 18:
                                    value_ = input.readStringRequireUtf8();
                                    break;
                                default:
                                    // Unknown fields are kept and written back after value_; an
                                    // end-group tag stops the loop.
                                    if (!parseUnknownField(tag, input)) {
                                        done = true;
                                    }
                                    break;
                            }
                        } catch (com.google.protobuf.InvalidProtocolBufferException e) {
                            // Wrapped because dynamicMethod declares no checked exceptions; this
                            // partly read pair is attached to the error.
                            throw new RuntimeException(e.setUnfinishedMessage(this));
                        } catch (java.io.IOException e) {
                            throw new RuntimeException(
                                    new com.google.protobuf.InvalidProtocolBufferException(
                                            e.getMessage()).setUnfinishedMessage(this));
                        }
                    }
                }
                // fall through
                case GET_DEFAULT_INSTANCE: {
                    // Also reached when a parse finishes.
                    return DEFAULT_INSTANCE;
                }
                case GET_PARSER: {
                    // Locked one-time creation, as in the other types; OtaInfo's stream branch
                    // requests it for its field-19 records.
                    com.google.protobuf.Parser<ExtraInfo> parser = PARSER;
                    if (parser == null) {
                        synchronized (ExtraInfo.class) {
                            parser = PARSER;
                            if (parser == null) {
                                parser =
                                        new DefaultInstanceBasedParser<ExtraInfo>(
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
         * Frozen shared default, created before any builder or parser can ask for it.
         */
        public static final ExtraInfo DEFAULT_INSTANCE;
        static {
            DEFAULT_INSTANCE = new ExtraInfo();
            DEFAULT_INSTANCE.makeImmutable();
        }

        public static ExtraInfo getDefaultInstance() {
            return DEFAULT_INSTANCE;
        }

        /**
         * Null until the first GET_PARSER; volatile so the published parser is seen fully built.
         */
        public static volatile com.google.protobuf.Parser<ExtraInfo> PARSER;

        public static com.google.protobuf.Parser<ExtraInfo> parser() {
            // Resolves through GET_PARSER on first use.
            return DEFAULT_INSTANCE.getParserForType();
        }
    }
}
