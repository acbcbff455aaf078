package com.valnerio.tcp;

import java.util.TimerTask;

class KeepAliveTask extends TimerTask
{
    final TcpCallClient myapp1;
    
    KeepAliveTask(TcpCallClient tcpclient)
    {
        super();
        myapp1 = tcpclient;
    }
    
    public void run()    
    {
        myapp1.sendPing();  
    }                 
}
