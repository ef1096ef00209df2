package unnamed;

import org.jetbrains.annotations.NotNull;

/**
 * Each value kind has both a setValue and an addValue overload, and String arguments must not be
 * null.
 */
public interface ConfigSettings {

    void setValue(int value);

    void setValue(long value);

    void setValue(@NotNull String value);

    void setValue(boolean value);

    void addValue(int value);

    void addValue(long value);

    void addValue(@NotNull String value);

    void addValue(boolean value);

    void setIndex(int index);

    void setEnabled(boolean enabled);
}
