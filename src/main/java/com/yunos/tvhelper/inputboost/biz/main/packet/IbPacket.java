/*
 * Frames a message as a 20-byte header of five big-endian ints (magic, body size, type, reserve,
 * checksum) followed by the body, and parses such frames back in two steps. encode writes the
 * whole frame in one buffer. decode is called first with a header-sized buffer and, if the header
 * announces a body, again with a body-sized buffer; the instance's parse state remembers which
 * step comes next.
 */
package com.yunos.tvhelper.inputboost.biz.main.packet;

import com.renretra.tv.lib.ali_tvsharelib.all.utils.LogEx;

import java.nio.ByteBuffer;
import java.util.Arrays;

public class IbPacket extends BaseIbPacket {

	/**
	 * Five 4-byte ints: magic, size, type, reserve, checksum.
	 */
	private static final int IB_PACKET_HEADER_LENGTH = 20;
	private static final int IB_PACKET_MAGIC_NUMBER = 0x11228899;

	private class Header {
		int magicNum = IB_PACKET_MAGIC_NUMBER;
		int size;
		int type;
		int reserve;
		int checkSum;
	}

	private Header header = new Header();
	private byte[] body = new byte[0];

	/**
	 * Only the no-argument constructor sets this, so a packet built for sending keeps it null and
	 * decode on it falls to the error result.
	 */
	private ParseState state;
	private int helloId;

	public IbPacket() {
		state = ParseState.PARSE_HEADER;
	}

	public IbPacket(int type, int reserve, int helloId, byte[] body) {
		header.size = body.length;
		header.checkSum = 0;
		header.reserve = reserve;
		header.type = type;
		header.magicNum = IB_PACKET_MAGIC_NUMBER;
		this.body = body;
		this.helloId = helloId;
	}

	@Override
	public ByteBuffer encode() {
		ByteBuffer buff = ByteBuffer.allocate(getHeaderLength() + body.length);
		buff.putInt(getMaginNumber());
		buff.putInt(header.size);
		buff.putInt(header.type);
		buff.putInt(header.reserve);

		// check_sum = (size + reserve) ^ helloId
		header.checkSum = header.size + header.reserve ^ helloId;
		// Worked example: size 4, reserve 0 and helloId 1 give 4 ^ 1 = 5. decodeHeader reads the
		// checksum back but does not check it.
		buff.putInt(header.checkSum);
		buff.put(body);

		return buff;
	}
	
	@Override
	public ParseResult decode(ByteBuffer buff) {
		ParseResult result = ParseResult.PARSE_ERROR;

		// A header buffer shorter than 20 bytes, a body buffer shorter than the announced size, or
		// a call in any other state all end in the error branch.
		if (state == ParseState.PARSE_HEADER && buff.remaining() >= getHeaderLength()) {
			if (decodeHeader(buff)) {
				state = ParseState.PARSE_BODY;
				// An empty or negative size ends parsing at the header, and body stays the
				// zero-length array.
				result = header.size <= 0 ? ParseResult.PARSE_DONE : ParseResult.PARSE_GO_ON;
			}
		} else if (state == ParseState.PARSE_BODY && buff.remaining() >= header.size
			&& decodeBody(buff)) {

			result = ParseResult.PARSE_DONE;
		} else {
			LogEx.e(tag(), String.format("decode error."));
		}
		return result;
	}

	@Override
	public int getHeaderLength() {
		return IB_PACKET_HEADER_LENGTH;
	}

	@Override
	public int getMaginNumber() {
		return IB_PACKET_MAGIC_NUMBER;
	}

	@Override
	public int getBodyLength() {
		return header.size;
	}

	@Override
	public int getType() {
		return header.type;
	}

	public byte[] getBody() {
		return body;
	}

	private boolean decodeHeader(ByteBuffer buff) {
		boolean ret = true;
		// Each getInt advances the buffer position. On a bad magic number the other four fields
		// keep their previous values.
		header.magicNum = buff.getInt();
		if (header.magicNum != IB_PACKET_MAGIC_NUMBER) {
			ret = false;
			LogEx.e(tag(), String.format("wrong magic number %s.", header.magicNum));
		} else {
			header.size = buff.getInt();
			header.type = buff.getInt();
			header.reserve = buff.getInt();
			header.checkSum	= buff.getInt();
		}
		return ret;
	}

	private boolean decodeBody(ByteBuffer buff) {
		// Copies from index 0 of the backing array, as many bytes as remain, so the body must
		// start at the start of the array.
		body = Arrays.copyOf(buff.array(), buff.remaining());
		return true;
	}

	private String tag() {
		return LogEx.tag(this);
	}
}
