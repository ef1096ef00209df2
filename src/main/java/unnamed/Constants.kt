/*
 * Constants is an interface with only an empty companion object.
 */
package unnamed

interface Constants {
    companion object
}
