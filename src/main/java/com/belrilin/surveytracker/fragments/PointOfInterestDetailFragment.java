/*
 * Fills a detail screen for one point of interest, looked up by its string id on each refreshView
 * call. The lookup fills the app bar image, the text fields and an optional debug section. It also
 * points the child notes fragment at the same id. While the fragment is resumed, it is registered
 * for changes on the point-of-interest repository. On stop, it uploads the current copy of the
 * entity through StoreHelper.
 */
package com.belrilin.surveytracker.fragments;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.belrilin.surveytracker.R;
import com.belrilin.surveytracker.SurveyTrackerApplication;
import com.belrilin.surveytracker.data.model.PointOfInterest;
import com.belrilin.surveytracker.data.stores.StoreHelper;
import com.belrilin.surveytracker.util.AppUtilities;
import com.belrilin.surveytracker.util.FormatUtilities;
import com.belrilin.surveytracker.util.PictureFinder;

/**
 * A fragment to display the details of a point of interest within a scrolling appBar.
 */

public class PointOfInterestDetailFragment extends AbstractDetailFragment
{
	//--------------
	// FACTORY
	//--------------

	public static PointOfInterestDetailFragment newInstance(String id) {
		// The id is stored before the fragment is attached, so refreshView and onStop can use
		// getEntityId to look the entity up.
		PointOfInterestDetailFragment fragment = new PointOfInterestDetailFragment();
		fragment.setEntityId(id);
		return fragment;
	}

	//-----------------------------
	// FRAGMENT LIFECYCLE METHODS
	//-----------------------------

	@Override
	protected void refreshView() {
		View parentView = getView();
		// No view means nothing to fill; a missing entity also leaves the screen unchanged.
		if(parentView == null) return;
		PointOfInterest pointOfInterest = SurveyTrackerApplication.getInstance().getRepositorySupplier()
			.getPointOfInterestRepository().findOne(getEntityId());
		if(pointOfInterest == null) return;

		// Assign the body picture to the toolbar image region
		ImageView iv = parentView.findViewById(R.id.appbar_image);
		new PictureFinder().assignPictureToView(iv, pointOfInterest);

		// Load the notes for this point of interest.
		NotesFragment notesFragment = (NotesFragment) getChildFragmentManager().findFragmentById(R.id.point_of_interest_notes);
		// The notes list picks up this id on its next refresh, not at this call.
		notesFragment.setNoteContainer(pointOfInterest.getId());

		// Assign values to the body
		((TextView) getView().findViewById(R.id.point_of_interest_name))
			.setText(pointOfInterest.getName());
		((TextView) getView().findViewById(R.id.point_of_interest_activity_type))
			.setText(pointOfInterest.getType());
		((TextView) getView().findViewById(R.id.point_of_interest_activity_date))
			.setText(String.valueOf(pointOfInterest.getTimeStamp()));
		((TextView) getView().findViewById(R.id.point_of_interest_activity_latitude))
			.setText(FormatUtilities.formatDecimalLong(pointOfInterest.getLatitude()));
		((TextView) getView().findViewById(R.id.point_of_interest_activity_longitude))
			.setText(FormatUtilities.formatDecimalLong(pointOfInterest.getLongitude()));

		// The debug section, with the raw id, is only made visible in a debug session.
		if(AppUtilities.isDebugSession()) {
			parentView.findViewById(R.id.point_of_interest_debug_section)
				.setVisibility(View.VISIBLE);
			((TextView) parentView.findViewById(R.id.point_of_interest_id))
				.setText(pointOfInterest.getId());
		}
	}

	//-------------------------------------------
	// REPOSITORY CHANGE LISTENER IMPLEMENTATION
	//-------------------------------------------

	@Override
	public void onPause() {
		super.onPause();
		// Removing the listener here, paired with adding it in onResume, limits change callbacks
		// to the resumed period.
		SurveyTrackerApplication.getInstance().getRepositorySupplier()
			.getPointOfInterestRepository().removeChangeListener(this);
	}

	@Override
	public void onResume() {
		super.onResume();
		SurveyTrackerApplication.getInstance().getRepositorySupplier()
			.getPointOfInterestRepository().addChangeListener(this);
	}

	//------------------------------------
	// FRAGMENT LIFECYCLE METHODS
	//------------------------------------

	@Override
	public void onStop() {
		super.onStop();
		// The entity is read again rather than cached, so the upload sends its latest stored
		// state.
		PointOfInterest pointOfInterest = SurveyTrackerApplication.getInstance().getRepositorySupplier()
			.getPointOfInterestRepository().findOne(getEntityId());
		// An entity deleted while this screen was open is not uploaded.
		if(pointOfInterest != null) {
			StoreHelper.uploadPointOfInterest(pointOfInterest);
		}
	}

	//---------------------------------
	// ABSTRACT METHOD IMPLEMENTATIONS
	//---------------------------------

	@Override
	protected int getLayoutResourceId() {
		// Layout the base class inflates for this screen.
		return R.layout.fragment_point_of_interest_detail;
	}

	@Override
	protected int getMenuResourceId() {
		// Options menu resource the base class uses for this screen.
		return R.menu.point_of_interest_options;
	}
}
