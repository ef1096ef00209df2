/*
 * The callback type for the support view, adding no methods of its own.
 */
package com.zennovex.cm.ui.adjunct.support;

import unnamed.ResultCallback;

public interface SupportContentPresenter extends ResultCallback<SupportView> {
}
