/*
 * Parcelable type holding one path string, mPath, which starts as empty; describeContents reports
 * no special contents.
 */
package cn.ixleria.type;

import android.os.Parcel;
import android.os.Parcelable;

public class Advertisement implements Parcelable,IxleriaType{
	
	public Advertisement(){
		
	}
	
	public String mPath="";

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		 
	}

}
