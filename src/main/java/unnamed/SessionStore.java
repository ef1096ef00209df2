package unnamed;

import java.util.ArrayList;
import java.util.Iterator;

/**
 * Turns one hex's statistics into the rows the stats views show: the carrier names, one
 * Measurement per carrier from its "sig" block and one SampleSet per carrier from its "data"
 * block. The "RootTest" network is left out unless test networks are enabled.
 */
public class SessionStore
{
    private static final String TEST_NETWORK = "RootTest";

    private final boolean testNetworksEnabled;

    public SessionStore(boolean testNetworksEnabled)
    {
        this.testNetworksEnabled = testNetworksEnabled;
    }

    private ArrayList<IntStringPair> cells(HexStatsDownloader.HexStats stats)
    {
        ArrayList<IntStringPair> cells = new ArrayList<>();
        if (stats == null) {
            return cells;
        }
        for (Iterator<IntStringPair> iter = stats.cellIterator(); iter.hasNext();) {
            IntStringPair cell = iter.next();
            if (testNetworksEnabled || !TEST_NETWORK.equals(cell.getLabel())) {
                cells.add(cell);
            }
        }
        return cells;
    }

    public ArrayList<String> loadLabels(HexStatsDownloader.HexStats stats)
    {
        ArrayList<String> labels = new ArrayList<>();
        for (IntStringPair cell : cells(stats)) {
            labels.add(cell.getLabel());
        }
        return labels;
    }

    /**
     * The label is the best technology, the value the average signal in dBm and the count the
     * signal samples.
     */
    public ArrayList<Measurement> loadTests(HexStatsDownloader.HexStats stats)
    {
        ArrayList<Measurement> tests = new ArrayList<>();
        for (IntStringPair cell : cells(stats)) {
            HexStatsDownloader.HexStats.SignalStats sig = stats.getHeaderFor(cell);
            if (sig == null) {
                continue;
            }
            Measurement test = new Measurement();
            test.setName(cell.getLabel());
            test.setLabel(sig.getBestTech());
            CellStats.ThroughputStats signal = sig.getSig() != null ? sig.getSig() : sig.getLte();
            if (signal != null) {
                test.setValue(signal.getAvgKbps());
                test.setCount(signal.getSamples());
            }
            tests.add(test);
        }
        return tests;
    }

    /**
     * Primary is 5G, secondary LTE, tertiary 3G+ and quaternary 2G/3G, the order the speed rows
     * show them in.
     */
    public ArrayList<SampleSet> loadSessions(HexStatsDownloader.HexStats stats)
    {
        ArrayList<SampleSet> sessions = new ArrayList<>();
        for (IntStringPair cell : cells(stats)) {
            HexStatsDownloader.HexStats.DataStats data = stats.getFooterFor(cell);
            if (data == null) {
                continue;
            }
            SampleSet session = new SampleSet();
            session.setName(cell.getLabel());
            session.setPrimary(data.get5g());
            session.setSecondary(data.getLte());
            session.setTertiary(data.get3gPlus());
            session.setQuaternary(data.get2g3g());
            session.setSampleCount(data.getTotalSamples());
            sessions.add(session);
        }
        return sessions;
    }
}
