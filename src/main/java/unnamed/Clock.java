/*
 * Wraps System.nanoTime behind one static method, so callers read the monotonic clock through this
 * class.
 */
package unnamed;

final class Clock {

	static long nanoTime() {
		return System.nanoTime();
	}
	
}
