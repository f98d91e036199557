/*
 * Completes a password reset by posting the email, the reset code and the new password as a form;
 * the password is sent twice, as the password and as its confirmation. fetch runs on the calling
 * thread and returns true when the server answers with a success status, without examining the
 * body. Set id, code and password before fetch. Errors are also passed to listeners, and get and
 * getAll carry no data.
 */
package com.belrilin.surveytracker.data.sources.rest;

import android.util.Log;

import com.belrilin.surveytracker.data.sources.PasswordResetService;
import com.belrilin.surveytracker.data.sources.SourceListener;
import com.belrilin.surveytracker.util.Timer;
import com.belrilin.surveytracker.util.UrlFactory;

import java.util.ArrayList;
import java.util.List;

import org.springframework.http.HttpEntity;
import org.springframework.http.HttpStatus;
import org.springframework.http.converter.FormHttpMessageConverter;
import org.springframework.http.converter.StringHttpMessageConverter;
import org.springframework.util.LinkedMultiValueMap;
import org.springframework.util.MultiValueMap;
import org.springframework.web.client.HttpClientErrorException;
import org.springframework.web.client.RestTemplate;

public class RestPasswordResetService implements PasswordResetService {

	private String id;
	private String code;
	private String password;

	boolean success = true;

	private List<SourceListener> listeners = new ArrayList<>();

	public boolean fetch() {
		Timer timer = new Timer("Password reset REST api");
		timer.start();

		// Reset so that a failure from an earlier call does not carry over into this one.
		success = true;
		Log.d(getClass().getName(), "Password reset started for: " + id);
		String url = UrlFactory.getPasswordResetUrl();
		Log.d(getClass().getName(), "Password reset URI: " + url);
		RestTemplate restTemplate = new RestTemplate();
		restTemplate.getMessageConverters().add(new FormHttpMessageConverter());
		restTemplate.getMessageConverters().add(new StringHttpMessageConverter());

		MultiValueMap<String, String> headers = new LinkedMultiValueMap<>();
		headers.add("Content-Type", "application/x-www-form-urlencoded");

		MultiValueMap<String, String> map = new LinkedMultiValueMap<>();
		map.add("Email", id);
		map.add("Code", code);
		map.add("Password", password);
		// The confirmation field takes the same value, so the two always match.
		map.add("confirmPassword", password);

		HttpEntity<MultiValueMap<String, String>> entity = new HttpEntity<>(map, headers);

		try {
			// The reply body is discarded; reaching the next line means the server returned a
			// non-error status.
			restTemplate.postForEntity(url, entity, String.class);
			Log.d(getClass().getName(), "Password reset done for: " + id);
		} catch (HttpClientErrorException e) {
			success = false;
			Log.d(getClass().getName(), "Failed password reset for: " + id);
			// A 401 and any other 4xx reply take the same path: listeners get the exception and
			// fetch returns false.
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
			Log.d(getClass().getName(), "Failed password reset for: " + id);
			t.printStackTrace();
		}
		Log.d(getClass().getName(), "done basic REST API password reset");
		timer.finish();
		return success;
	}

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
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
	 * Runs synchronously on the thread that called fetch.
	 */
	public void fireSourceFailedEvent(Throwable throwable) {
		for (SourceListener listener : listeners) {
			listener.onSourceFailed(this, throwable);
		}
	}
}
