package com.belrilin.surveytracker.fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;

import com.belrilin.surveytracker.data.repositories.Repository;
import com.belrilin.surveytracker.util.UiUtilities;

/**
 * Base of the detail pages shown in the pager activities. It keeps the id of the shown entity in
 * the fragment's arguments, inflates the subclass's layout and menu, and redraws the page on resume
 * and on every change of the repository the subclass listens to.
 */
public abstract class AbstractDetailFragment extends Fragment implements Repository.ChangeListener {

    private static final String ENTITY_ID_KEY = "entityId";

    /**
     * Kept in the arguments rather than a field, so the id survives the pager adapter's state
     * restore. Call it before the fragment is added.
     */
    public void setEntityId(String entityId) {
        Bundle arguments = getArguments();
        if (arguments == null) {
            arguments = new Bundle();
            setArguments(arguments);
        }
        arguments.putString(ENTITY_ID_KEY, entityId);
    }

    /**
     * Returns null when no id was set.
     */
    public String getEntityId() {
        Bundle arguments = getArguments();
        return arguments != null ? arguments.getString(ENTITY_ID_KEY) : null;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Needed so onCreateOptionsMenu is called for this fragment.
        setHasOptionsMenu(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        return inflater.inflate(getLayoutResourceId(), container, false);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // The pager hides the menus of the pages that are not shown, so only the current page adds
        // its items.
        if (UiUtilities.isMenuVisible(this)) {
            inflater.inflate(getMenuResourceId(), menu);
        }
    }

    /**
     * The view is filled here, after it exists. Subclasses add their repository listener in their
     * own onResume and remove it in onPause.
     */
    @Override
    public void onResume() {
        super.onResume();
        refreshView();
    }

    @Override
    public void onRepositoryChange() {
        refreshView();
    }

    /**
     * Fills the view from the entity with this fragment's id. getView() may be null here.
     */
    protected abstract void refreshView();

    protected abstract int getLayoutResourceId();

    protected abstract int getMenuResourceId();
}
