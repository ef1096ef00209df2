/*
 * Declares an empty package-private class with no fields or methods.
 */
package com.zennovex.clientmetrics.app.config;

class ConfigRegistry {
}
