/*
 * Handles a message-set style message whose contents live only in its unknown-field store and, for
 * an extendable default instance, its extension set. Parsing turns each group item (start tag 11,
 * end tag 12) into an unknown field keyed by its type id. Other length-delimited fields are kept
 * as unknown fields, and the rest are skipped. Writing and sizing emit every stored unknown field
 * back as such an item. Size, hash, equality and merge consult the extension set only when
 * hasExtensions is set.
 */
package unnamed;

import java.util.Iterator;
import java.util.Map;

public final class MessageSchema2 implements WireSchema
{
    public final UnknownFieldsSchema target;
    /**
     * True when the default instance is an ExtendableLiteMessage; gates the extension parts of
     * size, hash, equality and merge.
     */
    public final boolean hasExtensions;
    public final LiteMessage defaultInstance;

    public MessageSchema2(UnknownFieldsSchema target, LiteMessage defaultInstance) {
        ExtensionAccess curFrame = ExtensionAccessors.LITE;
        this.target = target;
        this.hasExtensions = defaultInstance instanceof ExtendableLiteMessage;
        this.defaultInstance = defaultInstance;
    }

    @Override
    public final void makeImmutable(Object message)
    {
        target.getClass();
        UnknownFieldStore unknownFields = ((GeneratedLiteMessage) message).unknownFields;
        if (unknownFields.mutable) {
            // Freezing clears the unknown-field store's mutable flag, then freezes the extension
            // set.
            unknownFields.mutable = false;
        }
        ExtensionAccess curFrame = ExtensionAccessors.LITE;
        ((ExtendableLiteMessage) message).delegate.makeImmutable();
    }

    @Override
    public final int getSerializedSize(LiteMessage message)
    {
        GeneratedLiteMessage generated = (GeneratedLiteMessage) message;
        UnknownFieldStore unknownFields = generated.unknownFields;
        // A memoizedSize of -1 means not yet computed; only the unknown-field part is cached,
        // while the extension part is recomputed on every call.
        int size = unknownFields.memoizedSize;
        if (size == -1) {
            size = 0;
            // each unknown field is written as a message set item
            for (int i = 0; i < unknownFields.count; i++) {
                int tag = unknownFields.tags[i];
                int valueSize = ((ByteSequence) unknownFields.values[i]).size();
                // Per item this counts two one-byte group tags, the field-2 tag, the type id
                // varint and the delimited field-3 payload. For example, type id 100 (stored tag
                // 802) adds 2 + 1 + 1 bytes before the payload term.
                size += OutputEncoder.varintSize(8) * 2 + OutputEncoder.varintSize(16) + OutputEncoder.varintSize(tag >>> 3)
                        + SizeMath.delimitedFieldSize(valueSize, valueSize, OutputEncoder.varintSize(24));
            }
            unknownFields.memoizedSize = size;
        }
        if (hasExtensions) {
            SortedEntryMap extensions = ((ExtendableLiteMessage) message).delegate.fields;
            for (int i = 0, n = extensions.arraySize; i < n; i++) {
                size += ExtensionFieldSet.messageSetEntrySize(extensions.entryAt(i));
            }
            Iterator iterator = extensions.overflowEntrySet().iterator();
            while (iterator.hasNext()) {
                size += ExtensionFieldSet.messageSetEntrySize((Map.Entry) iterator.next());
            }
        }
        return size;
    }

    @Override
    public final int computeHashCode(GeneratedLiteMessage message)
    {
        int hashCode = message.unknownFields.hashCode();
        if (hasExtensions) {
            // For example, an unknown-field hash of 2 and an extension hash of 5 give 5 + 2 * 53 =
            // 111.
            return ((ExtendableLiteMessage) message).delegate.fields.hashCode() + hashCode * 53;
        }
        return hashCode;
    }

    @Override
    public final void parseInto(Object message, byte[] data, int position, int limit, DecodeRegisters registers) throws ProtocolParseException
    {
        GeneratedLiteMessage generated = (GeneratedLiteMessage) message;
        UnknownFieldStore unknownFields = generated.unknownFields;
        // A message still holding the EMPTY constant gets its own store first, so parsed fields
        // never land in the constant.
        if (unknownFields == UnknownFieldStore.EMPTY) {
            unknownFields = UnknownFieldStore.create();
            generated.unknownFields = unknownFields;
        }
        ExtendableLiteMessage extensions = (ExtendableLiteMessage) message;
        ExtensionFieldSet extDescriptor = extensions.delegate;
        // A frozen extension set is replaced by a clone rather than modified in place.
        if (extDescriptor.immutable) {
            extensions.delegate = extDescriptor.clone();
        }
        ExtensionRegistry writer;
        while (position < limit) {
            // readVarint32 leaves the decoded tag in registers.index; since tag = field number <<
            // 3 | wire type, 11 is the start-group tag of field 1.
            position = ArrayDecoding.readVarint32(data, position, registers);
            int tag = registers.index;

            writer = registers.writer;
            LiteMessage MessageLite_Builder = defaultInstance;
            int fieldNumber;
            int wireType;
            if (tag != 11) {
                // Wire type 2 fields are kept in the unknown-field store; every other non-item
                // field is skipped and lost.
                boolean lengthDelimited = (tag & 7) == 2;
                if (lengthDelimited) {
                    writer.getClass();
                    ExtensionKey descriptor = new ExtensionKey(MessageLite_Builder, tag >>> 3);
                    RegisteredExtension extension = (RegisteredExtension) writer.extensions.get(descriptor);

                    position = ArrayDecoding.readUnknownField(tag, data, position, limit, unknownFields, registers);
                } else {
                    position = ArrayDecoding.skipField(tag, data, position, limit, registers);
                }
            }
            else {
                // message set item group: start tag 11, end tag 12
                int typeId = 0;
                ByteSequence bytes = null;

                while (position < limit) {
                    position = ArrayDecoding.readVarint32(data, position, registers);
                    tag = registers.index;

                    fieldNumber = tag >>> 3;
                    wireType = tag & 7;
                    // Inside an item, field 2 as a varint is the type id and field 3 with wire
                    // type 2 is the payload; a repeated field overwrites the earlier value.
                    if (fieldNumber != 2) {
                        if (fieldNumber == 3) {
                            if (wireType == 2) {
                                position = ArrayDecoding.readBytes(data, position, registers);
                                bytes = (ByteSequence) registers.value;
                                continue;
                            }
                        }
                    } else if (wireType == 0) {
                        position = ArrayDecoding.readVarint32(data, position, registers);
                        typeId = registers.index;

                        writer.getClass();
                        ExtensionKey descriptor = new ExtensionKey(MessageLite_Builder, typeId);
                        RegisteredExtension extension = (RegisteredExtension) writer.extensions.get(descriptor);

                        continue;
                    }
                    // Tag 12 (field 1, end-group) closes the item; any other field is skipped.
                    if (tag == 12) {
                        break;
                    }
                    position = ArrayDecoding.skipField(tag, data, position, limit, registers);
                }

                if (bytes != null) {
                    // For example, type id 5 is stored under tag 42 (5 << 3 | 2), which writeTo
                    // turns back into 5 with >>> 3. An item with no type id is stored under id 0,
                    // and one with no payload is dropped.
                    int wireFormatMakeTag = (typeId << 3) | 2;
                    unknownFields.storeField(wireFormatMakeTag, bytes);
                }

                continue;
            }
        }
        // Ending exactly on limit is success; a field that runs past limit leaves position beyond
        // it, and the parse fails.
        if (position == limit) {
            return;
        }
        ParseErrors.fail("Failed to parse the message.");
    }

    @Override
    public final boolean isInitialized(Object message)
    {
        // Only the extension set decides; unknown fields are not checked.
        return ((ExtendableLiteMessage) message).delegate.isInitialized();
    }

    @Override
    public final void merge(Object message, Object other)
    {
        // Unknown fields are merged whether or not the message has extensions.
        MergeUtil.mergeUnknownFields(message, other);
        if (hasExtensions) {
            ExtensionAccess curFrame = ExtensionAccessors.LITE;
            MergeUtil.mergeExtensions(message, other);
        }
    }

    @Override
    public final Object newInstance()
    {
        LiteMessage instance = defaultInstance;
        boolean isGenerated = instance instanceof GeneratedLiteMessage;
        if (isGenerated) {
            return (GeneratedLiteMessage) ((GeneratedLiteMessage) instance).dynamicMethod(4, null);
        } else {
            return ((LiteMessageBuilder) ((GeneratedLiteMessage) instance).dynamicMethod(5, null)).build();
        }
    }

    @Override
    public final boolean messagesEqual(GeneratedLiteMessage first, GeneratedLiteMessage second)
    {
        if (!first.unknownFields.equals(second.unknownFields)) {
            return false;
        }
        if (hasExtensions) {
            return ((ExtendableLiteMessage) first).delegate.equals(((ExtendableLiteMessage) second).delegate);
        }
        return true;
    }

    @Override
    public final void writeTo(Object message, RemoteConnectionHandler writer)
    {
        Iterator<Map.Entry<ExtensionInfo, Object>> extI = ((ExtendableLiteMessage) message).delegate.entryIterator();
        if (extI.hasNext()) {
            Map.Entry<ExtensionInfo, Object> ext = extI.next();
            ExtensionInfo extension = ext.getKey();
            extension.getClass();
            throw null;
        }

        // write each unknown field as a message set item
        UnknownFieldStore unknownFields = ((GeneratedLiteMessage) message).unknownFields;
        // Each stored field is written as a group item: start tag 11, field 2 type id, field 3
        // payload, end tag 12.
        for (int i = 0; i < unknownFields.count; i++) {
            int fieldNumber = unknownFields.tags[i] >>> 3;
            Object obj = unknownFields.values[i];

            boolean isBytes = obj instanceof ByteSequence;
            OutputEncoder output = (OutputEncoder) writer.state;
            if (isBytes) {
                ByteSequence byteString = (ByteSequence) obj;
                output.writeVarint(11);
                output.writeUInt32(2, fieldNumber);
                output.writeBytes(3, byteString);
                output.writeVarint(12);
            } else {
                LiteMessage subMessageObj = (LiteMessage) obj;
                output.writeVarint(11);
                output.writeUInt32(2, fieldNumber);
                // 26 is field 3 with wire type 2 (3 << 3 | 2); the tag, length and body are
                // written by hand because the value is a message rather than a ByteSequence.
                output.writeVarint(26);
                GeneratedLiteMessage subMessage = (GeneratedLiteMessage) subMessageObj;
                output.writeVarint(subMessage.serializedSize());
                subMessage.writeTo(output);
                output.writeVarint(12);
            }
        }
    }
}
