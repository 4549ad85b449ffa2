package unnamed;

import android.app.job.JobParameters;
import android.app.job.JobWorkItem;
import android.content.Intent;

public final class JobWorkItemRef implements WorkItemHandle {
    public final JobServiceBase service;
    public final JobWorkItem workItem;

    public JobWorkItemRef(JobServiceBase jobServiceBase, JobWorkItem jobWorkItem) {
        this.service = jobServiceBase;
        this.workItem = jobWorkItem;
    }

    @Override
    public final void complete() {
        // params is read under the service's lock. When it is null, the work item is not
        // completed.
        synchronized (this.service.lock) {
            JobParameters jobParameters = this.service.params;
            if (jobParameters != null) {
                jobParameters.completeWork(this.workItem);
            }
        }
    }

    @Override
    public final Intent getIntent() {
        return this.workItem.getIntent();
    }
}
