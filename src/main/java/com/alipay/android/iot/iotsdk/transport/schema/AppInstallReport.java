/*
 * Defines an app-install event report as a protobuf-lite message with seven fields: an event type,
 * five strings and an integer code. Alongside it are a Builder, a read-only interface that both
 * implement, and the event-type enum. Incoming bytes pass through the static parseFrom and
 * parseDelimitedFrom overloads, which hand DEFAULT_INSTANCE to GeneratedMessageLite. The library
 * then calls dynamicMethod to create a fresh instance and fill it in the MERGE_FROM_STREAM loop.
 * On the way out, writeTo and getSerializedSize skip the same default-valued fields in the same
 * field order, so the cached size matches the bytes written. The message's setters are private, so
 * changes go through Builder, which calls copyOnWrite() before each edit.
 */
package com.alipay.android.iot.iotsdk.transport.schema;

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

/**
 * Serves only as a namespace for the nested message, interface and enum; it holds no state of its
 * own.
 */
public final class AppInstallReport
{

    /**
     * Has an empty body: nothing is added to the registry passed in.
     */
    public static void registerAllExtensions(ExtensionRegistryLite extensionregistrylite)
    {
    }

    /**
     * Holds one report. Each field defaults to 0 or the empty string, and a field left at its
     * default is neither written by writeTo nor counted by getSerializedSize.
     */
    public static final class AppInstallEventReport extends
            GeneratedMessageLite<AppInstallEventReport, com.alipay.android.iot.iotsdk.transport.schema.AppInstallReport.AppInstallEventReport.Builder>
            implements
            com.alipay.android.iot.iotsdk.transport.schema.AppInstallReport.AppInstallEventReportOrBuilder
    {

        /**
         * Returns the shared, immutable empty message that every parse and every new builder in
         * this class starts from.
         */
        public static com.alipay.android.iot.iotsdk.transport.schema.AppInstallReport.AppInstallEventReport getDefaultInstance()
        {
            return DEFAULT_INSTANCE;
        }

        public static com.alipay.android.iot.iotsdk.transport.schema.AppInstallReport.AppInstallEventReport.Builder newBuilder()
        {
            // toBuilder() on the empty default gives a builder whose fields all start at 0 or the
            // empty string.
            return DEFAULT_INSTANCE
                    .toBuilder();
        }

        public static com.alipay.android.iot.iotsdk.transport.schema.AppInstallReport.AppInstallEventReport.Builder newBuilder(
                com.alipay.android.iot.iotsdk.transport.schema.AppInstallReport.AppInstallEventReport appinstalleventreport)
        {
            // The builder starts empty and then merges the argument, so it begins with the same
            // field values as the given report.
            return DEFAULT_INSTANCE
                    .toBuilder().mergeFrom(appinstalleventreport);
        }

        public static com.alipay.android.iot.iotsdk.transport.schema.AppInstallReport.AppInstallEventReport parseDelimitedFrom(
                InputStream inputstream) throws InvalidProtocolBufferException
        {
            // Reads a varint length prefix first, then exactly that many bytes as one message, so
            // several reports can be read back to back from one stream.
            return parseDelimitedFrom(DEFAULT_INSTANCE, inputstream);
        }

        public static com.alipay.android.iot.iotsdk.transport.schema.AppInstallReport.AppInstallEventReport parseDelimitedFrom(
                InputStream inputstream, ExtensionRegistryLite extensionregistrylite)
                throws InvalidProtocolBufferException
        {
            return parseDelimitedFrom(DEFAULT_INSTANCE, inputstream, extensionregistrylite);
        }

        public static com.alipay.android.iot.iotsdk.transport.schema.AppInstallReport.AppInstallEventReport parseFrom(
                ByteString bytestring) throws InvalidProtocolBufferException
        {
            // Every parseFrom overload delegates to GeneratedMessageLite with DEFAULT_INSTANCE as
            // the prototype; malformed input surfaces as InvalidProtocolBufferException.
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, bytestring);
        }

        public static com.alipay.android.iot.iotsdk.transport.schema.AppInstallReport.AppInstallEventReport parseFrom(
                ByteString bytestring, ExtensionRegistryLite extensionregistrylite)
                throws InvalidProtocolBufferException
        {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, bytestring, extensionregistrylite);
        }

        public static com.alipay.android.iot.iotsdk.transport.schema.AppInstallReport.AppInstallEventReport parseFrom(
                CodedInputStream codedinputstream) throws InvalidProtocolBufferException
        {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, codedinputstream);
        }

        public static com.alipay.android.iot.iotsdk.transport.schema.AppInstallReport.AppInstallEventReport parseFrom(
                CodedInputStream codedinputstream, ExtensionRegistryLite extensionregistrylite)
                throws InvalidProtocolBufferException
        {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, codedinputstream, extensionregistrylite);
        }

        public static com.alipay.android.iot.iotsdk.transport.schema.AppInstallReport.AppInstallEventReport parseFrom(
                InputStream inputstream) throws InvalidProtocolBufferException
        {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, inputstream);
        }

        public static com.alipay.android.iot.iotsdk.transport.schema.AppInstallReport.AppInstallEventReport parseFrom(
                InputStream inputstream, ExtensionRegistryLite extensionregistrylite)
                throws InvalidProtocolBufferException
        {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, inputstream, extensionregistrylite);
        }

        public static com.alipay.android.iot.iotsdk.transport.schema.AppInstallReport.AppInstallEventReport parseFrom(
                ByteBuffer bytebuffer) throws InvalidProtocolBufferException
        {
            // The buffer's remaining bytes are first copied into a ByteString, and that copy is
            // then parsed.
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, com.google.protobuf.ByteString.copyFrom(bytebuffer));
        }

        public static com.alipay.android.iot.iotsdk.transport.schema.AppInstallReport.AppInstallEventReport parseFrom(
                ByteBuffer bytebuffer, ExtensionRegistryLite extensionregistrylite)
                throws InvalidProtocolBufferException
        {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, com.google.protobuf.ByteString.copyFrom(bytebuffer), extensionregistrylite);
        }

        public static com.alipay.android.iot.iotsdk.transport.schema.AppInstallReport.AppInstallEventReport parseFrom(
                byte bytes[]) throws InvalidProtocolBufferException
        {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, bytes);
        }

        public static com.alipay.android.iot.iotsdk.transport.schema.AppInstallReport.AppInstallEventReport parseFrom(
                byte bytes[], ExtensionRegistryLite extensionregistrylite)
                throws InvalidProtocolBufferException
        {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, bytes, extensionregistrylite);
        }

        public static Parser<com.alipay.android.iot.iotsdk.transport.schema.AppInstallReport.AppInstallEventReport> parser()
        {
            // Returns the lazily built parser shared by all callers; see the GET_PARSER case in
            // dynamicMethod.
            return DEFAULT_INSTANCE.getParserForType();
        }

        private void clearAppid()
        {
            // The private clear methods reset a string field to the default instance's value,
            // which the constructor set to the empty string. In this code they are reached only
            // through Builder.
            this.appid_ = getDefaultInstance().getAppid();
        }

        private void clearCode()
        {
            // Zero is the default for code, so a cleared code is left out of writeTo and
            // getSerializedSize.
            this.code_ = 0;
        }

        private void clearEv()
        {
            // Zero is the number of UNKNOWN, and writeTo skips that value for field 1.
            this.ev_ = 0;
        }

        private void clearMsg()
        {
            this.msg_ = getDefaultInstance().getMsg();
        }

        private void clearTargetId()
        {
            this.targetId_ = getDefaultInstance().getTargetId();
        }

        private void clearTaskId()
        {
            this.taskId_ = getDefaultInstance().getTaskId();
        }

        private void clearVersion()
        {
            this.version_ = getDefaultInstance().getVersion();
        }

        private void setAppid(String value)
        {
            // Null is rejected with NullPointerException, so these setters cannot leave a string
            // field null, which the isEmpty() calls in writeTo, getSerializedSize and VISIT depend
            // on.
            if (value == null)
            {
                throw new NullPointerException();
            } else
            {
                appid_ = value;
                return;
            }
        }

        private void setAppidBytes(ByteString bytestring)
        {
            if (bytestring == null)
            {
                throw new NullPointerException();
            } else
            {
                // Bytes that are not valid UTF-8 are rejected before decoding, the same rule the
                // parser enforces through readStringRequireUtf8.
                checkByteStringIsUtf8(bytestring);
                appid_ = bytestring.toStringUtf8();
                return;
            }
        }

        private void setCode(int value)
        {
            // Any int is accepted, including negatives. A negative value is written by writeInt32
            // as a ten-byte varint.
            code_ = value;
        }

        private void setEv(com.alipay.android.iot.iotsdk.transport.schema.AppInstallReport.AppInstallEventType appinstalleventtype)
        {
            if (appinstalleventtype == null)
            {
                throw new NullPointerException();
            } else
            {
                // Stores the enum's wire number. Passing UNRECOGNIZED throws
                // IllegalArgumentException from getNumber, because that constant has no number to
                // store.
                ev_ = appinstalleventtype.getNumber();
                return;
            }
        }

        private void setEvValue(int value)
        {
            // Stores the raw number without checking it against the enum. A value outside 0..6,
            // such as 9, survives and reads back through getEv as UNRECOGNIZED.
            ev_ = value;
        }

        private void setMsg(String value)
        {
            if (value == null)
            {
                throw new NullPointerException();
            } else
            {
                msg_ = value;
                return;
            }
        }

        private void setMsgBytes(ByteString bytestring)
        {
            if (bytestring == null)
            {
                throw new NullPointerException();
            } else
            {
                checkByteStringIsUtf8(bytestring);
                msg_ = bytestring.toStringUtf8();
                return;
            }
        }

        private void setTargetId(String value)
        {
            if (value == null)
            {
                throw new NullPointerException();
            } else
            {
                targetId_ = value;
                return;
            }
        }

        private void setTargetIdBytes(ByteString bytestring)
        {
            if (bytestring == null)
            {
                throw new NullPointerException();
            } else
            {
                checkByteStringIsUtf8(bytestring);
                targetId_ = bytestring.toStringUtf8();
                return;
            }
        }

        private void setTaskId(String value)
        {
            if (value == null)
            {
                throw new NullPointerException();
            } else
            {
                taskId_ = value;
                return;
            }
        }

        private void setTaskIdBytes(ByteString bytestring)
        {
            if (bytestring == null)
            {
                throw new NullPointerException();
            } else
            {
                checkByteStringIsUtf8(bytestring);
                taskId_ = bytestring.toStringUtf8();
                return;
            }
        }

        private void setVersion(String value)
        {
            if (value == null)
            {
                throw new NullPointerException();
            } else
            {
                version_ = value;
                return;
            }
        }

        private void setVersionBytes(ByteString bytestring)
        {
            if (bytestring == null)
            {
                throw new NullPointerException();
            } else
            {
                checkByteStringIsUtf8(bytestring);
                version_ = bytestring.toStringUtf8();
                return;
            }
        }

        /**
         * This is the single entry point through which GeneratedMessageLite asks the type to
         * create instances or builders, visit fields, parse, or supply its parser. The operation
         * is chosen by methodtoinvoke, and arg0 and arg1 mean different things in each case.
         */
        public final Object dynamicMethod(
                com.google.protobuf.GeneratedMessageLite.MethodToInvoke methodtoinvoke, Object arg0,
                Object arg1)
        {
            // Set when the parse loop must stop: at end of input (tag 0), or when
            // parseUnknownField returns false.
            boolean done = false;
            switch (methodtoinvoke)
            {
                case NEW_MUTABLE_INSTANCE:
                    return new com.alipay.android.iot.iotsdk.transport.schema.AppInstallReport.AppInstallEventReport();

                case IS_INITIALIZED:
                    // No field is checked here, so every instance gets the same answer.
                    return DEFAULT_INSTANCE;

                case MAKE_IMMUTABLE:
                    return null;

                case NEW_BUILDER:
                    // Returns an empty Builder; the library then fills it, as toBuilder() does for
                    // newBuilder().
                    return new com.alipay.android.iot.iotsdk.transport.schema.AppInstallReport.AppInstallEventReport.Builder();

                case VISIT:
                {
                    // Walks each field once. For each one the visitor gets this value, other's
                    // value, and whether each differs from its default (0 or empty), and its
                    // return value replaces this instance's field.
                    com.google.protobuf.GeneratedMessageLite.Visitor visitor = (com.google.protobuf.GeneratedMessageLite.Visitor) arg0;
                    AppInstallEventReport other = (AppInstallEventReport) arg1;
                    boolean hasEv;
                    if (ev_ != 0)
                    {
                        hasEv = true;
                    } else
                    {
                        hasEv = false;
                    }
                    ev_ = visitor.visitInt(hasEv, ev_, other.ev_ != 0, other.ev_);
                    // isEmpty() ^ true is the same as !isEmpty(): a string counts as present when
                    // it is non-empty.
                    targetId_ = visitor.visitString(targetId_.isEmpty() ^ true, targetId_, other.targetId_.isEmpty() ^ true, other.targetId_);
                    appid_ = visitor.visitString(appid_.isEmpty() ^ true, appid_, other.appid_.isEmpty() ^ true, other.appid_);
                    version_ = visitor.visitString(version_.isEmpty() ^ true, version_, other.version_.isEmpty() ^ true, other.version_);
                    msg_ = visitor.visitString(msg_.isEmpty() ^ true, msg_, other.msg_.isEmpty() ^ true, other.msg_);
                    boolean hasCode;
                    if (code_ != 0)
                    {
                        hasCode = true;
                    } else
                    {
                        hasCode = false;
                    }
                    code_ = visitor.visitInt(hasCode, code_, other.code_ != 0, other.code_);
                    taskId_ = visitor.visitString(taskId_.isEmpty() ^ true, taskId_, other.taskId_.isEmpty() ^ true, other.taskId_);
                    com.google.protobuf.GeneratedMessageLite.MergeFromVisitor mergefromvisitor = com.google.protobuf.GeneratedMessageLite.MergeFromVisitor.INSTANCE;
                    return this;
                }

                case MERGE_FROM_STREAM:
                {
                    CodedInputStream codedinputstream = (CodedInputStream) arg0;
                    ExtensionRegistryLite extensionregistrylite = (ExtensionRegistryLite) arg1;
                    if (extensionregistrylite == null)
                    {
                        throw new NullPointerException();
                    }
                    // Reads tag after tag until done, overwriting a field each time its tag
                    // appears, so a later copy of the same field wins.
                    do
                    {
                        if (done)
                        {
                            break;
                        }
                        try
                        {
                            // readTag returns 0 at end of input. Each other tag is the field
                            // number times 8 plus the wire type.
                            int tag = codedinputstream.readTag();
                            if (tag != 0)
                            {
                                if (tag == 8)
                                {
                                    // Tag 8 is 1×8+0: field 1 as a varint. The number is stored
                                    // without checking it against the enum.
                                    ev_ = codedinputstream.readEnum();
                                } else
                                if (tag == 18)
                                {
                                    // Tag 18 is 2×8+2: field 2, length-delimited.
                                    // readStringRequireUtf8 fails on invalid UTF-8.
                                    targetId_ = codedinputstream.readStringRequireUtf8();
                                } else
                                if (tag == 26)
                                {
                                    // Tag 26 is 3×8+2, field 3.
                                    appid_ = codedinputstream.readStringRequireUtf8();
                                } else
                                if (tag == 34)
                                {
                                    // Tag 34 is 4×8+2, field 4.
                                    version_ = codedinputstream.readStringRequireUtf8();
                                } else
                                if (tag == 42)
                                {
                                    // Tag 42 is 5×8+2, field 5.
                                    msg_ = codedinputstream.readStringRequireUtf8();
                                } else
                                if (tag == 48)
                                {
                                    // Tag 48 is 6×8+0: field 6, read as a varint int32.
                                    code_ = codedinputstream.readInt32();
                                } else
                                if (tag == 58)
                                {
                                    // Tag 58 is 7×8+2, field 7.
                                    taskId_ = codedinputstream.readStringRequireUtf8();
                                } else
                                if (!parseUnknownField(tag, codedinputstream))
                                {
                                    // parseUnknownField stores any other field in unknownFields,
                                    // which writeTo emits again. A false result ends this message.
                                    done = true;
                                }
                            } else
                            {
                                done = true;
                            }
                        }
                        catch (InvalidProtocolBufferException e)
                        {
                            // dynamicMethod declares no checked exceptions, so parse errors are
                            // wrapped in RuntimeException with the partly filled message attached.
                            throw new RuntimeException(e.setUnfinishedMessage(this));
                        }
                        catch (IOException e)
                        {
                            // Plain I/O errors are first converted to
                            // InvalidProtocolBufferException carrying the I/O message, then
                            // wrapped the same way.
                            throw new RuntimeException((new InvalidProtocolBufferException(e.getMessage())).setUnfinishedMessage(this));
                        }
                    } while (true);
                    // The parsed values live in this instance's fields; the returned object does
                    // not carry them.
                    return DEFAULT_INSTANCE;
                }

                case GET_DEFAULT_INSTANCE:
                    return DEFAULT_INSTANCE;

                case GET_PARSER:
                    // Uses double-checked locking. The volatile PARSER is read without the lock,
                    // and only callers that see null take the class lock, where it is checked
                    // again so that a single parser is created and published.
                    if (PARSER == null)
                    {
                        synchronized (com.alipay.android.iot.iotsdk.transport.schema.AppInstallReport.AppInstallEventReport.class)
                        {
                            if (PARSER == null)
                            {
                                PARSER = new com.google.protobuf.GeneratedMessageLite.DefaultInstanceBasedParser<AppInstallEventReport>(DEFAULT_INSTANCE);
                            }
                        }
                    }
                    return PARSER;



                default:
                    // Any other operation is unsupported for this type.
                    throw new UnsupportedOperationException();
            }
        }

        public String getAppid()
        {
            return appid_;
        }

        public ByteString getAppidBytes()
        {
            // Encodes the string to UTF-8 on each call and caches nothing, so a caller that needs
            // the bytes repeatedly should keep the result.
            return ByteString.copyFromUtf8(appid_);
        }

        public int getCode()
        {
            return code_;
        }

        public com.alipay.android.iot.iotsdk.transport.schema.AppInstallReport.AppInstallEventType getEv()
        {
            // Maps ev_ through forNumber. A number with no constant, for example 9, gives null
            // there and is returned as UNRECOGNIZED, while getEvValue still returns 9.
            com.alipay.android.iot.iotsdk.transport.schema.AppInstallReport.AppInstallEventType appinstalleventtype = com.alipay.android.iot.iotsdk.transport.schema.AppInstallReport.AppInstallEventType
                    .forNumber(ev_);
            Object obj = appinstalleventtype;
            if (appinstalleventtype == null)
            {
                obj = com.alipay.android.iot.iotsdk.transport.schema.AppInstallReport.AppInstallEventType.UNRECOGNIZED;
            }
            return ((com.alipay.android.iot.iotsdk.transport.schema.AppInstallReport.AppInstallEventType) (obj));
        }

        public int getEvValue()
        {
            return ev_;
        }

        public String getMsg()
        {
            return msg_;
        }

        public ByteString getMsgBytes()
        {
            return ByteString.copyFromUtf8(msg_);
        }

        /**
         * Sums the encoded size of each non-default field plus the unknown fields, and caches the
         * total in memoizedSerializedSize, where -1 means not yet computed. Example: ev_=3 and
         * appid_="ab", rest default. computeEnumSize(1,3) is 2 (tag byte, value byte),
         * computeStringSize(3,"ab") is 4 (tag, length, two bytes), so the total is 6 with no
         * unknown fields.
         */
        public int getSerializedSize()
        {
            int size = memoizedSerializedSize;
            // A cached value is returned as is. No setter in this class resets the cache.
            if (size != -1)
            {
                return size;
            }
            // Field 1 counts only when ev_ differs from UNKNOWN's number, 0, which is the same
            // test writeTo uses.
            if (ev_ != com.alipay.android.iot.iotsdk.transport.schema.AppInstallReport.AppInstallEventType.UNKNOWN
                    .getNumber())
            {
                size = 0 + CodedOutputStream
                        .computeEnumSize(1, ev_);
            } else
            {
                size = 0;
            }
            // size and nextSize take turns as the running total. Each step adds a field's size
            // only when that field is non-default, otherwise it carries the total over unchanged.
            int nextSize = size;
            if (!targetId_.isEmpty())
            {
                nextSize = size + CodedOutputStream
                        .computeStringSize(2, getTargetId());
            }
            size = nextSize;
            if (!appid_.isEmpty())
            {
                size = nextSize + CodedOutputStream
                        .computeStringSize(3, getAppid());
            }
            nextSize = size;
            if (!version_.isEmpty())
            {
                nextSize = size + CodedOutputStream
                        .computeStringSize(4, getVersion());
            }
            size = nextSize;
            if (!msg_.isEmpty())
            {
                size = nextSize + CodedOutputStream
                        .computeStringSize(5, getMsg());
            }
            nextSize = size;
            if (code_ != 0)
            {
                nextSize = size + CodedOutputStream
                        .computeInt32Size(6, code_);
            }
            size = nextSize;
            if (!taskId_.isEmpty())
            {
                size = nextSize + CodedOutputStream
                        .computeStringSize(7, getTaskId());
            }
            // Unknown fields kept from parsing are counted last, matching writeTo, which also
            // writes them last.
            nextSize = size + unknownFields
                    .getSerializedSize();
            memoizedSerializedSize = nextSize;
            return nextSize;
        }

        public String getTargetId()
        {
            return targetId_;
        }

        public ByteString getTargetIdBytes()
        {
            return ByteString.copyFromUtf8(targetId_);
        }

        public String getTaskId()
        {
            return taskId_;
        }

        public ByteString getTaskIdBytes()
        {
            return ByteString.copyFromUtf8(taskId_);
        }

        public String getVersion()
        {
            return version_;
        }

        public ByteString getVersionBytes()
        {
            return ByteString.copyFromUtf8(version_);
        }

        public void writeTo(CodedOutputStream codedoutputstream)
                throws IOException
        {
            // Writes fields in ascending number 1 to 7, skipping each one at its default, then
            // writes any unknown fields. Every condition here must stay in step with
            // getSerializedSize, or a length prefix computed from the size would not match the
            // bytes written.
            if (ev_ != com.alipay.android.iot.iotsdk.transport.schema.AppInstallReport.AppInstallEventType.UNKNOWN
                    .getNumber())
            {
                codedoutputstream.writeEnum(1, ev_);
            }
            if (!targetId_.isEmpty())
            {
                codedoutputstream.writeString(2, getTargetId());
            }
            if (!appid_.isEmpty())
            {
                codedoutputstream.writeString(3, getAppid());
            }
            if (!version_.isEmpty())
            {
                codedoutputstream.writeString(4, getVersion());
            }
            if (!msg_.isEmpty())
            {
                codedoutputstream.writeString(5, getMsg());
            }
            if (code_ != 0)
            {
                codedoutputstream.writeInt32(6, code_);
            }
            if (!taskId_.isEmpty())
            {
                codedoutputstream.writeString(7, getTaskId());
            }
            unknownFields.writeTo(codedoutputstream);
        }

        /**
         * These are field numbers on the wire. A string field's tag is its number times 8 plus 2;
         * for example, APPID 3 gives tag 26 in the parse loop.
         */
        public static final int APPID_FIELD_NUMBER = 3;
        public static final int CODE_FIELD_NUMBER = 6;
        public static final int EV_FIELD_NUMBER = 1;
        public static final int MSG_FIELD_NUMBER = 5;
        /**
         * Created lazily in the GET_PARSER case. It is volatile so the unlocked read there sees a
         * fully built parser.
         */
        public static volatile Parser<AppInstallEventReport> PARSER;
        public static final int TARGETID_FIELD_NUMBER = 2;
        public static final int TASKID_FIELD_NUMBER = 7;
        public static final int VERSION_FIELD_NUMBER = 4;
        /**
         * The shared empty prototype behind every parse and every builder; the static block below
         * freezes it.
         */
        public static final AppInstallEventReport DEFAULT_INSTANCE = new AppInstallEventReport();
        /**
         * These fields are read and written by the VISIT, parse, size and write paths. Strings
         * start as the empty string and ints as 0.
         */
        public String appid_;
        public int code_;
        public int ev_;
        public String msg_;
        public String targetId_;
        public String taskId_;
        public String version_;

        /**
         * Sets every string to the empty string so that the isEmpty() tests work on a fresh
         * instance; the ints start at 0 as Java defaults.
         */
        public AppInstallEventReport()
        {
            targetId_ = "";
            appid_ = "";
            version_ = "";
            msg_ = "";
            taskId_ = "";
        }

        static
        {
            // Runs after DEFAULT_INSTANCE is created above, during class initialisation, so the
            // prototype is marked immutable before any static method can use it.
            DEFAULT_INSTANCE.makeImmutable();
        }

        /**
         * The mutable front end for the message. Each setter or clear calls copyOnWrite(), then
         * the matching private method on instance, and returns this so calls can be chained;
         * getters read instance directly.
         */
        public static final class Builder
                extends
                com.google.protobuf.GeneratedMessageLite.Builder<com.alipay.android.iot.iotsdk.transport.schema.AppInstallReport.AppInstallEventReport, com.alipay.android.iot.iotsdk.transport.schema.AppInstallReport.AppInstallEventReport.Builder>
                implements
                com.alipay.android.iot.iotsdk.transport.schema.AppInstallReport.AppInstallEventReportOrBuilder
        {

            public Builder clearAppid()
            {
                // copyOnWrite() runs first, so the edit lands on the builder's own instance rather
                // than on a message an earlier build() already returned.
                copyOnWrite();
                instance.clearAppid();
                return this;
            }

            public Builder clearCode()
            {
                copyOnWrite();
                instance.clearCode();
                return this;
            }

            public Builder clearEv()
            {
                copyOnWrite();
                instance.clearEv();
                return this;
            }

            public Builder clearMsg()
            {
                copyOnWrite();
                instance.clearMsg();
                return this;
            }

            public Builder clearTargetId()
            {
                copyOnWrite();
                instance.clearTargetId();
                return this;
            }

            public Builder clearTaskId()
            {
                copyOnWrite();
                instance.clearTaskId();
                return this;
            }

            public Builder clearVersion()
            {
                copyOnWrite();
                instance.clearVersion();
                return this;
            }

            public String getAppid()
            {
                // Getters read the current instance without copying, so they reflect every edit
                // made so far.
                return instance.getAppid();
            }

            public ByteString getAppidBytes()
            {
                return instance.getAppidBytes();
            }

            public int getCode()
            {
                return instance.getCode();
            }

            public com.alipay.android.iot.iotsdk.transport.schema.AppInstallReport.AppInstallEventType getEv()
            {
                return instance.getEv();
            }

            public int getEvValue()
            {
                return instance.getEvValue();
            }

            public String getMsg()
            {
                return instance.getMsg();
            }

            public ByteString getMsgBytes()
            {
                return instance.getMsgBytes();
            }

            public String getTargetId()
            {
                return instance.getTargetId();
            }

            public ByteString getTargetIdBytes()
            {
                return instance.getTargetIdBytes();
            }

            public String getTaskId()
            {
                return instance.getTaskId();
            }

            public ByteString getTaskIdBytes()
            {
                return instance.getTaskIdBytes();
            }

            public String getVersion()
            {
                return instance.getVersion();
            }

            public ByteString getVersionBytes()
            {
                return instance.getVersionBytes();
            }

            public Builder setAppid(String value)
            {
                copyOnWrite();
                instance.setAppid(value);
                return this;
            }

            public Builder setAppidBytes(ByteString bytestring)
            {
                copyOnWrite();
                instance
                        .setAppidBytes(bytestring);
                return this;
            }

            public Builder setCode(int value)
            {
                copyOnWrite();
                instance.setCode(value);
                return this;
            }

            public Builder setEv(com.alipay.android.iot.iotsdk.transport.schema.AppInstallReport.AppInstallEventType appinstalleventtype)
            {
                // Follows the same UNRECOGNIZED rule as the message's setEv: the exception comes
                // after copyOnWrite has already run.
                copyOnWrite();
                instance.setEv(appinstalleventtype);
                return this;
            }

            public Builder setEvValue(int value)
            {
                // Goes around the enum, so a raw number with no matching constant can still be
                // stored and written.
                copyOnWrite();
                instance.setEvValue(value);
                return this;
            }

            public Builder setMsg(String value)
            {
                copyOnWrite();
                instance.setMsg(value);
                return this;
            }

            public Builder setMsgBytes(ByteString bytestring)
            {
                copyOnWrite();
                instance.setMsgBytes(bytestring);
                return this;
            }

            public Builder setTargetId(String value)
            {
                copyOnWrite();
                instance.setTargetId(value);
                return this;
            }

            public Builder setTargetIdBytes(ByteString bytestring)
            {
                copyOnWrite();
                instance
                        .setTargetIdBytes(bytestring);
                return this;
            }

            public Builder setTaskId(String value)
            {
                copyOnWrite();
                instance.setTaskId(value);
                return this;
            }

            public Builder setTaskIdBytes(ByteString bytestring)
            {
                copyOnWrite();
                instance
                        .setTaskIdBytes(bytestring);
                return this;
            }

            public Builder setVersion(String value)
            {
                copyOnWrite();
                instance.setVersion(value);
                return this;
            }

            public Builder setVersionBytes(ByteString bytestring)
            {
                copyOnWrite();
                instance
                        .setVersionBytes(bytestring);
                return this;
            }

            private Builder()
            {
                // Private, so a builder can be had only from newBuilder() or the NEW_BUILDER case;
                // it starts from DEFAULT_INSTANCE.
                super(com.alipay.android.iot.iotsdk.transport.schema.AppInstallReport.AppInstallEventReport.DEFAULT_INSTANCE);
            }

        }
    }


    /**
     * Read-only accessors shared by the message and its Builder, so reading code accepts either
     * form. Each string field has both a String getter and a UTF-8 ByteString getter.
     */
    public static interface AppInstallEventReportOrBuilder
            extends
            MessageLiteOrBuilder
    {

        public abstract String getAppid();

        public abstract ByteString getAppidBytes();

        public abstract int getCode();

        /**
         * getEv maps the stored number to the enum, giving UNRECOGNIZED when no constant matches,
         * while getEvValue returns the stored number as is.
         */
        public abstract com.alipay.android.iot.iotsdk.transport.schema.AppInstallReport.AppInstallEventType getEv();

        public abstract int getEvValue();

        public abstract String getMsg();

        public abstract ByteString getMsgBytes();

        public abstract String getTargetId();

        public abstract ByteString getTargetIdBytes();

        public abstract String getTaskId();

        public abstract ByteString getTaskIdBytes();

        public abstract String getVersion();

        public abstract ByteString getVersionBytes();
    }


    /**
     * Install-event stages with fixed wire numbers 0 to 6. UNRECOGNIZED (-1) stands only for
     * numbers that match no constant, and getNumber refuses it.
     */
    public static enum AppInstallEventType
            implements Internal.EnumLite
    {
        UNKNOWN(0),
        ERROR(1),
        PREPARED(2),
        DOWNLOADING(3),
        DOWNLOADED(4),
        COMPLETED(5),
        SUCCESS(6),
        UNRECOGNIZED(-1);

        public static com.alipay.android.iot.iotsdk.transport.schema.AppInstallReport.AppInstallEventType forNumber(
                int number)
        {
            // Maps 0 to 6 onto a constant and returns null for anything else, including -1, so
            // callers must treat null as unknown.
            switch (number)
            {
            case 0:
                return UNKNOWN;

            case 1:
                return ERROR;

            case 2:
                return PREPARED;

            case 3:
                return DOWNLOADING;

            case 4:
                return DOWNLOADED;

            case 5:
                return COMPLETED;

            case 6:
                return SUCCESS;
            }
            return null;
        }

        public static Internal.EnumLiteMap<AppInstallEventType> internalGetValueMap()
        {
            // A lookup table that turns wire numbers into constants by delegating to forNumber,
            // including its null result for unknown numbers.
            return internalValueMap;
        }

        @Deprecated
        public static com.alipay.android.iot.iotsdk.transport.schema.AppInstallReport.AppInstallEventType valueOf(
                int number)
        {
            // Older name for forNumber, with the same null result for unknown numbers.
            return forNumber(number);
        }

        public final int getNumber()
        {
            // Throws for UNRECOGNIZED because -1 is not a wire value. For example,
            // getEv().getNumber() on a report holding 9 throws, while getEvValue() returns 9.
            if (this == UNRECOGNIZED)
            {
                throw new IllegalArgumentException("Can't get the number of an unknown enum value.");
            } else
            {
                return value;
            }
        }

        /**
         * Plain int copies of the wire numbers, usable as switch labels.
         */
        public static final int COMPLETED_VALUE = 5;
        public static final int DOWNLOADED_VALUE = 4;
        public static final int DOWNLOADING_VALUE = 3;
        public static final int ERROR_VALUE = 1;
        public static final int PREPARED_VALUE = 2;
        public static final int SUCCESS_VALUE = 6;
        public static final int UNKNOWN_VALUE = 0;
        public static final Internal.EnumLiteMap<AppInstallEventType> internalValueMap = new Internal.EnumLiteMap<AppInstallEventType>()
        {

            public com.alipay.android.iot.iotsdk.transport.schema.AppInstallReport.AppInstallEventType findValueByNumber(int number)
            {
                return com.alipay.android.iot.iotsdk.transport.schema.AppInstallReport.AppInstallEventType.forNumber(number);
            }

        }
;
        /**
         * The wire number given in each constant's declaration, or -1 for UNRECOGNIZED.
         */
        public final int value;

        private AppInstallEventType(int value)
        {
            this.value = value;
        }
    }

}
