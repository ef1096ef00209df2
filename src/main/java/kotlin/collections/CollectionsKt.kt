@file:JvmName("CollectionsKt")

package kotlin.collections

import kotlin.jvm.JvmName

/**
 * Returns true only if the collection changed.
 */
public fun <T> kotlin.collections.MutableCollection<in T>.addAll(elements: kotlin.collections.Iterable<T>): kotlin.Boolean {
    return CollectionsKt__MutableCollectionsKt.addAll(this, elements)
}

public fun <T> kotlin.collections.MutableCollection<in T>.addAll(elements: kotlin.sequences.Sequence<T>): kotlin.Boolean {
    return CollectionsKt__MutableCollectionsKt.addAll(this, elements)
}

public fun <T> kotlin.collections.Iterable<T>.all(predicate: (T) -> kotlin.Boolean): kotlin.Boolean {
    return CollectionsKt___CollectionsKt.all(this, predicate)
}

/**
 * The JVM name keeps this overload from clashing with the read-only asReversed, since List and
 * MutableList erase to the same type. Changes to the view write through to the list.
 */
@kotlin.jvm.JvmName(name = "asReversedMutable")
public fun <T> kotlin.collections.MutableList<T>.asReversed(): kotlin.collections.MutableList<T> {
    return CollectionsKt__ReversedViewsKt.asReversedMutable(this)
}

public fun <T> kotlin.collections.Iterable<T>.asSequence(): kotlin.sequences.Sequence<T> {
    return CollectionsKt___CollectionsKt.asSequence(this)
}

@PublishedApi
internal fun <T> kotlin.collections.Iterable<T>.collectionSizeOrDefault(default: kotlin.Int): kotlin.Int {
    // Returns the size when the receiver is a Collection, otherwise the default; used to presize
    // results.
    return CollectionsKt__IterablesKt.collectionSizeOrDefault(this, default)
}

public operator fun <T> kotlin.collections.Iterable<T>.contains(element: T): kotlin.Boolean {
    return CollectionsKt___CollectionsKt.contains(this, element)
}

public fun <T> kotlin.collections.Iterable<T>.convertToSetForSetOperation(): kotlin.collections.Collection<T> {
    return CollectionsKt__IterablesKt.convertToSetForSetOperation(this)
}

/**
 * Returns a list containing only distinct elements from the given collection.
 *
 * The elements in the resulting list are in the same order as they were in the source collection.
 */
public fun <T> kotlin.collections.Iterable<T>.distinct(): kotlin.collections.List<T> {
    // Keeps the first occurrence: [2, 1, 2] gives [2, 1].
    return CollectionsKt___CollectionsKt.distinct(this)
}

/**
 * Returns a list containing all elements except first [n] elements.
 */
public fun <T> kotlin.collections.Iterable<T>.drop(n: kotlin.Int): kotlin.collections.List<T> {
    // A negative n throws IllegalArgumentException; n past the end gives an empty list.
    return CollectionsKt___CollectionsKt.drop(this, n)
}

public fun <T> kotlin.collections.List<T>.dropLast(n: kotlin.Int): kotlin.collections.List<T> {
    return CollectionsKt___CollectionsKt.dropLast(this, n)
}

/**
 * Returns an empty read-only list.
 */
public fun <T> emptyList(): kotlin.collections.List<T> {
    return CollectionsKt__CollectionsKt.emptyList()
}

public fun <T> kotlin.collections.Iterable<T>.filter(predicate: (T) -> kotlin.Boolean): kotlin.collections.List<T> {
    return CollectionsKt___CollectionsKt.filter(this, predicate)
}

public fun <T : kotlin.Any> kotlin.collections.Iterable<T?>.filterNotNull(): kotlin.collections.List<T> {
    return CollectionsKt___CollectionsKt.filterNotNull(this)
}

public fun <T> kotlin.collections.Iterable<T>.first(): T {
    // Throws NoSuchElementException when empty.
    return CollectionsKt___CollectionsKt.first(this)
}

public fun <T> kotlin.collections.List<T>.first(): T {
    return CollectionsKt___CollectionsKt.first(this)
}

/**
 * Returns the first element, or `null` if there are no elements.
 */
public fun <T> kotlin.collections.Iterable<T>.firstOrNull(): T? {
    return CollectionsKt___CollectionsKt.firstOrNull(this)
}

/**
 * Returns the first element, or `null` if the list is empty.
 */
public fun <T> kotlin.collections.List<T>.firstOrNull(): T? {
    return CollectionsKt___CollectionsKt.firstOrNull(this)
}

public fun kotlin.collections.Collection<*>.getIndices(): kotlin.ranges.IntRange {
    // Example: size 3 gives 0..2; an empty collection gives an empty range.
    return CollectionsKt__CollectionsKt.getIndices(this)
}

public fun <T> kotlin.collections.List<T>.getLastIndex(): kotlin.Int {
    // Size minus one, so -1 for an empty list.
    return CollectionsKt__CollectionsKt.getLastIndex(this)
}

public fun <T> kotlin.collections.List<T>.getOrNull(index: kotlin.Int): T? {
    // Returns null for a negative index or one at or past the size.
    return CollectionsKt___CollectionsKt.getOrNull(this, index)
}

/**
 * Returns an iterator over the elements of this enumeration.
 */
public operator fun <T> java.util.Enumeration<T>.iterator(): kotlin.collections.Iterator<T> {
    return CollectionsKt__IteratorsJVMKt.iterator(this)
}

/**
 * Appends the string from all the elements separated using [separator] and using the given [prefix] and [postfix] if supplied.
 * If the collection could be huge, you can specify a non-negative value of [limit], in which case only the first [limit]
 * elements will be appended, followed by the [truncated] string (which defaults to "...").
 */
public fun <T, A : kotlin.text.Appendable> kotlin.collections.Iterable<T>.joinTo(buffer: A, separator: kotlin.CharSequence = ", ", prefix: kotlin.CharSequence = "", postfix: kotlin.CharSequence = "", limit: kotlin.Int = -1, truncated: kotlin.CharSequence = "...", transform: ((T) -> kotlin.CharSequence)? = null): A {
    // A limit of -1 means no limit. Example: [1, 2, 3] with limit 2 gives "1, 2, ...".
    return CollectionsKt___CollectionsKt.joinTo(this, buffer, separator, prefix, postfix, limit, truncated, transform)
}

/**
 * Creates a string from all the elements separated using [separator] and using the given [prefix] and [postfix] if supplied.
 * If the collection could be huge, you can specify a non-negative value of [limit], in which case only the first [limit]
 * elements will be appended, followed by the [truncated] string (which defaults to "...").
 */
public fun <T> kotlin.collections.Iterable<T>.joinToString(separator: kotlin.CharSequence = ", ", prefix: kotlin.CharSequence = "", postfix: kotlin.CharSequence = "", limit: kotlin.Int = -1, truncated: kotlin.CharSequence = "...", transform: ((T) -> kotlin.CharSequence)? = null): kotlin.String {
    return CollectionsKt___CollectionsKt.joinToString(this, separator, prefix, postfix, limit, truncated, transform)
}

public fun <T> kotlin.collections.Iterable<T>.last(): T {
    // Throws NoSuchElementException when empty.
    return CollectionsKt___CollectionsKt.last(this)
}

public fun <T> kotlin.collections.List<T>.last(): T {
    return CollectionsKt___CollectionsKt.last(this)
}

/**
 * Returns the last element, or `null` if there are no elements.
 */
public fun <T> kotlin.collections.Iterable<T>.lastOrNull(): T? {
    return CollectionsKt___CollectionsKt.lastOrNull(this)
}

/**
 * Returns the last element, or `null` if the list is empty.
 */
public fun <T> kotlin.collections.List<T>.lastOrNull(): T? {
    return CollectionsKt___CollectionsKt.lastOrNull(this)
}

public fun <T> listOf(element: T): kotlin.collections.List<T> {
    return CollectionsKt__CollectionsJVMKt.listOf(element)
}

/**
 * Returns a new read-only list of given elements.
 */
public fun <T> listOf(vararg elements: T): kotlin.collections.List<T> {
    return CollectionsKt__CollectionsKt.listOf(*elements)
}

public fun <T : kotlin.Any> listOfNotNull(element: T?): kotlin.collections.List<T> {
    // Gives an empty list for null, else a one-element list.
    return CollectionsKt__CollectionsKt.listOfNotNull(element)
}

public fun <T, R> kotlin.collections.Iterable<T>.map(transform: (T) -> R): kotlin.collections.List<R> {
    return CollectionsKt___CollectionsKt.map(this, transform)
}

/**
 * Returns the largest element or `null` if there are no elements.
 */
public fun <T : kotlin.Comparable<T>> kotlin.collections.Iterable<T>.max(): T? {
    return CollectionsKt___CollectionsKt.max(this)
}

/**
 * Returns the smallest element or `null` if there are no elements.
 */
public fun <T : kotlin.Comparable<T>> kotlin.collections.Iterable<T>.min(): T? {
    return CollectionsKt___CollectionsKt.min(this)
}

/**
 * Returns a list containing all elements of the original collection except the given [element].
 */
public operator fun <T> kotlin.collections.Iterable<T>.minus(element: T): kotlin.collections.List<T> {
    // Removes only the first match: [1, 2, 1] minus 1 gives [2, 1].
    return CollectionsKt___CollectionsKt.minus(this, element)
}

public fun <T> kotlin.collections.List<T>.optimizeReadOnlyList(): kotlin.collections.List<T> {
    // Size 0 becomes emptyList() and size 1 becomes a one-element list; larger lists are returned
    // as they are.
    return CollectionsKt__CollectionsKt.optimizeReadOnlyList(this)
}

/**
 * Returns a list containing all elements of the original collection and then the given [element].
 */
public operator fun <T> kotlin.collections.Iterable<T>.plus(element: T): kotlin.collections.List<T> {
    return CollectionsKt___CollectionsKt.plus(this, element)
}

/**
 * Returns a list containing all elements of the original collection and then all elements of the given [elements] collection.
 */
public operator fun <T> kotlin.collections.Collection<T>.plus(elements: kotlin.collections.Iterable<T>): kotlin.collections.List<T> {
    return CollectionsKt___CollectionsKt.plus(this, elements)
}

/**
 * Returns a list containing all elements of the original collection and then the given [element].
 */
public operator fun <T> kotlin.collections.Collection<T>.plus(element: T): kotlin.collections.List<T> {
    return CollectionsKt___CollectionsKt.plus(this, element)
}

public fun <T> kotlin.collections.MutableIterable<T>.retainAll(predicate: (T) -> kotlin.Boolean): kotlin.Boolean {
    // Removes every element for which the predicate is false; returns true if any were removed.
    return CollectionsKt__MutableCollectionsKt.retainAll(this, predicate)
}

public fun <T> kotlin.collections.MutableList<T>.reverse(): kotlin.Unit {
    CollectionsKt___CollectionsJvmKt.reverse(this)
}

/**
 * Returns a list with elements in reversed order.
 */
public fun <T> kotlin.collections.Iterable<T>.reversed(): kotlin.collections.List<T> {
    return CollectionsKt___CollectionsKt.reversed(this)
}

public fun <T> kotlin.collections.Iterable<T>.single(): T {
    // Throws when empty and when there is more than one element.
    return CollectionsKt___CollectionsKt.single(this)
}

public fun <T> kotlin.collections.List<T>.single(): T {
    return CollectionsKt___CollectionsKt.single(this)
}

/**
 * Returns the single element, or `null` if there is no element or more than one element.
 */
public fun <T> kotlin.collections.Iterable<T>.singleOrNull(): T? {
    return CollectionsKt___CollectionsKt.singleOrNull(this)
}

/**
 * Returns the single element, or `null` if the list is empty or has more than one element.
 */
public fun <T> kotlin.collections.List<T>.singleOrNull(): T? {
    return CollectionsKt___CollectionsKt.singleOrNull(this)
}

/**
 * Sorts this mutable list in-place according to the natural sort order of its elements.
 */
public fun <T : kotlin.Comparable<T>> kotlin.collections.MutableList<T>.sort(): kotlin.Unit {
    // The sort is stable: equal elements keep their relative order.
    CollectionsKt__MutableCollectionsJVMKt.sort(this)
}

/**
 * Sorts this mutable list in-place according to the order specified by the given [comparator].
 */
public fun <T> kotlin.collections.MutableList<T>.sortWith(comparator: kotlin.Comparator<in T>): kotlin.Unit {
    CollectionsKt__MutableCollectionsJVMKt.sortWith(this, comparator)
}

/**
 * Returns a list of all elements sorted according to their natural sort order.
 */
public fun <T : kotlin.Comparable<T>> kotlin.collections.Iterable<T>.sorted(): kotlin.collections.List<T> {
    return CollectionsKt___CollectionsKt.sorted(this)
}

/**
 * Returns a list of all elements sorted according to the order specified by the given [comparator].
 */
public fun <T> kotlin.collections.Iterable<T>.sortedWith(comparator: kotlin.Comparator<in T>): kotlin.collections.List<T> {
    return CollectionsKt___CollectionsKt.sortedWith(this, comparator)
}

public fun <T> kotlin.collections.List<T>.takeLast(n: kotlin.Int): kotlin.collections.List<T> {
    return CollectionsKt___CollectionsKt.takeLast(this, n)
}

@PublishedApi
@kotlin.SinceKotlin(version = "1.3")
internal fun throwCountOverflow(): kotlin.Nothing {
    CollectionsKt__CollectionsKt.throwCountOverflow()
    // This function never returns normally: if the call above returns, this throw ends it, as the
    // Nothing return type requires.
    throw NullPointerException()
}

@PublishedApi
@kotlin.SinceKotlin(version = "1.3")
internal fun throwIndexOverflow(): kotlin.Nothing {
    CollectionsKt__CollectionsKt.throwIndexOverflow()
    // As above: the throw guarantees the Nothing return type holds.
    throw NullPointerException()
}

/**
 * Returns an [IntArray] filled with all elements of this collection.
 */
public fun kotlin.collections.Collection<kotlin.Int>.toIntArray(): kotlin.IntArray {
    return CollectionsKt___CollectionsKt.toIntArray(this)
}

/**
 * Returns a [List] filled with all elements of this collection.
 */
public fun <T> kotlin.collections.Iterable<T>.toList(): kotlin.collections.List<T> {
    return CollectionsKt___CollectionsKt.toList(this)
}

/**
 * Returns a new [MutableList] filled with all elements of this collection.
 */
public fun <T> kotlin.collections.Collection<T>.toMutableList(): kotlin.collections.MutableList<T> {
    return CollectionsKt___CollectionsKt.toMutableList(this)
}

/**
 * Returns a new [MutableSet] filled with all elements of this collection.
 */
public fun <T> kotlin.collections.Iterable<T>.toMutableSet(): kotlin.collections.MutableSet<T> {
    // Iteration order follows the first occurrence of each element.
    return CollectionsKt___CollectionsKt.toMutableSet(this)
}

public fun <T> kotlin.collections.Iterable<T>.toSet(): kotlin.collections.Set<T> {
    return CollectionsKt___CollectionsKt.toSet(this)
}

public fun <T> kotlin.collections.Iterable<T>.withIndex(): kotlin.collections.Iterable<kotlin.collections.IndexedValue<T>> {
    // Indices start at 0: [a, b] gives (0, a), (1, b).
    return CollectionsKt___CollectionsKt.withIndex(this)
}

/**
 * Returns a list of pairs built from elements of both collections with same indexes. List has length of shortest collection.
 */
public infix fun <T, R> kotlin.collections.Iterable<T>.zip(other: kotlin.collections.Iterable<R>): kotlin.collections.List<kotlin.Pair<T, R>> {
    // Example: [1, 2, 3] zip [a, b] gives [(1, a), (2, b)].
    return CollectionsKt___CollectionsKt.zip(this, other)
}
