package unnamed;

class BooleanThreadLocal extends ThreadLocal<Boolean> {
    final ThreadFlagOwner owner;
    
    BooleanThreadLocal(final ThreadFlagOwner owner) {
        super();
        this.owner = owner;
    }
    
    @Override
    protected Boolean initialValue() {
        // Each thread sees false until it sets its own value.
        return false;
    }
}
