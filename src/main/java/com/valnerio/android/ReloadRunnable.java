/*
 * Task that calls reload(2) on the Contect activity when it runs.
 */
package com.valnerio.android;

 class ReloadRunnable  implements Runnable{
     final Contect activity;
     ReloadRunnable(Contect act){
         activity=act;
    }

    public void run() {
       activity.reload(2);
    }
}
