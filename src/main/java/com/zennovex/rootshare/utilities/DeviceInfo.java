package com.zennovex.rootshare.utilities;

import android.os.Build;
import android.text.TextUtils;
import android.util.Log;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Snapshot of OS, build, kernel and CPU details, all read once in the constructor. Fields that
 * could not be read hold "Unavailable", null or an empty string.
 */
public class DeviceInfo {
    private static final String TAG = "d";

    private static String unavailableValue = "Unavailable";

    private TimestampOffset timestamp;
    private String osName;
    private String androidRelease;
    private String kernelVersion;
    private String buildDisplay;
    private String model;
    private String buildDescription;
    private String productVersion;
    private int sdkVersion;
    private String processor;
    private Integer cpuId;
    private String radioVersion;


    private DeviceInfo() {
        init();
    }

    /**
     * Every call builds a fresh snapshot. It re-reads /proc files and starts several getprop
     * processes, so it is not cheap.
     */
    public static DeviceInfo getInstance() {
        return new DeviceInfo();
    }

    private String readBuildDescription() {
        return getProp("ro.build.description");
    }

    /**
     * Prefers /proc/version and falls back to "uname -a" only when that gives nothing usable.
     */
    private String readKernelVersion() {
        String ker = readProcVersion();
        if(!TextUtils.isEmpty(ker) && !unavailableValue.equals(ker) ) {
            return ker;
        }
        return readUnameVersion();
    }

    /**
     * Reshapes the first line of /proc/version into three lines. For "Linux version 3.4.0
     * (user@host) (gcc ...) #1 SMP Mon ..." the result is "3.4.0", then "user@host #1", then the
     * text from the weekday name onward.
     */
    private String readProcVersion() {
        try {
            BufferedReader reader = new BufferedReader(new FileReader(
                    "/proc/version"), 256);
            String procVer = "";
            try {
                procVer = reader.readLine();
            } finally {
                reader.close();
            }

            Pattern p = Pattern
                    .compile("Linux version (\\S+) \\((\\S+?)\\) (?:.+?)?(#\\d+) (?:.*?)?((Sun|Mon|Tue|Wed|Thu|Fri|Sat).+)");
            Matcher m = p.matcher(procVer);
            if (!m.matches()) {
                return unavailableValue;
            } else if (m.groupCount() < 4) {
                return unavailableValue;
            } else {
                return (new StringBuilder(m.group(1)).append("\n")
                        .append(m.group(2)).append(" ").append(m.group(3))
                        .append("\n").append(m.group(4))).toString();
            }
        } catch (IOException e) {
            // Any read failure, including a missing file, gives the placeholder so the caller
            // falls back to uname.
            return unavailableValue;
        }
    }

    /**
     * Builds the same three-line layout from "uname -a". The builder comes from the ro.build.user
     * and ro.build.host properties.
     */
    private String readUnameVersion() {

        String version = unavailableValue;

        String u = runCommand("uname -a");

        if (!TextUtils.isEmpty(u)) {
            Pattern p = Pattern
                    .compile("\\w+\\s+\\w+\\s+(\\S+\\s+)(#\\d+\\s+)?(?:.*\\s+)?((Sun|Mon|Tue|Wed|Thu|Fri|Sat).+\\s+)\\w+");
            Matcher m = p.matcher(u);

            if (!m.matches()) {
                return unavailableValue;
            } else if (m.groupCount() < 3) {
                return unavailableValue;
            } else {
                StringBuilder buf = new StringBuilder();
                // Groups 1 and 2 carry trailing whitespace from the pattern, and group 2 may be
                // absent, hence nonNull and trim.
                buf.append(nonNull(m.group(1)).trim());
                buf.append("\n");

                StringBuilder build = new StringBuilder();

                build.append(getProp("ro.build.user"));
                build.append("@");
                build.append(getProp("ro.build.host"));
                build.append(" ");
                build.append(nonNull(m.group(2)));

                // Trim drops the trailing space left when group 2 is empty.
                buf.append(build.toString().trim());

                buf.append("\n");
                buf.append(nonNull(m.group(3)).trim());
                version = buf.toString();
            }

        }
        return version;
    }

    private String readProductVersion() {
        return getProp("ro.product.version");
    }

    /**
     * Collects the "key : value" lines of /proc/cpuinfo, then packs the hex CPU fields into cpuId.
     */
    private void readCpuInfo() {
        // Try to read the CPU info from the system
        cpuId = 0;
        ArrayList<CpuInfoEntry> cpuInfoList = new ArrayList<CpuInfoEntry>();

        BufferedReader br = null;
        try {
            br = new BufferedReader(new FileReader("/proc/cpuinfo"), 256);
            // Lines without a colon, or with an empty key or value, are skipped.
            Pattern p = Pattern.compile("\\s*(.*)\\s*:\\s*(.*)\\s*");
            for (String s = br.readLine(); s != null; s = br.readLine()) {
                Matcher m = p.matcher(s);
                if (m.matches()) {
                    if (m.groupCount() == 2) {
                        String key = m.group(1).trim();
                        String value = m.group(2).trim();
                        if (key.length() > 0 && value.length() > 0) {
                            cpuInfoList.add(new CpuInfoEntry(key, value));
                        }
                    }
                }
            }
        } catch (IOException ioe) {
            Log.e(TAG, "IO Exception when getting cpu info.", ioe);
        } finally {
            try {
                if (br != null) {
                    br.close();
                }
            } catch (IOException ioe) {
                Log.e(TAG, "IO Exception when closing BufferedReader.", ioe);
            }
        }

        // Parsing runs after the reader is closed. A value that is not hex is logged and skipped
        // without losing the other fields.
        for (CpuInfoEntry cpuInfoEntry : cpuInfoList) {
            try {
                // The CPU id fields are packed into a single value, each at its own bit offset
                if (cpuInfoEntry.key.equals("Processor")) {
                    processor = cpuInfoEntry.value;
                }

                else if (cpuInfoEntry.key.equals("CPU implementer")) {
                    // Values are hex, with or without "0x". Example: implementer 0x41, part 0xc07
                    // and revision 5 give 0x41000000 | 0xc070 | 0x5 = 0x4100c075.
                    cpuId = cpuId
                            | (Integer.parseInt(
                            cpuInfoEntry.value.startsWith("0x")? cpuInfoEntry.value.substring(2): cpuInfoEntry.value, 16) << 24);
                }

                else if (cpuInfoEntry.key.equals("CPU architecture")) {
                    cpuId = cpuId
                            | (Integer.parseInt(
                            cpuInfoEntry.value.startsWith("0x")? cpuInfoEntry.value.substring(2): cpuInfoEntry.value, 16) << 16);
                }

                else if (cpuInfoEntry.key.equals("CPU variant")) {
                    cpuId = cpuId
                            | (Integer.parseInt(
                            cpuInfoEntry.value.startsWith("0x")? cpuInfoEntry.value.substring(2): cpuInfoEntry.value, 16) << 20);
                }

                else if (cpuInfoEntry.key.equals("CPU part")) {
                    cpuId = cpuId
                            | (Integer.parseInt(
                            cpuInfoEntry.value.startsWith("0x")? cpuInfoEntry.value.substring(2): cpuInfoEntry.value, 16) << 4);
                }

                else if (cpuInfoEntry.key.equals("CPU revision")) {
                    cpuId = cpuId
                            | (Integer.parseInt(
                            cpuInfoEntry.value.startsWith("0x")? cpuInfoEntry.value.substring(2): cpuInfoEntry.value, 16) << 0);
                    // The revision ends the first core's block; later cores, which may be of
                    // another kind, are not OR-ed into the id.
                    break;
                }
            } catch (NumberFormatException e) {
                Log.e(TAG, "Error parsing int", e);
            }
        }

        // If no field was found or all were zero, cpuId is reported as null rather than 0.
        if (cpuId == 0) {
            cpuId = null;
        }
    }

    private void init() {
        timestamp = null;
        // Marks when the snapshot was taken. TimestampOffset.of throws IllegalArgumentException if
        // the clock reads zero or less.
        timestamp = TimestampOffset.of(Clock.getInstance().currentTimeMillis());

        osName = "Android";

        int apiLevel = Build.VERSION.SDK_INT;

        sdkVersion = apiLevel;
        androidRelease = Build.VERSION.RELEASE;

        // Build.getRadioVersion() exists from API 14 on; older releases only have the Build.RADIO
        // field.
        radioVersion = (apiLevel >= 14) ? Build.getRadioVersion()
                : Build.RADIO;

        kernelVersion = readKernelVersion();

        buildDisplay = Build.DISPLAY;

        model = Build.MODEL;

        buildDescription = readBuildDescription();

        productVersion = readProductVersion();

        // Sets processor and cpuId as side effects instead of returning a value.
        readCpuInfo();
    }

    /**
     * Gets the value of {@link #radioVersion}
     *
     * @return the radioVersion
     */
    public String getRadioVersion() {
        return radioVersion;
    }

    /**
     * Gets the value of {@link #buildDescription}
     *
     * @return the buildDescription
     */
    public String getBuildDescription() {
        return buildDescription;
    }

    /**
     * Gets the value of {@link #buildDisplay}
     *
     * @return the buildDisplay
     */
    public String getBuildDisplay() {
        return buildDisplay;
    }

    /**
     * Gets the value of {@link #processor}
     *
     * @return the processor
     */
    public String getProcessor() {
        return processor;
    }

    /**
     * Gets the value of {@link #cpuId}
     *
     * @return the cpuId
     */
    public Integer getCpuId() {
        return cpuId;
    }

    /**
     * Gets the value of {@link #osName}
     *
     * @return the osName
     */
    public String getOsName() {
        return osName;
    }

    /**
     * Gets the value of {@link #androidRelease}
     *
     * @return the androidRelease
     */
    public String getAndroidRelease() {
        return androidRelease;
    }

    /**
     * Gets the value of {@link #kernelVersion}
     *
     * @return the kernelVersion
     */
    public String getKernelVersion() {
        return kernelVersion;
    }

    /**
     * Gets the value of {@link #model}
     *
     * @return the model
     */
    public String getModel() {
        return model;
    }

    /**
     * Gets the value of {@link #productVersion}
     *
     * @return the productVersion
     */
    public String getProductVersion() {
        return productVersion;
    }

    /**
     * Gets the value of {@link #sdkVersion}
     *
     * @return the sdkVersion
     */
    public int getSdkVersion() {
        return sdkVersion;
    }

    /**
     * Returns only the first line of output: null when the command prints nothing, "" when
     * starting or reading fails. The process is destroyed in every case.
     */
    private String runCommand(String command) {
        Process p = null;
        BufferedReader br = null;
        try {
            p = Runtime.getRuntime().exec(command);

            br = new BufferedReader(new InputStreamReader(
                    p.getInputStream()), 2048);

            return br.readLine();
        } catch (IOException e) {
            Log.e(TAG, "Exception in getCommandOutput()- " + command, e);
            return "";
        } finally {
            if (br != null) {
                try {
                    br.close();
                } catch (IOException e) {
                    Log.e(TAG,
                            "Exception closing BufferedReader in getCommandOutput()- "
                                    + command, e);
                }
            }
            if (p != null) {
                try {
                    p.destroy();
                } catch (Exception e) {
                    Log.e(TAG,
                            "Exception destroying Process in getCommandOutput()- "
                                    + command, e);
                }
            }
        }
    }

    /**
     * Result is the property's first line, null if getprop printed nothing, or "" if it could not
     * run.
     */
    private String getProp(String name) {
        return runCommand("getprop " + name);
    }

    private static String nonNull(String in) {
        return (null == in) ? "" : in;
    }

    /**
     * One pair from /proc/cpuinfo, with key and value both trimmed and non-empty.
     */
    private class CpuInfoEntry {
        protected String key;
        protected String value;

        protected CpuInfoEntry(String key, String value) {
            this.key = key;
            this.value = value;
        }

        @Override
        public String toString() {
            return this.key + "\t: " + this.value;
        }
    }
}
