/*
 * Exercises NetworkExceptionProcessor's fetch helpers against a loopback HttpServer that serves an
 * XML list, a small PNG and a body that is not an image. Most tests check a success path and then
 * a failure, usually a loopback port with nothing listening. They count the "alert" log lines
 * written under the class's tag to confirm that a failure raises one alert. setUp clears the log
 * after starting the server, so only each test's own calls are counted, and one test holds
 * connections open without answering to count how many times a request is tried.
 */
package kr.co.welrirex.playercore.network;

import android.app.Activity;
import android.graphics.Bitmap;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLog;
import org.xmlpull.v1.XmlPullParser;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URL;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.concurrent.atomic.AtomicInteger;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class NetworkExceptionProcessorTest {
	/**
	 * Served as /list.xml and written to disk; assertOnList expects its root element to be list.
	 */
	static final String XML = "<?xml version=\"1.0\" encoding=\"UTF-8\"?><list><item>a</item></list>";

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	HttpServer server;
	String base;
	/**
	 * Set on every request handled; it stays null when the request carried no X-Player header.
	 */
	String lastHeader;
	Activity activity;

	@Before
	public void setUp() throws IOException {
		activity = Robolectric.buildActivity(Activity.class).get();
		// Port 0 takes a free ephemeral port, so tests never clash on a fixed port; backlog 0 uses
		// the system default.
		server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
		serve("/list.xml", XML.getBytes("UTF-8"));
		serve("/image.png", png());
		serve("/not-image.png", "not an image".getBytes("UTF-8"));
		server.start();
		// The real port is only known after binding, so the base URL is built from the server's
		// address.
		base = "http://127.0.0.1:" + server.getAddress().getPort();
		ShadowLog.clear();
	}

	@After
	public void tearDown() {
		server.stop(0);
	}

	void serve(String path, final byte[] body) {
		server.createContext(path, new HttpHandler() {
			@Override
			public void handle(HttpExchange exchange) throws IOException {
				lastHeader = exchange.getRequestHeaders().getFirst("X-Player");
				// Declaring the exact length sends a fixed-length body instead of a chunked one.
				exchange.sendResponseHeaders(200, body.length);
				OutputStream out = exchange.getResponseBody();
				out.write(body);
				out.close();
			}
		});
	}

	static byte[] png() {
		// The odd 3x2 size lets the getImage test prove the served bytes were really decoded.
		Bitmap bitmap = Bitmap.createBitmap(3, 2, Bitmap.Config.ARGB_8888);
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		return out.toByteArray();
	}

	/** A loopback URL on which nothing listens. */
	static URL refused() throws IOException {
		// Binding port 0 finds a free port, and closing it at once leaves nothing listening, so a
		// connection there is refused.
		ServerSocket socket = new ServerSocket(0, 1, InetAddress.getLoopbackAddress());
		int port = socket.getLocalPort();
		socket.close();
		return new URL("http://127.0.0.1:" + port + "/list.xml");
	}

	static int alerts() {
		int count = 0;
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("NetworkExceptionProcessor"))
			if (item.msg.equals("alert"))
				count++;
		return count;
	}

	static void assertOnList(LoadXmlData data) throws Exception {
		// The first next() must yield the start of list, so the helper must leave the parser
		// before the root element.
		assertEquals(XmlPullParser.START_TAG, data.parser.next());
		assertEquals("list", data.parser.getName());
		// The helper leaves the input stream open for the caller, so the test closes it.
		data.in.close();
	}

	@Test
	public void processXmlSendsHeaderAndPositionsParser() throws Exception {
		LoadXmlData data = new LoadXmlData();

		assertTrue(NetworkExceptionProcessor.processXml(activity, new URL(base + "/list.xml"), data, null, 0, "X-Player", "v1", 0));

		assertEquals("v1", lastHeader);
		assertOnList(data);
		// The refused connect must return false and, by the count below, raise exactly one alert.
		assertFalse(NetworkExceptionProcessor.processXml(activity, refused(), new LoadXmlData(), null, 0, "X-Player", "v1", 0));
		assertEquals(1, alerts());
	}

	@Test
	public void processXmlInNetworkPositionsParser() throws Exception {
		LoadXmlData data = new LoadXmlData();

		assertTrue(NetworkExceptionProcessor.processXmlInNetwork(activity, new URL(base + "/list.xml"), data, null, 0, 0));

		// Null shows that this variant sends no custom header, unlike processXml.
		assertNull(lastHeader);
		assertOnList(data);
		assertFalse(NetworkExceptionProcessor.processXmlInNetwork(activity, refused(), new LoadXmlData(), null, 0, 0));
		assertEquals(1, alerts());
	}

	@Test
	public void processXmlInLocalReadsFileOrFails() throws Exception {
		File file = tmp.newFile("list.xml");
		Files.write(file.toPath(), XML.getBytes("UTF-8"));
		LoadXmlData data = new LoadXmlData();

		assertTrue(NetworkExceptionProcessor.processXmlInLocal(activity, file, data, null, 0));

		assertOnList(data);
		// A missing file only returns false; no alert count is checked for local reads.
		assertFalse(NetworkExceptionProcessor.processXmlInLocal(activity, new File(tmp.getRoot(), "missing.xml"), new LoadXmlData(), null, 0));
	}

	@Test
	public void getImageDecodesServedPng() throws Exception {
		Bitmap bitmap = NetworkExceptionProcessor.getImage(activity, new URL(base + "/image.png"), null, 0, 0);

		assertEquals(3, bitmap.getWidth());
		assertEquals(2, bitmap.getHeight());
		// A body that does not decode returns null without an alert, since the alert total after
		// the refused fetch is 1.
		assertNull(NetworkExceptionProcessor.getImage(activity, new URL(base + "/not-image.png"), null, 0, 0));
		assertNull(NetworkExceptionProcessor.getImage(activity, refused(), null, 0, 0));
		assertEquals(1, alerts());
	}

	@Test
	public void getFileWritesServedBytes() throws Exception {
		File saved = new File(tmp.getRoot(), "saved.xml");

		assertTrue(NetworkExceptionProcessor.getFile(activity, new URL(base + "/list.xml"), null, 0, saved, 0));

		assertArrayEquals(XML.getBytes("UTF-8"), Files.readAllBytes(saved.toPath()));
		assertFalse(NetworkExceptionProcessor.getFile(activity, refused(), null, 0, saved, 0));
		assertEquals(1, alerts());
	}

	@Test
	public void silentServerIsTriedThreeTimesThenAlerts() throws Exception {
		// A backlog of 5 lets connections queue while the acceptor takes them and never answers.
		final ServerSocket silent = new ServerSocket(0, 5, InetAddress.getLoopbackAddress());
		final AtomicInteger tries = new AtomicInteger();
		final Socket[] held = new Socket[5];
		Thread acceptor = new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					// Accepted sockets are kept open and unanswered, so each request waits until
					// the client gives up.
					while (true)
						held[tries.getAndIncrement()] = silent.accept();
				} catch (IOException e) {
					// The accept that failed on close was already counted by getAndIncrement, so
					// the count is undone.
					tries.decrementAndGet();
				}
			}
		});
		acceptor.start();
		URL url = new URL("http://127.0.0.1:" + silent.getLocalPort() + "/list.xml");

		assertFalse(NetworkExceptionProcessor.processXmlInNetwork(activity, url, new LoadXmlData(), null, 0, 0));

		// Closing the socket makes the blocked accept throw, which ends the acceptor; join makes
		// the final count visible.
		silent.close();
		acceptor.join();
		// Three connections mean three tries before the helper gives up with one alert.
		assertEquals(3, tries.get());
		assertEquals(1, alerts());
		for (Socket socket : Arrays.copyOf(held, 3))
			socket.close();
	}
}
