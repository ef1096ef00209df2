package unnamed;

/**
 * What the map settings screen asks of its presenter.
 */
public interface MapSettingsContract {

    void refresh();

    void updateLayerPage();

    void updateMapTypePage();

    void saveSelection(IntStringPair networkItem, String layer, int mapType);
}
