package unnamed;

/**
 * The current hex selection of HexSelectionStore: its quad key and the tapped point, as
 * { latitude, longitude }. A selection id of 0 means none.
 */
class SelectionState {
    long selectionId;
    double[] coords = new double[2];

    void clear() {
        selectionId = 0L;
        coords = new double[2];
    }
}
