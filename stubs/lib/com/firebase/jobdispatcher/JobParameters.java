// Stand-in for Firebase JobDispatcher 0.8 (com.firebase.jobdispatcher): what a running job is told.
package com.firebase.jobdispatcher;

public final class JobParameters {
    private final String tag;

    JobParameters(String tag) {
        this.tag = tag;
    }

    public String getTag() {
        return tag;
    }
}
