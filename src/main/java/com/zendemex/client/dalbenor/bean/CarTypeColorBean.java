/*
 * Carries one colour name between screens as a Parcelable: writeToParcel writes only the color
 * string, and CREATOR rebuilds a bean from it.
 */
package com.zendemex.client.dalbenor.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 车型颜色: one colour of a car type.
 */
public class CarTypeColorBean implements Parcelable {
	public String color;// 颜色名称

	public CarTypeColorBean() {
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(color);
	}

	public static final Creator<CarTypeColorBean> CREATOR = new Creator<CarTypeColorBean>() {
		@Override
		public CarTypeColorBean createFromParcel(Parcel source) {
			CarTypeColorBean bean = new CarTypeColorBean();
			// Reads back in the order written, so any new field has to be written and read at the
			// same position in both methods.
			bean.color = source.readString();
			return bean;
		}

		@Override
		public CarTypeColorBean[] newArray(int size) {
			return new CarTypeColorBean[size];
		}
	};
}
