/*
 * Counts down a per-item timer in a list and redraws the list at a fixed interval. doInBackground
 * sleeps `frequency` milliseconds and then calls publishProgress, in a loop. Each publishProgress
 * runs onProgressUpdate on the UI thread, which lowers each item's due time and refreshes the
 * adapter. The task runs on its own thread pool when started through executeOnExecutor().
 * stopExecut() clears the loop flag, so the loop ends after its current sleep.
 */
package com.privonex.health.hppatient.modules.videoconsultation.helper;

import android.os.AsyncTask;

import com.privonex.health.hppatient.modules.videoconsultation.adapter.VideoConsultationAdapter;
import com.privonex.health.hppatient.modules.videoconsultation.model.ListModel;

import java.util.ArrayList;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.Executor;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class ListRefresherTask extends AsyncTask<Void,Void,Void> {
    int corePoolSize = 60;
    int maximumPoolSize = 80;
    int keepAliveTime = 10;
    Executor threadPoolExecutor;
    int frequency;
    /**
     * Volatile because stopExecut() writes it on one thread while doInBackground reads it on the
     * pool thread.
     */
    volatile boolean loopController =true;
    ArrayList<ListModel> listModels;
    VideoConsultationAdapter videoConsultationAdapter;

    public  ListRefresherTask(int frequency, VideoConsultationAdapter videoConsultationAdapter, ArrayList<ListModel> listModels){
        this.frequency=frequency;
        this.videoConsultationAdapter =videoConsultationAdapter;
        this.listModels=listModels;
        // The work queue is bounded to maximumPoolSize (80) entries.
        BlockingQueue<Runnable> workQueue = new LinkedBlockingQueue<Runnable>(maximumPoolSize);
         this.threadPoolExecutor = new ThreadPoolExecutor(corePoolSize, maximumPoolSize, keepAliveTime,
                TimeUnit.SECONDS, workQueue);
        ((ThreadPoolExecutor) threadPoolExecutor).allowCoreThreadTimeOut(true);
    }

    public void stopExecut(){
        this.loopController=false;
    }
    /**
     * Call this rather than execute() so the task runs on this instance's private pool.
     */
    public void executeOnExecutor(){
        executeOnExecutor(threadPoolExecutor);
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
    protected Void doInBackground(Void... voids) {
        while (loopController){
            try {
                Thread.sleep(frequency);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            publishProgress();
        }
        return null;
    }

    @Override
    protected void onProgressUpdate(Void... values) {
        super.onProgressUpdate(values);
        try {
            for(int i =0;i<listModels.size();i++){
                if(listModels.get(i)!=null)
                    listModels.get(i).setDuetime(listModels.get(i).getDuetime()- frequency /1000);
            }
        }catch (Exception e){
            e.printStackTrace();
        }
        // The refresh runs even if the loop above threw, since the catch only prints the
        // exception.
        videoConsultationAdapter.refreshAdapter();
    }
}
