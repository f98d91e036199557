package com.belrilin.surveytracker.activities;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.belrilin.surveytracker.R;
import com.belrilin.surveytracker.SurveyTrackerApplication;
import com.belrilin.surveytracker.data.model.MarkerMoves;
import com.belrilin.surveytracker.data.model.Subdivision;
import com.belrilin.surveytracker.fragments.MarkerMovesFragment;
import com.belrilin.surveytracker.util.FormatUtilities;
import com.belrilin.surveytracker.util.PictureFinder;

/**
 * Shows one subdivision's marker moves. The id comes from the "id" intent extra or from the last
 * id this class was given.
 */
public class MarkerMovesActivity extends AppCompatActivity {

	/**
	 * Static, so a later start without an "id" extra reopens the last subdivision shown. Zero
	 * means no subdivision has been chosen yet.
	 */
	private static long subdivisionId;

	/*
	 * Application Lifecycle
	 */

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Perform basic init
		super.onCreate(savedInstanceState);

		// Read parameters from the intent if present
		long id = this.getIntent().getLongExtra("id", 0);
		// getLongExtra returns 0 when the extra is missing, so id 0 cannot be passed and is
		// treated as absent.
		if (id != 0) {
			subdivisionId = id;
		}

		// Initialize all required components
		if (subdivisionId != 0) {
			Subdivision subdivision = SurveyTrackerApplication.getInstance().getRepositorySupplier().getSubdivisionRepository().findOne(subdivisionId);
			if (subdivision != null) {
				// The marker moves record is looked up by the subdivision's id. Without a record
				// the screen closes.
				MarkerMoves markerMoves = SurveyTrackerApplication.getInstance().getRepositorySupplier().getMarkerMovesRepository().findOne(subdivision.getId());
				if (markerMoves != null) {
					// Inflate the layout
					this.setContentView(R.layout.activity_marker_moves);

					// Initialize the toolbar
					Toolbar toolbar = this.findViewById(R.id.toolbar);
					this.setSupportActionBar(toolbar);
					this.getSupportActionBar().setDisplayHomeAsUpEnabled(true);

					// Load the picture if one exists for the subdivision
					ImageView appBarImageView = this.findViewById(R.id.appbar_image);
					PictureFinder pictureFinder = new PictureFinder();
					pictureFinder.assignPictureToView(appBarImageView, subdivision);

					// Initialize the title text views
					TextView subdivisionNameTextView = this.findViewById(R.id.subdivision_name);
					subdivisionNameTextView.setText(subdivision.getSubdivisionName());
					TextView commentTextView = this.findViewById(R.id.marker_moves_comment);
					commentTextView.setText(markerMoves.getComment());

					// Initialize the location text views
					TextView originalLatitudeTextView = this.findViewById(R.id.original_latitude);
					// These show the subdivision's stored coordinates, not the moved position.
					originalLatitudeTextView.setText(FormatUtilities.formatDecimalLong(subdivision.getLatitude()));
					TextView originalLongitudeTextView = this.findViewById(R.id.original_longitude);
					originalLongitudeTextView.setText(FormatUtilities.formatDecimalLong(subdivision.getLongitude()));

					// Initialize the marker moves list fragment
					FragmentManager fragmentManager = this.getSupportFragmentManager();
					MarkerMovesFragment markerMovesFragment = (MarkerMovesFragment) fragmentManager.findFragmentById(R.id.marker_moves);
					// The fragment is declared in activity_marker_moves, so it exists once the
					// layout is set. It needs the id to load that subdivision's moves.
					markerMovesFragment.setSubdivisionId(subdivision.getId());

				} else {
					// The marker moves must exist
					Log.d(this.getClass().getName(), "Activity started with null marker moves");
					this.finish();
				}

			} else {
				// The subdivision must exist
				Log.d(this.getClass().getName(), "Activity started with null Subdivision");
				this.finish();
			}
		} else {
			// Without a subdivision id there is nothing to show
			this.finish();
		}
	}

	public void onClickFabMap(View view) {
		this.showOnMap();
	}

	/**
	 * Looks up the subdivision again from the static id and makes it the active map object before
	 * opening the map.
	 */
	private void showOnMap() {
		// Get the current subdivision
		Subdivision subdivision = SurveyTrackerApplication.getInstance().getRepositorySupplier()
				.getSubdivisionRepository().findOne(subdivisionId);

		// Set the input subdivision as the active map object
		SurveyTrackerApplication.getInstance().getMapObjectHandler().setActiveMapObject(subdivision);

		// Launch the map activity
		ActivityFactory.startMapActivity(this);
	}

}
