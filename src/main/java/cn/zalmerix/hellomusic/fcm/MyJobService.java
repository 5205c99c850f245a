package cn.zalmerix.hellomusic.fcm;

import android.util.Log;

import com.firebase.jobdispatcher.JobParameters;
import com.firebase.jobdispatcher.JobService;

public class MyJobService extends JobService {

    private static final String TAG = "MyJobService";
    @Override
    public boolean onStartJob(JobParameters job) {
        Log.d(TAG, "Performing long running task in scheduled job");

        // Return true if there's still some work to be done in this job.
        return false;
    }

    @Override
    public boolean onStopJob(JobParameters job) {
        // Returning false asks for no reschedule if the job is stopped.
        return false;
    }
}
