package com.zennovex.data.collection;

/**
 * The parts of an older test run, in the order a run performs them.
 */
public enum TestType {
    SIGNAL("Signal"),
    DOWNLOAD("Download"),
    UPLOAD("Upload");

    private final String name;

    TestType(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
