/*
 * Imports loans from a file in the background, reusing FileOperationTask's progress dialog and
 * toast, then recreates the activity so its screens reload after the import.
 */
package dorvenia.ru.calc.asynctasks;

import android.app.Activity;

import dorvenia.ru.calc.R;
import dorvenia.ru.calc.util.ImportExportUtil;
import dorvenia.ru.calc.util.Log;

import java.io.File;
import java.io.IOException;

public class ImportAsyncTask extends FileOperationTask {

    private static final String TAG = Log.getTag(ImportAsyncTask.class);

    public ImportAsyncTask(Activity activity) {
        super(activity);
    }

    @Override
    protected CharSequence getProgressMessage() {
        return activity.getString(R.string.import_progress);
    }

    @Override
    protected CharSequence getResultMessage(Integer imported) {
        return activity.getResources().getQuantityString(R.plurals.n_loans_imported, imported, imported);
    }

    /**
     * Only the first file is read; an IOException is logged and counted as 0 loans imported.
     */
    protected Integer importFiles(File... readFrom) {
        Integer result;
        try {
            result = ImportExportUtil.importLoans(activity, readFrom[0]);
        } catch (IOException e) {
            Log.logThrowable(TAG, e);
            result = 0;
        }
        return result;
    }

    @Override
    protected void showResult(Integer result) {
        // The base call dismisses the dialog and shows the toast first; the activity is recreated
        // afterwards, even when zero loans were imported.
        super.showResult(result);
        activity.recreate();
    }

    @Override
    protected Object doInBackground(Object[] params) {
        // params must be a File array with the source file first.
        return importFiles((File[]) params);
    }

    @Override
    protected void onPostExecute(Object result) {
        showResult((Integer) result);
    }
}
