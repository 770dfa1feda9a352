/*
 * Shows offers from the content provider in a grid. onViewCreated binds the grid and gives it an
 * adapter with no cursor. It then starts loader 4 on this fragment's own loader manager, and
 * onLoadFinished hands each new cursor to the adapter.
 */
package dorvenia.ru.calc.ui.fragment.loans;

import android.database.Cursor;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.CursorLoader;
import android.support.v4.content.Loader;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;

import dorvenia.ru.calc.R;
import dorvenia.ru.calc.provider.LoancalcContract;
import dorvenia.ru.calc.ui.adapters.OffersAdapter;

import butterknife.ButterKnife;

public class OffersFragment extends Fragment implements LoaderManager.LoaderCallbacks<Cursor> {
    private OffersAdapter adapter;

    protected GridView mGridView;

    @Override
    public Loader<Cursor> onCreateLoader(final int id, final Bundle args) {
        // The query takes every column and row of the offers table, in the provider's default
        // order.
        return new CursorLoader(getActivity(), LoancalcContract.Offers.CONTENT_URI, null, null, null, null);
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_offers, container, false);
    }

    @Override
    public void onLoaderReset(final Loader<Cursor> loader) { }

    @Override
    public void onLoadFinished(final Loader<Cursor> loader, final Cursor cursor) {
        // swapCursor returns the old cursor without closing it, and the loader takes care of
        // closing it.
        adapter.swapCursor(cursor);
    }

    @Override
    public void onViewCreated(final View view, final Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        ButterKnife.inject(this, view);

        // The adapter must exist before the loader starts, because onLoadFinished calls it.
        adapter = new OffersAdapter(getActivity(), null);
        mGridView.setAdapter(adapter);

        // An existing loader 4 is restarted, so a fresh query reports to this fragment and the new
        // adapter.
        if (getLoaderManager().getLoader(4) == null) {
            getLoaderManager().initLoader(4, null, this);
        } else {
            getLoaderManager().restartLoader(4, null, this);
        }
    }
}
