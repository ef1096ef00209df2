/*
 * Memory statistics record built on JsonRecord and filled through four setters that store long or
 * int values in values2 under short keys.
 */
package unnamed;

public class MemoryStats extends JsonRecord implements StringListConstants {
    
    public static class Factory implements Provider<MemoryStats> {
        @Override
        public MemoryStats get() {
            return new MemoryStats();
        }

        /**
         * flags is a bit set: 1 sets autoInit, 2 sets useDefaults and 4 sets applyLabel; flags 5
         * gives autoInit with the "mem" label and no defaults, and 0 matches the no-argument
         * constructor.
         */
        @Override
        public MemoryStats getAt(int flags) {
            return new MemoryStats(
                (flags & 1) > 0,
                (flags & 2) > 0,
                (flags & 4) > 0);
        }
    }
    
    protected MemoryStats() { 
        this(false, false, false);
    }
    
    protected MemoryStats(boolean autoInit, boolean useDefaults, boolean applyLabel) {
        super(
            autoInit,
            useDefaults,
            applyLabel ? "mem" : null);
    }
    
    @Override
    protected void initFields() {
        putValues(names, null, true);
    }
    
    @Override
    protected void buildFields() {
        putValues(names, "", false);
    }
    
    public void putAm(long value) {
        values2.put("am", value);
    }
    
    public void putFm(long value) {
        values2.put("fm", value);
    }
    
    public void putTb(int value) {
        values2.put("tb", value);
    }
    
    public void putFb(int value) {
        values2.put("fb", value);
    }
}
