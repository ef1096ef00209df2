/*
 * A Timeout that ignores every timeout and deadline setting and returns itself unchanged; its
 * throwIfReached never throws.
 */
package unnamed;

import java.util.concurrent.TimeUnit;

final class NoDeadline extends Timeout {

  @Override public Timeout timeout(long timeout, TimeUnit unit) {
    return this;
  }

  @Override public Timeout deadlineNanoTime(long deadlineNanoTime) {
    return this;
  }

  @Override public void throwIfReached() {
  }

}
