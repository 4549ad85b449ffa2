package unnamed;

import android.os.Bundle;
import android.os.RemoteException;

/** The measurement service that client tasks report to (the shape of the measurement library's service interface). */
public interface MeasurementService {

    /** Reports that the activity started at timeMillis. */
    void onActivityStartedByScionActivityInfo(ActivityInfos activity, long timeMillis);

    /** Reports that the activity paused at timeMillis. */
    void onActivityPausedByScionActivityInfo(ActivityInfos activity, long timeMillis);

    /** Reports that the activity resumed at timeMillis. */
    void onActivityResumedByScionActivityInfo(ActivityInfos activity, long timeMillis);

    /** Reports that the activity stopped at timeMillis. */
    void onActivityStoppedByScionActivityInfo(ActivityInfos activity, long timeMillis);

    /** Reports that the activity was destroyed at timeMillis. */
    void onActivityDestroyedByScionActivityInfo(ActivityInfos activity, long timeMillis);

    /** Reports how the upload of a queued batch went. */
    void updateBatchStatus(Transaction transaction, UploadStatus status) throws RemoteException;

    /** The app instance id of the app, or null. */
    String getAppInstanceId(Transaction transaction) throws RemoteException;

    /** Sets parameters sent with every event of the app. */
    void setDefaultEventParameters(Bundle parameters, Transaction transaction) throws RemoteException;
}
