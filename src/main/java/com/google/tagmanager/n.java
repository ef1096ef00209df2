package com.google.tagmanager;

class n implements d.a {
    final q a;

    /**
     * q's constructor builds this with its own instance and registers it with the dispatcher.
     */
    n(q manager) {
        this.a = manager;
    }
}
