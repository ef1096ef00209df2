package unnamed;

/**
 * The registry AppServices hands out: one shared instance, holding nothing.
 */
public final class ServiceRegistry {

    public static final ServiceRegistry DEFAULT = new ServiceRegistry();

    private ServiceRegistry() {
    }
}
