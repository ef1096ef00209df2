/*
 * Declares an empty package-private class with no members or behavior.
 */
package com.zennovex.data.provider;

class ProviderStub
{
}
