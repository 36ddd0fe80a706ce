/*
 * Parcelable radio choice holding an id, a display text and a string payload, used to build and
 * resolve the file-type buttons of the save-as dialog. Instances are created only by CREATOR from
 * a Parcel.
 */
package com.tf.thinkdroid.common.dialog;

import android.os.Parcel;
import android.os.Parcelable;

public class SaveAsRadioItem implements Parcelable {
    
    public static final Parcelable.Creator<SaveAsRadioItem> CREATOR = new Parcelable.Creator<SaveAsRadioItem>() {
        public SaveAsRadioItem createFromParcel(Parcel source) {
            return new SaveAsRadioItem(source);
        }
        
        public SaveAsRadioItem[] newArray(int size) {
            return new SaveAsRadioItem[size];
        }
    };

    protected int    mItemId;
    protected String mItemText;
    protected String mItemStringData;
    
    private SaveAsRadioItem(Parcel parcel) {
        mItemId = parcel.readInt();
        String[] strArr = new String[2];
        // Reads in the order writeToParcel writes, and the array must match the two strings
        // written there, text first and then data.
        parcel.readStringArray(strArr);
        mItemText       = strArr[0];
        mItemStringData = strArr[1];
    }
    
    public int describeContents() {
        return 0;
    }
    
    public int getItemId() {
        return mItemId;
    }

    public String getItemStringData() {
        return mItemStringData;
    }

    public String getItemText() {
        return mItemText;
    }

    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(mItemId);
        dest.writeStringArray(new String[]{mItemText, mItemStringData});
    }
}
