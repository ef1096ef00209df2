/*
 * Holds request statistics in the inherited values2 map, filled by parsing a semicolon-separated
 * list of comma-separated points. Factory.getAt decodes format bits into the three constructor
 * flags, and the third flag chooses the "cnd" tag. initFields and buildFields pass the NAMES list
 * to putValues with different defaults and flags.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class RequestStatsInfo extends JsonRecord implements NameListHolder {

    public static class Factory implements Provider<RequestStatsInfo> {
        @Override
        public RequestStatsInfo get() {
            return new RequestStatsInfo();
        }

        @Override
        public RequestStatsInfo getAt(int formatFlags) {
            // Bits 1, 2 and 4 map to dontReport, instance and darkMode; for example, flags 6 give
            // (false, true, true).
            return new RequestStatsInfo((formatFlags & 1) > 0, (formatFlags & 2) > 0,
                    (formatFlags & 4) > 0);
        }
    }

    protected RequestStatsInfo() {
        this(false, false, false);
    }

    @Override
    protected void buildFields() {
        putValues(NAMES, "", false);
    }

    @Override
    protected void initFields() {
        putValues(NAMES, null, true);
    }

    public void setRequestLists(final String requestLists) {
        // Null and one-character strings are ignored and leave values2 untouched.
        if (requestLists != null && requestLists.length() > 1) {
            // Whitespace around separators is trimmed. A string made only of separators, such as
            // ";;", splits into no points, so the points check below stores nothing.
            final List<String> dataPoints = Arrays.asList(requestLists.split("\\s*;\\s*"));

            final int points = dataPoints.size();
            if (points > 0) {
                final List<Long> requestTimes = new ArrayList<>();
                final List<Long> responseTimes = new ArrayList<>();
                final List<Long> durations = new ArrayList<>();
                final List<Integer> statusCodes = new ArrayList<>();

                for (int i = 0; i < points; i++) {
                    // A parse failure ends a point at the failing field but keeps its earlier
                    // fields, so "100,150,50,200;300,x" gives request times [100, 300], response
                    // times [150] and statuses [200].
                    try {
                        final List<String> values =
                                Arrays.asList(dataPoints.get(i).split("\\s*,\\s*"));

                        final int size = values.size();

                        // Fields are read by position as request time, response time, duration and
                        // status; any beyond the fourth are ignored.
                        for (int j = 0; j < size; j++) {
                            switch (j) {
                                case 0:
                                    requestTimes.add(Long.parseLong(values.get(0)));
                                    break;
                                case 1:
                                    responseTimes.add(Long.parseLong(values.get(1)));
                                    break;
                                case 2:
                                    durations.add(Long.parseLong(values.get(2)));
                                    break;
                                case 3:
                                    statusCodes.add(Integer.parseInt(values.get(3)));
                                    break;
                            }
                        }
                    } catch (NumberFormatException ex) {
                        // Silently ignore events that don't convert properly.
                    }
                }

                // Request times, response times and status codes are stored under "rqt", "rst" and
                // "sts"; the lists can differ in length when some points were partial.
                values2.put("rqt", requestTimes);
                values2.put("rst", responseTimes);
                values2.put("sts", statusCodes);
            }
        }
    }

    protected RequestStatsInfo(boolean dontReport, boolean instance, boolean darkMode) {
        super(dontReport, instance, darkMode ? "cnd" : null);
    }
}
