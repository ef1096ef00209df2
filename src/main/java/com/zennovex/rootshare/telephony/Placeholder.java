/*
 * Package-private class with no fields and only an empty constructor.
 */
package com.zennovex.rootshare.telephony;

class Placeholder {

    Placeholder() {}
}
