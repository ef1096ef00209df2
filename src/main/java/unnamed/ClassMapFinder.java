/*
 * Returns a listener's subscriber methods and producer methods keyed by class, passing both
 * lookups to HandlerScanner and keeping no state.
 */
package unnamed;

import java.util.Map;
import java.util.Set;

final class ClassMapFinder implements SubscriberFinder
{

    @Override
    public Map<Class<?>, Set<SubscriberMethod>> findAllSubscribers(Object listener)
    {
        return HandlerScanner.findSubscribers(listener);
    }

    @Override
    public Map<Class<?>, ProducerMethod> findAllProducers(Object listener)
    {
        return HandlerScanner.findProducers(listener);
    }
}
