/*
 * Defaults2 adds nothing to Constants except an empty companion object.
 */
package unnamed

interface Defaults2 : Constants {
    companion object
}
