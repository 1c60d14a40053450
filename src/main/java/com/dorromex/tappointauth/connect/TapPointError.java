/*
 * Carries an error message, a map of per-field error strings and a numeric response code, and lets
 * them pass between Android components as a Parcelable. The parcel constructor reads back in
 * exactly the order writeToParcel writes: message, response code, map size, then each key/value
 * pair. A null map is written as size zero, so it comes back as an empty HashMap instead of null.
 */
package com.dorromex.tappointauth.connect;

import android.os.Parcel;
import android.os.Parcelable;

import com.dorromex.utility.Parameter;

import java.util.HashMap;
import java.util.Map;

public class TapPointError implements Parcelable {

	public static final Parcelable.Creator<TapPointError> CREATOR = new Parcelable.Creator<TapPointError>() {
		@Override
		public TapPointError createFromParcel(final Parcel source) {
			return new TapPointError(source);
		}

		@Override
		public TapPointError[] newArray(int size) {
			return new TapPointError[size];
		}
	};
	private final String              mErrorMessage;
	private final Map<String, String> mErrorFields;
	private int mResponseCode;


	@Override
	public int describeContents() {
		return 0;
	}

	/**
	 * Only the message is checked; errorFields is stored as given and may be null, a case
	 * writeToParcel handles.
	 */
	public TapPointError(String errorMessage, Map<String, String> errorFields, int responseCode) {
        Parameter.isNotNullOrEmpty(errorMessage, "Error message must not be null or empty");
        mErrorMessage = errorMessage;
		mErrorFields = errorFields;
		mResponseCode = responseCode;
	}

	/**
	 * Reads must follow the write order in writeToParcel; reading out of step would shift every
	 * later value.
	 */
	public TapPointError(Parcel parcel) {
		mErrorMessage = parcel.readString();
		mResponseCode = parcel.readInt();
		// Always a new map, so an unparcelled error never has null fields, even if the sender's
		// map was null.
		mErrorFields = new HashMap<String, String>();
		int mapSize = parcel.readInt();
		for (int i = 0; i < mapSize; i++) {
			String key = parcel.readString();
			String value = parcel.readString();
			mErrorFields.put(key, value);
		}
	}

    public String getErrorMessage() {
        return mErrorMessage;
    }

	/**
	 * Returns the stored map itself, so changes made by a caller change this error's fields.
	 */
	public Map<String, String> getErrorFields() {
		return mErrorFields;
	}

	public int getResponseCode() {
		return mResponseCode;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(mErrorMessage);
		dest.writeInt(mResponseCode);
		if (mErrorFields != null) {
			int mapSize = mErrorFields.size();
			dest.writeInt(mapSize);
			if (mapSize > 0) {
				for (Map.Entry<String, String> entry : mErrorFields.entrySet()) {
					dest.writeString(entry.getKey());
					dest.writeString(entry.getValue());
				}
			}
		} else {
			// The parcel constructor always reads a map size
			dest.writeInt(0);
		}
	}
}
