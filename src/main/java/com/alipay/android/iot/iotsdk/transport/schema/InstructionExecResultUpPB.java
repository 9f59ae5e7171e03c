/*
 * Defines a protobuf-lite message with seven fields and converts it to and from the protobuf wire
 * format: an id, step and status codes, two 64-bit time values, a result string and a sign string.
 * Callers build a message through the nested Builder. Its setters call copyOnWrite and then the
 * message's private setters, and the finished message is read through the getters or the OrBuilder
 * interface. writeTo and getSerializedSize serialize the message and skip every field still at
 * zero or empty. The static parseFrom overloads pass DEFAULT_INSTANCE to the library, and the
 * MERGE_FROM_STREAM branch of dynamicMethod decodes the tags.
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
 * Groups the message class and its read-only interface under one outer class, which holds no state
 * of its own.
 */
public final class InstructionExecResultUpPB {
   /**
    * Has an empty body, so calling it leaves the registry unchanged; no extensions are declared
    * here.
    */
   public static void registerAllExtensions(ExtensionRegistryLite registry) {
   }

   /**
    * Stores each field directly in a public field below. Zero or an empty string means unset,
    * which is why serialization and merging test for those values instead of keeping separate
    * presence bits.
    */
   public static final class InstructionExecResultUpRequest extends GeneratedMessageLite<InstructionExecResultUpPB.InstructionExecResultUpRequest, InstructionExecResultUpPB.InstructionExecResultUpRequest.Builder> implements InstructionExecResultUpPB.InstructionExecResultUpRequestOrBuilder {
      /**
       * The FIELD_NUMBER constants are the wire field numbers. writeTo, getSerializedSize and the
       * tag checks in MERGE_FROM_STREAM repeat the same numbers as literals, so changing one here
       * means changing those as well.
       */
      public static final int EXECUTION_ID_FIELD_NUMBER = 1;
      /**
       * Written and read as an unsigned varint. A negative long goes out as a ten-byte varint and
       * comes back as the same bit pattern.
       */
      public long executionId_;
      public static final int EXEC_STEP_FIELD_NUMBER = 2;
      public int execStep_;
      public static final int EXEC_STATUS_FIELD_NUMBER = 3;
      public int execStatus_;
      public static final int EXEC_START_TIME_FIELD_NUMBER = 4;
      public long execStartTime_;
      public static final int EXEC_END_TIME_FIELD_NUMBER = 5;
      public long execEndTime_;
      public static final int EXECRESULT_FIELD_NUMBER = 6;
      /**
       * Strings start empty rather than null, and every setter rejects null. So the isEmpty checks
       * in writeTo, getSerializedSize and VISIT never meet null.
       */
      public String execResult_ = "";
      public static final int SIGN_FIELD_NUMBER = 7;
      public String sign_ = "";
      /**
       * The shared all-default instance; parsing, newBuilder and the string clear methods all
       * start from it.
       */
      public static final InstructionExecResultUpPB.InstructionExecResultUpRequest DEFAULT_INSTANCE;
      /**
       * Created lazily by the GET_PARSER branch. Being volatile means a thread that sees it
       * non-null also sees a fully built parser.
       */
      public static volatile Parser<InstructionExecResultUpPB.InstructionExecResultUpRequest> PARSER;

      public long getExecutionId() {
         return this.executionId_;
      }

      /**
       * The clear and set methods are private and are called from Builder, which runs copyOnWrite
       * before each one.
       */
      private void clearExecutionId() {
         this.executionId_ = 0L;
      }

      /**
       * Setting 0 has the same effect as clearing, because writeTo omits zero values.
       */
      private void setExecutionId(long value) {
         this.executionId_ = value;
      }

      public int getExecStep() {
         return this.execStep_;
      }

      private void clearExecStep() {
         this.execStep_ = 0;
      }

      private void setExecStep(int value) {
         this.execStep_ = value;
      }

      public int getExecStatus() {
         return this.execStatus_;
      }

      private void clearExecStatus() {
         this.execStatus_ = 0;
      }

      private void setExecStatus(int value) {
         this.execStatus_ = value;
      }

      public long getExecStartTime() {
         return this.execStartTime_;
      }

      private void clearExecStartTime() {
         this.execStartTime_ = 0L;
      }

      private void setExecStartTime(long value) {
         this.execStartTime_ = value;
      }

      public long getExecEndTime() {
         return this.execEndTime_;
      }

      private void clearExecEndTime() {
         this.execEndTime_ = 0L;
      }

      private void setExecEndTime(long value) {
         this.execEndTime_ = value;
      }

      public String getExecResult() {
         return this.execResult_;
      }

      /**
       * Encodes a new UTF-8 ByteString on every call; nothing is cached, so repeated calls repeat
       * the encoding.
       */
      public ByteString getExecResultBytes() {
         return ByteString.copyFromUtf8(this.execResult_);
      }

      /**
       * Resets to the default instance's empty value, so the field is left out of the next
       * serialization.
       */
      private void clearExecResult() {
         this.execResult_ = getDefaultInstance().getExecResult();
      }

      /**
       * Null throws NullPointerException rather than clearing the field; to unset it, use
       * clearExecResult or pass an empty string.
       */
      private void setExecResult(String value) {
         if (value == null) {
            throw new NullPointerException();
         } else {
            this.execResult_ = value;
         }
      }

      private void setExecResultBytes(ByteString value) {
         if (value == null) {
            throw new NullPointerException();
         } else {
            // Throws on malformed UTF-8 before the field is assigned, so an invalid value leaves
            // the previous string in place.
            checkByteStringIsUtf8(value);
            this.execResult_ = value.toStringUtf8();
         }
      }

      public String getSign() {
         return this.sign_;
      }

      public ByteString getSignBytes() {
         return ByteString.copyFromUtf8(this.sign_);
      }

      private void clearSign() {
         this.sign_ = getDefaultInstance().getSign();
      }

      /**
       * Same null rule as setExecResult.
       */
      private void setSign(String value) {
         if (value == null) {
            throw new NullPointerException();
         } else {
            this.sign_ = value;
         }
      }

      private void setSignBytes(ByteString value) {
         if (value == null) {
            throw new NullPointerException();
         } else {
            // Same validation order as setExecResultBytes: on malformed UTF-8 the old sign stays
            // unchanged.
            checkByteStringIsUtf8(value);
            this.sign_ = value.toStringUtf8();
         }
      }

      /**
       * Every parseFrom overload passes DEFAULT_INSTANCE to GeneratedMessageLite as the prototype.
       * The fields are then filled through the MERGE_FROM_STREAM branch of dynamicMethod, and
       * malformed input surfaces as InvalidProtocolBufferException.
       */
      public static InstructionExecResultUpPB.InstructionExecResultUpRequest parseFrom(ByteBuffer data) throws InvalidProtocolBufferException {
         return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, com.google.protobuf.ByteString.copyFrom(data));
      }

      public static InstructionExecResultUpPB.InstructionExecResultUpRequest parseFrom(ByteBuffer data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
         return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, com.google.protobuf.ByteString.copyFrom(data), extensionRegistry);
      }

      public static InstructionExecResultUpPB.InstructionExecResultUpRequest parseFrom(ByteString data) throws InvalidProtocolBufferException {
         return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
      }

      public static InstructionExecResultUpPB.InstructionExecResultUpRequest parseFrom(ByteString data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
         return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
      }

      public static InstructionExecResultUpPB.InstructionExecResultUpRequest parseFrom(byte[] data) throws InvalidProtocolBufferException {
         return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
      }

      public static InstructionExecResultUpPB.InstructionExecResultUpRequest parseFrom(byte[] data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
         return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
      }

      public static InstructionExecResultUpPB.InstructionExecResultUpRequest parseFrom(InputStream input) throws InvalidProtocolBufferException {
         return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input);
      }

      public static InstructionExecResultUpPB.InstructionExecResultUpRequest parseFrom(InputStream input, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
         return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input, extensionRegistry);
      }

      /**
       * Reads a varint length prefix and then exactly that many bytes, so several messages can
       * follow one another in the same stream.
       */
      public static InstructionExecResultUpPB.InstructionExecResultUpRequest parseDelimitedFrom(InputStream input) throws InvalidProtocolBufferException {
         return parseDelimitedFrom(DEFAULT_INSTANCE, input);
      }

      public static InstructionExecResultUpPB.InstructionExecResultUpRequest parseDelimitedFrom(InputStream input, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
         return parseDelimitedFrom(DEFAULT_INSTANCE, input, extensionRegistry);
      }

      public static InstructionExecResultUpPB.InstructionExecResultUpRequest parseFrom(CodedInputStream input) throws InvalidProtocolBufferException {
         return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input);
      }

      public static InstructionExecResultUpPB.InstructionExecResultUpRequest parseFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
         return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input, extensionRegistry);
      }

      /**
       * Starts a builder over an empty message.
       */
      public static InstructionExecResultUpPB.InstructionExecResultUpRequest.Builder newBuilder() {
         return DEFAULT_INSTANCE.toBuilder();
      }

      /**
       * Starts a builder holding a copy of prototype's fields, so later setters change only the
       * copy and never prototype.
       */
      public static InstructionExecResultUpPB.InstructionExecResultUpRequest.Builder newBuilder(InstructionExecResultUpPB.InstructionExecResultUpRequest prototype) {
         return DEFAULT_INSTANCE.toBuilder().mergeFrom(prototype);
      }

      /**
       * Emits fields in ascending field-number order and skips each one still at zero or empty. A
       * message with every field unset writes only its unknown fields, which may be nothing at
       * all.
       */
      public void writeTo(CodedOutputStream output) throws IOException {
         long longValue;
         if ((longValue = this.executionId_) != 0L) {
            output.writeUInt64(1, longValue);
         }

         int intValue;
         if ((intValue = this.execStep_) != 0) {
            output.writeUInt32(2, intValue);
         }

         if ((intValue = this.execStatus_) != 0) {
            output.writeUInt32(3, intValue);
         }

         if ((longValue = this.execStartTime_) != 0L) {
            output.writeUInt64(4, longValue);
         }

         if ((longValue = this.execEndTime_) != 0L) {
            output.writeUInt64(5, longValue);
         }

         if (!this.execResult_.isEmpty()) {
            output.writeString(6, this.getExecResult());
         }

         if (!this.sign_.isEmpty()) {
            output.writeString(7, this.getSign());
         }

         // Bytes for tags this class does not recognise were kept by parseUnknownField during
         // parsing. They are written back last, so re-serializing a parsed message does not lose
         // them.
         this.unknownFields.writeTo(output);
      }

      /**
       * Must follow exactly the same skip rules as writeTo. If the two disagree, any length prefix
       * computed from this size would not match the bytes actually written.
       */
      public int getSerializedSize() {
         int size;
         // -1 means the size has not been computed yet; after the first call the cached value is
         // returned. Example: with only executionId set to 300, the size is 1 tag byte plus 2
         // varint bytes, which is 3.
         if ((size = this.memoizedSerializedSize) != -1) {
            return size;
         } else {
            long longValue;
            int intValue;
            int total;
            if ((longValue = this.executionId_) != 0L) {
               total = CodedOutputStream.computeUInt64Size(1, longValue);
            } else {
               total = 0;
            }

            if ((intValue = this.execStep_) != 0) {
               total += CodedOutputStream.computeUInt32Size(2, intValue);
            }

            if ((intValue = this.execStatus_) != 0) {
               total += CodedOutputStream.computeUInt32Size(3, intValue);
            }

            if ((longValue = this.execStartTime_) != 0L) {
               total += CodedOutputStream.computeUInt64Size(4, longValue);
            }

            if ((longValue = this.execEndTime_) != 0L) {
               total += CodedOutputStream.computeUInt64Size(5, longValue);
            }

            if (!this.execResult_.isEmpty()) {
               total += CodedOutputStream.computeStringSize(6, this.getExecResult());
            }

            // Example: a sign of "abc" adds one tag byte, one length byte and three data bytes,
            // which is 5 in all.
            int withSign = total;
            if (!this.sign_.isEmpty()) {
               withSign = total + CodedOutputStream.computeStringSize(7, this.getSign());
            }

            // Unknown fields count toward the size because writeTo always emits them.
            size = withSign + this.unknownFields.getSerializedSize();
            this.memoizedSerializedSize = size;
            return size;
         }
      }

      /**
       * The single dispatch point the protobuf-lite runtime calls to create instances, merge,
       * parse and look up the parser. Each MethodToInvoke case answers one request, and any other
       * value throws UnsupportedOperationException.
       */
      public final Object dynamicMethod(MethodToInvoke method, Object firstArg, Object secondArg) {
         switch(method) {
         case NEW_MUTABLE_INSTANCE:
            return new InstructionExecResultUpPB.InstructionExecResultUpRequest();
         case IS_INITIALIZED:
            return DEFAULT_INSTANCE;
         case MAKE_IMMUTABLE:
            // Every field is a primitive or a String, so there is nothing here to freeze.
            return null;
         case NEW_BUILDER:
            return new InstructionExecResultUpPB.InstructionExecResultUpRequest.Builder();
         // Passes each field through the visitor with two presence flags taken from non-zero or
         // non-empty values, and assigns the visitor's result back into this message. An explicit
         // zero or empty string in other therefore counts as absent.
         case VISIT: {
            Visitor visitor = (Visitor)firstArg;
            InstructionExecResultUpPB.InstructionExecResultUpRequest other = (InstructionExecResultUpPB.InstructionExecResultUpRequest)secondArg;
            // The flag and the value are captured before the visitor call, because the call's
            // result overwrites the same field.
            boolean thisHasLong = this.executionId_ != 0L;
            long thisLong = this.executionId_;
            boolean otherHasLong;
            if (other.executionId_ != 0L) {
               otherHasLong = true;
            } else {
               otherHasLong = false;
            }

            this.executionId_ = visitor.visitLong(thisHasLong, thisLong, otherHasLong, other.executionId_);
            int thisInt = this.execStep_;
            boolean thisHas;
            if (thisInt != 0) {
               thisHas = true;
            } else {
               thisHas = false;
            }

            thisInt = this.execStep_;
            boolean otherHas;
            if (other.execStep_ != 0) {
               otherHas = true;
            } else {
               otherHas = false;
            }

            this.execStep_ = visitor.visitInt(thisHas, thisInt, otherHas, other.execStep_);
            thisInt = this.execStatus_;
            if (thisInt != 0) {
               thisHas = true;
            } else {
               thisHas = false;
            }

            thisInt = this.execStatus_;
            if (other.execStatus_ != 0) {
               otherHas = true;
            } else {
               otherHas = false;
            }

            this.execStatus_ = visitor.visitInt(thisHas, thisInt, otherHas, other.execStatus_);
            thisHasLong = this.execStartTime_ != 0L;
            thisLong = this.execStartTime_;
            if (other.execStartTime_ != 0L) {
               otherHasLong = true;
            } else {
               otherHasLong = false;
            }

            this.execStartTime_ = visitor.visitLong(thisHasLong, thisLong, otherHasLong, other.execStartTime_);
            thisHasLong = this.execEndTime_ != 0L;
            thisLong = this.execEndTime_;
            if (other.execEndTime_ != 0L) {
               otherHasLong = true;
            } else {
               otherHasLong = false;
            }

            this.execEndTime_ = visitor.visitLong(thisHasLong, thisLong, otherHasLong, other.execEndTime_);
            // XOR with true negates isEmpty, so thisHas is true for any non-empty string.
            thisHas = this.execResult_.isEmpty() ^ true;
            String thisString = this.execResult_;
            if (!other.execResult_.isEmpty()) {
               otherHas = true;
            } else {
               otherHas = false;
            }

            this.execResult_ = visitor.visitString(thisHas, thisString, otherHas, other.execResult_);
            thisHas = this.sign_.isEmpty() ^ true;
            thisString = this.sign_;
            if (!other.sign_.isEmpty()) {
               otherHas = true;
            } else {
               otherHas = false;
            }

            this.sign_ = visitor.visitString(thisHas, thisString, otherHas, other.sign_);
            return this;
         }
         // Reads tag after tag until the end of input, where readTag returns 0, or until
         // parseUnknownField returns false. Each tag is the field number shifted left three bits
         // plus the wire type. So 8 is field 1 as a varint, and 50 is field 6 as length-delimited.
         case MERGE_FROM_STREAM: {
            CodedInputStream input = (CodedInputStream)firstArg;
            ExtensionRegistryLite extensionRegistry = (ExtensionRegistryLite)secondArg;
            // A null registry throws at once, before any byte is read.
            if (extensionRegistry == null) {
               throw new NullPointerException();
            }

            int done = 0;

            // done serves as a boolean; setting it to 1 ends the loop after the current tag.
            while(done == 0) {
               try {
                  int tag = input.readTag();
                  if (tag == 0) {
                     done = 1;
                  } else {
                     // A repeated tag for the same field overwrites the earlier value, so the last
                     // occurrence in the input wins.
                     if (tag == 8) {
                        this.executionId_ = input.readUInt64();
                        continue;
                     }

                     if (tag == 16) {
                        this.execStep_ = input.readUInt32();
                        continue;
                     }

                     if (tag == 24) {
                        this.execStatus_ = input.readUInt32();
                        continue;
                     }

                     if (tag == 32) {
                        this.execStartTime_ = input.readUInt64();
                        continue;
                     }

                     if (tag == 40) {
                        this.execEndTime_ = input.readUInt64();
                        continue;
                     }

                     if (tag == 50) {
                        // readStringRequireUtf8 rejects malformed UTF-8 with
                        // InvalidProtocolBufferException, which the catch below handles.
                        this.execResult_ = input.readStringRequireUtf8();
                        continue;
                     }

                     if (tag == 58) {
                        this.sign_ = input.readStringRequireUtf8();
                        continue;
                     }

                     // Unrecognised tags are skipped and their bytes stored in unknownFields, so
                     // writeTo can emit them again.
                     if (this.parseUnknownField(tag, input)) {
                        continue;
                     }

                     done = 1;
                  }
               } catch (InvalidProtocolBufferException e) {
                  // The partly filled message is attached to the exception. dynamicMethod declares
                  // no checked exceptions, so the error leaves wrapped in a RuntimeException.
                  e.setUnfinishedMessage(this);
                  throw new RuntimeException(e);
               } catch (IOException e) {
                  // Plain I/O failures become an InvalidProtocolBufferException carrying the same
                  // message, so both failure kinds leave in the same wrapped form.
                  InvalidProtocolBufferException wrapped = new InvalidProtocolBufferException(e.getMessage());
                  wrapped.setUnfinishedMessage(this);
                  throw new RuntimeException(wrapped);
               }
            }

            // The parsed values were written into this instance; the returned object is not the
            // parse result.
            return DEFAULT_INSTANCE;
         }
         case GET_PARSER:
            // Double-checked locking on the class object. The outer check keeps later calls
            // lock-free, and the inner check stops two threads from each creating a parser.
            if (PARSER == null) {
               synchronized(InstructionExecResultUpPB.InstructionExecResultUpRequest.class) {
                  if (PARSER == null) {
                     PARSER = new DefaultInstanceBasedParser<>(DEFAULT_INSTANCE);
                  }
               }
            }

            return PARSER;
         case GET_DEFAULT_INSTANCE:
            return DEFAULT_INSTANCE;
         default:
            throw new UnsupportedOperationException();
         }
      }

      static {
         // Runs at class load, before any parse or builder call can read DEFAULT_INSTANCE.
         // makeImmutable marks the shared default as immutable once it has been assigned.
         InstructionExecResultUpPB.InstructionExecResultUpRequest instance = new InstructionExecResultUpPB.InstructionExecResultUpRequest();
         DEFAULT_INSTANCE = instance;
         instance.makeImmutable();
      }

      public static InstructionExecResultUpPB.InstructionExecResultUpRequest getDefaultInstance() {
         return DEFAULT_INSTANCE;
      }

      /**
       * Reaches the GET_PARSER branch through getParserForType, so it returns the same lazily
       * created PARSER.
       */
      public static Parser<InstructionExecResultUpPB.InstructionExecResultUpRequest> parser() {
         return DEFAULT_INSTANCE.getParserForType();
      }

      /**
       * The mutable front end for the message. Every setter and clear calls copyOnWrite first,
       * edits the held instance, and returns this builder for chaining.
       */
      public static final class Builder extends com.google.protobuf.GeneratedMessageLite.Builder<InstructionExecResultUpPB.InstructionExecResultUpRequest, InstructionExecResultUpPB.InstructionExecResultUpRequest.Builder> implements InstructionExecResultUpPB.InstructionExecResultUpRequestOrBuilder {
         /**
          * Starts from DEFAULT_INSTANCE as its prototype.
          */
         private Builder() {
            super(InstructionExecResultUpPB.InstructionExecResultUpRequest.DEFAULT_INSTANCE);
         }

         /**
          * Getters read the held instance directly and need no copy.
          */
         public long getExecutionId() {
            return this.instance.getExecutionId();
         }

         public InstructionExecResultUpPB.InstructionExecResultUpRequest.Builder setExecutionId(long value) {
            // Must come before the edit; without it, a message already returned from this builder
            // could change under whoever holds it.
            this.copyOnWrite();
            this.instance.setExecutionId(value);
            return this;
         }

         public InstructionExecResultUpPB.InstructionExecResultUpRequest.Builder clearExecutionId() {
            this.copyOnWrite();
            this.instance.clearExecutionId();
            return this;
         }

         public int getExecStep() {
            return this.instance.getExecStep();
         }

         public InstructionExecResultUpPB.InstructionExecResultUpRequest.Builder setExecStep(int value) {
            this.copyOnWrite();
            this.instance.setExecStep(value);
            return this;
         }

         public InstructionExecResultUpPB.InstructionExecResultUpRequest.Builder clearExecStep() {
            this.copyOnWrite();
            this.instance.clearExecStep();
            return this;
         }

         public int getExecStatus() {
            return this.instance.getExecStatus();
         }

         public InstructionExecResultUpPB.InstructionExecResultUpRequest.Builder setExecStatus(int value) {
            this.copyOnWrite();
            this.instance.setExecStatus(value);
            return this;
         }

         public InstructionExecResultUpPB.InstructionExecResultUpRequest.Builder clearExecStatus() {
            this.copyOnWrite();
            this.instance.clearExecStatus();
            return this;
         }

         public long getExecStartTime() {
            return this.instance.getExecStartTime();
         }

         public InstructionExecResultUpPB.InstructionExecResultUpRequest.Builder setExecStartTime(long value) {
            this.copyOnWrite();
            this.instance.setExecStartTime(value);
            return this;
         }

         public InstructionExecResultUpPB.InstructionExecResultUpRequest.Builder clearExecStartTime() {
            this.copyOnWrite();
            this.instance.clearExecStartTime();
            return this;
         }

         public long getExecEndTime() {
            return this.instance.getExecEndTime();
         }

         public InstructionExecResultUpPB.InstructionExecResultUpRequest.Builder setExecEndTime(long value) {
            this.copyOnWrite();
            this.instance.setExecEndTime(value);
            return this;
         }

         public InstructionExecResultUpPB.InstructionExecResultUpRequest.Builder clearExecEndTime() {
            this.copyOnWrite();
            this.instance.clearExecEndTime();
            return this;
         }

         public String getExecResult() {
            return this.instance.getExecResult();
         }

         public ByteString getExecResultBytes() {
            return this.instance.getExecResultBytes();
         }

         public InstructionExecResultUpPB.InstructionExecResultUpRequest.Builder setExecResult(String value) {
            this.copyOnWrite();
            this.instance.setExecResult(value);
            return this;
         }

         public InstructionExecResultUpPB.InstructionExecResultUpRequest.Builder setExecResultBytes(ByteString value) {
            this.copyOnWrite();
            this.instance.setExecResultBytes(value);
            return this;
         }

         public InstructionExecResultUpPB.InstructionExecResultUpRequest.Builder clearExecResult() {
            this.copyOnWrite();
            this.instance.clearExecResult();
            return this;
         }

         public String getSign() {
            return this.instance.getSign();
         }

         public ByteString getSignBytes() {
            return this.instance.getSignBytes();
         }

         /**
          * A null value throws NullPointerException from the message's setSign, after copyOnWrite
          * has already run.
          */
         public InstructionExecResultUpPB.InstructionExecResultUpRequest.Builder setSign(String value) {
            this.copyOnWrite();
            this.instance.setSign(value);
            return this;
         }

         public InstructionExecResultUpPB.InstructionExecResultUpRequest.Builder setSignBytes(ByteString value) {
            this.copyOnWrite();
            this.instance.setSignBytes(value);
            return this;
         }
      }
   }

   /**
    * Read-only view implemented by both the message and its Builder, so code can read fields from
    * either without knowing which one it holds.
    */
   public interface InstructionExecResultUpRequestOrBuilder extends MessageLiteOrBuilder {
      long getExecEndTime();

      String getExecResult();

      ByteString getExecResultBytes();

      long getExecStartTime();

      int getExecStatus();

      int getExecStep();

      long getExecutionId();

      String getSign();

      ByteString getSignBytes();
   }
}
