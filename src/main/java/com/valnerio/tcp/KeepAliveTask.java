/*
 * On each timer run, asks its TcpCallClient to send a ping. startKeepAlive schedules it every 15
 * seconds.
 */
package com.valnerio.tcp;

import java.util.TimerTask;

class KeepAliveTask extends TimerTask
{
    final TcpCallClient client;
    
    KeepAliveTask(TcpCallClient client)
    {
        super();
        this.client = client;
    }
    
    public void run()    
    {
        client.sendPing();  
    }                 
}
