package com.zennovex.activity;

/**
 * Event logging shared by the root activities.
 */
public interface EventTracker
{
    /**
     * Part of the class name of the calling activity whose screens close with the contract
     * animation: the home screen opens them with the matching expand animation.
     */
    String callingActivityFilter = "HomeActivity";

    void logEvent(String anEventName);
}
