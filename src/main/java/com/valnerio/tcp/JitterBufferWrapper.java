/*
 * Wraps a BBXXEE instance so that push, read and release are synchronized on the wrapper. Once
 * release has cleared the field, push does nothing and read returns 0, so audio threads that are
 * still running skip the released buffer.
 */
package com.valnerio.tcp;

class JitterBufferWrapper
{
	protected BBXXEE buffer = null;

    public JitterBufferWrapper(int minJitterBufferTime, int maxJitterBufferTime, int bufferSize)
    {
        buffer = new BBXXEE();
        buffer.JitterInit(minJitterBufferTime, maxJitterBufferTime, bufferSize);
    }
    
	public synchronized void release() {
		if ( buffer != null )
			buffer.JitterUnInit();
		buffer = null;
	}
	
    synchronized void push(byte[] payload, int payLoadLength)
    {
    	if ( buffer != null )
    		buffer.JitterPush(payload, payLoadLength);
    }
    
    synchronized int read(byte[] payload, int payLoadLength)
    {
    	if ( buffer != null )
    		return buffer.JitterReadData(payload,payLoadLength);	
    	else
    		return 0;
    }
}
