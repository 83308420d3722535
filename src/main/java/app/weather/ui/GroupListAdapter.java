/*
 * Adapts a list of city groups to an expandable list. Each group row shows the group's name, and
 * each child row shows a city's displayed name and an icon loaded from the city's icon URL.
 * Positions map straight onto the list, and the ids are the positions themselves.
 */
package app.weather.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import app.weather.CityGroup;
import app.weather.City;
import com.koushikdutta.ion.Ion;

import com.seltevex.MeteoMaroc;
import com.seltevex.germanyweather.R;

import java.util.ArrayList;

class GroupListAdapter extends BaseExpandableListAdapter {

    /**
     * Holds the caller's list reference rather than a copy, so later changes to that list are seen
     * by the adapter.
     */
    private ArrayList<CityGroup> groups;
    private Context context;

    public GroupListAdapter(Context c, ArrayList<CityGroup> cityGroups) {
        groups = cityGroups;
        context = c;
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return groups.get(groupPosition).getCities().get(childPosition);
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        // Child ids restart at zero in each group, so the first city of every group has id 0.
        return childPosition;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup viewGroup) {
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View rowView = inflater.inflate(R.layout.choiceslistrow, viewGroup, false);
        ImageView iconView = (ImageView) rowView.findViewById(R.id.imgIcon);

        TextView textView = (TextView) rowView.findViewById(R.id.txtTitle);
        textView.setText(((City) getChild(groupPosition, childPosition)).getDisplayedName());
        // Ion fetches the icon asynchronously from a static application context and sets it on the
        // image view once it has loaded.
        Ion.with(MeteoMaroc.getAppContext()).load(((City) getChild(groupPosition, childPosition)).getIcon()).intoImageView(iconView);

        return rowView;
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        return groups.get(groupPosition).getCities().size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return groups.get(groupPosition);
    }

    @Override
    public int getGroupCount() {
        return groups.size();
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        CityGroup group = (CityGroup) getGroup(groupPosition);
        // Group rows reuse convertView when the list offers one and are inflated only when it is
        // null.
        if (convertView == null) {
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = inflater.inflate(R.layout.group_item, null);
        }
        TextView item = convertView.findViewById(R.id.group_name);
        item.setText(group.getName());
        return convertView;
    }

    @Override
    public boolean hasStableIds() {
        return true;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

}
