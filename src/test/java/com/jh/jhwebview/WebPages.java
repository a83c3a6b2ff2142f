/*
 * Shared helpers for the web view tests. open builds JHWebViewActivity either from the intent that
 * JHWebReflection.startJHWebview starts or from a given intent, after starting StubServer.
 * finishLoad and runPage replay page callbacks on the client the screen installed, and runPage
 * also fetches the page over HTTP and invokes the bridge calls its text names. waitFor checks a
 * condition while draining the main looper.
 */
package com.jh.jhwebview;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.webkit.WebView;

import com.jh.jhwebview.activity.JHWebViewActivity;
import com.jh.onlive.reflect.JHWebReflection;
import com.jh.stub.StubServer;
import com.jh.webviewinterface.dto.JHWebViewData;
import com.pelmedor.commonlib.R;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowWebView;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.lang.reflect.Method;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/** Steps of the web view tests: open the browser screen as other parts do, and play the stand-in's pages. */
public class WebPages {
	public static final String WEB = StubServer.BASE + "web/";
	/**
	 * Matches name.method() or name.method('arg') anywhere in the page text. Group 1 is the bridge
	 * name, group 2 the method and group 3 the single-quoted argument with its backslash escapes
	 * kept. For example, bridge.call('a\'b') gives groups bridge, call and a\'b.
	 */
	private static final Pattern CALL = Pattern.compile("(\\w+)\\.(\\w+)\\((?:'((?:[^'\\\\]|\\\\.)*)')?\\)");

	/** Opens the page through the component facade other parts call, then starts the screen it asked for. */
	public static ActivityController<JHWebViewActivity> open(String url, String title) throws Exception {
		StubServer.start();
		Application app = RuntimeEnvironment.getApplication();
		// The facade starts an activity rather than returning one. The next started intent is
		// exactly what other parts would launch.
		JHWebReflection.startJHWebview(app, new JHWebViewData(url, title));
		return open(shadowOf(app).getNextStartedActivity());
	}

	public static ActivityController<JHWebViewActivity> open(Intent intent) throws Exception {
		StubServer.start();
		return Robolectric.buildActivity(JHWebViewActivity.class, intent).setup();
	}

	public static WebView webView(Activity activity) {
		return (WebView) activity.findViewById(R.id.webviewpo_webview);
	}

	/** The page last asked for has loaded: the client's page callbacks run. */
	public static void finishLoad(WebView web) {
		// Only the WebViewClient callbacks run. No content is fetched, so no bridge method is
		// called.
		String url = shadowOf(web).getLastLoadedUrl();
		shadowOf(web).getWebViewClient().onPageStarted(web, url, null);
		shadowOf(web).getWebViewClient().onPageFinished(web, url);
		ShadowLooper.idleMainLooper();
	}

	/**
	 * Loads the page the web view asked for from the stand-in, with the headers the web view sent: the
	 * page starts, the page-bridge calls of its script run in order, the page finishes. Returns the
	 * calls' results.
	 */
	public static List<Object> runPage(WebView web) throws Exception {
		ShadowWebView shadow = shadowOf(web);
		String url = shadow.getLastLoadedUrl();
		shadow.getWebViewClient().onPageStarted(web, url, null);
		HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
		// The headers the web view passed with its last load are copied, so StubServer sees the
		// same request the app made. There are none when the load passed no headers.
		Map<String, String> headers = shadow.getLastAdditionalHttpHeaders();
		if (headers != null)
			for (Map.Entry<String, String> h : headers.entrySet())
				conn.setRequestProperty(h.getKey(), h.getValue());
		InputStream in = conn.getInputStream();
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		// Reads the body to the end of the stream. It is decoded as UTF-8 before matching.
		for (int b; (b = in.read()) >= 0;)
			out.write(b);
		List<Object> results = new ArrayList<Object>();
		Matcher m = CALL.matcher(out.toString("UTF-8"));
		while (m.find()) {
			Object bridge = shadow.getJavascriptInterface(m.group(1));
			// Names with no bridge added by the screen are ignored, so ordinary text shaped like a
			// call does nothing.
			if (bridge == null)
				continue;
			// Every public method with that name is invoked: with no argument when group 3 is
			// absent, otherwise with one String. replaceAll drops each escaping backslash, so a\'b
			// becomes a'b.
			for (Method method : bridge.getClass().getMethods()) {
				if (method.getName().equals(m.group(2)))
					results.add(m.group(3) == null ? method.invoke(bridge)
							: method.invoke(bridge, m.group(3).replaceAll("\\\\(.)", "$1")));
			}
		}
		// The looper is idled before onPageFinished so main-thread work posted by the bridge calls
		// runs first. It is idled again afterwards for work posted by the finish callback.
		ShadowLooper.idleMainLooper();
		shadow.getWebViewClient().onPageFinished(web, url);
		ShadowLooper.idleMainLooper();
		return results;
	}

	/** Runs the main looper until done holds, at most 10 s. */
	public static void waitFor(BooleanSupplier done) throws InterruptedException {
		for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
			Thread.sleep(50);
			ShadowLooper.idleMainLooper();
		}
		assertTrue(done.getAsBoolean());
	}
}
