package com.rentevio.smartclass.msg;

import android.os.Parcel;
import android.os.Parcelable;

import com.zenlatec.net.msg.NetMessage;

/**
 * 投票：教师端 START（candidates）/STOP；学生端 VOTE/UNVOTE（tickets为候选人uniqueId）
 */
public class MsgVote extends NetMessage {
    public static final int START = 0;
    public static final int STOP = 1;
    public static final int VOTE = 2;
    public static final int UNVOTE = 3;

    public int action;
    public String[] tickets;
    public Candidate[] candidates;

    public static class Candidate implements Parcelable {
        public String uniqueId;
        public String name;
        public String icon;

        public Candidate() {
        }

        protected Candidate(Parcel in) {
            uniqueId = in.readString();
            name = in.readString();
            icon = in.readString();
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(uniqueId);
            dest.writeString(name);
            dest.writeString(icon);
        }

        @Override
        public int describeContents() {
            return 0;
        }

        public static final Creator<Candidate> CREATOR = new Creator<Candidate>() {
            @Override
            public Candidate createFromParcel(Parcel in) {
                return new Candidate(in);
            }

            @Override
            public Candidate[] newArray(int size) {
                return new Candidate[size];
            }
        };
    }
}
