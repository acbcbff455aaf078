/*
 * Captures microphone audio on an urgent-priority thread and sends it as UDP packets to
 * remoteHost:port. Each 320-byte frame (160 samples, or 20 ms at 8 kHz) is copied and passed to
 * voiceEngine.feedMic. The thread then polls getOutSound, masks the returned frame, runs
 * ProcessStep3 on it with inHandle and masks it again. It then encodes the frame through native
 * ve01 into a 20-byte payload that fills packetBuffer. The constructor fixes sampleRate and
 * bufferBytes, which BBXXDD.startEngine reads, and stopRecording ends the loop, after which the
 * recorder and the shared sendSocket are closed.
 */
package com.valnerio.tcp;

import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;
import android.os.SystemClock;
import android.util.Log;

import com.valnerio.android.CallingNewUI;
import com.valnerio.android.Data;

import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;

public class SSXXTT extends Thread {
	public static int sampleRate;
	public static int bufferBytes;
	static int maxSampleRate=48000;
	int sequence = 0 ;
	/**
	 * Static, so the latest constructor's socket replaces any earlier one; run closes and nulls it
	 * on exit.
	 */
	static public DatagramSocket sendSocket = null;   
	public DatagramPacket packet = null;
	public boolean finished = false;
	public AudioRecord recorder = null;
		public volatile boolean recording = true;
	public byte[] pcmBuffer;
	public int frameSize;
	public int port;
	public String remoteHost;
	public static long frameIndex=0; 
	static
	{
		try {
			System.loadLibrary("ve01");
		}catch(Exception e) { 
			Data.writeLogFile("==System.loadLibrary(ve01) bbxxtt===e=="+e.getMessage());};
	}
	
	public native void ve01EncoderInit(); 
	public native void ve01Encoder(byte[] pcmdata, byte[] payload,int isruning);
	public native void ve01Encoder(byte[] pcmdata, byte[] payload);

  public SSXXTT(DatagramSocket sendSocket, String remoteHost, int port) {
		SSXXTT.sendSocket = sendSocket;
		this.port = port;
		this.remoteHost = remoteHost;
		if (sendSocket == null)
			Data.writeLogFile("==sendSocket创建失败,sendSocket==null==");

		int _bufferBytes8000 = AudioRecord.getMinBufferSize(8000,
				AudioFormat.CHANNEL_CONFIGURATION_MONO, AudioFormat.ENCODING_PCM_16BIT);
		// A negative error code counts as 0, which gives zero frames and logs the fatal message;
		// the 2560-byte floor below then sets the size.
		if (_bufferBytes8000 < 0) {
			_bufferBytes8000 = 0;
		}

		int _bufferBytes16000 = AudioRecord.getMinBufferSize(16000,
				AudioFormat.CHANNEL_CONFIGURATION_MONO, AudioFormat.ENCODING_PCM_16BIT);
		if (_bufferBytes16000 < 0) {
			_bufferBytes16000=maxSampleRate;			
		}

		int _bufferBytes32000 = AudioRecord.getMinBufferSize(32000,
				AudioFormat.CHANNEL_CONFIGURATION_MONO, AudioFormat.ENCODING_PCM_16BIT);
		if (_bufferBytes32000 < 0)
			_bufferBytes32000 =maxSampleRate;

		int _bufferBytes48000 = AudioRecord.getMinBufferSize(48000,
				AudioFormat.CHANNEL_CONFIGURATION_MONO, AudioFormat.ENCODING_PCM_16BIT);
		if (_bufferBytes48000 < 0) {
			_bufferBytes48000 = maxSampleRate;
		}
						
		// Rounds up to whole frames: 700 bytes gives 2 frames plus a remainder, so 3 frames, or
		// 960 bytes.
		int frames = _bufferBytes8000 / 320
				+ ((_bufferBytes8000 % 320 != 0) ? 1 : 0);

			sampleRate = 8000;
			this.frameSize = 320;
			bufferBytes = frames * 320;
		if (frames == 0) {
			 Log.d("ALi Debug",
						"FATAL ERROR OCCURED! NO PROPER RECORD SAMPLE RATE FOUND!");
		}

		pcmBuffer = new byte[this.frameSize];

		// The buffer is never less than eight frames (2560 bytes, or 160 ms), so 960 is raised to
		// 2560.
		if (bufferBytes < this.frameSize*8) {
			bufferBytes = this.frameSize*8;
		}
		recorder = new AudioRecord(MediaRecorder.AudioSource.MIC, sampleRate,
				AudioFormat.CHANNEL_CONFIGURATION_MONO, AudioFormat.ENCODING_PCM_16BIT,
				bufferBytes);
		
		this.setPriority(MAX_PRIORITY);
		if (recorder == null)
			Data.writeLogFile("==录音对象启动失败,AudioRecord false");
	}
	/**
	 * Errors from stop or release are ignored, and recorder always ends up null.
	 */
	void releaseRecorder() {
		try { 
			if(recorder != null) {
				recorder.stop();
				recorder.release();
			}
		}catch(Exception e){};
		recorder=null;
	}

	public void stopRecording() {
		recording = false;
		try {
			Thread.sleep(1000);
		} catch (Exception e) {
		};
	}

	public void run() {   
		android.os.Process.setThreadPriority(android.os.Process.THREAD_PRIORITY_URGENT_AUDIO);
		// Long packets are 47 bytes: the 27 bytes of a short packet plus 20 more carrying the
		// previous frame's payload.
		int rtpPacketSize = 47;
		if (CallingNewUI.shortPacketMode) {
			rtpPacketSize = 27;
		}
		  
		finished = false;
		try 
		{
			byte[] clone__mic_data = new byte[320];
			byte[] rtpPayload = new byte[20];
			byte[] rtpPayload2 = new byte[20];
			byte[] clone_spd20 = new byte[320];
			
			PacketBuffer packetBuffer = new PacketBuffer(rtpPacketSize);
			// A host that cannot be resolved throws here; the outer catch logs it and the thread
			// ends with finished set.
			InetAddress ip = InetAddress.getByName(remoteHost);
			if (ip == null) {
				Data.writeLogFile("==ssxxtt  ==ip=" + ip + " ==rtp_packet="
						+ packetBuffer);
			}
			try {
				ve01EncoderInit();
			} catch (Exception e) {
				Data.writeLogFile("==ve01EncoderInit false===e==" + e.getMessage());
			} ;

			try {
				recorder.startRecording();
			} catch (Exception e) {
				Data.writeLogFile("==录音失败,startRecording false===e=="+ e.getMessage());
			};                                         
     
			 // Counts the 20 ms frames since playback started: 1000 ms after startTime gives 50.
			 // It is 0 when playback has not started.
			 frameIndex =System.currentTimeMillis(); 
			 if(SSXXQQ.startTime != 0)
			 {
				 frameIndex = (frameIndex -SSXXQQ.startTime)/20; 
			 }else
			 {
				 frameIndex = 0;
			 }
			
			try {
				// The packet shares packetBuffer.data, so later header and payload writes go
				// straight into it.
				packet = new DatagramPacket(packetBuffer.data, rtpPacketSize, ip,port);
      		} catch (Exception e) { Data.writeLogFile("==发送对象启动失败,sendPacket false===e="+e.getMessage());};

			// Partial reads accumulate in pcmBuffer: if a read returns 200 bytes, m_in_buf_ptr
			// becomes 200 and the next read asks for the remaining 120.
			int m_in_buf_ptr = 0;
			int pRead = frameSize; 
			boolean stopped = false;
			while (!stopped)
			{    
				byte [] outbuffer = null;
				boolean readFailed = false;
				// Keeps reading and feeding frames until getOutSound yields one, sleeping 5 ms
				// after each empty poll. It leaves early when recording is cleared or a read
				// fails.
				while(outbuffer == null)
					{
					if (!recording)
					{
						stopped = true;
						break;
					}
					int ret = this.recorder.read(pcmBuffer, m_in_buf_ptr , pRead);
					if (ret < 0)
					{
						releaseRecorder();
						readFailed = true;
						break;
					}
					m_in_buf_ptr += ret;
					
					if(m_in_buf_ptr < frameSize){
						pRead = frameSize-m_in_buf_ptr;	
					} else {
						{   
							pRead = frameSize;
							m_in_buf_ptr = 0;
							
							// The frame is copied so feedMic gets its own array while pcmBuffer is
							// refilled.
							if(sampleRate == 8000)
							{
								for(int i =0; i< 160; i++)
								{
										clone__mic_data[i*2] = pcmBuffer[i*2];
					                	clone__mic_data[i*2 + 1] = pcmBuffer[i*2 + 1];
								}
							}else
							{
								int times = sampleRate/8000;
								for(int i =0; i< 160; i++)
								{
									clone__mic_data[i*2] = pcmBuffer[i*2*times];
				                	clone__mic_data[i*2 + 1] = pcmBuffer[i*2*times + 1];
								}
							}
							RtpSessionManager.voiceEngine.feedMic(clone__mic_data,1);
						}
					}
							
					outbuffer = RtpSessionManager.voiceEngine.getOutSound();
	              	if(outbuffer == null)
	              	{
						SystemClock.sleep(5);
	              	}
				}
				if (stopped)
				{
					break;
				}
				if (readFailed)
				{
					// a failed read rebuilds the recorder and keeps the call going
					try {
						BBXXDD.instance.resetEngine();
						this.recorder = new AudioRecord(MediaRecorder.AudioSource.MIC, sampleRate,
								AudioFormat.CHANNEL_CONFIGURATION_MONO, AudioFormat.ENCODING_PCM_16BIT,
								bufferBytes);
						// A recorder that fails to initialize gets one more attempt after 5 ms; a
						// second failure breaks the outer loop and goes to cleanup.
						if (this.recorder.getState() != AudioRecord.STATE_INITIALIZED)
						{
							SystemClock.sleep(5);
							releaseRecorder();
							this.recorder = new AudioRecord(MediaRecorder.AudioSource.MIC, sampleRate,
									AudioFormat.CHANNEL_CONFIGURATION_MONO, AudioFormat.ENCODING_PCM_16BIT,
									bufferBytes);
							if (this.recorder.getState() != AudioRecord.STATE_INITIALIZED)
							{
								releaseRecorder();
								break;
							}
						}
						SystemClock.sleep(2);
						this.recorder.startRecording();
					} catch (Exception e) {
					}
					// Restarts frame assembly at zero, dropping any partial frame read before the
					// failure.
					pRead = frameSize;
					m_in_buf_ptr = 0;
					continue;
				}

				            RtpSessionManager.applyMask(outbuffer);
	              			RtpSessionManager.processor.ProcessStep3(RtpSessionManager.inHandle, outbuffer, clone_spd20);
	              			RtpSessionManager.applyMask(clone_spd20);
	              			
					    	         // Short mode uses the two-argument encoder; otherwise the
					    	         // three-argument form is passed 0x0087.
					    	         try {
										if (CallingNewUI.shortPacketMode) {
											ve01Encoder(clone_spd20, rtpPayload);
										} else{
											ve01Encoder(clone_spd20, rtpPayload, 0x0087);
										}
									} catch (Exception e) {
										Data.writeLogFile("==ve01Encoder false===e=="+ e.getMessage());
										System.out.println("==ve01Encoder false===e=="+ e.getMessage());
									};
					    	         packetBuffer.setHeaderByte((short) 0x0087);
					    	         packetBuffer.setPayloadType(0);
					    	         // The timestamp field carries a frame counter that starts at
					    	         // 0 and rises by 1 per packet.
					    	         packetBuffer.setTimestamp(sequence++);
					    	         packetBuffer.setPayloadLength(20);
					    	         packetBuffer.setPayload(rtpPayload, 20);
					    	         
					    	         // Writes the previous frame's payload into bytes 27 to 46,
					    	         // then saves the current payload for the next packet; the
					    	         // first packet carries zeros there.
					    	         if(!CallingNewUI.shortPacketMode)
						    	         {
					                    for(int i=0; i<20; i++)
					                    {
					                    	packetBuffer.data[i+27] = rtpPayload2[i];
					                    	rtpPayload2[i] = rtpPayload[i];
					                    }
					    	         }
					    	         
				                try {
				                     // setData with a whole array resets the packet's length to
				                     // that array's length, which is why the length is set again
				                     // right after.
				                     packet.setData(packetBuffer.data);
						            }catch(Exception e) {Data.writeLogFile("==setData false===e=="+e.getMessage());};
				                try {	
				                // Short mode sends 27 bytes even if it was switched on after run
				                // chose a 47-byte buffer.
				                if(CallingNewUI.shortPacketMode){
						            packet.setLength(27);
						        }else
						        {
					           	  packet.setLength(rtpPacketSize);
				               }
						    	}catch(Exception e) {Data.writeLogFile("== sendSocket setLength false===e=="+e.getMessage());};
						        
				    	        
				                // Sending is skipped only when muted is true and callState is
				                // 4.
				                if(!TcpCallClient.muted||TcpCallClient.callState !=4)
				             	{
						                   try {
				               		        sendSocket.send(packet);  
				               		    }catch(Exception e) { Data.writeLogFile("==下行数据发送失败,sendSocket false===e=="+e.getMessage());};    
				    	        }
         }
				// Reached when stopRecording ends the loop or the recorder cannot be rebuilt;
				// failures here are logged.
				try {
					recorder.stop();
					recorder.release();
					recorder=null;
				} catch (Exception e) {
					Data.writeLogFile("==m_in_rec bbxxtt=stop==e=="+ e.getMessage());
				};
				pcmBuffer = null ;

				// Closes the shared static socket and nulls it, so any later SSXXTT needs a new
				// socket from its constructor.
				if (SSXXTT.sendSocket != null)
				{
					try {
						SSXXTT.sendSocket.close();
					} catch (Exception e) {
						Data.writeLogFile("==sendSocket bbxxtt=close==e=="+ e.getMessage());
					}
					SSXXTT.sendSocket = null ;
				}
		} catch (Exception e) {
			e.printStackTrace();
			Data.writeLogFile("==run bbxxtt===e=="+ e.getMessage());
			Log.e("i", "==run bbxxtt===e=="+ e.getMessage());
		};
		// Set both after a normal exit and after any exception caught above.
		finished=true;
	}
}
