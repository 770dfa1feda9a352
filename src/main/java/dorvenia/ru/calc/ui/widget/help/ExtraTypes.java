/*
 * Shows a fixed help list of five extra types as an expandable list. Each group shows an icon and
 * a title and expands into a single line of detail text. The constructor builds the items through
 * ExtraTypeUtils resource lookups and wraps them in the inner adapter. It also registers itself as
 * the expand listener, so opening one group collapses all the others.
 */
package dorvenia.ru.calc.ui.widget.help;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.TextView;

import dorvenia.ru.calc.R;
import dorvenia.ru.calc.provider.model.Extra;
import dorvenia.ru.calc.util.ExtraTypeUtils;

import java.util.ArrayList;
import java.util.List;

public class ExtraTypes extends ExpandableListView implements ExpandableListView.OnGroupExpandListener {
    private final ExtraTypesAdapter adapter;

    public ExtraTypes(final Context context, final AttributeSet attrs) {
        super(context, attrs);

        // The order here is the display order and also the group position used as id.
        final List<HelpItem> items = new ArrayList<>();
        items.add(createHelpItem(Extra.ExtraType.PAYMENT_FOR_DECREASE_LOAN_AMOUNT));
        items.add(createHelpItem(Extra.ExtraType.CHANGE_RATE));
        items.add(createHelpItem(Extra.ExtraType.PAYMENT_FOR_DECREASE_TERM));
        items.add(createHelpItem(Extra.ExtraType.INSURANCE));
        items.add(createHelpItem(Extra.ExtraType.FEE));

        // Removes the default expand arrow drawn beside each group.
        setGroupIndicator(null);
        setOnGroupExpandListener(this);

        adapter = new ExtraTypesAdapter(items);
        setAdapter(adapter);
    }

    protected HelpItem createHelpItem(final Extra.ExtraType extraType) {
        // The third lookup becomes the HelpItem's detailRes, the text shown when the group
        // expands.
        return new HelpItem(ExtraTypeUtils.getIconResource(extraType), ExtraTypeUtils.getTitleResource(extraType),
            ExtraTypeUtils.getShortTitleResource(extraType));
    }

    @Override
    public void onGroupExpand(final int groupPosition) {
        // Collapses every group except the one just expanded; for example, expanding 2 collapses
        // 0, 1, 3 and 4.
        final int itemCount = adapter.getGroupCount();
        for (int i = 0; i < itemCount; i++) {
            if (i != groupPosition) {
                collapseGroup(i);
            }
        }
    }

    private class ExtraTypesAdapter extends BaseExpandableListAdapter {
        private final List<HelpItem> items;
        /**
         * Built from the outer view's context when the adapter is created.
         */
        private LayoutInflater inflater = LayoutInflater.from(getContext());

        public ExtraTypesAdapter(final List<HelpItem> items) {
            this.items = items;
        }

        @Override
        public Object getChild(final int groupPosition, final int childPosition) {
            // Each group has exactly one child, so the child is the group's own HelpItem.
            return items.get(groupPosition);
        }

        @Override
        public long getChildId(final int groupPosition, final int childPosition) {
            return groupPosition;
        }

        @Override
        public View getChildView(final int groupPosition, final int childPosition, final boolean isLastChild,
                                 final View convertView, final ViewGroup parent) {
            View result = convertView;
            if (result == null) {
                // Recycled views are reused; the detail layout's root must be a TextView for the
                // cast below.
                result = inflater.inflate(R.layout.help_extra_type_detail, parent, false);
            }
            final HelpItem helpItem = (HelpItem)getChild(groupPosition, childPosition);
            final TextView textView = (TextView)result;
            textView.setText(helpItem.detailRes);
            return result;
        }

        @Override
        public int getChildrenCount(final int groupPosition) {
            return 1;
        }

        @Override
        public Object getGroup(final int groupPosition) {
            return items.get(groupPosition);
        }

        @Override
        public int getGroupCount() {
            return items.size();
        }

        @Override
        public long getGroupId(final int groupPosition) {
            return groupPosition;
        }

        @Override
        public View getGroupView(final int groupPosition, final boolean isExpanded, final View convertView,
                                 final ViewGroup parent) {
            View result = convertView;
            if (result == null) {
                // The group layout must contain views with the ids image and text.
                result = inflater.inflate(R.layout.help_extra_type_group, parent, false);
            }
            final HelpItem helpItem = (HelpItem)getGroup(groupPosition);
            ((ImageView)result.findViewById(R.id.image)).setImageDrawable(getResources().getDrawable
                (helpItem.imageRes));
            ((TextView)result.findViewById(R.id.text)).setText(helpItem.titleRes);
            return result;
        }

        @Override
        public boolean hasStableIds() {
            // Ids equal positions in a list that does not change after construction, so they stay
            // stable.
            return true;
        }

        @Override
        public boolean isChildSelectable(final int groupPosition, final int childPosition) {
            // Children are display-only text, so tapping them selects nothing.
            return false;
        }

    }

    /**
     * Holds the string and drawable resource ids for one help entry; the constructor takes image,
     * title and detail in that order.
     */
    private class HelpItem {
        public int detailRes;
        public int imageRes;
        public int titleRes;

        public HelpItem(final int imageRes, final int titleRes, final int detailRes) {
            this.imageRes = imageRes;
            this.titleRes = titleRes;
            this.detailRes = detailRes;
        }
    }

}
