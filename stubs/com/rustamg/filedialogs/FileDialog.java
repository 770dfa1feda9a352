// Stand-in for the file-dialogs library's com.rustamg.filedialogs.FileDialog: a dialog picking a
// file with the "extension" argument in the app's external files folder. The pick goes to the
// parent fragment, else to the activity, when it is an OnFileSelectedListener.
package com.rustamg.filedialogs;

import android.support.v4.app.DialogFragment;

import java.io.File;

public abstract class FileDialog extends DialogFragment {

    public interface OnFileSelectedListener {
        void onFileSelected(FileDialog dialog, File file);
    }

    protected File getDirectory() {
        return getContext().getExternalFilesDir(null);
    }

    protected String getExtension() {
        return getArguments().getString("extension");
    }

    protected void selectFile(File file) {
        Object listener = getParentFragment() != null ? getParentFragment() : getActivity();
        if (listener instanceof OnFileSelectedListener) {
            ((OnFileSelectedListener) listener).onFileSelected(this, file);
        }
        dismiss();
    }
}
