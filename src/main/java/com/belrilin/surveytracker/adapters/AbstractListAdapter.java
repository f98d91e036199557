/*
 * Keeps a source list plus the search string, filter, sorter and grouper applied to it, and feeds
 * a RecyclerView from the result. Each setter except the click listener stores its value and calls
 * revalidate(). That method runs everything through a new ListManipulator, keeps the resulting
 * list and its position-to-header map, and notifies the view. Binding reads both by position and
 * hands the entry and its header to the subclass's fillListEntryViewHolder; the subclass also
 * creates each row view.
 */
package com.belrilin.surveytracker.adapters;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.belrilin.surveytracker.data.util.Filter;
import com.belrilin.surveytracker.data.util.Grouper;
import com.belrilin.surveytracker.data.util.ListManipulator;
import com.belrilin.surveytracker.data.util.Sorter;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Abstract recyclerview adapter for pretty much every entry in the app. Extend this and implement
 * the fillListEntryViewHolder(...) method to have a basic working list. Uses the filter, sorter, and
 * grouper interfaces to narrow down, order and group the shown entries.
 *
 * @param <T> list entry class
 */
public abstract class AbstractListAdapter<T> extends RecyclerView.Adapter<AbstractListAdapter<T>.ViewHolder> {

    /**
     * Null until setEntries is called, and while null revalidate does nothing, so a search,
     * filter, sorter or grouper set earlier only takes effect at the first setEntries.
     */
    private List<T> entries;
    private List<T> filteredEntries = new ArrayList<>();
    private String searchString;
    private Filter<T> filter;
    private Sorter<T> sorter;
    private Grouper<T> grouper;
    private OnClickListener onClickListener;
    /**
     * Group titles keyed by position in filteredEntries; a position without a key binds with a
     * null header. The map stays null until a revalidate runs with entries, which does no harm
     * because filteredEntries is empty until then and nothing gets bound.
     */
    private Map<Integer, String> headerEntries;

    private View emptyView;

    public void setEntries(List<T> entries) {
        this.entries = entries;
        revalidate();
    }

    public void setEmptyView(View emptyView) {
        this.emptyView = emptyView;
        revalidate();
    }

    public void setSearchString(String searchString) {
        this.searchString = searchString;
        revalidate();
    }

    public void setFilter(Filter<T> filter) {
        this.filter = filter;
        revalidate();
    }

    public void setSorter(Sorter<T> sorter) {
        this.sorter = sorter;
        revalidate();
    }

    public void setGrouper(Grouper<T> grouper) {
        this.grouper = grouper;
        revalidate();
    }

    /**
     * Does not revalidate; the listener reaches each row only at bind time, so rows already bound
     * keep the previous listener until they are bound again.
     */
    public void setOnClickListener(OnClickListener<T> onClickListener) {
        this.onClickListener = onClickListener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = createListEntryView(parent, viewType);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        T entry = filteredEntries.get(position);
        fillListEntryViewHolder(holder, entry, headerEntries.get(position));
        holder.setEntry(entry);
        holder.setOnClickListener(onClickListener);
    }

    @Override
    public int getItemCount() {
        return filteredEntries.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        public View view;
        private T entry;
        private OnClickListener onClick;

        public ViewHolder(View view) {
            super(view);
            // The holder listens on its whole row view and forwards clicks to the entry it was
            // last bound to.
            view.setOnClickListener(this);
            this.view = view;
        }

        public T getEntry() {
            return entry;
        }

        public void setEntry(T entry) {
            this.entry = entry;
        }

        public void setOnClickListener(OnClickListener onClick) {
            this.onClick = onClick;
        }

        @Override
        public void onClick(View view) {
            // Rows bound before any listener was set ignore clicks.
            if (onClick != null) {
                onClick.onClick(entry);
            }
        }
    }

    public void revalidate() {

        if (entries != null) {
            ListManipulator<T> listManipulator = new ListManipulator<>();

            listManipulator.setSearchString(searchString);
            listManipulator.setFilter(filter);
            listManipulator.setSorter(sorter);
            listManipulator.setGrouper(grouper);
            filteredEntries = listManipulator.manipulate(entries);
            headerEntries = listManipulator.getGroupHeaders(filteredEntries);

            notifyDataSetChanged();

            if (emptyView != null) {
                // Only updated here, so an empty view set before the first setEntries keeps its
                // current visibility until then.
                emptyView.setVisibility(filteredEntries.isEmpty() ? View.VISIBLE : View.GONE);
            }
        }
    }

    /**
     * Called with the entry of a list item that was clicked
     */
    public interface OnClickListener<T> {
        void onClick(T entry);
    }

    public abstract View createListEntryView(ViewGroup parent, int viewType);

    /*
     * Override this to set the views in your list_entry_layout*
     */
    public abstract void fillListEntryViewHolder(ViewHolder holder, T entry, String header);
}
