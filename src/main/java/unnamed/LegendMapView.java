/*
 * Declares the calls a view must accept for a map legend: setting a legend style, showing a
 * selection within a list of int-string pairs, showing and hiding a loading state, and two
 * lifecycle hooks.
 */
package unnamed;

import com.zennovex.cm.map.ui.legend.MapLegendView;
import com.zennovex.cm.ui.base.ViewContract;

import java.util.List;

public interface LegendMapView extends BaseView, ViewContract {

    void setLegendListener(MapLegendView.LegendStyle style);

    void showSelection(List<IntStringPair> transitions, IntStringPair selection);

    void showLoading();

    void hideLoading();

    void onStart2();

    void onStop2();
}
