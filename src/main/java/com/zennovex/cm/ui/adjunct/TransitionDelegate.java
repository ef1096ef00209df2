/*
 * Empty marker type bounding the delegates that transition source views navigate through.
 */
package com.zennovex.cm.ui.adjunct;

public interface TransitionDelegate {
}
