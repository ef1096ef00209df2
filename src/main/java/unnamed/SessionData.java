/*
 * Holds lists of labels, tests (Measurement) and sessions (SampleSet) loaded from a SessionStore
 * for a HexStats result, together with a count. findSession and findTest look up an entry by the
 * pair's label, ignoring case. filterSessions and filterTests return new sorted copies of the
 * lists, and can leave out the entry named like the label.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;

public class SessionData
{
    private final ArrayList<String> labels;

    private final ArrayList<Measurement> tests;

    private final ArrayList<SampleSet> sessions;
    private int count;

    public ArrayList<SampleSet> getSessions()
    {
        return this.sessions;
    }

    public int getCount()
    {
        return this.count;
    }

    public ArrayList<Measurement> getTests()
    {
        return this.tests;
    }

    public SessionData()
    {
        this.labels = new ArrayList<>();
        this.tests = new ArrayList<>();
        this.sessions = new ArrayList<>();
    }

    public SampleSet findSession(IntStringPair sh)
    {
        // Starting from a new SampleSet means callers never receive null; when several names
        // match, the last one in list order wins, because the loop keeps overwriting best.
        SampleSet best = new SampleSet();
        ArrayList<SampleSet> sessions = getSessions();
        Iterator<SampleSet> iter = sessions.iterator();
        while (iter.hasNext())
        {
            SampleSet item = iter.next();
            // A null sh makes every check fail, so the empty default is returned; findTest behaves
            // the same way.
            if ((item != null) && (sh != null) && (item.getName().equalsIgnoreCase(sh.getLabel())))
            {
                best = item;
            }
        }
        return best;
    }

    public Measurement findTest(IntStringPair sh)
    {
        Measurement best = new Measurement();
        ArrayList<Measurement> m = getTests();
        Iterator<Measurement> iter = m.iterator();
        while(iter.hasNext())
        {
            Measurement item = iter.next();
            if ((item != null) && (sh != null) && (item.getName().equalsIgnoreCase(sh.getLabel())))
            {
                best = item;
            }
        }
        return best;
    }


    public SessionData(HexStatsDownloader.HexStats stats, int count)
    {
        // isRootTestEnabled() is read once here and passed to the SessionStore that loads all
        // three lists.
        SessionStore store = new SessionStore(HexSelectionStore.getInstance().isRootTestEnabled());
        this.count = count;
        this.labels = store.loadLabels(stats);
        // Only labels are sorted at load time, case-insensitively; tests and sessions keep the
        // order the store returned.
        Collections.sort(this.labels, new CaseInsensitiveComparator(this));
        this.tests = store.loadTests(stats);
        this.sessions = store.loadSessions(stats);
    }

    public static ArrayList<SampleSet> filterSessions(IntStringPair sh, SessionData data, boolean flag)
    {
        ArrayList<SampleSet> sessions = new ArrayList();

        String name = "";
        if (sh != null) {
            name = sh.getLabel();
        }
        ArrayList<SampleSet> sess = data.getSessions();
        Iterator<SampleSet> it = sess.iterator();
        while(it.hasNext())
        {
            SampleSet sampleSet = it.next();
            // With flag false, every session is kept; with flag true, only sessions whose name
            // differs from the label are kept, ignoring case. Example: the label "Drive" with flag
            // true drops "drive" and "DRIVE". A null sh leaves name as "", so flag true then drops
            // only empty names.
            if ((!flag) || (!(sampleSet.getName().equalsIgnoreCase(name))))
            {
                sessions.add(sampleSet);
            }

        }
        // The new list is sorted, not data's list, so the stored order stays unchanged;
        // filterTests does the same.
        Collections.sort(sessions, new SessionNameComparator());
        return sessions;
    }

    public static ArrayList<Measurement> filterTests(IntStringPair sh, SessionData data, boolean flag)
    {
        ArrayList<Measurement> m = new ArrayList();
        String name = "";
        if (sh != null) {
            name = sh.getLabel();
        }

        ArrayList<Measurement> test = data.getTests();
        Iterator iter = test.iterator();
        while(iter.hasNext())
        {
            Measurement item = (Measurement)iter.next();
            if ((!flag) || (!(item.getName().equalsIgnoreCase(name))))
            {
                m.add(item);
            }
        }
        Collections.sort(m, new TestComparator());
        return m;
    }
}
