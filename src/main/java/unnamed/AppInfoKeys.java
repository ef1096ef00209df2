package unnamed;

import java.util.List;

public interface AppInfoKeys {
    /**
     * One list instance, shared by every implementer.
     */
    List<String> keys = new PackageVersionList();
}
