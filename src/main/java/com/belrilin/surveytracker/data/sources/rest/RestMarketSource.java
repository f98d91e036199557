/*
 * Retrieves all markets with a bearer-token GET and keeps them in one list, which getAll returns.
 * setLogin must be called before fetch. fetch runs the request on a worker thread and joins it,
 * then returns whether it finished without throwing. Failures also go to registered listeners, and
 * get always returns null.
 */
package com.belrilin.surveytracker.data.sources.rest;

import android.util.Log;

import com.belrilin.surveytracker.data.model.Login;
import com.belrilin.surveytracker.data.model.Market;
import com.belrilin.surveytracker.data.sources.MarketSource;
import com.belrilin.surveytracker.data.sources.SourceListener;
import com.belrilin.surveytracker.util.Timer;
import com.belrilin.surveytracker.util.UrlFactory;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.springframework.http.HttpEntity;
import org.springframework.http.HttpHeaders;
import org.springframework.http.HttpMethod;
import org.springframework.http.ResponseEntity;
import org.springframework.http.converter.json.MappingJackson2HttpMessageConverter;
import org.springframework.web.client.RestTemplate;

public class RestMarketSource implements MarketSource {
	private Login login;
	/**
	 * The same list instance is kept for the object's lifetime and refilled in place, so a list
	 * taken from getAll earlier reflects later fetches.
	 */
	private List<Market> marketList = new ArrayList<>();

	private boolean success = true;

	private List<SourceListener> dataAccessListeners = new ArrayList<>();

	public boolean fetch() {
		success = true;
		Log.d(getClass().getName(), "Fetching data with login token");
		Thread restThread = new Thread(new Runnable() {
			public void run() {
				Timer timer = new Timer("Markets REST api");
				timer.start();

				try {
					String url = UrlFactory.getMarketsUrl();
					Log.d(getClass().getName(), "Markets URI: " + url);
					Log.d(getClass().getName(), "Starting data access via REST API");
					RestTemplate restTemplate = new RestTemplate();
					restTemplate.getMessageConverters().add(new MappingJackson2HttpMessageConverter());

					HttpHeaders headers = new HttpHeaders();
					headers.add("Authorization", "Bearer " + login.getAccess_token());
					HttpEntity<String> httpEntity = new HttpEntity<>(headers);
					ResponseEntity<Market[]> responseEntity = restTemplate.exchange(url, HttpMethod.GET, httpEntity, Market[].class);
					Market[] markets = responseEntity.getBody();
					// Cleared only after the response arrives, so a failed request keeps the
					// previous markets. A null body makes addAll throw after the clear, which
					// leaves the list empty and fetch returning false.
					marketList.clear();
					Collections.addAll(marketList, markets);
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
			// Blocks until the worker ends; an interrupt while waiting is reported as a failure.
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
	public List<Market> getAll() {
		return marketList;
	}

	@Override
	public Market get() { return null; }

	public Login getLogin() {
		return login;
	}

	public void setLogin(Login login) {
		this.login = login;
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
	 * Listeners run on the worker thread, before fetch returns.
	 */
	public void fireDataAccessFailedEvent(Throwable throwable) {
		for (SourceListener listener : dataAccessListeners) {
			listener.onSourceFailed(this, throwable);
		}
	}
}
