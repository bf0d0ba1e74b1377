/*
 * Shows a list of hymns in a RecyclerView and swaps its data as the search text changes. When the
 * text is cleared, it goes back to the last list passed to setHymns. setHymns may run before or
 * after onCreateView: it always keeps the list, and hands it to the adapter only once the adapter
 * exists. A tapped row opens HymnPresenter with the hymn's number.
 */
package taldenix.dannyb.ml.imnuriazs_mr.ui.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import taldenix.dannyb.ml.imnuriazs_mr.MyApplication;
import taldenix.dannyb.ml.imnuriazs_mr.R;
import taldenix.dannyb.ml.imnuriazs_mr.data.model.Hymn;
import taldenix.dannyb.ml.imnuriazs_mr.ui.activities.HymnPresenter;
import taldenix.dannyb.ml.imnuriazs_mr.utils.classes.AdapterRecyclerViewHymnsList;
import taldenix.dannyb.ml.imnuriazs_mr.utils.interfaces.OnHymnSelectedListener;

import io.realm.RealmResults;

/**
 * The list of hymns chosen in Home's drawer, with a search field above it. Digits search by
 * number, any other text by title; an empty field shows the drawer's choice again.
 */
public class FragmentHymnsList extends Fragment implements OnHymnSelectedListener {
    /**
     * The drawer's choice. Home sets it before this fragment's view exists.
     */
    private RealmResults<Hymn> hymns;
    /**
     * Created in onCreateView; every later data change goes through it.
     */
    private AdapterRecyclerViewHymnsList adapter;

    public void setHymns(RealmResults<Hymn> hymns) {
        this.hymns = hymns;
        // The adapter is null until onCreateView, which then builds it from the stored field.
        if (adapter != null) {
            adapter.setData(hymns);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_hymns_list, container, false);

        // Built from whatever setHymns stored last, so a list set earlier is shown on the first
        // draw.
        adapter = new AdapterRecyclerViewHymnsList(hymns).withListener(this);
        RecyclerView recyclerView = view.findViewById(R.id.rvHymns);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.setAdapter(adapter);

        EditText search = view.findViewById(R.id.etSearch);
        search.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Searches on every edit, including one that empties the field.
                search(s.toString());
            }
        });

        return view;
    }

    private void search(String text) {
        if (text.isEmpty()) {
            adapter.setData(hymns);
        } else if (text.matches("\\d{1,9}")) {
            adapter.setData((RealmResults<Hymn>) MyApplication.getRealmController()
                    .searchHymns(Integer.parseInt(text)));
        } else {
            adapter.setData((RealmResults<Hymn>) MyApplication.getRealmController().searchHymns(text));
        }
    }

    @Override
    public void onSelected(Hymn hymn) {
        Intent i = new Intent(getActivity(), HymnPresenter.class);
        // Only the number is passed; the tests use the same "number" key when they open
        // HymnPresenter directly.
        i.putExtra("number", hymn.getNumber());
        startActivity(i);
    }
}
