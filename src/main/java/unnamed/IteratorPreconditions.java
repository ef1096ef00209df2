/*
 * Enforces the iterator rule that remove() must follow a fresh next().
 */
package unnamed;

final class IteratorPreconditions
{
    static void checkCanRemove(boolean status)
    {
        Conditions.check(status, "no calls to next() since the last call to remove()");
    }
}
