/*
 * DistiCodeValidationEvent carries one ResponseCode from a code validation to its listeners.
 */
package unnamed

data class DistiCodeValidationEvent(val result: ResponseCode)
