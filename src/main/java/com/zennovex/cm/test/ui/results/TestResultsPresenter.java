/*
 * Passes session results to a held SessionView and plays a notification ringtone on a background
 * thread. showItems builds a summary from plural counts, shows it with the results when the list
 * is not empty, then replaces any running RingtoneThread with a new one. The playing flag makes
 * showItems run only once until showLoading, hideLoading, showEmpty or onStart clears it. onUpdate
 * registers with MainThreadHolder and onStart unregisters.
 */
package com.zennovex.cm.test.ui.results;

import android.content.Context;
import android.content.res.Resources;
import android.media.AudioAttributes;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;

import com.zennovex.R;
import com.zennovex.application.RootApplication;
import com.zennovex.cm.util.DeviceState;

import java.util.List;

import unnamed.MainThreadHolder;
import unnamed.SeriesData;
import unnamed.SessionListView;
import unnamed.SessionView;
import unnamed.TestSettings;
import unnamed.ValueHolder2;

public class TestResultsPresenter
  extends ValueHolder2<SessionView>
  implements SessionListView {

  @Override
  public void showLoading() {
    stopRingtone();
    playing = false;
    if (hasValue()) {
      value.refresh();
    }
  }

  @Override
  public void hideLoading() {
    stopRingtone();
    playing = false;
  }

  @Override
  public void showEmpty() {
    stopRingtone();
    playing = false;
    if (hasValue()) {
      value.showEmpty();
    }
  }

  @Override
  public void showError() {
    stopRingtone();
  }

  /**
   * Only sets the thread's stop flag, and the reference is kept. The thread sees the flag on its
   * next poll, up to pollIntervalMs later.
   */
  void stopRingtone() {
    if (ringtoneThread != null) {
      ringtoneThread.requestStop();
    }
  }

  @Override
  public void onUpdate(SessionView view) {
    super.onUpdate(view);
    MainThreadHolder.getInstance().register(this);
    ringtoneSettings = TestSettings.getInstance();
    // showItems formats with cycleFormat, so onUpdate must run before showItems.
    cycleFormat = RootApplication.getInstance()
      .getApplicationContext()
      .getString(R.string.test_results_over_cycles_format);
  }

  @Override
  public void onStart() {
    super.onStart();
    stopRingtone();
    playing = false;
    MainThreadHolder.getInstance().unregister(this);
  }

  @Override
  public void showItems(List<SeriesData> resultList, int cycles, boolean enableRingtone) {
  boolean sPlaying = playing;
  // A second call while playing is true returns here, even when it brings new results. Only the
  // reset methods clear the flag.
  if (sPlaying) {
    return;
  }

  playing = true;

  int count = 0;
  if (resultList != null)
    count = resultList.size();

  // strings
  Context applicationContext = RootApplication.getInstance().getApplicationContext();
  Resources resources = applicationContext.getResources();
  String countString = resources.getQuantityString(
    R.plurals.test_results_count,
    count, count);
  String cycleString = resources.getQuantityString(
    R.plurals.test_results_session_cycles,
    cycles, cycles );
  // The format gets two pieces, the result-count plural and the cycle plural. With count 3 and
  // cycles 2, each piece is chosen by its own number.
  String errorMessage = String.format(cycleFormat, countString, cycleString);

  // A null or empty list leaves the view untouched, but the ringtone below can still play.
  if (count > 0) {
    if (hasValue()) {
      value.showResults(resultList);
      value.showErrorMessage(errorMessage);
    }
  }

  if (enableRingtone) {
    // Reads the uri from TestSettings each time. A null uri plays nothing.
    Uri uri = TestSettings.getInstance().getUri();
    if (uri != null) {
      // The old thread is stopped first so two ringtones never overlap. The interrupt wakes it
      // from sleep, so it stops its ringtone at once instead of after the next poll.
      RingtoneThread previousThread = ringtoneThread;
      if (previousThread != null) {
        previousThread.requestStop();
        ringtoneThread = null;
        previousThread.interrupt();
      }

      ringtoneThread = new RingtoneThread(uri);
      ringtoneThread.start();
    }
  }
}

  String cycleFormat;
  boolean playing;
  RingtoneThread ringtoneThread;

  private TestSettings ringtoneSettings;

  // Plays the ringtone until it ends, the duration elapses, a stop is requested or the screen goes off.
  private static class RingtoneThread extends Thread {
  final long durationMs;
  /**
   * The loop checks the stop conditions every 250 ms.
   */
  static long pollIntervalMs = 250L;
  volatile boolean stopRequested;
  final Uri uri;
  /**
   * Caps playback from the one-argument constructor at 31000 ms.
   */
  static long maxDurationMs = 31000L;

  public RingtoneThread(Uri uri) {
    this(uri, maxDurationMs);
  }

  public RingtoneThread(Uri uri, long durationMillis) {
    super();
    this.uri = uri;
    this.durationMs = durationMillis;
    this.stopRequested = false;
  }

  public void requestStop() {
    stopRequested = true;
  }

  @Override
  public void run() {
    Thread.currentThread().setName(RingtoneThread.class.getSimpleName());

    if (uri != null) {
      Context applicationContext = RootApplication.getInstance().getApplicationContext();
      DeviceState deviceState = DeviceState.getInstance();
      Ringtone ringtone = RingtoneManager.getRingtone(
        RootApplication.getInstance().getApplicationContext(),
        uri);
      // A duration shorter than the poll interval sleeps only that long: a durationMs of 100 gives
      // a polling of 100.
      long polling = Math.min(durationMs, pollIntervalMs);
      boolean isReady = deviceState.isScreenOn(applicationContext);
      // Nothing plays when the ringtone cannot be resolved, a stop was already requested, or the
      // screen is off.
      if (ringtone != null && !this.stopRequested && isReady) {
        // setAudioAttributes exists only from API 21. It plays the sound with notification usage.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
          ringtone.setAudioAttributes(
            new AudioAttributes.Builder().setUsage(AudioAttributes.USAGE_NOTIFICATION).build());

        long sTime = System.currentTimeMillis();
        ringtone.play();
        long diff = 0L;
        boolean stillReady;
        do {
          try {
            Thread.sleep(polling);
          }
          catch (InterruptedException e) {
            // Stopping here makes isPlaying false, so the loop ends after this pass.
            ringtone.stop();
          }
          diff = System.currentTimeMillis() - sTime;
          stillReady = deviceState.isScreenOn(applicationContext);
        } while (ringtone.isPlaying() && diff < durationMs && !this.stopRequested && stillReady);

        if (ringtone.isPlaying())
          ringtone.stop();
      }
    }

    this.stopRequested = false;
  }
}
}
