/*
 * Runs SQLite VACUUM on six of the provider's database helpers in turn, which rebuilds each
 * database file. The calls run one after another, so an exception from one stops the rest.
 */
package com.zennovex.data.provider;

class VacuumTask implements Runnable
{
    final ZennoVexDataProvider provider;

    VacuumTask(ZennoVexDataProvider v)
    {
        provider = v;
    }

    @Override
    public void run()
    {
        provider.primaryHelper.getWritableDatabase().execSQL("VACUUM;");
        provider.sequenceHelper.getWritableDatabase().execSQL("VACUUM;");
        provider.auxHelper.getWritableDatabase().execSQL("VACUUM;");
        provider.bufferHelper.getWritableDatabase().execSQL("VACUUM;");
        provider.eventHelper.getWritableDatabase().execSQL("VACUUM;");
        provider.sessionHelper.getWritableDatabase().execSQL("VACUUM;");
    }
}
