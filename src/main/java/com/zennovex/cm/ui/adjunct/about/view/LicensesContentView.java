/*
 * Lists third-party licenses as three collapsible rows whose texts appear or hide when their
 * container is tapped. Each revealed text is linkified by the connection state from TelephonyInfo:
 * web URLs when connected, phone numbers otherwise. Tapping a shown license text runs the linkify
 * again and, without a connection, shows an airplane or no-network message through showMessage.
 * The telephony helper is set in onFinishInflate, so the click handlers rely on the view having
 * been inflated from XML.
 */
package com.zennovex.cm.ui.adjunct.about.view;

import android.content.Context;
import android.support.annotation.StringRes;
import android.support.design.widget.BaseTransientBottomBar;
import android.support.design.widget.Snackbar;
import android.support.v4.content.ContextCompat;
import android.text.util.Linkify;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.zennovex.R;
import com.zennovex.application.RootApplication;
import com.zennovex.cm.ui.adjunct.SnackbarSink;
import com.zennovex.cm.ui.base.view.CmLinearContentView;
import com.zennovex.rootshare.telephony.TelephonyInfo;

/**
 * The content view for information about the licenses used in application.
 */
public class LicensesContentView extends CmLinearContentView implements SnackbarSink {

	/**
	 * Bound by Butter Knife; the container handlers below toggle these texts and the text handlers
	 * linkify them again.
	 */
	@BindView(R.id.otto_license) TextView mOttoLicense;
    @BindView(R.id.butterknife_license) TextView mButterknifeLicense;
	@BindView(R.id.mpandroidchart_license) TextView mMpAndroidChartLicense;

    /**
     * The telephony information.
     */
    private TelephonyInfo telephonyInfo;

    @Override
    public void showMessage(String str) {
        BaseTransientBottomBar snackBar = Snackbar.make(this, str, BaseTransientBottomBar.LENGTH_LONG);
        snackBar.getView().setBackground(ContextCompat.getDrawable(getContext(), R.drawable.bg_blue_gradient_rounded_top));
        snackBar.show();
    }

    /**
	 * {@inheritDoc}
	 */
	public LicensesContentView(final Context context) {
		this(context, null);
    }

	/**
	 * {@inheritDoc}
	 */
	public LicensesContentView(final Context context, final AttributeSet attrs) {
		this(context, attrs, 0);
	}

	/**
	 * {@inheritDoc}
	 */
	public LicensesContentView(final Context context, final AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	/**
	 * {@inheritDoc}
	 */
	public LicensesContentView(final Context context, final AttributeSet attrs, int defStyleAttr, int defStyleRes) {
		super(context, attrs, defStyleAttr, defStyleRes);
	}

	/**
	 * {@inheritDoc}
	 */
	protected void onFinishInflate() {
		super.onFinishInflate();

        // Set telephony information manager
        telephonyInfo = TelephonyInfo.getInstance(getContext());
	}

	@Override
	public void onAttachedToWindow() {
		super.onAttachedToWindow();
	}

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
    }

	@OnClick(R.id.otto_container)
	public void onOttoItem() {

		// Example: a GONE or INVISIBLE text becomes VISIBLE and is linkified; a VISIBLE one
		// becomes GONE with its links left as they were. The other two rows follow the same
		// pattern.
		final boolean VISIBLE = (mOttoLicense.getVisibility() == View.VISIBLE);
		mOttoLicense.setVisibility(!VISIBLE ? View.VISIBLE : View.GONE);
		if (!VISIBLE) {
			linkifyLicense(mOttoLicense);
		}
	}

	@OnClick(R.id.otto_license)
	public void onOttoLicense() {
        // Runs when the shown text is tapped; only a false result, meaning no connection, produces
        // the status message.
        if (!linkifyLicense(mOttoLicense)) {
            showNetworkStatus();
        }
	}

	@OnClick(R.id.butterknife_container)
	public void onButterknifeItem() {

		final boolean VISIBLE = (mButterknifeLicense.getVisibility() == View.VISIBLE);
		mButterknifeLicense.setVisibility(!VISIBLE ? View.VISIBLE : View.GONE);
		if (!VISIBLE) {
			linkifyLicense(mButterknifeLicense);
		}
	}

	@OnClick(R.id.butterknife_license)
	public void onButterknifeLicense() {
        if (!linkifyLicense(mButterknifeLicense)) {
            showNetworkStatus();
        }
	}

	@OnClick(R.id.mpandroidchart_container)
	public void onMpAndroidItem() {

		final boolean VISIBLE = (mMpAndroidChartLicense.getVisibility() == View.VISIBLE);
		mMpAndroidChartLicense.setVisibility(!VISIBLE ? View.VISIBLE : View.GONE);
		if (!VISIBLE) {
			linkifyLicense(mMpAndroidChartLicense);
		}
	}

	@OnClick(R.id.mpandroidchart_license)
	public void onMpAndroidLicense() {
        if (!linkifyLicense(mMpAndroidChartLicense)) {
            showNetworkStatus();
        }
	}
	
	boolean linkifyLicense(TextView textView) {
		
        // Connected: web URLs are linked and clickable. Not connected: only phone numbers are
        // matched and links are made unclickable. The result tells callers whether a connection
        // was seen.
        boolean result = telephonyInfo.isConnected();
        int masks = result
                ? Linkify.WEB_URLS
                : Linkify.PHONE_NUMBERS;

		textView.setLinksClickable(result);
        textView.setAutoLinkMask(masks);
		// setAutoLinkMask governs text set later, while addLinks applies the same mask to the text
		// already present.
		Linkify.addLinks(textView, masks);

        return result;
	}

    void showNetworkStatus() {

        // Determine best message for status
        Context context = RootApplication.getInstance().getApplicationContext();
        // Looks TelephonyInfo up again on the application context rather than using the field;
        // airplane mode selects the airplane message, anything else the no-network one.
        boolean airplane = TelephonyInfo.getInstance(context).isAirplaneModeEnabled();
        String message = airplane
                ? context.getString(R.string.test_status_airplane_verbose)
                : context.getString(R.string.test_status_no_network_verbose);

        // Show message
        showMessage(message);
    }

	@Override
	@StringRes
	public int getScreenNameResId() {
		return R.string.com_zennovex_cm_ui_adjunct_about_view_LicensesContentView;
	}
}
