package com.zennovex.rootshare.utilities;

import android.util.Log;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;

public class UsbSerialReader {

    private static final String TAG = "l";

    /**
     * Returns the first line of the file: "" if it cannot be opened or read, null if it is empty.
     * The reader is closed even when readLine fails.
     */
    public static String readUsbSerial() {
        String serialNumber = "";
        try {
            BufferedReader reader = new BufferedReader(new FileReader(new File(
                    "/sys/class/android_usb/android0/iSerial")));
            try {
                serialNumber = reader.readLine();
            } finally {
                reader.close();
            }
        } catch (FileNotFoundException e) {
            Log.e(TAG, "file not found: /sys/class/android_usb/android0/iSerial", e);
        } catch (IOException e) {
            Log.e(TAG, "io exception on file: /sys/class/android_usb/android0/iSerial", e);
        }
        return serialNumber;
    }
}
