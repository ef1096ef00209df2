/*
 * Marker interface that adds no members to TransitionDelegate.
 */
package unnamed;

import com.zennovex.cm.ui.adjunct.TransitionDelegate;

public interface AdjunctView extends TransitionDelegate {

}
