/*
 * Provider4 that returns a new SampleRecorder as the SampleSink on every get() call.
 */
package unnamed;

final class ObjectProvider implements Provider4<SampleSink> {
  @Override
  public SampleSink get() {
    return new SampleRecorder();
  }
}
