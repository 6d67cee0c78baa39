/*
 * Shows ChildItems as grid cells holding an image and a label, taken from the item at each
 * position through ArrayAdapter.getItem.
 */
package Adapter;

import Infrastructure.MyTextView;

import Utility.ChildItems;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;

import com.ixrerix.R;

import java.util.ArrayList;
import java.util.List;

public class SubCategoryAdapter extends ArrayAdapter<ChildItems> {

	private Context context;
	int id;
	List<ChildItems> subCategory = new ArrayList<ChildItems>();

	public SubCategoryAdapter(Context context, int id,
			List<ChildItems> subCategory) {
		// The layout id is passed to ArrayAdapter and kept in id, but getView always inflates
		// row_grid.
		super(context, id, subCategory);
		this.context = context;
		this.id = id;
		this.subCategory = subCategory;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		// This local hides the subCategory list field; it is the single item at this position.
		ChildItems subCategory = getItem(position);

		// Passing parent with false gives the row layout params from the grid without attaching
		// it; the grid adds the row itself.
		if (convertView == null)
			convertView = LayoutInflater.from(getContext()).inflate(
					R.layout.row_grid, parent, false);

		// Lookup view for data population
		ImageView img = (ImageView) convertView.findViewById(R.id.item_image);
		MyTextView text = (MyTextView) convertView.findViewById(R.id.item_text);

		// Set data into the view.
		img.setImageResource(subCategory.getcImage());
		text.setText(subCategory.getcName());

		// Return the completed view to render on screen
		return convertView;
	}
}
