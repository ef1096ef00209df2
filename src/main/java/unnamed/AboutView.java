package unnamed;

import com.zennovex.cm.util.ClientInfoView;

/**
 * The About screen as its presenter drives it.
 */
public interface AboutView extends BaseView, ClientInfoView {

    void setNewInVersionText(String text);

    /**
     * Shows message with an action labelled actionText that copies itemToCopy.
     */
    void showSnackbarAction(String message, String actionText, String itemToCopy);

    void showMessage(String message);

    void showVersionHistory();

    void showPermissions();

    void openTerms();

    void openLicenses();

    void openPrivacy();

    void openWhatsNew();

    void openReviewApp();
}
