// Stand-in for Firebase JobDispatcher 0.8 (com.firebase.jobdispatcher): hands jobs to its driver.
package com.firebase.jobdispatcher;

public final class FirebaseJobDispatcher {
    public static final int SCHEDULE_RESULT_SUCCESS = 0;
    public static final int SCHEDULE_RESULT_BAD_SERVICE = 4;

    private final Driver driver;

    public FirebaseJobDispatcher(Driver driver) {
        this.driver = driver;
    }

    public Job.Builder newJobBuilder() {
        return new Job.Builder();
    }

    /**
     * Unlike the library, this does not check driver availability first.
     */
    public int schedule(Job job) {
        return driver.schedule(job);
    }
}
