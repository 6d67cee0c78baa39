/*
 * Binds GroupItems to grid cells: each cell is inflated from the layout id given to the
 * constructor and filled with the item's image resource and name.
 */
package Adapter;

import Infrastructure.MyTextView;

import Utility.GroupItems;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;

import com.ixrerix.R;

import java.util.List;

/**
 * Grid cell adapter showing an image and a name for each GroupItems.
 */
public class MenuGridViewAdapter extends ArrayAdapter<GroupItems> {

	/**
	 * Layout resource for one cell; getView inflates it, so it must contain the item_image and
	 * item_text views.
	 */
	int id;

	public MenuGridViewAdapter(Context context, int id, List<GroupItems> listDataHeader) {
		super(context, id, listDataHeader);
		this.id = id;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		GroupItems item = getItem(position);

		// A recycled view is reused as it is and only a fresh cell is inflated; both paths then
		// get their image and text overwritten, so no content from an earlier row stays.
		if (convertView == null)
			convertView = LayoutInflater.from(getContext()).inflate(id, parent, false);

		ImageView img = (ImageView) convertView.findViewById(R.id.item_image);
		MyTextView text = (MyTextView) convertView.findViewById(R.id.item_text);

		img.setImageResource(item.getgImage());
		text.setText(item.getgName());

		return convertView;
	}
}
