package com.alipay.android.iot.iotsdk.transport.schema;

/**
 * Holder for the app-distribution query messages: one request, one response and four nested record
 * types. All use proto3 rules, so a zero number or an empty string is never written and reads back
 * as the default.
 */
public final class DistributionAppQuery {
	/**
	 * Nothing is registered, because none of these messages declare extensions.
	 */
	public static void registerAllExtensions(com.google.protobuf.ExtensionRegistryLite registry) {
	}

	/**
	 * Read view shared by the request and its builder, so code that only reads fields can accept
	 * either.
	 */
	public interface DistributionAppQueryRequestOrBuilder
			extends com.google.protobuf.MessageLiteOrBuilder {
		/**
		 * @return The scope.
		 */
		int getScope();

		/**
		 * @return The scopeId.
		 */
		String getScopeId();
		/**
		 * @return The bytes for scopeId.
		 */
		com.google.protobuf.ByteString getScopeIdBytes();

		/**
		 * @return The sdkVersion.
		 */
		String getSdkVersion();
		/**
		 * @return The bytes for sdkVersion.
		 */
		com.google.protobuf.ByteString getSdkVersionBytes();

		/**
		 * @return The osVersion.
		 */
		String getOsVersion();
		/**
		 * @return The bytes for osVersion.
		 */
		com.google.protobuf.ByteString getOsVersionBytes();

		/**
		 * @return The osType.
		 */
		String getOsType();
		/**
		 * @return The bytes for osType.
		 */
		com.google.protobuf.ByteString getOsTypeBytes();
	}

	/**
	 * Request message. Each field defaults to 0 or "", and a field at its default is left off the
	 * wire, so "set to empty" and "not set" cannot be told apart.
	 */
	public static final class DistributionAppQueryRequest
			extends com.google.protobuf.GeneratedMessageLite<
			DistributionAppQueryRequest, DistributionAppQueryRequest.Builder> implements
			DistributionAppQueryRequestOrBuilder {
		/**
		 * Field numbers are part of the wire format; changing one breaks reading data written with
		 * the old number.
		 */
		public static final int SCOPE_FIELD_NUMBER = 1;
		public int scope_;

		/**
		 * <code>int32 scope = 1;</code>
		 *
		 * @return The scope.
		 */
		@Override
		public int getScope() {
			return scope_;
		}

		/**
		 * <code>int32 scope = 1;</code>
		 *
		 * @param value The scope to set.
		 */
		private void setScope(int value) {

			scope_ = value;
		}

		/**
		 * <code>int32 scope = 1;</code>
		 */
		private void clearScope() {

			scope_ = 0;
		}

		public static final int SCOPEID_FIELD_NUMBER = 2;
		public String scopeId_ = "";

		/**
		 * <code>string scopeId = 2;</code>
		 *
		 * @return The scopeId.
		 */
		@Override
		public String getScopeId() {
			return scopeId_;
		}

		/**
		 * <code>string scopeId = 2;</code>
		 *
		 * @return The bytes for scopeId.
		 */
		@Override
		public com.google.protobuf.ByteString
		getScopeIdBytes() {
			// Encodes the string afresh on each call, so every call returns a new ByteString.
			return com.google.protobuf.ByteString.copyFromUtf8(scopeId_);
		}

		/**
		 * <code>string scopeId = 2;</code>
		 *
		 * @param value The scopeId to set.
		 */
		private void setScopeId(
				String value) {
			// Throws NullPointerException for a null value; clearScopeId is the way to empty the
			// field.
			value.getClass();
			scopeId_ = value;
		}

		/**
		 * <code>string scopeId = 2;</code>
		 */
		private void clearScopeId() {

			// The default instance always holds "", so this resets the field to the empty string,
			// which is not serialized.
			scopeId_ = getDefaultInstance().getScopeId();
		}

		/**
		 * <code>string scopeId = 2;</code>
		 *
		 * @param value The bytes for scopeId to set.
		 */
		private void setScopeIdBytes(
				com.google.protobuf.ByteString value) {
			value.getClass();
			// Throws IllegalArgumentException when the bytes are not valid UTF-8, so the field
			// never holds a string decoded with replacement characters.
			checkByteStringIsUtf8(value);
			scopeId_ = value.toStringUtf8();

		}

		public static final int SDKVERSION_FIELD_NUMBER = 3;
		public String sdkVersion_ = "";

		/**
		 * <code>string sdkVersion = 3;</code>
		 *
		 * @return The sdkVersion.
		 */
		@Override
		public String getSdkVersion() {
			return sdkVersion_;
		}

		/**
		 * <code>string sdkVersion = 3;</code>
		 *
		 * @return The bytes for sdkVersion.
		 */
		@Override
		public com.google.protobuf.ByteString
		getSdkVersionBytes() {
			return com.google.protobuf.ByteString.copyFromUtf8(sdkVersion_);
		}

		/**
		 * <code>string sdkVersion = 3;</code>
		 *
		 * @param value The sdkVersion to set.
		 */
		private void setSdkVersion(
				String value) {
			value.getClass();
			sdkVersion_ = value;
		}

		/**
		 * <code>string sdkVersion = 3;</code>
		 */
		private void clearSdkVersion() {

			sdkVersion_ = getDefaultInstance().getSdkVersion();
		}

		/**
		 * <code>string sdkVersion = 3;</code>
		 *
		 * @param value The bytes for sdkVersion to set.
		 */
		private void setSdkVersionBytes(
				com.google.protobuf.ByteString value) {
			value.getClass();
			checkByteStringIsUtf8(value);
			sdkVersion_ = value.toStringUtf8();

		}

		public static final int OSVERSION_FIELD_NUMBER = 4;
		public String osVersion_ = "";

		/**
		 * <code>string osVersion = 4;</code>
		 *
		 * @return The osVersion.
		 */
		@Override
		public String getOsVersion() {
			return osVersion_;
		}

		/**
		 * <code>string osVersion = 4;</code>
		 *
		 * @return The bytes for osVersion.
		 */
		@Override
		public com.google.protobuf.ByteString
		getOsVersionBytes() {
			return com.google.protobuf.ByteString.copyFromUtf8(osVersion_);
		}

		/**
		 * <code>string osVersion = 4;</code>
		 *
		 * @param value The osVersion to set.
		 */
		private void setOsVersion(
				String value) {
			value.getClass();
			osVersion_ = value;
		}

		/**
		 * <code>string osVersion = 4;</code>
		 */
		private void clearOsVersion() {

			osVersion_ = getDefaultInstance().getOsVersion();
		}

		/**
		 * <code>string osVersion = 4;</code>
		 *
		 * @param value The bytes for osVersion to set.
		 */
		private void setOsVersionBytes(
				com.google.protobuf.ByteString value) {
			value.getClass();
			checkByteStringIsUtf8(value);
			osVersion_ = value.toStringUtf8();

		}

		public static final int OSTYPE_FIELD_NUMBER = 5;
		public String osType_ = "";

		/**
		 * <code>string osType = 5;</code>
		 *
		 * @return The osType.
		 */
		@Override
		public String getOsType() {
			return osType_;
		}

		/**
		 * <code>string osType = 5;</code>
		 *
		 * @return The bytes for osType.
		 */
		@Override
		public com.google.protobuf.ByteString
		getOsTypeBytes() {
			return com.google.protobuf.ByteString.copyFromUtf8(osType_);
		}

		/**
		 * <code>string osType = 5;</code>
		 *
		 * @param value The osType to set.
		 */
		private void setOsType(
				String value) {
			value.getClass();
			osType_ = value;
		}

		/**
		 * <code>string osType = 5;</code>
		 */
		private void clearOsType() {

			osType_ = getDefaultInstance().getOsType();
		}

		/**
		 * <code>string osType = 5;</code>
		 *
		 * @param value The bytes for osType to set.
		 */
		private void setOsTypeBytes(
				com.google.protobuf.ByteString value) {
			value.getClass();
			checkByteStringIsUtf8(value);
			osType_ = value.toStringUtf8();

		}

		@java.lang.Override
		public void writeTo(com.google.protobuf.CodedOutputStream output)
				throws java.io.IOException {
			// Fields are written in ascending field-number order, each only when it differs from
			// its default. The checks must stay the same as in getSerializedSize, or the announced
			// length will not match the bytes written.
			if (scope_ != 0) {
				output.writeInt32(1, scope_);
			}
			if (!scopeId_.isEmpty()) {
				output.writeString(2, getScopeId());
			}
			if (!sdkVersion_.isEmpty()) {
				output.writeString(3, getSdkVersion());
			}
			if (!osVersion_.isEmpty()) {
				output.writeString(4, getOsVersion());
			}
			if (!osType_.isEmpty()) {
				output.writeString(5, getOsType());
			}
			// Fields this class does not know, kept from parsing, are written back after the known
			// ones, so a read-then-write round trip does not drop them.
			unknownFields.writeTo(output);
		}

		@java.lang.Override
		public int getSerializedSize() {
			// -1 marks a size not yet computed. The cached value is reused on later calls, so it
			// holds only while the fields stay as they were at the first call.
			int size = memoizedSerializedSize;
			if (size != -1) return size;

			size = 0;
			if (scope_ != 0) {
				// int32 size is 1 tag byte plus a varint: scope 5 costs 2 bytes, scope 300 costs
				// 3, and any negative value costs 11, because int32 is sign-extended to 64 bits on
				// the wire.
				size += com.google.protobuf.CodedOutputStream
						.computeInt32Size(1, scope_);
			}
			if (!scopeId_.isEmpty()) {
				// String size is 1 tag byte, a varint length and the UTF-8 bytes. scopeId "abc"
				// costs 1 + 1 + 3 = 5 bytes; a 200-byte value costs 1 + 2 + 200 = 203.
				size += com.google.protobuf.CodedOutputStream
						.computeStringSize(2, getScopeId());
			}
			if (!sdkVersion_.isEmpty()) {
				size += com.google.protobuf.CodedOutputStream
						.computeStringSize(3, getSdkVersion());
			}
			if (!osVersion_.isEmpty()) {
				size += com.google.protobuf.CodedOutputStream
						.computeStringSize(4, getOsVersion());
			}
			if (!osType_.isEmpty()) {
				size += com.google.protobuf.CodedOutputStream
						.computeStringSize(5, getOsType());
			}
			size += unknownFields.getSerializedSize();
			memoizedSerializedSize = size;
			return size;
		}

		/**
		 * Parses a whole message from the remaining bytes. Throws InvalidProtocolBufferException
		 * on malformed data or on a string field that is not valid UTF-8.
		 */
		public static DistributionAppQueryRequest parseFrom(
				java.nio.ByteBuffer data)
				throws com.google.protobuf.InvalidProtocolBufferException {
			return com.google.protobuf.GeneratedMessageLite.parseFrom(
					DEFAULT_INSTANCE, com.google.protobuf.ByteString.copyFrom(data));
		}

		public static DistributionAppQueryRequest parseFrom(
				java.nio.ByteBuffer data,
				com.google.protobuf.ExtensionRegistryLite extensionRegistry)
				throws com.google.protobuf.InvalidProtocolBufferException {
			return com.google.protobuf.GeneratedMessageLite.parseFrom(
					DEFAULT_INSTANCE, com.google.protobuf.ByteString.copyFrom(data), extensionRegistry);
		}

		public static DistributionAppQueryRequest parseFrom(
				com.google.protobuf.ByteString data)
				throws com.google.protobuf.InvalidProtocolBufferException {
			return com.google.protobuf.GeneratedMessageLite.parseFrom(
					DEFAULT_INSTANCE, data);
		}

		public static DistributionAppQueryRequest parseFrom(
				com.google.protobuf.ByteString data,
				com.google.protobuf.ExtensionRegistryLite extensionRegistry)
				throws com.google.protobuf.InvalidProtocolBufferException {
			return com.google.protobuf.GeneratedMessageLite.parseFrom(
					DEFAULT_INSTANCE, data, extensionRegistry);
		}

		public static DistributionAppQueryRequest parseFrom(
				byte[] data)
				throws com.google.protobuf.InvalidProtocolBufferException {
			return com.google.protobuf.GeneratedMessageLite.parseFrom(
					DEFAULT_INSTANCE, data);
		}

		public static DistributionAppQueryRequest parseFrom(
				byte[] data,
				com.google.protobuf.ExtensionRegistryLite extensionRegistry)
				throws com.google.protobuf.InvalidProtocolBufferException {
			return com.google.protobuf.GeneratedMessageLite.parseFrom(
					DEFAULT_INSTANCE, data, extensionRegistry);
		}

		/**
		 * Reads to the end of the stream, so it cannot take one message out of a stream that holds
		 * several; parseDelimitedFrom does that.
		 */
		public static DistributionAppQueryRequest parseFrom(java.io.InputStream input)
				throws com.google.protobuf.InvalidProtocolBufferException {
			return com.google.protobuf.GeneratedMessageLite.parseFrom(
					DEFAULT_INSTANCE, input);
		}

		public static DistributionAppQueryRequest parseFrom(
				java.io.InputStream input,
				com.google.protobuf.ExtensionRegistryLite extensionRegistry)
				throws com.google.protobuf.InvalidProtocolBufferException {
			return com.google.protobuf.GeneratedMessageLite.parseFrom(
					DEFAULT_INSTANCE, input, extensionRegistry);
		}

		/**
		 * Expects a varint length prefix before the message bytes, and returns null when the
		 * stream is already at its end.
		 */
		public static DistributionAppQueryRequest parseDelimitedFrom(java.io.InputStream input)
				throws com.google.protobuf.InvalidProtocolBufferException {
			return parseDelimitedFrom(DEFAULT_INSTANCE, input);
		}

		public static DistributionAppQueryRequest parseDelimitedFrom(
				java.io.InputStream input,
				com.google.protobuf.ExtensionRegistryLite extensionRegistry)
				throws com.google.protobuf.InvalidProtocolBufferException {
			return parseDelimitedFrom(DEFAULT_INSTANCE, input, extensionRegistry);
		}

		public static DistributionAppQueryRequest parseFrom(
				com.google.protobuf.CodedInputStream input)
				throws com.google.protobuf.InvalidProtocolBufferException {
			return com.google.protobuf.GeneratedMessageLite.parseFrom(
					DEFAULT_INSTANCE, input);
		}

		public static DistributionAppQueryRequest parseFrom(
				com.google.protobuf.CodedInputStream input,
				com.google.protobuf.ExtensionRegistryLite extensionRegistry)
				throws com.google.protobuf.InvalidProtocolBufferException {
			return com.google.protobuf.GeneratedMessageLite.parseFrom(
					DEFAULT_INSTANCE, input, extensionRegistry);
		}

		/**
		 * Returns a builder whose fields are all at their defaults.
		 */
		public static Builder newBuilder() {
			return DEFAULT_INSTANCE.toBuilder();
		}

		/**
		 * The builder starts as a copy of prototype; later builder changes leave prototype
		 * untouched.
		 */
		public static Builder newBuilder(DistributionAppQueryRequest prototype) {
			return DEFAULT_INSTANCE.toBuilder().mergeFrom(prototype);
		}

		/**
		 * Builder that copies its instance before every change, so a message already returned by
		 * build() never changes afterwards.
		 */
		public static final class Builder extends
				com.google.protobuf.GeneratedMessageLite.Builder<
						DistributionAppQueryRequest, Builder> implements
				DistributionAppQueryRequestOrBuilder {
			private Builder() {
				super(DEFAULT_INSTANCE);
			}

			/**
			 * <code>int32 scope = 1;</code>
			 *
			 * @return The scope.
			 */
			@Override
			public int getScope() {
				return instance.getScope();
			}

			/**
			 * <code>int32 scope = 1;</code>
			 *
			 * @param value The scope to set.
			 * @return This builder for chaining.
			 */
			public Builder setScope(int value) {
				// copyOnWrite must run before the instance is changed; skipping it would alter a
				// message already handed out by build().
				copyOnWrite();
				instance.setScope(value);
				return this;
			}

			/**
			 * <code>int32 scope = 1;</code>
			 *
			 * @return This builder for chaining.
			 */
			public Builder clearScope() {
				copyOnWrite();
				instance.clearScope();
				return this;
			}

			/**
			 * <code>string scopeId = 2;</code>
			 *
			 * @return The scopeId.
			 */
			@Override
			public String getScopeId() {
				return instance.getScopeId();
			}

			/**
			 * <code>string scopeId = 2;</code>
			 *
			 * @return The bytes for scopeId.
			 */
			@Override
			public com.google.protobuf.ByteString
			getScopeIdBytes() {
				return instance.getScopeIdBytes();
			}

			/**
			 * <code>string scopeId = 2;</code>
			 *
			 * @param value The scopeId to set.
			 * @return This builder for chaining.
			 */
			public Builder setScopeId(
					String value) {
				copyOnWrite();
				instance.setScopeId(value);
				return this;
			}

			/**
			 * <code>string scopeId = 2;</code>
			 *
			 * @return This builder for chaining.
			 */
			public Builder clearScopeId() {
				copyOnWrite();
				instance.clearScopeId();
				return this;
			}

			/**
			 * <code>string scopeId = 2;</code>
			 *
			 * @param value The bytes for scopeId to set.
			 * @return This builder for chaining.
			 */
			public Builder setScopeIdBytes(
					com.google.protobuf.ByteString value) {
				copyOnWrite();
				instance.setScopeIdBytes(value);
				return this;
			}

			/**
			 * <code>string sdkVersion = 3;</code>
			 *
			 * @return The sdkVersion.
			 */
			@Override
			public String getSdkVersion() {
				return instance.getSdkVersion();
			}

			/**
			 * <code>string sdkVersion = 3;</code>
			 *
			 * @return The bytes for sdkVersion.
			 */
			@Override
			public com.google.protobuf.ByteString
			getSdkVersionBytes() {
				return instance.getSdkVersionBytes();
			}

			/**
			 * <code>string sdkVersion = 3;</code>
			 *
			 * @param value The sdkVersion to set.
			 * @return This builder for chaining.
			 */
			public Builder setSdkVersion(
					String value) {
				copyOnWrite();
				instance.setSdkVersion(value);
				return this;
			}

			/**
			 * <code>string sdkVersion = 3;</code>
			 *
			 * @return This builder for chaining.
			 */
			public Builder clearSdkVersion() {
				copyOnWrite();
				instance.clearSdkVersion();
				return this;
			}

			/**
			 * <code>string sdkVersion = 3;</code>
			 *
			 * @param value The bytes for sdkVersion to set.
			 * @return This builder for chaining.
			 */
			public Builder setSdkVersionBytes(
					com.google.protobuf.ByteString value) {
				copyOnWrite();
				instance.setSdkVersionBytes(value);
				return this;
			}

			/**
			 * <code>string osVersion = 4;</code>
			 *
			 * @return The osVersion.
			 */
			@Override
			public String getOsVersion() {
				return instance.getOsVersion();
			}

			/**
			 * <code>string osVersion = 4;</code>
			 *
			 * @return The bytes for osVersion.
			 */
			@Override
			public com.google.protobuf.ByteString
			getOsVersionBytes() {
				return instance.getOsVersionBytes();
			}

			/**
			 * <code>string osVersion = 4;</code>
			 *
			 * @param value The osVersion to set.
			 * @return This builder for chaining.
			 */
			public Builder setOsVersion(
					String value) {
				copyOnWrite();
				instance.setOsVersion(value);
				return this;
			}

			/**
			 * <code>string osVersion = 4;</code>
			 *
			 * @return This builder for chaining.
			 */
			public Builder clearOsVersion() {
				copyOnWrite();
				instance.clearOsVersion();
				return this;
			}

			/**
			 * <code>string osVersion = 4;</code>
			 *
			 * @param value The bytes for osVersion to set.
			 * @return This builder for chaining.
			 */
			public Builder setOsVersionBytes(
					com.google.protobuf.ByteString value) {
				copyOnWrite();
				instance.setOsVersionBytes(value);
				return this;
			}

			/**
			 * <code>string osType = 5;</code>
			 *
			 * @return The osType.
			 */
			@Override
			public String getOsType() {
				return instance.getOsType();
			}

			/**
			 * <code>string osType = 5;</code>
			 *
			 * @return The bytes for osType.
			 */
			@Override
			public com.google.protobuf.ByteString
			getOsTypeBytes() {
				return instance.getOsTypeBytes();
			}

			/**
			 * <code>string osType = 5;</code>
			 *
			 * @param value The osType to set.
			 * @return This builder for chaining.
			 */
			public Builder setOsType(
					String value) {
				copyOnWrite();
				instance.setOsType(value);
				return this;
			}

			/**
			 * <code>string osType = 5;</code>
			 *
			 * @return This builder for chaining.
			 */
			public Builder clearOsType() {
				copyOnWrite();
				instance.clearOsType();
				return this;
			}

			/**
			 * <code>string osType = 5;</code>
			 *
			 * @param value The bytes for osType to set.
			 * @return This builder for chaining.
			 */
			public Builder setOsTypeBytes(
					com.google.protobuf.ByteString value) {
				copyOnWrite();
				instance.setOsTypeBytes(value);
				return this;
			}
		}

		@java.lang.Override
		@SuppressWarnings({"unchecked", "fallthrough"})
		public final Object dynamicMethod(
				com.google.protobuf.GeneratedMessageLite.MethodToInvoke method,
				Object arg0, Object arg1) {
			// Single entry point through which the library's base class asks for creation,
			// merging, parsing and parser lookup.
			switch (method) {
				case NEW_MUTABLE_INSTANCE: {
					return new DistributionAppQueryRequest();
				}
				case IS_INITIALIZED: {
					return DEFAULT_INSTANCE;
				}
				case MAKE_IMMUTABLE: {
					// The request has no lists or nested messages to freeze, so there is nothing
					// to make immutable.
					return null;
				}
				case NEW_BUILDER: {
					return new Builder();
				}
				case VISIT: {
					com.google.protobuf.GeneratedMessageLite.Visitor visitor =
							(com.google.protobuf.GeneratedMessageLite.Visitor) arg0;
					DistributionAppQueryRequest other = (DistributionAppQueryRequest) arg1;
					// Merge rule: with the merge visitor, a field takes other's value only when
					// that value is non-default. Merging therefore never sets a field back to 0 or
					// "".
					scope_ = visitor.visitInt(scope_ != 0, scope_,
							other.scope_ != 0, other.scope_);
					scopeId_ = visitor.visitString(!scopeId_.isEmpty(), scopeId_,
							!other.scopeId_.isEmpty(), other.scopeId_);
					sdkVersion_ = visitor.visitString(!sdkVersion_.isEmpty(), sdkVersion_,
							!other.sdkVersion_.isEmpty(), other.sdkVersion_);
					osVersion_ = visitor.visitString(!osVersion_.isEmpty(), osVersion_,
							!other.osVersion_.isEmpty(), other.osVersion_);
					osType_ = visitor.visitString(!osType_.isEmpty(), osType_,
							!other.osType_.isEmpty(), other.osType_);
					if (visitor == com.google.protobuf.GeneratedMessageLite.MergeFromVisitor.INSTANCE) {
						// No presence bits to merge.
					}
					return this;
				}
				case MERGE_FROM_STREAM: {
					com.google.protobuf.CodedInputStream input =
							(com.google.protobuf.CodedInputStream) arg0;
					com.google.protobuf.ExtensionRegistryLite extensionRegistry =
							(com.google.protobuf.ExtensionRegistryLite) arg1;
					// Throws NullPointerException for a null registry before any bytes are read.
					extensionRegistry.getClass();
					try {
						boolean done = false;
						while (!done) {
							// Each tag is the field number shifted left by 3, plus the wire type.
							// 8 is field 1 as a varint; 18, 26, 34 and 42 are fields 2 to 5 with
							// wire type 2, length-delimited.
							int tag = input.readTag();
							switch (tag) {
								case 0:
									// A tag of 0 marks the end of the input.
									done = true;
									break;
								case 8: {
									// When the same field appears more than once, the last value
									// read wins.
									scope_ = input.readInt32();
									break;
								}
								case 18: {
									// Throws InvalidProtocolBufferException, wrapped below, when
									// the string bytes are not valid UTF-8.
									scopeId_ = input.readStringRequireUtf8();
									break;
								}
								case 26: {
									sdkVersion_ = input.readStringRequireUtf8();
									break;
								}
								case 34: {
									osVersion_ = input.readStringRequireUtf8();
									break;
								}
								case 42: {
									osType_ = input.readStringRequireUtf8();
									break;
								}
								default: {
									// Unrecognised tags, including a known field number with a
									// different wire type, are kept as unknown fields. False here
									// means an end-group tag, which ends this message.
									if (!parseUnknownField(tag, input)) {
										done = true;
									}
									break;
								}
							}
						}
					} catch (com.google.protobuf.InvalidProtocolBufferException e) {
						// The checked exception is wrapped so it can leave this method, and the
						// partly filled message travels with it for the caller to inspect.
						throw new RuntimeException(e.setUnfinishedMessage(this));
					} catch (java.io.IOException e) {
						// Any other read failure is turned into the same exception type, with the
						// partial message attached, so callers handle a single kind of error.
						throw new RuntimeException(
								new com.google.protobuf.InvalidProtocolBufferException(
										e.getMessage()).setUnfinishedMessage(this));
					}
				}
				// fall through
				case GET_DEFAULT_INSTANCE: {
					// After a successful parse, control falls through to here. The parsed data is
					// in this object; the returned default instance is not the result.
					return DEFAULT_INSTANCE;
				}
				case GET_PARSER: {
					// Double-checked creation. PARSER is volatile, so a parser built by one thread
					// is seen whole by the others, and the lock keeps a second one from being
					// built.
					com.google.protobuf.Parser<DistributionAppQueryRequest> parser = PARSER;
					if (parser == null) {
						synchronized (DistributionAppQueryRequest.class) {
							parser = PARSER;
							if (parser == null) {
								parser =
										new DefaultInstanceBasedParser<DistributionAppQueryRequest>(DEFAULT_INSTANCE);
								PARSER = parser;
							}
						}
					}
					return parser;
				}
			}
			throw new UnsupportedOperationException();
		}

		public static final DistributionAppQueryRequest DEFAULT_INSTANCE = new DistributionAppQueryRequest();

		static {
			// Frozen at class load, so the shared default cannot be changed through any caller.
			DEFAULT_INSTANCE.makeImmutable();
		}

		public static DistributionAppQueryRequest getDefaultInstance() {
			return DEFAULT_INSTANCE;
		}

		/**
		 * Starts null and is filled on first request by the GET_PARSER case.
		 */
		public static volatile com.google.protobuf.Parser<DistributionAppQueryRequest> PARSER;

		public static com.google.protobuf.Parser<DistributionAppQueryRequest> parser() {
			// Returns the same shared parser on every call after the first.
			return DEFAULT_INSTANCE.getParserForType();
		}
	}

	/**
	 * Read view shared by the response and its builder. The message's list getters return its
	 * internal list; the builder's versions wrap theirs as unmodifiable.
	 */
	public interface DistributionAppQueryResponseOrBuilder
			extends com.google.protobuf.MessageLiteOrBuilder {
		/**
		 * <code>int32 code = 1;</code>
		 *
		 * @return The code.
		 */
		int getCode();

		/**
		 * <code>string msg = 2;</code>
		 *
		 * @return The msg.
		 */
		String getMsg();
		/**
		 * <code>string msg = 2;</code>
		 *
		 * @return The bytes for msg.
		 */
		com.google.protobuf.ByteString
		getMsgBytes();

		/**
		 * <code>int32 mainAppType = 3;</code>
		 *
		 * @return The mainAppType.
		 */
		int getMainAppType();

		/**
		 * <code>string mainAppId = 4;</code>
		 *
		 * @return The mainAppId.
		 */
		String getMainAppId();
		/**
		 * <code>string mainAppId = 4;</code>
		 *
		 * @return The bytes for mainAppId.
		 */
		com.google.protobuf.ByteString
		getMainAppIdBytes();

		/**
		 * <code>repeated TinyApp tinyApps = 5;</code>
		 */
		java.util.List<TinyApp>
		getTinyAppsList();
		/**
		 * <code>repeated TinyApp tinyApps = 5;</code>
		 */
		TinyApp getTinyApps(int index);
		/**
		 * <code>repeated TinyApp tinyApps = 5;</code>
		 */
		int getTinyAppsCount();

		/**
		 * <code>repeated NativeApp nativeApps = 6;</code>
		 */
		java.util.List<NativeApp>
		getNativeAppsList();
		/**
		 * <code>repeated NativeApp nativeApps = 6;</code>
		 */
		NativeApp getNativeApps(int index);
		/**
		 * <code>repeated NativeApp nativeApps = 6;</code>
		 */
		int getNativeAppsCount();

		/**
		 * <code>string bootConfig = 7;</code>
		 *
		 * @return The bootConfig.
		 */
		String getBootConfig();
		/**
		 * <code>string bootConfig = 7;</code>
		 *
		 * @return The bytes for bootConfig.
		 */
		com.google.protobuf.ByteString
		getBootConfigBytes();

		/**
		 * <code>int32 nextSyncInterval = 8;</code>
		 *
		 * @return The nextSyncInterval.
		 */
		int getNextSyncInterval();

		/**
		 * <code>repeated LiteTinyApp liteTinyApps = 9;</code>
		 */
		java.util.List<LiteTinyApp>
		getLiteTinyAppsList();
		/**
		 * <code>repeated LiteTinyApp liteTinyApps = 9;</code>
		 */
		LiteTinyApp getLiteTinyApps(int index);
		/**
		 * <code>repeated LiteTinyApp liteTinyApps = 9;</code>
		 */
		int getLiteTinyAppsCount();

		/**
		 * <code>repeated BaseInfo baseInfos = 10;</code>
		 */
		java.util.List<BaseInfo>
		getBaseInfosList();
		/**
		 * <code>repeated BaseInfo baseInfos = 10;</code>
		 */
		BaseInfo getBaseInfos(int index);
		/**
		 * <code>repeated BaseInfo baseInfos = 10;</code>
		 */
		int getBaseInfosCount();
	}

	/**
	 * Response message: status code and msg, the main app, four repeated record lists, bootConfig
	 * text and nextSyncInterval. An absent list reads as an empty list, never null.
	 */
	public static final class DistributionAppQueryResponse
			extends com.google.protobuf.GeneratedMessageLite<
			DistributionAppQueryResponse, DistributionAppQueryResponse.Builder> implements
			DistributionAppQueryResponseOrBuilder {
		/**
		 * Presence bits, merged in the VISIT case; no field here sets or reads them.
		 */
		public int bitField0_;

		public static final int CODE_FIELD_NUMBER = 1;
		public int code_;

		/**
		 * <code>int32 code = 1;</code>
		 *
		 * @return The code.
		 */
		@Override
		public int getCode() {
			return code_;
		}

		/**
		 * <code>int32 code = 1;</code>
		 *
		 * @param value The code to set.
		 */
		private void setCode(int value) {

			code_ = value;
		}

		/**
		 * <code>int32 code = 1;</code>
		 */
		private void clearCode() {

			code_ = 0;
		}

		public static final int MSG_FIELD_NUMBER = 2;
		public String msg_ = "";

		/**
		 * <code>string msg = 2;</code>
		 *
		 * @return The msg.
		 */
		@Override
		public String getMsg() {
			return msg_;
		}

		/**
		 * <code>string msg = 2;</code>
		 *
		 * @return The bytes for msg.
		 */
		@Override
		public com.google.protobuf.ByteString
		getMsgBytes() {
			return com.google.protobuf.ByteString.copyFromUtf8(msg_);
		}

		/**
		 * <code>string msg = 2;</code>
		 *
		 * @param value The msg to set.
		 */
		private void setMsg(
				String value) {
			// Throws NullPointerException for null; an empty msg is not written.
			value.getClass();
			msg_ = value;
		}

		/**
		 * <code>string msg = 2;</code>
		 */
		private void clearMsg() {

			msg_ = getDefaultInstance().getMsg();
		}

		/**
		 * <code>string msg = 2;</code>
		 *
		 * @param value The bytes for msg to set.
		 */
		private void setMsgBytes(
				com.google.protobuf.ByteString value) {
			value.getClass();
			// Rejects bytes that are not valid UTF-8 with IllegalArgumentException.
			checkByteStringIsUtf8(value);
			msg_ = value.toStringUtf8();

		}

		public static final int MAINAPPTYPE_FIELD_NUMBER = 3;
		public int mainAppType_;

		/**
		 * <code>int32 mainAppType = 3;</code>
		 *
		 * @return The mainAppType.
		 */
		@Override
		public int getMainAppType() {
			return mainAppType_;
		}

		/**
		 * <code>int32 mainAppType = 3;</code>
		 *
		 * @param value The mainAppType to set.
		 */
		private void setMainAppType(int value) {

			mainAppType_ = value;
		}

		/**
		 * <code>int32 mainAppType = 3;</code>
		 */
		private void clearMainAppType() {

			mainAppType_ = 0;
		}

		public static final int MAINAPPID_FIELD_NUMBER = 4;
		public String mainAppId_ = "";

		/**
		 * <code>string mainAppId = 4;</code>
		 *
		 * @return The mainAppId.
		 */
		@Override
		public String getMainAppId() {
			return mainAppId_;
		}

		/**
		 * <code>string mainAppId = 4;</code>
		 *
		 * @return The bytes for mainAppId.
		 */
		@Override
		public com.google.protobuf.ByteString
		getMainAppIdBytes() {
			return com.google.protobuf.ByteString.copyFromUtf8(mainAppId_);
		}

		/**
		 * <code>string mainAppId = 4;</code>
		 *
		 * @param value The mainAppId to set.
		 */
		private void setMainAppId(
				String value) {
			value.getClass();
			mainAppId_ = value;
		}

		/**
		 * <code>string mainAppId = 4;</code>
		 */
		private void clearMainAppId() {

			mainAppId_ = getDefaultInstance().getMainAppId();
		}

		/**
		 * <code>string mainAppId = 4;</code>
		 *
		 * @param value The bytes for mainAppId to set.
		 */
		private void setMainAppIdBytes(
				com.google.protobuf.ByteString value) {
			value.getClass();
			checkByteStringIsUtf8(value);
			mainAppId_ = value.toStringUtf8();

		}

		public static final int TINYAPPS_FIELD_NUMBER = 5;
		/**
		 * Starts as the shared empty list, which cannot be changed; the first write swaps in a
		 * private modifiable copy.
		 */
		public com.google.protobuf.Internal.ProtobufList<TinyApp> tinyApps_ = emptyProtobufList();

		/**
		 * <code>repeated TinyApp tinyApps = 5;</code>
		 */
		@Override
		public java.util.List<TinyApp> getTinyAppsList() {
			// Returns the internal list, not a copy. On a built message it has been made
			// immutable, so callers cannot change it through this.
			return tinyApps_;
		}

		/**
		 * <code>repeated TinyApp tinyApps = 5;</code>
		 */
		public java.util.List<? extends TinyAppOrBuilder>
		getTinyAppsOrBuilderList() {
			return tinyApps_;
		}

		/**
		 * <code>repeated TinyApp tinyApps = 5;</code>
		 */
		@Override
		public int getTinyAppsCount() {
			return tinyApps_.size();
		}

		/**
		 * <code>repeated TinyApp tinyApps = 5;</code>
		 */
		@Override
		public TinyApp getTinyApps(int index) {
			// Throws IndexOutOfBoundsException unless index is between 0 and getTinyAppsCount() -
			// 1.
			return tinyApps_.get(index);
		}

		/**
		 * <code>repeated TinyApp tinyApps = 5;</code>
		 */
		public TinyAppOrBuilder getTinyAppsOrBuilder(
				int index) {
			return tinyApps_.get(index);
		}

		/**
		 * Lists that came from the default instance or from a frozen message report themselves not
		 * modifiable. Copying first keeps those shared lists unchanged.
		 */
		private void ensureTinyAppsIsMutable() {
			com.google.protobuf.Internal.ProtobufList<TinyApp> tmp = tinyApps_;
			if (!tmp.isModifiable()) {
				tinyApps_ =
						com.google.protobuf.GeneratedMessageLite.mutableCopy(tmp);
			}
		}

		/**
		 * <code>repeated TinyApp tinyApps = 5;</code>
		 */
		private void setTinyApps(
				int index, TinyApp value) {
			// Rejects null before touching the list, so a null element is never stored.
			value.getClass();
			ensureTinyAppsIsMutable();
			// Replaces an existing element only; index must be below the current size.
			tinyApps_.set(index, value);
		}

		/**
		 * <code>repeated TinyApp tinyApps = 5;</code>
		 */
		private void setTinyApps(
				int index, TinyApp.Builder builderForValue) {
			ensureTinyAppsIsMutable();
			// The builder is built once, here; changes made to it afterwards do not reach this
			// list.
			tinyApps_.set(index, builderForValue.build());
		}

		/**
		 * <code>repeated TinyApp tinyApps = 5;</code>
		 */
		private void addTinyApps(TinyApp value) {
			value.getClass();
			ensureTinyAppsIsMutable();
			tinyApps_.add(value);
		}

		/**
		 * <code>repeated TinyApp tinyApps = 5;</code>
		 */
		private void addTinyApps(
				int index, TinyApp value) {
			value.getClass();
			ensureTinyAppsIsMutable();
			tinyApps_.add(index, value);
		}

		/**
		 * <code>repeated TinyApp tinyApps = 5;</code>
		 */
		private void addTinyApps(
				TinyApp.Builder builderForValue) {
			ensureTinyAppsIsMutable();
			tinyApps_.add(builderForValue.build());
		}

		/**
		 * <code>repeated TinyApp tinyApps = 5;</code>
		 */
		private void addTinyApps(
				int index,
				TinyApp.Builder builderForValue) {
			ensureTinyAppsIsMutable();
			tinyApps_.add(index, builderForValue.build());
		}

		/**
		 * <code>repeated TinyApp tinyApps = 5;</code>
		 */
		private void addAllTinyApps(
				Iterable<? extends TinyApp> values) {
			ensureTinyAppsIsMutable();
			// Appends in iteration order; duplicates are kept as separate elements.
			com.google.protobuf.AbstractMessageLite.addAll(
					values, tinyApps_);
		}

		/**
		 * <code>repeated TinyApp tinyApps = 5;</code>
		 */
		private void clearTinyApps() {
			// Swaps in the shared empty list instead of clearing in place, so a list returned
			// earlier by getTinyAppsList keeps its elements.
			tinyApps_ = emptyProtobufList();
		}

		/**
		 * <code>repeated TinyApp tinyApps = 5;</code>
		 */
		private void removeTinyApps(
				int index) {
			ensureTinyAppsIsMutable();
			// Elements after index shift down by one.
			tinyApps_.remove(index);
		}

		public static final int NATIVEAPPS_FIELD_NUMBER = 6;
		/**
		 * Same list rules as tinyApps: starts shared and empty, and is copied on the first write.
		 */
		public com.google.protobuf.Internal.ProtobufList<NativeApp> nativeApps_ = emptyProtobufList();

		/**
		 * <code>repeated NativeApp nativeApps = 6;</code>
		 */
		@Override
		public java.util.List<NativeApp> getNativeAppsList() {
			return nativeApps_;
		}

		/**
		 * <code>repeated NativeApp nativeApps = 6;</code>
		 */
		public java.util.List<? extends NativeAppOrBuilder>
		getNativeAppsOrBuilderList() {
			return nativeApps_;
		}

		/**
		 * <code>repeated NativeApp nativeApps = 6;</code>
		 */
		@Override
		public int getNativeAppsCount() {
			return nativeApps_.size();
		}

		/**
		 * <code>repeated NativeApp nativeApps = 6;</code>
		 */
		@Override
		public NativeApp getNativeApps(int index) {
			return nativeApps_.get(index);
		}

		/**
		 * <code>repeated NativeApp nativeApps = 6;</code>
		 */
		public NativeAppOrBuilder getNativeAppsOrBuilder(
				int index) {
			return nativeApps_.get(index);
		}

		/**
		 * Copies a shared or frozen list before the first change, as for tinyApps.
		 */
		private void ensureNativeAppsIsMutable() {
			com.google.protobuf.Internal.ProtobufList<NativeApp> tmp = nativeApps_;
			if (!tmp.isModifiable()) {
				nativeApps_ =
						com.google.protobuf.GeneratedMessageLite.mutableCopy(tmp);
			}
		}

		/**
		 * <code>repeated NativeApp nativeApps = 6;</code>
		 */
		private void setNativeApps(
				int index, NativeApp value) {
			value.getClass();
			ensureNativeAppsIsMutable();
			nativeApps_.set(index, value);
		}

		/**
		 * <code>repeated NativeApp nativeApps = 6;</code>
		 */
		private void setNativeApps(
				int index, NativeApp.Builder builderForValue) {
			ensureNativeAppsIsMutable();
			nativeApps_.set(index, builderForValue.build());
		}

		/**
		 * <code>repeated NativeApp nativeApps = 6;</code>
		 */
		private void addNativeApps(NativeApp value) {
			value.getClass();
			ensureNativeAppsIsMutable();
			nativeApps_.add(value);
		}

		/**
		 * <code>repeated NativeApp nativeApps = 6;</code>
		 */
		private void addNativeApps(
				int index, NativeApp value) {
			value.getClass();
			ensureNativeAppsIsMutable();
			nativeApps_.add(index, value);
		}

		/**
		 * <code>repeated NativeApp nativeApps = 6;</code>
		 */
		private void addNativeApps(
				NativeApp.Builder builderForValue) {
			ensureNativeAppsIsMutable();
			nativeApps_.add(builderForValue.build());
		}

		/**
		 * <code>repeated NativeApp nativeApps = 6;</code>
		 */
		private void addNativeApps(
				int index,
				NativeApp.Builder builderForValue) {
			ensureNativeAppsIsMutable();
			nativeApps_.add(index, builderForValue.build());
		}

		/**
		 * <code>repeated NativeApp nativeApps = 6;</code>
		 */
		private void addAllNativeApps(
				Iterable<? extends NativeApp> values) {
			ensureNativeAppsIsMutable();
			com.google.protobuf.AbstractMessageLite.addAll(
					values, nativeApps_);
		}

		/**
		 * <code>repeated NativeApp nativeApps = 6;</code>
		 */
		private void clearNativeApps() {
			// Replaces the list rather than clearing it, so earlier returned lists are unaffected.
			nativeApps_ = emptyProtobufList();
		}

		/**
		 * <code>repeated NativeApp nativeApps = 6;</code>
		 */
		private void removeNativeApps(
				int index) {
			ensureNativeAppsIsMutable();
			nativeApps_.remove(index);
		}

		public static final int BOOTCONFIG_FIELD_NUMBER = 7;
		public String bootConfig_ = "";

		/**
		 * <code>string bootConfig = 7;</code>
		 *
		 * @return The bootConfig.
		 */
		@Override
		public String getBootConfig() {
			return bootConfig_;
		}

		/**
		 * <code>string bootConfig = 7;</code>
		 *
		 * @return The bytes for bootConfig.
		 */
		@Override
		public com.google.protobuf.ByteString
		getBootConfigBytes() {
			return com.google.protobuf.ByteString.copyFromUtf8(bootConfig_);
		}

		/**
		 * <code>string bootConfig = 7;</code>
		 *
		 * @param value The bootConfig to set.
		 */
		private void setBootConfig(
				String value) {
			value.getClass();
			bootConfig_ = value;
		}

		/**
		 * <code>string bootConfig = 7;</code>
		 */
		private void clearBootConfig() {

			bootConfig_ = getDefaultInstance().getBootConfig();
		}

		/**
		 * <code>string bootConfig = 7;</code>
		 *
		 * @param value The bytes for bootConfig to set.
		 */
		private void setBootConfigBytes(
				com.google.protobuf.ByteString value) {
			value.getClass();
			checkByteStringIsUtf8(value);
			bootConfig_ = value.toStringUtf8();

		}

		public static final int NEXTSYNCINTERVAL_FIELD_NUMBER = 8;
		public int nextSyncInterval_;

		/**
		 * <code>int32 nextSyncInterval = 8;</code>
		 *
		 * @return The nextSyncInterval.
		 */
		@Override
		public int getNextSyncInterval() {
			return nextSyncInterval_;
		}

		/**
		 * <code>int32 nextSyncInterval = 8;</code>
		 *
		 * @param value The nextSyncInterval to set.
		 */
		private void setNextSyncInterval(int value) {

			nextSyncInterval_ = value;
		}

		/**
		 * <code>int32 nextSyncInterval = 8;</code>
		 */
		private void clearNextSyncInterval() {

			nextSyncInterval_ = 0;
		}

		public static final int LITETINYAPPS_FIELD_NUMBER = 9;
		/**
		 * Same list rules as tinyApps: starts shared and empty, and is copied on the first write.
		 */
		public com.google.protobuf.Internal.ProtobufList<LiteTinyApp> liteTinyApps_ = emptyProtobufList();

		/**
		 * <code>repeated LiteTinyApp liteTinyApps = 9;</code>
		 */
		@Override
		public java.util.List<LiteTinyApp> getLiteTinyAppsList() {
			return liteTinyApps_;
		}

		/**
		 * <code>repeated LiteTinyApp liteTinyApps = 9;</code>
		 */
		public java.util.List<? extends LiteTinyAppOrBuilder>
		getLiteTinyAppsOrBuilderList() {
			return liteTinyApps_;
		}

		/**
		 * <code>repeated LiteTinyApp liteTinyApps = 9;</code>
		 */
		@Override
		public int getLiteTinyAppsCount() {
			return liteTinyApps_.size();
		}

		/**
		 * <code>repeated LiteTinyApp liteTinyApps = 9;</code>
		 */
		@Override
		public LiteTinyApp getLiteTinyApps(int index) {
			return liteTinyApps_.get(index);
		}

		/**
		 * <code>repeated LiteTinyApp liteTinyApps = 9;</code>
		 */
		public LiteTinyAppOrBuilder getLiteTinyAppsOrBuilder(
				int index) {
			return liteTinyApps_.get(index);
		}

		/**
		 * Copies a shared or frozen list before the first change.
		 */
		private void ensureLiteTinyAppsIsMutable() {
			com.google.protobuf.Internal.ProtobufList<LiteTinyApp> tmp = liteTinyApps_;
			if (!tmp.isModifiable()) {
				liteTinyApps_ =
						com.google.protobuf.GeneratedMessageLite.mutableCopy(tmp);
			}
		}

		/**
		 * <code>repeated LiteTinyApp liteTinyApps = 9;</code>
		 */
		private void setLiteTinyApps(
				int index, LiteTinyApp value) {
			value.getClass();
			ensureLiteTinyAppsIsMutable();
			liteTinyApps_.set(index, value);
		}

		/**
		 * <code>repeated LiteTinyApp liteTinyApps = 9;</code>
		 */
		private void setLiteTinyApps(
				int index, LiteTinyApp.Builder builderForValue) {
			ensureLiteTinyAppsIsMutable();
			liteTinyApps_.set(index, builderForValue.build());
		}

		/**
		 * <code>repeated LiteTinyApp liteTinyApps = 9;</code>
		 */
		private void addLiteTinyApps(LiteTinyApp value) {
			value.getClass();
			ensureLiteTinyAppsIsMutable();
			liteTinyApps_.add(value);
		}

		/**
		 * <code>repeated LiteTinyApp liteTinyApps = 9;</code>
		 */
		private void addLiteTinyApps(
				int index, LiteTinyApp value) {
			value.getClass();
			ensureLiteTinyAppsIsMutable();
			liteTinyApps_.add(index, value);
		}

		/**
		 * <code>repeated LiteTinyApp liteTinyApps = 9;</code>
		 */
		private void addLiteTinyApps(
				LiteTinyApp.Builder builderForValue) {
			ensureLiteTinyAppsIsMutable();
			liteTinyApps_.add(builderForValue.build());
		}

		/**
		 * <code>repeated LiteTinyApp liteTinyApps = 9;</code>
		 */
		private void addLiteTinyApps(
				int index,
				LiteTinyApp.Builder builderForValue) {
			ensureLiteTinyAppsIsMutable();
			liteTinyApps_.add(index, builderForValue.build());
		}

		/**
		 * <code>repeated LiteTinyApp liteTinyApps = 9;</code>
		 */
		private void addAllLiteTinyApps(
				Iterable<? extends LiteTinyApp> values) {
			ensureLiteTinyAppsIsMutable();
			com.google.protobuf.AbstractMessageLite.addAll(
					values, liteTinyApps_);
		}

		/**
		 * <code>repeated LiteTinyApp liteTinyApps = 9;</code>
		 */
		private void clearLiteTinyApps() {
			// Replaces the list rather than clearing it, so earlier returned lists are unaffected.
			liteTinyApps_ = emptyProtobufList();
		}

		/**
		 * <code>repeated LiteTinyApp liteTinyApps = 9;</code>
		 */
		private void removeLiteTinyApps(
				int index) {
			ensureLiteTinyAppsIsMutable();
			liteTinyApps_.remove(index);
		}

		public static final int BASEINFOS_FIELD_NUMBER = 10;
		/**
		 * Same list rules as tinyApps: starts shared and empty, and is copied on the first write.
		 */
		public com.google.protobuf.Internal.ProtobufList<BaseInfo> baseInfos_ = emptyProtobufList();

		/**
		 * <code>repeated BaseInfo baseInfos = 10;</code>
		 */
		@Override
		public java.util.List<BaseInfo> getBaseInfosList() {
			return baseInfos_;
		}

		/**
		 * <code>repeated BaseInfo baseInfos = 10;</code>
		 */
		public java.util.List<? extends BaseInfoOrBuilder>
		getBaseInfosOrBuilderList() {
			return baseInfos_;
		}

		/**
		 * <code>repeated BaseInfo baseInfos = 10;</code>
		 */
		@Override
		public int getBaseInfosCount() {
			return baseInfos_.size();
		}

		/**
		 * <code>repeated BaseInfo baseInfos = 10;</code>
		 */
		@Override
		public BaseInfo getBaseInfos(int index) {
			return baseInfos_.get(index);
		}

		/**
		 * <code>repeated BaseInfo baseInfos = 10;</code>
		 */
		public BaseInfoOrBuilder getBaseInfosOrBuilder(
				int index) {
			return baseInfos_.get(index);
		}

		/**
		 * Copies a shared or frozen list before the first change.
		 */
		private void ensureBaseInfosIsMutable() {
			com.google.protobuf.Internal.ProtobufList<BaseInfo> tmp = baseInfos_;
			if (!tmp.isModifiable()) {
				baseInfos_ =
						com.google.protobuf.GeneratedMessageLite.mutableCopy(tmp);
			}
		}

		/**
		 * <code>repeated BaseInfo baseInfos = 10;</code>
		 */
		private void setBaseInfos(
				int index, BaseInfo value) {
			value.getClass();
			ensureBaseInfosIsMutable();
			baseInfos_.set(index, value);
		}

		/**
		 * <code>repeated BaseInfo baseInfos = 10;</code>
		 */
		private void setBaseInfos(
				int index, BaseInfo.Builder builderForValue) {
			ensureBaseInfosIsMutable();
			baseInfos_.set(index, builderForValue.build());
		}

		/**
		 * <code>repeated BaseInfo baseInfos = 10;</code>
		 */
		private void addBaseInfos(BaseInfo value) {
			value.getClass();
			ensureBaseInfosIsMutable();
			baseInfos_.add(value);
		}

		/**
		 * <code>repeated BaseInfo baseInfos = 10;</code>
		 */
		private void addBaseInfos(
				int index, BaseInfo value) {
			value.getClass();
			ensureBaseInfosIsMutable();
			baseInfos_.add(index, value);
		}

		/**
		 * <code>repeated BaseInfo baseInfos = 10;</code>
		 */
		private void addBaseInfos(
				BaseInfo.Builder builderForValue) {
			ensureBaseInfosIsMutable();
			baseInfos_.add(builderForValue.build());
		}

		/**
		 * <code>repeated BaseInfo baseInfos = 10;</code>
		 */
		private void addBaseInfos(
				int index,
				BaseInfo.Builder builderForValue) {
			ensureBaseInfosIsMutable();
			baseInfos_.add(index, builderForValue.build());
		}

		/**
		 * <code>repeated BaseInfo baseInfos = 10;</code>
		 */
		private void addAllBaseInfos(
				Iterable<? extends BaseInfo> values) {
			ensureBaseInfosIsMutable();
			com.google.protobuf.AbstractMessageLite.addAll(
					values, baseInfos_);
		}

		/**
		 * <code>repeated BaseInfo baseInfos = 10;</code>
		 */
		private void clearBaseInfos() {
			// Replaces the list rather than clearing it, so earlier returned lists are unaffected.
			baseInfos_ = emptyProtobufList();
		}

		/**
		 * <code>repeated BaseInfo baseInfos = 10;</code>
		 */
		private void removeBaseInfos(
				int index) {
			ensureBaseInfosIsMutable();
			baseInfos_.remove(index);
		}

		@java.lang.Override
		public void writeTo(com.google.protobuf.CodedOutputStream output)
				throws java.io.IOException {
			// Fields go out in field-number order 1 to 10, scalars only when non-default. The
			// checks must match getSerializedSize exactly.
			if (code_ != 0) {
				output.writeInt32(1, code_);
			}
			if (!msg_.isEmpty()) {
				output.writeString(2, getMsg());
			}
			if (mainAppType_ != 0) {
				output.writeInt32(3, mainAppType_);
			}
			if (!mainAppId_.isEmpty()) {
				output.writeString(4, getMainAppId());
			}
			// Each element is written as its own field-5 entry, tag byte 42, followed by its
			// length and bytes; an empty list writes nothing.
			for (int i = 0; i < tinyApps_.size(); i++) {
				output.writeMessage(5, tinyApps_.get(i));
			}
			for (int i = 0; i < nativeApps_.size(); i++) {
				output.writeMessage(6, nativeApps_.get(i));
			}
			if (!bootConfig_.isEmpty()) {
				output.writeString(7, getBootConfig());
			}
			if (nextSyncInterval_ != 0) {
				// nextSyncInterval 60 costs 2 bytes, tag 64 plus one varint byte; 0 is left out
				// and reads back as 0.
				output.writeInt32(8, nextSyncInterval_);
			}
			for (int i = 0; i < liteTinyApps_.size(); i++) {
				output.writeMessage(9, liteTinyApps_.get(i));
			}
			for (int i = 0; i < baseInfos_.size(); i++) {
				output.writeMessage(10, baseInfos_.get(i));
			}
			// Unknown fields kept from parsing are written last, so a round trip keeps them.
			unknownFields.writeTo(output);
		}

		@java.lang.Override
		public int getSerializedSize() {
			// -1 marks a size not yet computed. The cached value is reused later, so it holds only
			// while fields and lists stay as they were at the first call.
			int size = memoizedSerializedSize;
			if (size != -1) return size;

			size = 0;
			if (code_ != 0) {
				size += com.google.protobuf.CodedOutputStream
						.computeInt32Size(1, code_);
			}
			if (!msg_.isEmpty()) {
				size += com.google.protobuf.CodedOutputStream
						.computeStringSize(2, getMsg());
			}
			if (mainAppType_ != 0) {
				size += com.google.protobuf.CodedOutputStream
						.computeInt32Size(3, mainAppType_);
			}
			if (!mainAppId_.isEmpty()) {
				size += com.google.protobuf.CodedOutputStream
						.computeStringSize(4, getMainAppId());
			}
			for (int i = 0; i < tinyApps_.size(); i++) {
				// Each element costs 1 tag byte, a varint of its size, and the size itself: a
				// TinyApp of 20 bytes adds 1 + 1 + 20 = 22.
				size += com.google.protobuf.CodedOutputStream
						.computeMessageSize(5, tinyApps_.get(i));
			}
			for (int i = 0; i < nativeApps_.size(); i++) {
				size += com.google.protobuf.CodedOutputStream
						.computeMessageSize(6, nativeApps_.get(i));
			}
			if (!bootConfig_.isEmpty()) {
				size += com.google.protobuf.CodedOutputStream
						.computeStringSize(7, getBootConfig());
			}
			if (nextSyncInterval_ != 0) {
				size += com.google.protobuf.CodedOutputStream
						.computeInt32Size(8, nextSyncInterval_);
			}
			for (int i = 0; i < liteTinyApps_.size(); i++) {
				size += com.google.protobuf.CodedOutputStream
						.computeMessageSize(9, liteTinyApps_.get(i));
			}
			for (int i = 0; i < baseInfos_.size(); i++) {
				size += com.google.protobuf.CodedOutputStream
						.computeMessageSize(10, baseInfos_.get(i));
			}
			size += unknownFields.getSerializedSize();
			memoizedSerializedSize = size;
			return size;
		}

		public static DistributionAppQueryResponse parseFrom(
				java.nio.ByteBuffer data)
				throws com.google.protobuf.InvalidProtocolBufferException {
			return com.google.protobuf.GeneratedMessageLite.parseFrom(
					DEFAULT_INSTANCE, com.google.protobuf.ByteString.copyFrom(data));
		}

		public static DistributionAppQueryResponse parseFrom(
				java.nio.ByteBuffer data,
				com.google.protobuf.ExtensionRegistryLite extensionRegistry)
				throws com.google.protobuf.InvalidProtocolBufferException {
			return com.google.protobuf.GeneratedMessageLite.parseFrom(
					DEFAULT_INSTANCE, com.google.protobuf.ByteString.copyFrom(data), extensionRegistry);
		}

		public static DistributionAppQueryResponse parseFrom(
				com.google.protobuf.ByteString data)
				throws com.google.protobuf.InvalidProtocolBufferException {
			return com.google.protobuf.GeneratedMessageLite.parseFrom(
					DEFAULT_INSTANCE, data);
		}

		public static DistributionAppQueryResponse parseFrom(
				com.google.protobuf.ByteString data,
				com.google.protobuf.ExtensionRegistryLite extensionRegistry)
				throws com.google.protobuf.InvalidProtocolBufferException {
			return com.google.protobuf.GeneratedMessageLite.parseFrom(
					DEFAULT_INSTANCE, data, extensionRegistry);
		}

		public static DistributionAppQueryResponse parseFrom(
				byte[] data)
				throws com.google.protobuf.InvalidProtocolBufferException {
			return com.google.protobuf.GeneratedMessageLite.parseFrom(
					DEFAULT_INSTANCE, data);
		}

		public static DistributionAppQueryResponse parseFrom(
				byte[] data,
				com.google.protobuf.ExtensionRegistryLite extensionRegistry)
				throws com.google.protobuf.InvalidProtocolBufferException {
			return com.google.protobuf.GeneratedMessageLite.parseFrom(
					DEFAULT_INSTANCE, data, extensionRegistry);
		}

		public static DistributionAppQueryResponse parseFrom(java.io.InputStream input)
				throws com.google.protobuf.InvalidProtocolBufferException {
			return com.google.protobuf.GeneratedMessageLite.parseFrom(
					DEFAULT_INSTANCE, input);
		}

		public static DistributionAppQueryResponse parseFrom(
				java.io.InputStream input,
				com.google.protobuf.ExtensionRegistryLite extensionRegistry)
				throws com.google.protobuf.InvalidProtocolBufferException {
			return com.google.protobuf.GeneratedMessageLite.parseFrom(
					DEFAULT_INSTANCE, input, extensionRegistry);
		}

		public static DistributionAppQueryResponse parseDelimitedFrom(java.io.InputStream input)
				throws com.google.protobuf.InvalidProtocolBufferException {
			return parseDelimitedFrom(DEFAULT_INSTANCE, input);
		}

		public static DistributionAppQueryResponse parseDelimitedFrom(
				java.io.InputStream input,
				com.google.protobuf.ExtensionRegistryLite extensionRegistry)
				throws com.google.protobuf.InvalidProtocolBufferException {
			return parseDelimitedFrom(DEFAULT_INSTANCE, input, extensionRegistry);
		}

		public static DistributionAppQueryResponse parseFrom(
				com.google.protobuf.CodedInputStream input)
				throws com.google.protobuf.InvalidProtocolBufferException {
			return com.google.protobuf.GeneratedMessageLite.parseFrom(
					DEFAULT_INSTANCE, input);
		}

		public static DistributionAppQueryResponse parseFrom(
				com.google.protobuf.CodedInputStream input,
				com.google.protobuf.ExtensionRegistryLite extensionRegistry)
				throws com.google.protobuf.InvalidProtocolBufferException {
			return com.google.protobuf.GeneratedMessageLite.parseFrom(
					DEFAULT_INSTANCE, input, extensionRegistry);
		}

		/**
		 * Returns a builder with all scalars at default and all four lists empty.
		 */
		public static Builder newBuilder() {
			return DEFAULT_INSTANCE.toBuilder();
		}

		public static Builder newBuilder(DistributionAppQueryResponse prototype) {
			// The builder starts as a copy of prototype, lists included; later changes leave
			// prototype untouched.
			return DEFAULT_INSTANCE.toBuilder().mergeFrom(prototype);
		}

		/**
		 * Builder that copies its instance before every change, so a response already returned by
		 * build() never changes afterwards.
		 */
		public static final class Builder extends
				com.google.protobuf.GeneratedMessageLite.Builder<
						DistributionAppQueryResponse, Builder> implements
				DistributionAppQueryResponseOrBuilder {
			private Builder() {
				super(DEFAULT_INSTANCE);
			}

			/**
			 * <code>int32 code = 1;</code>
			 *
			 * @return The code.
			 */
			@Override
			public int getCode() {
				return instance.getCode();
			}

			/**
			 * <code>int32 code = 1;</code>
			 *
			 * @param value The code to set.
			 * @return This builder for chaining.
			 */
			public Builder setCode(int value) {
				copyOnWrite();
				instance.setCode(value);
				return this;
			}

			/**
			 * <code>int32 code = 1;</code>
			 *
			 * @return This builder for chaining.
			 */
			public Builder clearCode() {
				copyOnWrite();
				instance.clearCode();
				return this;
			}

			/**
			 * <code>string msg = 2;</code>
			 *
			 * @return The msg.
			 */
			@Override
			public String getMsg() {
				return instance.getMsg();
			}

			/**
			 * <code>string msg = 2;</code>
			 *
			 * @return The bytes for msg.
			 */
			@Override
			public com.google.protobuf.ByteString
			getMsgBytes() {
				return instance.getMsgBytes();
			}

			/**
			 * <code>string msg = 2;</code>
			 *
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
			 * <code>string msg = 2;</code>
			 *
			 * @return This builder for chaining.
			 */
			public Builder clearMsg() {
				copyOnWrite();
				instance.clearMsg();
				return this;
			}

			/**
			 * <code>string msg = 2;</code>
			 *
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
			 * <code>int32 mainAppType = 3;</code>
			 *
			 * @return The mainAppType.
			 */
			@Override
			public int getMainAppType() {
				return instance.getMainAppType();
			}

			/**
			 * <code>int32 mainAppType = 3;</code>
			 *
			 * @param value The mainAppType to set.
			 * @return This builder for chaining.
			 */
			public Builder setMainAppType(int value) {
				copyOnWrite();
				instance.setMainAppType(value);
				return this;
			}

			/**
			 * <code>int32 mainAppType = 3;</code>
			 *
			 * @return This builder for chaining.
			 */
			public Builder clearMainAppType() {
				copyOnWrite();
				instance.clearMainAppType();
				return this;
			}

			/**
			 * <code>string mainAppId = 4;</code>
			 *
			 * @return The mainAppId.
			 */
			@Override
			public String getMainAppId() {
				return instance.getMainAppId();
			}

			/**
			 * <code>string mainAppId = 4;</code>
			 *
			 * @return The bytes for mainAppId.
			 */
			@Override
			public com.google.protobuf.ByteString
			getMainAppIdBytes() {
				return instance.getMainAppIdBytes();
			}

			/**
			 * <code>string mainAppId = 4;</code>
			 *
			 * @param value The mainAppId to set.
			 * @return This builder for chaining.
			 */
			public Builder setMainAppId(
					String value) {
				copyOnWrite();
				instance.setMainAppId(value);
				return this;
			}

			/**
			 * <code>string mainAppId = 4;</code>
			 *
			 * @return This builder for chaining.
			 */
			public Builder clearMainAppId() {
				copyOnWrite();
				instance.clearMainAppId();
				return this;
			}

			/**
			 * <code>string mainAppId = 4;</code>
			 *
			 * @param value The bytes for mainAppId to set.
			 * @return This builder for chaining.
			 */
			public Builder setMainAppIdBytes(
					com.google.protobuf.ByteString value) {
				copyOnWrite();
				instance.setMainAppIdBytes(value);
				return this;
			}

			/**
			 * <code>repeated TinyApp tinyApps = 5;</code>
			 */
			@Override
			public java.util.List<TinyApp> getTinyAppsList() {
				// Wrapped so callers cannot change the builder's own list, which stays modifiable
				// between edits.
				return java.util.Collections.unmodifiableList(
						instance.getTinyAppsList());
			}

			/**
			 * <code>repeated TinyApp tinyApps = 5;</code>
			 */
			@Override
			public int getTinyAppsCount() {
				return instance.getTinyAppsCount();
			}

			/**
			 * <code>repeated TinyApp tinyApps = 5;</code>
			 */
			@Override
			public TinyApp getTinyApps(int index) {
				return instance.getTinyApps(index);
			}

			/**
			 * <code>repeated TinyApp tinyApps = 5;</code>
			 */
			public Builder setTinyApps(
					int index, TinyApp value) {
				// copyOnWrite must come first; without it, a message already returned by build()
				// would see this change.
				copyOnWrite();
				instance.setTinyApps(index, value);
				return this;
			}

			/**
			 * <code>repeated TinyApp tinyApps = 5;</code>
			 */
			public Builder setTinyApps(
					int index, TinyApp.Builder builderForValue) {
				copyOnWrite();
				instance.setTinyApps(index, builderForValue);
				return this;
			}

			/**
			 * <code>repeated TinyApp tinyApps = 5;</code>
			 */
			public Builder addTinyApps(TinyApp value) {
				copyOnWrite();
				instance.addTinyApps(value);
				return this;
			}

			/**
			 * <code>repeated TinyApp tinyApps = 5;</code>
			 */
			public Builder addTinyApps(
					int index, TinyApp value) {
				copyOnWrite();
				instance.addTinyApps(index, value);
				return this;
			}

			/**
			 * <code>repeated TinyApp tinyApps = 5;</code>
			 */
			public Builder addTinyApps(
					TinyApp.Builder builderForValue) {
				// The element builder is built right away; later edits to it are not reflected
				// here.
				copyOnWrite();
				instance.addTinyApps(builderForValue);
				return this;
			}

			/**
			 * <code>repeated TinyApp tinyApps = 5;</code>
			 */
			public Builder addTinyApps(
					int index,
					TinyApp.Builder builderForValue) {
				copyOnWrite();
				instance.addTinyApps(index, builderForValue);
				return this;
			}

			/**
			 * <code>repeated TinyApp tinyApps = 5;</code>
			 */
			public Builder addAllTinyApps(
					Iterable<? extends TinyApp> values) {
				copyOnWrite();
				instance.addAllTinyApps(values);
				return this;
			}

			/**
			 * <code>repeated TinyApp tinyApps = 5;</code>
			 */
			public Builder clearTinyApps() {
				copyOnWrite();
				instance.clearTinyApps();
				return this;
			}

			/**
			 * <code>repeated TinyApp tinyApps = 5;</code>
			 */
			public Builder removeTinyApps(
					int index) {
				copyOnWrite();
				instance.removeTinyApps(index);
				return this;
			}

			/**
			 * <code>repeated NativeApp nativeApps = 6;</code>
			 */
			@Override
			public java.util.List<NativeApp> getNativeAppsList() {
				// Wrapped so callers cannot change the builder's own list.
				return java.util.Collections.unmodifiableList(
						instance.getNativeAppsList());
			}

			/**
			 * <code>repeated NativeApp nativeApps = 6;</code>
			 */
			@Override
			public int getNativeAppsCount() {
				return instance.getNativeAppsCount();
			}

			/**
			 * <code>repeated NativeApp nativeApps = 6;</code>
			 */
			@Override
			public NativeApp getNativeApps(int index) {
				return instance.getNativeApps(index);
			}

			/**
			 * <code>repeated NativeApp nativeApps = 6;</code>
			 */
			public Builder setNativeApps(
					int index, NativeApp value) {
				copyOnWrite();
				instance.setNativeApps(index, value);
				return this;
			}

			/**
			 * <code>repeated NativeApp nativeApps = 6;</code>
			 */
			public Builder setNativeApps(
					int index, NativeApp.Builder builderForValue) {
				copyOnWrite();
				instance.setNativeApps(index, builderForValue);
				return this;
			}

			/**
			 * <code>repeated NativeApp nativeApps = 6;</code>
			 */
			public Builder addNativeApps(NativeApp value) {
				copyOnWrite();
				instance.addNativeApps(value);
				return this;
			}

			/**
			 * <code>repeated NativeApp nativeApps = 6;</code>
			 */
			public Builder addNativeApps(
					int index, NativeApp value) {
				copyOnWrite();
				instance.addNativeApps(index, value);
				return this;
			}

			/**
			 * <code>repeated NativeApp nativeApps = 6;</code>
			 */
			public Builder addNativeApps(
					NativeApp.Builder builderForValue) {
				copyOnWrite();
				instance.addNativeApps(builderForValue);
				return this;
			}

			/**
			 * <code>repeated NativeApp nativeApps = 6;</code>
			 */
			public Builder addNativeApps(
					int index,
					NativeApp.Builder builderForValue) {
				copyOnWrite();
				instance.addNativeApps(index, builderForValue);
				return this;
			}

			/**
			 * <code>repeated NativeApp nativeApps = 6;</code>
			 */
			public Builder addAllNativeApps(
					Iterable<? extends NativeApp> values) {
				copyOnWrite();
				instance.addAllNativeApps(values);
				return this;
			}

			/**
			 * <code>repeated NativeApp nativeApps = 6;</code>
			 */
			public Builder clearNativeApps() {
				copyOnWrite();
				instance.clearNativeApps();
				return this;
			}

			/**
			 * <code>repeated NativeApp nativeApps = 6;</code>
			 */
			public Builder removeNativeApps(
					int index) {
				copyOnWrite();
				instance.removeNativeApps(index);
				return this;
			}

			/**
			 * <code>string bootConfig = 7;</code>
			 *
			 * @return The bootConfig.
			 */
			@Override
			public String getBootConfig() {
				return instance.getBootConfig();
			}

			/**
			 * <code>string bootConfig = 7;</code>
			 *
			 * @return The bytes for bootConfig.
			 */
			@Override
			public com.google.protobuf.ByteString
			getBootConfigBytes() {
				return instance.getBootConfigBytes();
			}

			/**
			 * <code>string bootConfig = 7;</code>
			 *
			 * @param value The bootConfig to set.
			 * @return This builder for chaining.
			 */
			public Builder setBootConfig(
					String value) {
				copyOnWrite();
				instance.setBootConfig(value);
				return this;
			}

			/**
			 * <code>string bootConfig = 7;</code>
			 *
			 * @return This builder for chaining.
			 */
			public Builder clearBootConfig() {
				copyOnWrite();
				instance.clearBootConfig();
				return this;
			}

			/**
			 * <code>string bootConfig = 7;</code>
			 *
			 * @param value The bytes for bootConfig to set.
			 * @return This builder for chaining.
			 */
			public Builder setBootConfigBytes(
					com.google.protobuf.ByteString value) {
				copyOnWrite();
				instance.setBootConfigBytes(value);
				return this;
			}

			/**
			 * <code>int32 nextSyncInterval = 8;</code>
			 *
			 * @return The nextSyncInterval.
			 */
			@Override
			public int getNextSyncInterval() {
				return instance.getNextSyncInterval();
			}

			/**
			 * <code>int32 nextSyncInterval = 8;</code>
			 *
			 * @param value The nextSyncInterval to set.
			 * @return This builder for chaining.
			 */
			public Builder setNextSyncInterval(int value) {
				copyOnWrite();
				instance.setNextSyncInterval(value);
				return this;
			}

			/**
			 * <code>int32 nextSyncInterval = 8;</code>
			 *
			 * @return This builder for chaining.
			 */
			public Builder clearNextSyncInterval() {
				copyOnWrite();
				instance.clearNextSyncInterval();
				return this;
			}

			/**
			 * <code>repeated LiteTinyApp liteTinyApps = 9;</code>
			 */
			@Override
			public java.util.List<LiteTinyApp> getLiteTinyAppsList() {
				// Wrapped so callers cannot change the builder's own list.
				return java.util.Collections.unmodifiableList(
						instance.getLiteTinyAppsList());
			}

			/**
			 * <code>repeated LiteTinyApp liteTinyApps = 9;</code>
			 */
			@Override
			public int getLiteTinyAppsCount() {
				return instance.getLiteTinyAppsCount();
			}

			/**
			 * <code>repeated LiteTinyApp liteTinyApps = 9;</code>
			 */
			@Override
			public LiteTinyApp getLiteTinyApps(int index) {
				return instance.getLiteTinyApps(index);
			}

			/**
			 * <code>repeated LiteTinyApp liteTinyApps = 9;</code>
			 */
			public Builder setLiteTinyApps(
					int index, LiteTinyApp value) {
				copyOnWrite();
				instance.setLiteTinyApps(index, value);
				return this;
			}

			/**
			 * <code>repeated LiteTinyApp liteTinyApps = 9;</code>
			 */
			public Builder setLiteTinyApps(
					int index, LiteTinyApp.Builder builderForValue) {
				copyOnWrite();
				instance.setLiteTinyApps(index, builderForValue);
				return this;
			}

			/**
			 * <code>repeated LiteTinyApp liteTinyApps = 9;</code>
			 */
			public Builder addLiteTinyApps(LiteTinyApp value) {
				copyOnWrite();
				instance.addLiteTinyApps(value);
				return this;
			}

			/**
			 * <code>repeated LiteTinyApp liteTinyApps = 9;</code>
			 */
			public Builder addLiteTinyApps(
					int index, LiteTinyApp value) {
				copyOnWrite();
				instance.addLiteTinyApps(index, value);
				return this;
			}

			/**
			 * <code>repeated LiteTinyApp liteTinyApps = 9;</code>
			 */
			public Builder addLiteTinyApps(
					LiteTinyApp.Builder builderForValue) {
				copyOnWrite();
				instance.addLiteTinyApps(builderForValue);
				return this;
			}

			/**
			 * <code>repeated LiteTinyApp liteTinyApps = 9;</code>
			 */
			public Builder addLiteTinyApps(
					int index,
					LiteTinyApp.Builder builderForValue) {
				copyOnWrite();
				instance.addLiteTinyApps(index, builderForValue);
				return this;
			}

			/**
			 * <code>repeated LiteTinyApp liteTinyApps = 9;</code>
			 */
			public Builder addAllLiteTinyApps(
					Iterable<? extends LiteTinyApp> values) {
				copyOnWrite();
				instance.addAllLiteTinyApps(values);
				return this;
			}

			/**
			 * <code>repeated LiteTinyApp liteTinyApps = 9;</code>
			 */
			public Builder clearLiteTinyApps() {
				copyOnWrite();
				instance.clearLiteTinyApps();
				return this;
			}

			/**
			 * <code>repeated LiteTinyApp liteTinyApps = 9;</code>
			 */
			public Builder removeLiteTinyApps(
					int index) {
				copyOnWrite();
				instance.removeLiteTinyApps(index);
				return this;
			}

			/**
			 * <code>repeated BaseInfo baseInfos = 10;</code>
			 */
			@Override
			public java.util.List<BaseInfo> getBaseInfosList() {
				// Wrapped so callers cannot change the builder's own list.
				return java.util.Collections.unmodifiableList(
						instance.getBaseInfosList());
			}

			/**
			 * <code>repeated BaseInfo baseInfos = 10;</code>
			 */
			@Override
			public int getBaseInfosCount() {
				return instance.getBaseInfosCount();
			}

			/**
			 * <code>repeated BaseInfo baseInfos = 10;</code>
			 */
			@Override
			public BaseInfo getBaseInfos(int index) {
				return instance.getBaseInfos(index);
			}

			/**
			 * <code>repeated BaseInfo baseInfos = 10;</code>
			 */
			public Builder setBaseInfos(
					int index, BaseInfo value) {
				copyOnWrite();
				instance.setBaseInfos(index, value);
				return this;
			}

			/**
			 * <code>repeated BaseInfo baseInfos = 10;</code>
			 */
			public Builder setBaseInfos(
					int index, BaseInfo.Builder builderForValue) {
				copyOnWrite();
				instance.setBaseInfos(index, builderForValue);
				return this;
			}

			/**
			 * <code>repeated BaseInfo baseInfos = 10;</code>
			 */
			public Builder addBaseInfos(BaseInfo value) {
				copyOnWrite();
				instance.addBaseInfos(value);
				return this;
			}

			/**
			 * <code>repeated BaseInfo baseInfos = 10;</code>
			 */
			public Builder addBaseInfos(
					int index, BaseInfo value) {
				copyOnWrite();
				instance.addBaseInfos(index, value);
				return this;
			}

			/**
			 * <code>repeated BaseInfo baseInfos = 10;</code>
			 */
			public Builder addBaseInfos(
					BaseInfo.Builder builderForValue) {
				copyOnWrite();
				instance.addBaseInfos(builderForValue);
				return this;
			}

			/**
			 * <code>repeated BaseInfo baseInfos = 10;</code>
			 */
			public Builder addBaseInfos(
					int index,
					BaseInfo.Builder builderForValue) {
				copyOnWrite();
				instance.addBaseInfos(index, builderForValue);
				return this;
			}

			/**
			 * <code>repeated BaseInfo baseInfos = 10;</code>
			 */
			public Builder addAllBaseInfos(
					Iterable<? extends BaseInfo> values) {
				copyOnWrite();
				instance.addAllBaseInfos(values);
				return this;
			}

			/**
			 * <code>repeated BaseInfo baseInfos = 10;</code>
			 */
			public Builder clearBaseInfos() {
				copyOnWrite();
				instance.clearBaseInfos();
				return this;
			}

			/**
			 * <code>repeated BaseInfo baseInfos = 10;</code>
			 */
			public Builder removeBaseInfos(
					int index) {
				copyOnWrite();
				instance.removeBaseInfos(index);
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
					return new DistributionAppQueryResponse();
				}
				case IS_INITIALIZED: {
					return DEFAULT_INSTANCE;
				}
				case MAKE_IMMUTABLE: {
					// Freezes the four lists, so a built response cannot be changed through the
					// list getters.
					tinyApps_.makeImmutable();
					nativeApps_.makeImmutable();
					liteTinyApps_.makeImmutable();
					baseInfos_.makeImmutable();
					return null;
				}
				case NEW_BUILDER: {
					return new Builder();
				}
				case VISIT: {
					com.google.protobuf.GeneratedMessageLite.Visitor visitor =
							(com.google.protobuf.GeneratedMessageLite.Visitor) arg0;
					DistributionAppQueryResponse other = (DistributionAppQueryResponse) arg1;
					// Scalars and strings follow the merge rule: other's value is taken only when
					// it is non-default.
					code_ = visitor.visitInt(code_ != 0, code_,
							other.code_ != 0, other.code_);
					msg_ = visitor.visitString(!msg_.isEmpty(), msg_,
							!other.msg_.isEmpty(), other.msg_);
					mainAppType_ = visitor.visitInt(mainAppType_ != 0, mainAppType_,
							other.mainAppType_ != 0, other.mainAppType_);
					mainAppId_ = visitor.visitString(!mainAppId_.isEmpty(), mainAppId_,
							!other.mainAppId_.isEmpty(), other.mainAppId_);
					// Lists are merged by appending other's elements after this message's own,
					// never by replacing them.
					tinyApps_ = visitor.visitList(tinyApps_, other.tinyApps_);
					nativeApps_ = visitor.visitList(nativeApps_, other.nativeApps_);
					bootConfig_ = visitor.visitString(!bootConfig_.isEmpty(), bootConfig_,
							!other.bootConfig_.isEmpty(), other.bootConfig_);
					nextSyncInterval_ = visitor.visitInt(nextSyncInterval_ != 0, nextSyncInterval_,
							other.nextSyncInterval_ != 0, other.nextSyncInterval_);
					liteTinyApps_ = visitor.visitList(liteTinyApps_, other.liteTinyApps_);
					baseInfos_ = visitor.visitList(baseInfos_, other.baseInfos_);
					if (visitor == com.google.protobuf.GeneratedMessageLite.MergeFromVisitor.INSTANCE) {
						// Presence bits are combined only when merging; other visitors leave them
						// as they are.
						bitField0_ |= other.bitField0_;
					}
					return this;
				}
				case MERGE_FROM_STREAM: {
					com.google.protobuf.CodedInputStream input =
							(com.google.protobuf.CodedInputStream) arg0;
					com.google.protobuf.ExtensionRegistryLite extensionRegistry =
							(com.google.protobuf.ExtensionRegistryLite) arg1;
					extensionRegistry.getClass();
					try {
						boolean done = false;
						while (!done) {
							// 8, 24 and 64 are the varint fields 1, 3 and 8. 18, 34 and 58 are the
							// strings 2, 4 and 7. 42, 50, 74 and 82 are the nested lists 5, 6, 9
							// and 10.
							int tag = input.readTag();
							switch (tag) {
								case 0:
									// A tag of 0 marks the end of the input.
									done = true;
									break;
								case 8: {
									code_ = input.readInt32();
									break;
								}
								case 18: {
									msg_ = input.readStringRequireUtf8();
									break;
								}
								case 24: {
									mainAppType_ = input.readInt32();
									break;
								}
								case 34: {
									mainAppId_ = input.readStringRequireUtf8();
									break;
								}
								case 42: {
									// Each field-5 entry appends one TinyApp, so the list follows
									// the order the entries appear in. A list still shared with
									// the default instance cannot be changed, so it is copied
									// first.
									if (!tinyApps_.isModifiable()) {
										tinyApps_ =
												com.google.protobuf.GeneratedMessageLite.mutableCopy(tinyApps_);
									}
									// The nested message is read with its own parser and the same
									// registry; malformed nested bytes fail the whole response.
									tinyApps_.add(
											input.readMessage(TinyApp.parser(), extensionRegistry));
									break;
								}
								case 50: {
									// Same rule as for tinyApps: each field-6 entry appends one
									// NativeApp, after copying a shared list.
									if (!nativeApps_.isModifiable()) {
										nativeApps_ =
												com.google.protobuf.GeneratedMessageLite.mutableCopy(nativeApps_);
									}
									nativeApps_.add(
											input.readMessage(NativeApp.parser(), extensionRegistry));
									break;
								}
								case 58: {
									bootConfig_ = input.readStringRequireUtf8();
									break;
								}
								case 64: {
									nextSyncInterval_ = input.readInt32();
									break;
								}
								case 74: {
									// Each field-9 entry appends one LiteTinyApp, after copying a
									// shared list.
									if (!liteTinyApps_.isModifiable()) {
										liteTinyApps_ =
												com.google.protobuf.GeneratedMessageLite.mutableCopy(liteTinyApps_);
									}
									liteTinyApps_.add(
											input.readMessage(LiteTinyApp.parser(), extensionRegistry));
									break;
								}
								case 82: {
									// Each field-10 entry appends one BaseInfo, after copying a
									// shared list.
									if (!baseInfos_.isModifiable()) {
										baseInfos_ =
												com.google.protobuf.GeneratedMessageLite.mutableCopy(baseInfos_);
									}
									baseInfos_.add(
											input.readMessage(BaseInfo.parser(), extensionRegistry));
									break;
								}
								default: {
									if (!parseUnknownField(tag, input)) {
										done = true;
									}
									break;
								}
							}
						}
					} catch (com.google.protobuf.InvalidProtocolBufferException e) {
						// The partial response, including any list entries read so far, is
						// attached to the wrapped exception.
						throw new RuntimeException(e.setUnfinishedMessage(this));
					} catch (java.io.IOException e) {
						throw new RuntimeException(
								new com.google.protobuf.InvalidProtocolBufferException(
										e.getMessage()).setUnfinishedMessage(this));
					}
				}
				// fall through
				case GET_DEFAULT_INSTANCE: {
					// Reached by falling through after a successful parse; the parsed data is in
					// this object, not in the returned default.
					return DEFAULT_INSTANCE;
				}
				case GET_PARSER: {
					com.google.protobuf.Parser<DistributionAppQueryResponse> parser = PARSER;
					if (parser == null) {
						synchronized (DistributionAppQueryResponse.class) {
							parser = PARSER;
							if (parser == null) {
								parser =
										new DefaultInstanceBasedParser<DistributionAppQueryResponse>(DEFAULT_INSTANCE);
								PARSER = parser;
							}
						}
					}
					return parser;
				}
			}
			// Reached only for a request kind this class does not handle.
			throw new UnsupportedOperationException();
		}

		public static final DistributionAppQueryResponse DEFAULT_INSTANCE = new DistributionAppQueryResponse();

		static {
			DEFAULT_INSTANCE.makeImmutable();
		}

		public static DistributionAppQueryResponse getDefaultInstance() {
			return DEFAULT_INSTANCE;
		}

		public static volatile com.google.protobuf.Parser<DistributionAppQueryResponse> PARSER;

		public static com.google.protobuf.Parser<DistributionAppQueryResponse> parser() {
			return DEFAULT_INSTANCE.getParserForType();
		}
	}

	/**
	 * Read view shared by TinyApp and its builder.
	 */
	public interface TinyAppOrBuilder extends
			com.google.protobuf.MessageLiteOrBuilder {
		/**
		 * <code>string appId = 1;</code>
		 *
		 * @return The appId.
		 */
		String getAppId();
		/**
		 * <code>string appId = 1;</code>
		 *
		 * @return The bytes for appId.
		 */
		com.google.protobuf.ByteString
		getAppIdBytes();

		/**
		 * <code>string versionCode = 2;</code>
		 *
		 * @return The versionCode.
		 */
		String getVersionCode();
		/**
		 * <code>string versionCode = 2;</code>
		 *
		 * @return The bytes for versionCode.
		 */
		com.google.protobuf.ByteString
		getVersionCodeBytes();

		/**
		 * <code>string taskId = 3;</code>
		 *
		 * @return The taskId.
		 */
		String getTaskId();
		/**
		 * <code>string taskId = 3;</code>
		 *
		 * @return The bytes for taskId.
		 */
		com.google.protobuf.ByteString
		getTaskIdBytes();

		/**
		 * <code>int32 action = 4;</code>
		 *
		 * @return The action.
		 */
		int getAction();
	}

	/**
	 * One entry of the response's tinyApps list: appId, versionCode as text, taskId and action.
	 */
	public static final class TinyApp extends
			com.google.protobuf.GeneratedMessageLite<
					TinyApp, TinyApp.Builder> implements
			TinyAppOrBuilder {
		public static final int APPID_FIELD_NUMBER = 1;
		public String appId_ = "";

		/**
		 * <code>string appId = 1;</code>
		 *
		 * @return The appId.
		 */
		@Override
		public String getAppId() {
			return appId_;
		}

		/**
		 * <code>string appId = 1;</code>
		 *
		 * @return The bytes for appId.
		 */
		@Override
		public com.google.protobuf.ByteString
		getAppIdBytes() {
			return com.google.protobuf.ByteString.copyFromUtf8(appId_);
		}

		/**
		 * <code>string appId = 1;</code>
		 *
		 * @param value The appId to set.
		 */
		private void setAppId(
				String value) {
			// Throws NullPointerException for null; clearAppId empties the field.
			value.getClass();
			appId_ = value;
		}

		/**
		 * <code>string appId = 1;</code>
		 */
		private void clearAppId() {

			appId_ = getDefaultInstance().getAppId();
		}

		/**
		 * <code>string appId = 1;</code>
		 *
		 * @param value The bytes for appId to set.
		 */
		private void setAppIdBytes(
				com.google.protobuf.ByteString value) {
			value.getClass();
			// Rejects bytes that are not valid UTF-8 with IllegalArgumentException.
			checkByteStringIsUtf8(value);
			appId_ = value.toStringUtf8();

		}

		public static final int VERSIONCODE_FIELD_NUMBER = 2;
		public String versionCode_ = "";

		/**
		 * <code>string versionCode = 2;</code>
		 *
		 * @return The versionCode.
		 */
		@Override
		public String getVersionCode() {
			return versionCode_;
		}

		/**
		 * <code>string versionCode = 2;</code>
		 *
		 * @return The bytes for versionCode.
		 */
		@Override
		public com.google.protobuf.ByteString
		getVersionCodeBytes() {
			return com.google.protobuf.ByteString.copyFromUtf8(versionCode_);
		}

		/**
		 * <code>string versionCode = 2;</code>
		 *
		 * @param value The versionCode to set.
		 */
		private void setVersionCode(
				String value) {
			value.getClass();
			versionCode_ = value;
		}

		/**
		 * <code>string versionCode = 2;</code>
		 */
		private void clearVersionCode() {

			versionCode_ = getDefaultInstance().getVersionCode();
		}

		/**
		 * <code>string versionCode = 2;</code>
		 *
		 * @param value The bytes for versionCode to set.
		 */
		private void setVersionCodeBytes(
				com.google.protobuf.ByteString value) {
			value.getClass();
			checkByteStringIsUtf8(value);
			versionCode_ = value.toStringUtf8();

		}

		public static final int TASKID_FIELD_NUMBER = 3;
		public String taskId_ = "";

		/**
		 * <code>string taskId = 3;</code>
		 *
		 * @return The taskId.
		 */
		@Override
		public String getTaskId() {
			return taskId_;
		}

		/**
		 * <code>string taskId = 3;</code>
		 *
		 * @return The bytes for taskId.
		 */
		@Override
		public com.google.protobuf.ByteString
		getTaskIdBytes() {
			return com.google.protobuf.ByteString.copyFromUtf8(taskId_);
		}

		/**
		 * <code>string taskId = 3;</code>
		 *
		 * @param value The taskId to set.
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
		 *
		 * @param value The bytes for taskId to set.
		 */
		private void setTaskIdBytes(
				com.google.protobuf.ByteString value) {
			value.getClass();
			checkByteStringIsUtf8(value);
			taskId_ = value.toStringUtf8();

		}

		public static final int ACTION_FIELD_NUMBER = 4;
		public int action_;

		/**
		 * <code>int32 action = 4;</code>
		 *
		 * @return The action.
		 */
		@Override
		public int getAction() {
			return action_;
		}

		/**
		 * <code>int32 action = 4;</code>
		 *
		 * @param value The action to set.
		 */
		private void setAction(int value) {

			action_ = value;
		}

		/**
		 * <code>int32 action = 4;</code>
		 */
		private void clearAction() {

			action_ = 0;
		}

		@java.lang.Override
		public void writeTo(com.google.protobuf.CodedOutputStream output)
				throws java.io.IOException {
			// Fields go out in order 1 to 4, each only when non-default; the checks must match
			// getSerializedSize.
			if (!appId_.isEmpty()) {
				output.writeString(1, getAppId());
			}
			if (!versionCode_.isEmpty()) {
				output.writeString(2, getVersionCode());
			}
			if (!taskId_.isEmpty()) {
				output.writeString(3, getTaskId());
			}
			if (action_ != 0) {
				output.writeInt32(4, action_);
			}
			unknownFields.writeTo(output);
		}

		@java.lang.Override
		public int getSerializedSize() {
			// -1 marks a size not yet computed; the cached value assumes the fields have not
			// changed since.
			int size = memoizedSerializedSize;
			if (size != -1) return size;

			size = 0;
			if (!appId_.isEmpty()) {
				size += com.google.protobuf.CodedOutputStream
						.computeStringSize(1, getAppId());
			}
			if (!versionCode_.isEmpty()) {
				size += com.google.protobuf.CodedOutputStream
						.computeStringSize(2, getVersionCode());
			}
			if (!taskId_.isEmpty()) {
				size += com.google.protobuf.CodedOutputStream
						.computeStringSize(3, getTaskId());
			}
			if (action_ != 0) {
				size += com.google.protobuf.CodedOutputStream
						.computeInt32Size(4, action_);
			}
			size += unknownFields.getSerializedSize();
			memoizedSerializedSize = size;
			return size;
		}

		public static TinyApp parseFrom(
				java.nio.ByteBuffer data)
				throws com.google.protobuf.InvalidProtocolBufferException {
			return com.google.protobuf.GeneratedMessageLite.parseFrom(
					DEFAULT_INSTANCE, com.google.protobuf.ByteString.copyFrom(data));
		}

		public static TinyApp parseFrom(
				java.nio.ByteBuffer data,
				com.google.protobuf.ExtensionRegistryLite extensionRegistry)
				throws com.google.protobuf.InvalidProtocolBufferException {
			return com.google.protobuf.GeneratedMessageLite.parseFrom(
					DEFAULT_INSTANCE, com.google.protobuf.ByteString.copyFrom(data), extensionRegistry);
		}

		public static TinyApp parseFrom(
				com.google.protobuf.ByteString data)
				throws com.google.protobuf.InvalidProtocolBufferException {
			return com.google.protobuf.GeneratedMessageLite.parseFrom(
					DEFAULT_INSTANCE, data);
		}

		public static TinyApp parseFrom(
				com.google.protobuf.ByteString data,
				com.google.protobuf.ExtensionRegistryLite extensionRegistry)
				throws com.google.protobuf.InvalidProtocolBufferException {
			return com.google.protobuf.GeneratedMessageLite.parseFrom(
					DEFAULT_INSTANCE, data, extensionRegistry);
		}

		public static TinyApp parseFrom(
				byte[] data)
				throws com.google.protobuf.InvalidProtocolBufferException {
			return com.google.protobuf.GeneratedMessageLite.parseFrom(
					DEFAULT_INSTANCE, data);
		}

		public static TinyApp parseFrom(
				byte[] data,
				com.google.protobuf.ExtensionRegistryLite extensionRegistry)
				throws com.google.protobuf.InvalidProtocolBufferException {
			return com.google.protobuf.GeneratedMessageLite.parseFrom(
					DEFAULT_INSTANCE, data, extensionRegistry);
		}

		public static TinyApp parseFrom(java.io.InputStream input)
				throws com.google.protobuf.InvalidProtocolBufferException {
			return com.google.protobuf.GeneratedMessageLite.parseFrom(
					DEFAULT_INSTANCE, input);
		}

		public static TinyApp parseFrom(
				java.io.InputStream input,
				com.google.protobuf.ExtensionRegistryLite extensionRegistry)
				throws com.google.protobuf.InvalidProtocolBufferException {
			return com.google.protobuf.GeneratedMessageLite.parseFrom(
					DEFAULT_INSTANCE, input, extensionRegistry);
		}

		public static TinyApp parseDelimitedFrom(java.io.InputStream input)
				throws com.google.protobuf.InvalidProtocolBufferException {
			return parseDelimitedFrom(DEFAULT_INSTANCE, input);
		}

		public static TinyApp parseDelimitedFrom(
				java.io.InputStream input,
				com.google.protobuf.ExtensionRegistryLite extensionRegistry)
				throws com.google.protobuf.InvalidProtocolBufferException {
			return parseDelimitedFrom(DEFAULT_INSTANCE, input, extensionRegistry);
		}

		public static TinyApp parseFrom(
				com.google.protobuf.CodedInputStream input)
				throws com.google.protobuf.InvalidProtocolBufferException {
			return com.google.protobuf.GeneratedMessageLite.parseFrom(
					DEFAULT_INSTANCE, input);
		}

		public static TinyApp parseFrom(
				com.google.protobuf.CodedInputStream input,
				com.google.protobuf.ExtensionRegistryLite extensionRegistry)
				throws com.google.protobuf.InvalidProtocolBufferException {
			return com.google.protobuf.GeneratedMessageLite.parseFrom(
					DEFAULT_INSTANCE, input, extensionRegistry);
		}

		public static Builder newBuilder() {
			return DEFAULT_INSTANCE.toBuilder();
		}

		public static Builder newBuilder(TinyApp prototype) {
			return DEFAULT_INSTANCE.toBuilder().mergeFrom(prototype);
		}

		/**
		 * Builder that copies its instance before every change, so a built TinyApp never changes
		 * afterwards.
		 */
		public static final class Builder extends
				com.google.protobuf.GeneratedMessageLite.Builder<
						TinyApp, Builder> implements
				TinyAppOrBuilder {
			private Builder() {
				super(DEFAULT_INSTANCE);
			}

			/**
			 * <code>string appId = 1;</code>
			 *
			 * @return The appId.
			 */
			@Override
			public String getAppId() {
				return instance.getAppId();
			}

			/**
			 * <code>string appId = 1;</code>
			 *
			 * @return The bytes for appId.
			 */
			@Override
			public com.google.protobuf.ByteString
			getAppIdBytes() {
				return instance.getAppIdBytes();
			}

			/**
			 * <code>string appId = 1;</code>
			 *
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
			 * <code>string appId = 1;</code>
			 *
			 * @return This builder for chaining.
			 */
			public Builder clearAppId() {
				copyOnWrite();
				instance.clearAppId();
				return this;
			}

			/**
			 * <code>string appId = 1;</code>
			 *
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
			 * <code>string versionCode = 2;</code>
			 *
			 * @return The versionCode.
			 */
			@Override
			public String getVersionCode() {
				return instance.getVersionCode();
			}

			/**
			 * <code>string versionCode = 2;</code>
			 *
			 * @return The bytes for versionCode.
			 */
			@Override
			public com.google.protobuf.ByteString
			getVersionCodeBytes() {
				return instance.getVersionCodeBytes();
			}

			/**
			 * <code>string versionCode = 2;</code>
			 *
			 * @param value The versionCode to set.
			 * @return This builder for chaining.
			 */
			public Builder setVersionCode(
					String value) {
				copyOnWrite();
				instance.setVersionCode(value);
				return this;
			}

			/**
			 * <code>string versionCode = 2;</code>
			 *
			 * @return This builder for chaining.
			 */
			public Builder clearVersionCode() {
				copyOnWrite();
				instance.clearVersionCode();
				return this;
			}

			/**
			 * <code>string versionCode = 2;</code>
			 *
			 * @param value The bytes for versionCode to set.
			 * @return This builder for chaining.
			 */
			public Builder setVersionCodeBytes(
					com.google.protobuf.ByteString value) {
				copyOnWrite();
				instance.setVersionCodeBytes(value);
				return this;
			}

			/**
			 * <code>string taskId = 3;</code>
			 *
			 * @return The taskId.
			 */
			@Override
			public String getTaskId() {
				return instance.getTaskId();
			}

			/**
			 * <code>string taskId = 3;</code>
			 *
			 * @return The bytes for taskId.
			 */
			@Override
			public com.google.protobuf.ByteString
			getTaskIdBytes() {
				return instance.getTaskIdBytes();
			}

			/**
			 * <code>string taskId = 3;</code>
			 *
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
			 * <code>string taskId = 3;</code>
			 *
			 * @return This builder for chaining.
			 */
			public Builder clearTaskId() {
				copyOnWrite();
				instance.clearTaskId();
				return this;
			}

			/**
			 * <code>string taskId = 3;</code>
			 *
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
			 * <code>int32 action = 4;</code>
			 *
			 * @return The action.
			 */
			@Override
			public int getAction() {
				return instance.getAction();
			}

			/**
			 * <code>int32 action = 4;</code>
			 *
			 * @param value The action to set.
			 * @return This builder for chaining.
			 */
			public Builder setAction(int value) {
				copyOnWrite();
				instance.setAction(value);
				return this;
			}

			/**
			 * <code>int32 action = 4;</code>
			 *
			 * @return This builder for chaining.
			 */
			public Builder clearAction() {
				copyOnWrite();
				instance.clearAction();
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
					return new TinyApp();
				}
				case IS_INITIALIZED: {
					return DEFAULT_INSTANCE;
				}
				case MAKE_IMMUTABLE: {
					// No lists or nested messages, so nothing needs freezing.
					return null;
				}
				case NEW_BUILDER: {
					return new Builder();
				}
				case VISIT: {
					com.google.protobuf.GeneratedMessageLite.Visitor visitor =
							(com.google.protobuf.GeneratedMessageLite.Visitor) arg0;
					TinyApp other = (TinyApp) arg1;
					appId_ = visitor.visitString(!appId_.isEmpty(), appId_,
							!other.appId_.isEmpty(), other.appId_);
					versionCode_ = visitor.visitString(!versionCode_.isEmpty(), versionCode_,
							!other.versionCode_.isEmpty(), other.versionCode_);
					taskId_ = visitor.visitString(!taskId_.isEmpty(), taskId_,
							!other.taskId_.isEmpty(), other.taskId_);
					action_ = visitor.visitInt(action_ != 0, action_,
							other.action_ != 0, other.action_);
					if (visitor == com.google.protobuf.GeneratedMessageLite.MergeFromVisitor.INSTANCE) {
						// No presence bits to merge.
					}
					return this;
				}
				case MERGE_FROM_STREAM: {
					com.google.protobuf.CodedInputStream input =
							(com.google.protobuf.CodedInputStream) arg0;
					com.google.protobuf.ExtensionRegistryLite extensionRegistry =
							(com.google.protobuf.ExtensionRegistryLite) arg1;
					extensionRegistry.getClass();
					try {
						boolean done = false;
						while (!done) {
							// 10, 18 and 26 are the string fields 1 to 3 with wire type 2; 32 is
							// action, field 4, as a varint.
							int tag = input.readTag();
							switch (tag) {
								case 0:
									// A tag of 0 marks the end of the input.
									done = true;
									break;
								case 10: {
									appId_ = input.readStringRequireUtf8();
									break;
								}
								case 18: {
									versionCode_ = input.readStringRequireUtf8();
									break;
								}
								case 26: {
									taskId_ = input.readStringRequireUtf8();
									break;
								}
								case 32: {
									action_ = input.readInt32();
									break;
								}
								default: {
									if (!parseUnknownField(tag, input)) {
										done = true;
									}
									break;
								}
							}
						}
					} catch (com.google.protobuf.InvalidProtocolBufferException e) {
						// The partly filled TinyApp is attached to the wrapped exception.
						throw new RuntimeException(e.setUnfinishedMessage(this));
					} catch (java.io.IOException e) {
						throw new RuntimeException(
								new com.google.protobuf.InvalidProtocolBufferException(
										e.getMessage()).setUnfinishedMessage(this));
					}
				}
				// fall through
				case GET_DEFAULT_INSTANCE: {
					// Reached by falling through after a successful parse; the data is in this
					// object.
					return DEFAULT_INSTANCE;
				}
				case GET_PARSER: {
					com.google.protobuf.Parser<TinyApp> parser = PARSER;
					if (parser == null) {
						synchronized (TinyApp.class) {
							parser = PARSER;
							if (parser == null) {
								parser =
										new DefaultInstanceBasedParser<TinyApp>(DEFAULT_INSTANCE);
								PARSER = parser;
							}
						}
					}
					return parser;
				}
			}
			throw new UnsupportedOperationException();
		}

		public static final TinyApp DEFAULT_INSTANCE = new TinyApp();

		static {
			DEFAULT_INSTANCE.makeImmutable();
		}

		public static TinyApp getDefaultInstance() {
			return DEFAULT_INSTANCE;
		}

		public static volatile com.google.protobuf.Parser<TinyApp> PARSER;

		public static com.google.protobuf.Parser<TinyApp> parser() {
			return DEFAULT_INSTANCE.getParserForType();
		}
	}

	/**
	 * Read view shared by NativeApp and its builder.
	 */
	public interface NativeAppOrBuilder extends
			com.google.protobuf.MessageLiteOrBuilder {
		/**
		 * <code>string targetId = 1;</code>
		 *
		 * @return The targetId.
		 */
		String getTargetId();
		/**
		 * <code>string targetId = 1;</code>
		 *
		 * @return The bytes for targetId.
		 */
		com.google.protobuf.ByteString
		getTargetIdBytes();

		/**
		 * <code>string appid = 2;</code>
		 *
		 * @return The appid.
		 */
		String getAppid();
		/**
		 * <code>string appid = 2;</code>
		 *
		 * @return The bytes for appid.
		 */
		com.google.protobuf.ByteString
		getAppidBytes();

		/**
		 * <code>string version = 3;</code>
		 *
		 * @return The version.
		 */
		String getVersion();
		/**
		 * <code>string version = 3;</code>
		 *
		 * @return The bytes for version.
		 */
		com.google.protobuf.ByteString
		getVersionBytes();

		/**
		 * <code>string downloadUrl = 4;</code>
		 *
		 * @return The downloadUrl.
		 */
		String getDownloadUrl();
		/**
		 * <code>string downloadUrl = 4;</code>
		 *
		 * @return The bytes for downloadUrl.
		 */
		com.google.protobuf.ByteString
		getDownloadUrlBytes();

		/**
		 * <code>string msg = 5;</code>
		 *
		 * @return The msg.
		 */
		String getMsg();
		/**
		 * <code>string msg = 5;</code>
		 *
		 * @return The bytes for msg.
		 */
		com.google.protobuf.ByteString
		getMsgBytes();

		/**
		 * <code>string taskId = 6;</code>
		 *
		 * @return The taskId.
		 */
		String getTaskId();
		/**
		 * <code>string taskId = 6;</code>
		 *
		 * @return The bytes for taskId.
		 */
		com.google.protobuf.ByteString
		getTaskIdBytes();

		/**
		 * <code>int32 action = 7;</code>
		 *
		 * @return The action.
		 */
		int getAction();

		/**
		 * <code>string flag = 8;</code>
		 *
		 * @return The flag.
		 */
		String getFlag();
		/**
		 * <code>string flag = 8;</code>
		 *
		 * @return The bytes for flag.
		 */
		com.google.protobuf.ByteString
		getFlagBytes();

		/**
		 * <code>int64 fileSize = 9;</code>
		 *
		 * @return The fileSize.
		 */
		long getFileSize();

		/**
		 * <code>string md5 = 10;</code>
		 *
		 * @return The md5.
		 */
		String getMd5();
		/**
		 * <code>string md5 = 10;</code>
		 *
		 * @return The bytes for md5.
		 */
		com.google.protobuf.ByteString
		getMd5Bytes();

		/**
		 * <code>string appAction = 11;</code>
		 *
		 * @return The appAction.
		 */
		String getAppAction();
		/**
		 * <code>string appAction = 11;</code>
		 *
		 * @return The bytes for appAction.
		 */
		com.google.protobuf.ByteString
		getAppActionBytes();

		/**
		 * <code>string appName = 12;</code>
		 *
		 * @return The appName.
		 */
		String getAppName();
		/**
		 * <code>string appName = 12;</code>
		 *
		 * @return The bytes for appName.
		 */
		com.google.protobuf.ByteString
		getAppNameBytes();
	}

	/**
	 * Fields 1 to 11 have the same numbers and wire types as in LiteTinyApp, so bytes written by
	 * one parse as the other. appName, field 12, exists only here and lands in LiteTinyApp's
	 * unknown fields.
	 */
	public static final class NativeApp extends
			com.google.protobuf.GeneratedMessageLite<
					NativeApp, NativeApp.Builder> implements
			NativeAppOrBuilder {
		public static final int TARGETID_FIELD_NUMBER = 1;
		public String targetId_ = "";

		/**
		 * <code>string targetId = 1;</code>
		 *
		 * @return The targetId.
		 */
		@Override
		public String getTargetId() {
			return targetId_;
		}

		/**
		 * <code>string targetId = 1;</code>
		 *
		 * @return The bytes for targetId.
		 */
		@Override
		public com.google.protobuf.ByteString
		getTargetIdBytes() {
			return com.google.protobuf.ByteString.copyFromUtf8(targetId_);
		}

		/**
		 * <code>string targetId = 1;</code>
		 *
		 * @param value The targetId to set.
		 */
		private void setTargetId(
				String value) {
			// Throws NullPointerException for null; an empty targetId is not written.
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
		 *
		 * @param value The bytes for targetId to set.
		 */
		private void setTargetIdBytes(
				com.google.protobuf.ByteString value) {
			value.getClass();
			// Rejects bytes that are not valid UTF-8 with IllegalArgumentException.
			checkByteStringIsUtf8(value);
			targetId_ = value.toStringUtf8();

		}

		public static final int APPID_FIELD_NUMBER = 2;
		public String appid_ = "";

		/**
		 * <code>string appid = 2;</code>
		 *
		 * @return The appid.
		 */
		@Override
		public String getAppid() {
			return appid_;
		}

		/**
		 * <code>string appid = 2;</code>
		 *
		 * @return The bytes for appid.
		 */
		@Override
		public com.google.protobuf.ByteString
		getAppidBytes() {
			return com.google.protobuf.ByteString.copyFromUtf8(appid_);
		}

		/**
		 * <code>string appid = 2;</code>
		 *
		 * @param value The appid to set.
		 */
		private void setAppid(
				String value) {
			value.getClass();
			appid_ = value;
		}

		/**
		 * <code>string appid = 2;</code>
		 */
		private void clearAppid() {

			appid_ = getDefaultInstance().getAppid();
		}

		/**
		 * <code>string appid = 2;</code>
		 *
		 * @param value The bytes for appid to set.
		 */
		private void setAppidBytes(
				com.google.protobuf.ByteString value) {
			value.getClass();
			checkByteStringIsUtf8(value);
			appid_ = value.toStringUtf8();

		}

		public static final int VERSION_FIELD_NUMBER = 3;
		public String version_ = "";

		/**
		 * <code>string version = 3;</code>
		 *
		 * @return The version.
		 */
		@Override
		public String getVersion() {
			return version_;
		}

		/**
		 * <code>string version = 3;</code>
		 *
		 * @return The bytes for version.
		 */
		@Override
		public com.google.protobuf.ByteString
		getVersionBytes() {
			return com.google.protobuf.ByteString.copyFromUtf8(version_);
		}

		/**
		 * <code>string version = 3;</code>
		 *
		 * @param value The version to set.
		 */
		private void setVersion(
				String value) {
			value.getClass();
			version_ = value;
		}

		/**
		 * <code>string version = 3;</code>
		 */
		private void clearVersion() {

			version_ = getDefaultInstance().getVersion();
		}

		/**
		 * <code>string version = 3;</code>
		 *
		 * @param value The bytes for version to set.
		 */
		private void setVersionBytes(
				com.google.protobuf.ByteString value) {
			value.getClass();
			checkByteStringIsUtf8(value);
			version_ = value.toStringUtf8();

		}

		public static final int DOWNLOADURL_FIELD_NUMBER = 4;
		public String downloadUrl_ = "";

		/**
		 * <code>string downloadUrl = 4;</code>
		 *
		 * @return The downloadUrl.
		 */
		@Override
		public String getDownloadUrl() {
			return downloadUrl_;
		}

		/**
		 * <code>string downloadUrl = 4;</code>
		 *
		 * @return The bytes for downloadUrl.
		 */
		@Override
		public com.google.protobuf.ByteString
		getDownloadUrlBytes() {
			return com.google.protobuf.ByteString.copyFromUtf8(downloadUrl_);
		}

		/**
		 * <code>string downloadUrl = 4;</code>
		 *
		 * @param value The downloadUrl to set.
		 */
		private void setDownloadUrl(
				String value) {
			value.getClass();
			downloadUrl_ = value;
		}

		/**
		 * <code>string downloadUrl = 4;</code>
		 */
		private void clearDownloadUrl() {

			downloadUrl_ = getDefaultInstance().getDownloadUrl();
		}

		/**
		 * <code>string downloadUrl = 4;</code>
		 *
		 * @param value The bytes for downloadUrl to set.
		 */
		private void setDownloadUrlBytes(
				com.google.protobuf.ByteString value) {
			value.getClass();
			checkByteStringIsUtf8(value);
			downloadUrl_ = value.toStringUtf8();

		}

		public static final int MSG_FIELD_NUMBER = 5;
		public String msg_ = "";

		/**
		 * <code>string msg = 5;</code>
		 *
		 * @return The msg.
		 */
		@Override
		public String getMsg() {
			return msg_;
		}

		/**
		 * <code>string msg = 5;</code>
		 *
		 * @return The bytes for msg.
		 */
		@Override
		public com.google.protobuf.ByteString
		getMsgBytes() {
			return com.google.protobuf.ByteString.copyFromUtf8(msg_);
		}

		/**
		 * <code>string msg = 5;</code>
		 *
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
		 *
		 * @param value The bytes for msg to set.
		 */
		private void setMsgBytes(
				com.google.protobuf.ByteString value) {
			value.getClass();
			checkByteStringIsUtf8(value);
			msg_ = value.toStringUtf8();

		}

		public static final int TASKID_FIELD_NUMBER = 6;
		public String taskId_ = "";

		/**
		 * <code>string taskId = 6;</code>
		 *
		 * @return The taskId.
		 */
		@Override
		public String getTaskId() {
			return taskId_;
		}

		/**
		 * <code>string taskId = 6;</code>
		 *
		 * @return The bytes for taskId.
		 */
		@Override
		public com.google.protobuf.ByteString
		getTaskIdBytes() {
			return com.google.protobuf.ByteString.copyFromUtf8(taskId_);
		}

		/**
		 * <code>string taskId = 6;</code>
		 *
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
		 *
		 * @param value The bytes for taskId to set.
		 */
		private void setTaskIdBytes(
				com.google.protobuf.ByteString value) {
			value.getClass();
			checkByteStringIsUtf8(value);
			taskId_ = value.toStringUtf8();

		}

		public static final int ACTION_FIELD_NUMBER = 7;
		public int action_;

		/**
		 * <code>int32 action = 7;</code>
		 *
		 * @return The action.
		 */
		@Override
		public int getAction() {
			return action_;
		}

		/**
		 * <code>int32 action = 7;</code>
		 *
		 * @param value The action to set.
		 */
		private void setAction(int value) {

			action_ = value;
		}

		/**
		 * <code>int32 action = 7;</code>
		 */
		private void clearAction() {

			action_ = 0;
		}

		public static final int FLAG_FIELD_NUMBER = 8;
		public String flag_ = "";

		/**
		 * <code>string flag = 8;</code>
		 *
		 * @return The flag.
		 */
		@Override
		public String getFlag() {
			return flag_;
		}

		/**
		 * <code>string flag = 8;</code>
		 *
		 * @return The bytes for flag.
		 */
		@Override
		public com.google.protobuf.ByteString
		getFlagBytes() {
			return com.google.protobuf.ByteString.copyFromUtf8(flag_);
		}

		/**
		 * <code>string flag = 8;</code>
		 *
		 * @param value The flag to set.
		 */
		private void setFlag(
				String value) {
			value.getClass();
			flag_ = value;
		}

		/**
		 * <code>string flag = 8;</code>
		 */
		private void clearFlag() {

			flag_ = getDefaultInstance().getFlag();
		}

		/**
		 * <code>string flag = 8;</code>
		 *
		 * @param value The bytes for flag to set.
		 */
		private void setFlagBytes(
				com.google.protobuf.ByteString value) {
			value.getClass();
			checkByteStringIsUtf8(value);
			flag_ = value.toStringUtf8();

		}

		public static final int FILESIZE_FIELD_NUMBER = 9;
		/**
		 * int64, so sizes above 2^31 - 1 fit. 0 is not written and reads back as 0.
		 */
		public long fileSize_;

		/**
		 * <code>int64 fileSize = 9;</code>
		 *
		 * @return The fileSize.
		 */
		@Override
		public long getFileSize() {
			return fileSize_;
		}

		/**
		 * <code>int64 fileSize = 9;</code>
		 *
		 * @param value The fileSize to set.
		 */
		private void setFileSize(long value) {

			fileSize_ = value;
		}

		/**
		 * <code>int64 fileSize = 9;</code>
		 */
		private void clearFileSize() {

			fileSize_ = 0L;
		}

		public static final int MD5_FIELD_NUMBER = 10;
		/**
		 * Stored as text exactly as received; nothing here checks its length or characters.
		 */
		public String md5_ = "";

		/**
		 * <code>string md5 = 10;</code>
		 *
		 * @return The md5.
		 */
		@Override
		public String getMd5() {
			return md5_;
		}

		/**
		 * <code>string md5 = 10;</code>
		 *
		 * @return The bytes for md5.
		 */
		@Override
		public com.google.protobuf.ByteString
		getMd5Bytes() {
			return com.google.protobuf.ByteString.copyFromUtf8(md5_);
		}

		/**
		 * <code>string md5 = 10;</code>
		 *
		 * @param value The md5 to set.
		 */
		private void setMd5(
				String value) {
			value.getClass();
			md5_ = value;
		}

		/**
		 * <code>string md5 = 10;</code>
		 */
		private void clearMd5() {

			md5_ = getDefaultInstance().getMd5();
		}

		/**
		 * <code>string md5 = 10;</code>
		 *
		 * @param value The bytes for md5 to set.
		 */
		private void setMd5Bytes(
				com.google.protobuf.ByteString value) {
			value.getClass();
			checkByteStringIsUtf8(value);
			md5_ = value.toStringUtf8();

		}

		public static final int APPACTION_FIELD_NUMBER = 11;
		public String appAction_ = "";

		/**
		 * <code>string appAction = 11;</code>
		 *
		 * @return The appAction.
		 */
		@Override
		public String getAppAction() {
			return appAction_;
		}

		/**
		 * <code>string appAction = 11;</code>
		 *
		 * @return The bytes for appAction.
		 */
		@Override
		public com.google.protobuf.ByteString
		getAppActionBytes() {
			return com.google.protobuf.ByteString.copyFromUtf8(appAction_);
		}

		/**
		 * <code>string appAction = 11;</code>
		 *
		 * @param value The appAction to set.
		 */
		private void setAppAction(
				String value) {
			value.getClass();
			appAction_ = value;
		}

		/**
		 * <code>string appAction = 11;</code>
		 */
		private void clearAppAction() {

			appAction_ = getDefaultInstance().getAppAction();
		}

		/**
		 * <code>string appAction = 11;</code>
		 *
		 * @param value The bytes for appAction to set.
		 */
		private void setAppActionBytes(
				com.google.protobuf.ByteString value) {
			value.getClass();
			checkByteStringIsUtf8(value);
			appAction_ = value.toStringUtf8();

		}

		public static final int APPNAME_FIELD_NUMBER = 12;
		public String appName_ = "";

		/**
		 * <code>string appName = 12;</code>
		 *
		 * @return The appName.
		 */
		@Override
		public String getAppName() {
			return appName_;
		}

		/**
		 * <code>string appName = 12;</code>
		 *
		 * @return The bytes for appName.
		 */
		@Override
		public com.google.protobuf.ByteString
		getAppNameBytes() {
			return com.google.protobuf.ByteString.copyFromUtf8(appName_);
		}

		/**
		 * <code>string appName = 12;</code>
		 *
		 * @param value The appName to set.
		 */
		private void setAppName(
				String value) {
			value.getClass();
			appName_ = value;
		}

		/**
		 * <code>string appName = 12;</code>
		 */
		private void clearAppName() {

			appName_ = getDefaultInstance().getAppName();
		}

		/**
		 * <code>string appName = 12;</code>
		 *
		 * @param value The bytes for appName to set.
		 */
		private void setAppNameBytes(
				com.google.protobuf.ByteString value) {
			value.getClass();
			checkByteStringIsUtf8(value);
			appName_ = value.toStringUtf8();

		}

		/**
		 * Fields go out in order 1 to 12, each only when non-default; the checks must match
		 * getSerializedSize.
		 */
		@java.lang.Override
		public void writeTo(com.google.protobuf.CodedOutputStream output)
				throws java.io.IOException {
			if (!targetId_.isEmpty()) {
				output.writeString(1, getTargetId());
			}
			if (!appid_.isEmpty()) {
				output.writeString(2, getAppid());
			}
			if (!version_.isEmpty()) {
				output.writeString(3, getVersion());
			}
			if (!downloadUrl_.isEmpty()) {
				output.writeString(4, getDownloadUrl());
			}
			if (!msg_.isEmpty()) {
				output.writeString(5, getMsg());
			}
			if (!taskId_.isEmpty()) {
				output.writeString(6, getTaskId());
			}
			if (action_ != 0) {
				output.writeInt32(7, action_);
			}
			if (!flag_.isEmpty()) {
				output.writeString(8, getFlag());
			}
			if (fileSize_ != 0L) {
				// fileSize is a varint: 1 048 576 takes 3 bytes of payload, 4 with the tag byte.
				output.writeInt64(9, fileSize_);
			}
			if (!md5_.isEmpty()) {
				output.writeString(10, getMd5());
			}
			if (!appAction_.isEmpty()) {
				output.writeString(11, getAppAction());
			}
			if (!appName_.isEmpty()) {
				output.writeString(12, getAppName());
			}
			unknownFields.writeTo(output);
		}

		@java.lang.Override
		public int getSerializedSize() {
			// -1 marks a size not yet computed; the cached value assumes the fields have not
			// changed since.
			int size = memoizedSerializedSize;
			if (size != -1) return size;

			size = 0;
			if (!targetId_.isEmpty()) {
				size += com.google.protobuf.CodedOutputStream
						.computeStringSize(1, getTargetId());
			}
			if (!appid_.isEmpty()) {
				size += com.google.protobuf.CodedOutputStream
						.computeStringSize(2, getAppid());
			}
			if (!version_.isEmpty()) {
				size += com.google.protobuf.CodedOutputStream
						.computeStringSize(3, getVersion());
			}
			if (!downloadUrl_.isEmpty()) {
				size += com.google.protobuf.CodedOutputStream
						.computeStringSize(4, getDownloadUrl());
			}
			if (!msg_.isEmpty()) {
				size += com.google.protobuf.CodedOutputStream
						.computeStringSize(5, getMsg());
			}
			if (!taskId_.isEmpty()) {
				size += com.google.protobuf.CodedOutputStream
						.computeStringSize(6, getTaskId());
			}
			if (action_ != 0) {
				size += com.google.protobuf.CodedOutputStream
						.computeInt32Size(7, action_);
			}
			if (!flag_.isEmpty()) {
				size += com.google.protobuf.CodedOutputStream
						.computeStringSize(8, getFlag());
			}
			if (fileSize_ != 0L) {
				// int64 size is 1 tag byte plus a varint of up to 10 bytes; a negative value
				// always takes the full 10.
				size += com.google.protobuf.CodedOutputStream
						.computeInt64Size(9, fileSize_);
			}
			if (!md5_.isEmpty()) {
				size += com.google.protobuf.CodedOutputStream
						.computeStringSize(10, getMd5());
			}
			if (!appAction_.isEmpty()) {
				size += com.google.protobuf.CodedOutputStream
						.computeStringSize(11, getAppAction());
			}
			if (!appName_.isEmpty()) {
				size += com.google.protobuf.CodedOutputStream
						.computeStringSize(12, getAppName());
			}
			size += unknownFields.getSerializedSize();
			memoizedSerializedSize = size;
			return size;
		}

		public static NativeApp parseFrom(
				java.nio.ByteBuffer data)
				throws com.google.protobuf.InvalidProtocolBufferException {
			return com.google.protobuf.GeneratedMessageLite.parseFrom(
					DEFAULT_INSTANCE, com.google.protobuf.ByteString.copyFrom(data));
		}

		public static NativeApp parseFrom(
				java.nio.ByteBuffer data,
				com.google.protobuf.ExtensionRegistryLite extensionRegistry)
				throws com.google.protobuf.InvalidProtocolBufferException {
			return com.google.protobuf.GeneratedMessageLite.parseFrom(
					DEFAULT_INSTANCE, com.google.protobuf.ByteString.copyFrom(data), extensionRegistry);
		}

		public static NativeApp parseFrom(
				com.google.protobuf.ByteString data)
				throws com.google.protobuf.InvalidProtocolBufferException {
			return com.google.protobuf.GeneratedMessageLite.parseFrom(
					DEFAULT_INSTANCE, data);
		}

		public static NativeApp parseFrom(
				com.google.protobuf.ByteString data,
				com.google.protobuf.ExtensionRegistryLite extensionRegistry)
				throws com.google.protobuf.InvalidProtocolBufferException {
			return com.google.protobuf.GeneratedMessageLite.parseFrom(
					DEFAULT_INSTANCE, data, extensionRegistry);
		}

		public static NativeApp parseFrom(
				byte[] data)
				throws com.google.protobuf.InvalidProtocolBufferException {
			return com.google.protobuf.GeneratedMessageLite.parseFrom(
					DEFAULT_INSTANCE, data);
		}

		public static NativeApp parseFrom(
				byte[] data,
				com.google.protobuf.ExtensionRegistryLite extensionRegistry)
				throws com.google.protobuf.InvalidProtocolBufferException {
			return com.google.protobuf.GeneratedMessageLite.parseFrom(
					DEFAULT_INSTANCE, data, extensionRegistry);
		}

		public static NativeApp parseFrom(java.io.InputStream input)
				throws com.google.protobuf.InvalidProtocolBufferException {
			return com.google.protobuf.GeneratedMessageLite.parseFrom(
					DEFAULT_INSTANCE, input);
		}

		public static NativeApp parseFrom(
				java.io.InputStream input,
				com.google.protobuf.ExtensionRegistryLite extensionRegistry)
				throws com.google.protobuf.InvalidProtocolBufferException {
			return com.google.protobuf.GeneratedMessageLite.parseFrom(
					DEFAULT_INSTANCE, input, extensionRegistry);
		}

		public static NativeApp parseDelimitedFrom(java.io.InputStream input)
				throws com.google.protobuf.InvalidProtocolBufferException {
			return parseDelimitedFrom(DEFAULT_INSTANCE, input);
		}

		public static NativeApp parseDelimitedFrom(
				java.io.InputStream input,
				com.google.protobuf.ExtensionRegistryLite extensionRegistry)
				throws com.google.protobuf.InvalidProtocolBufferException {
			return parseDelimitedFrom(DEFAULT_INSTANCE, input, extensionRegistry);
		}

		public static NativeApp parseFrom(
				com.google.protobuf.CodedInputStream input)
				throws com.google.protobuf.InvalidProtocolBufferException {
			return com.google.protobuf.GeneratedMessageLite.parseFrom(
					DEFAULT_INSTANCE, input);
		}

		public static NativeApp parseFrom(
				com.google.protobuf.CodedInputStream input,
				com.google.protobuf.ExtensionRegistryLite extensionRegistry)
				throws com.google.protobuf.InvalidProtocolBufferException {
			return com.google.protobuf.GeneratedMessageLite.parseFrom(
					DEFAULT_INSTANCE, input, extensionRegistry);
		}

		public static Builder newBuilder() {
			return DEFAULT_INSTANCE.toBuilder();
		}

		public static Builder newBuilder(NativeApp prototype) {
			return DEFAULT_INSTANCE.toBuilder().mergeFrom(prototype);
		}

		/**
		 * Builder that copies its instance before every change, so a built NativeApp never changes
		 * afterwards.
		 */
		public static final class Builder extends
				com.google.protobuf.GeneratedMessageLite.Builder<
						NativeApp, Builder> implements
				NativeAppOrBuilder {
			private Builder() {
				super(DEFAULT_INSTANCE);
			}

			/**
			 * <code>string targetId = 1;</code>
			 *
			 * @return The targetId.
			 */
			@Override
			public String getTargetId() {
				return instance.getTargetId();
			}

			/**
			 * <code>string targetId = 1;</code>
			 *
			 * @return The bytes for targetId.
			 */
			@Override
			public com.google.protobuf.ByteString
			getTargetIdBytes() {
				return instance.getTargetIdBytes();
			}

			/**
			 * <code>string targetId = 1;</code>
			 *
			 * @param value The targetId to set.
			 * @return This builder for chaining.
			 */
			public Builder setTargetId(
					String value) {
				copyOnWrite();
				instance.setTargetId(value);
				return this;
			}

			/**
			 * <code>string targetId = 1;</code>
			 *
			 * @return This builder for chaining.
			 */
			public Builder clearTargetId() {
				copyOnWrite();
				instance.clearTargetId();
				return this;
			}

			/**
			 * <code>string targetId = 1;</code>
			 *
			 * @param value The bytes for targetId to set.
			 * @return This builder for chaining.
			 */
			public Builder setTargetIdBytes(
					com.google.protobuf.ByteString value) {
				copyOnWrite();
				instance.setTargetIdBytes(value);
				return this;
			}

			/**
			 * <code>string appid = 2;</code>
			 *
			 * @return The appid.
			 */
			@Override
			public String getAppid() {
				return instance.getAppid();
			}

			/**
			 * <code>string appid = 2;</code>
			 *
			 * @return The bytes for appid.
			 */
			@Override
			public com.google.protobuf.ByteString
			getAppidBytes() {
				return instance.getAppidBytes();
			}

			/**
			 * <code>string appid = 2;</code>
			 *
			 * @param value The appid to set.
			 * @return This builder for chaining.
			 */
			public Builder setAppid(
					String value) {
				copyOnWrite();
				instance.setAppid(value);
				return this;
			}

			/**
			 * <code>string appid = 2;</code>
			 *
			 * @return This builder for chaining.
			 */
			public Builder clearAppid() {
				copyOnWrite();
				instance.clearAppid();
				return this;
			}

			/**
			 * <code>string appid = 2;</code>
			 *
			 * @param value The bytes for appid to set.
			 * @return This builder for chaining.
			 */
			public Builder setAppidBytes(
					com.google.protobuf.ByteString value) {
				copyOnWrite();
				instance.setAppidBytes(value);
				return this;
			}

			/**
			 * <code>string version = 3;</code>
			 *
			 * @return The version.
			 */
			@Override
			public String getVersion() {
				return instance.getVersion();
			}

			/**
			 * <code>string version = 3;</code>
			 *
			 * @return The bytes for version.
			 */
			@Override
			public com.google.protobuf.ByteString
			getVersionBytes() {
				return instance.getVersionBytes();
			}

			/**
			 * <code>string version = 3;</code>
			 *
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
			 * <code>string version = 3;</code>
			 *
			 * @return This builder for chaining.
			 */
			public Builder clearVersion() {
				copyOnWrite();
				instance.clearVersion();
				return this;
			}

			/**
			 * <code>string version = 3;</code>
			 *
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
			 * <code>string downloadUrl = 4;</code>
			 *
			 * @return The downloadUrl.
			 */
			@Override
			public String getDownloadUrl() {
				return instance.getDownloadUrl();
			}

			/**
			 * <code>string downloadUrl = 4;</code>
			 *
			 * @return The bytes for downloadUrl.
			 */
			@Override
			public com.google.protobuf.ByteString
			getDownloadUrlBytes() {
				return instance.getDownloadUrlBytes();
			}

			/**
			 * <code>string downloadUrl = 4;</code>
			 *
			 * @param value The downloadUrl to set.
			 * @return This builder for chaining.
			 */
			public Builder setDownloadUrl(
					String value) {
				copyOnWrite();
				instance.setDownloadUrl(value);
				return this;
			}

			/**
			 * <code>string downloadUrl = 4;</code>
			 *
			 * @return This builder for chaining.
			 */
			public Builder clearDownloadUrl() {
				copyOnWrite();
				instance.clearDownloadUrl();
				return this;
			}

			/**
			 * <code>string downloadUrl = 4;</code>
			 *
			 * @param value The bytes for downloadUrl to set.
			 * @return This builder for chaining.
			 */
			public Builder setDownloadUrlBytes(
					com.google.protobuf.ByteString value) {
				copyOnWrite();
				instance.setDownloadUrlBytes(value);
				return this;
			}

			/**
			 * <code>string msg = 5;</code>
			 *
			 * @return The msg.
			 */
			@Override
			public String getMsg() {
				return instance.getMsg();
			}

			/**
			 * <code>string msg = 5;</code>
			 *
			 * @return The bytes for msg.
			 */
			@Override
			public com.google.protobuf.ByteString
			getMsgBytes() {
				return instance.getMsgBytes();
			}

			/**
			 * <code>string msg = 5;</code>
			 *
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
			 *
			 * @return This builder for chaining.
			 */
			public Builder clearMsg() {
				copyOnWrite();
				instance.clearMsg();
				return this;
			}

			/**
			 * <code>string msg = 5;</code>
			 *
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
			 *
			 * @return The taskId.
			 */
			@Override
			public String getTaskId() {
				return instance.getTaskId();
			}

			/**
			 * <code>string taskId = 6;</code>
			 *
			 * @return The bytes for taskId.
			 */
			@Override
			public com.google.protobuf.ByteString
			getTaskIdBytes() {
				return instance.getTaskIdBytes();
			}

			/**
			 * <code>string taskId = 6;</code>
			 *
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
			 *
			 * @return This builder for chaining.
			 */
			public Builder clearTaskId() {
				copyOnWrite();
				instance.clearTaskId();
				return this;
			}

			/**
			 * <code>string taskId = 6;</code>
			 *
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
			 * <code>int32 action = 7;</code>
			 *
			 * @return The action.
			 */
			@Override
			public int getAction() {
				return instance.getAction();
			}

			/**
			 * <code>int32 action = 7;</code>
			 *
			 * @param value The action to set.
			 * @return This builder for chaining.
			 */
			public Builder setAction(int value) {
				copyOnWrite();
				instance.setAction(value);
				return this;
			}

			/**
			 * <code>int32 action = 7;</code>
			 *
			 * @return This builder for chaining.
			 */
			public Builder clearAction() {
				copyOnWrite();
				instance.clearAction();
				return this;
			}

			/**
			 * <code>string flag = 8;</code>
			 *
			 * @return The flag.
			 */
			@Override
			public String getFlag() {
				return instance.getFlag();
			}

			/**
			 * <code>string flag = 8;</code>
			 *
			 * @return The bytes for flag.
			 */
			@Override
			public com.google.protobuf.ByteString
			getFlagBytes() {
				return instance.getFlagBytes();
			}

			/**
			 * <code>string flag = 8;</code>
			 *
			 * @param value The flag to set.
			 * @return This builder for chaining.
			 */
			public Builder setFlag(
					String value) {
				copyOnWrite();
				instance.setFlag(value);
				return this;
			}

			/**
			 * <code>string flag = 8;</code>
			 *
			 * @return This builder for chaining.
			 */
			public Builder clearFlag() {
				copyOnWrite();
				instance.clearFlag();
				return this;
			}

			/**
			 * <code>string flag = 8;</code>
			 *
			 * @param value The bytes for flag to set.
			 * @return This builder for chaining.
			 */
			public Builder setFlagBytes(
					com.google.protobuf.ByteString value) {
				copyOnWrite();
				instance.setFlagBytes(value);
				return this;
			}

			/**
			 * <code>int64 fileSize = 9;</code>
			 *
			 * @return The fileSize.
			 */
			@Override
			public long getFileSize() {
				return instance.getFileSize();
			}

			/**
			 * <code>int64 fileSize = 9;</code>
			 *
			 * @param value The fileSize to set.
			 * @return This builder for chaining.
			 */
			public Builder setFileSize(long value) {
				copyOnWrite();
				instance.setFileSize(value);
				return this;
			}

			/**
			 * <code>int64 fileSize = 9;</code>
			 *
			 * @return This builder for chaining.
			 */
			public Builder clearFileSize() {
				copyOnWrite();
				instance.clearFileSize();
				return this;
			}

			/**
			 * <code>string md5 = 10;</code>
			 *
			 * @return The md5.
			 */
			@Override
			public String getMd5() {
				return instance.getMd5();
			}

			/**
			 * <code>string md5 = 10;</code>
			 *
			 * @return The bytes for md5.
			 */
			@Override
			public com.google.protobuf.ByteString
			getMd5Bytes() {
				return instance.getMd5Bytes();
			}

			/**
			 * <code>string md5 = 10;</code>
			 *
			 * @param value The md5 to set.
			 * @return This builder for chaining.
			 */
			public Builder setMd5(
					String value) {
				copyOnWrite();
				instance.setMd5(value);
				return this;
			}

			/**
			 * <code>string md5 = 10;</code>
			 *
			 * @return This builder for chaining.
			 */
			public Builder clearMd5() {
				copyOnWrite();
				instance.clearMd5();
				return this;
			}

			/**
			 * <code>string md5 = 10;</code>
			 *
			 * @param value The bytes for md5 to set.
			 * @return This builder for chaining.
			 */
			public Builder setMd5Bytes(
					com.google.protobuf.ByteString value) {
				copyOnWrite();
				instance.setMd5Bytes(value);
				return this;
			}

			/**
			 * <code>string appAction = 11;</code>
			 *
			 * @return The appAction.
			 */
			@Override
			public String getAppAction() {
				return instance.getAppAction();
			}

			/**
			 * <code>string appAction = 11;</code>
			 *
			 * @return The bytes for appAction.
			 */
			@Override
			public com.google.protobuf.ByteString
			getAppActionBytes() {
				return instance.getAppActionBytes();
			}

			/**
			 * <code>string appAction = 11;</code>
			 *
			 * @param value The appAction to set.
			 * @return This builder for chaining.
			 */
			public Builder setAppAction(
					String value) {
				copyOnWrite();
				instance.setAppAction(value);
				return this;
			}

			/**
			 * <code>string appAction = 11;</code>
			 *
			 * @return This builder for chaining.
			 */
			public Builder clearAppAction() {
				copyOnWrite();
				instance.clearAppAction();
				return this;
			}

			/**
			 * <code>string appAction = 11;</code>
			 *
			 * @param value The bytes for appAction to set.
			 * @return This builder for chaining.
			 */
			public Builder setAppActionBytes(
					com.google.protobuf.ByteString value) {
				copyOnWrite();
				instance.setAppActionBytes(value);
				return this;
			}

			/**
			 * <code>string appName = 12;</code>
			 *
			 * @return The appName.
			 */
			@Override
			public String getAppName() {
				return instance.getAppName();
			}

			/**
			 * <code>string appName = 12;</code>
			 *
			 * @return The bytes for appName.
			 */
			@Override
			public com.google.protobuf.ByteString
			getAppNameBytes() {
				return instance.getAppNameBytes();
			}

			/**
			 * <code>string appName = 12;</code>
			 *
			 * @param value The appName to set.
			 * @return This builder for chaining.
			 */
			public Builder setAppName(
					String value) {
				copyOnWrite();
				instance.setAppName(value);
				return this;
			}

			/**
			 * <code>string appName = 12;</code>
			 *
			 * @return This builder for chaining.
			 */
			public Builder clearAppName() {
				copyOnWrite();
				instance.clearAppName();
				return this;
			}

			/**
			 * <code>string appName = 12;</code>
			 *
			 * @param value The bytes for appName to set.
			 * @return This builder for chaining.
			 */
			public Builder setAppNameBytes(
					com.google.protobuf.ByteString value) {
				copyOnWrite();
				instance.setAppNameBytes(value);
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
					return new NativeApp();
				}
				case IS_INITIALIZED: {
					return DEFAULT_INSTANCE;
				}
				case MAKE_IMMUTABLE: {
					// No lists or nested messages, so nothing needs freezing.
					return null;
				}
				case NEW_BUILDER: {
					return new Builder();
				}
				case VISIT: {
					com.google.protobuf.GeneratedMessageLite.Visitor visitor =
							(com.google.protobuf.GeneratedMessageLite.Visitor) arg0;
					NativeApp other = (NativeApp) arg1;
					targetId_ = visitor.visitString(!targetId_.isEmpty(), targetId_,
							!other.targetId_.isEmpty(), other.targetId_);
					appid_ = visitor.visitString(!appid_.isEmpty(), appid_,
							!other.appid_.isEmpty(), other.appid_);
					version_ = visitor.visitString(!version_.isEmpty(), version_,
							!other.version_.isEmpty(), other.version_);
					downloadUrl_ = visitor.visitString(!downloadUrl_.isEmpty(), downloadUrl_,
							!other.downloadUrl_.isEmpty(), other.downloadUrl_);
					msg_ = visitor.visitString(!msg_.isEmpty(), msg_,
							!other.msg_.isEmpty(), other.msg_);
					taskId_ = visitor.visitString(!taskId_.isEmpty(), taskId_,
							!other.taskId_.isEmpty(), other.taskId_);
					action_ = visitor.visitInt(action_ != 0, action_,
							other.action_ != 0, other.action_);
					flag_ = visitor.visitString(!flag_.isEmpty(), flag_,
							!other.flag_.isEmpty(), other.flag_);
					// fileSize follows the same merge rule as the other scalars: a 0 in other
					// never overwrites.
					fileSize_ = visitor.visitLong(fileSize_ != 0L, fileSize_,
							other.fileSize_ != 0L, other.fileSize_);
					md5_ = visitor.visitString(!md5_.isEmpty(), md5_,
							!other.md5_.isEmpty(), other.md5_);
					appAction_ = visitor.visitString(!appAction_.isEmpty(), appAction_,
							!other.appAction_.isEmpty(), other.appAction_);
					appName_ = visitor.visitString(!appName_.isEmpty(), appName_,
							!other.appName_.isEmpty(), other.appName_);
					if (visitor == com.google.protobuf.GeneratedMessageLite.MergeFromVisitor.INSTANCE) {
						// No presence bits to merge.
					}
					return this;
				}
				case MERGE_FROM_STREAM: {
					com.google.protobuf.CodedInputStream input =
							(com.google.protobuf.CodedInputStream) arg0;
					com.google.protobuf.ExtensionRegistryLite extensionRegistry =
							(com.google.protobuf.ExtensionRegistryLite) arg1;
					extensionRegistry.getClass();
					try {
						boolean done = false;
						while (!done) {
							int tag = input.readTag();
							// 10 to 50 and 66, 82, 90, 98 are string fields with wire type 2. 56
							// is action (field 7) and 72 is fileSize (field 9), both varints.
							switch (tag) {
								case 0:
									// A tag of 0 marks the end of the input.
									done = true;
									break;
								case 10: {
									targetId_ = input.readStringRequireUtf8();
									break;
								}
								case 18: {
									appid_ = input.readStringRequireUtf8();
									break;
								}
								case 26: {
									version_ = input.readStringRequireUtf8();
									break;
								}
								case 34: {
									downloadUrl_ = input.readStringRequireUtf8();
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
								case 56: {
									action_ = input.readInt32();
									break;
								}
								case 66: {
									flag_ = input.readStringRequireUtf8();
									break;
								}
								case 72: {
									// Reads the full 64-bit value; nothing here rejects a negative
									// size.
									fileSize_ = input.readInt64();
									break;
								}
								case 82: {
									md5_ = input.readStringRequireUtf8();
									break;
								}
								case 90: {
									appAction_ = input.readStringRequireUtf8();
									break;
								}
								case 98: {
									appName_ = input.readStringRequireUtf8();
									break;
								}
								default: {
									if (!parseUnknownField(tag, input)) {
										done = true;
									}
									break;
								}
							}
						}
					} catch (com.google.protobuf.InvalidProtocolBufferException e) {
						// The partly filled NativeApp is attached to the wrapped exception.
						throw new RuntimeException(e.setUnfinishedMessage(this));
					} catch (java.io.IOException e) {
						throw new RuntimeException(
								new com.google.protobuf.InvalidProtocolBufferException(
										e.getMessage()).setUnfinishedMessage(this));
					}
				}
				// fall through
				case GET_DEFAULT_INSTANCE: {
					// Reached by falling through after a successful parse; the data is in this
					// object.
					return DEFAULT_INSTANCE;
				}
				case GET_PARSER: {
					com.google.protobuf.Parser<NativeApp> parser = PARSER;
					if (parser == null) {
						synchronized (NativeApp.class) {
							parser = PARSER;
							if (parser == null) {
								parser =
										new DefaultInstanceBasedParser<NativeApp>(DEFAULT_INSTANCE);
								PARSER = parser;
							}
						}
					}
					return parser;
				}
			}
			throw new UnsupportedOperationException();
		}

		public static final NativeApp DEFAULT_INSTANCE = new NativeApp();

		static {
			DEFAULT_INSTANCE.makeImmutable();
		}

		public static NativeApp getDefaultInstance() {
			return DEFAULT_INSTANCE;
		}

		public static volatile com.google.protobuf.Parser<NativeApp> PARSER;

		public static com.google.protobuf.Parser<NativeApp> parser() {
			return DEFAULT_INSTANCE.getParserForType();
		}
	}

	/**
	 * Read view shared by LiteTinyApp and its builder.
	 */
	public interface LiteTinyAppOrBuilder extends
			com.google.protobuf.MessageLiteOrBuilder {
		/**
		 * <code>string targetId = 1;</code>
		 *
		 * @return The targetId.
		 */
		String getTargetId();
		/**
		 * <code>string targetId = 1;</code>
		 *
		 * @return The bytes for targetId.
		 */
		com.google.protobuf.ByteString
		getTargetIdBytes();

		/**
		 * <code>string appId = 2;</code>
		 *
		 * @return The appId.
		 */
		String getAppId();
		/**
		 * <code>string appId = 2;</code>
		 *
		 * @return The bytes for appId.
		 */
		com.google.protobuf.ByteString
		getAppIdBytes();

		/**
		 * <code>string version = 3;</code>
		 *
		 * @return The version.
		 */
		String getVersion();
		/**
		 * <code>string version = 3;</code>
		 *
		 * @return The bytes for version.
		 */
		com.google.protobuf.ByteString
		getVersionBytes();

		/**
		 * <code>string downloadUrl = 4;</code>
		 *
		 * @return The downloadUrl.
		 */
		String getDownloadUrl();
		/**
		 * <code>string downloadUrl = 4;</code>
		 *
		 * @return The bytes for downloadUrl.
		 */
		com.google.protobuf.ByteString
		getDownloadUrlBytes();

		/**
		 * <code>string msg = 5;</code>
		 *
		 * @return The msg.
		 */
		String getMsg();
		/**
		 * <code>string msg = 5;</code>
		 *
		 * @return The bytes for msg.
		 */
		com.google.protobuf.ByteString
		getMsgBytes();

		/**
		 * <code>string taskId = 6;</code>
		 *
		 * @return The taskId.
		 */
		String getTaskId();
		/**
		 * <code>string taskId = 6;</code>
		 *
		 * @return The bytes for taskId.
		 */
		com.google.protobuf.ByteString
		getTaskIdBytes();

		/**
		 * <code>int32 action = 7;</code>
		 *
		 * @return The action.
		 */
		int getAction();

		/**
		 * <code>string flag = 8;</code>
		 *
		 * @return The flag.
		 */
		String getFlag();
		/**
		 * <code>string flag = 8;</code>
		 *
		 * @return The bytes for flag.
		 */
		com.google.protobuf.ByteString
		getFlagBytes();

		/**
		 * <code>int64 fileSize = 9;</code>
		 *
		 * @return The fileSize.
		 */
		long getFileSize();

		/**
		 * <code>string md5 = 10;</code>
		 *
		 * @return The md5.
		 */
		String getMd5();
		/**
		 * <code>string md5 = 10;</code>
		 *
		 * @return The bytes for md5.
		 */
		com.google.protobuf.ByteString
		getMd5Bytes();

		/**
		 * <code>string appAction = 11;</code>
		 *
		 * @return The appAction.
		 */
		String getAppAction();
		/**
		 * <code>string appAction = 11;</code>
		 *
		 * @return The bytes for appAction.
		 */
		com.google.protobuf.ByteString
		getAppActionBytes();
	}

	/**
	 * Carries the same fields 1 to 11 as NativeApp, without appName.
	 */
	public static final class LiteTinyApp extends
			com.google.protobuf.GeneratedMessageLite<
					LiteTinyApp, LiteTinyApp.Builder> implements
			LiteTinyAppOrBuilder {
		public static final int TARGETID_FIELD_NUMBER = 1;
		public String targetId_ = "";

		/**
		 * <code>string targetId = 1;</code>
		 *
		 * @return The targetId.
		 */
		@Override
		public String getTargetId() {
			return targetId_;
		}

		/**
		 * <code>string targetId = 1;</code>
		 *
		 * @return The bytes for targetId.
		 */
		@Override
		public com.google.protobuf.ByteString
		getTargetIdBytes() {
			return com.google.protobuf.ByteString.copyFromUtf8(targetId_);
		}

		/**
		 * <code>string targetId = 1;</code>
		 *
		 * @param value The targetId to set.
		 */
		private void setTargetId(
				String value) {
			// Throws NullPointerException for null; an empty targetId is not written.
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
		 *
		 * @param value The bytes for targetId to set.
		 */
		private void setTargetIdBytes(
				com.google.protobuf.ByteString value) {
			value.getClass();
			// Rejects bytes that are not valid UTF-8 with IllegalArgumentException.
			checkByteStringIsUtf8(value);
			targetId_ = value.toStringUtf8();

		}

		public static final int APPID_FIELD_NUMBER = 2;
		public String appId_ = "";

		/**
		 * <code>string appId = 2;</code>
		 *
		 * @return The appId.
		 */
		@Override
		public String getAppId() {
			return appId_;
		}

		/**
		 * <code>string appId = 2;</code>
		 *
		 * @return The bytes for appId.
		 */
		@Override
		public com.google.protobuf.ByteString
		getAppIdBytes() {
			return com.google.protobuf.ByteString.copyFromUtf8(appId_);
		}

		/**
		 * <code>string appId = 2;</code>
		 *
		 * @param value The appId to set.
		 */
		private void setAppId(
				String value) {
			value.getClass();
			appId_ = value;
		}

		/**
		 * <code>string appId = 2;</code>
		 */
		private void clearAppId() {

			appId_ = getDefaultInstance().getAppId();
		}

		/**
		 * <code>string appId = 2;</code>
		 *
		 * @param value The bytes for appId to set.
		 */
		private void setAppIdBytes(
				com.google.protobuf.ByteString value) {
			value.getClass();
			checkByteStringIsUtf8(value);
			appId_ = value.toStringUtf8();

		}

		public static final int VERSION_FIELD_NUMBER = 3;
		public String version_ = "";

		/**
		 * <code>string version = 3;</code>
		 *
		 * @return The version.
		 */
		@Override
		public String getVersion() {
			return version_;
		}

		/**
		 * <code>string version = 3;</code>
		 *
		 * @return The bytes for version.
		 */
		@Override
		public com.google.protobuf.ByteString
		getVersionBytes() {
			return com.google.protobuf.ByteString.copyFromUtf8(version_);
		}

		/**
		 * <code>string version = 3;</code>
		 *
		 * @param value The version to set.
		 */
		private void setVersion(
				String value) {
			value.getClass();
			version_ = value;
		}

		/**
		 * <code>string version = 3;</code>
		 */
		private void clearVersion() {

			version_ = getDefaultInstance().getVersion();
		}

		/**
		 * <code>string version = 3;</code>
		 *
		 * @param value The bytes for version to set.
		 */
		private void setVersionBytes(
				com.google.protobuf.ByteString value) {
			value.getClass();
			checkByteStringIsUtf8(value);
			version_ = value.toStringUtf8();

		}

		public static final int DOWNLOADURL_FIELD_NUMBER = 4;
		public String downloadUrl_ = "";

		/**
		 * <code>string downloadUrl = 4;</code>
		 *
		 * @return The downloadUrl.
		 */
		@Override
		public String getDownloadUrl() {
			return downloadUrl_;
		}

		/**
		 * <code>string downloadUrl = 4;</code>
		 *
		 * @return The bytes for downloadUrl.
		 */
		@Override
		public com.google.protobuf.ByteString
		getDownloadUrlBytes() {
			return com.google.protobuf.ByteString.copyFromUtf8(downloadUrl_);
		}

		/**
		 * <code>string downloadUrl = 4;</code>
		 *
		 * @param value The downloadUrl to set.
		 */
		private void setDownloadUrl(
				String value) {
			value.getClass();
			downloadUrl_ = value;
		}

		/**
		 * <code>string downloadUrl = 4;</code>
		 */
		private void clearDownloadUrl() {

			downloadUrl_ = getDefaultInstance().getDownloadUrl();
		}

		/**
		 * <code>string downloadUrl = 4;</code>
		 *
		 * @param value The bytes for downloadUrl to set.
		 */
		private void setDownloadUrlBytes(
				com.google.protobuf.ByteString value) {
			value.getClass();
			checkByteStringIsUtf8(value);
			downloadUrl_ = value.toStringUtf8();

		}

		public static final int MSG_FIELD_NUMBER = 5;
		public String msg_ = "";

		/**
		 * <code>string msg = 5;</code>
		 *
		 * @return The msg.
		 */
		@Override
		public String getMsg() {
			return msg_;
		}

		/**
		 * <code>string msg = 5;</code>
		 *
		 * @return The bytes for msg.
		 */
		@Override
		public com.google.protobuf.ByteString
		getMsgBytes() {
			return com.google.protobuf.ByteString.copyFromUtf8(msg_);
		}

		/**
		 * <code>string msg = 5;</code>
		 *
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
		 *
		 * @param value The bytes for msg to set.
		 */
		private void setMsgBytes(
				com.google.protobuf.ByteString value) {
			value.getClass();
			checkByteStringIsUtf8(value);
			msg_ = value.toStringUtf8();

		}

		public static final int TASKID_FIELD_NUMBER = 6;
		public String taskId_ = "";

		/**
		 * <code>string taskId = 6;</code>
		 *
		 * @return The taskId.
		 */
		@Override
		public String getTaskId() {
			return taskId_;
		}

		/**
		 * <code>string taskId = 6;</code>
		 *
		 * @return The bytes for taskId.
		 */
		@Override
		public com.google.protobuf.ByteString
		getTaskIdBytes() {
			return com.google.protobuf.ByteString.copyFromUtf8(taskId_);
		}

		/**
		 * <code>string taskId = 6;</code>
		 *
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
		 *
		 * @param value The bytes for taskId to set.
		 */
		private void setTaskIdBytes(
				com.google.protobuf.ByteString value) {
			value.getClass();
			checkByteStringIsUtf8(value);
			taskId_ = value.toStringUtf8();

		}

		public static final int ACTION_FIELD_NUMBER = 7;
		public int action_;

		/**
		 * <code>int32 action = 7;</code>
		 *
		 * @return The action.
		 */
		@Override
		public int getAction() {
			return action_;
		}

		/**
		 * <code>int32 action = 7;</code>
		 *
		 * @param value The action to set.
		 */
		private void setAction(int value) {

			action_ = value;
		}

		/**
		 * <code>int32 action = 7;</code>
		 */
		private void clearAction() {

			action_ = 0;
		}

		public static final int FLAG_FIELD_NUMBER = 8;
		public String flag_ = "";

		/**
		 * <code>string flag = 8;</code>
		 *
		 * @return The flag.
		 */
		@Override
		public String getFlag() {
			return flag_;
		}

		/**
		 * <code>string flag = 8;</code>
		 *
		 * @return The bytes for flag.
		 */
		@Override
		public com.google.protobuf.ByteString
		getFlagBytes() {
			return com.google.protobuf.ByteString.copyFromUtf8(flag_);
		}

		/**
		 * <code>string flag = 8;</code>
		 *
		 * @param value The flag to set.
		 */
		private void setFlag(
				String value) {
			value.getClass();
			flag_ = value;
		}

		/**
		 * <code>string flag = 8;</code>
		 */
		private void clearFlag() {

			flag_ = getDefaultInstance().getFlag();
		}

		/**
		 * <code>string flag = 8;</code>
		 *
		 * @param value The bytes for flag to set.
		 */
		private void setFlagBytes(
				com.google.protobuf.ByteString value) {
			value.getClass();
			checkByteStringIsUtf8(value);
			flag_ = value.toStringUtf8();

		}

		public static final int FILESIZE_FIELD_NUMBER = 9;
		public long fileSize_;

		/**
		 * <code>int64 fileSize = 9;</code>
		 *
		 * @return The fileSize.
		 */
		@Override
		public long getFileSize() {
			return fileSize_;
		}

		/**
		 * <code>int64 fileSize = 9;</code>
		 *
		 * @param value The fileSize to set.
		 */
		private void setFileSize(long value) {

			fileSize_ = value;
		}

		/**
		 * <code>int64 fileSize = 9;</code>
		 */
		private void clearFileSize() {

			fileSize_ = 0L;
		}

		public static final int MD5_FIELD_NUMBER = 10;
		public String md5_ = "";

		/**
		 * <code>string md5 = 10;</code>
		 *
		 * @return The md5.
		 */
		@Override
		public String getMd5() {
			return md5_;
		}

		/**
		 * <code>string md5 = 10;</code>
		 *
		 * @return The bytes for md5.
		 */
		@Override
		public com.google.protobuf.ByteString
		getMd5Bytes() {
			return com.google.protobuf.ByteString.copyFromUtf8(md5_);
		}

		/**
		 * <code>string md5 = 10;</code>
		 *
		 * @param value The md5 to set.
		 */
		private void setMd5(
				String value) {
			value.getClass();
			md5_ = value;
		}

		/**
		 * <code>string md5 = 10;</code>
		 */
		private void clearMd5() {

			md5_ = getDefaultInstance().getMd5();
		}

		/**
		 * <code>string md5 = 10;</code>
		 *
		 * @param value The bytes for md5 to set.
		 */
		private void setMd5Bytes(
				com.google.protobuf.ByteString value) {
			value.getClass();
			checkByteStringIsUtf8(value);
			md5_ = value.toStringUtf8();

		}

		public static final int APPACTION_FIELD_NUMBER = 11;
		public String appAction_ = "";

		/**
		 * <code>string appAction = 11;</code>
		 *
		 * @return The appAction.
		 */
		@Override
		public String getAppAction() {
			return appAction_;
		}

		/**
		 * <code>string appAction = 11;</code>
		 *
		 * @return The bytes for appAction.
		 */
		@Override
		public com.google.protobuf.ByteString
		getAppActionBytes() {
			return com.google.protobuf.ByteString.copyFromUtf8(appAction_);
		}

		/**
		 * <code>string appAction = 11;</code>
		 *
		 * @param value The appAction to set.
		 */
		private void setAppAction(
				String value) {
			value.getClass();
			appAction_ = value;
		}

		/**
		 * <code>string appAction = 11;</code>
		 */
		private void clearAppAction() {

			appAction_ = getDefaultInstance().getAppAction();
		}

		/**
		 * <code>string appAction = 11;</code>
		 *
		 * @param value The bytes for appAction to set.
		 */
		private void setAppActionBytes(
				com.google.protobuf.ByteString value) {
			value.getClass();
			checkByteStringIsUtf8(value);
			appAction_ = value.toStringUtf8();

		}

		/**
		 * Fields go out in order 1 to 11, each only when non-default; the checks must match
		 * getSerializedSize.
		 */
		@java.lang.Override
		public void writeTo(com.google.protobuf.CodedOutputStream output)
				throws java.io.IOException {
			if (!targetId_.isEmpty()) {
				output.writeString(1, getTargetId());
			}
			if (!appId_.isEmpty()) {
				output.writeString(2, getAppId());
			}
			if (!version_.isEmpty()) {
				output.writeString(3, getVersion());
			}
			if (!downloadUrl_.isEmpty()) {
				output.writeString(4, getDownloadUrl());
			}
			if (!msg_.isEmpty()) {
				output.writeString(5, getMsg());
			}
			if (!taskId_.isEmpty()) {
				output.writeString(6, getTaskId());
			}
			if (action_ != 0) {
				output.writeInt32(7, action_);
			}
			if (!flag_.isEmpty()) {
				output.writeString(8, getFlag());
			}
			if (fileSize_ != 0L) {
				output.writeInt64(9, fileSize_);
			}
			if (!md5_.isEmpty()) {
				output.writeString(10, getMd5());
			}
			if (!appAction_.isEmpty()) {
				output.writeString(11, getAppAction());
			}
			unknownFields.writeTo(output);
		}

		@java.lang.Override
		public int getSerializedSize() {
			// -1 marks a size not yet computed; the cached value assumes the fields have not
			// changed since.
			int size = memoizedSerializedSize;
			if (size != -1) return size;

			size = 0;
			if (!targetId_.isEmpty()) {
				size += com.google.protobuf.CodedOutputStream
						.computeStringSize(1, getTargetId());
			}
			if (!appId_.isEmpty()) {
				size += com.google.protobuf.CodedOutputStream
						.computeStringSize(2, getAppId());
			}
			if (!version_.isEmpty()) {
				size += com.google.protobuf.CodedOutputStream
						.computeStringSize(3, getVersion());
			}
			if (!downloadUrl_.isEmpty()) {
				size += com.google.protobuf.CodedOutputStream
						.computeStringSize(4, getDownloadUrl());
			}
			if (!msg_.isEmpty()) {
				size += com.google.protobuf.CodedOutputStream
						.computeStringSize(5, getMsg());
			}
			if (!taskId_.isEmpty()) {
				size += com.google.protobuf.CodedOutputStream
						.computeStringSize(6, getTaskId());
			}
			if (action_ != 0) {
				size += com.google.protobuf.CodedOutputStream
						.computeInt32Size(7, action_);
			}
			if (!flag_.isEmpty()) {
				size += com.google.protobuf.CodedOutputStream
						.computeStringSize(8, getFlag());
			}
			if (fileSize_ != 0L) {
				size += com.google.protobuf.CodedOutputStream
						.computeInt64Size(9, fileSize_);
			}
			if (!md5_.isEmpty()) {
				size += com.google.protobuf.CodedOutputStream
						.computeStringSize(10, getMd5());
			}
			if (!appAction_.isEmpty()) {
				size += com.google.protobuf.CodedOutputStream
						.computeStringSize(11, getAppAction());
			}
			size += unknownFields.getSerializedSize();
			memoizedSerializedSize = size;
			return size;
		}

		public static LiteTinyApp parseFrom(
				java.nio.ByteBuffer data)
				throws com.google.protobuf.InvalidProtocolBufferException {
			return com.google.protobuf.GeneratedMessageLite.parseFrom(
					DEFAULT_INSTANCE, com.google.protobuf.ByteString.copyFrom(data));
		}

		public static LiteTinyApp parseFrom(
				java.nio.ByteBuffer data,
				com.google.protobuf.ExtensionRegistryLite extensionRegistry)
				throws com.google.protobuf.InvalidProtocolBufferException {
			return com.google.protobuf.GeneratedMessageLite.parseFrom(
					DEFAULT_INSTANCE, com.google.protobuf.ByteString.copyFrom(data), extensionRegistry);
		}

		public static LiteTinyApp parseFrom(
				com.google.protobuf.ByteString data)
				throws com.google.protobuf.InvalidProtocolBufferException {
			return com.google.protobuf.GeneratedMessageLite.parseFrom(
					DEFAULT_INSTANCE, data);
		}

		public static LiteTinyApp parseFrom(
				com.google.protobuf.ByteString data,
				com.google.protobuf.ExtensionRegistryLite extensionRegistry)
				throws com.google.protobuf.InvalidProtocolBufferException {
			return com.google.protobuf.GeneratedMessageLite.parseFrom(
					DEFAULT_INSTANCE, data, extensionRegistry);
		}

		public static LiteTinyApp parseFrom(
				byte[] data)
				throws com.google.protobuf.InvalidProtocolBufferException {
			return com.google.protobuf.GeneratedMessageLite.parseFrom(
					DEFAULT_INSTANCE, data);
		}

		public static LiteTinyApp parseFrom(
				byte[] data,
				com.google.protobuf.ExtensionRegistryLite extensionRegistry)
				throws com.google.protobuf.InvalidProtocolBufferException {
			return com.google.protobuf.GeneratedMessageLite.parseFrom(
					DEFAULT_INSTANCE, data, extensionRegistry);
		}

		public static LiteTinyApp parseFrom(java.io.InputStream input)
				throws com.google.protobuf.InvalidProtocolBufferException {
			return com.google.protobuf.GeneratedMessageLite.parseFrom(
					DEFAULT_INSTANCE, input);
		}

		public static LiteTinyApp parseFrom(
				java.io.InputStream input,
				com.google.protobuf.ExtensionRegistryLite extensionRegistry)
				throws com.google.protobuf.InvalidProtocolBufferException {
			return com.google.protobuf.GeneratedMessageLite.parseFrom(
					DEFAULT_INSTANCE, input, extensionRegistry);
		}

		public static LiteTinyApp parseDelimitedFrom(java.io.InputStream input)
				throws com.google.protobuf.InvalidProtocolBufferException {
			return parseDelimitedFrom(DEFAULT_INSTANCE, input);
		}

		public static LiteTinyApp parseDelimitedFrom(
				java.io.InputStream input,
				com.google.protobuf.ExtensionRegistryLite extensionRegistry)
				throws com.google.protobuf.InvalidProtocolBufferException {
			return parseDelimitedFrom(DEFAULT_INSTANCE, input, extensionRegistry);
		}

		public static LiteTinyApp parseFrom(
				com.google.protobuf.CodedInputStream input)
				throws com.google.protobuf.InvalidProtocolBufferException {
			return com.google.protobuf.GeneratedMessageLite.parseFrom(
					DEFAULT_INSTANCE, input);
		}

		public static LiteTinyApp parseFrom(
				com.google.protobuf.CodedInputStream input,
				com.google.protobuf.ExtensionRegistryLite extensionRegistry)
				throws com.google.protobuf.InvalidProtocolBufferException {
			return com.google.protobuf.GeneratedMessageLite.parseFrom(
					DEFAULT_INSTANCE, input, extensionRegistry);
		}

		public static Builder newBuilder() {
			return DEFAULT_INSTANCE.toBuilder();
		}

		public static Builder newBuilder(LiteTinyApp prototype) {
			return DEFAULT_INSTANCE.toBuilder().mergeFrom(prototype);
		}

		/**
		 * Builder that copies its instance before every change, so a built LiteTinyApp never
		 * changes afterwards.
		 */
		public static final class Builder extends
				com.google.protobuf.GeneratedMessageLite.Builder<
						LiteTinyApp, Builder> implements
				LiteTinyAppOrBuilder {
			private Builder() {
				super(DEFAULT_INSTANCE);
			}

			/**
			 * <code>string targetId = 1;</code>
			 *
			 * @return The targetId.
			 */
			@Override
			public String getTargetId() {
				return instance.getTargetId();
			}

			/**
			 * <code>string targetId = 1;</code>
			 *
			 * @return The bytes for targetId.
			 */
			@Override
			public com.google.protobuf.ByteString
			getTargetIdBytes() {
				return instance.getTargetIdBytes();
			}

			/**
			 * <code>string targetId = 1;</code>
			 *
			 * @param value The targetId to set.
			 * @return This builder for chaining.
			 */
			public Builder setTargetId(
					String value) {
				copyOnWrite();
				instance.setTargetId(value);
				return this;
			}

			/**
			 * <code>string targetId = 1;</code>
			 *
			 * @return This builder for chaining.
			 */
			public Builder clearTargetId() {
				copyOnWrite();
				instance.clearTargetId();
				return this;
			}

			/**
			 * <code>string targetId = 1;</code>
			 *
			 * @param value The bytes for targetId to set.
			 * @return This builder for chaining.
			 */
			public Builder setTargetIdBytes(
					com.google.protobuf.ByteString value) {
				copyOnWrite();
				instance.setTargetIdBytes(value);
				return this;
			}

			/**
			 * <code>string appId = 2;</code>
			 *
			 * @return The appId.
			 */
			@Override
			public String getAppId() {
				return instance.getAppId();
			}

			/**
			 * <code>string appId = 2;</code>
			 *
			 * @return The bytes for appId.
			 */
			@Override
			public com.google.protobuf.ByteString
			getAppIdBytes() {
				return instance.getAppIdBytes();
			}

			/**
			 * <code>string appId = 2;</code>
			 *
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
			 * <code>string appId = 2;</code>
			 *
			 * @return This builder for chaining.
			 */
			public Builder clearAppId() {
				copyOnWrite();
				instance.clearAppId();
				return this;
			}

			/**
			 * <code>string appId = 2;</code>
			 *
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
			 * <code>string version = 3;</code>
			 *
			 * @return The version.
			 */
			@Override
			public String getVersion() {
				return instance.getVersion();
			}

			/**
			 * <code>string version = 3;</code>
			 *
			 * @return The bytes for version.
			 */
			@Override
			public com.google.protobuf.ByteString
			getVersionBytes() {
				return instance.getVersionBytes();
			}

			/**
			 * <code>string version = 3;</code>
			 *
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
			 * <code>string version = 3;</code>
			 *
			 * @return This builder for chaining.
			 */
			public Builder clearVersion() {
				copyOnWrite();
				instance.clearVersion();
				return this;
			}

			/**
			 * <code>string version = 3;</code>
			 *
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
			 * <code>string downloadUrl = 4;</code>
			 *
			 * @return The downloadUrl.
			 */
			@Override
			public String getDownloadUrl() {
				return instance.getDownloadUrl();
			}

			/**
			 * <code>string downloadUrl = 4;</code>
			 *
			 * @return The bytes for downloadUrl.
			 */
			@Override
			public com.google.protobuf.ByteString
			getDownloadUrlBytes() {
				return instance.getDownloadUrlBytes();
			}

			/**
			 * <code>string downloadUrl = 4;</code>
			 *
			 * @param value The downloadUrl to set.
			 * @return This builder for chaining.
			 */
			public Builder setDownloadUrl(
					String value) {
				copyOnWrite();
				instance.setDownloadUrl(value);
				return this;
			}

			/**
			 * <code>string downloadUrl = 4;</code>
			 *
			 * @return This builder for chaining.
			 */
			public Builder clearDownloadUrl() {
				copyOnWrite();
				instance.clearDownloadUrl();
				return this;
			}

			/**
			 * <code>string downloadUrl = 4;</code>
			 *
			 * @param value The bytes for downloadUrl to set.
			 * @return This builder for chaining.
			 */
			public Builder setDownloadUrlBytes(
					com.google.protobuf.ByteString value) {
				copyOnWrite();
				instance.setDownloadUrlBytes(value);
				return this;
			}

			/**
			 * <code>string msg = 5;</code>
			 *
			 * @return The msg.
			 */
			@Override
			public String getMsg() {
				return instance.getMsg();
			}

			/**
			 * <code>string msg = 5;</code>
			 *
			 * @return The bytes for msg.
			 */
			@Override
			public com.google.protobuf.ByteString
			getMsgBytes() {
				return instance.getMsgBytes();
			}

			/**
			 * <code>string msg = 5;</code>
			 *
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
			 *
			 * @return This builder for chaining.
			 */
			public Builder clearMsg() {
				copyOnWrite();
				instance.clearMsg();
				return this;
			}

			/**
			 * <code>string msg = 5;</code>
			 *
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
			 *
			 * @return The taskId.
			 */
			@Override
			public String getTaskId() {
				return instance.getTaskId();
			}

			/**
			 * <code>string taskId = 6;</code>
			 *
			 * @return The bytes for taskId.
			 */
			@Override
			public com.google.protobuf.ByteString
			getTaskIdBytes() {
				return instance.getTaskIdBytes();
			}

			/**
			 * <code>string taskId = 6;</code>
			 *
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
			 *
			 * @return This builder for chaining.
			 */
			public Builder clearTaskId() {
				copyOnWrite();
				instance.clearTaskId();
				return this;
			}

			/**
			 * <code>string taskId = 6;</code>
			 *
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
			 * <code>int32 action = 7;</code>
			 *
			 * @return The action.
			 */
			@Override
			public int getAction() {
				return instance.getAction();
			}

			/**
			 * <code>int32 action = 7;</code>
			 *
			 * @param value The action to set.
			 * @return This builder for chaining.
			 */
			public Builder setAction(int value) {
				copyOnWrite();
				instance.setAction(value);
				return this;
			}

			/**
			 * <code>int32 action = 7;</code>
			 *
			 * @return This builder for chaining.
			 */
			public Builder clearAction() {
				copyOnWrite();
				instance.clearAction();
				return this;
			}

			/**
			 * <code>string flag = 8;</code>
			 *
			 * @return The flag.
			 */
			@Override
			public String getFlag() {
				return instance.getFlag();
			}

			/**
			 * <code>string flag = 8;</code>
			 *
			 * @return The bytes for flag.
			 */
			@Override
			public com.google.protobuf.ByteString
			getFlagBytes() {
				return instance.getFlagBytes();
			}

			/**
			 * <code>string flag = 8;</code>
			 *
			 * @param value The flag to set.
			 * @return This builder for chaining.
			 */
			public Builder setFlag(
					String value) {
				copyOnWrite();
				instance.setFlag(value);
				return this;
			}

			/**
			 * <code>string flag = 8;</code>
			 *
			 * @return This builder for chaining.
			 */
			public Builder clearFlag() {
				copyOnWrite();
				instance.clearFlag();
				return this;
			}

			/**
			 * <code>string flag = 8;</code>
			 *
			 * @param value The bytes for flag to set.
			 * @return This builder for chaining.
			 */
			public Builder setFlagBytes(
					com.google.protobuf.ByteString value) {
				copyOnWrite();
				instance.setFlagBytes(value);
				return this;
			}

			/**
			 * <code>int64 fileSize = 9;</code>
			 *
			 * @return The fileSize.
			 */
			@Override
			public long getFileSize() {
				return instance.getFileSize();
			}

			/**
			 * <code>int64 fileSize = 9;</code>
			 *
			 * @param value The fileSize to set.
			 * @return This builder for chaining.
			 */
			public Builder setFileSize(long value) {
				copyOnWrite();
				instance.setFileSize(value);
				return this;
			}

			/**
			 * <code>int64 fileSize = 9;</code>
			 *
			 * @return This builder for chaining.
			 */
			public Builder clearFileSize() {
				copyOnWrite();
				instance.clearFileSize();
				return this;
			}

			/**
			 * <code>string md5 = 10;</code>
			 *
			 * @return The md5.
			 */
			@Override
			public String getMd5() {
				return instance.getMd5();
			}

			/**
			 * <code>string md5 = 10;</code>
			 *
			 * @return The bytes for md5.
			 */
			@Override
			public com.google.protobuf.ByteString
			getMd5Bytes() {
				return instance.getMd5Bytes();
			}

			/**
			 * <code>string md5 = 10;</code>
			 *
			 * @param value The md5 to set.
			 * @return This builder for chaining.
			 */
			public Builder setMd5(
					String value) {
				copyOnWrite();
				instance.setMd5(value);
				return this;
			}

			/**
			 * <code>string md5 = 10;</code>
			 *
			 * @return This builder for chaining.
			 */
			public Builder clearMd5() {
				copyOnWrite();
				instance.clearMd5();
				return this;
			}

			/**
			 * <code>string md5 = 10;</code>
			 *
			 * @param value The bytes for md5 to set.
			 * @return This builder for chaining.
			 */
			public Builder setMd5Bytes(
					com.google.protobuf.ByteString value) {
				copyOnWrite();
				instance.setMd5Bytes(value);
				return this;
			}

			/**
			 * <code>string appAction = 11;</code>
			 *
			 * @return The appAction.
			 */
			@Override
			public String getAppAction() {
				return instance.getAppAction();
			}

			/**
			 * <code>string appAction = 11;</code>
			 *
			 * @return The bytes for appAction.
			 */
			@Override
			public com.google.protobuf.ByteString
			getAppActionBytes() {
				return instance.getAppActionBytes();
			}

			/**
			 * <code>string appAction = 11;</code>
			 *
			 * @param value The appAction to set.
			 * @return This builder for chaining.
			 */
			public Builder setAppAction(
					String value) {
				copyOnWrite();
				instance.setAppAction(value);
				return this;
			}

			/**
			 * <code>string appAction = 11;</code>
			 *
			 * @return This builder for chaining.
			 */
			public Builder clearAppAction() {
				copyOnWrite();
				instance.clearAppAction();
				return this;
			}

			/**
			 * <code>string appAction = 11;</code>
			 *
			 * @param value The bytes for appAction to set.
			 * @return This builder for chaining.
			 */
			public Builder setAppActionBytes(
					com.google.protobuf.ByteString value) {
				copyOnWrite();
				instance.setAppActionBytes(value);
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
					return new LiteTinyApp();
				}
				case IS_INITIALIZED: {
					return DEFAULT_INSTANCE;
				}
				case MAKE_IMMUTABLE: {
					// No lists or nested messages, so nothing needs freezing.
					return null;
				}
				case NEW_BUILDER: {
					return new Builder();
				}
				case VISIT: {
					com.google.protobuf.GeneratedMessageLite.Visitor visitor =
							(com.google.protobuf.GeneratedMessageLite.Visitor) arg0;
					LiteTinyApp other = (LiteTinyApp) arg1;
					targetId_ = visitor.visitString(!targetId_.isEmpty(), targetId_,
							!other.targetId_.isEmpty(), other.targetId_);
					appId_ = visitor.visitString(!appId_.isEmpty(), appId_,
							!other.appId_.isEmpty(), other.appId_);
					version_ = visitor.visitString(!version_.isEmpty(), version_,
							!other.version_.isEmpty(), other.version_);
					downloadUrl_ = visitor.visitString(!downloadUrl_.isEmpty(), downloadUrl_,
							!other.downloadUrl_.isEmpty(), other.downloadUrl_);
					msg_ = visitor.visitString(!msg_.isEmpty(), msg_,
							!other.msg_.isEmpty(), other.msg_);
					taskId_ = visitor.visitString(!taskId_.isEmpty(), taskId_,
							!other.taskId_.isEmpty(), other.taskId_);
					action_ = visitor.visitInt(action_ != 0, action_,
							other.action_ != 0, other.action_);
					flag_ = visitor.visitString(!flag_.isEmpty(), flag_,
							!other.flag_.isEmpty(), other.flag_);
					fileSize_ = visitor.visitLong(fileSize_ != 0L, fileSize_,
							other.fileSize_ != 0L, other.fileSize_);
					md5_ = visitor.visitString(!md5_.isEmpty(), md5_,
							!other.md5_.isEmpty(), other.md5_);
					appAction_ = visitor.visitString(!appAction_.isEmpty(), appAction_,
							!other.appAction_.isEmpty(), other.appAction_);
					if (visitor == com.google.protobuf.GeneratedMessageLite.MergeFromVisitor.INSTANCE) {
						// No presence bits to merge.
					}
					return this;
				}
				case MERGE_FROM_STREAM: {
					com.google.protobuf.CodedInputStream input =
							(com.google.protobuf.CodedInputStream) arg0;
					com.google.protobuf.ExtensionRegistryLite extensionRegistry =
							(com.google.protobuf.ExtensionRegistryLite) arg1;
					extensionRegistry.getClass();
					try {
						boolean done = false;
						while (!done) {
							int tag = input.readTag();
							// Same tag layout as NativeApp for fields 1 to 11; a field-12 entry is
							// kept as an unknown field.
							switch (tag) {
								case 0:
									// A tag of 0 marks the end of the input.
									done = true;
									break;
								case 10: {
									targetId_ = input.readStringRequireUtf8();
									break;
								}
								case 18: {
									appId_ = input.readStringRequireUtf8();
									break;
								}
								case 26: {
									version_ = input.readStringRequireUtf8();
									break;
								}
								case 34: {
									downloadUrl_ = input.readStringRequireUtf8();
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
								case 56: {
									action_ = input.readInt32();
									break;
								}
								case 66: {
									flag_ = input.readStringRequireUtf8();
									break;
								}
								case 72: {
									fileSize_ = input.readInt64();
									break;
								}
								case 82: {
									md5_ = input.readStringRequireUtf8();
									break;
								}
								case 90: {
									appAction_ = input.readStringRequireUtf8();
									break;
								}
								default: {
									if (!parseUnknownField(tag, input)) {
										done = true;
									}
									break;
								}
							}
						}
					} catch (com.google.protobuf.InvalidProtocolBufferException e) {
						// The partly filled LiteTinyApp is attached to the wrapped exception.
						throw new RuntimeException(e.setUnfinishedMessage(this));
					} catch (java.io.IOException e) {
						throw new RuntimeException(
								new com.google.protobuf.InvalidProtocolBufferException(
										e.getMessage()).setUnfinishedMessage(this));
					}
				}
				// fall through
				case GET_DEFAULT_INSTANCE: {
					// Reached by falling through after a successful parse; the data is in this
					// object.
					return DEFAULT_INSTANCE;
				}
				case GET_PARSER: {
					com.google.protobuf.Parser<LiteTinyApp> parser = PARSER;
					if (parser == null) {
						synchronized (LiteTinyApp.class) {
							parser = PARSER;
							if (parser == null) {
								parser =
										new DefaultInstanceBasedParser<LiteTinyApp>(DEFAULT_INSTANCE);
								PARSER = parser;
							}
						}
					}
					return parser;
				}
			}
			throw new UnsupportedOperationException();
		}

		public static final LiteTinyApp DEFAULT_INSTANCE = new LiteTinyApp();

		static {
			DEFAULT_INSTANCE.makeImmutable();
		}

		public static LiteTinyApp getDefaultInstance() {
			return DEFAULT_INSTANCE;
		}

		public static volatile com.google.protobuf.Parser<LiteTinyApp> PARSER;

		public static com.google.protobuf.Parser<LiteTinyApp> parser() {
			return DEFAULT_INSTANCE.getParserForType();
		}
	}

	/**
	 * Read view shared by BaseInfo and its builder.
	 */
	public interface BaseInfoOrBuilder extends
			com.google.protobuf.MessageLiteOrBuilder {
		/**
		 * <code>string key = 1;</code>
		 *
		 * @return The key.
		 */
		String getKey();
		/**
		 * <code>string key = 1;</code>
		 *
		 * @return The bytes for key.
		 */
		com.google.protobuf.ByteString
		getKeyBytes();

		/**
		 * <code>string value = 2;</code>
		 *
		 * @return The value.
		 */
		String getValue();
		/**
		 * <code>string value = 2;</code>
		 *
		 * @return The bytes for value.
		 */
		com.google.protobuf.ByteString
		getValueBytes();
	}

	/**
	 * A key and value pair, carried by the response as a list. Nothing here rejects two entries
	 * with the same key, and an empty key is simply not written.
	 */
	public static final class BaseInfo extends
			com.google.protobuf.GeneratedMessageLite<
					BaseInfo, BaseInfo.Builder> implements
			BaseInfoOrBuilder {
		public static final int KEY_FIELD_NUMBER = 1;
		public String key_ = "";

		/**
		 * <code>string key = 1;</code>
		 *
		 * @return The key.
		 */
		@Override
		public String getKey() {
			return key_;
		}

		/**
		 * <code>string key = 1;</code>
		 *
		 * @return The bytes for key.
		 */
		@Override
		public com.google.protobuf.ByteString
		getKeyBytes() {
			return com.google.protobuf.ByteString.copyFromUtf8(key_);
		}

		/**
		 * <code>string key = 1;</code>
		 *
		 * @param value The key to set.
		 */
		private void setKey(
				String value) {
			// Throws NullPointerException for null; an empty key is not written.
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
		 *
		 * @param value The bytes for key to set.
		 */
		private void setKeyBytes(
				com.google.protobuf.ByteString value) {
			value.getClass();
			// Rejects bytes that are not valid UTF-8 with IllegalArgumentException.
			checkByteStringIsUtf8(value);
			key_ = value.toStringUtf8();

		}

		public static final int VALUE_FIELD_NUMBER = 2;
		public String value_ = "";

		/**
		 * <code>string value = 2;</code>
		 *
		 * @return The value.
		 */
		@Override
		public String getValue() {
			return value_;
		}

		/**
		 * <code>string value = 2;</code>
		 *
		 * @return The bytes for value.
		 */
		@Override
		public com.google.protobuf.ByteString
		getValueBytes() {
			return com.google.protobuf.ByteString.copyFromUtf8(value_);
		}

		/**
		 * <code>string value = 2;</code>
		 *
		 * @param value The value to set.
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
		 *
		 * @param value The bytes for value to set.
		 */
		private void setValueBytes(
				com.google.protobuf.ByteString value) {
			value.getClass();
			checkByteStringIsUtf8(value);
			value_ = value.toStringUtf8();

		}

		@java.lang.Override
		public void writeTo(com.google.protobuf.CodedOutputStream output)
				throws java.io.IOException {
			// key goes before value, each only when non-empty; the checks must match
			// getSerializedSize.
			if (!key_.isEmpty()) {
				output.writeString(1, getKey());
			}
			if (!value_.isEmpty()) {
				output.writeString(2, getValue());
			}
			unknownFields.writeTo(output);
		}

		@java.lang.Override
		public int getSerializedSize() {
			// -1 marks a size not yet computed; the cached value assumes the fields have not
			// changed since.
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

		public static BaseInfo parseFrom(
				java.nio.ByteBuffer data)
				throws com.google.protobuf.InvalidProtocolBufferException {
			return com.google.protobuf.GeneratedMessageLite.parseFrom(
					DEFAULT_INSTANCE, com.google.protobuf.ByteString.copyFrom(data));
		}

		public static BaseInfo parseFrom(
				java.nio.ByteBuffer data,
				com.google.protobuf.ExtensionRegistryLite extensionRegistry)
				throws com.google.protobuf.InvalidProtocolBufferException {
			return com.google.protobuf.GeneratedMessageLite.parseFrom(
					DEFAULT_INSTANCE, com.google.protobuf.ByteString.copyFrom(data), extensionRegistry);
		}

		public static BaseInfo parseFrom(
				com.google.protobuf.ByteString data)
				throws com.google.protobuf.InvalidProtocolBufferException {
			return com.google.protobuf.GeneratedMessageLite.parseFrom(
					DEFAULT_INSTANCE, data);
		}

		public static BaseInfo parseFrom(
				com.google.protobuf.ByteString data,
				com.google.protobuf.ExtensionRegistryLite extensionRegistry)
				throws com.google.protobuf.InvalidProtocolBufferException {
			return com.google.protobuf.GeneratedMessageLite.parseFrom(
					DEFAULT_INSTANCE, data, extensionRegistry);
		}

		public static BaseInfo parseFrom(
				byte[] data)
				throws com.google.protobuf.InvalidProtocolBufferException {
			return com.google.protobuf.GeneratedMessageLite.parseFrom(
					DEFAULT_INSTANCE, data);
		}

		public static BaseInfo parseFrom(
				byte[] data,
				com.google.protobuf.ExtensionRegistryLite extensionRegistry)
				throws com.google.protobuf.InvalidProtocolBufferException {
			return com.google.protobuf.GeneratedMessageLite.parseFrom(
					DEFAULT_INSTANCE, data, extensionRegistry);
		}

		public static BaseInfo parseFrom(java.io.InputStream input)
				throws com.google.protobuf.InvalidProtocolBufferException {
			return com.google.protobuf.GeneratedMessageLite.parseFrom(
					DEFAULT_INSTANCE, input);
		}

		public static BaseInfo parseFrom(
				java.io.InputStream input,
				com.google.protobuf.ExtensionRegistryLite extensionRegistry)
				throws com.google.protobuf.InvalidProtocolBufferException {
			return com.google.protobuf.GeneratedMessageLite.parseFrom(
					DEFAULT_INSTANCE, input, extensionRegistry);
		}

		public static BaseInfo parseDelimitedFrom(java.io.InputStream input)
				throws com.google.protobuf.InvalidProtocolBufferException {
			return parseDelimitedFrom(DEFAULT_INSTANCE, input);
		}

		public static BaseInfo parseDelimitedFrom(
				java.io.InputStream input,
				com.google.protobuf.ExtensionRegistryLite extensionRegistry)
				throws com.google.protobuf.InvalidProtocolBufferException {
			return parseDelimitedFrom(DEFAULT_INSTANCE, input, extensionRegistry);
		}

		public static BaseInfo parseFrom(
				com.google.protobuf.CodedInputStream input)
				throws com.google.protobuf.InvalidProtocolBufferException {
			return com.google.protobuf.GeneratedMessageLite.parseFrom(
					DEFAULT_INSTANCE, input);
		}

		public static BaseInfo parseFrom(
				com.google.protobuf.CodedInputStream input,
				com.google.protobuf.ExtensionRegistryLite extensionRegistry)
				throws com.google.protobuf.InvalidProtocolBufferException {
			return com.google.protobuf.GeneratedMessageLite.parseFrom(
					DEFAULT_INSTANCE, input, extensionRegistry);
		}

		public static Builder newBuilder() {
			return DEFAULT_INSTANCE.toBuilder();
		}

		public static Builder newBuilder(BaseInfo prototype) {
			return DEFAULT_INSTANCE.toBuilder().mergeFrom(prototype);
		}

		/**
		 * Builder that copies its instance before every change, so a built BaseInfo never changes
		 * afterwards.
		 */
		public static final class Builder extends
				com.google.protobuf.GeneratedMessageLite.Builder<
						BaseInfo, Builder> implements
				BaseInfoOrBuilder {
			private Builder() {
				super(DEFAULT_INSTANCE);
			}

			/**
			 * <code>string key = 1;</code>
			 *
			 * @return The key.
			 */
			@Override
			public String getKey() {
				return instance.getKey();
			}

			/**
			 * <code>string key = 1;</code>
			 *
			 * @return The bytes for key.
			 */
			@Override
			public com.google.protobuf.ByteString
			getKeyBytes() {
				return instance.getKeyBytes();
			}

			/**
			 * <code>string key = 1;</code>
			 *
			 * @param value The key to set.
			 * @return This builder for chaining.
			 */
			public Builder setKey(
					String value) {
				copyOnWrite();
				instance.setKey(value);
				return this;
			}

			/**
			 * <code>string key = 1;</code>
			 *
			 * @return This builder for chaining.
			 */
			public Builder clearKey() {
				copyOnWrite();
				instance.clearKey();
				return this;
			}

			/**
			 * <code>string key = 1;</code>
			 *
			 * @param value The bytes for key to set.
			 * @return This builder for chaining.
			 */
			public Builder setKeyBytes(
					com.google.protobuf.ByteString value) {
				copyOnWrite();
				instance.setKeyBytes(value);
				return this;
			}

			/**
			 * <code>string value = 2;</code>
			 *
			 * @return The value.
			 */
			@Override
			public String getValue() {
				return instance.getValue();
			}

			/**
			 * <code>string value = 2;</code>
			 *
			 * @return The bytes for value.
			 */
			@Override
			public com.google.protobuf.ByteString
			getValueBytes() {
				return instance.getValueBytes();
			}

			/**
			 * <code>string value = 2;</code>
			 *
			 * @param value The value to set.
			 * @return This builder for chaining.
			 */
			public Builder setValue(
					String value) {
				copyOnWrite();
				instance.setValue(value);
				return this;
			}

			/**
			 * <code>string value = 2;</code>
			 *
			 * @return This builder for chaining.
			 */
			public Builder clearValue() {
				copyOnWrite();
				instance.clearValue();
				return this;
			}

			/**
			 * <code>string value = 2;</code>
			 *
			 * @param value The bytes for value to set.
			 * @return This builder for chaining.
			 */
			public Builder setValueBytes(
					com.google.protobuf.ByteString value) {
				copyOnWrite();
				instance.setValueBytes(value);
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
					return new BaseInfo();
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
					BaseInfo other = (BaseInfo) arg1;
					key_ = visitor.visitString(!key_.isEmpty(), key_,
							!other.key_.isEmpty(), other.key_);
					value_ = visitor.visitString(!value_.isEmpty(), value_,
							!other.value_.isEmpty(), other.value_);
					if (visitor == com.google.protobuf.GeneratedMessageLite.MergeFromVisitor.INSTANCE) {
						// No presence bits to merge.
					}
					return this;
				}
				case MERGE_FROM_STREAM: {
					com.google.protobuf.CodedInputStream input =
							(com.google.protobuf.CodedInputStream) arg0;
					com.google.protobuf.ExtensionRegistryLite extensionRegistry =
							(com.google.protobuf.ExtensionRegistryLite) arg1;
					extensionRegistry.getClass();
					try {
						boolean done = false;
						while (!done) {
							int tag = input.readTag();
							// 10 is key and 18 is value, both length-delimited strings.
							switch (tag) {
								case 0:
									// A tag of 0 marks the end of the input.
									done = true;
									break;
								case 10: {
									key_ = input.readStringRequireUtf8();
									break;
								}
								case 18: {
									value_ = input.readStringRequireUtf8();
									break;
								}
								default: {
									if (!parseUnknownField(tag, input)) {
										done = true;
									}
									break;
								}
							}
						}
					} catch (com.google.protobuf.InvalidProtocolBufferException e) {
						// The partly filled BaseInfo is attached to the wrapped exception.
						throw new RuntimeException(e.setUnfinishedMessage(this));
					} catch (java.io.IOException e) {
						throw new RuntimeException(
								new com.google.protobuf.InvalidProtocolBufferException(
										e.getMessage()).setUnfinishedMessage(this));
					}
				}
				// fall through
				case GET_DEFAULT_INSTANCE: {
					// Reached by falling through after a successful parse; the data is in this
					// object.
					return DEFAULT_INSTANCE;
				}
				case GET_PARSER: {
					com.google.protobuf.Parser<BaseInfo> parser = PARSER;
					if (parser == null) {
						synchronized (BaseInfo.class) {
							parser = PARSER;
							if (parser == null) {
								parser =
										new DefaultInstanceBasedParser<BaseInfo>(DEFAULT_INSTANCE);
								PARSER = parser;
							}
						}
					}
					return parser;
				}
			}
			throw new UnsupportedOperationException();
		}

		public static final BaseInfo DEFAULT_INSTANCE = new BaseInfo();

		static {
			DEFAULT_INSTANCE.makeImmutable();
		}

		public static BaseInfo getDefaultInstance() {
			return DEFAULT_INSTANCE;
		}

		public static volatile com.google.protobuf.Parser<BaseInfo> PARSER;

		public static com.google.protobuf.Parser<BaseInfo> parser() {
			return DEFAULT_INSTANCE.getParserForType();
		}
	}
}
