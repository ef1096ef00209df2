/*
 * Enumerates event kinds; inserting or reordering constants shifts the ordinal of every later one.
 */
package unnamed;

/**
 * Event types.
 */
public enum EventType
{
    InitialState,

    AppState,

    Background,

    Info,

    Scheduler,

    TestData,

    AsyncEvent,

    PollEvent,

    UserEvent,

    ScoutEvent,

    MasterEvent,

    MipEvent,

    ExpEvent,

    RmeEvent,

    Eng,

    Oops,

    DataSync,

    Coverage;

}
