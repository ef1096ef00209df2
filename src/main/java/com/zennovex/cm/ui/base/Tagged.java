/*
 * Declares no members, so implementing it adds only a type marker.
 */
package com.zennovex.cm.ui.base;

public interface Tagged {}
