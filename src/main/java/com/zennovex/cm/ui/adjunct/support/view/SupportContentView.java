/*
 * The support screen view, showing the app version and device UUID and reacting to taps on the
 * UUID row and the help-desk row. onFinishInflate creates a SupportContentPresenterImpl. On every
 * attach, the presenter gets this view so it can fill the labels, and on detach it is told
 * onStart. Copying the UUID goes through a snackbar whose action writes to the clipboard. Opening
 * the help desk goes through the delegate, or posts an event when there is none.
 */
package com.zennovex.cm.ui.adjunct.support.view;

import android.content.Context;
import android.support.design.widget.Snackbar;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.zennovex.R;
import com.zennovex.cm.ui.adjunct.CmAdjunctTransitionSourceView;
import com.zennovex.cm.ui.adjunct.TransitionDelegate;
import com.zennovex.cm.ui.adjunct.support.SupportActionDelegate;
import com.zennovex.cm.ui.adjunct.support.SupportContentPresenterImpl;
import com.zennovex.cm.ui.adjunct.support.SupportView;

import unnamed.MainThreadHolder;
import unnamed.OpenContactUsEvent;

public class SupportContentView extends CmAdjunctTransitionSourceView<SupportActionDelegate> implements SupportView {

    @BindView(R.id.app_version)
    TextView mAppVersion;

    @BindView(R.id.uuid)
    TextView mUuid;

    /**
     * This is set only in onFinishInflate, so the view must come from layout inflation before it
     * is attached or clicked.
     */
    SupportContentPresenterImpl presenter;

    public SupportContentView(final Context context) {
        this(context, null, 0);
    }

    public SupportContentView(final Context context, final AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SupportContentView(final Context context, final AttributeSet attrs, final int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public SupportContentView(final Context context, final AttributeSet attrs, final int defStyleAttr, final int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    protected String getViewTag() {
        return "support";
    }

    @Override
    public int getScreenNameResId() {
        return R.string.com_zennovex_cm_ui_adjunct_support_view_SupportContentView;
    }

    @Override
    public void showCopyPrompt(String message, String actionText, String itemToCopy) {
        // The listener keeps this view, so a clipboard error snackbar appears on the same screen.
        final View.OnClickListener clickListener = new ClipboardCopyListener(this, itemToCopy);
        final Snackbar snack = Snackbar.make(this, message, Snackbar.LENGTH_LONG)
                .setActionTextColor(getResources().getColor(R.color.root_metrics_blue_steel));
        final Button actionButton = snack.getView().findViewById(R.id.snackbar_action);
        // The action text keeps its own case instead of being shown in capitals.
        actionButton.setAllCaps(false);
        snack.setAction(actionText, clickListener);

        View background = snack.getView();
        if (background != null) {
            background.setBackground(ContextCompat.getDrawable(getContext(), R.drawable.bg_blue_gradient_rounded_top));
        }

        snack.show();
    }

    public TransitionDelegate getTransitionDelegate() {
        // The transition delegate is the same inherited delegate object, typed as the support
        // delegate.
        return getSupportActionDelegate();
    }

    public SupportActionDelegate getSupportActionDelegate(){
        return delegate;
    }

    @Override
    public void openHelpDesk() {
        // Without a delegate, an event is posted instead.
        if (delegate != null) {
            delegate.navigateToHelpDeskView();
        } else {
            MainThreadHolder.getInstance().dispatchResult(new OpenContactUsEvent());
        }
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Each attach refreshes the version and UUID labels through the presenter.
        presenter.onUpdate(this);
    }

    @OnClick({R.id.uuid_content_view, R.id.help_desk_content_view})
    public void onClick(View v) {
        // Only the two ids in the OnClick annotation are handled; clicks from any other view are
        // ignored.
        switch (v.getId()) {
            case R.id.uuid_content_view:
                presenter.onCopyUuidClicked();
                break;

            case R.id.help_desk_content_view:
                presenter.onHelpDeskClicked();
                break;
        }
    }

    @Override
    public void onDetachedFromWindow() {
        // The presenter is told before the parent's detach handling runs.
        presenter.onStart();
        super.onDetachedFromWindow();
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        presenter = new SupportContentPresenterImpl();
    }

    @Override
    public void setClientUuid(final String uuid) {
        mUuid.setText(uuid);
    }

    @Override
    public void setClientVersion(String clientInfo) {
        mAppVersion.setText(clientInfo);
    }
}
