package com.dalriza.dmxcontroller;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.SocketTimeoutException;
import java.util.Arrays;

/**
 * What reaches one address on the Art-Net port, as a node there would see it. The main looper
 * keeps running while it waits, since the app sends from it too.
 */
class Wire implements AutoCloseable {

	static final int ART_DMX = 0x5000;
	static final int ART_POLL = 0x2000;
	static final int ART_POLL_REPLY = 0x2100;

	final DatagramSocket socket;

	Wire(String address) throws IOException {
		socket = new DatagramSocket(null);
		socket.setReuseAddress(true);
		socket.bind(new InetSocketAddress(address, 6454));
		socket.setSoTimeout(20);
	}

	static int opcode(byte[] packet) {
		return (packet[8] & 0xff) | (packet[9] & 0xff) << 8;
	}

	/** Channel n's level in an ArtDmx packet. */
	static int level(byte[] packet, int channel) {
		return packet[17 + channel] & 0xff;
	}

	/** The next packet with that opcode within the time given, or null. */
	byte[] next(int opcode, long ms) throws IOException {
		long end = System.currentTimeMillis() + ms;
		while (System.currentTimeMillis() < end) {
			Host.idle();
			byte[] buffer = new byte[600];
			DatagramPacket packet = new DatagramPacket(buffer, buffer.length);
			try {
				socket.receive(packet);
			} catch (SocketTimeoutException e) {
				continue;
			}
			byte[] data = Arrays.copyOf(buffer, packet.getLength());
			if (data.length > 9 && opcode(data) == opcode) {
				return data;
			}
		}
		return null;
	}

	/** The last packet with that opcode that arrives while the main looper runs for the time given. */
	byte[] last(int opcode, long ms) throws IOException {
		byte[] last = null;
		long end = System.currentTimeMillis() + ms;
		for (byte[] packet; (packet = next(opcode, end - System.currentTimeMillis())) != null; ) {
			last = packet;
		}
		return last;
	}

	/** Drops what has arrived so far. */
	void drain() throws IOException {
		last(0, 150);
	}

	void send(byte[] data, String address) throws IOException {
		socket.send(new DatagramPacket(data, data.length, InetAddress.getByName(address), 6454));
	}

	@Override
	public void close() {
		socket.close();
	}
}
