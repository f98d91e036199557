/*
 * Fills a detail screen for one subdivision, whose numeric id is kept as a decimal string and
 * parsed back for each repository lookup. Each refreshView fills the app bar image, the status and
 * survey fields, and the latest marker coordinates. It also enables or dims the move-history link
 * and points the child notes fragment at the subdivision, all inside a timing measurement. The
 * fragment listens for subdivision repository changes while resumed. On stop, it uploads the
 * current copy of the entity through StoreHelper.
 */
package com.belrilin.surveytracker.fragments;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.belrilin.surveytracker.R;
import com.belrilin.surveytracker.SurveyTrackerApplication;
import com.belrilin.surveytracker.data.model.Location;
import com.belrilin.surveytracker.data.model.Subdivision;
import com.belrilin.surveytracker.data.stores.StoreHelper;
import com.belrilin.surveytracker.data.util.SubdivisionHelper;
import com.belrilin.surveytracker.util.AppUtilities;
import com.belrilin.surveytracker.util.FormatUtilities;
import com.belrilin.surveytracker.util.PictureFinder;
import com.belrilin.surveytracker.util.Timer;

/**
 * A fragment representing a single subdivision detail screen.
 */

public class SubdivisionDetailFragment extends AbstractDetailFragment
{
	//--------------
	// FACTORY
	//--------------

	public static SubdivisionDetailFragment newInstance(long id) {
		SubdivisionDetailFragment fragment = new SubdivisionDetailFragment();
		// The long id is stored in decimal form, for example 1234 becomes "1234", so refreshView
		// and onStop can parse it back with Long.parseLong.
		fragment.setEntityId(String.valueOf(id));
		return fragment;
	}

	//-----------------------------
	// FRAGMENT LIFECYCLE METHODS
	//-----------------------------

	@Override
	protected void refreshView() {
		Timer timer = new Timer("refreshView");
		// The timer is finished after both checks, so it also measures refreshes that find no view
		// or no subdivision.
		timer.start();
		View parentView = getView();
		if(parentView != null) {
			Subdivision subdivision = SurveyTrackerApplication.getInstance().getRepositorySupplier()
				.getSubdivisionRepository().findOne(Long.parseLong(getEntityId()));
			if(subdivision != null) {

				// Assign the body picture to the toolbar image region
				ImageView iv = parentView.findViewById(R.id.appbar_image);
				new PictureFinder().assignPictureToView(iv, subdivision);

				// Assign values to the body.
				((TextView) parentView.findViewById(R.id.subdivision_name))
					.setText(subdivision.getSubdivisionName());
				((TextView) parentView.findViewById(R.id.subdivision_activity_market_name))
					.setText(String.valueOf(subdivision.getMarketName()));
				((TextView) parentView.findViewById(R.id.subdivision_activity_territory_name))
					.setText(String.valueOf(subdivision.getTerritoryName()));
				((TextView) parentView.findViewById(R.id.subdivision_activity_profile_status))
					.setText(String.valueOf(subdivision.getStatus()));
				((TextView) parentView.findViewById(R.id.subdivision_activity_survey_status))
					.setText(String.valueOf(SubdivisionHelper.getSurveyStatus(subdivision)));
				((TextView) parentView.findViewById(R.id.subdivision_activity_survey_date))
					.setText(String.valueOf(SubdivisionHelper.getSurveyFormattedDate(subdivision)));
				// The coordinates shown come from the subdivision's latest marker, not from a
				// fixed position.
				Location latestMarkerLocation = SubdivisionHelper.getLatestMarkerLocation(subdivision);
				((TextView) parentView.findViewById(R.id.subdivision_activity_latitude))
					.setText(FormatUtilities.formatDecimalLong(latestMarkerLocation.getLatitude()));
				((TextView) parentView.findViewById(R.id.subdivision_activity_longitude))
					.setText(FormatUtilities.formatDecimalLong(latestMarkerLocation.getLongitude()));

				// When the marker has not moved, the history link is dimmed to 30% opacity and
				// made unclickable. A later refresh after a move restores it.
				View view = parentView.findViewById(R.id.subdivision_activity_move_history);
				if(!SubdivisionHelper.getMarkerMoved(subdivision)) {
					view.setAlpha(0.3f);
					view.setClickable(false);
				} else {
					view.setAlpha(1.0f);
					view.setClickable(true);
				}

				// Load the notes for this subdivision.
				NotesFragment notesFragment = (NotesFragment) getChildFragmentManager().findFragmentById(R.id.subdivision_notes);
				// The notes list gets the id at this call, and lists its notes on its next
				// refresh.
				notesFragment.setNoteContainer(subdivision.getId());

				// The debug section, with the raw id, is only made visible in a debug session.
				if(AppUtilities.isDebugSession()) {
					parentView.findViewById(R.id.subdivision_debug_section).setVisibility(View.VISIBLE);
					((TextView) parentView.findViewById(R.id.subdivision_id))
						.setText(String.valueOf(subdivision.getId()));
				}
			}
		}
		timer.finish();
	}

	//-------------------------------------------
	// REPOSITORY CHANGE LISTENER IMPLEMENTATION
	//-------------------------------------------

	@Override
	public void onPause() {
		super.onPause();
		// Paired with registration in onResume, so change callbacks arrive only while the fragment
		// is resumed.
		SurveyTrackerApplication.getInstance().getRepositorySupplier()
			.getSubdivisionRepository().removeChangeListener(this);
	}

	@Override
	public void onResume() {
		super.onResume();
		SurveyTrackerApplication.getInstance().getRepositorySupplier()
			.getSubdivisionRepository().addChangeListener(this);
	}

	//------------------------------------
	// FRAGMENT LIFECYCLE METHODS
	//------------------------------------

	@Override
	public void onStop() {
		super.onStop();
		// The entity is read again at stop time, so the upload sends its latest stored state.
		Subdivision subdivision = SurveyTrackerApplication.getInstance().getRepositorySupplier()
			.getSubdivisionRepository().findOne(Long.parseLong(getEntityId()));
		// A subdivision removed while this screen was open is not uploaded.
		if(subdivision != null) {
			StoreHelper.uploadSubdivision(subdivision);
		}
	}

	//---------------------------------
	// ABSTRACT METHOD IMPLEMENTATIONS
	//---------------------------------

	@Override
	protected int getLayoutResourceId() {
		// Layout the base class inflates for this screen.
		return R.layout.fragment_subdivision_detail;
	}

	@Override
	protected int getMenuResourceId() {
		// Options menu resource the base class uses for this screen.
		return R.menu.subdivision_options;
	}
}
