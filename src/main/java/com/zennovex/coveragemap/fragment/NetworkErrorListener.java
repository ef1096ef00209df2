package com.zennovex.coveragemap.fragment;

/**
 * A screen that tells the user when a page needs the network and there is none.
 */
public interface NetworkErrorListener {
  void showNetworkError();
}
