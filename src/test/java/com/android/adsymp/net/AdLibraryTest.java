/*
 * Tests the ad library under Robolectric. ASAdActivity is started with baseURL, data and clickURL
 * extras, and NetServices requests go to a local HttpServer on a loopback port the system picks.
 * Before each test the server starts and a static AdCallback is installed that records callback
 * names. The server's handler queues each request's method and path and answers with the current
 * reply text. After each test the server stops and the static listener is cleared, so no test sees
 * another's callback.
 */
package com.android.adsymp.net;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.android.adsymp.ad.ASAdActivity;
import com.android.adsymp.ad.AdCallback;
import com.android.adsymp.util.AdResponse;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** The ad library as an app hands it an ad: ASAdActivity with its extras, NetServices against a loopback server. */
@RunWith(RobolectricTestRunner.class)
public class AdLibraryTest {
	/**
	 * One link, the one the click test taps.
	 */
	private static final String HTML = "<html><body><a href='http://ad.example/offer'>Offer</a></body></html>";
	private final Context context = RuntimeEnvironment.getApplication();
	private final List<String> callbacks = Collections.synchronizedList(new ArrayList<String>());
	/**
	 * Filled on the server's thread; poll with a timeout waits for it.
	 */
	private final LinkedBlockingQueue<String> received = new LinkedBlockingQueue<>();
	private HttpServer server;
	/**
	 * Read by the handler when a request arrives; request() sets it just before sending.
	 */
	private String reply = "ok";

	@Before
	public void startServer() throws IOException {
		// Port 0 lets the system choose a free port; url() reads the real one back.
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/", exchange -> {
			received.add(exchange.getRequestMethod() + " " + exchange.getRequestURI().getPath());
			byte[] body = reply.getBytes(StandardCharsets.UTF_8);
			// The declared length matches the bytes written next, and close ends the exchange.
			exchange.sendResponseHeaders(200, body.length);
			exchange.getResponseBody().write(body);
			exchange.close();
		});
		server.start();
		// A static field, so it is set per test and nulled in stopServer.
		ASAdActivity.listener = new AdCallback() {
			public void onLeaveApplication() { callbacks.add("leave"); }
			public void onAdClosed() { callbacks.add("closed"); }
			public void onAdClicked() { callbacks.add("clicked"); }
		};
	}

	@After
	public void stopServer() {
		server.stop(0);
		ASAdActivity.listener = null;
	}

	/**
	 * Uses the port the server actually bound.
	 */
	private String url(String path) {
		return "http://127.0.0.1:" + server.getAddress().getPort() + path;
	}

	private static ActivityController<ASAdActivity> showAd(String baseUrl, String clickUrl) {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), ASAdActivity.class)
				.putExtra("baseURL", baseUrl).putExtra("data", HTML).putExtra("clickURL", clickUrl);
		// setup() runs the activity through create, start and resume.
		return Robolectric.buildActivity(ASAdActivity.class, intent).setup();
	}

	/** The activity's frame: the web view, then the close button. */
	private static ViewGroup frame(ASAdActivity ad) {
		// Child 0 of the content view is the activity's root frame.
		return (ViewGroup) ((ViewGroup) ad.findViewById(android.R.id.content)).getChildAt(0);
	}

	@Test
	public void adShowsItsHtmlOrItsHttpPageAndTheCloseButtonClosesIt() {
		// A file base URL with no click URL, so the HTML string is loaded as data.
		ActivityController<ASAdActivity> controller = showAd("file:///android_asset/", null);
		ASAdActivity ad = controller.get();
		WebView web = (WebView) frame(ad).getChildAt(0);
		assertEquals(HTML, shadowOf(web).getLastLoadDataWithBaseURL().data);
		assertFalse(web.getSettings().getAllowFileAccess());
		assertFalse(web.getSettings().getJavaScriptCanOpenWindowsAutomatically());

		// Child 1 of the frame is the close button.
		frame(ad).getChildAt(1).performClick();
		assertTrue(ad.isFinishing());
		// The callbacks are checked after destroy, when exactly one "closed" is expected.
		controller.pause().stop().destroy();
		assertEquals(Collections.singletonList("closed"), callbacks);

		// An http base URL is loaded as a page rather than as the HTML.
		ASAdActivity page = showAd("http://ad.example/page", null).get();
		assertEquals("http://ad.example/page", shadowOf((WebView) frame(page).getChildAt(0)).getLastLoadedUrl());
	}

	@Test
	public void aTappedLinkIsPostedToTheClickUrlAndOpened() throws Exception {
		ASAdActivity ad = showAd("file:///android_asset/", url("/click")).get();
		WebView web = (WebView) frame(ad).getChildAt(0);
		// true means the activity handles the tapped link itself instead of the web view loading
		// it.
		assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "http://ad.example/offer"));

		// The click report arrives as a POST to the clickURL's path, waited for up to ten seconds.
		assertEquals("POST /click", received.poll(10, TimeUnit.SECONDS));
		// Order matters: "clicked" comes before "leave".
		assertEquals(java.util.Arrays.asList("clicked", "leave"), callbacks);
		Intent opened = shadowOf(ad).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, opened.getAction());
		assertEquals("http://ad.example/offer", opened.getDataString());
		// The report ends by marking the conversion tracked; wait for it before the test ends.
		for (int n = 0; n < 100 && context.getSharedPreferences("AdsympPrefsFile", 0).getInt("AdsympConversionTracking", 0) == 0; n++) {
			// At most 100 tries of 50 ms, five seconds in all; the test still passes if the flag
			// never changes.
			Thread.sleep(50);
		}
	}

	private AdResponse request(String json) {
		reply = json;
		// A single parameter, app=test.
		List<NameValuePair> params = Collections.<NameValuePair>singletonList(new BasicNameValuePair("app", "test"));
		// Sends the request to the server's /ad path, which answers with the JSON just put in
		// reply.
		return new NetServices().sendRequest(context, params, url("/ad"));
	}

	@Test
	public void aParsedResponseGivesItsUuidAndFieldsWithPlaceholdersReplaced() {
		// A field keyed "{name}" supplies the text for each {name} placeholder in the other
		// fields' values.
		AdResponse ad = request("{\"code\":200,\"data\":{\"type\":\"banner\",\"body\":{\"uuid\":\"u-1\","
				+ "\"fields\":{\"title\":\"Hello {name}\",\"{name}\":\"Ann\","
				+ "\"picture\":\"<img src='{a_logo}'>\",\"{a_logo}\":\"http://cdn.example/logo.png\"}}}}");
		assertEquals("u-1", ad.getUuid());
		assertEquals("Hello Ann", ad.getFields().get("title"));
		// An asset placeholder becomes its bare name with the asset's extension.
		assertEquals("<img src='a_logo.png'>", ad.getFields().get("picture"));
		// The uuid is also kept in the UserUUID preferences.
		assertEquals("u-1", context.getSharedPreferences("UserUUID", 0).getString("uuid", null));
	}

	@Test
	public void aResponseWithoutABodyGivesNoUuid() {
		// With no body there is no uuid, and none is stored.
		assertNull(request("{\"code\":200,\"data\":{\"type\":\"banner\"}}").getUuid());
		assertNull(context.getSharedPreferences("UserUUID", 0).getString("uuid", null));
	}
}
