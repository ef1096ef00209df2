package com.zennovex.coveragemap.ui;

/**
 * What a tap on a map announcement does: nothing, open the speed test, or open the map settings.
 */
enum AnnouncementAction {
    NONE,
    TEST,
    MAP_SETTINGS
}
