// Stand-in for the file-dialogs library's com.rustamg.filedialogs.OpenFileDialog: lists the
// files ending with the extension; a tap picks one.
package com.rustamg.filedialogs;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class OpenFileDialog extends FileDialog {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final List<String> names = new ArrayList<String>();
        for (File file : getDirectory().listFiles()) {
            if (file.getName().endsWith(getExtension())) {
                names.add(file.getName());
            }
        }
        Collections.sort(names);
        ListView list = new ListView(getContext());
        list.setAdapter(new ArrayAdapter<String>(getContext(),
                android.R.layout.simple_list_item_1, names));
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                selectFile(new File(getDirectory(), names.get(position)));
            }
        });
        return list;
    }
}
