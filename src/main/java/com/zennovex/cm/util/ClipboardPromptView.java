package com.zennovex.cm.util;

/**
 * A view that offers to copy an item to the clipboard.
 */
public interface ClipboardPromptView {

    void showCopyPrompt(String message, String actionText, String itemToCopy);
}
