/*
 * Provides a reduced base for generated lite protocol messages and their builders, with extension
 * support. Plain messages skip each unknown field through CodedInput.skipField, while extendable
 * messages send unknown fields through parseExtension, which looks up the field number in the
 * registry. An ExtendableBuilder clones its FieldSet before its first merge, and building hands
 * that set, made immutable, to the message.
 */
package unnamed;

import java.io.Serializable;

public abstract class GeneratedMessage extends AbstractMessageLite implements Serializable {

	private static final long serialVersionUID = 1;

	protected GeneratedMessage() {}

	protected GeneratedMessage(Builder<?, ?> builder) {}

	protected void clearExtensions() {}

	/**
	 * Delegates to skipField, so the result is whatever skipField reports for this tag.
	 */
	protected boolean parseUnknownField(CodedInput input, CodedOutputStream unknownFields, ExtensionRegistry extensionRegistry, int tag) {
		return input.skipField(tag, unknownFields);
	}
	
	private static <MessageType extends MessageLite> boolean parseExtension(FieldSet<ExtensionDescriptor> extensions, MessageType defaultInstance, CodedInput input, CodedOutputStream unknownFields,
			ExtensionRegistry extensionRegistry, int tag) {
		// A tag packs the field number above a three-bit wire type, so tag 26 is field 3 with wire
		// type 2. Only the field number feeds the registry lookup.
		WireFormat.getTagWireType(tag);
		final GeneratedExtension<?, ?> extension = extensionRegistry.findExtension(defaultInstance, WireFormat.getTagFieldNumber(tag));

		if (extension != null) {
			extension.descriptor.getLiteType();
			// known extensions are not parsed here; this always throws a NullPointerException
			throw null;
		}

		// A field with no registered extension is skipped like any other unknown field.
		return input.skipField(tag, unknownFields);
	}

	public static abstract class Builder<MessageType extends GeneratedMessage, BuilderType extends Builder> extends AbstractMessageLite.AbstractBuilderLite<BuilderType> {

		protected Builder() {}

		/**
		 * Starts as ByteString.EMPTY, so a builder that is never given unknown fields returns an
		 * empty string rather than null.
		 */
		private ByteString unknownFields = ByteString.EMPTY;

		public final ByteString getUnknownFields() {
			return unknownFields;
		}

		@SuppressWarnings("unchecked")
		public final BuilderType setUnknownFields(final ByteString unknownFields) {
			this.unknownFields = unknownFields;
			// The unchecked cast relies on BuilderType being the concrete builder's own type,
			// which lets calls chain.
			return (BuilderType) this;
		}

	}

	public interface ExtendableMessageOrBuilder<MessageType extends GeneratedMessage.ExtendableMessage> extends ProtoMessageOrBuilder {

	}

	public abstract static class ExtendableMessage<MessageType extends ExtendableMessage<MessageType>> extends GeneratedMessage implements ExtendableMessageOrBuilder<MessageType> {

		private final FieldSet<ExtensionDescriptor> extensions;

		protected ExtendableMessage() {
			this.extensions = FieldSet.newFieldSet();
		}

		protected ExtendableMessage(ExtendableBuilder<MessageType, ?> builder) {
			// Takes the builder's set after it is frozen, and the builder clones before its next
			// merge, so later builder changes do not reach this message.
			this.extensions = builder.buildExtensions();
		}

		@Override
		protected boolean parseUnknownField(CodedInput input, CodedOutputStream unknownFields, ExtensionRegistry extensionRegistry, int tag) {
			return parseExtension(extensions, getDefaultInstanceForType(), input, unknownFields, extensionRegistry, tag);
		}
		
		@Override
		protected void clearExtensions() {
			// Here clearing freezes the extension set through makeImmutable; it removes no
			// entries.
			extensions.makeImmutable();
		}

		protected boolean extensionsInitialized() {
			return extensions.isInitialized();
		}

	}

	public static abstract class ExtendableBuilder<MessageType extends ExtendableMessage<MessageType>, BuilderType extends ExtendableBuilder<MessageType, BuilderType>> extends Builder<MessageType, BuilderType> implements ExtendableMessageOrBuilder<MessageType> {

		/**
		 * Starts as the shared empty set with mutable false, so the first merge clones it before
		 * writing.
		 */
		private FieldSet<ExtensionDescriptor> extensions = FieldSet.emptySet();

		protected ExtendableBuilder() {}

		private FieldSet<ExtensionDescriptor> buildExtensions() {
			extensions.makeImmutable();
			// Resetting the flag makes the next mergeExtensionFields clone, instead of changing
			// the set the built message now holds.
			mutable = false;
			return extensions;
		}

		protected final void mergeExtensionFields(final MessageType other) {
			// Must run before the merge, so that writes go into a private copy rather than a
			// frozen or shared set.
			ensureMutable();
			extensions.mergeFrom(other.extensions);
		}

		private void ensureMutable() {
			if (!mutable) {
				extensions = extensions.clone();
				mutable = true;
			}
		}

		private boolean mutable;
	}

	public static class GeneratedExtension<ContainingType extends MessageLite, Type> {

		ExtensionDescriptor descriptor;

	}

	static final class ExtensionDescriptor implements FieldSet.FieldDescriptor<ExtensionDescriptor> {

		public WireFormat.FieldType getLiteType() {
			throw null;
		}

	}

}
