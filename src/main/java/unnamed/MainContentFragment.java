package unnamed;

import android.os.Bundle;

import com.zennovex.R;
import com.zennovex.rootshare.application.RootApplication;
import com.zennovex.cm.ui.base.fragment.WebViewFragment;

/**
 * The web page the launcher shows in place of its own screens: the terms or the privacy policy.
 */
public class MainContentFragment extends WebViewFragment {

    public static MainContentFragment newTermsInstance() {
        return newInstance(R.string.terms_url);
    }

    public static MainContentFragment newPrivacyInstance() {
        return newInstance(R.string.privacy_url);
    }

    /**
     * The page's URL travels under "url_key", the argument WebViewFragment reads.
     */
    private static MainContentFragment newInstance(int urlResId) {
        MainContentFragment fragment = new MainContentFragment();

        Bundle args = new Bundle();
        args.putString("url_key", RootApplication.getInstance().getString(urlResId));
        fragment.setArguments(args);

        return fragment;
    }
}
