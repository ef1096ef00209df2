/*
 * A TimeSource whose nanosecond reading comes directly from Clock.nanoTime().
 */
package unnamed;

final class ElapsedNanosClock extends TimeSource {

    @Override
    public long getNanos() {
        return Clock.nanoTime();
    }

}
