/*
 * Shared constants: key strings from the names of TestType2.Download2 and Upload2, and one list
 * instance seen by every user of the interface.
 */
package unnamed;

import java.util.List;

public interface DownloadKeys {

    String downloadKey = TestType2.Download2.name();

    String uploadKey = TestType2.Upload2.name();

    List<String> pendingList = new ArrayListFactory();

}
