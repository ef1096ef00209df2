package com.zennovex.agent.background;

import com.zennovex.data.provider.BackgroundContract;

import unnamed.ValueStore;

/**
 * Controller provides the methods which implement the sampling rules
 * that decide the delay between background samples.
 */
public class SamplingController {
    private int state;

    private long delayOverride;

    private int mode;

    private double sampleRate;
    private int sampleCount;
    private boolean hasRemoteChanges;

    private boolean dataActive;
    private boolean callActive;
    private boolean cdmaActive;
    private boolean gsmActive;
    private boolean lteActive;
    private boolean wifiActive;
    private boolean roamingActive;

    /**
     * When the tracker reports a restore or a cell, the activity flags and sampleRate stay at
     * their defaults. The initial rule then falls through to mode 1, which keeps the previous
     * delay. callActive carries isFastMoving, and sampleRate carries getSpeed.
     */
    public SamplingController(BackgroundChangeTracker tracker) {
        hasRemoteChanges = tracker.isRestored() || tracker.hasCell();

        if (!hasRemoteChanges) {
            callActive = tracker.isFastMoving();
            dataActive = tracker.isDistanceAnomaly();
            gsmActive = tracker.isSignalChanged();
            cdmaActive = tracker.isCellChanged();
            lteActive = tracker.isCallStateChanged();
            wifiActive = tracker.isNetworkChanged();
            sampleRate = tracker.getSpeed();
            sampleCount = tracker.getSignalDelta();
            roamingActive = tracker.isConnectionChanged();
        }
    }

    /**
     * Delays are in milliseconds, and a mode not listed falls back to 120000. Mode 2 quadruples
     * the delay, for example 60000 becomes 240000, capped at 900000. A zero or overflowed product
     * becomes 10000.
     */
    private long computeDelay(long previousDelay) {
     //return the correct value for the rule we are currently in
        long delay = 120000;

        switch (mode) {
            case 0:
                delay = 10000;
                break;

            case 1:
                //keep the previous delay
                delay = previousDelay;
                break;

            case 2:
                delay = previousDelay  * 4;
                if (delay <= 0) {
                    delay = 10000;
                }

                if (delay > 900000) {
                    delay = 900000;
                }

                break;

            case 3:
                //delay derived from the speed, kept within half of the previous delay
                long diff = delayOverride - previousDelay;

                if (diff < 0) {
                    if (Math.abs(diff) > (long) (0.5 * previousDelay)) {
                        delayOverride = previousDelay - (long) (0.5 * previousDelay);
                    }
                } else {
                    if (Math.abs(diff) > (long) (0.5 * previousDelay)) {
                        delayOverride = previousDelay + (long) (0.5 * previousDelay);
                    }
                }

                if (delayOverride < 10000) {
                    delay = 10000;
                } else if (delayOverride > 300000) {
                    delay = 300000;
                } else {
                    if (delayOverride != 0) {
                        delay = delayOverride;
                    } else {
                        delay = previousDelay;
                    }
                }

                break;

            case 4:
                if (delayOverride != 0) {
                    delay = delayOverride;
                } else {
                    // With no override, the delay grows by 10000 per step. For example, 290000
                    // becomes 300000 and then stays there.
                    delay = previousDelay + 10000;

                    if (delay > 300000) {
                        delay = 300000;
                    }
                }

                break;

            case 5:
                delay = 10000;
                break;
        }

        return delay;
    }

    /**
     * Without a change, the states step 0 to 4, 5 and 6 with mode 4, adding 10000 each time. After
     * that, mode 2 quadruples the delay while the state stays at 6. A change resets the state to
     * 0. States not listed keep the current mode and state.
     */
    public String buildRule(boolean isInitial, int currentState, ValueStore values) {
        state = currentState;

        StringBuilder sb = new StringBuilder();
        sb.append("CTRLR|");
    //Default setting is that there are no rule changes for this trigger
        delayOverride = 0;

        if (!isInitial) {
        //step to the next state, other states keep the current rule and state
            switch (state) {
                case 0:
                    mode = 4;
                    state = 4;
                    break;

                case 1:
                case 2:
                    mode = 0;
                    state = 0;
                    break;

                case 4:
                    mode = 4;
                    state = 5;
                    break;

                case 5:
                    mode = 4;
                    state = 6;
                    break;

                case 6:
                    mode = 2;
                    state = 6;
                    break;
            }
        } else {
        //choose the rule from the tracked changes, other states keep the current rule and state
            switch (state) {
                case 0:
                case 4:
                case 5:
                case 6:
                    if (callActive) {
                        // For example, a rate of 5 gives 10000 ms. A rate of 0 gives Infinity,
                        // which the int cast turns into Integer.MAX_VALUE, and computeDelay then
                        // clamps that value.
                        delayOverride = (int) (50.0 / sampleRate * 1000.0);
                        mode = 3;
                    } else if (dataActive) {
                        mode = 5;
                    } else if (gsmActive) {
                        mode = 5;
                    } else if (cdmaActive) {
                        mode = 5;
                    } else if (lteActive) {
                        mode = 5;
                    } else if (wifiActive) {
                        mode = 5;
                    } else if (roamingActive) {
                        mode = 5;
                    } else {
                        mode = 1;
                    }

                    state = 0;
                    break;

                case 1:
                case 2:
                case 8:
                    mode = 0;
                    state = 0;
                    break;
            }
        }

        // mode is stored under controllerRule and state under controllerMode, matching RUL and MOD
        // in the text. For example, the text can read "CTRLR|RUL|4|MOD|5|MOV|0".
        values.put(BackgroundContract.controllerRule, mode);
        values.put(BackgroundContract.controllerMode, state);
        values.put(BackgroundContract.controllerChange, isInitial ? 1 : 0);
        sb.append("RUL|").append(mode).append("|");
        sb.append("MOD|").append(state).append("|");
        sb.append("MOV|").append(isInitial ? 1 : 0);

        return sb.toString();
    }

    public long[] toPair(long currentDelay, long previousDelay) {
    //[0] == previousDelay, [1] == currentDelay
        long[] result = {previousDelay, currentDelay};
        return result;
    }

    /**
     * This uses the state and override left by the last buildRule, so buildRule must run first.
     * Mode 3 changes delayOverride as a side effect.
     */
    public long[] toRange(long previousDelay) {
   //[0] == state, [1] == next delay
        long[] result = {(long) state, (long) computeDelay(previousDelay)};
        return result;
    }

    public int getState() {
        return state;
    }
}
