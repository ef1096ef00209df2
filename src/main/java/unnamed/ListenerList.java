/*
 * Overrides onStart and onUpdate only to call the ValueHolder2 versions, typed for Event2.
 */
package unnamed;

public class ListenerList extends ValueHolder2<Event2> implements EventConsumer {
	@Override
	public void onStart() {
		super.onStart();
	}

	@Override
	public void onUpdate(Event2 event) {
		super.onUpdate(event);
	}
}
