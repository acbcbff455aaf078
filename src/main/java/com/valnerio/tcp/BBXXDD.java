/*
 * Runs a high-priority thread around the native ve03 library. The playback side pushes frames in
 * through feedSpeaker, the capture side pushes microphone frames in through feedMic and pulls
 * results with getOutSound, and run() processes 320-byte frames in between. Each pass asks
 * ve03Prepare for a frame, filters it with ns and, when aecEnabled is set, with aec, then hands it
 * back through ve03Process. startEngine must run once to set up the native side, aec and ns before
 * it starts the thread. run tears all three down after shutdown stops the loop.
 */
package com.valnerio.tcp;

import android.os.Build;
import android.os.SystemClock;

import com.valnerio.android.Data;
import com.milenex.processing.M1;
import com.milenex.processing.M2;

public class BBXXDD extends Thread
{
	/**
	 * Static settings. The constructor rewrites each one and turns aecEnabled on, and run reads
	 * aecEnabled on every frame.
	 */
	public static  boolean ready=false;
	  public static  boolean nsEnabled = true;
	  public static  boolean aecEnabled = false;
	  public static  boolean agcEnabled = true;
	  public static  boolean vadEnabled = true;
	  public static  boolean lowLatency = false;
	  public static  boolean bypass = false; 

	  public static int  timeoutMs = 3000;

	/**
	 * Shared statics. startEngine creates them only when they are null, and run nulls them after
	 * UnInit so the next start builds fresh ones.
	 */
	public static M1 aec = null;
	public static M2 ns = null;
	
	   int frameCount = 0;
	   public  boolean finished = false;
	/**
	 * One frame, reused by every getOutSound call.
	 */
	byte[] outSound = new byte[320];
	long[] timestamp = new long[1];
	byte[] ver = new byte[1];
  public  static BBXXDD instance = null;
  /**
   * Volatile so that shutdown called from another thread stops the run loop; finished is set once
   * teardown is done.
   */
  protected volatile boolean running = true;
  
  public native void ve03Init(String type, int statrtMode, int mode, int packsize);  
  public native void ve03Spk(byte buf_speaker[]); 
  public native void ve03Mic(byte buf_mic[], int MicSize); 
  public native int ve03Prepare(byte buf_mic[], byte buf_speaker[], byte voiceState[]); 
  public native void ve03Reset(); 
  public native void ve03Process(byte buf_aum[], int voiceState); 
  public native int  ve03GetOutSound(byte buf_out[], byte version[]); 
  public native void ve03UnInit(); 
  /**
   * Does not join the thread: it clears instance, stops the loop and waits one second for run to
   * exit.
   */
  public void shutdown() 
  {
	  this.instance = null;
	  this.running  = false;
	  try {
		  Thread.sleep(1000);
		 }catch(Exception e) {};
  }
  public BBXXDD(){
		BBXXDD.aecEnabled = true;
		BBXXDD.nsEnabled = true;
		BBXXDD.ready=true;
		 BBXXDD.agcEnabled = true;
		 BBXXDD.vadEnabled = true;
	
		 BBXXDD.lowLatency = false;
		 BBXXDD.bypass = false; 
		 BBXXDD.timeoutMs = 3000;
		
		frameCount = 0;
		this.setPriority(MAX_PRIORITY);
		  this.instance=this; 
	}
	
	public void startEngine(int mode)
 	{
		ve03Init(Build.MODEL, mode, 0, 320);
	    if(aec==null) 
	    {
	    	aec = new M1();
	    }
 		// Buffer sizes become milliseconds: 8 kHz 16-bit mono is 16000 bytes per second, so 640
 		// playback bytes are 40 ms and 2560 capture bytes are 160 ms, and their 200 ms sum is
 		// capped to 120. SSXXTT must be constructed first, since a sampleRate of 0 makes the
 		// capture division throw.
 		int SpeakerPlaybackThreadBufSize=SSXXQQ.bufferSize*1000/16000;
 		int MicCaptureThreadBufSize=SSXXTT.bufferBytes*1000/(SSXXTT.sampleRate*2);
 		int TimeBufSize=SpeakerPlaybackThreadBufSize+MicCaptureThreadBufSize;
 		if(TimeBufSize>120) 
 		{
 			TimeBufSize=120;
 		}
 		// 8000 and 160 match 8 kHz audio and the 160 samples in each 320-byte frame; the capped
 		// delay is the third argument.
 		aec.Init(8000, 160, TimeBufSize, 1, 3);
		if(ns==null)
	    {
	    	ns = new M2();
	    }
		ns.Init(8000, 160, 2);
		 start();
  	}
 	
	public void feedSpeaker(byte[] ve01) 
	{
		try {
			ve03Spk(ve01);  
		}catch(Exception e) {
			  Data.writeLogFile("==ve03Spk(ve01) bbxxdd===e=="+e.getMessage());};
	}
	public void feedMic(byte[] pcmdata,int read) 
	{
		try {
			ve03Mic(pcmdata,read);  
		}catch(Exception e) {
			Data.writeLogFile("==ve03Mic(pcmdata) bbxxdd===e=="+e.getMessage());};
	}
	public void resetEngine() 
	{
		try {
			 ve03Reset();
		}catch(Exception e) {
			Data.writeLogFile("==ve03Reset() bbxxdd===e=="+e.getMessage());};
	}

	static
	{
		try {
		       System.loadLibrary("ve03");
		}catch(Exception e) {
			Data.writeLogFile("==System.loadLibrary(ve03) bbxxdd===e=="+e.getMessage());};
	}
	/**
	 * Returns the shared outSound array, which is overwritten on the next call. It returns null when
	 * the native call reports no output.
	 */
	public byte[] getOutSound() 
    {
	      int ret = ve03GetOutSound(outSound,ver) ;
	      if(ret!=0) 
	      {
	    	  return outSound;
	      }
    	  return null;
    }

	  @Override
	  public void run(){
	android.os.Process.setThreadPriority(android.os.Process.THREAD_PRIORITY_AUDIO);
	byte []mic_data = new byte[320];
	byte []aec_out = new byte[320];
	byte []mic_clone = new byte[320];
	byte []m_outbuf = new byte[320]; 
	byte []ve = new byte[1];
	int ret = 0;
	    finished = false;
        // The AEC config follows speakerOn: 4 when true, 3 otherwise. The loop re-applies it
        // whenever the mode changes mid-call.
        boolean lastMode= TcpCallClient.speakerOn;
        if( lastMode==true) aec.SetConfig(4);
        else aec.SetConfig(3);
	    while(this.running==true){
	    	 try{
		       ret = ve03Prepare(mic_data, aec_out, ve) ;
	    	 }catch(Exception e) { Data.writeLogFile("==ve03Prepare(mic) bbxxdd00===e=="+e.getMessage());};
		      // Result 1 runs ns and, if enabled, aec; result 2 runs ns only; any other result
		      // sleeps 2 ms before polling again.
		      if(ret==1){
		        if(aecEnabled){
		         try {
		 	       ns.Process(mic_data, mic_clone);
		         if(TcpCallClient.speakerOn != lastMode)
			    	 {
			    		 lastMode = TcpCallClient.speakerOn;
			    		  if( lastMode==true) aec.SetConfig(4);
				          else aec.SetConfig(3);
			    	 }
		        	// aec takes the raw frame, its ns output and aec_out from ve03Prepare, and its
		        	// m_outbuf result is handed back with voice state 1 instead of ve[0].
		        	aec.Process(mic_data, mic_clone,aec_out, m_outbuf);
		         }catch(Exception e) { Data.writeLogFile("==cntSqeProc(mic) bbxxdd===e=="+e.getMessage()+"");} ;
           		 
		         try 
		         {
		     	    ve03Process(m_outbuf,1);
	            }catch(Exception e) { Data.writeLogFile("==ve03Process(aec) bbxxdd===e=="+e.getMessage());};
		         }
		        else 
		        {
		        	 try {
		   		       ns.Process(mic_data,mic_clone);
		               ve03Process(mic_clone,ve[0]); 
		   		 	 }
		   		 	 catch(Exception e) { 
		   		 		       Data.writeLogFile("==ve03Process(mic) bbxxdd===e=="+e.getMessage());};
		     	}
	        	  
		      }else if(ret==2){
		    	   ns.Process(mic_data,mic_clone);
	                	 
		    	try {
	              ve03Process(mic_clone,ve[0]);
		    	}catch(Exception e) { Data.writeLogFile("==ve03Process(ve01) bbxxdd===e=="+e.getMessage());};
	          
		      }else 
		      {
		    	  try {
		    		  SystemClock.sleep(2);
		    		  }catch(Exception e) {};
		      }  
	    }
		if(aec!=null)
		{
			aec.UnInit();
			aec=null;
		}
	 	
	 	if(ns!=null) 
	 	{
	 		ns.UnInit();
	 		ns=null;
	 	}
	 		
	 	try {
	 		ve03UnInit();
	 	}catch(Exception e) { Data.writeLogFile("==ve03UnInit bbxxdd===e=="+e.getMessage());};
 	
	    finished = true;
    }
    
}
