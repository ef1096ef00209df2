/*
 * Maps the constants of four chart-library enums to fixed case numbers 1, 2 and 3, indexed by each
 * constant's ordinal. A switch can then branch on these stable numbers whatever order the enum
 * declares its constants in. Each entry is written in its own try block. If a constant is missing
 * from the loaded library, the NoSuchFieldError is swallowed and that slot keeps 0, which matches
 * no case.
 */
package unnamed;

/** Ordinal lookup tables for the chart component enums used in switch statements. */
class ChartEnumMaps
{
    /**
     * Sized from values().length so every ordinal has a slot. Slots left unmapped default to 0.
     */
    static final int[] $SwitchMap$com$github$mikephil$charting$components$d$b = new int[com.github.mikephil.charting.components.d.b.values().length];
    /**
     * This array and the two below are final but assigned inside the static block, each right
     * before its own entries, which satisfies the rule that a final static field is set exactly
     * once.
     */
    static final int[] $SwitchMap$com$github$mikephil$charting$components$d$d_2;
    static final int[] $SwitchMap$com$github$mikephil$charting$components$d$f;
    static final int[] $SwitchMap$com$github$mikephil$charting$components$d$c;

    static {
        try {
            // If CIRCLE has ordinal 0, this sets slot 0 to 1, and a switch reading that slot takes
            // case 1.
            $SwitchMap$com$github$mikephil$charting$components$d$b[com.github.mikephil.charting.components.d.b.CIRCLE.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$github$mikephil$charting$components$d$b[com.github.mikephil.charting.components.d.b.SQUARE.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$github$mikephil$charting$components$d$b[com.github.mikephil.charting.components.d.b.LINE.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        // Allocated before its guarded writes; a write to an unallocated array would throw
        // NullPointerException, which the NoSuchFieldError catch does not handle.
        $SwitchMap$com$github$mikephil$charting$components$d$d_2 = new int[com.github.mikephil.charting.components.d.d_2.values().length];
        try {
            $SwitchMap$com$github$mikephil$charting$components$d$d_2[com.github.mikephil.charting.components.d.d_2.HORIZONTAL.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$github$mikephil$charting$components$d$d_2[com.github.mikephil.charting.components.d.d_2.VERTICAL.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        $SwitchMap$com$github$mikephil$charting$components$d$f = new int[com.github.mikephil.charting.components.d.f.values().length];
        try {
            $SwitchMap$com$github$mikephil$charting$components$d$f[com.github.mikephil.charting.components.d.f.TOP.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$github$mikephil$charting$components$d$f[com.github.mikephil.charting.components.d.f.BOTTOM.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$github$mikephil$charting$components$d$f[com.github.mikephil.charting.components.d.f.CENTER.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        $SwitchMap$com$github$mikephil$charting$components$d$c = new int[com.github.mikephil.charting.components.d.c.values().length];
        try {
            $SwitchMap$com$github$mikephil$charting$components$d$c[com.github.mikephil.charting.components.d.c.LEFT.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$github$mikephil$charting$components$d$c[com.github.mikephil.charting.components.d.c.RIGHT.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$github$mikephil$charting$components$d$c[com.github.mikephil.charting.components.d.c.CENTER.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
    }
}
