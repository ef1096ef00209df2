/*
 * Shows application details and hands user actions to an AboutPresenter, exposing AboutView
 * methods that set the UUID, version and what's-new texts and show messages or a copy-action
 * snackbar. The presenter is created in onFinishInflate, attached when the view enters the window
 * and detached when it leaves. Navigation to terms, privacy, licenses, what's new and the store
 * listing goes through the ContentNavigator delegate resolved by the superclass from the context
 * or from the fragment tagged "about". The text fields and click handlers are wired by
 * AboutContentView_ViewBinding.
 */
package com.zennovex.cm.ui.adjunct.about.view;

import android.content.Context;
import android.support.annotation.StringRes;
import android.support.design.widget.BaseTransientBottomBar;
import android.support.design.widget.Snackbar;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;
import butterknife.OnLongClick;

import com.zennovex.R;
import com.zennovex.application.RootApplication;
import com.zennovex.cm.ui.adjunct.CmAdjunctTransitionSourceView;

import unnamed.AboutPresenter;
import unnamed.AboutView;
import unnamed.Assertions;
import unnamed.ContentNavigator;
import unnamed.SettingsStore;

/**
 * The content view for information about the application.
 */
public class AboutContentView extends CmAdjunctTransitionSourceView<ContentNavigator> implements AboutView {

    private static final String TAG = AboutContentView.class.getSimpleName();

    /**
     * These fields are set by AboutContentView_ViewBinding and cleared by its unbind, so the
     * setters below need an active binding.
     */
    @BindView(R.id.uuid)
    TextView mUuid;

    @BindView(R.id.review_app_secondary)
    TextView mAppVersion;

    @BindView(R.id.whats_new_secondary)
    TextView mWhatsNewInVersion;

    /**
     * Created only in onFinishInflate, yet used on attach and detach, so the view must be inflated
     * from XML before it reaches a window.
     */
    AboutPresenter presenter;

    @Override
    public void showVersionHistory() {
        Toast.makeText(getContext(), "Version history", Toast.LENGTH_SHORT).show();
    }

    @Override
    public void showPermissions() {
        Toast.makeText(getContext(), "Permissions", Toast.LENGTH_SHORT).show();
    }

    @Override
    public void setClientUuid(String uuid) {
        mUuid.setText(uuid);
    }

    @Override
    public void setClientVersion(String version) {
        mAppVersion.setText(version);
    }

    @Override
    public void setNewInVersionText(String text) {
        mWhatsNewInVersion.setText(text);
    }

    /**
     * str is the message, str2 the action label, and str3 goes to a CopyTextClickListener built
     * with this view, which the snackbar runs when the action is tapped.
     */
    @Override
    public void showSnackbarAction(String str, String str2, String str3) {
        CopyTextClickListener copyTextClickListener = new CopyTextClickListener(this, str3);
        // Anchored to this view; Snackbar.make walks up from it to find a parent to show in.
        Snackbar snackBar = Snackbar.make(this, str, BaseTransientBottomBar.LENGTH_LONG)
                .setActionTextColor(ContextCompat.getColor(getContext(), R.color.root_metrics_blue_steel));

        // Revert Action Text from Capitalizing Every Word:
        Button actionButton = snackBar.getView().findViewById(R.id.snackbar_action);
        actionButton.setAllCaps(false);
        snackBar.setAction(str2, copyTextClickListener);
        snackBar.getView().setBackground(ContextCompat.getDrawable(getContext(), R.drawable.bg_blue_gradient_rounded_top));
        snackBar.show();
    }

    /**
     * Narrows the interface's TransitionDelegate return type to ContentNavigator; null when the
     * superclass lookup found no delegate.
     */
    @Override
    public ContentNavigator getTransitionDelegate() {
        return delegate;
    }

    /**
     * Same styling as the activity's snackbar, but anchored to this view instead of a coordinator
     * looked up by id.
     */
    @Override
    public void showMessage(String str) {
        BaseTransientBottomBar snackBar = Snackbar.make(this, str, BaseTransientBottomBar.LENGTH_LONG);
        snackBar.getView().setBackground(ContextCompat.getDrawable(getContext(), R.drawable.bg_blue_gradient_rounded_top));
        snackBar.show();
    }

    /**
     * {@inheritDoc}
     */
    public AboutContentView(Context context) {
        this(context, null);
    }

    /**
     * {@inheritDoc}
     */
    public AboutContentView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * {@inheritDoc}
     */
    public AboutContentView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * {@inheritDoc}
     */
    public AboutContentView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }


    //
    // Attached
    //

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();

        // Paired with detachView in onDetachedFromWindow, so each entry into the window attaches
        // once.
        presenter.attachView(this);
    }

    //
    // Navigation
    //

    /**
     * Navigates to the Terms Of Use screen through the transition delegate.
     */
    @Override
    public void openTerms() {
        // The delegate is resolved once during construction; a null here means that lookup found
        // nothing and no later call will fill it.
        Assertions.assertNotNull(TAG + " requires a transition delegate", delegate);
        delegate.navigateToTermsView();
    }

    /**
     * Navigates to the Licenses screen through the transition delegate.
     */
    @Override
    public void openLicenses() {
        Assertions.assertNotNull(TAG + " requires a transition delegate", delegate);
        delegate.navigateToLicensesView();
    }

    /**
     * Navigates to the Privacy Policy screen through the transition delegate.
     */
    @Override
    public void openPrivacy() {
        Assertions.assertNotNull(TAG + " requires a transition delegate", delegate);
        delegate.navigateToPrivacyView();
    }

    /**
     * Navigates to the What's New screen through the transition delegate.
     */
    @Override
    public void openWhatsNew() {
        Assertions.assertNotNull(TAG + " requires a transition delegate", delegate);
        delegate.navigateToWhatsNewIntroView();
    }

    @Override
    public void openReviewApp() {
        Assertions.assertNotNull(TAG + " requires a transition delegate", delegate);
        // Open Play Store summary page
        delegate.launchPlayStore();
    }

    /**
     * Forwards clicks on the about items to the presenter.
     *
     * @param view the view from user's click interaction.
     */
    @OnClick({R.id.review_content_view, R.id.terms_content_view, R.id.privacy_content_view,
            R.id.licenses_content_view, R.id.permissions_content_view, R.id.version_history_content_view,
            R.id.whats_new_content_view, R.id.uuid_content_view})
    public void onClick(View view) {
        // Each id in the annotation maps to exactly one presenter callback; the view decides
        // nothing itself and only forwards.
        switch (view.getId()) {
            case R.id.licenses_content_view:
                presenter.onLicensesClicked();
                break;
            case R.id.permissions_content_view:
                presenter.onPermissionsClicked();
                break;
            case R.id.privacy_content_view:
                presenter.onPrivacyClicked();
                break;
            case R.id.review_content_view:
                presenter.onReviewClicked();
                break;
            case R.id.terms_content_view:
                presenter.onTermsClicked();
                break;
            case R.id.uuid_content_view:
                presenter.onUuidClicked();
                break;
            case R.id.version_history_content_view:
                presenter.onVersionHistoryClicked();
                break;
            case R.id.whats_new_content_view:
                presenter.onWhatsNewClicked();
                break;
            default:
                break;
        }
    }

    /**
     * Shows the meta data dialog when debugging is enabled.
     */
    @OnLongClick(R.id.review_content_view)
    public boolean onLongClick() {
        // Returning true consumes the long click whether or not logging is enabled, so it never
        // falls through to the click handler.
        if (RootApplication.isLoggingEnabled()) {
            // Requires the view's context to be an AppCompatActivity itself; a wrapped context
            // would fail this cast.
            FragmentManager supportFragmentManager = ((AppCompatActivity) getContext()).getSupportFragmentManager();
            FragmentTransaction transaction = supportFragmentManager.beginTransaction();
            // A dialog already shown under the same tag is removed in this same transaction, so
            // the new one replaces it.
            DialogFragment fragment = (DialogFragment) supportFragmentManager.findFragmentByTag("4242");
            if (fragment != null) {
                transaction.remove(fragment);
            }
            // show adds the fragment to the transaction and commits it, which also carries out the
            // removal above.
            MetaDataView.newInstance().show(transaction, "4242");
        }
        return true;
    }

    //
    // Life cycle
    //

    /**
     * {@inheritDoc}
     */
    @Override
    protected String getViewTag() {
        // Returning a constant keeps the value available while the superclass constructor is still
        // running, where its delegate lookup calls this.
        return "about";
    }

    @Override
    public void onDetachedFromWindow() {
        // Detaches before the superclass teardown, the reverse of the attach order.
        presenter.detachView();
        super.onDetachedFromWindow();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        // A new presenter on each inflation; it is attached later in onAttachedToWindow.
        presenter = new AboutPresenter();

        // SettingsStore handle
        final SettingsStore settingsStore = SettingsStore.INSTANCE;

        // Possible feature setting changes
        if (settingsStore.isCachingDisabled() && !RootApplication.isLoggingEnabled()) {
            // The UUID row and its description are hidden only when caching is disabled and
            // logging is off; enabled logging keeps them visible.
            findViewById(R.id.uuid_content_view).setVisibility(GONE);
            findViewById(R.id.uuid_description).setVisibility(GONE);
        }
    }

    /**
     * {@inheritDoc}
     */
    @Override
    @StringRes
    public int getScreenNameResId() {
        return R.string.com_zennovex_cm_ui_adjunct_about_view_AboutContentView;
    }
}
