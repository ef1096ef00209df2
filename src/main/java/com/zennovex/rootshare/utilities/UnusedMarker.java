package com.zennovex.rootshare.utilities;

/**
 * Empty package-private class with no fields or methods.
 */
class UnusedMarker {}
