/*
 * A ListPreference whose dialog shows each entry next to an image, with a checked marker, through
 * a SimpleAdapter. The constructor turns a string array of image paths into drawable ids. When the
 * dialog opens, one map per entry is built, and the entry matching the stored value is marked;
 * with no stored value, Settings.getLanguage() is used instead. When the dialog closes with a
 * positive result, the summary shows the chosen entry.
 */
package dorvenia.ru.calc.ui.widget;

import android.app.AlertDialog;
import android.content.Context;
import android.content.res.TypedArray;
import android.preference.ListPreference;
import android.util.AttributeSet;
import android.widget.SimpleAdapter;

import dorvenia.ru.calc.R;
import dorvenia.ru.calc.data.Settings;
import dorvenia.ru.calc.util.Log;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class ImageListPreference extends ListPreference {

    private static final String TAG = Log.getTag(ImageListPreference.class);
    /**
     * keys and viewIds are parallel arrays: SimpleAdapter binds the map value under keys[i] to the
     * view with viewIds[i].
     */
    private static final String keys[] = new String[]{"text", "checked", "image"};
    private static final int viewIds[] = new int[]{R.id.text, R.id.checkbox, R.id.image};

    private CharSequence[] entries;
    private int[] imageIds;

    public ImageListPreference(Context context, AttributeSet attrs) {
        super(context, attrs);
        entries = getEntries();

        TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.ImageListPreference);

        String[] images = context.getResources().getStringArray(array.getResourceId(array.getIndexCount() - 1, -1));
        imageIds = new int[images.length];

        for (int i = 0; i < images.length; i++) {
            // Keeps the text between the first '/' and the last '.': "res/drawable/flag.png"
            // becomes "drawable/flag", which getIdentifier resolves as type and name. A path with
            // no '.' throws.
            String fileName = images[i].substring(images[i].indexOf('/') + 1, images[i].lastIndexOf('.'));
            // getIdentifier returns 0 when no resource matches.
            imageIds[i] = context.getResources().getIdentifier(fileName, null, context.getPackageName());
        }
        array.recycle();
    }

    private ArrayList<Map<String, Object>> buildItems(final int index) {
        ArrayList<Map<String, Object>> items = new ArrayList<>(entries.length);

        // imageIds needs at least as many elements as entries, or this loop throws.
        for (int i = 0; i < entries.length; i++) {
            HashMap<String, Object> map = new HashMap<>();
            map.put("text", entries[i]);
            map.put("image", imageIds[i]);
            // If the stored value is not found, index is -1, so no item is marked checked.
            map.put("checked", i == index);
            items.add(map);
        }
        return items;
    }

    @Override
    protected void onDialogClosed(boolean positiveResult) {
        super.onDialogClosed(positiveResult);
        if (positiveResult)
            setSummary(getEntry());
    }

    @Override
    protected void onPrepareDialogBuilder(AlertDialog.Builder builder) {
        // Falls back to Settings.getLanguage() when the preference has no stored value.
        int index = findIndexOfValue(getSharedPreferences().getString(getKey(), Settings.getLanguage()));
        ArrayList<Map<String, Object>> list = buildItems(index);

        SimpleAdapter adapter = new SimpleAdapter(getContext(), list, R.layout.widget_language_select_item, keys, viewIds);

        builder.setAdapter(adapter, null);
        builder.setSingleChoiceItems(adapter, 0, this);
        super.onPrepareDialogBuilder(builder);
    }
}
