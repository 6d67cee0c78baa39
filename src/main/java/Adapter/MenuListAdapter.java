/*
 * Builds a fixed settings-style menu from two parallel arrays, giving each row a title and an
 * icon.
 */
package Adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixrerix.R;

public class MenuListAdapter extends ArrayAdapter<String> {

	private final Activity context;
	private final String[] txt;
	private final Integer[] imageId;

	public MenuListAdapter(Activity context, String[] txt, Integer[] imgid) {
		// The row count comes from txt, so imageId needs at least as many entries; position i
		// shows txt[i] with imageId[i].
		super(context, R.layout.setting_list, txt);
		this.context = context;
		this.txt = txt;
		this.imageId = imgid;
	}

	@Override
	public View getView(int position, View view, ViewGroup parent) {
		// A fresh row is inflated on every call and the recycled view is never reused.
		View rowView = context.getLayoutInflater().inflate(
				R.layout.setting_list, null, true);
		TextView txtTitle = (TextView) rowView.findViewById(R.id.txtMenu);
		ImageView imageView = (ImageView) rowView.findViewById(R.id.imgMenu);

		txtTitle.setText(txt[position]);
		imageView.setImageResource(imageId[position]);
		return rowView;
	}
}
