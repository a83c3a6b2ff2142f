/*
 * Builds and parses length-prefixed packets. To send, set the type, add options, then call finish
 * to write them into the buffer; getBuffer and getPktSize hold the result only after finish. To
 * receive, recvFromSocket fills the same buffer across several non-blocking reads, keeping its
 * progress in size, and parse rebuilds the type and options. clear readies a packet for the next
 * one while keeping its buffer.
 */
package cn.com.zalviza.core;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.channels.SocketChannel;
import java.util.ArrayList;
import java.util.Arrays;

/**
 * Packet of the live cloud protocol: 4-byte total length, 2-byte type, then the options, each a
 * 2-byte type, a 2-byte length and its data; big-endian.
 */
public final class Pkt {
	static final int HEADER_LENGTH = 6;
	/**
	 * Largest total length accepted from the socket.
	 */
	static final int MAX_LENGTH = 65536;
	private short type;
	private final ArrayList<PktOpt> opts = new ArrayList<PktOpt>();
	private byte[] buffer = new byte[1024];
	private int size;

	public void setType(short type) {
		this.type = type;
	}

	public short getType() {
		return type;
	}

	public void addOpt(PktOpt opt) {
		opts.add(opt);
	}

	/** Writes the header and the options into the buffer. */
	public void finish() {
		int len = HEADER_LENGTH;
		// Each option adds a 4-byte header to its data; for example, options of 10 and 4 bytes
		// make 6+14+8 = 28.
		for (PktOpt o : opts)
			len += 4 + o.data.length;
		ByteBuffer b = ByteBuffer.allocate(len);
		b.putInt(len).putShort(type);
		// Type and length are cut to 16 bits, so option data must stay under 65536 bytes for its
		// length field to hold it.
		for (PktOpt o : opts)
			b.putShort((short) o.type).putShort((short) o.data.length).put(o.data);
		buffer = b.array();
		size = len;
	}

	public byte[] getBuffer() {
		return buffer;
	}

	public int getPktSize() {
		return size;
	}

	/** A packet parsed from len bytes of data, null when they are not one whole packet. */
	public static Pkt wrap(byte[] data, int off, int len) {
		Pkt p = new Pkt();
		// Copied, so the packet shares no array with the caller.
		p.buffer = Arrays.copyOfRange(data, off, off + len);
		p.size = len;
		return p.parse() ? p : null;
	}

	private boolean parse() {
		if (size < HEADER_LENGTH)
			return false;
		ByteBuffer b = ByteBuffer.wrap(buffer, 0, size);
		// The leading length must equal the bytes given, so a truncated or padded buffer is
		// rejected.
		if (b.getInt() != size)
			return false;
		type = b.getShort();
		opts.clear();
		// Options are read while a 4-byte option header still fits; 1 to 3 bytes left after the
		// loop make the parse fail.
		while (b.remaining() >= 4) {
			PktOpt o = new PktOpt();
			o.type = b.getShort() & 0xffff;
			int n = b.getShort() & 0xffff;
			if (n > b.remaining())
				return false;
			o.data = new byte[n];
			b.get(o.data);
			opts.add(o);
		}
		return !b.hasRemaining();
	}

	public PktOpt getOptByAppType(int type) {
		for (PktOpt o : opts)
			if (o.type == type)
				return o;
		return null;
	}

	/**
	 * Reads from the channel what it has of the packet being received into pkt: 0 once the packet
	 * is complete, the count of bytes still missing while partial, -1 when the peer has closed,
	 * -2 for a malformed packet.
	 */
	static int recvFromSocket(SocketChannel channel, Pkt pkt) throws IOException {
		for (;;) {
			// Until 4 bytes are in, only the length prefix is asked for; after that, the target
			// becomes the declared total.
			int total = pkt.size < 4 ? 4 : ByteBuffer.wrap(pkt.buffer, 0, 4).getInt();
			if (pkt.size >= 4 && (total < HEADER_LENGTH || total > MAX_LENGTH))
				return -2;
			// The buffer grows to the packet's size and keeps that capacity across clear.
			if (pkt.buffer.length < total)
				pkt.buffer = Arrays.copyOf(pkt.buffer, total);
			if (pkt.size == total && total >= HEADER_LENGTH)
				return pkt.parse() ? 0 : -2;
			int n = channel.read(ByteBuffer.wrap(pkt.buffer, pkt.size, total - pkt.size));
			if (n < 0)
				return -1;
			// Nothing more is available on the non-blocking channel, so the shortfall is returned
			// and the next call with the same pkt resumes.
			if (n == 0)
				return total - pkt.size;
			pkt.size += n;
		}
	}

	/**
	 * buffer stays allocated, so the next recvFromSocket reuses it.
	 */
	public void clear() {
		type = 0;
		size = 0;
		opts.clear();
	}
}
