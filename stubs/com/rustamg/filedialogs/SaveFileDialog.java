// Stand-in for the file-dialogs library's com.rustamg.filedialogs.SaveFileDialog: a name field
// and a Save button picking name + extension; an empty name is refused.
package com.rustamg.filedialogs;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import java.io.File;

public class SaveFileDialog extends FileDialog {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        LinearLayout layout = new LinearLayout(getContext());
        layout.setOrientation(LinearLayout.VERTICAL);
        final EditText name = new EditText(getContext());
        name.setSingleLine();
        Button save = new Button(getContext());
        save.setText("Save");
        save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (TextUtils.isEmpty(name.getText())) {
                    name.setError("Enter a file name");
                } else {
                    selectFile(new File(getDirectory(), name.getText() + getExtension()));
                }
            }
        });
        layout.addView(name);
        layout.addView(save);
        return layout;
    }
}
