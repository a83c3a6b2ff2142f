/*
 * Holds one option as a type and raw bytes. The setters encode 16- and 32-bit big-endian numbers
 * or UTF-8 text into data, and the getters decode them back.
 */
package cn.com.zalviza.core;

import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;

/** One option of a Pkt: its type and data. */
public final class PktOpt {
	int type;
	byte[] data = new byte[0];

	public void setOptUint16(int type, short value) {
		setOptData(type, ByteBuffer.allocate(2).putShort(value).array());
	}

	public void setOptUint32(int type, int value) {
		setOptData(type, ByteBuffer.allocate(4).putInt(value).array());
	}

	public void setOptString(int type, String value) {
		setOptData(type, value.getBytes(StandardCharsets.UTF_8));
	}

	public void setOptData(int type, byte[] data) {
		this.type = type;
		// The array is kept as given, not copied.
		this.data = data;
	}

	public String getDataAstring() {
		return new String(data, StandardCharsets.UTF_8);
	}

	public int getDataUint() {
		// Two bytes are read as unsigned. Any other length is read as a signed 32-bit int from the
		// first four bytes, so shorter data throws.
		return data.length == 2 ? ByteBuffer.wrap(data).getShort() & 0xffff : ByteBuffer.wrap(data).getInt();
	}

	public byte[] getData() {
		return data;
	}
}
