/*
 * A saved favourite place that ORMLite maps to a table. Each field maps to a column of the same
 * name, and the queries in FavDataHelper filter on the favAddress column.
 */
package DatabaseHelper;

import com.j256.ormlite.field.DatabaseField;

public class FavData {

	/**
	 * The database assigns this id when the row is created, and update and refresh use it to find
	 * the row.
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
	 * ORMLite calls this no-argument constructor when it builds objects from rows it reads.
	 */
	public FavData() {
	}

	public FavData(String favName, String favAddress, Double favLat,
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
		return "Name : " + favName + ", Address : " + favAddress
				+ ", LatLong : " + favLat + " - " + favLong;
	}

}
