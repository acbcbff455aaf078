package com.valnerio.android;

import java.net.DatagramPacket;
import java.net.DatagramSocket;

public class UdpReceiveThread extends Thread {
	public DatagramSocket socket = null;
	/**
	 * Static: clearing it stops every instance, and each new instance sets it true again.
	 */
	public  static  boolean  running;

	public UdpReceiveThread(DatagramSocket socket) {
		running = true;
		this.socket = socket;
	}

	@Override
	public void run() {
		try {
			while (running) {

				// A fresh 10-byte buffer for each reply.
				final byte[] buf = new byte[10];
			
				final BytePacker pack = new BytePacker(buf, buf.length);
				final DatagramPacket dp = new DatagramPacket(pack.data, 10);
				if (dp != null)
					try {
						socket.receive(dp);

					} catch (final Exception e) {
						// A failed or timed-out receive holds no reply: receiving ends.
						break;
					}

				final long ts = System.currentTimeMillis();

				final int index = pack.getFlagByte();
				// The flag byte indexes IpManager.servers; replies that are out of range are
				// skipped.
				if (index < 0 || index >= IpManager.servers.length)
					continue;

				// A matching status byte adds the time since startTime to delay, e.g. start 1000,
				// reply 1250, delay 0 gives 250. A mismatch adds 5000 ms; either way the server is
				// marked as responded.
				if (pack.getStatusByte() == IpManager.servers[index].failCount) {
					IpManager.servers[index].delay = ts
							- IpManager.servers[index].startTime
							+ IpManager.servers[index].delay;
					IpManager.servers[index].responded = true;

				} else {
					IpManager.servers[index].delay += 5000;
					IpManager.servers[index].responded = true;
				}
			}
			// Reached both when running is cleared and after a failed receive.
			socket.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
