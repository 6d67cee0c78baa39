/*
 * Shows each BookingList as one line of text in a list row. getView reuses a recycled row view
 * when the list passes one, otherwise it inflates the layout id given to the constructor, and then
 * fills the txtbook field from the item at that position.
 */
package Adapter;

import Utility.BookingList;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.ixrerix.R;

import java.util.List;

public class BookingDetailAdapter extends ArrayAdapter<BookingList>{
	private final Activity context;
	List<BookingList> bookingDatas;
	int listItem;

	public BookingDetailAdapter(Activity context, int listItem, List<BookingList> bookingDatas) {
		super(context,listItem, bookingDatas);
		this.context = context;
		this.bookingDatas = bookingDatas;
		this.listItem = listItem;
		
	}

	@Override
	public View getView(int position, View view, ViewGroup parent) {
		View v = view;
		if (v == null) {
			LayoutInflater vi = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			v = vi.inflate(listItem, null);
		}

		BookingList data = bookingDatas.get(position);
		TextView txtBook = (TextView) v.findViewById(R.id.txtbook);
		// The text reads time slot, category, subcategory, the word Service and then the date
		// slot; for example, slot A, category B, subcategory C and date D give "A, B, C Service
		// D".
		txtBook.setText(data.getTimeSlot()+", "+data.getCatName()+", "+data.getSubCatName()+" Service " +data.getDateSlot());
		return v;
	}
}
