// Stand-in for Firebase JobDispatcher 0.8 (com.firebase.jobdispatcher): a driver that runs each job at
// once, with no constraints or retries, by starting its JobService.
package com.firebase.jobdispatcher;

import android.content.Context;
import android.content.Intent;

public final class GooglePlayDriver implements Driver {
    private final Context context;

    public GooglePlayDriver(Context context) {
        this.context = context;
    }

    @Override
    public int schedule(Job job) {
        Intent intent = new Intent(context, job.getService()).putExtra(JobService.EXTRA_TAG, job.getTag());
        return context.startService(intent) != null ? FirebaseJobDispatcher.SCHEDULE_RESULT_SUCCESS
                : FirebaseJobDispatcher.SCHEDULE_RESULT_BAD_SERVICE;
    }
}
