/*
 * Keeps a history of connectivity samples, each a pair of the active connection type and the
 * telephony data network type, plus the set of NR states seen while on mobile data. Each call to
 * updateConnectionState reads the active network, passes the pair to recordSample and, on mobile,
 * adds the current NR state; isConnected simply runs that same poll. The two lists always grow
 * together, so index i of each belongs to one sample, which toString relies on when it pairs them.
 */
package unnamed;

import android.annotation.SuppressLint;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Log;

import com.zennovex.application.RootApplication;
import com.zennovex.rootshare.telephony.TelephonyInfo;

import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.LinkedList;

public class ConnectionTracker {
    private ConnectivityManager connectivityManager;
    /**
     * When true, recordSample drops a sample whose pair equals the last recorded pair; the
     * one-argument constructor passes true.
     */
    private final boolean allowDuplicates;
    private LinkedList<Integer> networkTypes;
    private LinkedList<Integer> signalTypes;
    /**
     * Insertion-ordered set, so each NR state is listed once, in the order it was first seen.
     */
    private LinkedHashSet<Integer> dataTypes;

    public ConnectionTracker(Context context) {
            this(context, true);
    }

    public boolean isConnected() {
        return updateConnectionState();
    }

    @SuppressLint("MissingPermission")
    public boolean updateConnectionState() {
        boolean isConnected = false;
        // Stays -1 when there is no ConnectivityManager or no active network, and that -1 is still
        // recorded as a sample.
        int type = -1;
        if (connectivityManager != null) {
            NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
            if (networkInfo != null) {
                isConnected = networkInfo.isConnected();
                type = networkInfo.getType();

                if(RootApplication.isLoggingEnabled2()) {
                    Log.d("CoverageMap", "DataNetworkType (test) - old way : " + networkInfo.getSubtype());
                }
            }
        }

        // A sample is recorded on every poll, connected or not, so the lists keep growing unless
        // the repeat check drops it.
        recordSample(type, TelephonyInfo.getInstance(null).getDataNetworkType());
        if(type == ConnectivityManager.TYPE_MOBILE) {
            Integer nrState = TelephonyInfo.getInstance(null).getNrState();
            // Null or negative NR states are not kept; for example, 0 is added but -1 is skipped.
            if(nrState != null && nrState >= 0) {
                dataTypes.add(nrState);
            }
        }
        return isConnected;
    }


    /**
     * Joins the data network types in sample order, e.g. [13, 20] gives "13,20"; an empty list
     * gives "".
     */
    public String getSignalTypesString() {
        StringBuilder networks = new StringBuilder();
        Iterator<Integer> iter = signalTypes.iterator();

        while (iter.hasNext()) {
            // The comma goes before every value except the first, so the result has no trailing
            // separator.
            if (networks.length() > 0) {
                networks.append(",");
            }
            networks.append(iter.next());
        }

        return networks.toString();
    }

    public String getNetworkTypesString() {
        StringBuilder networks = new StringBuilder();
        Iterator<Integer> iter = networkTypes.iterator();

        while (iter.hasNext()) {
            if (networks.length() > 0) {
                networks.append(",");
            }
            networks.append(iter.next());
        }

        return networks.toString();
    }

    public String getDataTypesString() {
        StringBuilder networks = new StringBuilder();
        Iterator<Integer> iter = dataTypes.iterator();

        while (iter.hasNext()) {
            if (networks.length() > 0) {
                networks.append(",");
            }
            networks.append( iter.next());
        }

        return networks.toString();
    }

    @Override
    public String toString() {
        StringBuilder types = new StringBuilder();
        types.append("[");
        int size = networkTypes.size();
        // Prints each sample as "networkType : signalType", e.g. [1 : 13, 0 : 20], using the same
        // index in both lists.
        for (int i = 0; i < size; i++) {
            types.append(networkTypes.get(i)).append(" : ");
            types.append(signalTypes.get(i));

            if ((i < (size-1))) {
                types.append(", ");
            }
        }
        types.append("]");
        return types.toString();
    }

    public ConnectionTracker(Context context, boolean allowDuplicates) {
        // "connectivity" is the system service name for ConnectivityManager; if the lookup returns
        // null, updateConnectionState records -1 as the type.
        connectivityManager = (ConnectivityManager) context.getSystemService("connectivity");
        this.allowDuplicates = allowDuplicates;
        networkTypes = new LinkedList<>();
        signalTypes = new LinkedList<>();
        dataTypes = new LinkedHashSet<>();
    }

    public void recordSample(int networkType, int connectionType) {

        boolean addLatest = true;
        if (allowDuplicates) {
            // With the flag set, a new pair is compared only with the last one: after (0,13),
            // another (0,13) is skipped, (0,20) is recorded, and a later (0,13) is recorded again.
            if (networkTypes.size() != 0 && signalTypes.size() != 0) {
                if (networkTypes.getLast().intValue() == networkType) {
                    if (signalTypes.getLast().intValue() == connectionType) {
                        addLatest = false;
                    }
                }
            }
        }

        if (addLatest) {
            networkTypes.add(networkType);
            signalTypes.add(connectionType);
        }
    }
}
