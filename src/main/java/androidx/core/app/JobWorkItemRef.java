/*
 * Wraps one platform JobWorkItem so the job service engine can hand out its intent and later
 * report it finished through the engine's current job parameters.
 */
package androidx.core.app;

import android.app.job.JobParameters;
import android.app.job.JobWorkItem;
import android.content.Intent;

public final class JobWorkItemRef implements JobIntentService.GenericWorkItem {
    /**
     * Engine whose mLock and mParams are consulted when this item is completed.
     */
    public final JobIntentService.JobServiceEngineImpl service;
    public final JobWorkItem workItem;

    public JobWorkItemRef(JobIntentService.JobServiceEngineImpl jobServiceBase, JobWorkItem jobWorkItem) {
        this.service = jobServiceBase;
        this.workItem = jobWorkItem;
    }

    @Override
    public final void complete() {
        // mParams is read under the service's lock. When it is null, the work item is not
        // completed.
        synchronized (this.service.mLock) {
            JobParameters jobParameters = this.service.mParams;
            if (jobParameters != null) {
                // Reports this item as finished to the platform while mLock is still held.
                jobParameters.completeWork(this.workItem);
            }
        }
    }

    @Override
    public final Intent getIntent() {
        // Returns the intent carried by the wrapped platform item.
        return this.workItem.getIntent();
    }
}
