/*
 * Holds encoded audio frames as a first-in, first-out list of finished packets. Recorder threads
 * append through writeFrame, which then wakes the Connection. The connection's thread drains raw
 * bytes with pop, which may cross several packets and can stop in the middle of one; headPos
 * records where to resume. The list and headPos are guarded by the instance lock, and reset drops
 * everything queued.
 */
package cn.com.zalviza.core;

import java.util.LinkedList;

/**
 * Send queue between the writers (recorders) and Connection: packets wait here as DataChunks until
 * Connection pops their bytes.
 */
final class FileCache {
	private static FileCache instance;

	/**
	 * Lazy singleton; synchronized so concurrent first callers still share one queue.
	 */
	static synchronized FileCache getInstance() {
		if (instance == null) {
			instance = new FileCache();
		}
		return instance;
	}

	private final LinkedList<DataChunk> chunks = new LinkedList<DataChunk>();
	private int headPos; // bytes of the first chunk already popped

	/**
	 * Queues one encoded frame while connected and wakes the sender; dropped otherwise. The
	 * packet's type is the frame code (Const, AudioRecorder), option 1 the frame, option 2 its ts.
	 */
	void writeFrame(int frameType, byte[] frame, int ts) {
		Connection conn = Connection.getInstance();
		// Frames made while disconnected are discarded, so the queue cannot grow while nothing
		// drains it.
		if (!conn.isConnected()) {
			return;
		}
		Pkt pkt = new Pkt();
		pkt.setType((short) frameType);
		PktOpt opt = new PktOpt();
		opt.setOptData(1, frame);
		pkt.addOpt(opt);
		opt = new PktOpt();
		opt.setOptUint32(2, ts);
		pkt.addOpt(opt);
		pkt.finish();
		DataChunk chunk = new DataChunk();
		chunk.pkt = pkt;
		chunk.ts = ts;
		// Only the append holds the lock; the packet is built outside it, so pop is not held up.
		synchronized (this) {
			chunks.add(chunk);
		}
		conn.notifyWrite();
	}

	/**
	 * Copies queued bytes into dst from off on, as many as fit; with peek they stay queued.
	 * Returns the count copied, 0 when the queue is empty.
	 */
	synchronized int pop(byte[] dst, boolean peek, int off) {
		int n = off, pos = headPos, used = 0;
		for (DataChunk c : chunks) {
			// len is the lesser of what is left of this packet and the free room in dst. For
			// example, a 100-byte packet with headPos 40 and 30 bytes free copies 30 and stops
			// mid-packet.
			int len = Math.min(c.pkt.getPktSize() - pos, dst.length - n);
			if (len <= 0)
				break;
			System.arraycopy(c.pkt.getBuffer(), pos, dst, n, len);
			n += len;
			pos += len;
			// A partly copied packet ends the copy; pos then becomes the new headPos.
			if (pos < c.pkt.getPktSize())
				break;
			pos = 0;
			used++;
		}
		// Only fully copied packets are removed; with peek, neither the list nor headPos changes.
		if (!peek) {
			for (; used > 0; used--)
				chunks.removeFirst();
			headPos = pos;
		}
		return n - off;
	}

	synchronized void reset() {
		chunks.clear();
		headPos = 0;
	}
}
