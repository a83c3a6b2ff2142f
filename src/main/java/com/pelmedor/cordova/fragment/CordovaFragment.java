/*
 * onViewCreated inflates the layout, reads config.xml, starts the CordovaWebView and wires the
 * back and close buttons, then calls the subclass's specialUIDeal. Web view messages arrive in
 * onMessage, which forwards them to the subclass's IWebViewLoadResult. A plugin that starts an
 * activity is remembered until onActivityResult hands it the result. The fragment stays on the
 * EventControler bus from onViewCreated until onDestroyView.
 */
package com.pelmedor.cordova.fragment;

import android.app.Activity;
import android.app.Fragment;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.jh.eventControler.EventControler;
import com.pelmedor.commonlib.R;
import com.pelmedor.cordova.activity.IWebViewLoadResult;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.apache.cordova.ConfigXmlParser;
import org.apache.cordova.CordovaInterface;
import org.apache.cordova.CordovaPlugin;
import org.apache.cordova.CordovaWebView;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * CordovaActivity's work done by a Fragment: a title bar over a CordovaWebView set up from
 * res/xml/config.xml, whose page events go to getWebViewLoadResult().
 */
public abstract class CordovaFragment extends Fragment implements CordovaInterface {

	protected CordovaWebView appView;
	protected View backButton;
	protected View closeTextView;
	protected TextView titleTextView;
	protected View loadLayout;
	protected String launchUrl;
	/**
	 * Set once in onViewCreated and used by onMessage without a null check, so
	 * getWebViewLoadResult must not return null.
	 */
	private IWebViewLoadResult loadResult;
	/**
	 * The one plugin waiting for an activity result; a newer request replaces it.
	 */
	private CordovaPlugin activityResultCallback;
	private final ExecutorService threadPool = Executors.newCachedThreadPool();

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.cordova_fragment, container, false);
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		ConfigXmlParser parser = new ConfigXmlParser();
		parser.parse(getActivity());
		launchUrl = parser.getLaunchUrl();
		appView = (CordovaWebView) view.findViewById(R.id.cordova_webview);
		backButton = view.findViewById(R.id.cordova_back);
		closeTextView = view.findViewById(R.id.cordova_close);
		titleTextView = (TextView) view.findViewById(R.id.cordova_title);
		loadLayout = view.findViewById(R.id.cordova_loading);
		// The web view builds its own clients around this fragment as their CordovaInterface, and
		// config.xml supplies the plugins, whitelists and preferences.
		appView.init(this, appView.makeWebViewClient(this), appView.makeWebChromeClient(this),
				parser.getPluginEntries(), parser.getInternalWhitelist(), parser.getExternalWhitelist(),
				parser.getPreferences());
		loadResult = getWebViewLoadResult();
		backButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});
		closeTextView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				getActivity().finish();
			}
		});
		// Runs after both click listeners are set, so a subclass may replace them or hide
		// title-bar parts here.
		specialUIDeal();
		EventControler.getDefault().register(this);
	}

	/**
	 * Nothing in this class loads launchUrl, so a subclass or caller must call this method to show
	 * a page.
	 */
	public void loadUrl(String url) {
		appView.loadUrlIntoView(url);
	}

	public void showWebViewTitle(String title) {
		titleTextView.setText(title);
	}

	/**
	 * Steps back through the web view's history; with no history left it finishes the host
	 * activity.
	 */
	public void onBackPressed() {
		if (appView.canGoBack()) {
			appView.goBack();
		} else {
			getActivity().finish();
		}
	}

	public abstract void specialUIDeal();

	public abstract IWebViewLoadResult getWebViewLoadResult();

	@Override
	public Object onMessage(String id, Object data) {
		if ("onPageFinished".equals(id)) {
			loadResult.onPageFinishedLoading(appView, (String) data);
		} else if ("onReceivedError".equals(id)) {
			JSONObject d = (JSONObject) data;
			try {
				loadResult.onReceivedError(d.getInt("errorCode"), d.getString("description"), d.getString("url"));
			} catch (JSONException e) {
				e.printStackTrace();
			}
		} else if ("exit".equals(id) && getActivity() != null) {
			getActivity().finish();
		}
		return null;
	}

	@Override
	public void startActivityForResult(CordovaPlugin command, Intent intent, int requestCode) {
		// The plugin is stored before the start, and starting through the Fragment API delivers
		// the result to this fragment's onActivityResult.
		setActivityResultCallback(command);
		startActivityForResult(intent, requestCode);
	}

	@Override
	public void setActivityResultCallback(CordovaPlugin plugin) {
		activityResultCallback = plugin;
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent intent) {
		if (activityResultCallback != null) {
			activityResultCallback.onActivityResult(requestCode, resultCode, intent);
			// Cleared after one delivery, so a later result with no new request is dropped.
			activityResultCallback = null;
		}
	}

	@Override
	public ExecutorService getThreadPool() {
		return threadPool;
	}

	@Override
	public void onDestroyView() {
		// Leaves the event bus before the web view is destroyed, undoing the register call in
		// onViewCreated.
		EventControler.getDefault().unregister(this);
		appView.handleDestroy();
		super.onDestroyView();
	}
}
