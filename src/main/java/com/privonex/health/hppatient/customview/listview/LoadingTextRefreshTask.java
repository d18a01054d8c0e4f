/*
 * Animates a "Please Wait, Loading" text in a TextView through five dot frames. doInBackground
 * sleeps for frequency milliseconds, then publishes a rising counter. onProgressUpdate runs on the
 * UI thread and picks a frame from that counter modulo 5. The task runs on its own thread pool,
 * built in the constructor and used by the no-argument executeOnExecutor. setStop(true) or
 * stopExecut() ends the loop; the loop checks both once per tick, before sleeping, so it exits
 * within about one period.
 */
package com.privonex.health.hppatient.customview.listview;

import android.content.Context;
import android.os.AsyncTask;
import android.widget.TextView;

import com.privonex.health.hppatient.managers.utils.Log;

import java.util.concurrent.Executor;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class LoadingTextRefreshTask extends AsyncTask<Void, Integer, Void> {
    int frequency;
    TextView textView;
    Context context;

    public boolean isStop() {
        return stop;
    }

    public void setStop(boolean stop) {
        this.stop = stop;
    }

    boolean stop;

    /**
     * Clears the second exit flag, which doInBackground checks together with stop.
     */
    public void stopExecut() {
        loopController=false;
    }

    /* executor this task runs on */
    Executor threadPoolExecutor;
    int corePoolSize = 60;
    int maximumPoolSize = 80;
    int keepAliveTime = 10;
    boolean loopController=true;
    public LoadingTextRefreshTask(int frequncy, Context context, TextView textView)
    {
        stop = false;
        this.frequency=frequncy;
        this.textView=textView;
        this.context=context;
        // The work queue is bounded to maximumPoolSize (80) entries. allowCoreThreadTimeOut lets
        // even the 60 core threads end after 10 idle seconds.
        LinkedBlockingQueue<Runnable> workQueue = new LinkedBlockingQueue<Runnable>(maximumPoolSize);
        try {
        threadPoolExecutor = new ThreadPoolExecutor(
                corePoolSize,       // Initial pool size
                maximumPoolSize,    // Max pool size
                keepAliveTime,
                TimeUnit.SECONDS,
                workQueue);
        ((ThreadPoolExecutor) threadPoolExecutor).allowCoreThreadTimeOut(true);
        }catch (Exception e){e.printStackTrace();}
    }

    /**
     * Starts the task on this object's own executor instead of AsyncTask's default. Exceptions are
     * printed and swallowed, for example the IllegalStateException AsyncTask throws when a task is
     * started a second time.
     */
    public void executeOnExecutor()
    {

        try {
            executeOnExecutor(threadPoolExecutor);
        }catch (Exception e){e.printStackTrace();}
    }

    @Override
    protected void onPostExecute(Void aVoid) {
        super.onPostExecute(aVoid);
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();

    }

    @Override
    protected Void doInBackground(Void... params) {
        int frameCount=0;
        // The loop ends on stop, or when frameCount overflows past Integer.MAX_VALUE and turns
        // negative.
        while (frameCount >= 0)
        {

            // The counter is raised before the stop check, so the first value published is 1,
            // which shows "Please Wait, Loading. ..".
            frameCount++;
            if (isStop() || !loopController) {
                break;
            }
            try {
                // An interrupted sleep is only logged, and the loop still publishes and goes on.
                Thread.sleep(frequency);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }

            publishProgress(frameCount);

        }
        Log.v("LOG","08Feb2016 LoadingTextRefreshTask Killed");
        return null;
    }

    @Override
    protected void onProgressUpdate(Integer... values) {
        super.onProgressUpdate(values);
        try {
            // The frame is the counter modulo 5. For example, 7 gives 2, which shows "Please Wait,
            // Loading.. .". The counter stays positive inside the loop, so the remainder is always
            // 0 to 4 and one branch always matches.
            if(values[0]%5==0)
                textView.setText("Please Wait, Loading ...");
            if(values[0]%5==1)
                textView.setText("Please Wait, Loading. ..");
            if(values[0]%5==2)
                textView.setText("Please Wait, Loading.. .");
            if(values[0]%5==3)
                textView.setText("Please Wait, Loading... ");
            if(values[0]%5==4)
                textView.setText("Please Wait, Loading....");
           }catch (Exception e){e.printStackTrace();}
    }
}
