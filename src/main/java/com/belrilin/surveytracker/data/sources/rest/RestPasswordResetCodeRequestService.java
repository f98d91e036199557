/*
 * Asks the server to send a password reset code by posting the user's id as the Email form field.
 * Unlike the fetching sources, fetch runs the request directly on the calling thread and blocks it
 * for the whole request. Set the id first. The outcome comes back both as fetch's boolean and as
 * failure events to registered listeners; get and getAll carry no data.
 */
package com.belrilin.surveytracker.data.sources.rest;

import android.util.Log;

import com.belrilin.surveytracker.data.sources.PasswordResetCodeRequestService;
import com.belrilin.surveytracker.data.sources.SourceListener;
import com.belrilin.surveytracker.util.Timer;
import com.belrilin.surveytracker.util.UrlFactory;

import java.util.ArrayList;
import java.util.List;

import org.springframework.http.HttpEntity;
import org.springframework.http.HttpStatus;
import org.springframework.http.ResponseEntity;
import org.springframework.http.converter.FormHttpMessageConverter;
import org.springframework.http.converter.StringHttpMessageConverter;
import org.springframework.util.LinkedMultiValueMap;
import org.springframework.util.MultiValueMap;
import org.springframework.web.client.HttpClientErrorException;
import org.springframework.web.client.RestTemplate;

public class RestPasswordResetCodeRequestService implements PasswordResetCodeRequestService {

	private String id;

	boolean success = true;

	private List<SourceListener> listeners = new ArrayList<>();

	public boolean fetch() {
		Timer timer = new Timer("Password reset code request REST api");
		timer.start();

		// Reset so that a failure from an earlier call does not carry over into this one.
		success = true;
		Log.d(getClass().getName(), "Password reset code request started for: " + id);
		String url = UrlFactory.getPasswordResetCodeUrl();
		Log.d(getClass().getName(), "Password reset code request URI: " + url);
		RestTemplate restTemplate = new RestTemplate();
		// The form converter writes the email map as a urlencoded body, and the string converter
		// reads the plain-text reply.
		restTemplate.getMessageConverters().add(new FormHttpMessageConverter());
		restTemplate.getMessageConverters().add(new StringHttpMessageConverter());

		MultiValueMap<String, String> headers = new LinkedMultiValueMap<>();
		headers.add("Content-Type", "application/x-www-form-urlencoded");

		MultiValueMap<String, String> map = new LinkedMultiValueMap<>();
		map.add("Email", id);

		HttpEntity<MultiValueMap<String, String>> entity = new HttpEntity<>(map, headers);

		try {
			ResponseEntity<String> response = restTemplate.postForEntity(url, entity, String.class);
			Log.d(getClass().getName(), "Password reset code requeste done for: " + id);
			// A successful reply whose body contains "no user found", in any letter case, is
			// reported to listeners as an Exception carrying the body text. success is left true,
			// so fetch still returns true and the failure reaches callers only through listeners.
			if (response.getBody().toLowerCase().contains("no user found")) {
				fireSourceFailedEvent(new Exception(response.getBody()));
			}
		} catch (HttpClientErrorException e) {
			success = false;
			Log.d(getClass().getName(), "Failed reset code request for: " + id);
			// A 401 and any other 4xx reply are handled the same way: listeners get the exception
			// and fetch returns false.
			if (e.getStatusCode().equals(HttpStatus.UNAUTHORIZED)) {
				fireSourceFailedEvent(e);
				e.printStackTrace();
			} else { // some other HTTP error, like 404, 500
				fireSourceFailedEvent(e);
				e.printStackTrace();
			}
		} catch (Throwable t) { // some network error, or something else
			success = false;
			fireSourceFailedEvent(t);
			Log.d(getClass().getName(), "Failed reset code request for: " + id);
			t.printStackTrace();
		}
		Log.d(getClass().getName(), "done basic REST API reset code request");
		timer.finish();
		return success;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	@Override
	public List<Void> getAll() { return null; }

	@Override
	public Void get() { return null; }

	public void addSourceListener(SourceListener listener) {
		listeners.add(listener);
	}

	public void removeSourceListener(SourceListener listener) {
		listeners.remove(listener);
	}

	/**
	 * Called synchronously on the thread that called fetch, before fetch returns.
	 */
	public void fireSourceFailedEvent(Throwable throwable) {
		for (SourceListener listener : listeners) {
			listener.onSourceFailed(this, throwable);
		}
	}
}
