/*
 * Declares an empty package-private class with no fields, methods or behavior.
 */
package com.zennovex.cm.data.ndp.samples;

class PackagingPlaceholder {
}
