/*
 * A favourite place kept in its own ModifiedFavData table. It has the same fields and columns as
 * FavData, and ModifiedFavDataHelper reads and writes it.
 */
package DatabaseHelper;

import com.j256.ormlite.field.DatabaseField;

public class ModifiedFavData {
	/**
	 * The database assigns this id when the row is created, and update and refresh locate the row
	 * by it.
	 */
	@DatabaseField(generatedId = true)
	int id;
	@DatabaseField
	private String favName;
	@DatabaseField
	private String favAddress;
	@DatabaseField
	private Double favLat;
	@DatabaseField
	private Double favLong;

	/**
	 * This no-argument constructor is package-private; ORMLite uses it to build objects from rows,
	 * and callers outside the package must use the four-argument constructor.
	 */
	ModifiedFavData() {
	}

	public ModifiedFavData(String favName, String favAddress, Double favLat,
			Double favLong) {
		super();
		this.favName = favName;
		this.favAddress = favAddress;
		this.favLat = favLat;
		this.favLong = favLong;
	}

	public String getFavName() {
		return favName;
	}

	public void setFavName(String favName) {
		this.favName = favName;
	}

	public String getFavAddress() {
		return favAddress;
	}

	public void setFavAddress(String favAddress) {
		this.favAddress = favAddress;
	}

	public Double getFavLat() {
		return favLat;
	}

	public void setFavLat(Double favLat) {
		this.favLat = favLat;
	}

	public Double getFavLong() {
		return favLong;
	}

	public void setFavLong(Double favLong) {
		this.favLong = favLong;
	}

	@Override
	public String toString() {
		// For example, name N, address A and coordinates 1.0 and 2.0 give "Name : N, Address : A,
		// LatLong : 1.0 - 2.0".
		return "Name : " + favName + ", Address : " + favAddress
				+ ", LatLong : " + favLat + " - " + favLong;
	}
}
