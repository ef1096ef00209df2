/*
 * The support screen's view contract: it shows client info, can offer a copy-to-clipboard prompt,
 * and can open the help desk.
 */
package com.zennovex.cm.ui.adjunct.support;

import com.zennovex.cm.util.ClientInfoView;
import com.zennovex.cm.util.ClipboardPromptView;

import unnamed.BaseView;

public interface SupportView extends BaseView, ClientInfoView, ClipboardPromptView {

    @Override
    void showCopyPrompt(String message, String actionText, String itemToCopy);

    void openHelpDesk();
}
