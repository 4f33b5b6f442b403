/*
 * A friend record with an id and a name. It can be passed in a Parcel, and CREATOR rebuilds it
 * through the reading constructor.
 */
package com.gh.sdk.dto;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Facebook 好友
 */
public class GHFBFriend implements Parcelable {

    private String id;
    private String name;

    public GHFBFriend() {
    }

    /**
     * Reads id then name, the same order in which writeToParcel writes them. Changing only one of
     * the two orders would swap the fields.
     */
    protected GHFBFriend(Parcel in) {
        id = in.readString();
        name = in.readString();
    }

    public static final Creator<GHFBFriend> CREATOR = new Creator<GHFBFriend>() {
        @Override
        public GHFBFriend createFromParcel(Parcel in) {
            return new GHFBFriend(in);
        }

        @Override
        public GHFBFriend[] newArray(int size) {
            return new GHFBFriend[size];
        }
    };

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    @Override
    public int describeContents() {
        // It holds no file descriptors, so no content flags are set.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(name);
    }
}
