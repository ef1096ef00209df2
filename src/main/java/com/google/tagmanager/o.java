package com.google.tagmanager;

/**
 * Holds nothing; q.a(Context) passes a fresh one when it builds the singleton.
 */
final class o implements q.a {
}
