/*
 * Stand-in for the outside net engine library com.nd.net.netengine (not served by any registry): the buffer a
 * transfer fills with the reply body.
 */
package com.nd.net.netengine;

public class BufferData {

	private volatile byte[] byteBuffer;

	public byte[] getByteBuffer() {
		return byteBuffer;
	}

	void setByteBuffer(byte[] data) {
		byteBuffer = data;
	}
}
