/*
 * Uploads native crash dumps found in the crash directory. Each file is read and compressed, then
 * reported through Counter.reportNativeCrash as a new event, and finally deleted. The send tasks
 * queue it when native crash reporting is on.
 */
package com.yandex.metrica;

import android.content.Context;

import java.io.File;

class NativeCrashSendTask implements Runnable {

    private final String crashDirectory;

    private final Counter counter;

    NativeCrashSendTask(Context context, Counter c)
    {
        crashDirectory = NativeCrashesHelper.getCrashDirectory(context);
        counter = c;
    }

    public void run()
    {
        for(String file : NativeCrashesHelper.listCrashFiles(crashDirectory))
        {
            String filePath = crashDirectory + "/" + file;
            try
            {
                String zipped = StreamUtils.compress(StreamUtils.readFile(filePath));
                if(zipped != null)
                    counter.reportNativeCrash(zipped);
            } catch(Exception e) {}
            finally
            {
                // Deleting in finally removes the file even when reading or compressing fails, so
                // a dump that fails is not picked up again.
                new File(filePath).delete();
            }
        }
    }
}
