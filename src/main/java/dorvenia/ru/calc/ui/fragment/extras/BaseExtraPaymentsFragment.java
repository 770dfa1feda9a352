/*
 * Lists a loan's extra entries, limited to types each subclass chooses, in a table, and lets the
 * user add, edit and bulk-delete them. A CursorLoader queries the extras provider for the current
 * loan. Each finished load builds a new ExtraPaymentsDetailedAdapter sized from the header widths
 * and, after an add or edit, scrolls to the returned entry. Selected ids are shared by the
 * adapter, the contextual action mode and the saved state: a non-empty selection opens the mode
 * and an empty one finishes it. Subclasses supply the title, loader id, allowed types and whether
 * adding needs a license.
 */
package dorvenia.ru.calc.ui.fragment.extras;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.CursorLoader;
import android.support.v4.content.Loader;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.view.ActionMode;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import dorvenia.ru.calc.R;
import dorvenia.ru.calc.billing.IabHelper;
import dorvenia.ru.calc.billing.IabResult;
import dorvenia.ru.calc.billing.Purchase;
import dorvenia.ru.calc.data.Chest;
import dorvenia.ru.calc.provider.LoancalcContract;
import dorvenia.ru.calc.provider.model.Extra;
import dorvenia.ru.calc.ui.activity.BaseNavDrawerActivity;
import dorvenia.ru.calc.ui.activity.HelpActivity;
import dorvenia.ru.calc.ui.adapters.ExtraPaymentsDetailedAdapter;
import dorvenia.ru.calc.ui.fragment.BaseFragment;
import dorvenia.ru.calc.ui.widget.ExtraPaymentDetailedRow;
import dorvenia.ru.calc.util.AnalyticsHelper;
import dorvenia.ru.calc.util.AnimationUtils;
import dorvenia.ru.calc.util.ArrayUtils;
import dorvenia.ru.calc.util.InAppBillingUtils;
import dorvenia.ru.calc.util.Log;
import dorvenia.ru.calc.util.TextUtils;

import butterknife.ButterKnife;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseExtraPaymentsFragment extends BaseFragment implements
    LoaderManager.LoaderCallbacks<Cursor>,
    ActionMode.Callback,
    AdapterView.OnItemClickListener,
    AdapterView.OnItemLongClickListener,
    ExtraPaymentsDetailedAdapter.OnSelectedItemsChangeListener
{
    private static final String logTag = Log.getTag(BaseExtraPaymentsFragment.class);

    protected ListView tableContent;

    protected TextView typeHeader;

    protected TextView documentNumberHeader;

    protected TextView dateHeader;

    protected TextView amountHeader;

    /**
     * Set from the result of the add or edit screen and matched by id against each loaded cursor
     * to pick the row to highlight.
     */
    private Extra selectedExtra;

    /**
     * Ids of the checked rows. The adapter callback replaces the list, it is saved across
     * recreation, and it is emptied when the action mode ends.
     */
    private List<Long> selectedIds;

    /**
     * Non-null only while the contextual selection mode is showing.
     */
    private ActionMode actionMode;

    @Override
    protected int getMenuResource() {
        return R.menu.menu_extras;
    }

    /**
     * Walks the cursor from its first row and returns the zero-based index whose id equals
     * selectedExtra's, or -1 for a closed, empty or unmatched cursor; a match in the third row
     * gives 2. Requires selectedExtra to be non-null.
     */
    private int findExtraPosition(Cursor cursor) {
        if (cursor.isClosed() || !cursor.moveToFirst()) {
            return -1;
        }
        int position = 0;
        do {
            if (new Extra(cursor).getId() == selectedExtra.getId()) {
                return position;
            }
            ++position;
        }
        while (cursor.moveToNext());
        return -1;
    }

    /**
     * Opens the edit screen through an implicit action, with the entry, the loan and the allowed
     * types. Adding also uses request code 0, so onActivityResult handles both results the same
     * way.
     */
    private void editExtra(Extra extra) {
        Intent intent = new Intent("dorvenia.ru.calc.EDIT_EXTRA");
        intent.putExtra("payment_extra", extra);
        intent.putExtra("loan_extra", loan);
        intent.putIntegerArrayListExtra("allowed_payment_types_extra", getAllowedPaymentTypes());
        startActivityForResult(intent, 0);
    }

    /**
     * Does nothing if the fragment is no longer added when the delayed call runs. An existing
     * loader with this id is restarted so that the query is rebuilt from the current loan and
     * types.
     */
    private void initLoader() {
        if (isAdded()) {
            LoaderManager loaderManager = getActivity().getSupportLoaderManager();
            Loader loader = loaderManager.getLoader(getLoaderId());
            if (loader == null) {
                loaderManager.initLoader(getLoaderId(), null, this);
            }
            else {
                loaderManager.restartLoader(getLoaderId(), null, this);
            }
        }
    }

    /**
     * A loan id of 0 gets the save-loan-first message. When a license is needed and missing, a
     * successful purchase calls addExtra again and the checkout is logged. Without successful
     * billing setup, a toast is shown instead.
     */
    private void addExtra() {
        if (loan.getId() == 0) {
            Toast.makeText(getActivity(), getString(R.string.err_save_loan_first), Toast.LENGTH_LONG).show();
        }
        else {
            if (!requiresLicense() || Chest.LicenseInfo.isLicensed()) {
                Intent intent = new Intent("dorvenia.ru.calc.ADD_EXTRA");
                intent.putExtra("loan_extra", loan);
                intent.putIntegerArrayListExtra("allowed_payment_types_extra", getAllowedPaymentTypes());
                startActivityForResult(intent, 0);
            }
            else {
                if (InAppBillingUtils.isSetupSuccessful()) {
                    InAppBillingUtils.startPurchase(getActivity(), 192,
                        getClass().getSimpleName(), new IabHelper.OnIabPurchaseFinishedListener()
                    {
                        @Override
                        public void onIabPurchaseFinished(IabResult result, Purchase info) {
                            if (result.isSuccess()) {
                                addExtra();
                            }
                        }
                    });
                    AnalyticsHelper.logStartCheckout(getContext(), getClass().getSimpleName());
                }
                else {
                    Toast.makeText(getActivity(), 2131099943, Toast.LENGTH_LONG).show();
                }
            }
        }
    }

    /**
     * Waits 300 ms after being called, then scrolls the list to the row and flashes it in the
     * highlight color.
     */
    private void highlightRow(final int position) {
        tableContent.postDelayed(new Runnable() {
            @Override
            public void run() {
                AnimationUtils.scrollToRowAndHighlight(
                    tableContent, position,
                    getResources().getColor(R.color.row_highlight));
            }
        }, 300);
    }

    /**
     * The loan id is bound to the placeholder, so loan 5 binds "5", while the allowed type numbers
     * are joined straight into the IN clause. The newest date comes first, and _id breaks ties.
     */
    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle args) {
        String selection = "loanId = ? AND type IN ( "
            + TextUtils.join(getAllowedPaymentTypes()) + " )";
        String[] selectionArgs = {String.valueOf(loan.getId())};
        String sortOrder = "date DESC, _id DESC"; // second column in case if dates are equal
        return new CursorLoader(getActivity(), LoancalcContract.Extras.CONTENT_URI, null,
            selection, selectionArgs, sortOrder);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState)
    {
        return inflater.inflate(R.layout.fragment_extra_payments, container, false);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK) {
            selectedExtra = data.getParcelableExtra("extra");
            getActivity().getSupportLoaderManager().restartLoader(getLoaderId(), null, this);
            submitLoan();
        }
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        ((BaseNavDrawerActivity) activity).updateTitle(getTitleText());
    }

    @Override
    public void onLoaderReset(Loader<Cursor> loader) {
        tableContent.setAdapter(null);
    }

    @Override
    public void onLoadFinished(Loader<Cursor> loader, Cursor cursor) {
        Log.debug(logTag, "onLoadFinished");
        if (!isAdded()) {
            return;
        }
        int[] columnWidths = {typeHeader.getMeasuredWidth(), documentNumberHeader.getMeasuredWidth(), dateHeader.getMeasuredWidth(), amountHeader.getMeasuredWidth()};

        int scrollPosition = -1;
        if (selectedExtra != null) {
            scrollPosition = findExtraPosition(cursor);
        }
        ExtraPaymentsDetailedAdapter extraPaymentsAdapter = new ExtraPaymentsDetailedAdapter(getActivity(), cursor, columnWidths);
        extraPaymentsAdapter.setSelectedIds(selectedIds);
        extraPaymentsAdapter.setSelectionListener(this);
        tableContent.setAdapter(extraPaymentsAdapter);
        if (scrollPosition != -1) {
            highlightRow(scrollPosition);
        }
    }

    @Override
    public void onDestroyActionMode(ActionMode mode) {
        actionMode = null;
        selectedIds.clear();
        ListAdapter listAdapter = tableContent.getAdapter();
        if (listAdapter != null && listAdapter instanceof ExtraPaymentsDetailedAdapter) {
            ((ExtraPaymentsDetailedAdapter) listAdapter).setSelectedIds(selectedIds);
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ButterKnife.inject(this, view);
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                initLoader();
            }
        }, 64L);
        restoreSelection(savedInstanceState);
        tableContent.setOnItemClickListener(this);
        tableContent.setOnItemLongClickListener(this);
    }

    protected void toggleSelection(ExtraPaymentDetailedRow view) {
        view.toggleSelection();
    }

    @Override
    public void onSelectedItemsChanged(long[] ids) {
        selectedIds = ArrayUtils.toList(ids);
        if (ids.length == 0) {
            if (actionMode != null) {
                actionMode.finish();
            }
        }
        else if (actionMode == null) {
            actionMode = ((AppCompatActivity) getActivity()).startSupportActionMode(this);
        }
    }

    @Override
    public boolean onCreateActionMode(ActionMode mode, Menu menu) {
        mode.getMenuInflater().
            inflate(R.menu.menu_extra_selection, menu);
        return true;
    }

    @Override
    public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
        return false;
    }

    @Override
    public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
        if (item.getItemId() == R.id.action_delete) {
            new AlertDialog.Builder(getActivity()).
                setMessage(selectedIds.size() == 1 ? R.string.delete_extra_confirmation : R.string.delete_extras_confirmation).
                setPositiveButton(R.string.delete, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        List<Long> idsToDelete = new ArrayList<Long>(selectedIds.size());
                        idsToDelete.addAll(selectedIds);
                        selectedIds = new ArrayList<Long>();
                        getActivity().getContentResolver().
                            delete(
                                LoancalcContract.Extras.getLoanExtrasUri(loan.getId()),
                                "_id IN (" + TextUtils.join(idsToDelete) + ")",
                                null);
                        submitLoan();
                        actionMode.finish();
                    }
                }).setNegativeButton(R.string.cancel, null).
                show();
            return true;
        }
        return false;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.action_add_extra:
                addExtra();
                break;

            case R.id.action_help:
                HelpActivity.start(getActivity(), R.layout.help_extra_types);
                break;

            default:
                return super.onOptionsItemSelected(item);
        }
        return true;
    }

    /**
     * Rebuilds the selection from the saved long array, or starts empty. It then reports the
     * selection as a change so that a non-empty restored selection reopens the action mode.
     */
    protected void restoreSelection(Bundle savedInstanceState) {
        if (savedInstanceState != null) {
            selectedIds = ArrayUtils.toList(
                savedInstanceState.getLongArray("selected_ids_out_state"));
        }
        else {
            selectedIds = new ArrayList<Long>();
        }
        onSelectedItemsChanged(ArrayUtils.toArray(selectedIds));
    }

    protected abstract String getTitleText();

    /**
     * Should differ between subclasses that share the activity's loader manager, since initLoader
     * restarts any loader already registered under this id.
     */
    protected abstract int getLoaderId();

    protected abstract ArrayList<Integer> getAllowedPaymentTypes();

    protected abstract boolean requiresLicense();

    @Override
    public boolean hasCustomBackAction() {
        return actionMode != null;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        outState.putLongArray("selected_ids_out_state", ArrayUtils.toArray(selectedIds));
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (actionMode != null) {
            toggleSelection((ExtraPaymentDetailedRow) view);
        }
        else {
            editExtra(((ExtraPaymentDetailedRow) view).getExtra());
        }
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        toggleSelection((ExtraPaymentDetailedRow) view);
        return true;
    }

}
