package unnamed;

import android.app.job.JobParameters;

/** A job service that is told when a job it started is done (the shape of JobService). */
public interface JobCompletionHandler {
    /** The job with these parameters has finished. */
    void onJobFinished(JobParameters params);
}
