package unnamed;

import java.util.List;

/**
 * Holds a list of measurement keys
 */
public interface MetricKeys {
    /**
     * Shared instance holding dcs, rea, cnc, rm, cif and nst.
     */
    List<String> KEYS = new NetworkKeyList();
}
