package kotlin.text

import kotlin.ranges.IntRange

/**
 * Appends each string in order and returns this builder; with no arguments it returns it
 * unchanged.
 */
public fun StringBuilder.append(vararg ss: String): StringBuilder { var result = this; for (s in ss) result = result.append(s); return result }

/**
 * A given transform takes precedence over the type checks. A null element matches the
 * CharSequence? branch. A Char is appended as a character, not through toString.
 */
public fun <T> Appendable.appendElement(element: T, transform: ((T) -> CharSequence)? = null) { when { transform != null -> append(transform(element)); element is CharSequence? -> append(element); element is Char -> append(element); else -> append(element.toString()) } }

/**
 * The separator is the platform's, so output differs between systems.
 */
public fun StringBuilder.appendln(): StringBuilder = append(System.lineSeparator())

/**
 * Only a lowercase first character changes, so "abc" becomes "Abc". An empty string, or one
 * starting any other way, is returned as is.
 */
public inline fun String.capitalize(): String { return if (isNotEmpty() && Character.isLowerCase(this[0])) Character.toUpperCase(this[0]).toString() + substring(1) else this }

public fun CharSequence.contains(char: Char, ignoreCase: Boolean = false): Boolean = indexOf(char, ignoreCase = ignoreCase) >= 0

/**
 * A non-String argument is turned into a String first so that the String search is used.
 */
public fun CharSequence.contains(other: CharSequence, ignoreCase: Boolean = false): Boolean = if (other is String) indexOf(other, ignoreCase = ignoreCase) >= 0 else indexOf(other.toString(), ignoreCase = ignoreCase) >= 0

public inline fun String.decapitalize(): String { return if (isNotEmpty() && Character.isUpperCase(this[0])) Character.toLowerCase(this[0]).toString() + substring(1) else this }

public fun CharSequence.endsWith(char: Char, ignoreCase: Boolean = false): Boolean = (this as? CharSequence)?.lastOrNull()?.equals(char, ignoreCase) ?: false

/**
 * When the suffix is longer than the string, the start offset is negative and regionMatches
 * returns false, so "ab" does not end with "abc".
 */
public inline fun String.endsWith(suffix: String, ignoreCase: Boolean = false): Boolean { return (this as java.lang.String).regionMatches(ignoreCase, length - suffix.length, suffix, 0, suffix.length) }

/**
 * For an empty sequence this is 0..-1, an empty range, matching a lastIndex of -1.
 */
public val CharSequence.indices: IntRange get() = 0..length - 1

public val CharSequence.lastIndex: Int get() = length - 1

/**
 * Only a case-sensitive search on a String takes the direct Java lookup; every other case goes
 * through indexOfAny.
 */
public fun CharSequence.indexOf(char: Char, startIndex: Int = 0, ignoreCase: Boolean = false): Int = if (!ignoreCase && this is String) (this as java.lang.String).indexOf(char.toInt(), startIndex) else indexOfAny(charArrayOf(char), startIndex, ignoreCase)

public fun CharSequence.isBlank(): Boolean = length == 0 || all { it.isWhitespace() }

public fun <S : CharSequence> S.last(): Char { if (isEmpty()) throw NoSuchElementException("Char sequence is empty."); return get(lastIndex) }

/**
 * An empty prefix returns the receiver without checking it.
 */
public fun String.removePrefix(prefix: CharSequence): String { if (prefix.isEmpty()) return this; return if (startsWith(prefix)) substring(prefix.length) else this }

/**
 * For n of zero or below the loop never runs and the result is empty; no exception is thrown.
 */
public fun CharSequence.repeat(n: Int): String { val result = StringBuilder(); for (i in 1..n) result.append(this); return result.toString() }

public fun String.replace(oldValue: Char, newValue: Char, ignoreCase: Boolean = false): String { if (!ignoreCase) return (this as java.lang.String).replace(oldValue, newValue); val result = StringBuilder(length); for (c in this) result.append(if (c.equals(oldValue, ignoreCase = true)) newValue else c); return result.toString() }

/**
 * The pattern is quoted and the replacement escaped, so "." in oldValue or "$" in newValue is
 * taken literally. UNICODE_CASE extends case folding beyond ASCII.
 */
public fun String.replace(oldValue: String, newValue: String, ignoreCase: Boolean = false): String { if (!ignoreCase) return (this as java.lang.String).replace(oldValue, newValue); return java.util.regex.Pattern.compile(java.util.regex.Pattern.quote(oldValue), java.util.regex.Pattern.CASE_INSENSITIVE or java.util.regex.Pattern.UNICODE_CASE).matcher(this).replaceAll(java.util.regex.Matcher.quoteReplacement(newValue)) }

/**
 * Returns null both for an empty sequence and for one longer than one character.
 */
public fun <S : CharSequence> S.singleOrNull(): Char? { return if (length == 1) this[0] else null }

public fun CharSequence.split(delimiters: CharArray, ignoreCase: Boolean = false, limit: Int = 0): List<String> { return this.splitToSequence(*delimiters, ignoreCase = ignoreCase, limit = limit).asIterable().toList() }

public inline fun CharSequence.startsWith(char: Char, ignoreCase: Boolean = false): Boolean = this.firstOrNull()?.equals(char, ignoreCase) ?: false

public inline fun String.startsWith(prefix: String, ignoreCase: Boolean = false): Boolean { return (this as java.lang.String).regionMatches(ignoreCase, 0, prefix, 0, prefix.length) }

/**
 * With delimiter '.', "a.b.c" gives "b.c". When the delimiter is absent, the default returns the
 * whole string.
 */
public fun String.substringAfter(delimiter: Char, missingDelimiterValue: String = this): String { val index = indexOf(delimiter); return if (index == -1) missingDelimiterValue else this.substring(index + 1, this.length) }

public fun String.substringAfter(delimiter: String, missingDelimiterValue: String = this): String { val index = indexOf(delimiter); return if (index == -1) missingDelimiterValue else this.substring(index + delimiter.length, this.length) }

/**
 * With delimiter '.', "a.b.c" gives "c".
 */
public fun String.substringAfterLast(delimiter: Char, missingDelimiterValue: String = this): String { val index = lastIndexOf(delimiter); return if (index == -1) missingDelimiterValue else this.substring(index + 1, this.length) }

public fun String.substringBefore(delimiter: Char, missingDelimiterValue: String = this): String { val index = indexOf(delimiter); return if (index == -1) missingDelimiterValue else this.substring(0, index) }

public fun String.substringBefore(delimiter: String, missingDelimiterValue: String = this): String { val index = indexOf(delimiter); return if (index == -1) missingDelimiterValue else this.substring(0, index) }

/**
 * This overload has no default, so callers must pass the missing value. With delimiter '.',
 * "a.b.c" gives "a.b".
 */
public fun String.substringBeforeLast(delimiter: Char, missingDelimiterValue: String): String { val index = lastIndexOf(delimiter); return if (index == -1) missingDelimiterValue else this.substring(0, index) }

public fun String.substringBeforeLast(delimiter: String, missingDelimiterValue: String = this): String { val index = lastIndexOf(delimiter); return if (index == -1) missingDelimiterValue else this.substring(0, index) }

/**
 * Parses as Int and keeps only -128..127, so "200" gives null rather than wrapping.
 */
@SinceKotlin("1.1")
public fun String.toByteOrNull(radix: Int): Byte? { val int = this.toIntOrNull(radix) ?: return null; if (int < Byte.MIN_VALUE || int > Byte.MAX_VALUE) return null; return int.toByte() }

@SinceKotlin("1.1") public fun String.toDoubleOrNull(): Double? { return javaToDoubleOrNull() }

/**
 * Only NumberFormatException is turned into null.
 */
private inline fun String.javaToDoubleOrNull(): Double? { try { return java.lang.Double.parseDouble(this) } catch (e: NumberFormatException) { return null } }

@SinceKotlin("1.1") public fun String.toFloatOrNull(): Float? { return javaToFloatOrNull() }

private inline fun String.javaToFloatOrNull(): Float? { try { return java.lang.Float.parseFloat(this) } catch (e: NumberFormatException) { return null } }

/**
 * Parses in base 10. The radix overload returns null for an empty string, a lone sign, or any
 * character that is not a valid digit after an optional sign. It also returns null on overflow:
 * "-2147483648" parses, but "2147483648" does not.
 */
@SinceKotlin("1.1")
public fun String.toIntOrNull(): Int? = toIntOrNull(10)

// Digits are accumulated as a negative number so that MIN_VALUE can be parsed without overflow.
@SinceKotlin("1.1")
public fun String.toIntOrNull(radix: Int): Int? { checkRadix(radix); val length = this.length; if (length == 0) return null; var start: Int; val negative: Boolean; val limit: Int; val firstChar = this[0]; if (firstChar < '0') { start = 1; if (length == 1) return null; if (firstChar == '-') { negative = true; limit = java.lang.Integer.MIN_VALUE } else if (firstChar == '+') { negative = false; limit = -java.lang.Integer.MAX_VALUE } else return null } else { start = 0; negative = false; limit = -java.lang.Integer.MAX_VALUE }; val limitForMaxRadix = -59652323; var limitBeforeMul = limitForMaxRadix; val limitForRadix = if (radix == 10) -214748364 else limit / radix; var result = 0; while (start < length) { val nextChar = this[start++]; val digit = digitOf(nextChar, radix); if (digit < 0) return null; if (result < limitBeforeMul) { if (limitBeforeMul == limitForMaxRadix) { limitBeforeMul = limitForRadix; if (result < limitBeforeMul) return null } else return null }; result *= radix; if (result < limit + digit) return null; result -= digit }; return if (negative) result else -result }

/**
 * Parses in base 10. Before each multiply, the radix overload first checks against
 * -(Long.MAX_VALUE / 36), which is safe for any radix up to 36. Only once a result passes that
 * bound does it switch to the tighter limit / radix. "-9223372036854775808" parses, but
 * "9223372036854775808" gives null.
 */
@SinceKotlin("1.1")
public fun String.toLongOrNull(): Long? = toLongOrNull(10)

// Digits are accumulated as a negative number so that MIN_VALUE can be parsed without overflow.
@SinceKotlin("1.1")
public fun String.toLongOrNull(radix: Int): Long? { checkRadix(radix); val length = this.length; if (length == 0) return null; var start: Int; val negative: Boolean; val limit: Long; val firstChar = this[0]; if (firstChar < '0') { start = 1; if (length == 1) return null; if (firstChar == '-') { negative = true; limit = java.lang.Long.MIN_VALUE } else if (firstChar == '+') { negative = false; limit = -java.lang.Long.MAX_VALUE } else return null } else { start = 0; negative = false; limit = -java.lang.Long.MAX_VALUE }; val limitForMaxRadix = -(java.lang.Long.MAX_VALUE / 36); var limitBeforeMul = limitForMaxRadix; val limitForRadix = if (radix == 10) -922337203685477580L else limit / radix; var result = 0L; while (start < length) { val nextChar = this[start++]; val digit = digitOf(nextChar, radix); if (digit < 0) return null; if (result < limitBeforeMul) { if (limitBeforeMul == limitForMaxRadix) { limitBeforeMul = limitForRadix; if (result < limitBeforeMul) return null } else return null }; result *= radix; if (result < limit + digit) return null; result -= digit }; return if (negative) result else -result }

/**
 * Works like the byte version, with the range -32768..32767.
 */
@SinceKotlin("1.1")
public fun String.toShortOrNull(radix: Int): Short? { val int = this.toIntOrNull(radix) ?: return null; if (int < Short.MIN_VALUE || int > Short.MAX_VALUE) return null; return int.toShort() }
