/*
 * Holds six public fields that can be written to a Parcel and rebuilt from one.
 */
package garvirix.tabwithviewpager.adapter;

import android.os.Parcel;
import android.os.Parcelable;

public class dataPoples implements Parcelable{
    public String phoneNumber;
    public String user_name;
    public String img_user;
    public Integer ccuserid_user;
    public int admin;
    public String USER_TO_KEY;

    /**
     * Reads in exactly the order writeToParcel writes. Reordering either side shifts every later
     * value into the wrong field.
     */
    public dataPoples(Parcel in) {
        phoneNumber = in.readString();
        user_name = in.readString();
        img_user = in.readString();
        ccuserid_user = in.readInt();
        admin = in.readInt();
        USER_TO_KEY = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(phoneNumber);
        dest.writeString(user_name);
        dest.writeString(img_user);
        // writeInt unboxes ccuserid_user, so it must be non-null here. Reading back always yields
        // a non-null Integer.
        dest.writeInt(ccuserid_user);
        dest.writeInt(admin);
        dest.writeString(USER_TO_KEY);
    }

    /**
     * Android looks up this static field to rebuild instances. newArray only allocates an array of
     * nulls.
     */
    public static final Creator<dataPoples> CREATOR = new Creator<dataPoples>() {
        @Override
        public dataPoples createFromParcel(Parcel in) {
            return new dataPoples(in);
        }

        @Override
        public dataPoples[] newArray(int size) {
            return new dataPoples[size];
        }
    };
}
