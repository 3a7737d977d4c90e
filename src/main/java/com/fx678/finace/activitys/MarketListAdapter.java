/*
 * Shows cities as expandable groups and each city's markets as their children, reading
 * WenMarketA's cities list and marketsByCity map. A city map's "key" value picks its market list,
 * and its "name" is the group label. Each market map supplies name, address and phone. The adapter
 * keeps its own references, which stay empty until the first notifyDataSetChanged and switch to
 * the activity's current lists only then.
 */
package com.fx678.finace.activitys;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import com.htyoubt.finance.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 文玩市场: the cities as groups, each city's markets (name, address, phone) as its children.
 */
public class MarketListAdapter extends BaseExpandableListAdapter {
    private final WenMarketA activity;
    private List<Map<String, String>> cities = new ArrayList<>();
    /**
     * Keyed by a city's "key" value. Every city in cities needs an entry here, or marketsOf
     * returns null and the count and child calls throw.
     */
    private Map<String, List<Map<String, String>>> markets = new HashMap<>();

    public MarketListAdapter(WenMarketA activity) {
        this.activity = activity;
    }

    /**
     * Takes the activity's lists only when notified. parseMarkets notifies only after a complete
     * parse, so a parse that fails half-way leaves the shown list as it was.
     */
    @Override
    public void notifyDataSetChanged() {
        // Reads the activity's fields on each call, so lists replaced by a later parse show up on
        // the next notify.
        cities = activity.cities;
        markets = activity.marketsByCity;
        super.notifyDataSetChanged();
    }

    /**
     * For example, group 0 holding city {key: "bj"} returns markets.get("bj").
     */
    private List<Map<String, String>> marketsOf(int groupPosition) {
        return markets.get(cities.get(groupPosition).get("key"));
    }

    @Override
    public int getGroupCount() {
        return cities.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        return marketsOf(groupPosition).size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return cities.get(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return marketsOf(groupPosition).get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        // Ids are plain positions and hasStableIds is false, so ids do not survive a reload that
        // reorders the cities.
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        // A recycled view is reused as it is; every field is set again below, so no old text
        // remains.
        if (convertView == null) {
            convertView = LayoutInflater.from(activity).inflate(R.layout.wen_market_group, parent, false);
        }
        ((TextView) convertView.findViewById(R.id.tv_city)).setText(cities.get(groupPosition).get("name"));
        return convertView;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(activity).inflate(R.layout.wen_market_child, parent, false);
        }
        Map<String, String> market = marketsOf(groupPosition).get(childPosition);
        ((TextView) convertView.findViewById(R.id.tv_name)).setText(market.get("name"));
        ((TextView) convertView.findViewById(R.id.tv_address)).setText(market.get("address"));
        ((TextView) convertView.findViewById(R.id.tv_phone)).setText(market.get("phone"));
        return convertView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }
}
