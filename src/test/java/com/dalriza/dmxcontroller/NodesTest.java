/*
 * Runs the node program from stubs/ArtNetNode.java as a separate java process and reads its
 * printed lines into nodeSays on a daemon thread. The tests check what it reports against what the
 * app shows after Poll DMX Nodes, a node choice and Broadcast. nodeSaid drains that queue while
 * keeping the app's main looper running, so the app's sends and the node's reports are matched
 * within the same wait. A node started in a test is destroyed and awaited after the test, or
 * earlier through stopNodeNow when the test starts another one.
 */
package com.dalriza.dmxcontroller;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;
import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import org.junit.After;
import org.junit.Test;

/** Node discovery, node choice, Broadcast and the listener, against the stand-in node in stubs/. */
public class NodesTest extends AppTestBase {

	Process node;
	/**
	 * The reader thread fills this and the test thread drains it. A blocking queue lets the two
	 * threads share it without extra locking.
	 */
	final BlockingQueue<String> nodeSays = new LinkedBlockingQueue<String>();

	/** Starts the stand-in node (java stubs/ArtNetNode.java ARGS) and waits until it listens. */
	void startNode(String... args) throws IOException {
		List<String> command = new ArrayList<String>(Arrays.asList(
				System.getProperty("java.home") + File.separator + "bin" + File.separator + "java", "stubs/ArtNetNode.java"));
		command.addAll(Arrays.asList(args));
		// Error output is merged into standard output, so failures show up among the lines the
		// test reads.
		node = new ProcessBuilder(command).redirectErrorStream(true).start();
		final BufferedReader out = new BufferedReader(new InputStreamReader(node.getInputStream()));
		Thread reader = new Thread(() -> {
			try {
				for (String line; (line = out.readLine()) != null; ) {
					nodeSays.add(line);
				}
			} catch (IOException e) {
				// the node has stopped
			}
		});
		// As a daemon, the reader cannot keep the JVM alive if the node never closes its output.
		reader.setDaemon(true);
		reader.start();
		// Waits up to 20 s because the source file is compiled at each start. The first line
		// starting with ArtNetNode marks the node as ready.
		assertNotNull("the node starts", nodeSaid("ArtNetNode", 20000));
	}

	/** The next line the node prints that starts so, while the app runs; null after the time given. */
	String nodeSaid(String start, long ms) {
		long end = System.currentTimeMillis() + ms;
		while (System.currentTimeMillis() < end) {
			// Running the looper while waiting lets the app keep sending and receiving. Lines that
			// don't match are dropped, not kept for a later call.
			Host.run(20);
			for (String line; (line = nodeSays.poll()) != null; ) {
				if (line.startsWith(start)) {
					return line;
				}
			}
		}
		return null;
	}

	@After
	public void stopNode() throws InterruptedException {
		if (node != null) {
			node.destroy();
			// Waiting for the process to end keeps a following node from running beside it.
			node.waitFor();
		}
	}

	void stopNodeNow() throws InterruptedException {
		stopNode();
		// Cleared so that the @After stopNode does not destroy the same process a second time.
		node = null;
	}

	/** Presses Poll DMX Nodes and waits out the 3.1 s in which replies are gathered, for the result. */
	String poll() {
		Host.openTab(app, "Settings");
		Host.tap(app, "Poll DMX Nodes");
		return Host.message(Host.await("DMX node discovery", 10000));
	}

	/** The Settings tab's table of the node's IP fields, subnet and universe. */
	ViewGroup ipTable() {
		return (ViewGroup) Host.find(app, "IP address of DMX").getParent().getParent();
	}

	/** What the IP, subnet and universe fields show, as "a.b.c.d subnet s universe u". */
	String ipShown() {
		ViewGroup ipRow = (ViewGroup) ipTable().getChildAt(1);
		StringBuilder ip = new StringBuilder();
		// Children 0 to 6 are the four address fields and the three separators between them, which
		// gives a result such as 127.0.0.2.
		for (int i = 0; i < 7; i++) {
			ip.append(((TextView) ipRow.getChildAt(i)).getText());
		}
		return ip + " subnet " + ((EditText) ipRow.getChildAt(8)).getText() + " universe " + ((EditText) ipRow.getChildAt(10)).getText();
	}

	Spinner selector() {
		return (Spinner) ((ViewGroup) ((ViewGroup) ipTable().getParent()).getChildAt(1)).getChildAt(0);
	}

	List<String> selectorItems() {
		List<String> items = new ArrayList<String>();
		for (int i = 0; i < selector().getCount(); i++) {
			items.add(selector().getItemAtPosition(i).toString());
		}
		return items;
	}

	@Test
	public void pollFindsOneNodeSeveralNodesDuplicatesOrNone() throws Exception {
		start();
		startNode("Stage", "1");
		String found = poll();
		assertTrue(found, found.startsWith("1 DMX node was found:"));
		assertTrue(found, found.contains("Stage Ethernet-to-DMX node at 127.0.0.2"));
		assertTrue(found, found.contains("Subnet 0; Universe 1"));
		Host.press("DMX node discovery", "OK");
		// One node answering on universe 1 fills the IP, subnet and universe fields directly once
		// the dialog is closed.
		assertEquals("127.0.0.2 subnet 0 universe 1", ipShown());
		stopNodeNow();

		startNode("Dual", "1", "0x12");
		// Two universes from one address count as two nodes, which are offered in the selector
		// instead of filled in.
		assertTrue(poll().startsWith("2 DMX nodes were found."));
		Host.press("DMX node discovery", "OK");
		assertEquals(Arrays.asList("127.0.0.2 Dual; Subnet 0; Universe 1", "127.0.0.2 Dual; Subnet 1; Universe 2"), selectorItems());
		stopNodeNow();

		startNode("Twin", "3", "3");
		poll();
		// Giving universe 3 twice makes two alike replies, which opens a Duplicate IP addresses
		// dialog beside the discovery one. Each dialog is closed by its title.
		assertNotNull(Host.dialog("Duplicate IP addresses"));
		Host.press("Duplicate IP addresses", "OK");
		Host.press("DMX node discovery", "OK");
		stopNodeNow();

		assertEquals("No DMX nodes were found.", poll());
	}

	@Test
	public void choosingANodeSendsDmxToItOnItsUniverse() throws Exception {
		start();
		startNode("Dual", "1", "0x12");
		poll();
		Host.press("DMX node discovery", "OK");
		selector().setSelection(1);
		Host.idle();
		assertEquals("127.0.0.2 subnet 1 universe 2", ipShown());
		Host.openTab(app, "Channels");
		slider(0).setProgress(77);
		// Universe byte 18 is 0x12: subnet 1 in the high nibble and universe 2 in the low one,
		// matching the selected entry.
		assertEquals("ArtDmx to 127.0.0.2: universe bytes 2 18 0, levels: 1=77", nodeSaid("ArtDmx", 3000));
		// A node on the phone's network is taken without a selection dialog.
		assertTrue(Host.dialogs().stream().noneMatch(d -> Host.title(d).equals("DMX node selection")));
		stopNodeNow();

		startNode("--ip", "127.0.1.2", "Far", "1", "2");
		poll();
		Host.press("DMX node discovery", "OK");
		selector().setSelection(1);
		Host.idle();
		assertTrue(Host.message(Host.dialog("DMX node selection")).contains("outside the IP range of the Wi-Fi"));
	}

	@Test
	public void broadcastSendsDmxAndPollsToTheBroadcastAddressFromTheNextStartOn() throws Exception {
		start();
		startNode("Stage", "1");
		Host.openTab(app, "Settings");
		Host.tap(app, "Broad cast");
		Host.tap(app, "Poll at Startup");
		// The restart keeps both settings, so the new start polls by itself and both ArtPoll and
		// ArtDmx go to 127.0.0.255.
		exitAndRestart();
		assertTrue(nodeSaid("ArtPoll", 3000).startsWith("ArtPoll to 127.0.0.255 from 127.0.0.1"));
		assertTrue(Host.message(Host.await("DMX node discovery", 10000)).startsWith("1 DMX node was found:"));
		Host.press("DMX node discovery", "OK");
		// Clears the poll's lines so that the ArtDmx match sees only what the slider sends.
		nodeSays.clear();
		Host.openTab(app, "Channels");
		slider(0).setProgress(33);
		assertEquals("ArtDmx to 127.0.0.255: universe bytes 1 1 0, levels: 1=33", nodeSaid("ArtDmx", 3000));
	}

	@Test
	public void artPollIsAnsweredAndAControllerIsNotOfferedAsANode() throws Exception {
		start();
		// An ArtPoll: the opcode 0x2000 sent low byte first, protocol version 14, then zero flags
		// and priority.
		byte[] poll = {'A', 'r', 't', '-', 'N', 'e', 't', 0, 0x00, 0x20, 0, 14, 0, 0};
		try (Wire wire = new Wire("127.0.0.255")) {
			wire.send(poll, "127.0.0.1");
			byte[] reply = wire.next(Wire.ART_POLL_REPLY, 3000);
			// Bytes 10 to 13 of an ArtPollReply hold the replier's IPv4 address.
			assertEquals("127.0.0.1", (reply[10] & 0xff) + "." + reply[11] + "." + reply[12] + "." + reply[13]);
			// The short name field is 18 bytes, so 17 characters fill it ahead of the terminating
			// zero.
			assertTrue(new String(reply, 26, 18, "ISO-8859-1").startsWith("Art-Net Controlle\0"));
			assertTrue(new String(reply, 44, 64, "ISO-8859-1").startsWith("OSI Wi-Fi Art-Net Controller\0"));
			// Byte 200 holds the style code, where 1 marks a controller.
			assertEquals(1, reply[200]);
		}
		startNode("--style", "1", "Desk", "1");
		// A node replying with style 1 is not counted, so the poll finds none.
		assertEquals("No DMX nodes were found.", poll());
	}
}
