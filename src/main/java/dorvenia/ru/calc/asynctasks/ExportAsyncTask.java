/*
 * Exports the loans whose ids are given at construction to a file in the background, reporting
 * progress and the exported count through FileOperationTask's dialog and toast.
 */
package dorvenia.ru.calc.asynctasks;

import android.app.Activity;

import dorvenia.ru.calc.R;
import dorvenia.ru.calc.util.ImportExportUtil;
import dorvenia.ru.calc.util.Log;

import java.io.File;
import java.io.IOException;
import java.util.List;

public class ExportAsyncTask extends FileOperationTask {
    private static final String TAG = Log.getTag(ExportAsyncTask.class);
    private final List<Long> ids;

    public ExportAsyncTask(Activity activity, List<Long> ids) {
        super(activity);
        this.ids = ids;
    }

    @Override
    protected CharSequence getProgressMessage() {
        return activity.getString(R.string.export_progress);
    }

    @Override
    protected CharSequence getResultMessage(Integer exported) {
        // The count both picks the plural form and fills the message; for example, 3 selects the
        // form for 3 and inserts "3".
        return activity.getResources().getQuantityString(R.plurals.n_loans_exported, exported, exported);
    }

    /**
     * Only the first file is used; an IOException is logged and reported as 0, so the user sees
     * the message for zero loans exported.
     */
    protected Integer exportFiles(File... saveToFile) {
        Integer result;
        try {
            result = ImportExportUtil.exportLoans(activity, saveToFile[0], ids);
        } catch (IOException e) {
            Log.logThrowable(TAG, e);
            result = 0;
        }
        return result;
    }

    /**
     * params must be a File array with the target file first; otherwise the cast fails.
     */
    @Override
    protected Object doInBackground(Object[] params) {
        return exportFiles((File[]) params);
    }
}
