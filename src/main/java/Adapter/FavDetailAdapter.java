/*
 * Lists saved favourite places, with an edit button and a delete button in each row. getView fills
 * each row from favDatas and tags both buttons with the row position. Delete removes the matching
 * rows through FavDataHelper and removes the item from this adapter. Edit opens a dialog through
 * editName that writes the new name and address into the list item and then into the database.
 * Both paths set the adapter on the ListView from the constructor again so the list redraws.
 */
package Adapter;

import DatabaseHelper.FavData;
import DatabaseHelper.FavDataHelper;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.ixrerix.FavAddressActivity;
import com.ixrerix.R;

import java.util.List;

public class FavDetailAdapter extends ArrayAdapter<FavData> {
	private final Context context;
	TextView txtName, txtadd;
	List<FavData> favDatas;
	int listItem;
	/**
	 * The ListView that shows this adapter; the delete and update handlers read the adapter back
	 * from it and set it again.
	 */
	ListView listView;
	/**
	 * The entry being edited, set by editName and written into by that dialog's Update handler
	 * when it is clicked.
	 */
	FavData favData;

	public FavDetailAdapter(Context context, int listItem,
			List<FavData> favDatas, ListView listView) {
		super(context, listItem, favDatas);
		this.context = context;
		this.favDatas = favDatas;
		this.listItem = listItem;
		this.listView = listView;
	}

	@Override
	public View getView(int position, View view, ViewGroup parent) {
		View v = view;
		if (v == null) {
			LayoutInflater vi = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			v = vi.inflate(listItem, null);
		}

		final FavData data = favDatas.get(position);
		final FavDataHelper favHelper = new FavDataHelper();
		txtName = (TextView) v.findViewById(R.id.favIName);
		txtadd = (TextView) v.findViewById(R.id.favIadd);

		txtName.setText(data.getFavName());
		txtadd.setText(data.getFavAddress());

		ImageView editBtn = (ImageView) v.findViewById(R.id.editBtn);
		// The position is stored as text on the button on every getView call, so a recycled row's
		// buttons always point at the item they now show; the click handlers parse it back to an
		// index.
		editBtn.setTag(position + "");
		ImageView deleteBtn = (ImageView) v.findViewById(R.id.DeleteBtn);
		deleteBtn.setTag(position + "");

		editBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				String tag = v.getTag().toString();
				int pos = Integer.parseInt(tag);
				editName(context, pos);
			}
		});

		deleteBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				String tag = v.getTag().toString();
				int pos = Integer.parseInt(tag);
				FavData data = favDatas.get(pos);
				// The delete matches on address, so every stored favourite with the same address
				// is removed, not just this one.
				favHelper.deleteFavData(context, data.getFavAddress());
				FavDetailAdapter adp = (FavDetailAdapter) listView.getAdapter();
				// remove drops the item from the adapter's data, and setting the adapter again
				// makes the ListView rebuild its rows.
				adp.remove(data);
				listView.setAdapter(adp);
				Toast.makeText(context, "Entry deleted successfully",
						Toast.LENGTH_LONG).show();
			}
		});

		return v;
	}

	/**
	 * Builds and shows a non-cancelable dialog that is pre-filled with the name and address at
	 * mPos; Update saves the edits and Cancel only closes the dialog.
	 */
	public void editName(Context context, int mPos) {

		// The context must be a FavAddressActivity, or this cast throws ClassCastException.
		final  FavAddressActivity ac = (FavAddressActivity) context;
		LayoutInflater li = LayoutInflater.from(ac);
		View promptsView = li.inflate(R.layout.edit_place, null);

		AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(ac);

		alertDialogBuilder.setView(promptsView);
		TextView tvName = (TextView) promptsView
				.findViewById(R.id.tv_enter_name);
		TextView tvAddres = (TextView) promptsView
				.findViewById(R.id.tv_enter_address);
		// Both labels use a font loaded from the app's assets.
		Typeface font = Typeface.createFromAsset(context.getAssets(),
				"HERO.OTF");
		tvName.setTypeface(font);
		tvAddres.setTypeface(font);

		final EditText userName = (EditText) promptsView
				.findViewById(R.id.editName);
		favData = favDatas.get(mPos);
		userName.setText("" + favData.getFavName());
		userName.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Tapping either field replaces its text with a single space, not an empty string.
				userName.setText(" ");
			}
		});

		final EditText userAddress = (EditText) promptsView
				.findViewById(R.id.editAddress);
		userAddress.setText("" + favData.getFavAddress());
		userAddress.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				userAddress.setText(" ");
			}
		});

		alertDialogBuilder
				.setCancelable(false)
				.setPositiveButton("Update",
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int id) {
								// The edited values go into the same object the list holds, so the
								// row shows them once the adapter is set again below.
								favData.setFavName(userName.getText()
										.toString());
								favData.setFavAddress(userAddress.getText()
										.toString());

								FavDataHelper favHelper = new FavDataHelper();
								// update finds the row by the object's generated id, which stays
								// the same even when the address changes.
								favHelper.updateData(context, favData);
								Toast.makeText(context,
										"Your data is modified successfully",
										Toast.LENGTH_LONG).show();
								FavDetailAdapter adp = (FavDetailAdapter) listView
										.getAdapter();
								listView.setAdapter(adp);
							}
						})
				.setNegativeButton("Cancel",
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int id) {
								dialog.cancel();
							}
						});
		AlertDialog alertDialog = alertDialogBuilder.create();

		alertDialog.show();

	}

}
