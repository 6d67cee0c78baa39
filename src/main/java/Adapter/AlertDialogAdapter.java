package Adapter;

import android.content.Context;
import android.widget.ArrayAdapter;

import java.util.List;

/**
 * One text row per string of the list, for the pick dialogs.
 */
public class AlertDialogAdapter extends ArrayAdapter<String> {

	public AlertDialogAdapter(Context context, List<String> list) {
		super(context, android.R.layout.simple_list_item_1, list);
	}
}
