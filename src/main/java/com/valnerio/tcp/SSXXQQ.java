/*
 * Plays received audio on its own thread. Each loop reads a packet from RtpSessionManager.jitter,
 * decodes it through native ve01 into a 320-byte frame, runs ProcessStep3 with outHandle, passes
 * the result to voiceEngine.feedSpeaker and writes it to an 8 kHz mono 16-bit AudioTrack. The
 * constructor builds the track and publishes bufferSize, which BBXXDD.startEngine reads. startTime
 * is set when playback begins and is read by SSXXTT. stopPlayback ends the loop, after which the
 * thread releases the track and sets finished.
 */
package com.valnerio.tcp;

import android.media.AudioFormat;
import android.media.AudioTrack;
import android.os.SystemClock;
import android.util.Log;

import com.valnerio.android.CallingNewUI;
import com.valnerio.android.Data;

public class SSXXQQ extends Thread {
    
    public  boolean finished=false;
    static protected AudioTrack  audioTrack=null;
    public native void ve01DecoderInit() ; 
    public native void ve01Decoder(byte buf_speaker[], int typ,byte buf[]); 
    protected volatile boolean running;
    public static long startTime = 0;
    public  static int bufferSize;
    static
    {
        try {
        	System.loadLibrary("ve01");
        }catch(Exception e) {
        Data.writeLogFile("==System.loadLibrary(ve01) bbxxqq===e=="+e.getMessage());};
    }
    
    public  SSXXQQ() 
    {
        audioTrack = null;
        startTime = 0;
   		try {
            running = true;
            int audioTrackBufferSize = AudioTrack.getMinBufferSize(8000,
    				AudioFormat.CHANNEL_CONFIGURATION_MONO,
    				  AudioFormat.ENCODING_PCM_16BIT);
            // Rounds the minimum buffer up to whole 320-byte frames, with two frames as the floor:
            // 1000 bytes becomes 4 frames, or 1280 bytes, while 500 bytes, or a negative error
            // code, ends at 640.
            int remainder = audioTrackBufferSize % 320;
    				int frames = audioTrackBufferSize / 320;
    				if(remainder > 0)
    				{
    					frames++;
    				}
    				audioTrackBufferSize = frames >= 2 ? frames * 320 : 2 * 320;
    				audioTrack = new AudioTrack(CallingNewUI.detectAudioMode(), 8000,
    						AudioFormat.CHANNEL_CONFIGURATION_MONO,
    						  AudioFormat.ENCODING_PCM_16BIT, audioTrackBufferSize,AudioTrack.MODE_STREAM);
    				bufferSize = audioTrackBufferSize;
        }catch(Exception e) { e.printStackTrace();
        Data.writeLogFile("==SSXXQQ false==e=="+e.getMessage()+"");};
       
    }

    /**
     * Returns after a fixed one-second wait without joining the thread; finished shows when run is
     * done.
     */
    public void stopPlayback() {
        running = false;
        try {
        	Thread.sleep(1000);
        }catch (Exception e)
        {
        	Log.d("sleep exceptions...\n","");
        }
    }

  
    public void run() {
        	android.os.Process.setThreadPriority(android.os.Process.THREAD_PRIORITY_AUDIO);
            finished=false;
            try
            {
            byte []speaker = new byte[320];
            byte []decoder = new byte[320];
            PacketBuffer pb =new PacketBuffer(320);
            
            try {
            	ve01DecoderInit();
            }catch(Exception e) { Data.writeLogFile("==ve01DecoderInit false===e=="+e.getMessage());};
            System.gc();
            audioTrack.setNotificationMarkerPosition(1);
            audioTrack.setPlaybackPositionUpdateListener(new PlaybackListener(this));
            audioTrack.play();
            startTime = System.currentTimeMillis();
                 
            
          while (running) {
                // With no packet or an empty payload, the decoder is still called, with typ 1 and
                // the header byte set, so a frame reaches the speaker path on every pass.
                if(RtpSessionManager.jitter.read(pb.data, pb.size)>0 && pb.getPayloadLength()>0)
                {
	                try {
 	                 ve01Decoder(pb.data, 0, speaker);
	                }catch(Exception e) { Data.writeLogFile("==ve01Decoder11 false===e=="+e.getMessage());};
            	}  
            		else 
            			 {
            					try {
            	      	           pb.setHeaderByte((short) 0x0087);
            	      	           ve01Decoder(pb.data, 1, speaker);
            	      	         }catch(Exception e) { Data.writeLogFile("==SSXXQQ ve01Decoder==e=="+e.getMessage());};
            			 }
                RtpSessionManager.processor.ProcessStep3(RtpSessionManager.outHandle, speaker, decoder);
                RtpSessionManager.voiceEngine.feedSpeaker(decoder);
               
                    int ret = 0;
                	// A partial write retries the rest after (remaining bytes)/16 ms, with 2 ms as
                	// the minimum, since 8 kHz 16-bit audio is 16 bytes per ms: with 160 bytes
                	// left it waits 10 ms. A negative result stops playback.
                	while(ret<320) {
                int written= audioTrack.write(decoder, ret, 320-ret);        
					if(written<0){ running = false; break;}
					ret +=written;
					if(ret==320) break;
					int d = (320-ret)/16;
	                if(d<2)d=2;
	                SystemClock.sleep(d);
               }
          }

        try {
        audioTrack.stop();
        audioTrack.release();
        audioTrack=null;
        }catch(Exception e) {
        	Data.writeLogFile("==SSXXQQ run=播放器释放失败=e=="+e.getMessage());};
                
            }catch (Exception e) {
                e.printStackTrace();
                Data.writeLogFile("==SSXXQQ run==e=="+e.getMessage()+"");
            }

       finished=true;
        
    }
}
