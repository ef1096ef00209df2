/*
 * Protocol-buffer style message holding an optional reversed flag, a required start value, a
 * repeated int list, an end value and a hidden flag. The parsing constructor reads tagged fields
 * from a CodedInput, sets the matching presence bit in bitField0, collects the list in plain or
 * packed form, and keeps unrecognised fields as raw bytes in unknownFields. isInitialized, equals
 * and hashCode consult the presence bits so that unset fields are ignored, and isInitialized and
 * hashCode cache their results.
 */
package unnamed;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class IntListMessage extends GeneratedMessage implements IntListMessageOrBuilder {
  public static MessageParser<IntListMessage> parser = new IntListParser();
  private static final long serialVersionUID = 0L;
  private static volatile CloneableMessage parserCache = null;

  /**
   * Built with the constructor that sets only unknownFields, so the static block must call
   * initFields before the instance is used.
   */
  private static final IntListMessage defaultInstance = new IntListMessage(true);

  static {
    defaultInstance.initFields();
  }

  private final ByteString unknownFields;

  /**
   * Presence bits: 1 start value, 2 end value, 4 hidden, 8 reversed; this bit order differs from
   * the field number order.
   */
  private int bitField0;

  private boolean reversed;

  public boolean hasReversed() {
    return ((bitField0 & 0x00000008) == 0x00000008);
  }

  public boolean isReversed() {
    return reversed;
  }

  private int startValue;

  public boolean hasStartValue() {
    return ((bitField0 & 0x00000001) == 0x00000001);
  }

  public int getStartValue() {
    return startValue;
  }

  private List<Integer> values;

  public List<Integer> getValueList() {
    return values;
  }

  public int getValueCount() {
    return values.size();
  }

  private int endValue;

  public boolean hasEndValue() {
    return ((bitField0 & 0x00000002) == 0x00000002);
  }

  public int getEndValue() {
    return endValue;
  }

  private boolean hidden;

  public boolean hasHidden() {
    return ((bitField0 & 0x00000004) == 0x00000004);
  }

  public boolean isHidden() {
    return hidden;
  }

  private void initFields() {
    reversed = false;
    startValue = 0;
    // Shared immutable empty list until the parser allocates a real one.
    values = Collections.emptyList();
    endValue = 0;
    hidden = false;
  }

  @Override
  public MessageParser<IntListMessage> getParserForType() {
    return parser;
  }

  /**
   * -1 means not yet checked, 0 means a required field is missing, 1 means initialized.
   */
  private byte memoizedInitialized = -1;

  @Override
  public final boolean isInitialized() {
    byte isInitialized = memoizedInitialized;
    if (isInitialized != -1) {
      return isInitialized == 1;
    }

    // startValue is the only required field; a message without tag 16 fails even if every other
    // field is set.
    if (!hasStartValue()) {
      memoizedInitialized = 0;
      return false;
    }
    memoizedInitialized = 1;
    return true;
  }

  private int memoizedSize = -1;

  private IntListMessage(boolean noInit) {
    unknownFields = ByteString.EMPTY;
  }

  IntListMessage(CodedInput input, ExtensionRegistry extensionRegistry) {
    initFields();
    // Bit 1 records that values was replaced by a mutable ArrayList during this parse.
    int mutableBitField0 = 0;
    ByteString.Output output_ = ByteString.newOutput();
    CodedOutputStream output = CodedOutputStream.newInstance(output_);
    try {
      boolean done = false;
      while (!done) {
        // Each tag is field number times 8 plus wire type: 8 is field 1, 16 field 2, 24 field 3 as
        // single varints, 26 field 3 packed, 32 field 4, 48 field 6.
        int tag = input.readTag();
        switch (tag) {
        // Tag 0 marks the end of input.
        case 0:
          done = true;
          break;
        default:
          // Unknown tags are handed to parseUnknownField with the output stream; a false return
          // stops the loop.
          if (!parseUnknownField(input, output, extensionRegistry, tag)) {
            done = true;
          }
          break;
        case 8:
          bitField0 |= 0x00000008;
          reversed = input.readBool();
          break;
        case 16:
          bitField0 |= 0x00000001;
          startValue = input.readInt32();
          break;
        case 24: {
          // Allocate once so repeated tag 24 entries and packed runs all append to the same list.
          if ((mutableBitField0 & 1) != 1) {
            values = new ArrayList<Integer>();
            mutableBitField0 |= 1;
          }
          values.add(input.readInt32());
          break;
        }
        case 26: {
          // packed encoding of the value list
          int length = input.pushLimit(input.readRawVarint32());
          // An empty packed run leaves the list unallocated.
          if (((mutableBitField0 & 1) != 1) && input.bytesUntilLimit() > 0) {
            values = new ArrayList<Integer>();
            mutableBitField0 |= 1;
          }
          while (input.bytesUntilLimit() > 0) {
            values.add(input.readInt32());
          }
          // Restores the outer limit returned by pushLimit so later fields are read against the
          // full input.
          input.popLimit(length);
          break;
        }
        case 32: {
          bitField0 |= 0x00000002;
          endValue = input.readInt32();
          break;
        }
        case 48:
          bitField0 |= 0x00000004;
          hidden = input.readBool();
          break;
        }
      }
    }
    catch (InvalidProtocolBufferException e) {
      // Attaches the partly filled message so callers can see what was read before the failure.
      e.setUnfinishedMessage(this);
      throw sneakyThrow(e);
    }
    catch (IOException e) {
      // Other I/O errors are wrapped in the protocol exception type with the partial message
      // attached.
      InvalidProtocolBufferException wrapped = new InvalidProtocolBufferException(e.getMessage());
      wrapped.setUnfinishedMessage(this);
      throw sneakyThrow(wrapped);
    }
    finally {
      // Runs on success and on error, so the list is left read-only either way.
      if ((mutableBitField0 & 1) == 1) {
        values = Collections.unmodifiableList(values);
      }
      try {
        output.flush();
      }
      catch (IOException e) {
        // ignored
      }
      finally {
        // Assigned in an inner finally so the final field gets a value even if flush fails.
        unknownFields = output_.toByteString();
      }
      makeExtensionsImmutable();
    }
  }

  // Rethrows a checked exception without declaring it.
  @SuppressWarnings("unchecked")
  private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
    // The unchecked cast to T erases to Throwable, so a checked exception escapes undeclared; the
    // RuntimeException return type lets callers write throw sneakyThrow(e).
    throw (T) thrown;
  }

  @Override
  public boolean equals(final Object obj) {
    if (obj == this) {
      return true;
    }
    if (!(obj instanceof IntListMessage)) {
      // Objects of other types fall back to the superclass comparison.
      return super.equals(obj);
    }
    IntListMessage other = (IntListMessage) obj;

    boolean result = true;
    // Presence must match first and values are compared only when both are set, so a stale value
    // in an unset field never affects equality.
    result = result && (hasReversed() == other.hasReversed());
    if (hasReversed()) {
      result = result && (isReversed() == other.isReversed());
    }
    result = result && (hasStartValue() == other.hasStartValue());
    if (hasStartValue()) {
      result = result && (getStartValue() == other.getStartValue());
    }
    // The list has no presence bit and is compared directly, so an empty list equals one never
    // parsed.
    result = result && getValueList().equals(other.getValueList());
    result = result && (hasEndValue() == other.hasEndValue());
    if (hasEndValue()) {
      result = result && (getEndValue() == other.getEndValue());
    }
    result = result && (hasHidden() == other.hasHidden());
    if (hasHidden()) {
      result = result && (isHidden() == other.isHidden());
    }
    return result;
  }

  @Override
  public int hashCode() {
    // A computed hash of 0 is indistinguishable from not cached and is recomputed on each call.
    if (memoizedHashCode != 0) {
      return memoizedHashCode;
    }
    // Each present field mixes in 37 times the hash plus its field number, then 53 times that plus
    // its value, e.g. only startValue 5 set gives 53*(37*h+2)+5 before unknown fields.
    int hash = 779 + IntListMessage.class.hashCode();

    // The list counts only when non-empty, consistent with equals treating empty and unset lists
    // alike.
    if (getValueCount() > 0) {
      hash = (37 * hash) + 3;
      hash = (53 * hash) + getValueList().hashCode();
    }

    if (hasStartValue()) {
      hash = (37 * hash) + 2;
      hash = (53 * hash) + getStartValue();
    }

    if (hasEndValue()) {
      hash = (37 * hash) + 4;
      hash = (53 * hash) + getEndValue();
    }

    if (hasHidden()) {
      hash = (37 * hash) + 6;
      hash = (53 * hash) + Internal.hashBoolean(isHidden());
    }

    if (hasReversed()) {
      hash = (37 * hash) + 1;
      hash = (53 * hash) + Internal.hashBoolean(isReversed());
    }

    hash = (29 * hash) + unknownFields.hashCode();
    memoizedHashCode = hash;
    return hash;
  }

}
