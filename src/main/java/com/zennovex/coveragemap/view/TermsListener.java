package com.zennovex.coveragemap.view;

/**
 * Told what the user did with the terms dialog.
 */
public interface TermsListener {
   void onTermsAccepted();

   void onTermsDeclined();

   /**
    * reason: 1 when a page of the terms could not be opened.
    */
   void onTermsFailed(int reason);
}
