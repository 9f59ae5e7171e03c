/*
 * Defines three wire messages for a configuration exchange: a request made of four strings plus a
 * repeated list of key and value entries, a response of four strings, and the entry type itself.
 * Each message keeps its fields on one instance and is changed only through its Builder, which
 * calls copyOnWrite before every change so a message already built or shared is never altered.
 * Encoding runs through getSerializedSize and writeTo, which emit only non-empty strings and every
 * list entry in field-number order, then any unknown fields kept from parsing. Decoding runs from
 * the static parseFrom methods into the runtime, which calls dynamicMethod with MERGE_FROM_STREAM
 * to read tags into a fresh instance. The shared DEFAULT_INSTANCE of each type is the empty
 * starting point for builders, clears and parsers.
 */
package com.alipay.android.iot.iotsdk.transport.schema;

import com.google.protobuf.AbstractMessageLite;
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
import java.util.Collections;
import java.util.List;

/**
 * Holds the three message types and their read interfaces as nested members; the outer class keeps
 * no state of its own and adds only the static registerAllExtensions.
 */
public final class ConfigData {
    /**
     * Read view implemented by both ConfigResponse and its Builder, so code that only reads the
     * four strings can take either one.
     */
    public interface ConfigResponseOrBuilder extends
            MessageLiteOrBuilder {
        String getErrorCode();

        ByteString getErrorCodeBytes();

        String getErrorMsg();

        ByteString getErrorMsgBytes();

        String getAppId();

        ByteString getAppIdBytes();

        String getConfigContent();

        ByteString getConfigContentBytes();
    }

    /**
     * Response message with four UTF-8 string fields numbered 1 to 4. Its private setters are
     * reached through the Builder after copyOnWrite, and the dynamicMethod switch supplies the
     * runtime with new instances, builders, merging, stream parsing and the parser.
     */
    public  static final class ConfigResponse extends
            GeneratedMessageLite<ConfigResponse,  ConfigResponse.Builder> implements  ConfigResponseOrBuilder {
        /**
         * Every string starts as "" rather than null, so the getters of a fresh message return ""
         * and the isEmpty checks in VISIT, getSerializedSize and writeTo need no null guard.
         */
        private  ConfigResponse() {
            errorCode_ = "";
            errorMsg_ = "";
            appId_ = "";
            configContent_ = "";
        }

        /**
         * Field 1 goes on the wire as tag 10, that is (1 << 3) | 2 for a length-delimited value,
         * which is the tag MERGE_FROM_STREAM matches for this field.
         */
        public static final int ERROR_CODE_FIELD_NUMBER = 1;
        /**
         * Decoded text of field 1; an empty string stands for unset and is left out of both the
         * size and the written bytes.
         */
        public String errorCode_;

        @Override
        public String getErrorCode() {
            return errorCode_;
        }

        @Override
        public ByteString getErrorCodeBytes() {
            // Encodes the current string to UTF-8 on each call and returns a new ByteString; for
            // "" the result is an empty ByteString.
            return ByteString.copyFromUtf8(errorCode_);
        }

        private void setErrorCode(
                String value) {
            // Null is refused with NullPointerException, which keeps the field non-null for the
            // isEmpty checks; any other string, "" included, is stored as given.
            if (value == null) {
                throw new NullPointerException();
            }

            errorCode_ = value;
        }

        private void clearErrorCode() {

            // Takes the default instance's value, which is "", so after a clear the field no
            // longer appears in writeTo output.
            errorCode_ = getDefaultInstance().getErrorCode();
        }

        private void setErrorCodeBytes(
                ByteString value) {
            if (value == null) {
                throw new NullPointerException();
            }
            // checkByteStringIsUtf8 throws IllegalArgumentException on malformed bytes before the
            // assignment, so a rejected value leaves the old string in place.
            checkByteStringIsUtf8(value);

            errorCode_ = value.toStringUtf8();
        }

        /**
         * Field 2 is tagged 18 on the wire, (2 << 3) | 2.
         */
        public static final int ERROR_MSG_FIELD_NUMBER = 2;
        public String errorMsg_;

        @Override
        public String getErrorMsg() {
            return errorMsg_;
        }

        @Override
        public ByteString getErrorMsgBytes() {
            // A new UTF-8 ByteString each call; callers that need the bytes often should keep the
            // result rather than call again.
            return ByteString.copyFromUtf8(errorMsg_);
        }

        private void setErrorMsg(
                String value) {
            // Same null rule as the other setters: the exception comes before any assignment.
            if (value == null) {
                throw new NullPointerException();
            }

            errorMsg_ = value;
        }

        private void clearErrorMsg() {

            errorMsg_ = getDefaultInstance().getErrorMsg();
        }

        private void setErrorMsgBytes(
                ByteString value) {
            if (value == null) {
                throw new NullPointerException();
            }
            // Rejects malformed UTF-8 before the field changes; valid bytes are decoded to a Java
            // string once here.
            checkByteStringIsUtf8(value);

            errorMsg_ = value.toStringUtf8();
        }

        /**
         * Field 3 is tagged 26, (3 << 3) | 2; in ConfigRequest appId is field 2 instead, so the
         * two messages are not decoded as each other.
         */
        public static final int APP_ID_FIELD_NUMBER = 3;
        public String appId_;

        @Override
        public String getAppId() {
            return appId_;
        }

        @Override
        public ByteString getAppIdBytes() {
            return ByteString.copyFromUtf8(appId_);
        }

        private void setAppId(
                String value) {
            if (value == null) {
                throw new NullPointerException();
            }

            appId_ = value;
        }

        private void clearAppId() {

            // Resets to "", which the encoder treats as absent.
            appId_ = getDefaultInstance().getAppId();
        }

        private void setAppIdBytes(
                ByteString value) {
            if (value == null) {
                throw new NullPointerException();
            }
            checkByteStringIsUtf8(value);

            appId_ = value.toStringUtf8();
        }

        /**
         * Field 4 is tagged 34, (4 << 3) | 2, the highest number in this message.
         */
        public static final int CONFIG_CONTENT_FIELD_NUMBER = 4;
        public String configContent_;

        @Override
        public String getConfigContent() {
            return configContent_;
        }

        @Override
        public ByteString getConfigContentBytes() {
            return ByteString.copyFromUtf8(configContent_);
        }

        private void setConfigContent(
                String value) {
            if (value == null) {
                throw new NullPointerException();
            }

            configContent_ = value;
        }

        private void clearConfigContent() {

            configContent_ = getDefaultInstance().getConfigContent();
        }

        private void setConfigContentBytes(
                ByteString value) {
            if (value == null) {
                throw new NullPointerException();
            }
            // A ByteString that is not valid UTF-8 throws here and never reaches configContent_.
            checkByteStringIsUtf8(value);

            configContent_ = value.toStringUtf8();
        }

        public static ConfigResponse parseFrom(
                ByteBuffer data)
                throws InvalidProtocolBufferException {
            // Copies the buffer's remaining bytes into a ByteString, then parses that copy against
            // DEFAULT_INSTANCE; malformed input ends in InvalidProtocolBufferException.
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, com.google.protobuf.ByteString.copyFrom(data));
        }
        public static ConfigResponse parseFrom(
                ByteBuffer data,
                ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            // The registry is passed on to MERGE_FROM_STREAM, which throws NullPointerException
            // for a null registry; no field of this message is an extension, so its contents do
            // not change the result.
            return GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, com.google.protobuf.ByteString.copyFrom(data), extensionRegistry);
        }
        public static ConfigResponse parseFrom(ByteString data)
                throws InvalidProtocolBufferException {
            // Parses the whole ByteString as one message; a repeated field tag overwrites the
            // earlier value, so the last one wins.
            return GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, data);
        }
        public static ConfigResponse parseFrom(
                ByteString data,
                ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, data, extensionRegistry);
        }
        public static ConfigResponse parseFrom(byte[] data)
                throws InvalidProtocolBufferException {
            // An empty array holds no tags, so the loop in MERGE_FROM_STREAM reads tag 0 at once
            // and the result has all four strings empty.
            return GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, data);
        }
        public static ConfigResponse parseFrom(
                byte[] data,
                ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, data, extensionRegistry);
        }
        public static ConfigResponse parseFrom(InputStream input)
                throws InvalidProtocolBufferException {
            // Reads the stream to its end as one message, so it fits a stream carrying nothing
            // else; parseDelimitedFrom is the form for several messages in one stream.
            return GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, input);
        }
        public static ConfigResponse parseFrom(
                InputStream input,
                ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, input, extensionRegistry);
        }
        public static ConfigResponse parseDelimitedFrom(InputStream input)
                throws InvalidProtocolBufferException {
            // Expects a varint length before the message and reads only that many bytes, leaving
            // the stream at the start of whatever follows.
            return parseDelimitedFrom(DEFAULT_INSTANCE, input);
        }
        public static ConfigResponse parseDelimitedFrom(
                InputStream input,
                ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            return parseDelimitedFrom(DEFAULT_INSTANCE, input, extensionRegistry);
        }
        public static ConfigResponse parseFrom(
                CodedInputStream input)
                throws InvalidProtocolBufferException {
            // Reads from the stream's current position until the zero tag at end of input or an
            // end-group tag stops the loop.
            return GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, input);
        }
        public static ConfigResponse parseFrom(
                CodedInputStream input,
                ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, input, extensionRegistry);
        }

        public static Builder newBuilder() {
            // The builder wraps the frozen default until its first setter, whose copyOnWrite makes
            // a private instance, so DEFAULT_INSTANCE stays empty.
            return DEFAULT_INSTANCE.toBuilder();
        }
        public static Builder newBuilder(ConfigResponse prototype) {
            // Starts from defaults and merges the prototype in through VISIT, taking each
            // non-empty string from it; the prototype itself is not changed.
            return DEFAULT_INSTANCE.toBuilder().mergeFrom(prototype);
        }

        /**
         * Mutable front for ConfigResponse: each getter reads the wrapped instance, and each
         * setter or clear calls copyOnWrite before changing it and returns this for chaining.
         */
        public static final class Builder extends
                GeneratedMessageLite.Builder<
                        ConfigResponse, Builder>
                implements
                // @@protoc_insertion_point(builder_implements:ConfigResponse)
                ConfigResponseOrBuilder {
            /**
             * Private, so builders come only from newBuilder or toBuilder; it begins by wrapping
             * DEFAULT_INSTANCE.
             */
            private Builder() {
                super(DEFAULT_INSTANCE);
            }


            @Override
            public String getErrorCode() {
                // Reads the builder's current instance, so it reflects every set and clear made so
                // far.
                return instance.getErrorCode();
            }
            @Override
            public ByteString getErrorCodeBytes() {
                return instance.getErrorCodeBytes();
            }
            public Builder setErrorCode(
                    String value) {
                // copyOnWrite has to run before the instance setter; without it the write could
                // land on a shared instance such as DEFAULT_INSTANCE or a message already returned
                // by build().
                copyOnWrite();
                instance.setErrorCode(value);
                return this;
            }
            public Builder clearErrorCode() {
                // Returns the field to "", so a later build leaves it out of the encoding.
                copyOnWrite();
                instance.clearErrorCode();
                return this;
            }
            public Builder setErrorCodeBytes(
                    ByteString value) {
                // The copy is made before the UTF-8 check in the instance setter, so a rejected
                // value leaves the builder with a copied but unchanged instance.
                copyOnWrite();
                instance.setErrorCodeBytes(value);
                return this;
            }

            @Override
            public String getErrorMsg() {
                return instance.getErrorMsg();
            }
            @Override
            public ByteString getErrorMsgBytes() {
                return instance.getErrorMsgBytes();
            }
            public Builder setErrorMsg(
                    String value) {
                // A null value throws NullPointerException from the instance setter after the copy
                // has been made.
                copyOnWrite();
                instance.setErrorMsg(value);
                return this;
            }
            public Builder clearErrorMsg() {
                copyOnWrite();
                instance.clearErrorMsg();
                return this;
            }
            public Builder setErrorMsgBytes(
                    ByteString value) {
                copyOnWrite();
                instance.setErrorMsgBytes(value);
                return this;
            }

            @Override
            public String getAppId() {
                // Same value the built message would return for appId, as nothing is copied on
                // read.
                return instance.getAppId();
            }
            @Override
            public ByteString getAppIdBytes() {
                return instance.getAppIdBytes();
            }
            public Builder setAppId(
                    String value) {
                // Writes only after copyOnWrite, so messages built earlier from this builder keep
                // their old appId.
                copyOnWrite();
                instance.setAppId(value);
                return this;
            }
            public Builder clearAppId() {
                copyOnWrite();
                instance.clearAppId();
                return this;
            }
            public Builder setAppIdBytes(
                    ByteString value) {
                copyOnWrite();
                instance.setAppIdBytes(value);
                return this;
            }

            @Override
            public String getConfigContent() {
                return instance.getConfigContent();
            }
            @Override
            public ByteString getConfigContentBytes() {
                return instance.getConfigContentBytes();
            }
            public Builder setConfigContent(
                    String value) {
                // Any string is accepted, including "", which makes the field absent on the wire.
                copyOnWrite();
                instance.setConfigContent(value);
                return this;
            }
            public Builder clearConfigContent() {
                copyOnWrite();
                instance.clearConfigContent();
                return this;
            }
            public Builder setConfigContentBytes(
                    ByteString value) {
                copyOnWrite();
                instance.setConfigContentBytes(value);
                return this;
            }

            // @@protoc_insertion_point(builder_scope:ConfigResponse)
        }

        /**
         * Single entry point through which the runtime asks this type for its operations; each
         * MethodToInvoke case returns what that operation needs, and any value not handled ends in
         * UnsupportedOperationException.
         */
        @Override
        @SuppressWarnings({"unchecked", "fallthrough"})
        public final Object dynamicMethod(
                MethodToInvoke method,
                Object arg0, Object arg1) {
            switch (method) {
                case NEW_MUTABLE_INSTANCE: {
                    // A fresh empty message that parsing and copy-on-write then fill in.
                    return new  ConfigResponse();
                }
                case IS_INITIALIZED: {
                    // Any non-null result marks the message as complete; with only string fields
                    // there is nothing to check, so the default instance is returned.
                    return DEFAULT_INSTANCE;
                }
                case MAKE_IMMUTABLE: {
                    // Nothing to freeze here: Java strings cannot change, so this step only
                    // returns.
                    return null;
                }
                case NEW_BUILDER: {
                    // Backs newBuilder and toBuilder.
                    return new Builder();
                }
                case VISIT: {
                    // Pairs each field of this with the same field of other and stores what the
                    // visitor returns; the present flags are "not empty", so "" counts as unset.
                    // With a merge visitor a non-empty string from other replaces this one's,
                    // while an empty one leaves this field alone.
                    Visitor visitor = (Visitor) arg0;
                    ConfigResponse other = ( ConfigResponse) arg1;
                    errorCode_ = visitor.visitString(
                            !errorCode_.isEmpty(), errorCode_,
                            !other.errorCode_.isEmpty(), other.errorCode_);
                    errorMsg_ = visitor.visitString(
                            !errorMsg_.isEmpty(), errorMsg_,
                            !other.errorMsg_.isEmpty(), other.errorMsg_);
                    appId_ = visitor.visitString(
                            !appId_.isEmpty(), appId_,
                            !other.appId_.isEmpty(), other.appId_);
                    configContent_ = visitor.visitString(
                            !configContent_.isEmpty(), configContent_,
                            !other.configContent_.isEmpty(), other.configContent_);
                    if (visitor == com.google.protobuf.GeneratedMessageLite.MergeFromVisitor
                            .INSTANCE) {
                    }
                    return this;
                }
                case MERGE_FROM_STREAM: {
                    // Reads tag after tag into this instance until end of input. There is no break
                    // after the try, so control falls through to GET_DEFAULT_INSTANCE and the call
                    // returns DEFAULT_INSTANCE; the parsed values live in this, not in the return
                    // value.
                    CodedInputStream input = (CodedInputStream) arg0;
                    ExtensionRegistryLite extensionRegistry = (ExtensionRegistryLite) arg1;
                    // A null registry is refused before any byte is read.
                    if (extensionRegistry == null) {
                        throw new NullPointerException();
                    }
                    boolean done = false;
                    try {
                        while (!done) {
                            // readTag returns 0 once input is exhausted, which is why case 0 ends
                            // the loop instead of being a field.
                            int tag = input.readTag();
                            switch (tag) {
                                case 0:
                                    done = true;
                                    break;
                                // Written before the numbered cases, but Java still sends 10, 18,
                                // 26 and 34 to their own cases. Any other tag is skipped and kept
                                // as an unknown field that writeTo writes back; a false result, as
                                // for an end-group tag, ends parsing.
                                default: {
                                    if (!parseUnknownField(tag, input)) {
                                        done = true;
                                    }
                                    break;
                                }
                                case 10: {
                                    // Tag 10 is field 1 as a length-delimited value;
                                    // readStringRequireUtf8 throws InvalidProtocolBufferException
                                    // on malformed UTF-8 instead of storing replacement
                                    // characters.
                                    String s = input.readStringRequireUtf8();

                                    errorCode_ = s;
                                    break;
                                }
                                case 18: {
                                    // Tag 18, field 2; a second occurrence later in the input
                                    // replaces this value.
                                    String s = input.readStringRequireUtf8();

                                    errorMsg_ = s;
                                    break;
                                }
                                case 26: {
                                    // Tag 26, field 3.
                                    String s = input.readStringRequireUtf8();

                                    appId_ = s;
                                    break;
                                }
                                case 34: {
                                    // Tag 34, field 4.
                                    String s = input.readStringRequireUtf8();

                                    configContent_ = s;
                                    break;
                                }
                            }
                        }
                    } catch (InvalidProtocolBufferException e) {
                        // dynamicMethod declares no checked exceptions, so the error leaves
                        // wrapped in a RuntimeException; setUnfinishedMessage attaches this partly
                        // filled instance, keeping the fields read before the failure.
                        throw new RuntimeException(e.setUnfinishedMessage(this));
                    } catch (IOException e) {
                        // A plain IOException, such as from a failing InputStream, is first turned
                        // into InvalidProtocolBufferException with the same message, so callers
                        // see one exception type.
                        throw new RuntimeException(
                                new InvalidProtocolBufferException(e.getMessage()).setUnfinishedMessage(this));
                    }
                }
                case GET_DEFAULT_INSTANCE: {
                    // Also the target of the fall-through from MERGE_FROM_STREAM.
                    return DEFAULT_INSTANCE;
                }
                case GET_PARSER: {
                    // Double-checked creation of the single parser for this type: the outer null
                    // test keeps later calls lock-free, the test inside the lock stops two threads
                    // from each making one, and the volatile field shows the finished object to
                    // other threads.
                    if (PARSER == null) {    synchronized ( ConfigResponse.class) {
                        if (PARSER == null) {
                            PARSER = new DefaultInstanceBasedParser<>(DEFAULT_INSTANCE);
                        }
                    }
                    }
                    return PARSER;
                }
            }
            // Reached by any MethodToInvoke value not handled above.
            throw new UnsupportedOperationException();
        }


        @Override
        public int getSerializedSize() {
            // -1 means not yet computed; after the first call the stored total is returned without
            // summing again.
            int size = memoizedSerializedSize;
            if (size != -1) return size;

            // Sums only non-empty fields. For example, errorCode "ok" with the rest empty gives 1
            // tag byte + 1 length byte + 2 text bytes = 4.
            size = 0;
            // These checks mirror writeTo, so the computed size always matches the bytes written.
            if (!errorCode_.isEmpty()) {
                size += CodedOutputStream.computeStringSize(1, getErrorCode());
            }
            if (!errorMsg_.isEmpty()) {
                size += CodedOutputStream.computeStringSize(2, getErrorMsg());
            }
            if (!appId_.isEmpty()) {
                size += CodedOutputStream.computeStringSize(3, getAppId());
            }
            if (!configContent_.isEmpty()) {
                size += CodedOutputStream.computeStringSize(4, getConfigContent());
            }
            // Unknown fields kept from parsing count as well, since writeTo writes them back.
            size += unknownFields.getSerializedSize();
            memoizedSerializedSize = size;
            return size;
        }

        @Override
        public void writeTo(CodedOutputStream output)
                throws IOException {
            // Fields go out in ascending number order, each only when non-empty, and the unknown
            // fields come last; a message with all four strings empty and no unknown fields writes
            // nothing.
            if (!errorCode_.isEmpty()) {
                output.writeString(1, getErrorCode());
            }
            if (!errorMsg_.isEmpty()) {
                output.writeString(2, getErrorMsg());
            }
            if (!appId_.isEmpty()) {
                output.writeString(3, getAppId());
            }
            if (!configContent_.isEmpty()) {
                output.writeString(4, getConfigContent());
            }
            unknownFields.writeTo(output);
        }

        // @@protoc_insertion_point(class_scope:ConfigResponse)
        public static final ConfigResponse DEFAULT_INSTANCE;
        static {
            DEFAULT_INSTANCE = new ConfigResponse();
            // makeImmutable runs the MAKE_IMMUTABLE case; it follows construction so the shared
            // default is frozen before any builder or parser uses it.
            DEFAULT_INSTANCE.makeImmutable();
        }

        public static ConfigResponse getDefaultInstance() {
            // The shared empty message; every getter on it returns "".
            return DEFAULT_INSTANCE;
        }

        /**
         * Filled on the first GET_PARSER request; volatile so the double-checked assignment in
         * dynamicMethod is seen complete by every thread.
         */
        public static volatile com.google.protobuf.Parser<ConfigResponse> PARSER;

        public static com.google.protobuf.Parser<ConfigResponse> parser() {
            // Goes through the default instance and the GET_PARSER case, so the parser is created
            // on first use.
            return DEFAULT_INSTANCE.getParserForType();
        }
    }

    /**
     * Read view implemented by ConfigRequest and its Builder; besides the four strings it gives
     * the ExtraInfo entries by position and count.
     */
    public interface ConfigRequestOrBuilder extends
            // @@protoc_insertion_point(interface_extends:ConfigRequest)
            MessageLiteOrBuilder {

        /**
         * 租户id
         * </pre>
         *
         * <code>string biztid = 1;</code>
         * @return The biztid.
         */
        String getBiztid();
        /**
         * <pre>
         *租户id
         * </pre>
         *
         * <code>string biztid = 1;</code>
         * @return The bytes for biztid.
         */
        ByteString
        getBiztidBytes();

        /**
         * 平台appId
         * </pre>
         *
         * <code>string appId = 2;</code>
         * @return The appId.
         */
        String getAppId();
        /**
         * <pre>
         *平台appId
         * </pre>
         *
         * <code>string appId = 2;</code>
         * @return The bytes for appId.
         */
        ByteString
        getAppIdBytes();

        /**
         * sdk config key
         * </pre>
         *
         * <code>string config_key = 3;</code>
         * @return The configKey.
         */
        String getConfigKey();
        /**
         * <pre>
         *sdk config key
         * </pre>
         *
         * <code>string config_key = 3;</code>
         * @return The bytes for configKey.
         */
        ByteString
        getConfigKeyBytes();

        /**
         * app版本
         * </pre>
         *
         * <code>string app_version = 4;</code>
         * @return The appVersion.
         */
        String getAppVersion();
        /**
         * <pre>
         *app版本
         * </pre>
         *
         * <code>string app_version = 4;</code>
         * @return The bytes for appVersion.
         */
        ByteString
        getAppVersionBytes();

        /**
         * <pre>
         *额外扩展信息
         * </pre>
         *
         * <code>repeated .ExtraInfo extras = 5;</code>
         */
        List<ExtraInfo>
        getExtrasList();
        /**
         * <pre>
         *额外扩展信息
         * </pre>
         *
         * <code>repeated .ExtraInfo extras = 5;</code>
         */
        ExtraInfo getExtras(int index);
        /**
         * <pre>
         *额外扩展信息
         * </pre>
         *
         * <code>repeated .ExtraInfo extras = 5;</code>
         */
        int getExtrasCount();
    }
    /**
     * <pre>
     *请求配置信息
     * </pre>
     *
     * Protobuf type {@code ConfigRequest}
     */
    public  static final class ConfigRequest extends
            GeneratedMessageLite<
                    ConfigRequest, ConfigRequest.Builder> implements
            // @@protoc_insertion_point(message_implements:ConfigRequest)
            ConfigRequestOrBuilder {
        private ConfigRequest() {
            // Strings start as "" and extras_ as the shared empty list, which refuses changes, so
            // the first add goes through ensureExtrasIsMutable to get a list of its own.
            biztid_ = "";
            appId_ = "";
            configKey_ = "";
            appVersion_ = "";
            extras_ = emptyProtobufList();
        }
        public int bitField0_;
        /**
         * Field 1 is tagged 10, (1 << 3) | 2, on the wire.
         */
        public static final int BIZTID_FIELD_NUMBER = 1;
        public String biztid_;
        /**
         * 租户id
         * </pre>
         *
         * <code>string biztid = 1;</code>
         * @return The biztid.
         */
        @Override
        public String getBiztid() {
            // Returns "" while unset; the message does not tell an explicit "" apart from a
            // missing field.
            return biztid_;
        }
        /**
         * <pre>
         *租户id
         * </pre>
         *
         * <code>string biztid = 1;</code>
         * @return The bytes for biztid.
         */
        @Override
        public ByteString
        getBiztidBytes() {
            // Encodes to UTF-8 on every call, returning a new ByteString each time.
            return ByteString.copyFromUtf8(biztid_);
        }
        /**
         * 租户id
         * </pre>
         *
         * <code>string biztid = 1;</code>
         * @param value The biztid to set.
         */
        private void setBiztid(
                String value) {
            // Null is refused before any assignment; "" is accepted and makes the field absent on
            // the wire.
            if (value == null) {
                throw new NullPointerException();
            }

            biztid_ = value;
        }
        /**
         * 租户id
         * </pre>
         *
         * <code>string biztid = 1;</code>
         */
        private void clearBiztid() {

            // Back to "", the default instance's value.
            biztid_ = getDefaultInstance().getBiztid();
        }
        /**
         * 租户id
         * </pre>
         *
         * <code>string biztid = 1;</code>
         * @param value The bytes for biztid to set.
         */
        private void setBiztidBytes(
                ByteString value) {
            if (value == null) {
                throw new NullPointerException();
            }
            // Malformed UTF-8 throws IllegalArgumentException and leaves biztid_ as it was.
            checkByteStringIsUtf8(value);

            biztid_ = value.toStringUtf8();
        }

        /**
         * appId is field 2 here, tag 18, while ConfigResponse numbers its appId 3, so the two
         * messages cannot be decoded as each other.
         */
        public static final int APP_ID_FIELD_NUMBER = 2;
        public String appId_;
        /**
         * 平台appId
         * </pre>
         *
         * <code>string appId = 2;</code>
         * @return The appId.
         */
        @Override
        public String getAppId() {
            return appId_;
        }
        /**
         * <pre>
         *平台appId
         * </pre>
         *
         * <code>string appId = 2;</code>
         * @return The bytes for appId.
         */
        @Override
        public ByteString
        getAppIdBytes() {
            return ByteString.copyFromUtf8(appId_);
        }
        /**
         * 平台appId
         * </pre>
         *
         * <code>string appId = 2;</code>
         * @param value The appId to set.
         */
        private void setAppId(
                String value) {
            // Same null rule as the other string setters.
            if (value == null) {
                throw new NullPointerException();
            }

            appId_ = value;
        }
        /**
         * 平台appId
         * </pre>
         *
         * <code>string appId = 2;</code>
         */
        private void clearAppId() {

            appId_ = getDefaultInstance().getAppId();
        }
        /**
         * 平台appId
         * </pre>
         *
         * <code>string appId = 2;</code>
         * @param value The bytes for appId to set.
         */
        private void setAppIdBytes(
                ByteString value) {
            if (value == null) {
                throw new NullPointerException();
            }
            // Checks the bytes before decoding, so only valid UTF-8 reaches appId_.
            checkByteStringIsUtf8(value);

            appId_ = value.toStringUtf8();
        }

        /**
         * Field 3, tag 26, (3 << 3) | 2.
         */
        public static final int CONFIG_KEY_FIELD_NUMBER = 3;
        public String configKey_;
        /**
         * sdk config key
         * </pre>
         *
         * <code>string config_key = 3;</code>
         * @return The configKey.
         */
        @Override
        public String getConfigKey() {
            return configKey_;
        }
        /**
         * <pre>
         *sdk config key
         * </pre>
         *
         * <code>string config_key = 3;</code>
         * @return The bytes for configKey.
         */
        @Override
        public ByteString
        getConfigKeyBytes() {
            return ByteString.copyFromUtf8(configKey_);
        }
        /**
         * sdk config key
         * </pre>
         *
         * <code>string config_key = 3;</code>
         * @param value The configKey to set.
         */
        private void setConfigKey(
                String value) {
            if (value == null) {
                throw new NullPointerException();
            }

            configKey_ = value;
        }
        /**
         * sdk config key
         * </pre>
         *
         * <code>string config_key = 3;</code>
         */
        private void clearConfigKey() {

            // Resets to "", so the field drops out of getSerializedSize and writeTo.
            configKey_ = getDefaultInstance().getConfigKey();
        }
        /**
         * sdk config key
         * </pre>
         *
         * <code>string config_key = 3;</code>
         * @param value The bytes for configKey to set.
         */
        private void setConfigKeyBytes(
                ByteString value) {
            if (value == null) {
                throw new NullPointerException();
            }
            checkByteStringIsUtf8(value);

            configKey_ = value.toStringUtf8();
        }

        /**
         * Field 4, tag 34, (4 << 3) | 2.
         */
        public static final int APP_VERSION_FIELD_NUMBER = 4;
        public String appVersion_;
        /**
         * app版本
         * </pre>
         *
         * <code>string app_version = 4;</code>
         * @return The appVersion.
         */
        @Override
        public String getAppVersion() {
            return appVersion_;
        }
        /**
         * <pre>
         *app版本
         * </pre>
         *
         * <code>string app_version = 4;</code>
         * @return The bytes for appVersion.
         */
        @Override
        public ByteString
        getAppVersionBytes() {
            return ByteString.copyFromUtf8(appVersion_);
        }
        /**
         * app版本
         * </pre>
         *
         * <code>string app_version = 4;</code>
         * @param value The appVersion to set.
         */
        private void setAppVersion(
                String value) {
            if (value == null) {
                throw new NullPointerException();
            }

            appVersion_ = value;
        }
        /**
         * app版本
         * </pre>
         *
         * <code>string app_version = 4;</code>
         */
        private void clearAppVersion() {

            appVersion_ = getDefaultInstance().getAppVersion();
        }
        /**
         * app版本
         * </pre>
         *
         * <code>string app_version = 4;</code>
         * @param value The bytes for appVersion to set.
         */
        private void setAppVersionBytes(
                ByteString value) {
            if (value == null) {
                throw new NullPointerException();
            }
            // Invalid UTF-8 is rejected here before any change.
            checkByteStringIsUtf8(value);

            appVersion_ = value.toStringUtf8();
        }

        /**
         * Field 5, tag 42, (5 << 3) | 2; each entry is written as its own length-delimited
         * ExtraInfo.
         */
        public static final int EXTRAS_FIELD_NUMBER = 5;
        /**
         * Entries in the order they were added or read. It may be the shared empty list or one
         * frozen by MAKE_IMMUTABLE, so every writer calls ensureExtrasIsMutable first.
         */
        public Internal.ProtobufList<ExtraInfo> extras_;
        /**
         * <pre>
         *额外扩展信息
         * </pre>
         *
         * <code>repeated .ExtraInfo extras = 5;</code>
         */
        @Override
        public List<ExtraInfo> getExtrasList() {
            // Returns the backing list itself, not a copy; in a built or parsed message it has
            // been frozen, so an add or set on it throws instead of changing the message.
            return extras_;
        }
        /**
         * <pre>
         *额外扩展信息
         * </pre>
         *
         * <code>repeated .ExtraInfo extras = 5;</code>
         */
        public List<? extends ExtraInfoOrBuilder>
        getExtrasOrBuilderList() {
            // The same list, typed as the read interface; no copy is made.
            return extras_;
        }
        /**
         * <pre>
         *额外扩展信息
         * </pre>
         *
         * <code>repeated .ExtraInfo extras = 5;</code>
         */
        @Override
        public int getExtrasCount() {
            // 0 for a fresh message or after clearExtras.
            return extras_.size();
        }
        /**
         * <pre>
         *额外扩展信息
         * </pre>
         *
         * <code>repeated .ExtraInfo extras = 5;</code>
         */
        @Override
        public ExtraInfo getExtras(int index) {
            // Throws IndexOutOfBoundsException when index is outside 0 to count - 1.
            return extras_.get(index);
        }
        /**
         * <pre>
         *额外扩展信息
         * </pre>
         *
         * <code>repeated .ExtraInfo extras = 5;</code>
         */
        public ExtraInfoOrBuilder getExtrasOrBuilder(
                int index) {
            // The stored entry itself, seen through its read interface.
            return extras_.get(index);
        }
        /**
         * Makes a modifiable copy only when the current list refuses changes, such as the shared
         * empty list from the constructor or clearExtras, or a list frozen by MAKE_IMMUTABLE; once
         * modifiable, later calls change nothing. Without it the writers below would throw on the
         * first change.
         */
        private void ensureExtrasIsMutable() {
            Internal.ProtobufList<ExtraInfo> tmp = extras_;
            if (!tmp.isModifiable()) {
                extras_ =
                        GeneratedMessageLite.mutableCopy(tmp);
            }
        }

        /**
         * <pre>
         *额外扩展信息
         * </pre>
         *
         * <code>repeated .ExtraInfo extras = 5;</code>
         */
        private void setExtras(
                int index, ExtraInfo value) {
            // The null check comes before the copy, so a null value leaves the list untouched; the
            // index must already exist, as set never grows the list.
            if (value == null) {
                throw new NullPointerException();
            }
            ensureExtrasIsMutable();
            extras_.set(index, value);
        }
        /**
         * <pre>
         *额外扩展信息
         * </pre>
         *
         * <code>repeated .ExtraInfo extras = 5;</code>
         */
        private void setExtras(
                int index, ExtraInfo.Builder builderForValue) {
            // build() runs now, so later changes to that builder do not reach the stored entry; a
            // null builder throws NullPointerException at that call.
            ensureExtrasIsMutable();
            extras_.set(index, builderForValue.build());
        }
        /**
         * <pre>
         *额外扩展信息
         * </pre>
         *
         * <code>repeated .ExtraInfo extras = 5;</code>
         */
        private void addExtras(ExtraInfo value) {
            // Appends at the end; the list does not compare entries, so an entry equal to an
            // existing one is kept as well.
            if (value == null) {
                throw new NullPointerException();
            }
            ensureExtrasIsMutable();
            extras_.add(value);
        }
        /**
         * <pre>
         *额外扩展信息
         * </pre>
         *
         * <code>repeated .ExtraInfo extras = 5;</code>
         */
        private void addExtras(
                int index, ExtraInfo value) {
            // Inserts at index and shifts later entries right; index may equal the count, which
            // appends.
            if (value == null) {
                throw new NullPointerException();
            }
            ensureExtrasIsMutable();
            extras_.add(index, value);
        }
        /**
         * <pre>
         *额外扩展信息
         * </pre>
         *
         * <code>repeated .ExtraInfo extras = 5;</code>
         */
        private void addExtras(
                ExtraInfo.Builder builderForValue) {
            // Builds the entry at call time and appends the result.
            ensureExtrasIsMutable();
            extras_.add(builderForValue.build());
        }
        /**
         * <pre>
         *额外扩展信息
         * </pre>
         *
         * <code>repeated .ExtraInfo extras = 5;</code>
         */
        private void addExtras(
                int index, ExtraInfo.Builder builderForValue) {
            // Builds first, then inserts at index, shifting later entries right.
            ensureExtrasIsMutable();
            extras_.add(index, builderForValue.build());
        }
        /**
         * <pre>
         *额外扩展信息
         * </pre>
         *
         * <code>repeated .ExtraInfo extras = 5;</code>
         */
        private void addAllExtras(
                Iterable<? extends ExtraInfo> values) {
            // Appends each element in iteration order through AbstractMessageLite.addAll, after
            // the list has been made modifiable.
            ensureExtrasIsMutable();
            AbstractMessageLite.addAll(
                    values, extras_);
        }
        /**
         * <pre>
         *额外扩展信息
         * </pre>
         *
         * <code>repeated .ExtraInfo extras = 5;</code>
         */
        private void clearExtras() {
            // Swaps in the empty list rather than clearing in place, so a list still held by a
            // built message is left as it was.
            extras_ = emptyProtobufList();
        }
        /**
         * <pre>
         *额外扩展信息
         * </pre>
         *
         * <code>repeated .ExtraInfo extras = 5;</code>
         */
        private void removeExtras(int index) {
            // Removes one entry and shifts later ones left; an index outside the list throws.
            ensureExtrasIsMutable();
            extras_.remove(index);
        }

        public static ConfigRequest parseFrom(
                ByteBuffer data)
                throws InvalidProtocolBufferException {
            // Copies the buffer's remaining bytes first, then parses the copy as one
            // ConfigRequest.
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, com.google.protobuf.ByteString.copyFrom(data));
        }
        public static ConfigRequest parseFrom(
                ByteBuffer data,
                ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            // The registry goes down to MERGE_FROM_STREAM and into each nested ExtraInfo read; a
            // null registry throws NullPointerException there.
            return GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, com.google.protobuf.ByteString.copyFrom(data), extensionRegistry);
        }
        public static ConfigRequest parseFrom(ByteString data)
                throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, data);
        }
        public static ConfigRequest parseFrom(
                ByteString data,
                ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, data, extensionRegistry);
        }
        public static ConfigRequest parseFrom(byte[] data)
                throws InvalidProtocolBufferException {
            // An empty array yields a request with empty strings and no extras.
            return GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, data);
        }
        public static ConfigRequest parseFrom(
                byte[] data,
                ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, data, extensionRegistry);
        }
        public static ConfigRequest parseFrom(InputStream input)
                throws InvalidProtocolBufferException {
            // Treats the rest of the stream as one message.
            return GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, input);
        }
        public static ConfigRequest parseFrom(
                InputStream input,
                ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, input, extensionRegistry);
        }
        public static ConfigRequest parseDelimitedFrom(InputStream input)
                throws InvalidProtocolBufferException {
            // Reads a varint length first and parses only that many bytes, so several requests can
            // follow one another in a stream.
            return parseDelimitedFrom(DEFAULT_INSTANCE, input);
        }
        public static ConfigRequest parseDelimitedFrom(
                InputStream input,
                ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            return parseDelimitedFrom(DEFAULT_INSTANCE, input, extensionRegistry);
        }
        public static ConfigRequest parseFrom(
                CodedInputStream input)
                throws InvalidProtocolBufferException {
            // Parses from the current position until end of input or an end-group tag.
            return GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, input);
        }
        public static ConfigRequest parseFrom(
                CodedInputStream input,
                ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, input, extensionRegistry);
        }

        public static Builder newBuilder() {
            // Starts from the frozen default; the first change copies it, so DEFAULT_INSTANCE
            // stays empty.
            return DEFAULT_INSTANCE.toBuilder();
        }
        public static Builder newBuilder(ConfigRequest prototype) {
            // Merges the prototype in: its non-empty strings are taken, and its extras are added
            // after the builder's, which start empty here.
            return DEFAULT_INSTANCE.toBuilder().mergeFrom(prototype);
        }

        /**
         * <pre>
         *请求配置信息
         * </pre>
         *
         * Protobuf type {@code ConfigRequest}
         */
        public static final class Builder extends
                GeneratedMessageLite.Builder<
                        ConfigRequest, Builder>
                implements
                // @@protoc_insertion_point(builder_implements:ConfigRequest)
                ConfigRequestOrBuilder {
            /**
             * Private; builders come from newBuilder or toBuilder and begin by wrapping
             * DEFAULT_INSTANCE.
             */
            private Builder() {
                super(DEFAULT_INSTANCE);
            }


            /**
             * 租户id
             * </pre>
             *
             * <code>string biztid = 1;</code>
             * @return The biztid.
             */
            @Override
            public String getBiztid() {
                // Reads the current instance, so it shows changes made on this builder so far.
                return instance.getBiztid();
            }
            /**
             * 租户id
             * </pre>
             *
             * <code>string biztid = 1;</code>
             * @return The bytes for biztid.
             */
            @Override
            public ByteString
            getBiztidBytes() {
                return instance.getBiztidBytes();
            }
            /**
             * 租户id
             * </pre>
             *
             * <code>string biztid = 1;</code>
             * @param value The biztid to set.
             * @return This builder for chaining.
             */
            public Builder setBiztid(
                    String value) {
                // copyOnWrite comes first, so a message already returned by build() keeps its old
                // biztid.
                copyOnWrite();
                instance.setBiztid(value);
                return this;
            }
            /**
             * 租户id
             * </pre>
             *
             * <code>string biztid = 1;</code>
             * @return This builder for chaining.
             */
            public Builder clearBiztid() {
                // Returns the field to "", leaving it out of the encoding.
                copyOnWrite();
                instance.clearBiztid();
                return this;
            }
            /**
             * 租户id
             * </pre>
             *
             * <code>string biztid = 1;</code>
             * @param value The bytes for biztid to set.
             * @return This builder for chaining.
             */
            public Builder setBiztidBytes(
                    ByteString value) {
                // The copy is made before the UTF-8 check, so a rejected value leaves the builder
                // holding an unchanged copy.
                copyOnWrite();
                instance.setBiztidBytes(value);
                return this;
            }

            /**
             * 平台appId
             * </pre>
             *
             * <code>string appId = 2;</code>
             * @return The appId.
             */
            @Override
            public String getAppId() {
                return instance.getAppId();
            }
            /**
             * 平台appId
             * </pre>
             *
             * <code>string appId = 2;</code>
             * @return The bytes for appId.
             */
            @Override
            public ByteString
            getAppIdBytes() {
                return instance.getAppIdBytes();
            }
            /**
             * 平台appId
             * </pre>
             *
             * <code>string appId = 2;</code>
             * @param value The appId to set.
             * @return This builder for chaining.
             */
            public Builder setAppId(
                    String value) {
                // Null throws from the instance setter after the copy has been made.
                copyOnWrite();
                instance.setAppId(value);
                return this;
            }
            /**
             * 平台appId
             * </pre>
             *
             * <code>string appId = 2;</code>
             * @return This builder for chaining.
             */
            public Builder clearAppId() {
                copyOnWrite();
                instance.clearAppId();
                return this;
            }
            /**
             * 平台appId
             * </pre>
             *
             * <code>string appId = 2;</code>
             * @param value The bytes for appId to set.
             * @return This builder for chaining.
             */
            public Builder setAppIdBytes(
                    ByteString value) {
                copyOnWrite();
                instance.setAppIdBytes(value);
                return this;
            }

            /**
             * sdk config key
             * </pre>
             *
             * <code>string config_key = 3;</code>
             * @return The configKey.
             */
            @Override
            public String getConfigKey() {
                return instance.getConfigKey();
            }
            /**
             * sdk config key
             * </pre>
             *
             * <code>string config_key = 3;</code>
             * @return The bytes for configKey.
             */
            @Override
            public ByteString
            getConfigKeyBytes() {
                return instance.getConfigKeyBytes();
            }
            /**
             * sdk config key
             * </pre>
             *
             * <code>string config_key = 3;</code>
             * @param value The configKey to set.
             * @return This builder for chaining.
             */
            public Builder setConfigKey(
                    String value) {
                // Every setter returns this, so calls can be chained before build().
                copyOnWrite();
                instance.setConfigKey(value);
                return this;
            }
            /**
             * sdk config key
             * </pre>
             *
             * <code>string config_key = 3;</code>
             * @return This builder for chaining.
             */
            public Builder clearConfigKey() {
                copyOnWrite();
                instance.clearConfigKey();
                return this;
            }
            /**
             * sdk config key
             * </pre>
             *
             * <code>string config_key = 3;</code>
             * @param value The bytes for configKey to set.
             * @return This builder for chaining.
             */
            public Builder setConfigKeyBytes(
                    ByteString value) {
                copyOnWrite();
                instance.setConfigKeyBytes(value);
                return this;
            }

            /**
             * app版本
             * </pre>
             *
             * <code>string app_version = 4;</code>
             * @return The appVersion.
             */
            @Override
            public String getAppVersion() {
                return instance.getAppVersion();
            }
            /**
             * app版本
             * </pre>
             *
             * <code>string app_version = 4;</code>
             * @return The bytes for appVersion.
             */
            @Override
            public ByteString
            getAppVersionBytes() {
                return instance.getAppVersionBytes();
            }
            /**
             * app版本
             * </pre>
             *
             * <code>string app_version = 4;</code>
             * @param value The appVersion to set.
             * @return This builder for chaining.
             */
            public Builder setAppVersion(
                    String value) {
                // Accepts any non-null string, "" included, which makes the field absent.
                copyOnWrite();
                instance.setAppVersion(value);
                return this;
            }
            /**
             * app版本
             * </pre>
             *
             * <code>string app_version = 4;</code>
             * @return This builder for chaining.
             */
            public Builder clearAppVersion() {
                copyOnWrite();
                instance.clearAppVersion();
                return this;
            }
            /**
             * app版本
             * </pre>
             *
             * <code>string app_version = 4;</code>
             * @param value The bytes for appVersion to set.
             * @return This builder for chaining.
             */
            public Builder setAppVersionBytes(
                    ByteString value) {
                copyOnWrite();
                instance.setAppVersionBytes(value);
                return this;
            }

            /**
             * <pre>
             *额外扩展信息
             * </pre>
             *
             * <code>repeated .ExtraInfo extras = 5;</code>
             */
            @Override
            public List<ExtraInfo> getExtrasList() {
                // A read-only view over the instance's list: adding through it throws, so changes
                // go through the builder methods, which copy first.
                return Collections.unmodifiableList(
                        instance.getExtrasList());
            }
            /**
             * <pre>
             *额外扩展信息
             * </pre>
             *
             * <code>repeated .ExtraInfo extras = 5;</code>
             */
            @Override
            public int getExtrasCount() {
                // Counts the entries in the current instance.
                return instance.getExtrasCount();
            }/**
             * <pre>
             *额外扩展信息
             * </pre>
             *
             * <code>repeated .ExtraInfo extras = 5;</code>
             */
            @Override
            public ExtraInfo getExtras(int index) {
                // Throws IndexOutOfBoundsException for an index outside the list.
                return instance.getExtras(index);
            }
            /**
             * <pre>
             *额外扩展信息
             * </pre>
             *
             * <code>repeated .ExtraInfo extras = 5;</code>
             */
            public Builder setExtras(
                    int index, ExtraInfo value) {
                // copyOnWrite makes a private message, then the instance method makes the list
                // itself modifiable if it is still shared or frozen.
                copyOnWrite();
                instance.setExtras(index, value);
                return this;
            }
            /**
             * <pre>
             *额外扩展信息
             * </pre>
             *
             * <code>repeated .ExtraInfo extras = 5;</code>
             */
            public Builder setExtras(
                    int index, ExtraInfo.Builder builderForValue) {
                copyOnWrite();
                instance.setExtras(index, builderForValue);
                return this;
            }
            /**
             * <pre>
             *额外扩展信息
             * </pre>
             *
             * <code>repeated .ExtraInfo extras = 5;</code>
             */
            public Builder addExtras(ExtraInfo value) {
                // Null throws NullPointerException from the instance method, after the message
                // copy but before the list changes.
                copyOnWrite();
                instance.addExtras(value);
                return this;
            }
            /**
             * <pre>
             *额外扩展信息
             * </pre>
             *
             * <code>repeated .ExtraInfo extras = 5;</code>
             */
            public Builder addExtras(
                    int index, ExtraInfo value) {
                copyOnWrite();
                instance.addExtras(index, value);
                return this;
            }
            /**
             * <pre>
             *额外扩展信息
             * </pre>
             *
             * <code>repeated .ExtraInfo extras = 5;</code>
             */
            public Builder addExtras(
                    ExtraInfo.Builder builderForValue) {
                // The builder passed in is built at this call; later changes to it are not seen.
                copyOnWrite();
                instance.addExtras(builderForValue);
                return this;
            }
            /**
             * <pre>
             *额外扩展信息
             * </pre>
             *
             * <code>repeated .ExtraInfo extras = 5;</code>
             */
            public Builder addExtras(
                    int index, ExtraInfo.Builder builderForValue) {
                copyOnWrite();
                instance.addExtras(index, builderForValue);
                return this;
            }
            /**
             * <pre>
             *额外扩展信息
             * </pre>
             *
             * <code>repeated .ExtraInfo extras = 5;</code>
             */
            public Builder addAllExtras(
                    Iterable<? extends ExtraInfo> values) {
                // Adds every element of values after the entries already held.
                copyOnWrite();
                instance.addAllExtras(values);
                return this;
            }
            /**
             * <pre>
             *额外扩展信息
             * </pre>
             *
             * <code>repeated .ExtraInfo extras = 5;</code>
             */
            public Builder clearExtras() {
                // Leaves the builder with an empty list; lists held by earlier built messages are
                // not touched.
                copyOnWrite();
                instance.clearExtras();
                return this;
            }
            /**
             * <pre>
             *额外扩展信息
             * </pre>
             *
             * <code>repeated .ExtraInfo extras = 5;</code>
             */
            public Builder removeExtras(int index) {
                // The index must be inside the current list, or the call throws after the copy has
                // been made.
                copyOnWrite();
                instance.removeExtras(index);
                return this;
            }

            // @@protoc_insertion_point(builder_scope:ConfigRequest)
        }
        @Override
        @SuppressWarnings({"unchecked", "fallthrough"})
        public final Object dynamicMethod(
                MethodToInvoke method,
                Object arg0, Object arg1) {
            // Same dispatch as ConfigResponse, with the repeated extras field added to the freeze,
            // merge and parse steps.
            switch (method) {
                case NEW_MUTABLE_INSTANCE: {
                    return new  ConfigRequest();
                }
                case IS_INITIALIZED: {
                    return DEFAULT_INSTANCE;
                }
                case MAKE_IMMUTABLE: {
                    // Freezes extras_ so a built or parsed request's list refuses changes; the
                    // strings need nothing.
                    extras_.makeImmutable();
                    return null;
                }
                case NEW_BUILDER: {
                    return new Builder();
                }
                case VISIT: {
                    Visitor visitor = (Visitor) arg0;
                     ConfigRequest other = ( ConfigRequest) arg1;
                    // Strings merge as in ConfigResponse: a non-empty value from other replaces
                    // this one's.
                    biztid_ = visitor.visitString(
                            !biztid_.isEmpty(), biztid_,
                            !other.biztid_.isEmpty(), other.biztid_);
                    appId_ = visitor.visitString(
                            !appId_.isEmpty(), appId_,
                            !other.appId_.isEmpty(), other.appId_);
                    configKey_ = visitor.visitString(
                            !configKey_.isEmpty(), configKey_,
                            !other.configKey_.isEmpty(), other.configKey_);
                    appVersion_ = visitor.visitString(
                            !appVersion_.isEmpty(), appVersion_,
                            !other.appVersion_.isEmpty(), other.appVersion_);
                    // With a merge visitor the other's entries are added after this one's, so
                    // merging a request with two extras into one with one gives three in that
                    // order.
                    extras_= visitor.visitList(extras_, other.extras_);
                    if (visitor == com.google.protobuf.GeneratedMessageLite.MergeFromVisitor
                            .INSTANCE) {
                        // Only during a merge are other's bits ORed into this one's.
                        bitField0_ |= other.bitField0_;
                    }
                    return this;
                }
                case MERGE_FROM_STREAM: {
                    // Same loop as ConfigResponse: tags 10 to 34 set the four strings with the
                    // last value winning, and each tag 42 appends one entry. After the loop
                    // control falls through to GET_DEFAULT_INSTANCE.
                    CodedInputStream input = (CodedInputStream) arg0;
                    ExtensionRegistryLite extensionRegistry = (ExtensionRegistryLite) arg1;
                    if (extensionRegistry == null) {
                        throw new NullPointerException();
                    }
                    boolean done = false;
                    try {
                        while (!done) {
                            int tag = input.readTag();
                            switch (tag) {
                                case 0:
                                    done = true;
                                    break;
                                default: {
                                    // Unknown tags are kept and written back by writeTo; a false
                                    // result, as for an end-group tag, ends the loop.
                                    if (!parseUnknownField(tag, input)) {
                                        done = true;
                                    }
                                    break;
                                }
                                case 10: {
                                    // Tag 10, field 1; malformed UTF-8 throws
                                    // InvalidProtocolBufferException.
                                    String s = input.readStringRequireUtf8();

                                    biztid_ = s;
                                    break;
                                }
                                case 18: {
                                    // Tag 18, field 2.
                                    String s = input.readStringRequireUtf8();

                                    appId_ = s;
                                    break;
                                }
                                case 26: {
                                    // Tag 26, field 3.
                                    String s = input.readStringRequireUtf8();

                                    configKey_ = s;
                                    break;
                                }
                                case 34: {
                                    // Tag 34, field 4.
                                    String s = input.readStringRequireUtf8();

                                    appVersion_ = s;
                                    break;
                                }
                                case 42: {
                                    // Each tag 42 is one length-delimited ExtraInfo, so three such
                                    // tags give three entries in wire order; the list is copied
                                    // first because it starts as the shared empty list.
                                    if (!extras_.isModifiable()) {
                                        extras_ =
                                                GeneratedMessageLite.mutableCopy(extras_);
                                    }
                                    // readMessage limits the nested parse to the entry's length
                                    // prefix and passes the same registry down.
                                    extras_.add(
                                            input.readMessage(ExtraInfo.parser(), extensionRegistry));
                                    break;
                                }
                            }
                        }
                    } catch (InvalidProtocolBufferException e) {
                        // Leaves as a RuntimeException with the partly filled request attached,
                        // including any extras read before the failure.
                        throw new RuntimeException(e.setUnfinishedMessage(this));
                    } catch (IOException e) {
                        // An IOException from the input is first turned into
                        // InvalidProtocolBufferException with the same message.
                        throw new RuntimeException(
                                new InvalidProtocolBufferException(e.getMessage()).setUnfinishedMessage(this));
                    }
                }
                case GET_DEFAULT_INSTANCE: {
                    return DEFAULT_INSTANCE;
                }
                case GET_PARSER: {
                    // Same lazy creation under a lock as in ConfigResponse, but locking on
                    // ConfigRequest.class, so each type has its own parser.
                    if (PARSER == null) {    synchronized ( ConfigRequest.class) {
                        if (PARSER == null) {
                            PARSER = new DefaultInstanceBasedParser<>(DEFAULT_INSTANCE);
                        }
                    }
                    }
                    return PARSER;
                }
            }
            // Reached by any MethodToInvoke value not handled above.
            throw new UnsupportedOperationException();
        }


        @Override
        public int getSerializedSize() {
            int size = memoizedSerializedSize;
            // -1 means not yet computed; later calls return the stored total.
            if (size != -1) return size;

            size = 0;
            // Strings count only when non-empty, matching writeTo.
            if (!biztid_.isEmpty()) {
                size += CodedOutputStream.computeStringSize(1, getBiztid());
            }
            if (!appId_.isEmpty()) {
                size += CodedOutputStream.computeStringSize(2, getAppId());
            }
            if (!configKey_.isEmpty()) {
                size += CodedOutputStream.computeStringSize(3, getConfigKey());
            }
            if (!appVersion_.isEmpty()) {
                size += CodedOutputStream.computeStringSize(4, getAppVersion());
            }
            // Each entry adds its tag, its length prefix and its own size. One entry with key "a"
            // and value "b" is 3 + 3 = 6 bytes, so it adds 1 + 1 + 6 = 8; an entry with both
            // strings empty still adds 2.
            for (int i = 0; i < extras_.size(); i++) {
                size += CodedOutputStream.computeMessageSize(5, extras_.get(i));
            }
            // Unknown fields kept from parsing are counted too.
            size += unknownFields.getSerializedSize();
            memoizedSerializedSize = size;
            return size;
        }

        @Override
        public void writeTo(CodedOutputStream output)
                throws IOException {
            // Strings go out in field order, each only when non-empty, followed by the entries and
            // then the unknown fields.
            if (!biztid_.isEmpty()) {
                output.writeString(1, getBiztid());
            }
            if (!appId_.isEmpty()) {
                output.writeString(2, getAppId());
            }
            if (!configKey_.isEmpty()) {
                output.writeString(3, getConfigKey());
            }
            if (!appVersion_.isEmpty()) {
                output.writeString(4, getAppVersion());
            }
            // Every entry is written as field 5 in list order, empty ones included, so a reader
            // gets the same list back in the same order.
            for (int i = 0; i < extras_.size(); i++) {
                output.writeMessage(5, extras_.get(i));
            }
            unknownFields.writeTo(output);
        }

        // @@protoc_insertion_point(class_scope:ConfigRequest)
        public static final  ConfigRequest DEFAULT_INSTANCE;
        static {
            DEFAULT_INSTANCE = new  ConfigRequest();
            // Frozen right after construction, which also freezes its empty extras list, so the
            // shared default cannot be changed through any builder.
            DEFAULT_INSTANCE.makeImmutable();
        }

        public static  ConfigRequest getDefaultInstance() {
            // The shared empty request: empty strings and no extras.
            return DEFAULT_INSTANCE;
        }

        /**
         * Set on first GET_PARSER; volatile so other threads see it complete.
         */
        public static volatile com.google.protobuf.Parser<ConfigRequest> PARSER;

        public static com.google.protobuf.Parser<ConfigRequest> parser() {
            // Goes through GET_PARSER, creating the parser on first use.
            return DEFAULT_INSTANCE.getParserForType();
        }
    }

    /**
     * Read view of one key and value pair, implemented by ExtraInfo and its Builder.
     */
    public interface ExtraInfoOrBuilder extends
            MessageLiteOrBuilder {

        /**
         * <code>string key = 1;</code>
         * @return The key.
         */
        String getKey();
        /**
         * <code>string key = 1;</code>
         * @return The bytes for key.
         */
        ByteString
        getKeyBytes();

        /**
         * <code>string value = 2;</code>
         * @return The value.
         */
        String getValue();
        /**
         * <code>string value = 2;</code>
         * @return The bytes for value.
         */
        ByteString
        getValueBytes();
    }

    /**
     * One key and value string pair, fields 1 and 2, stored in order in ConfigRequest's extras.
     * Nothing here makes keys unique: a request can carry the same key twice, and both entries are
     * kept.
     */
    public  static final class ExtraInfo extends   GeneratedMessageLite<ExtraInfo, ExtraInfo.Builder> implements  ExtraInfoOrBuilder {
        private  ExtraInfo() {
            // Both strings start as "", and an entry with both empty encodes to zero bytes of its
            // own.
            key_ = "";
            value_ = "";
        }

        /**
         * Field 1 is tagged 10, (1 << 3) | 2.
         */
        public static final int KEY_FIELD_NUMBER = 1;
        public String key_;

        @Override
        public String getKey() {
            return key_;
        }

        @Override
        public ByteString getKeyBytes() {
            // A new UTF-8 ByteString on each call.
            return ByteString.copyFromUtf8(key_);
        }

        private void setKey(
                String value) {
            // Null is refused before assignment; "" is allowed and leaves the key off the wire.
            if (value == null) {
                throw new NullPointerException();
            }

            key_ = value;
        }

        private void clearKey() {

            // Back to "", the default instance's key.
            key_ = getDefaultInstance().getKey();
        }

        private void setKeyBytes(
                ByteString value) {
            if (value == null) {
                throw new NullPointerException();
            }
            // Malformed UTF-8 throws IllegalArgumentException and key_ is not changed.
            checkByteStringIsUtf8(value);

            key_ = value.toStringUtf8();
        }

        /**
         * Field 2 is tagged 18, (2 << 3) | 2.
         */
        public static final int VALUE_FIELD_NUMBER = 2;
        public String value_;

        @Override
        public String getValue() {
            return value_;
        }

        @Override
        public ByteString getValueBytes() {
            return ByteString.copyFromUtf8(value_);
        }

        private void setValue(
                String value) {
            // The parameter shares the name value with the field's accessor; null is still refused
            // before assignment.
            if (value == null) {
                throw new NullPointerException();
            }

            value_ = value;
        }

        private void clearValue() {

            // Back to "", so the value drops out of the encoding.
            value_ = getDefaultInstance().getValue();
        }

        private void setValueBytes(
                ByteString value) {
            if (value == null) {
                throw new NullPointerException();
            }
            // Only valid UTF-8 is decoded into value_.
            checkByteStringIsUtf8(value);

            value_ = value.toStringUtf8();
        }

        public static ExtraInfo parseFrom(
                ByteBuffer data)
                throws InvalidProtocolBufferException {
            // Copies the buffer's remaining bytes and parses the copy as a single entry.
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, com.google.protobuf.ByteString.copyFrom(data));
        }
        public static ExtraInfo parseFrom(
                ByteBuffer data,
                ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, com.google.protobuf.ByteString.copyFrom(data), extensionRegistry);
        }
        public static ExtraInfo parseFrom(ByteString data)
                throws InvalidProtocolBufferException {
            // Parses the whole ByteString as one entry; a repeated key or value tag keeps the last
            // value.
            return GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, data);
        }
        public static ExtraInfo parseFrom(
                ByteString data,
                ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, data, extensionRegistry);
        }
        public static ExtraInfo parseFrom(byte[] data)
                throws InvalidProtocolBufferException {
            // An empty array yields an entry with empty key and value.
            return GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, data);
        }
        public static ExtraInfo parseFrom(
                byte[] data,
                ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, data, extensionRegistry);
        }
        public static ExtraInfo parseFrom(InputStream input)
                throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, input);
        }
        public static ExtraInfo parseFrom(
                InputStream input,
                ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, input, extensionRegistry);
        }
        public static ExtraInfo parseDelimitedFrom(InputStream input)
                throws InvalidProtocolBufferException {
            // Reads a varint length and then only that many bytes.
            return parseDelimitedFrom(DEFAULT_INSTANCE, input);
        }
        public static ExtraInfo parseDelimitedFrom(
                InputStream input,
                ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            return parseDelimitedFrom(DEFAULT_INSTANCE, input, extensionRegistry);
        }
        public static ExtraInfo parseFrom(
                CodedInputStream input)
                throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, input);
        }
        public static ExtraInfo parseFrom(
                CodedInputStream input,
                ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, input, extensionRegistry);
        }

        public static Builder newBuilder() {
            // Wraps the frozen default until the first change.
            return DEFAULT_INSTANCE.toBuilder();
        }
        public static Builder newBuilder(ExtraInfo prototype) {
            // Takes the prototype's non-empty key and value.
            return DEFAULT_INSTANCE.toBuilder().mergeFrom(prototype);
        }

        /**
         * Mutable front for ExtraInfo; each setter copies before writing and returns this for
         * chaining.
         */
        public static final class Builder extends
                GeneratedMessageLite.Builder<
                        ExtraInfo, Builder>
                implements
                // @@protoc_insertion_point(builder_implements:ExtraInfo)
                ExtraInfoOrBuilder {
            private Builder() {
                super(DEFAULT_INSTANCE);
            }


            @Override
            public String getKey() {
                return instance.getKey();
            }
            @Override
            public ByteString getKeyBytes() {
                return instance.getKeyBytes();
            }
            public Builder setKey(
                    String value) {
                // copyOnWrite first, so entries already built keep their key.
                copyOnWrite();
                instance.setKey(value);
                return this;
            }
            public Builder clearKey() {
                copyOnWrite();
                instance.clearKey();
                return this;
            }
            public Builder setKeyBytes(
                    ByteString value) {
                copyOnWrite();
                // Copy first, then the UTF-8 check, which may throw and leave the copy unchanged.
                instance.setKeyBytes(value);
                return this;
            }

            @Override
            public String getValue() {
                return instance.getValue();
            }
            @Override
            public ByteString getValueBytes() {
                return instance.getValueBytes();
            }
            public Builder setValue(
                    String value) {
                // Null throws from the instance setter after the copy.
                copyOnWrite();
                instance.setValue(value);
                return this;
            }
            public Builder clearValue() {
                copyOnWrite();
                instance.clearValue();
                return this;
            }
            public Builder setValueBytes(
                    ByteString value) {
                copyOnWrite();
                instance.setValueBytes(value);
                return this;
            }

            // @@protoc_insertion_point(builder_scope:ExtraInfo)
        }

        @Override
        @SuppressWarnings({"unchecked", "fallthrough"})
        public final Object dynamicMethod(
                MethodToInvoke method,
                Object arg0, Object arg1) {
            // Same dispatch as in the other two messages, for the two string fields.
            switch (method) {
                case NEW_MUTABLE_INSTANCE: {
                    return new  ExtraInfo();
                }
                case IS_INITIALIZED: {
                    return DEFAULT_INSTANCE;
                }
                case MAKE_IMMUTABLE: {
                    // Strings cannot change, so there is nothing to freeze.
                    return null;
                }
                case NEW_BUILDER: {
                    return new Builder();
                }
                case VISIT: {
                    Visitor visitor = (Visitor) arg0;
                    ExtraInfo other = ( ExtraInfo) arg1;
                    // With a merge visitor a non-empty key or value from other replaces this
                    // one's; empty ones leave this entry's field alone.
                    key_ = visitor.visitString(
                            !key_.isEmpty(), key_,
                            !other.key_.isEmpty(), other.key_);
                    value_ = visitor.visitString(
                            !value_.isEmpty(), value_,
                            !other.value_.isEmpty(), other.value_);
                    if (visitor == com.google.protobuf.GeneratedMessageLite.MergeFromVisitor
                            .INSTANCE) {
                    }
                    return this;
                }
                case MERGE_FROM_STREAM: {
                    // Reads tags until end of input; afterwards control falls through to
                    // GET_DEFAULT_INSTANCE. When reached through ConfigRequest, the input is
                    // already limited to the entry's length prefix.
                    CodedInputStream input = (CodedInputStream) arg0;
                    ExtensionRegistryLite extensionRegistry = (ExtensionRegistryLite) arg1;
                    // A null registry is refused before reading.
                    if (extensionRegistry == null) {
                        throw new NullPointerException();
                    }
                    boolean done = false;
                    try {
                        while (!done) {
                            int tag = input.readTag();
                            switch (tag) {
                                case 0:
                                    done = true;
                                    break;
                                default: {
                                    // Unknown tags are kept for writeTo; a false result ends
                                    // parsing.
                                    if (!parseUnknownField(tag, input)) {
                                        done = true;
                                    }
                                    break;
                                }
                                case 10: {
                                    // Tag 10, the key; malformed UTF-8 throws
                                    // InvalidProtocolBufferException.
                                    String s = input.readStringRequireUtf8();

                                    key_ = s;
                                    break;
                                }
                                case 18: {
                                    // Tag 18, the value; a later tag 18 replaces it.
                                    String s = input.readStringRequireUtf8();

                                    value_ = s;
                                    break;
                                }
                            }
                        }
                    } catch (InvalidProtocolBufferException e) {
                        // Leaves as a RuntimeException with the partly read entry attached.
                        throw new RuntimeException(e.setUnfinishedMessage(this));
                    } catch (IOException e) {
                        throw new RuntimeException(
                                new InvalidProtocolBufferException(e.getMessage()).setUnfinishedMessage(this));
                    }
                }
                case GET_DEFAULT_INSTANCE: {
                    return DEFAULT_INSTANCE;
                }
                case GET_PARSER: {
                    // Lazy creation under a lock on ExtraInfo.class; ConfigRequest's parsing uses
                    // this parser for every entry.
                    if (PARSER == null) {    synchronized ( ExtraInfo.class) {
                        if (PARSER == null) {
                            PARSER = new DefaultInstanceBasedParser<>(DEFAULT_INSTANCE);
                        }
                    }
                    }
                    return PARSER;
                }
            }
            throw new UnsupportedOperationException();
        }


        @Override
        public int getSerializedSize() {
            int size = memoizedSerializedSize;
            // Cached after the first call, which also serves as the length prefix when a request
            // writes this entry.
            if (size != -1) return size;

            // Key "a" and value "b" give (1 + 1 + 1) + (1 + 1 + 1) = 6; both empty give 0 plus any
            // unknown fields.
            size = 0;
            if (!key_.isEmpty()) {
                size += CodedOutputStream.computeStringSize(1, getKey());
            }
            if (!value_.isEmpty()) {
                size += CodedOutputStream.computeStringSize(2, getValue());
            }
            size += unknownFields.getSerializedSize();
            memoizedSerializedSize = size;
            return size;
        }

        @Override
        public void writeTo(CodedOutputStream output)
                throws IOException {
            // Key before value, each only when non-empty, then the unknown fields; the checks
            // match getSerializedSize.
            if (!key_.isEmpty()) {
                output.writeString(1, getKey());
            }
            if (!value_.isEmpty()) {
                output.writeString(2, getValue());
            }
            unknownFields.writeTo(output);
        }

        // @@protoc_insertion_point(class_scope:ExtraInfo)
        public static final ExtraInfo DEFAULT_INSTANCE;
        static {
            DEFAULT_INSTANCE = new ExtraInfo();
            // Frozen right after construction so the shared empty entry cannot be changed.
            DEFAULT_INSTANCE.makeImmutable();
        }

        public static ExtraInfo getDefaultInstance() {
            // The shared empty entry; key and value are both "".
            return DEFAULT_INSTANCE;
        }

        /**
         * Set on first GET_PARSER; volatile so other threads see it complete.
         */
        public static volatile com.google.protobuf.Parser<ExtraInfo> PARSER;

        public static com.google.protobuf.Parser<ExtraInfo> parser() {
            // Also reached by ConfigRequest's parsing for each entry it reads.
            return DEFAULT_INSTANCE.getParserForType();
        }
    }


    /**
     * Empty body: nothing is added to the registry, as none of these messages declares an
     * extension, so a call with any registry has no effect.
     */
    public static void registerAllExtensions(
            ExtensionRegistryLite registry) {
    }
}
