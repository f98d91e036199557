/*
 * Logs a user in by posting a form-encoded password grant (user id, password, grant type) to the
 * login URL, then keeps the returned Login and decodes its access token right away. fetch runs the
 * request on a new thread but joins it, so the caller blocks until the attempt ends and then gets
 * the result flag. get returns the stored Login afterwards. Set id and password before fetch.
 * Failures come back both as the return value and as events to registered listeners, which are
 * called on the worker thread.
 */
package com.belrilin.surveytracker.data.sources.rest;

import android.util.Log;

import com.belrilin.surveytracker.data.model.Login;
import com.belrilin.surveytracker.data.sources.LoginSource;
import com.belrilin.surveytracker.data.sources.SourceListener;
import com.belrilin.surveytracker.util.Timer;
import com.belrilin.surveytracker.util.UrlFactory;

import java.util.ArrayList;
import java.util.List;

import org.springframework.http.HttpEntity;
import org.springframework.http.HttpStatus;
import org.springframework.http.converter.FormHttpMessageConverter;
import org.springframework.http.converter.StringHttpMessageConverter;
import org.springframework.http.converter.json.MappingJackson2HttpMessageConverter;
import org.springframework.util.LinkedMultiValueMap;
import org.springframework.util.MultiValueMap;
import org.springframework.web.client.HttpClientErrorException;
import org.springframework.web.client.RestTemplate;

public class RestLoginSource implements LoginSource {

	private String id;
	private String password;
	private Login login;

	/**
	 * Written by the worker thread and read by fetch after join, which makes the worker's write
	 * visible to the caller.
	 */
	boolean success = true;

	private List<SourceListener> listeners = new ArrayList<>();

	/**
	 * Returns true only if the POST and token decoding finish without throwing. When the POST
	 * fails, the login field keeps what it held before, which is null if no call has succeeded.
	 */
	public boolean fetch() {
		Thread restThread = new Thread(new Runnable() {
			public void run() {
				Timer timer = new Timer("Login REST api");
				timer.start();
				// Reset so that a failure from an earlier call does not carry over into this one.
				success = true;
				Log.d(getClass().getName(), "Logging in as: " + id);
				String url = UrlFactory.getLoginUrl();
				Log.d(getClass().getName(), "Login URI: " + url);
				RestTemplate restTemplate = new RestTemplate();
				// The JSON converter reads the Login response, and the form converter writes the
				// map below as a urlencoded body.
				restTemplate.getMessageConverters().add(new MappingJackson2HttpMessageConverter());
				restTemplate.getMessageConverters().add(new FormHttpMessageConverter());
				restTemplate.getMessageConverters().add(new StringHttpMessageConverter());

				MultiValueMap<String, String> headers = new LinkedMultiValueMap<>();
				headers.add("Content-Type", "application/x-www-form-urlencoded");

				MultiValueMap<String, String> map = new LinkedMultiValueMap<>();
				map.add("Username", id);
				map.add("Password", password);
				map.add("grant_type", "password");

				HttpEntity<MultiValueMap<String, String>> entity = new HttpEntity<>(map, headers);

				try {
					login = restTemplate.postForObject(url, entity, Login.class);
					// If this throws, login already holds the new object, yet the Throwable branch
					// below makes fetch return false.
					login.decodeAccessToken();
					Log.d(getClass().getName(), "Logged in as: " + id);
				} catch (HttpClientErrorException e) {
					success = false;
					Log.d(getClass().getName(), "Failed log in as: " + id);
					// Rejected credentials (401) and other 4xx replies take the same path:
					// listeners get the exception and fetch returns false.
					if (e.getStatusCode().equals(HttpStatus.UNAUTHORIZED)) {
						fireSourceFailedEvent(e);
						Log.d(getClass().getName(), "Failed log in as: " + id);
						e.printStackTrace();
					} else { // some other HTTP error, like 404, 500
						fireSourceFailedEvent(e);
						Log.d(getClass().getName(), "Failed log in as: " + id);
						e.printStackTrace();
					}
				} catch (Throwable t) { // some network error, or something else
					success = false;
					fireSourceFailedEvent(t);
					Log.d(getClass().getName(), "Failed log in as: " + id);
					t.printStackTrace();
				}
				Log.d(getClass().getName(), "done basic REST API login");
				timer.finish();
			}
		});

		try {
			restThread.start();
			// join blocks this thread until the request ends; an interrupt while waiting lands in
			// the catch and counts as a failure.
			restThread.join();
		} catch (Throwable t) {
			success = false;
			fireSourceFailedEvent(t);
			Log.d(getClass().getName(), "Failed log in as: " + id);
			t.printStackTrace();
		}

		return success;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getPassword() {
		return password;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	@Override
	public Login get() {
		return login;
	}

	@Override
	public List<Login> getAll() { return null; }

	public void addSourceListener(SourceListener listener) {
		listeners.add(listener);
	}

	public void removeSourceListener(SourceListener listener) {
		listeners.remove(listener);
	}

	/**
	 * During fetch this runs on the worker thread, so listeners are called off the caller's
	 * thread, before fetch returns.
	 */
	public void fireSourceFailedEvent(Throwable throwable) {
		for (SourceListener listener : listeners) {
			listener.onSourceFailed(this, throwable);
		}
	}
}
