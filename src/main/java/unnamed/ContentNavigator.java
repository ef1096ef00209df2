package unnamed;

import com.zennovex.cm.ui.adjunct.TransitionDelegate;

/**
 * Navigation the About screen asks of its host: the licences, terms, privacy and What's New
 * screens, and the store listing.
 */
public interface ContentNavigator extends TransitionDelegate {

    void navigateToLicensesView();

    void navigateToTermsView();

    void navigateToPrivacyView();

    void navigateToWhatsNewIntroView();

    void launchPlayStore();
}
