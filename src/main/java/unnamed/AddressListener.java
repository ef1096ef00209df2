package unnamed;

import android.location.Address;

import java.util.List;

/**
 * Receives the addresses found for an address query.
 *
 */

public interface AddressListener
{

    /**
     * Called when addresses from a query are available.
     *
     * @param query The query returning the address result
     * @param addressList The possible addresses resulting from the query
     */
    public void onAddressesFound(
            String query,
            List<Address> addressList);

}
