package unnamed;

import java.util.Map;
import java.util.Set;

/**
 * Looks up a listener object's subscribers and producers by event class. Each class maps to a set
 * of subscribers but to only one producer.
 */
interface SubscriberFinder {

    /**
     * The default finder.
     */
    SubscriberFinder DEFAULT = new ClassMapFinder();

    /**
     * Finds all subscribers available on the specified listener.
     *
     * @param object class instance to search for subscribers
     * @return map of subscribers
     */
    Map<Class<?>, Set<Subscriber>> findAllSubscribers(Object object);

    /**
     * Finds all producers available on the specified listener.
     *
     * @param object class instance to search for producers
     * @return map of producers
     */
    Map<Class<?>, Producer> findAllProducers(Object object);
}
