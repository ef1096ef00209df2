package unnamed;

/**
 * Keeps the latest update; onStart clears it until the next.
 */
public abstract class ValueHolder2<V extends BaseView> implements ResultCallback<V> {

	public V value;
	
	@Override
	public void onUpdate(V value) {
		this.value = value;
	}
	
	/**
	 * attachView and bindView are the names some callers use for onUpdate; detachView is onStart.
	 */
	public void attachView(V value) {
		onUpdate(value);
	}

	public void bindView(V value) {
		onUpdate(value);
	}

	public void detachView() {
		onStart();
	}

	public boolean hasValue() {
		return this.value != null;
	}
	
	@Override
	public void onStart() {
		this.value = null;
	}
}
