/*
 * Stand-in for an Ethernet-to-DMX node (a device, not rebuilt here). It answers ArtPoll with an
 * ArtPollReply laid out as Art-Net sets it, built from its arguments, and prints the ArtDmx
 * packets it receives.
 *
 * Run: java stubs/ArtNetNode.java [--ip 127.0.0.2] [--broadcast 127.0.0.255] [--style 0] NAME UNIVERSE...
 * Each UNIVERSE is one output port's SwOut byte (subnet * 16 + universe).
 */

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

public class ArtNetNode {

	static final int PORT = 6454;

	final InetAddress ip;
	final String name;
	final int style;
	final List<Integer> universes;
	final DatagramSocket nodeSocket;
	int replies;

	ArtNetNode(InetAddress ip, String name, int style, List<Integer> universes) throws IOException {
		this.ip = ip;
		this.name = name;
		this.style = style;
		this.universes = universes;
		nodeSocket = bind(ip);
	}

	static DatagramSocket bind(InetAddress address) throws IOException {
		DatagramSocket socket = new DatagramSocket(null);
		socket.setReuseAddress(true);
		socket.bind(new InetSocketAddress(address, PORT));
		return socket;
	}

	public static void main(String[] args) throws Exception {
		String ip = "127.0.0.2";
		String broadcast = "127.0.0.255";
		int style = 0;
		List<String> rest = new ArrayList<>();
		for (int i = 0; i < args.length; i++) {
			switch (args[i]) {
				case "--ip" -> ip = args[++i];
				case "--broadcast" -> broadcast = args[++i];
				case "--style" -> style = Integer.parseInt(args[++i]);
				default -> rest.add(args[i]);
			}
		}
		if (rest.size() < 2) {
			System.err.println("usage: java stubs/ArtNetNode.java [--ip A] [--broadcast A] [--style N] NAME UNIVERSE...");
			System.exit(2);
		}
		List<Integer> universes = new ArrayList<>();
		for (String universe : rest.subList(1, rest.size())) {
			universes.add(Integer.decode(universe));
		}
		ArtNetNode node = new ArtNetNode(InetAddress.getByName(ip), rest.get(0), style, universes);
		DatagramSocket broadcastSocket = bind(InetAddress.getByName(broadcast));
		Thread broadcastThread = new Thread(() -> node.serve(broadcastSocket));
		broadcastThread.setDaemon(true);
		broadcastThread.start();
		System.out.println("ArtNetNode " + node.name + " listening on " + ip + " and " + broadcast + " port " + PORT);
		node.serve(node.nodeSocket);
	}

	void serve(DatagramSocket socket) {
		byte[] buffer = new byte[1024];
		while (true) {
			DatagramPacket packet = new DatagramPacket(buffer, buffer.length);
			try {
				socket.receive(packet);
				handle(packet, socket);
			} catch (IOException e) {
				System.out.println("receive failed: " + e);
				return;
			}
		}
	}

	synchronized void handle(DatagramPacket packet, DatagramSocket socket) throws IOException {
		byte[] data = packet.getData();
		int length = packet.getLength();
		if (length < 10 || !new String(data, 0, 8, StandardCharsets.ISO_8859_1).equals("Art-Net\0")) {
			return;
		}
		int opcode = (data[8] & 0xff) | (data[9] & 0xff) << 8;
		if (opcode == 0x2000) {
			byte[] reply = pollReply();
			// The ArtPoll's flags are ignored: every poll gets exactly one reply, sent unicast to
			// the poller's address, whereas a real node's replies depend on what those flags ask.
			nodeSocket.send(new DatagramPacket(reply, reply.length, packet.getAddress(), PORT));
			System.out.println("ArtPoll to " + socket.getLocalAddress().getHostAddress() + " from "
					+ packet.getAddress().getHostAddress() + ": replied");
		} else if (opcode == 0x5000 && length >= 18) {
			StringBuilder levels = new StringBuilder();
			// Every ArtDmx is logged whatever its universe bytes say, unlike a real node, which
			// acts only on the universes its ports are set to; nothing is output as DMX.
			int channels = Math.min(((data[16] & 0xff) << 8) | (data[17] & 0xff), length - 18);
			for (int channel = 1; channel <= channels; channel++) {
				if (data[17 + channel] != 0) {
					levels.append(' ').append(channel).append('=').append(data[17 + channel] & 0xff);
				}
			}
			System.out.println("ArtDmx to " + socket.getLocalAddress().getHostAddress() + ": universe bytes " + (data[13] & 0xff) + " " + (data[14] & 0xff) + " "
					+ (data[15] & 0xff) + ", levels:" + (levels.length() == 0 ? " all 0" : levels));
		}
	}

	byte[] pollReply() {
		byte[] reply = new byte[239];
		put(reply, 0, "Art-Net", 8);
		reply[8] = 0x00;                                // OpPollReply 0x2100, low byte first
		reply[9] = 0x21;
		System.arraycopy(ip.getAddress(), 0, reply, 10, 4);
		reply[14] = (byte) (PORT & 0xff);               // port, low byte first
		reply[15] = (byte) (PORT >> 8);
		reply[16] = 0;                                  // VersInfo
		reply[17] = 1;
		int first = universes.get(0);
		reply[18] = (byte) ((first >> 8) & 0x7f);       // NetSwitch
		reply[19] = (byte) ((first >> 4) & 0x0f);       // SubSwitch
		put(reply, 26, name, 18);                       // ShortName
		put(reply, 44, name + " Ethernet-to-DMX node", 64);  // LongName
		replies++;
		put(reply, 108, String.format("#0001 [%04d] %d output ports", replies, universes.size()), 64);  // NodeReport
		reply[172] = 0;                                 // NumPorts, high byte first
		reply[173] = (byte) Math.min(universes.size(), 4);
		for (int port = 0; port < Math.min(universes.size(), 4); port++) {
			reply[174 + port] = (byte) 0x80;            // PortTypes: DMX512 output
			reply[182 + port] = (byte) 0x80;            // GoodOutput: data is being sent
			reply[190 + port] = (byte) (universes.get(port) & 0xff);  // SwOut
		}
		// Fields not set here, such as the OEM code and the MAC address, stay zero, where a real
		// node fills them in.
		reply[200] = (byte) style;                      // Style
		return reply;
	}

	static void put(byte[] packet, int offset, String text, int field) {
		byte[] bytes = text.getBytes(StandardCharsets.ISO_8859_1);
		System.arraycopy(bytes, 0, packet, offset, Math.min(bytes.length, field - 1));
	}
}
