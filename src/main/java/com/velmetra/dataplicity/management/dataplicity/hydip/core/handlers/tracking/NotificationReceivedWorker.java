/*
 * Background WorkManager task that only writes a debug log line and returns success, so
 * WorkManager marks the run as finished and does not retry it.
 */
package com.velmetra.dataplicity.management.dataplicity.hydip.core.handlers.tracking;

import android.content.Context;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

public class NotificationReceivedWorker extends Worker {

    private static final String TAG = "NotificationReceivedWorker";

    public NotificationReceivedWorker(Context appContext, WorkerParameters workerParams){
        super(appContext, workerParams);
    }

    @NonNull
    @Override
    public Result doWork() {

        Log.d(TAG, "Performing on notification received work");

        return Result.success();
    }
}
