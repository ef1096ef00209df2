package unnamed;

/**
 * Interface for setting mobile data limit
 */
public interface MobileDataLimitSetter
{
    /**
     * Sets the mobile data limit
     */
    void setMobileDataLimit(String jsonError);
}
