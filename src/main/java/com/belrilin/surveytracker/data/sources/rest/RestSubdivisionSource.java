/*
 * Loads the markets, territories and subdivisions assigned to the logged-in user and flattens them
 * into one subdivision list. fetch sends a bearer-token GET to the subdivision URL with the
 * login's name id appended, on a worker thread that it then joins. The response nests subdivisions
 * inside territories inside markets. While flattening, each subdivision is stamped with its
 * market's and territory's ids and names, so the list from getAll carries them without the
 * hierarchy. setLogin must come before fetch; failures go to listeners and the return value.
 */
package com.belrilin.surveytracker.data.sources.rest;

import android.util.Log;

import com.belrilin.surveytracker.data.model.Login;
import com.belrilin.surveytracker.data.model.Market;
import com.belrilin.surveytracker.data.model.Subdivision;
import com.belrilin.surveytracker.data.model.SurveyorCollection;
import com.belrilin.surveytracker.data.model.Territory;
import com.belrilin.surveytracker.data.sources.SourceListener;
import com.belrilin.surveytracker.data.sources.SubdivisionSource;
import com.belrilin.surveytracker.util.AppUtilities;
import com.belrilin.surveytracker.util.Timer;
import com.belrilin.surveytracker.util.UrlFactory;

import java.util.ArrayList;
import java.util.List;

import org.springframework.http.HttpEntity;
import org.springframework.http.HttpHeaders;
import org.springframework.http.HttpMethod;
import org.springframework.http.ResponseEntity;
import org.springframework.http.converter.json.MappingJackson2HttpMessageConverter;
import org.springframework.web.client.RestTemplate;

public class RestSubdivisionSource implements SubdivisionSource {
	private Login login;
	/**
	 * Filled with every market and territory in the response during flattening, alongside
	 * subdivisionList.
	 */
	private List<Market> marketList = new ArrayList<>();
	private List<Territory> territoryList = new ArrayList<>();
	/**
	 * One list instance, refilled in place on every successful response and returned by getAll.
	 */
	private List<Subdivision> subdivisionList = new ArrayList<>();

	private boolean success = true;

	private List<SourceListener> dataAccessListeners = new ArrayList<>();

	public boolean fetch() {
		success = true;
		Log.d(getClass().getName(), "Fetching data with login token");
		Thread restThread = new Thread(new Runnable() {
			public void run() {
				Timer timer = new Timer("Subdivision REST api");
				timer.start();

				try {
					// For name id "abc", the URL is the subdivision base URL followed by "/abc".
					String url = UrlFactory.getSubdivisionUrl() + "/" + login.getNameid();
					Log.d(getClass().getName(), "Subdivisions URI: " + url);
					Log.d(getClass().getName(), "Starting data access via REST API");
					RestTemplate restTemplate = new RestTemplate();
					restTemplate.getMessageConverters().add(new MappingJackson2HttpMessageConverter());

					HttpHeaders headers = new HttpHeaders();
					headers.add("Authorization", "Bearer " + login.getAccess_token());
					HttpEntity<String> httpEntity = new HttpEntity<>(headers);
					ResponseEntity<SurveyorCollection> responseEntity = restTemplate.exchange(url, HttpMethod.GET,
							httpEntity, SurveyorCollection.class);
					// The lists are cleared after the response arrives but before the null check,
					// so a null body leaves all three empty while fetch still returns true. A
					// failed request keeps the previous contents.
					marketList.clear();
					territoryList.clear();
					subdivisionList.clear();
					SurveyorCollection collection = responseEntity.getBody();
					if (collection != null) {
						for (Market m : collection.getMarkets()) {
							marketList.add(m);
							for (Territory t : m.getTerritories()) {
								territoryList.add(t);
								for (Subdivision subdivision : t.getSubdivisions()) {
									// Copies the parent ids and names onto each subdivision so
									// that consumers of the flat list can group or label
									// subdivisions by market and territory.
									subdivision.setMarketId(m.getId());
									subdivision.setMarketName(m.getName());
									subdivision.setTerritoryId(t.getId());
									subdivision.setTerritoryName(t.getName());
									subdivisionList.add(subdivision);
								}
							}
						}

						// In a debug session, one fixed subdivision is appended after the server's
						// entries, and only when the body was not null.
						if (AppUtilities.isDebugSession()) {
							Subdivision subdivision = new Subdivision();
							subdivision.setSubdivisionName("Edgeview");
							subdivision.setId(15895L);
							subdivision.setLatitude(47.25784450850688);
							subdivision.setLongitude(-122.20035190886276);
							subdivision.setMarketId(15895L);
							subdivision.setMarketName("Seattle");
							subdivision.setStatus("Act 2Q16");
							subdivision.setStatusFlag("A");
							subdivision.setTerritoryId(5239L);
							subdivision.setTerritoryName("Auburn");
							subdivisionList.add(subdivision);
						}
					}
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
	public List<Subdivision> getAll() {
		return subdivisionList;
	}

	@Override
	public Subdivision get() { return null; }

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
