package unnamed;

/**
 * The usage summary screen as its presenter (ListenerList) holds it.
 */
public interface Event2 extends BaseView {
}
