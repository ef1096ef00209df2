/*
 * Result handler for Event2 results that adds no members of its own.
 */
package unnamed;

public interface EventCallback extends ResultHandler<Event2>
{
}
