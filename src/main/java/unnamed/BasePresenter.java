package unnamed;

/**
 * Base of the test screen's presenters: the view they drive (through ValueHolder2), the test
 * settings they read and write, and two hooks a subclass may take up. The usage labels are left
 * unset; the first commit holds nothing that reports a record type or a pause request.
 */
public abstract class BasePresenter<V extends BaseView> extends ValueHolder2<V> {

    protected final TestSettings preferences = TestSettings.getInstance();

    protected String labelOne;
    protected String labelTwo;
    protected String labelFormat;

    protected void onRecordTypeChanged(int recordType) {
    }

    protected void showPauseRequested(int event) {
    }
}
