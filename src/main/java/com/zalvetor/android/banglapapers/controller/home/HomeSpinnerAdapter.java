package com.zalvetor.android.banglapapers.controller.home;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.zalvetor.android.banglapapers.R;

import java.util.ArrayList;

/**
 * Spinner rows for category names. A row's position is the pager index, so getItem and getItemId
 * carry no data.
 */
public class HomeSpinnerAdapter extends BaseAdapter {
	private ArrayList<String> categoryNames;
	private LayoutInflater inflater;

	public HomeSpinnerAdapter(ArrayList<String> categoryNames, Context context) {
		this.categoryNames = categoryNames;
		inflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		if (categoryNames != null) {
			return categoryNames.size();
		}
		return 0;
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A new row is inflated on every call; convertView is not reused.
		View view = inflater.inflate(R.layout.layout_spinner_item, null);
		TextView title = (TextView) view.findViewById(R.id.spinner_tv);
		title.setText(categoryNames.get(position));
		title.setTextIsSelectable(false);
        // Clears the divider when the row sits in a ListView, as in the dropdown.
        if (parent != null && parent instanceof ListView) {
            ListView list = null;
            try {
                list = (ListView) parent;
            } catch (Exception e) {

            }
            if (list != null) {
                list.setDivider(null);
                list.setDividerHeight(0);
            }

        }
		return view;
	}

}
