// Stand-in for Firebase JobDispatcher 0.8 (com.firebase.jobdispatcher): what runs scheduled jobs.
package com.firebase.jobdispatcher;

public interface Driver {
    /** Returns FirebaseJobDispatcher.SCHEDULE_RESULT_SUCCESS or a failure code. */
    int schedule(Job job);
}
