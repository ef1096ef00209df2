package com.zennovex.cm.map.ui.snapshot;

/**
 * Event posted when no stored map snapshot could be shown.
 */
public class EmptySnapshotEvent {}
