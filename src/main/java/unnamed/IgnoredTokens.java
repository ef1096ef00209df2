/*
 * An ArrayList that its constructor fills with nine fixed tokens. Callers can still add or remove
 * entries.
 */
package unnamed;

import java.util.ArrayList;

final class IgnoredTokens extends ArrayList<String>
{
    private static final long serialVersionUID = 1L;

    IgnoredTokens()
    {
        add("prs");
        add("tmp");
        add("vlt");
        add("hlt");
        add("lvl");
        add("ps");
        add("bsts");
        add("scl");
        add("tech");
    }
}
