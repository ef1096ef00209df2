/*
 * A pair of values of the same type, printed as "MinMax(min=…, max=…)".
 */
package unnamed

data class MinMax<T>(val min: T, val max: T) {
    override fun toString(): String = String.format("MinMax(min=%s, max=%s)", min.toString(), max.toString())
}
