/*
 * Holds statistics per cell in an insertion-ordered map from IntStringPair to a map of named
 * StatBase records, and converts that structure to and from JSON. parseCells reads an object keyed
 * by numeric cell code, where each value carries a "name" and stat objects, and parseStat picks a
 * StatBase subclass from the keys a stat object holds. toJson writes the same shape back.
 * mergeFrom combines another instance cell by cell, and each subclass's mergeFrom sums counts,
 * keeps max and min, and weights averages by sample count. Several paths share maps and StatBase
 * objects instead of copying them, so a change made through one holder can show up in another.
 */
package unnamed;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Map.Entry;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Per-cell statistics keyed by cell (an IntStringPair of code and name), each cell holding named
 * StatBase records that are parsed from or written to JSON.
 */
public abstract class CellStats {

    private static final String TAG = "oh";

    private static final int VALUE_ONE = 1;
    private static final int VALUE_ZERO = 0;

    /**
     * Insertion-ordered, so cellIterator, toJson and the name and id lookups visit cells in the
     * order they were first added. Inner maps are either created by putStat as HashMap or taken
     * over by reference from other instances through mergeFrom and copyFrom.
     */
    private final Map<IntStringPair, Map<String, StatBase>> statsByCell = new LinkedHashMap<>();

    protected CellStats() {}

    /**
     * Returns the live map, not a copy, so a caller's changes go straight into this object's
     * state.
     */
    protected Map<IntStringPair, Map<String, StatBase>> getStatMap() {
        return statsByCell;
    }

    /**
     * Picks the subclass from which keys are present, then copies every non-null field into it.
     * The order of the tests matters. With samples plus recv_samples or send_samples the result is
     * a TransferStats, even if avg, min and max are also present. Samples with all of avg, min and
     * max gives ThroughputStats, or HexThroughputStats if hexes is present. Samples alone gives
     * SampleStats. Without samples, total_samples chooses among the total-sample types by
     * best_tech and total_hexes. Example: {"samples":3,"avg":1.5,"min":1,"max":2} becomes a
     * ThroughputStats.
     */
    protected static StatBase parseStat(String statName, JSONObject jsonStat) {
        if (statName == null || jsonStat == null) return null;
        StatBase result = null;
        if (jsonStat.opt(ThroughputStats.SAMPLES) != null) {
            if (jsonStat.opt(TransferStats.RECV_SAMPLES) != null || jsonStat.opt(TransferStats.SEND_SAMPLES) != null) {
                result = new TransferStats();
            } else if (jsonStat.opt(ThroughputStats.AVG) != null && jsonStat.opt(ThroughputStats.MIN) != null && jsonStat.opt(ThroughputStats.MAX) != null) {
                if (jsonStat.opt(HexThroughputStats.HEXES) != null) {
                    result = new HexThroughputStats();
                } else {
                    result = new ThroughputStats();
                }
            } else {
                result = new SampleStats();
            }
        } else if (jsonStat.opt(TotalSampleStats.TOTAL_SAMPLES) != null) {
            if (jsonStat.opt(BestTechStats.BEST_TECH) != null) {
                if (jsonStat.opt(TotalHexBestTechStats.TOTAL_HEXES) != null) {
                    result = new TotalHexBestTechStats();
                } else {
                    result = new BestTechStats();
                }
            } else {
                if (jsonStat.opt(TotalHexStats.TOTAL_HEXES) != null) {
                    result = new TotalHexStats();
                } else {
                    result = new TotalSampleStats();
                }
            }
        }
        // A stat object with neither samples nor total_samples is not recognised and yields null;
        // parseCells still stores that null under the stat's name.
        if (result == null) {
            return null;
        }
        // The keys used to choose the type are copied as well, so the record holds every field of
        // the JSON object, not only the ones its getters read.
        for (Iterator<String> iter = jsonStat.keys(); iter.hasNext();) {
            String name = iter.next();
            Object value = jsonStat.opt(name);
            if (value != null) {
                if (value instanceof JSONObject) {
                    // Nested objects are parsed recursively by the same rules. A nested object of
                    // no recognised type is dropped rather than stored as raw JSON.
                    StatBase subValue = parseStat(name, (JSONObject) value);
                    if (subValue != null) {
                        result.setValue(name, subValue);
                    }
                } else {
                    result.setValue(name, value);
                }
            }
        }
        return result;
    }

    /**
     * Writes one entry per cell, keyed by the cell code as a decimal string. Each entry holds a
     * name field with the cell label plus one nested object per non-null stat, which is the shape
     * parseCells reads back. A JSON error on any single put is swallowed, so that field is left
     * out and the rest of the output is still written.
     */
    protected JSONObject toJson() {
        JSONObject jsonObject = new JSONObject();
        for (Iterator<IntStringPair> iter = cellIterator(); iter.hasNext();) {
            IntStringPair cell = iter.next();
            JSONObject jsCell = new JSONObject();
            try {
                // The label is put first, so a stat stored under the key name would overwrite it.
                jsCell.put("name", cell.getLabel());
            } catch (JSONException e) {
                //noop
            }
            Map<String, StatBase> statMap = statsByCell.get(cell);
            if (statMap != null) {
                for (Map.Entry<String, StatBase> entry : statMap.entrySet()) {
                    StatBase value = entry.getValue();
                    if (value != null) {
                        try {
                            jsCell.put(entry.getKey(), value.toJson());
                        } catch (JSONException e) {
                            // noop
                        }
                    }
                }
            }
            try {
                jsonObject.put(String.valueOf(cell.getCode()), jsCell);
            } catch (JSONException e) {
                // noop
            }
        }
        return jsonObject;
    }

    public int getCellCount() {
        return statsByCell.size();
    }

    /**
     * True as soon as any cell has an entry, even when that cell's stat map is empty, which
     * putStat with a null stat name can leave behind.
     */
    public boolean hasStats() {
        return statsByCell.size() > VALUE_ZERO;
    }

    /**
     * Merges another instance into this one cell by cell. The other instance's maps and StatBase
     * records can be taken over by reference, and a record taken from it may itself absorb a
     * record from here, so stats can be changed by this call.
     */
    public void mergeFrom(CellStats stats) {
        if (stats != null) {
            for (Iterator<IntStringPair> iter = stats.cellIterator(); iter.hasNext();) {
                IntStringPair cell = iter.next();
                Map<String, StatBase> statMapAdd = stats.statsByCell.get(cell);
                if (statMapAdd == null) continue;
                Map<String, StatBase> statMapBase = statsByCell.get(cell);
                if (statMapBase == null) {
                    // A cell that is new to this object takes the other object's map itself, not a
                    // copy, so later merges into this cell also change the map seen through stats.
                    statsByCell.put(cell, statMapAdd);
                } else {
                    for (Map.Entry<String, StatBase> entry : statMapAdd.entrySet()) {
                        String statName = entry.getKey();
                        StatBase add = entry.getValue();
                        if (add == null) continue;
                        StatBase base = statMapBase.get(statName);
                        if (base == null) {
                            statMapBase.put(statName, add);
                        } else {
                            // If add's class is the same as, or a superclass of, base's class,
                            // base absorbs add and keeps its more specific type. Otherwise add
                            // absorbs base and replaces it, so the more specific subclass
                            // survives. Example: base is ThroughputStats and add is
                            // HexThroughputStats. HexThroughputStats is not assignable from
                            // ThroughputStats, so the hex record absorbs the throughput fields,
                            // takes base's place and keeps its own hexes.
                            if (add.getClass().isAssignableFrom(base.getClass())) {
                                base.mergeFrom(add);
                            } else {
                                add.mergeFrom(base);
                                statMapBase.put(statName, add);
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Replaces this object's contents with the other's cells. The inner maps are shared by
     * reference, so a later putStat or merge on either side changes both. A null or empty source
     * leaves this object empty.
     */
    protected void copyFrom(CellStats stats) {
        statsByCell.clear();
        if (stats != null) {
            Map<IntStringPair, Map<String, StatBase>> copy = stats.statsByCell;
            if (copy != null && copy.size() > VALUE_ZERO) {
                for (Entry<IntStringPair, Map<String, StatBase>> e : stats.statsByCell.entrySet()) {
                    statsByCell.put(e.getKey(), e.getValue());
                }

            }
        }
    }

    /**
     * Creates the cell's map on first use even when statName is null, so a cell can exist with no
     * stats. A null stats value is stored as given, and toJson later skips it.
     */
    protected void putStat(IntStringPair cell, String statName, StatBase stats) {
        Map<String, StatBase> statMap = statsByCell.get(cell);
        if (statMap == null) {
            statMap = new HashMap<>();
            statsByCell.put(cell, statMap);
        }
        if (statName != null) {
            statMap.put(statName, stats);
        }
    }

    /**
     * Scans the cells in insertion order and returns the first one whose label equals name. A null
     * or empty name returns null without scanning.
     */
    public IntStringPair getCellByName(String name) {
        if (name != null && name.length() > VALUE_ZERO) {

            for (Iterator<IntStringPair> iter = cellIterator(); iter.hasNext();) {
                IntStringPair cell = iter.next();
                if (name.equals(cell.getLabel())) {
                    return cell;
                }
            }
        }
        return null;
    }

    public Iterator<IntStringPair> cellIterator() {
        return statsByCell.keySet().iterator();
    }

    /**
     * Scans for the first cell whose code matches. A negative id returns null at once, so a cell
     * with a negative code can't be found through this method.
     */
    public IntStringPair getCellById(int cellId) {
        if (cellId >= 0) {
            for (Iterator<IntStringPair> iter = cellIterator(); iter.hasNext();) {
                IntStringPair cell = iter.next();
                if (cellId == cell.getCode()) {
                    return cell;
                }
            }
        }
        return null;
    }

    /**
     * Returns the stat as clazz when it already is one. Otherwise it builds a new clazz through
     * the constructor that takes a StatBase. For the subclasses here, that constructor chain ends
     * in StatBase(StatBase), which shares the source's value map, so the wrapper reads and writes
     * the same fields as the stored stat. Any reflection failure, such as a missing constructor,
     * yields null.
     */
    protected <U extends StatBase> U getStatTyped(IntStringPair cell, String statName, Class<U> clazz) {
        StatBase stat = getStat(cell, statName);
        if (stat == null || clazz == null) {
            return null;
        }
        if (clazz.isInstance(stat)) {
            return clazz.cast(stat);
        }
        // wrap the stat in the requested type
        try {
            Constructor<U> ctor = clazz.getDeclaredConstructor(StatBase.class);
            return ctor.newInstance(stat);
        } catch (SecurityException | NoSuchMethodException | InvocationTargetException | IllegalArgumentException
                 | IllegalAccessException
                 | InstantiationException e) {
            // noop
        }
        return null;
    }

    /**
     * Finds the stat by scanning the cell's entries and comparing names with equals. Returns null
     * for a null cell or name, an unknown cell, an absent stat, or a stat stored as null.
     */
    protected StatBase getStat(IntStringPair cell, String statName) {
        if (cell != null && statName != null) {
            Map<String, StatBase> statMap = statsByCell.get(cell);
            if (statMap != null) {
                for (Entry<String, StatBase> entry : statMap.entrySet()) {
                    String name = entry.getKey();
                    if (statName.equals(name)) {
                        return entry.getValue();
                    }
                }
            }
        }
        return null;
    }

    /**
     * Each key must parse as an int to become the cell code; keys that don't, and values that
     * aren't objects, are skipped. Every member of a cell object goes through parseStat, including
     * name. Since name is not an object, it is stored as a null stat under that key.
     */
    protected void parseCells(JSONObject jsonCellMap) {
        for (Iterator<String> iter = jsonCellMap.keys(); iter.hasNext();) {
            String key = iter.next();
            JSONObject jsonCellStats = jsonCellMap.optJSONObject(key);
            if (jsonCellStats != null) {
                String name = jsonCellStats.optString("name");
                if (name != null) {
                    IntStringPair cell = null;
                    try {
                        cell = new IntStringPair(Integer.valueOf(key), name);
                    } catch (NumberFormatException e) {
                        // noop
                    }
                    if (cell != null) {
                        for (Iterator<String> statMapIter = jsonCellStats.keys(); statMapIter.hasNext();) {
                            String statName = statMapIter.next();
                            JSONObject jsonStat = jsonCellStats.optJSONObject(statName);
                            StatBase stat = parseStat(statName, jsonStat);
                            putStat(cell, statName, stat);
                        }
                    }
                }
            }
        }
    }

    /**
     * Throughput record that also counts hexes. Merging sums hexes only when the other record is
     * also a HexThroughputStats, while the throughput fields are merged for any ThroughputStats.
     */
    public static class HexThroughputStats extends ThroughputStats {

        protected static final String HEXES = "hexes";

        @Override
        protected void mergeFrom(StatBase stats) {
            super.mergeFrom(stats);
            if (stats instanceof HexThroughputStats) {
                int currValue = getIntOrDefault(HEXES, VALUE_ZERO) + stats.getIntOrDefault(HEXES, VALUE_ZERO);
                setValue(HEXES, currValue);
            }
        }

        public int getHexes() {
            return getInt(HEXES);
        }

        protected HexThroughputStats() {
            super();
        }

        protected HexThroughputStats(StatBase stats) {
            super(stats);
        }

    }

    public static class ThroughputStats extends SampleStats {
        protected static final String MAX = "max";

        protected static final String MIN = "min";

        protected static final String AVG = "avg";

        @Override
        protected void mergeFrom(StatBase stats) {
            // This call must come first. SampleStats.mergeFrom has already added the other
            // record's samples, so subtracting samplesToAdd recovers this record's count from
            // before the merge. Example: this record has 2 samples at avg 10 and the other has 3
            // at avg 20. After super, samples is 5, samplesBase is 2, and avg becomes
            // (10*2+20*3)/5 = 16.
            super.mergeFrom(stats);
            if (stats instanceof ThroughputStats) {
                int samplesToAdd = stats.getIntOrDefault(SAMPLES, VALUE_ZERO);
                int samplesBase = getIntOrDefault(SAMPLES, VALUE_ZERO) - samplesToAdd;

                // A missing max counts as 0, so the merged max is never below 0.
                float maxBase = getFloatOrDefault(MAX, VALUE_ZERO);
                float maxToAdd = stats.getFloatOrDefault(MAX, VALUE_ZERO);
                setValue(MAX, Math.max(maxBase, maxToAdd));

                // Float.MAX_VALUE marks a missing min so that it never wins Math.min. If both
                // sides lack a min, 0 is written instead of that marker.
                float minBase = getFloatOrDefault(MIN, Float.MAX_VALUE);
                float minToAdd = stats.getFloatOrDefault(MIN, Float.MAX_VALUE);
                float minValue = Math.min(minBase, minToAdd);
                setValue(MIN, minValue == Float.MAX_VALUE ? 0f : minValue);

                // When neither side has samples, the average is not recomputed, which avoids a
                // zero divisor; the existing avg stays as it was.
                if (samplesBase > 0 || samplesToAdd > 0) {
                    float avgBase = getFloatOrDefault(AVG, VALUE_ZERO);
                    float avgToAdd = stats.getFloatOrDefault(AVG, VALUE_ZERO);
                    setValue(AVG, (avgBase * samplesBase + avgToAdd * samplesToAdd)
                            / (samplesBase + samplesToAdd));
                }
            }
        }

        public float getAvgKbps() {
            return getFloat(AVG);
        }

        public float getMaxKbps() {
            return getFloat(MAX);
        }

        public float getMinKbps() {
            return getFloat(MIN);
        }

        protected ThroughputStats() {

        }

        protected ThroughputStats(StatBase stats) {
            super(stats);
        }
    }

    /**
     * Sums samples and samples_failed when both records are SampleStats. Subclasses that read the
     * summed samples have to call this first.
     */
    public static class SampleStats extends StatBase {
        protected static final String SAMPLES = "samples";

        protected static final String SAMPLES_FAILED = "samples_failed";

        @Override
        protected void mergeFrom(StatBase stats) {
            super.mergeFrom(stats);

            if (stats instanceof SampleStats) {

                // A missing count is treated as 0, so merging into an empty record copies the
                // other record's counts.
                int totalSamples = getIntOrDefault(SAMPLES, VALUE_ZERO) + stats.getIntOrDefault(SAMPLES, VALUE_ZERO);
                setValue(SAMPLES, totalSamples);

                totalSamples = getIntOrDefault(SAMPLES_FAILED, VALUE_ZERO) + stats.getIntOrDefault(SAMPLES_FAILED, VALUE_ZERO);
                setValue(SAMPLES_FAILED, totalSamples);
            }
        }

        public int getSamples() {
            return getInt(SAMPLES);
        }

        public int getSamplesFailed() {
            return getInt(SAMPLES_FAILED);
        }

        protected SampleStats() {
        }

        protected SampleStats(StatBase stats) {
            super(stats);
        }
    }

    /**
     * Holds separate receive and send counters and rates. Each side is merged like
     * ThroughputStats: counts are summed, the larger max and smaller min are kept (0 when neither
     * side has a min), and the average is weighted by samples.
     */
    public static class TransferStats extends SampleStats {
        protected static final String RECV_SAMPLES = "recv_samples";

        protected static final String RECV_SAMPLES_FAILED = "recv_samples_failed";

        protected static final String RECV_MAX_KBPS = "recv_max_kbps";

        protected static final String RECV_MIN_KBPS = "recv_min_kbps";

        protected static final String RECV_AVG_KBPS = "recv_avg_kbps";

        protected static final String SEND_SAMPLES = "send_samples";

        protected static final String SEND_SAMPLES_FAILED = "send_samples_failed";

        protected static final String SEND_MAX_KBPS = "send_max_kbps";

        protected static final String SEND_MIN_KBPS = "send_min_kbps";

        protected static final String SEND_AVG_KBPS = "send_avg_kbps";

        @Override
        protected void mergeFrom(StatBase stats) {
            super.mergeFrom(stats);
            if (stats instanceof TransferStats) {

                // The receive counts are read here before being written, because
                // SampleStats.mergeFrom sums only samples and samples_failed, not recv_samples.
                // So, unlike ThroughputStats, no subtraction is needed.
                int samplesToAdd = stats.getIntOrDefault(RECV_SAMPLES, VALUE_ZERO);
                int samplesBase = getIntOrDefault(RECV_SAMPLES, VALUE_ZERO);
                int samplesTotal = samplesBase + samplesToAdd;
                setValue(RECV_SAMPLES, samplesTotal);

                int failedToAdd = stats.getIntOrDefault(RECV_SAMPLES_FAILED, VALUE_ZERO);
                int failedBase = getIntOrDefault(RECV_SAMPLES_FAILED, VALUE_ZERO);
                setValue(RECV_SAMPLES_FAILED, failedBase + failedToAdd);

                float maxBase = getFloatOrDefault(RECV_MAX_KBPS, VALUE_ZERO);
                float maxToAdd = stats.getFloatOrDefault(RECV_MAX_KBPS, VALUE_ZERO);
                setValue(RECV_MAX_KBPS, Math.max(maxBase, maxToAdd));

                float minBase = getFloatOrDefault(RECV_MIN_KBPS, Float.MAX_VALUE);
                float minToAdd = stats.getFloatOrDefault(RECV_MIN_KBPS, Float.MAX_VALUE);
                float minValue = Math.min(minBase, minToAdd);
                setValue(RECV_MIN_KBPS, minValue == Float.MAX_VALUE ? .0f : minValue);

                // With non-negative counts, samplesTotal is positive whenever this test passes, so
                // the divisor is non-zero. Example: 4 receive samples at 100 and 1 at 50 give
                // (400+50)/5 = 90.
                if (samplesBase > 0 || samplesToAdd > 0) {
                    float avgBase = getFloatOrDefault(RECV_AVG_KBPS, VALUE_ZERO);
                    float avgToAdd = stats.getFloatOrDefault(RECV_AVG_KBPS, VALUE_ZERO);
                    setValue(RECV_AVG_KBPS,
                            (avgBase * samplesBase + avgToAdd * samplesToAdd)
                                    / samplesTotal);
                }

                // The send fields repeat the receive steps and reuse the same locals, each of
                // which is reassigned before it is read again.
                samplesToAdd = stats.getIntOrDefault(SEND_SAMPLES, VALUE_ZERO);
                samplesBase = getIntOrDefault(SEND_SAMPLES, VALUE_ZERO);
                samplesTotal = samplesBase + samplesToAdd;
                setValue(SEND_SAMPLES, samplesTotal);

                failedToAdd = stats.getIntOrDefault(SEND_SAMPLES_FAILED, VALUE_ZERO);
                failedBase = getIntOrDefault(SEND_SAMPLES_FAILED, VALUE_ZERO);
                setValue(SEND_SAMPLES_FAILED, failedBase + failedToAdd);

                maxBase = getFloatOrDefault(SEND_MAX_KBPS, VALUE_ZERO);
                maxToAdd = stats.getFloatOrDefault(SEND_MAX_KBPS, VALUE_ZERO);
                setValue(SEND_MAX_KBPS, Math.max(maxBase, maxToAdd));

                minBase = getFloatOrDefault(SEND_MIN_KBPS, Float.MAX_VALUE);
                minToAdd = stats.getFloatOrDefault(SEND_MIN_KBPS, Float.MAX_VALUE);
                minValue = Math.min(minBase, minToAdd);
                setValue(SEND_MIN_KBPS, minValue == Float.MAX_VALUE ? .0f : minValue);

                if (samplesBase > 0 || samplesToAdd > 0) {

                    float avgBase = getFloatOrDefault(SEND_AVG_KBPS, VALUE_ZERO);
                    float avgToAdd = stats.getFloatOrDefault(SEND_AVG_KBPS, VALUE_ZERO);
                    setValue(SEND_AVG_KBPS,
                            (avgBase * samplesBase + avgToAdd * samplesToAdd)
                                    / samplesTotal);
                }

            }
        }

        public float getRecvAvgKbps() {
            return getFloat(RECV_AVG_KBPS);
        }

        public float getRecvMaxKbps() {
            return getFloat(RECV_MAX_KBPS);
        }

        public float getRecvMinKbps() {
            return getFloat(RECV_MIN_KBPS);
        }

        public int getRecvSamples() {
            return getInt(RECV_SAMPLES);
        }

        public int getRecvSamplesFailed() {
            return getInt(RECV_SAMPLES_FAILED);
        }

        public float getSendAvgKbps() {
            return getFloat(SEND_AVG_KBPS);
        }

        public float getSendMaxKbps() {
            return getFloat(SEND_MAX_KBPS);
        }

        public float getSendMinKbps() {
            return getFloat(SEND_MIN_KBPS);
        }

        public int getSendSamples() {
            return getInt(SEND_SAMPLES);
        }

        public int getSendSamplesFailed() {
            return getInt(SEND_SAMPLES_FAILED);
        }

        protected TransferStats() {
        }

        protected TransferStats(StatBase stats) {
            super(stats);
        }
    }

    /**
     * Adds a summed total_hexes on top of the best-tech merge. total_hexes is summed only when
     * both records are of this type.
     */
    public static class TotalHexBestTechStats extends BestTechStats {
        protected static final String TOTAL_HEXES = "total_hexes";

        @Override
        protected void mergeFrom(StatBase stats) {
            super.mergeFrom(stats);
            if (stats instanceof TotalHexBestTechStats) {
                setValue(
                        TOTAL_HEXES,
                        getIntOrDefault(TOTAL_HEXES, VALUE_ZERO) + stats.getIntOrDefault(TOTAL_HEXES, VALUE_ZERO));
            }
        }

        public int getTotalHexes() {
            return getInt(TOTAL_HEXES);
        }

        protected TotalHexBestTechStats() {
        }

        protected TotalHexBestTechStats(StatBase stats) {
            super(stats);
        }
    }

    public static class BestTechStats extends TotalSampleStats {
        protected static final String BEST_TECH = "best_tech";

        @Override
        protected void mergeFrom(StatBase stats) {
            super.mergeFrom(stats);
            if (stats instanceof BestTechStats) {
                // Keeps the higher of the two technologies in the order 5G, LTE, 3G+, 2G/3G. If
                // this record has none, it takes the other's value, even null. If neither value is
                // one of the four, the existing value stays. Example: LTE merged with 3G+ yields
                // LTE, and an unlisted value merged with 2G/3G yields 2G/3G.
                String bestTech = getStringOrDefault(BEST_TECH, null);
                String mergedTech = stats.getStringOrDefault(BEST_TECH, null);

                if (bestTech == null) {
                    setValue(BEST_TECH, mergedTech);
                } else if ("5G".equals(bestTech) || "5G".equals(mergedTech)) {
                    setValue(BEST_TECH, "5G");
                } else if ("LTE".equals(bestTech) || "LTE".equals(mergedTech)) {
                    setValue(BEST_TECH, "LTE");
                } else if ("3G+".equals(bestTech) || "3G+".equals(mergedTech)) {
                    setValue(BEST_TECH, "3G+");
                } else if ("2G/3G".equals(bestTech) || "2G/3G".equals(mergedTech)) {
                    setValue(BEST_TECH, "2G/3G");
                }
            }
        }

        public String getBestTech() {
            return getString(BEST_TECH);
        }

        protected BestTechStats() {
        }

        protected BestTechStats(StatBase stats) {
            super(stats);
        }
    }

    /**
     * Total-sample record with a total_hexes count that is summed on merge. It uses the same key
     * text as TotalHexBestTechStats, and parseStat picks between the two by whether best_tech is
     * present.
     */
    public static class TotalHexStats extends TotalSampleStats {
        protected static final String TOTAL_HEXES = "total_hexes";

        @Override
        protected void mergeFrom(StatBase stats) {
            super.mergeFrom(stats);
            if (stats instanceof TotalHexStats) {
                setValue(
                        TOTAL_HEXES,
                        getIntOrDefault(TOTAL_HEXES, VALUE_ZERO) + stats.getIntOrDefault(TOTAL_HEXES, VALUE_ZERO));
            }
        }

        public int getTotalHexes() {
            return getInt(TOTAL_HEXES);
        }

        protected TotalHexStats() {
        }

        protected TotalHexStats(StatBase stats) {
            super(stats);
        }
    }

    /**
     * Base of the total-count types; merging sums total_samples when both records are
     * TotalSampleStats.
     */
    public static class TotalSampleStats extends StatBase {
        protected static final String TOTAL_SAMPLES = "total_samples";

        @Override
        protected void mergeFrom(StatBase stats) {
            super.mergeFrom(stats);
            if (stats instanceof TotalSampleStats) {

                int totalSamples = getIntOrDefault(TOTAL_SAMPLES, VALUE_ZERO) + stats.getIntOrDefault(TOTAL_SAMPLES, VALUE_ZERO);
                setValue(TOTAL_SAMPLES, totalSamples);
            }
        }

        public int getTotalSamples() {
            return getInt(TOTAL_SAMPLES);
        }

        protected TotalSampleStats() {
        }

        protected TotalSampleStats(StatBase stats) {
            super(stats);
        }
    }

    /**
     * Keeps every field in one map from name to value, where a value is a JSON scalar or a nested
     * StatBase. The typed getters convert a value by parsing its toString. mergeFrom at this level
     * handles only nested records and leaves scalar fields to the subclasses.
     */
    protected static abstract class StatBase {
        private final Map<String, Object> values;

        protected void setValue(String key, Object value) {
            values.put(key, value);
        }

        protected Map<String, Object> getValues() {
            return values;
        }

        /**
         * Nested StatBase values are written as nested objects, which parseStat turns back into
         * records. Null values are left out.
         */
        protected JSONObject toJson() {
            JSONObject jsonObject = new JSONObject();
            for (Entry<String, Object> entry : getValues().entrySet()) {
                String name = entry.getKey();
                Object value = entry.getValue();
                if (value != null) {
                    try {
                        if (value instanceof StatBase) {
                            jsonObject.put(name, ((StatBase) value).toJson());
                        } else {
                            jsonObject.put(name, value);
                        }
                    } catch (JSONException e1) {
                        // noop
                    }
                }
            }
            return jsonObject;
        }

        /**
         * Returns a nested record only if it already has the requested type; unlike getStatTyped,
         * it never wraps.
         */
        protected <U extends StatBase> U getTyped(String statName, Class<U> clazz) {
            if (statName == null || clazz == null) return null;
            Object value = values.get(statName);

            if (value == null) return null;
            if (clazz.isInstance(value)) {
                return clazz.cast(value);
            }
            return null;
        }

        protected float getFloat(String statName) {
            return getFloatOrDefault(statName, VALUE_ZERO);
        }

        protected int getInt(String statName) {
            return getIntOrDefault(statName, VALUE_ZERO);
        }

        protected long getLong(String statName) {
            return getLongOrDefault(statName, VALUE_ZERO);
        }

        protected String getString(String statName) {
            return getStringOrDefault(statName, null);
        }

        protected StatBase() {
            this(null);
        }

        /**
         * The copy shares the same values map instead of cloning it, so the new object is a typed
         * view of the original's fields, and a write through either shows in both.
         */
        protected StatBase(StatBase copy) {
            if (copy != null) {
                values = copy.values;
            } else {
                values = new HashMap<>();
            }
        }

        /**
         * Only nested StatBase values are merged here. A nested record that is absent here is
         * added by reference, and one whose key here holds a non-StatBase value is left alone.
         * Otherwise the same class rule as in CellStats.mergeFrom decides which record absorbs the
         * other.
         */
        protected void mergeFrom(StatBase stats) {
            if (stats == null) return;
            for (Entry<String, Object> entry : stats.getValues().entrySet()) {
                Object value = entry.getValue();
                if (!(value instanceof StatBase)) continue;
                String key = entry.getKey();
                if (!getValues().containsKey(key)) {
                    setValue(key, value);
                    continue;
                }

                Object existing = getValues().get(key);
                if (!(existing instanceof StatBase)) continue;

                if (value.getClass().isAssignableFrom(existing.getClass())) {
                    ((StatBase) existing).mergeFrom((StatBase) value);
                } else {
                    ((StatBase) value).mergeFrom((StatBase) existing);
                    getValues().put(key, value);
                }
            }
        }

        /**
         * Parses the value's text, so a stored Integer, a Long within int range or a numeric
         * string works. A value like 2.5, or a number beyond int range, throws
         * NumberFormatException instead of falling back to the default.
         */
        protected int getIntOrDefault(String key, int defaultValue) {
            Object candidate = getValues().get(key);
            if (candidate != null) {
                return Integer.valueOf(candidate.toString());
            }
            return defaultValue;
        }

        protected long getLongOrDefault(String key, long defaultValue) {
            Object candidate = getValues().get(key);
            if (candidate != null) {
                return Long.valueOf(candidate.toString());
            }
            return defaultValue;
        }

        /**
         * Float parsing also accepts integer text, so an int-valued field such as samples can be
         * read as a float too.
         */
        protected float getFloatOrDefault(String key, float defaultValue) {
            Object candidate = getValues().get(key);
            if (candidate != null) {
                return Float.valueOf(candidate.toString());
            }
            return defaultValue;
        }

        protected double getDouble(String statName) {
            return getDoubleOrDefault(statName, VALUE_ZERO);
        }

        protected double getDoubleOrDefault(String key, double defaultValue) {
            Object candidate = getValues().get(key);
            if (candidate != null) {
                return Double.valueOf(candidate.toString());
            }
            return defaultValue;
        }

        protected String getStringOrDefault(String key, String defaultValue) {
            Object candidate = getValues().get(key);
            if (candidate != null) {
                return candidate.toString();
            }
            return defaultValue;
        }
    }
}
