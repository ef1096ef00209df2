/*
 * Runs one test broadcast on behalf of its receiver and turns it into rows in the shared
 * RecordStore. A session start inserts a record whose id becomes the receiver's sessionId and
 * resets testSequence. A test start creates an event record tagged with that session and the next
 * sequence number, then parks it in the receiver's pendingTests map under a key built from test
 * name and URI. A values event takes that entry back out, or builds a fresh one when none is
 * waiting, fills it by test type and writes it back. All state lives on the receiver, so a start
 * must run before the values for the same key to carry its sequence number.
 */
package com.zennovex.data.collection.receivers;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;

import unnamed.RecordStore;
import unnamed.TestType;
import unnamed.ValueStore;

class TestEventHandler implements Runnable {
  final TestResultsReceiver receiver;
  final Context context;
  final String action;
  final Bundle extras;

  TestEventHandler(TestResultsReceiver receiver, Context context, String action, Bundle extras) {
    this.receiver = receiver;
    this.context = context;
    this.action = action;
    this.extras = extras;
  }

  @Override
  public void run() {
    RecordStore recorder = RecordStore.getInstance(this.context.getApplicationContext());

    if (action.equals("com.zennovex.TEST_SESSION_START")) {
      this.receiver.sessionId = recorder.insertNewRecord();
      this.receiver.testSequence = 0;
    } else if (action.equals("com.zennovex.TEST_SESSION_ENDED")) {
      // Nothing is recorded when a session ends.
    } else if (action.equals("com.zennovex.TEST_START")) {
      TestType testType = this.receiver.getTestType(extras);
      Uri testUri = receiver.getTestUri(testType);

      // A test type with no URI is dropped without recording anything or touching pendingTests.
      if (testUri == null) {
        return;
      }

      String name = extras.getString("test_name");
      String key = receiver.getTestKey(name, testUri);
      this.receiver.pendingTests.get(key);
      ValueStore values = null;
      // The recording flag is sampled at start time; when it is off, a PendingTest with null
      // values is still parked, so the matching values event finds it and writes nothing.
      boolean recording = this.receiver.recordingEnabled.get();

      if (recording) {
        // Pre-increment makes the first test after a session start sequence 1, the second 2, and
        // so on.
        values = recorder.addEventRecord(testUri,
                name, Long.valueOf(this.receiver.sessionId), Integer.valueOf(++this.receiver.testSequence));
      }

      // A second start with the same key replaces the earlier pending entry.
      this.receiver.pendingTests.put(key, receiver.new PendingTest(recording, values));
    } else if (action.equals("com.zennovex.TEST_VALUES")) {
      // Counts every values event, including ones later dropped for an unknown test type.
      this.receiver.testValuesCount++;

      TestType testType = receiver.getTestType(extras);
      Uri testUri = receiver.getTestUri(testType);

      if (testUri == null) {
        return;
      }

      String name = extras.getString("test_name");

      String key = receiver.getTestKey(name, testUri);

      // Removing the entry pairs each start with at most one values event; a repeat for the same
      // key takes the null branch.
      TestResultsReceiver.PendingTest info = (TestResultsReceiver.PendingTest)this.receiver.pendingTests.remove(key);

      if (info == null) {
        ValueStore values = null;
        boolean recording = this.receiver.recordingEnabled.get();

        if (recording) {
          // Sequence 0 marks values that arrived without a preceding start for this key.
          values = recorder.addEventRecord(testUri,
                  name, Long.valueOf(this.receiver.sessionId), Integer.valueOf(0));
        }

        info = this.receiver.new PendingTest(recording, values);
      }

      if (info.values != null) {
        ValueStore values = info.values;

        // Fields common to all tests go in first, then the type-specific ones.
        receiver.putCommonValues(values, extras);

        switch (testType) {
          case CALL: {
            this.receiver.putCallValues(values, extras);
            break;
          }

          case DATA_SPEED_2: {
            this.receiver.putDataSpeedValues(values, extras);
            break;
          }

          case DNS: {
            receiver.putDnsValues(values, extras);
            break;
          }

          case EMAIL: {
            receiver.putEmailValues(values, extras);
            break;
          }

          case UDP_ECHO: {
            this.receiver.putUdpEchoValues(values, extras);
            break;
          }

          case LDR: {
            this.receiver.putLdrValues(values, extras);
            break;
          }

          case SMS_SEND: {
            this.receiver.putSmsSendValues(values, extras);
            break;
          }

          case SMS_RECEIVE: {
            this.receiver.putSmsReceiveValues(values, extras);
            break;
          }

          case M2M: {
            this.receiver.putM2mValues(values, extras);
            break;
          }

          // Any other type keeps only the common fields.
          default:
            break;
        }

        recorder.updateRecord(testUri, values, this.receiver.sequenceRecords);
      }
    }
  }
}
