/*
 * Peek panel that shows either a plain message or a tappable download-failure prompt. showMessage
 * sets the text and turns off clicking on the layout. showRetryPrompt shows the fixed
 * unable-to-download text and installs a click listener. retry releases the hex selections held by
 * HexSelectionStore.
 */
package com.zennovex.cm.map.ui.stats.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import com.zennovex.R;
import com.zennovex.cm.ui.base.view.CmLinearContentView;

import unnamed.HexSelectionStore;

public class ErrorPromptPeekView extends CmLinearContentView {

    @BindView(R.id.error_prompt_text)
    TextView mErrorPromptText;
    @BindView(R.id.error_prompt_peek_view_layout)
    View mErrorPromptView;

    public ErrorPromptPeekView(Context context) {
        super(context);
    }

    public ErrorPromptPeekView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ErrorPromptPeekView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public ErrorPromptPeekView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
    }

    /**
     * After someone clicks the error prompt, unselect hexes to refresh stats view
     */
    final void retry() {
        HexSelectionStore.getInstance().releaseSelections();
    }

    /**
     * Shows the message to the user.
     *
     * @param msg Message to show.
     */
    public void showMessage(String msg) {
        mErrorPromptText.setText(msg);
        // Turns off clicking so a plain message does not act as a retry button.
        mErrorPromptView.setClickable(false);
    }

    public void showRetryPrompt(String msg) {
        // Shows the resource text in every case; setOnClickListener also makes the layout
        // clickable again after showMessage turned clicking off.
        mErrorPromptText.setText(getResources().getString(R.string.unable_to_download_stats));
        mErrorPromptView.setOnClickListener(new ErrorPromptClickListener(this));
    }
}
