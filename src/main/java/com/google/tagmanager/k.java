package com.google.tagmanager;

import unnamed.ChartEvents;

class k {
    private static final i<ChartEvents> a = new i<>(s.a(), true);
}
