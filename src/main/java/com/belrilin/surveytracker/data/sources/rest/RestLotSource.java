/*
 * Fetches the lots of one subdivision with a bearer-token GET and holds them as a list. A caller
 * must set a Login, whose access token authorizes the call, and a subdivision id before fetch.
 * fetch runs the request on a worker thread and joins it, so it returns only after the lots are
 * stored or the failure has been reported. getAll then returns the lots, while get always returns
 * null.
 */
package com.belrilin.surveytracker.data.sources.rest;

import android.util.Log;

import com.belrilin.surveytracker.data.model.Login;
import com.belrilin.surveytracker.data.model.Lot;
import com.belrilin.surveytracker.data.model.LotCollection;
import com.belrilin.surveytracker.data.sources.LotSource;
import com.belrilin.surveytracker.data.sources.SourceListener;
import com.belrilin.surveytracker.util.Timer;
import com.belrilin.surveytracker.util.UrlFactory;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.springframework.http.HttpEntity;
import org.springframework.http.HttpHeaders;
import org.springframework.http.HttpMethod;
import org.springframework.http.MediaType;
import org.springframework.http.ResponseEntity;
import org.springframework.http.converter.json.MappingJackson2HttpMessageConverter;
import org.springframework.web.client.RestTemplate;

public class RestLotSource implements LotSource {
	private Login login;
	/**
	 * Defaults to 0 until set, and is placed in the URL path.
	 */
	private long subdivisionId;
	/**
	 * Replaced as a whole on success; a failed fetch leaves the previous list in place.
	 */
	private List<Lot> lots = new ArrayList<>();

	private boolean success = true;

	private List<SourceListener> dataAccessListeners = new ArrayList<>();

	public boolean fetch() {
		success = true;
		Log.d(getClass().getName(), "Fetching data with login token");
		Thread restThread = new Thread(new Runnable() {
			public void run() {
				Timer timer = new Timer("Lots REST api");
				timer.start();

				try {
					// For subdivision id 42, the path is the lot base URL followed by "/42/lots".
					String url = UrlFactory.getLotUrl() + "/" + subdivisionId + "/lots";
					Log.d(getClass().getName(), "Subdivisions URI: " + url);
					Log.d(getClass().getName(), "Starting data access via REST API");
					RestTemplate restTemplate = new RestTemplate();
					restTemplate.getMessageConverters().add(new MappingJackson2HttpMessageConverter());

					// set the content type to JSON
					HttpHeaders headers = new HttpHeaders();
					headers.setContentType(MediaType.APPLICATION_JSON);
					// Uses the token of the Login given through setLogin; without one this line
					// throws, and the catch below treats it as a failure.
					headers.add("Authorization", "Bearer " + login.getAccess_token());
					HttpEntity<String> httpEntity = new HttpEntity<>(headers);
					ResponseEntity<LotCollection> responseEntity = restTemplate.exchange(url, HttpMethod.GET,
							httpEntity, LotCollection.class);
					LotCollection lotCollection = responseEntity.getBody();
					// Arrays.asList gives a fixed-size view of the features array, so callers of
					// getAll cannot add or remove lots from it.
					lots = Arrays.asList(lotCollection.features);
				} catch (Throwable t) {
					success = false;
					fireDataAccessFailedEvent(t);
					Log.d(getClass().getName(), "REST data access failed for nameid: " + login.getNameid());
					t.printStackTrace();
				}
				Log.d("Session", "Data access via REST API complete");
				timer.finish();
			}
		});

		try {
			restThread.start();
			// The caller blocks here until the worker finishes; an interrupt while waiting counts
			// as a failure.
			restThread.join();
		} catch (Throwable t) {
			success = false;
			fireDataAccessFailedEvent(t);
			Log.d(getClass().getName(), "REST data access thread failed.");
			t.printStackTrace();
		}

		return success;
	}

	@Override
	public List<Lot> getAll() {
		return lots;
	}

	@Override
	public Lot get() { return null; }

	public Login getLogin() {
		return login;
	}

	public void setLogin(Login login) {
		this.login = login;
	}

	public long getSubdivisionId() {
		return subdivisionId;
	}

	public void setSubdivisionId(long subdivisionId) {
		this.subdivisionId = subdivisionId;
	}

	@Override
	public void addSourceListener(SourceListener listener) {
		dataAccessListeners.add(listener);
	}

	@Override
	public void removeSourceListener(SourceListener listener) {
		dataAccessListeners.remove(listener);
	}

	/**
	 * Runs on the worker thread when the request fails, so listeners are called before fetch
	 * returns but not on the caller's thread.
	 */
	public void fireDataAccessFailedEvent(Throwable throwable) {
		for (SourceListener listener : dataAccessListeners) {
			listener.onSourceFailed(this, throwable);
		}
	}
}
