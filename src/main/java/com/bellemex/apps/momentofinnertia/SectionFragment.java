/*
 * Grid of saved records, opened from the drawer's second row. It loads all entries through
 * AreaDatabaseHelper.loadAreas in onCreate, shows them through ItemAdapter, and on attach sets the
 * title from its section-number argument, which requires a MainActivity host. Tapping a cell calls
 * loadArea with that entry's recordId, then replaces the container with a DrawFragment.
 */
package com.bellemex.apps.momentofinnertia;

import android.app.Activity;
import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;

import com.bellemex.apps.app02_momentofinnertia.R;

import java.util.List;

import org.json.JSONException;

/**
 * A fragment representing a list of Items.
 */
public class SectionFragment extends Fragment implements AbsListView.OnItemClickListener {

    private static final String ARG_SECTION_NUMBER = "section_number";
    /**
     * The fragment's ListView/GridView.
     */
    private AbsListView gridView;

    private ItemAdapter adapter;
    AreaDatabaseHelper storage;
    /**
     * The same list object the adapter holds and removes from on delete, so grid positions and
     * indices here stay aligned.
     */
    public List items;

    public static SectionFragment newInstance(int sectionNumber) {
        SectionFragment fragment = new SectionFragment();
        Bundle args = new Bundle();
        args.putInt(ARG_SECTION_NUMBER, sectionNumber);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        ((MainActivity) activity)
                .setTitleForSection(getArguments().getInt(ARG_SECTION_NUMBER));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // load the data from storage
        storage = new AreaDatabaseHelper(getActivity());
        try {
            // Loaded once per fragment instance. On JSONException the exception is only printed
            // and items keeps its previous value.
            items = storage.loadAreas();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        adapter = new ItemAdapter(getActivity(), items);
        adapter.notifyDataSetChanged();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_item_grid, container, false);
        // Set the adapter
        gridView = (AbsListView) view.findViewById(android.R.id.list);
        gridView.setAdapter(adapter);
        // Set OnItemClickListener so we can be notified on item clicks
        gridView.setOnItemClickListener(this);
        return view;
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    @Override
    public void onItemClick(AdapterView parent, View view, int position, long id) {
        // The position indexes items directly, which works because the adapter shares this list.
        SavedAreaItem item = (SavedAreaItem) items.get(position);
        try {
            storage.loadArea(item.recordId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        android.app.FragmentManager fragmentManager = getFragmentManager();
        fragmentManager.beginTransaction()
                .replace(R.id.container, DrawFragment.newInstance(1)).commit();
    }

    @Override
    public void onResume()
    {
        super.onResume();
    }
}
