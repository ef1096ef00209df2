package com.zennovex.data.collection.receivers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;

import com.zennovex.data.provider.HostColumns;
import com.zennovex.data.provider.SampleColumns;
import com.zennovex.data.provider.TestSessionColumns;
import com.zennovex.data.provider.UsageColumns;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

import unnamed.CallTestResults;
import unnamed.ConfigResourceIds;
import unnamed.DnsTestContract;
import unnamed.EmailTestsContract;
import unnamed.ExtraTestResultsContract;
import unnamed.LdrTestResultsContract;
import unnamed.M2MTestResultsTable;
import unnamed.SmsSendTestContract;
import unnamed.TableColumn;
import unnamed.TestResultsContract;
import unnamed.TestType;
import unnamed.UdpEchoTestResultsContract;
import unnamed.ValueStore;

/**
 * A test results receiver which records the test session and test broadcasts
 * (com.zennovex.TEST_SESSION_START, TEST_SESSION_ENDED, TEST_START, TEST_VALUES) into the test
 * result tables. Each broadcast is handled by a {@link TestEventHandler}. The extra "test_name"
 * names the test and "test_type" holds its {@link TestType} name; every other extra is stored in
 * the column of the same name. Only senders holding com.zennovex.permission.SEND_TEST_RESULTS
 * reach it. Needs to be
 * {@link TestResultsReceiver#register(Context, boolean, Handler) registered}.
 */
public class TestResultsReceiver extends BroadcastReceiver {

	/**
	 * A test that was started and waits for its values. The recording decision is taken at the
	 * start; values is null when recording was off.
	 */
	class PendingTest {
		final boolean recording;
		final ValueStore values;

		PendingTest(boolean recording, ValueStore values) {
			this.recording = recording;
			this.values = values;
		}
	}

	long sessionId;
	int testSequence;
	int testValuesCount;
	final Map pendingTests = new HashMap<String, PendingTest>();
	final AtomicBoolean recordingEnabled = new AtomicBoolean(false);
	boolean sequenceRecords = false;

	private boolean registered;
	private Handler handler;

	/**
	 * The recording flag changes on every call; the system registration is made once. A null
	 * handler runs each broadcast on the main thread.
	 */
	public TestResultsReceiver register(Context context, boolean isEnabled, Handler handler) {
		recordingEnabled.set(isEnabled);
		if (!registered) {
			sequenceRecords = context.getResources().getBoolean(ConfigResourceIds.sequence_test_results_receiver_records);
			this.handler = handler;
			IntentFilter filter = new IntentFilter("com.zennovex.TEST_SESSION_START");
			filter.addAction("com.zennovex.TEST_SESSION_ENDED");
			filter.addAction("com.zennovex.TEST_START");
			filter.addAction("com.zennovex.TEST_VALUES");
			context.registerReceiver(this, filter, "com.zennovex.permission.SEND_TEST_RESULTS", null);
		}
		registered = true;
		return this;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		if (context == null || intent == null || intent.getAction() == null) {
			return;
		}
		Bundle extras = intent.getExtras() != null ? intent.getExtras() : new Bundle();
		TestEventHandler task = new TestEventHandler(this, context, intent.getAction(), extras);
		if (handler != null) {
			handler.post(task);
		} else {
			task.run();
		}
	}

	/**
	 * Safe to call when not registered.
	 */
	public void unregister(Context context) {
		if (registered) {
			context.unregisterReceiver(this);
		}
		registered = false;
	}

	/**
	 * Null when "test_type" is missing or names no TestType.
	 */
	TestType getTestType(Bundle extras) {
		try {
			return TestType.valueOf(extras.getString("test_type"));
		} catch (RuntimeException e) {
			return null;
		}
	}

	/**
	 * The table of a test type; null for the types this receiver does not record.
	 */
	Uri getTestUri(TestType testType) {
		if (testType == null) {
			return null;
		}
		switch (testType) {
			case CALL: return CallTestResults.getContentUri();
			case DATA_SPEED_2: return TestResultsContract.getContentUri();
			case DNS: return DnsTestContract.getContentUri();
			case EMAIL: return EmailTestsContract.getContentUri();
			case UDP_ECHO: return UdpEchoTestResultsContract.getContentUri();
			case LDR: return LdrTestResultsContract.getContentUri();
			case SMS_SEND: return SmsSendTestContract.getContentUri();
			case SMS_RECEIVE: return ExtraTestResultsContract.getContentUri();
			case M2M: return M2MTestResultsTable.getContentUri();
			default: return null;
		}
	}

	/**
	 * A start and its values meet under the test's name and table.
	 */
	String getTestKey(String name, Uri testUri) {
		return name + "@" + testUri;
	}

	/**
	 * Columns every recorded test table holds.
	 */
	void putCommonValues(ValueStore values, Bundle extras) {
		putExtras(values, extras, TestSessionColumns.startTime, TestSessionColumns.endTime, TestSessionColumns.testStatus,
				SampleColumns.sampleId, SampleColumns.sampleIdSystemTime, SampleColumns.testCycleId,
				SampleColumns.startLocation, SampleColumns.endLocation, SampleColumns.endConType,
				SampleColumns.endConSubtype, SampleColumns.endServiceState, SampleColumns.endNetworkData);
	}

	void putCallValues(ValueStore values, Bundle extras) {
		putExtras(values, extras, CallTestResults.NUMBER, CallTestResults.PARTNER_NUMBER, CallTestResults.ACCS_START,
				CallTestResults.ACCS_END, CallTestResults.CALL_END);
	}

	void putDataSpeedValues(ValueStore values, Bundle extras) {
		putExtras(values, extras, UsageColumns.connectionTypesUsed, UsageColumns.connectionSubtypesUsed, HostColumns.hostAddr,
				TestResultsContract.directionColumn, TestResultsContract.testLengthColumn,
				TestResultsContract.statusIntervalLengthColumn, TestResultsContract.avgDataSpeedColumn,
				TestResultsContract.maxDataSpeedColumn, TestResultsContract.intervalLengthsColumn,
				TestResultsContract.detErrorCodeColumn, TestResultsContract.sysErrorCodeColumn,
				TestResultsContract.socketResultsColumn);
	}

	void putDnsValues(ValueStore values, Bundle extras) {
		putExtras(values, extras, UsageColumns.connectionTypesUsed, UsageColumns.connectionSubtypesUsed,
				DnsTestContract.dnsResults);
	}

	void putEmailValues(ValueStore values, Bundle extras) {
		putExtras(values, extras, HostColumns.hostAddr, EmailTestsContract.downloadAttempts,
				EmailTestsContract.msgExceptionCode, EmailTestsContract.connReqTime, EmailTestsContract.connRspTime,
				EmailTestsContract.hdrReqTime, EmailTestsContract.hdrCmpTime, EmailTestsContract.bodyReqTime,
				EmailTestsContract.bodyCmpTime, EmailTestsContract.hdrResults, EmailTestsContract.bodyResults);
	}

	void putUdpEchoValues(ValueStore values, Bundle extras) {
		putExtras(values, extras, UsageColumns.connectionTypesUsed, UsageColumns.connectionSubtypesUsed,
				HostColumns.hostAddr, HostColumns.hostPortNum, UdpEchoTestResultsContract.pktsSentColumn,
				UdpEchoTestResultsContract.detErrorCodeColumn, UdpEchoTestResultsContract.sysErrorCodeColumn,
				UdpEchoTestResultsContract.socketInfoStartIndexColumn, UdpEchoTestResultsContract.socketResultsColumn);
	}

	void putLdrValues(ValueStore values, Bundle extras) {
		putExtras(values, extras, UsageColumns.connectionTypesUsed, UsageColumns.connectionSubtypesUsed,
				HostColumns.hostAddr, HostColumns.hostPortNum, LdrTestResultsContract.DOWNLOAD_ATTEMPTS,
				LdrTestResultsContract.SUCCESSFUL_DOWNLOADS, LdrTestResultsContract.SOCKET_RESULTS);
	}

	void putSmsSendValues(ValueStore values, Bundle extras) {
		putExtras(values, extras, SmsSendTestContract.NUMBER, SmsSendTestContract.PARTNER_NUMBER,
				SmsSendTestContract.SENT_TIME, SmsSendTestContract.ERROR_CODE);
	}

	/**
	 * The SMS receive table holds only the common columns.
	 */
	void putSmsReceiveValues(ValueStore values, Bundle extras) {
	}

	void putM2mValues(ValueStore values, Bundle extras) {
		putExtras(values, extras, M2MTestResultsTable.numberColumn, M2MTestResultsTable.partnerNumberColumn,
				M2MTestResultsTable.recvCallColumn, M2MTestResultsTable.accsStartColumn,
				M2MTestResultsTable.offHookTimeColumn, M2MTestResultsTable.ringTimeColumn,
				M2MTestResultsTable.callEndColumn);
	}

	/**
	 * Puts each extra named like one of the columns into that column.
	 */
	private static void putExtras(ValueStore values, Bundle extras, TableColumn... columns) {
		for (TableColumn column : columns) {
			if (extras.containsKey(column.toString())) {
				values.put(column, extras.get(column.toString()));
			}
		}
	}
}
