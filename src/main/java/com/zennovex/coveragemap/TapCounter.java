package com.zennovex.coveragemap;

/**
 * Counts consecutive taps.
 */
class TapCounter
{
    private int count;

    int getCount()
    {
        return count;
    }

    void increment()
    {
        count++;
    }

    void reset()
    {
        count = 0;
    }
}
