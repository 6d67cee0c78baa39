package DatabaseHelper;

import com.j256.ormlite.field.DatabaseField;

/**
 * ORMLite entity for a booking kept on the device. BookingDataHelper queries it by its
 * completed and canceled columns.
 */
public class BookingData {

	@DatabaseField(generatedId = true)
	int id;
	@DatabaseField
	private boolean completed;
	@DatabaseField
	private boolean canceled;

	/**
	 * ORMLite builds instances from rows through this no-arg constructor.
	 */
	public BookingData() {
	}

	public BookingData(boolean completed, boolean canceled) {
		this.completed = completed;
		this.canceled = canceled;
	}
}
