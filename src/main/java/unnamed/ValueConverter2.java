/*
 * Abstract converter with encode and decode, plus concrete subclasses for strings, byte arrays and
 * five boxed numeric types. Each subclass first coerces the input to its target type, then passes
 * it through the ProviderHandle's matching encode or decode. With a null handle the coerced value
 * is returned as is. Null input stays null through coercion.
 */
package unnamed;

/**
 * Base and concrete converters. The project can transform values for encoding and decoding
 */
public abstract class ValueConverter2
{
  /**
   * Converts values to their stored form and back
   */
  public interface Converter
  {
    Object toStoredValue( final ProviderHandle handle, final Object value );

    Object fromStoredValue( final ProviderHandle handle, final Object value );
  }

  public static class StringConverter extends ValueConverter2
  {
    @Override
    public String encode( final ProviderHandle handle, final Object value )
    {
      final String strVal = toStringValue(value);
      // The String overload of handle.encode is chosen from the static type of strVal.
      return (handle != null)? handle.encode(strVal): strVal;
    }

    @Override
    public String decode( final ProviderHandle handle, final Object value )
    {
      final String strVal = toStringValue(value);
      return (handle != null)? handle.decode(strVal): strVal;
    }

    private String toStringValue( final Object value )
    {
      // Non-string values become String.valueOf, so Integer 42 becomes "42"; strings and null pass
      // through unchanged.
      return (value != null && !(value instanceof String))? String.valueOf(value): (String)value;
    }
  }

  public static class ByteArrayConverter extends ValueConverter2
  {
    @Override
    public byte[] encode( final ProviderHandle handle, final Object value )
    {
      // The cast is unchecked beforehand, so a value that is not a byte array throws
      // ClassCastException.
      return (handle != null)? handle.encode((byte[])value): (byte[])value;
    }

    @Override
    public byte[] decode( final ProviderHandle handle, final Object value )
    {
      return (handle != null)? handle.decode((byte[])value): (byte[])value;
    }
  }

  /**
   * Converts value to double precision floating point number
   * 
   * 
   */
  public static class DoubleConverter extends ValueConverter2
  {
    @Override
    public Double encode( final ProviderHandle handle, final Object aValue )
    {
      final Double val = toDouble(aValue);
      return (handle != null)? handle.encode(val): val;
    }

    @Override
    public Double decode( final ProviderHandle handle, final Object aValue )
    {
      final Double val = toDouble(aValue);
      return (handle != null)? handle.decode(val): val;
    }

    private Double toDouble( final Object value )
    {
      Object val = value;
      // Doubles and null pass as they are; other Numbers use doubleValue (Integer 3 gives 3.0);
      // anything else is parsed from toString, so "2.5" gives 2.5 and "abc" throws
      // NumberFormatException.
      if (value != null && !(value instanceof Double))
      {
        if (value instanceof Number)
          val = ((Number) value).doubleValue();
        else
          val = Double.valueOf(value.toString());
      }
      return (Double)val;
    }
  }

  /**
   * Converts value to floating point number
   * 
   * 
   */
  public static class FloatConverter extends ValueConverter2
  {
    @Override
    public Float encode( final ProviderHandle handle, final Object aValue )
    {
      final Float val = toFloat(aValue);
      return (handle != null)? handle.encode(val): val;
    }

    @Override
    public Float decode( final ProviderHandle handle, final Object aValue )
    {
      final Float val = toFloat(aValue);
      return (handle != null)? handle.decode(val): val;
    }

    private Float toFloat( final Object value )
    {
      Object val = value;
      if (value != null && !(value instanceof Float))
      {
        // floatValue narrows, so Double 1e40 becomes Infinity; text is parsed with Float.valueOf.
        if (value instanceof Number)
          val = ((Number) value).floatValue();
        else
          val = Float.valueOf(value.toString());
      }
      return (Float)val;
    }
  }

  /**
   * Converts value to long integer number
   * 
   * 
   */
  public static class LongConverter extends ValueConverter2
  {
    @Override
    public Long encode( final ProviderHandle handle, final Object aValue )
    {
      final Long val = toLong(aValue);
      return (handle != null)? handle.encode(val): val;
    }

    @Override
    public Long decode( final ProviderHandle handle,  final Object aValue )
    {
      final Long val = toLong(aValue);
      return (handle != null)? handle.decode(val): val;
    }

    private Long toLong( final Object value )
    {
      Object val = value;
      if (value != null && !(value instanceof Long))
      {
        // longValue truncates fractions, so Double 2.9 gives 2, while the text "2.9" throws
        // NumberFormatException.
        if (value instanceof Number)
          val = ((Number) value).longValue();
        else
          val = Long.valueOf(value.toString());
      }
      return (Long)val;
    }
  }

  /**
   * Converts value to short integer number
   * 
   * 
   */
  public static class ShortConverter extends ValueConverter2
  {
    @Override
    public Short encode( final ProviderHandle handle, final Object aValue )
    {
      final Short val = toShort(aValue);
      return (handle != null)? handle.encode(val): val;
    }

    @Override
    public Short decode( final ProviderHandle handle, final Object aValue )
    {
      final Short val = toShort(aValue);
      return (handle != null)? handle.decode(val): val;
    }

    private Short toShort( final Object value )
    {
      Object val = value;
      if (value != null && !(value instanceof Short))
      {
        // shortValue keeps the low 16 bits, so Integer 70000 gives 4464, while the text "70000"
        // throws NumberFormatException.
        if (value instanceof Number)
          val = ((Number) value).shortValue();
        else
          val = Short.valueOf(value.toString());
      }
      return (Short)val;
    }
  }

  /**
   * Converts value to standard integer number
   * 
   * 
   */
  public static class IntegerConverter extends ValueConverter2
  {
    @Override
    public Integer encode( final ProviderHandle handle, final Object aValue )
    {
      final Integer val = toInteger(aValue);
      return (handle != null)? handle.encode(val): val;
    }

    @Override
    public Integer decode( final ProviderHandle handle, final Object aValue )
    {
      final Integer val = toInteger(aValue);
      return (handle != null)? handle.decode(val): val;
    }

    private Integer toInteger( final Object value )
    {
      Object val = value;
      if (value != null && !(value instanceof Integer))
      {
        // intValue keeps the low 32 bits, so Long 4294967297 gives 1; text is parsed with
        // Integer.valueOf.
        if (value instanceof Number)
          val = ((Number) value).intValue();
        else
          val = Integer.valueOf(value.toString());
      }
      return (Integer)val;
    }
  }

  /**
   * Process or convert the received value, otherwise returns the received one
   */
  public abstract Object encode( final ProviderHandle handle, final Object aValue );

  /**
   * Process or convert the received value, otherwise returns the received one
   */
  public abstract Object decode( final ProviderHandle handle, final Object aValue );
}
