/*
 * Base for the file import and export tasks. Before the work starts it shows an indeterminate,
 * non-cancellable progress dialog with the subclass's message. When the Integer result arrives it
 * dismisses the dialog and toasts the subclass's result message.
 */
package dorvenia.ru.calc.asynctasks;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.widget.Toast;

public abstract class FileOperationTask extends AsyncTask {

    protected Activity activity;
    private ProgressDialog progressDialog;

    protected FileOperationTask(Activity activity) {
        this.activity = activity;
    }

    protected abstract CharSequence getProgressMessage();

    protected abstract CharSequence getResultMessage(Integer result);

    /**
     * Relies on progressDialog having been set in onPreExecute; if the task has been cancelled,
     * the dialog is left open and no toast is shown.
     */
    protected void showResult(Integer result) {
        super.onPostExecute(result);

        if (!isCancelled()) {
            progressDialog.dismiss();
            Toast.makeText(activity, getResultMessage(result), Toast.LENGTH_LONG).show();
        }
    }

    @Override
    protected void onPostExecute(Object result) {
        showResult((Integer) result);
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();

        progressDialog = new ProgressDialog(activity);
        progressDialog.setIndeterminate(true);
        // Back and outside touches cannot dismiss the dialog, so it stays until showResult closes
        // it.
        progressDialog.setCancelable(false);
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.setMessage(getProgressMessage());
        progressDialog.show();
    }
}
