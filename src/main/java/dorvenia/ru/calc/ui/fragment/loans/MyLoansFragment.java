/*
 * Lists the stored loans from the content provider, opens a loan on tap, and lets a long press
 * start multi-selection for deletion or export, with import in the options menu. Loader 1 feeds
 * the list adapter. Each finished load also starts a private loader whose cursor a background task
 * walks to sum the debts and monthly payments shown above the list. The selected ids in mIds are
 * shared by the adapter, the action mode, export and delete, and survive recreation through the
 * instance state. restoreState must run before setupList, because the adapter is given mIds.
 */
package dorvenia.ru.calc.ui.fragment.loans;

import android.annotation.SuppressLint;
import android.content.DialogInterface;
import android.database.Cursor;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.CursorLoader;
import android.support.v4.content.Loader;
import android.support.v7.app.AlertDialog;
import android.support.v7.view.ActionMode;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import dorvenia.ru.calc.R;
import dorvenia.ru.calc.asynctasks.ExportAsyncTask;
import dorvenia.ru.calc.asynctasks.FileOperationTask;
import dorvenia.ru.calc.asynctasks.ImportAsyncTask;
import dorvenia.ru.calc.data.CalculationCache;
import dorvenia.ru.calc.data.LoanNotFoundException;
import dorvenia.ru.calc.data.model.LoanCalculation;
import dorvenia.ru.calc.provider.LoancalcContract;
import dorvenia.ru.calc.provider.model.Loan;
import dorvenia.ru.calc.ui.activity.BaseNavDrawerActivity;
import dorvenia.ru.calc.ui.adapters.LoansAdapter;
import dorvenia.ru.calc.ui.fragment.BaseFragment;
import dorvenia.ru.calc.ui.widget.LoanRow;
import dorvenia.ru.calc.util.ArrayUtils;
import dorvenia.ru.calc.util.CalculationUtils;
import dorvenia.ru.calc.util.FormatUtils;
import dorvenia.ru.calc.util.Log;
import dorvenia.ru.calc.util.TextUtils;

import butterknife.ButterKnife;

import com.rustamg.filedialogs.FileDialog;
import com.rustamg.filedialogs.OpenFileDialog;
import com.rustamg.filedialogs.SaveFileDialog;
import com.zoom.loancalc.InfiniteLoanException;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class MyLoansFragment extends BaseFragment implements LoaderManager.LoaderCallbacks<Cursor>, ActionMode.Callback,
        AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener, FileDialog.OnFileSelectedListener {

    private static final String TAG = Log.getTag(MyLoansFragment.class);

    /**
     * mIds holds the ids of rows checked in selection mode; it drives the action mode, export and
     * delete.
     */
    private LoansAdapter mAdapter;
    private List<Long> mIds;

    protected ListView mCreditsListView;

    protected TextView mNoLoansTextView;

    protected TextView mTotalDebtView;

    protected ProgressBar progressBarTotalDebt;

    /**
     * This is non-null while the selection action bar is open; onDestroyActionMode sets it back to
     * null.
     */
    private ActionMode mActionMode;

    private FileOperationTask mExportTask;
    private FileOperationTask mImportTask;

    /**
     * Kept for its context and resources, which the summing tasks use after the view is created.
     */
    private View mRootView;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_credits, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        mRootView = view;
        super.onViewCreated(view, savedInstanceState);
        ButterKnife.inject(this, view);

        setHasOptionsMenu(true);

        // This may reopen the action mode for ids saved before recreation, and must come before
        // setupList, which reads mIds.
        restoreState(savedInstanceState);

        setupList();

        initLoader();
    }

    /**
     * Without saved state the selection starts empty; otherwise the ids stored by
     * onSaveInstanceState under the same key come back.
     */
    protected void restoreState(Bundle savedInstanceState) {
        if (savedInstanceState != null) {
            mIds = ArrayUtils.toList(savedInstanceState.getLongArray("selected_ids_out_state"));
        } else {
            mIds = new ArrayList<>();
        }

        updateActionMode();
    }

    private void setupList() {
        // The adapter starts with no cursor; onLoadFinished supplies one.
        mAdapter = new LoansAdapter(getActivity(), null);
        mAdapter.setCheckedIds(mIds);
        // Passes the current loan's id so the adapter can mark that row.
        mAdapter.setSelectedId(loan.getId());

        // ListView shows the empty view in place of the list while the adapter has no rows.
        mCreditsListView.setEmptyView(mNoLoansTextView);
        mCreditsListView.setOnItemClickListener(this);
        mCreditsListView.setOnItemLongClickListener(this);

        mCreditsListView.setAdapter(mAdapter);
    }

    /**
     * Loader 1 lives in the activity's loader manager, so it outlives this fragment's views. If it
     * already exists, it is restarted, so a new query runs and reports to this fragment instead of
     * handing back the previous result.
     */
    private void initLoader() {
        if (getActivity().getSupportLoaderManager().getLoader(1) == null) {
            getActivity().getSupportLoaderManager().initLoader(1, null, this);
        } else {
            getActivity().getSupportLoaderManager().restartLoader(1, null, this);
        }
    }

    @Override
    public void onDestroyActionMode(ActionMode mode) {
        // Leaving the mode by back, finish() or after a delete drops the whole selection and
        // passes the emptied list to the adapter.
        mActionMode = null;
        mIds.clear();

        final ListAdapter adapter = mCreditsListView.getAdapter();
        if (adapter != null && adapter instanceof LoansAdapter) {
            ((LoansAdapter) adapter).setCheckedIds(mIds);
        }
    }

    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle args) {
        // The query takes all columns, ordered by newest first payment date, with ties going to
        // the higher _id.
        return new CursorLoader(getActivity(), LoancalcContract.Loans.CONTENT_URI, null, null, null,
                "first_payment_date DESC, _id DESC");
    }

    @Override
    public void onLoaderReset(Loader<Cursor> loader) {
        // The loader is about to close its cursor, so the adapter lets go of it.
        mAdapter.swapCursor(null);
    }

    @Override
    @SuppressLint("StaticFieldLeak")
    public void onLoadFinished(Loader<Cursor> loader, final Cursor cursor) {
        // After the list gets its cursor, the totals are computed apart from it. An outer task
        // shows the spinner and builds a private CursorLoader with the same query in onPreExecute.
        // It does nothing in the background and starts that loader in onPostExecute. The loader's
        // completion listener then runs an inner task that walks the cursor off the main thread.
        mAdapter.swapCursor(cursor);

        //Создаем и запускаем метод AsyncTask
        new AsyncTask<Void, Void, Void>() {
            // No LoaderManager holds this loader, so this code starts and resets it itself.
            CursorLoader loaderOwn;

            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                // Включить и зацикленная крутилка
                progressBarTotalDebt.setVisibility(View.VISIBLE);

                // Получаем данные из БД в курсор
                loaderOwn = new CursorLoader(mRootView.getContext(), LoancalcContract.Loans.CONTENT_URI,
                        null, null, null, "first_payment_date DESC, _id DESC");
                //Регистрируем листенер на КурсорЛоадер
                //который сработает после окончания загрузки данных
                loaderOwn.registerListener(0, new Loader.OnLoadCompleteListener<Cursor>() {
                    @Override
                    public void onLoadComplete(Loader<Cursor> loaderInside, final Cursor cursor) {
                        //И снова "соль" задачи с расчетом.
                        //С дополнительным циклом
                        //Запускаем такую задачу но ее источник - курсор  :-)
                        new AsyncTask<Void, Void, Void>() {
                            // Sums across all loans: debt goes into totalDebt, getRate() into
                            // totalMonthlyPayment. For example, debts of 1000 and 2500 with rates
                            // 100 and 250 show 3500 and 350.
                            Double totalDebt = 0.0;
                            Double totalMonthlyPayment = 0.0;
                            @Override
                            protected Void doInBackground(Void... params) {
                                // If moveToNext itself throws IllegalStateException, the outer
                                // catch ends the loop and the sums gathered so far are still
                                // shown.
                                try {
                                    // Перебираем все значения в цикле пока не кончится
                                    while (cursor.moveToNext()) {
                                        //TODO решить, что делать в случае обращения к ID, которого не существует
                                        try {
                                            // A loan whose calculation throws
                                            // InfiniteLoanException or IllegalStateException is
                                            // logged and left out of both sums, and the loop moves
                                            // on to the next row.
                                            LoanCalculation mCalculation = CalculationUtils.calculateLoan(mRootView.getContext(),
                                                    new Loan(cursor));
                                            totalDebt += mCalculation.getStats().getDebt();
                                            totalMonthlyPayment += mCalculation.getRate();
                                        } catch (InfiniteLoanException e) {
                                            e.printStackTrace();
                                        } catch (IllegalStateException e) {
                                            e.printStackTrace();
                                        }
                                    }
                                } catch (IllegalStateException e) {
                                    e.printStackTrace();
                                }

                                return null;
                            }

                            @Override
                            protected void onPostExecute(final Void param) {
                                // The sums are read: the private loader stops watching the table
                                // and closes its cursor, as the main loader's next load starts another.
                                loaderOwn.reset();
                                //Выключаем крутилку progressbar
                                progressBarTotalDebt.setVisibility(View.GONE);
                                //Выводим полученые данные на “виджет”.
                                mTotalDebtView.setText(mRootView.getResources().getString(R.string.total_debt) + " " +
                                        FormatUtils.formatCurrency(totalDebt) + "\n" +
                                        mRootView.getResources().getString(R.string.monthFull_payment) +  " " +
                                        FormatUtils.formatCurrency(totalMonthlyPayment));
                                super.onPostExecute(param);
                            }
                        }.execute();
                    }
                });
            }

            @Override
            protected Void doInBackground(Void... params) {
                // Nothing runs in the background; the task only moves startLoading to a later
                // main-thread callback.
                return null;
            }

            @Override
            protected void onPostExecute(final Void param) {
                super.onPostExecute(param);
                // startLoading() runs on the loader only after onPreExecute has created it and registered
                // the listener.
                loaderOwn.startLoading();
            }
        }.execute();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // While selecting, a tap toggles the row instead of opening the loan.
        if (mActionMode != null) {
            toggleSelection((LoanRow) view, id);
        } else {
            Cursor item = (Cursor) parent.getItemAtPosition(position);
            // Tapping the loan that is already open skips the recalculation; either way
            // updateDrawerSelection(0) is called.
            if (id != loan.getId()) {
                setLoan(new Loan(item));
                try {
                    // The calculation comes from CalculationCache by id. A missing loan is logged
                    // and an endless one shows an alert, and both leave no calculation while the
                    // new loan stays set.
                    setCalculation(CalculationCache.getOrCalculate(getActivity(), id));
                } catch (LoanNotFoundException e) {
                    setCalculation(null);
                    Log.logThrowable(TAG, e);
                } catch (InfiniteLoanException e) {
                    setCalculation(null);
                    ((BaseNavDrawerActivity) getActivity()).showAlertDialog();
                }
            }

            ((BaseNavDrawerActivity) getActivity()).updateDrawerSelection(0);
        }
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        // Returning true consumes the long press, so no click follows it.
        toggleSelection((LoanRow) view, id);

        return true;
    }

    protected void toggleSelection(LoanRow view, long id) {
        // With a long argument, remove boxes it to Long and removes that element rather than an
        // index; changing id to int would change this.
        if (mIds.contains(id)) {
            mIds.remove(id);
            view.setDefaultBackground(getActivity());
        } else {
            mIds.add(id);
            view.setHighlightBackground(getActivity());
        }

        updateActionMode();
    }

    /**
     * Requests an action mode once the first id is selected. When the list empties, calls finish()
     * on any open mode.
     */
    private void updateActionMode() {
        if (mIds.size() != 0) {
            if (mActionMode == null) {
                mActionMode = ((BaseNavDrawerActivity) getActivity()).startSupportActionMode(this);
            }
        } else {
            if (mActionMode != null) {
                // finish() leads to onDestroyActionMode, which nulls mActionMode and clears mIds.
                mActionMode.finish();
            }
        }
    }

    @Override
    public boolean onCreateActionMode(ActionMode mode, Menu menu) {
        // Returning true lets the mode start with the delete and export items.
        mode.getMenuInflater().inflate(R.menu.menu_action_mode_credit_selection, menu);
        return true;
    }

    @Override
    public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
        // Returning false reports that the menu was not changed.
        return false;
    }

    @Override
    public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
        // Unknown items return false, so the mode does not treat them as handled.
        switch (item.getItemId()) {
            case R.id.action_delete_selection:
                confirmDelete();
                break;
            case R.id.action_export_selection:
                showSaveDialog();
                break;
            default:
                return false;
        }

        return true;
    }

    @Override
    public boolean onOptionsItemSelected(final MenuItem item) {
        // Import sits in the fragment's options menu, since it needs no selection; delete and
        // export act on the selection through the action mode.
        if (item.getItemId() == R.id.action_import) {
            showOpenDialog();

            return true;
        } else {
            return super.onOptionsItemSelected(item);
        }
    }

    /**
     * Both dialogs get the .lcj extension through their arguments and are shown under the child
     * fragment manager, tagged with their class name.
     */
    private void showFileDialog(FileDialog dialog, String tag) {
        final Bundle args = new Bundle();
        args.putString("extension", ".lcj");
        dialog.setArguments(args);

        dialog.setStyle(DialogFragment.STYLE_NO_TITLE, R.style.FileChooser);
        dialog.show(getChildFragmentManager(), tag);
    }

    private void showOpenDialog() {
        showFileDialog(new OpenFileDialog(), OpenFileDialog.class.getName());
    }

    private void showSaveDialog() {
        showFileDialog(new SaveFileDialog(), SaveFileDialog.class.getName());
    }

    /**
     * The dialog type decides between import and export. Export takes the currently selected ids.
     * Both tasks are kept in fields so onPause() can cancel them.
     */
    @Override
    public void onFileSelected(FileDialog dialog, File file) {
        if (dialog instanceof OpenFileDialog) {
            mImportTask = new ImportAsyncTask(getActivity());
        } else {
            mExportTask = new ExportAsyncTask(getActivity(), mIds);
        }
        ((dialog instanceof OpenFileDialog) ? mImportTask : mExportTask).execute(new File[]{file});
    }

    protected void confirmDelete() {
        new AlertDialog.Builder(getActivity())
                .setMessage(mIds.size() == 1 ? R.string.delete_credit_confirmation : R.string.delete_credits_confirmation)
                .setPositiveButton(R.string.delete, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The ids are copied and mIds is replaced before the deletes, so finish()
                        // clearing mIds later leaves listToDelete intact.
                        List<Long> listToDelete = new ArrayList<>(mIds.size());
                        listToDelete.addAll(mIds);
                        mIds = new ArrayList<>();
                        getActivity().getContentResolver().delete(
                                LoancalcContract.Loans.getLoansUri(listToDelete), null, null);

                        // Extras rows of the deleted loans go in a separate delete, matched on
                        // loanId against the joined ids.
                        getActivity().getContentResolver().delete(LoancalcContract.Extras.CONTENT_URI,
                                "loanId IN (" + TextUtils.join(listToDelete) + ")", null);

                        // Reset the current loan if it was deleted
                        if (listToDelete.contains(loan.getId())) {
                            setLoan(new Loan());
                            setCalculation(null);
                        }

                        // Hide action mode
                        mActionMode.finish();

                        // reloadData rebuilds the adapter and restarts loader 1, which also
                        // recomputes the totals.
                        reloadData();
                    }
                })
                .setNegativeButton(R.string.cancel, null)
                .show();
    }

    @Override
    protected int getMenuResource() {
        return R.menu.menu_credits;
    }

    @Override
    public boolean hasCustomBackAction() {
        // When action mode is shown (for selection) back button press action changes to hiding those opened actions
        return mActionMode != null;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        // The key matches the one restoreState reads.
        outState.putLongArray("selected_ids_out_state", ArrayUtils.toArray(mIds));
    }

    @Override
    public void reloadData() {
        // A new adapter picks up the current loan id and the emptied selection before the loader
        // restarts.
        super.reloadData();

        setupList();
        initLoader();
    }

    @Override
    public void onPause() {
        // cancel(false) lets a running task finish its current work instead of interrupting its
        // thread.
        if (mImportTask != null) {
            mImportTask.cancel(false);
        }

        if (mExportTask != null) {
            mExportTask.cancel(false);
        }

        super.onPause();
    }
}
