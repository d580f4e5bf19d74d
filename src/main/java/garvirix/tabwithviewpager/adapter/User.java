package garvirix.tabwithviewpager.adapter;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A contact, or a logged call, as stored by SessionManager. Gson writes the fields under these
 * exact names, which SessionManager reads back from the JSON: id, registrationId, nickname,
 * Status, thumbUser, lastMsgUser, typeMsg, numberNewMessages, timestamp.
 */
public class User implements Parcelable {
    private long id;
    private String registrationId;
    private String nickname;
    private String Status;
    private String thumbUser;
    private String lastMsgUser;
    private String typeMsg;
    private int numberNewMessages;
    private long timestamp;

    public User() {
    }

    protected User(Parcel in) {
        id = in.readLong();
        registrationId = in.readString();
        nickname = in.readString();
        Status = in.readString();
        thumbUser = in.readString();
        lastMsgUser = in.readString();
        typeMsg = in.readString();
        numberNewMessages = in.readInt();
        timestamp = in.readLong();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(id);
        dest.writeString(registrationId);
        dest.writeString(nickname);
        dest.writeString(Status);
        dest.writeString(thumbUser);
        dest.writeString(lastMsgUser);
        dest.writeString(typeMsg);
        dest.writeInt(numberNewMessages);
        dest.writeLong(timestamp);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<User> CREATOR = new Creator<User>() {
        @Override
        public User createFromParcel(Parcel in) {
            return new User(in);
        }

        @Override
        public User[] newArray(int size) {
            return new User[size];
        }
    };

    public long getId() { return id; }
    public void setId(long id) { this.id = id; }
    public String getRegistrationId() { return registrationId; }
    public void setRegistrationId(String registrationId) { this.registrationId = registrationId; }
    public String getNickname() { return nickname; }
    public void setNickname(String nickname) { this.nickname = nickname; }
    public String getStatus() { return Status; }
    public void setStatus(String status) { this.Status = status; }
    public String getthumbUser() { return thumbUser; }
    public void setthumbUser(String thumbUser) { this.thumbUser = thumbUser; }
    public String getlastMsgUser() { return lastMsgUser; }
    public void setLastMsgUser(String lastMsgUser) { this.lastMsgUser = lastMsgUser; }
    public void setTypeMsg(String typeMsg) { this.typeMsg = typeMsg; }
    public void setNumberNewMessages(int numberNewMessages) { this.numberNewMessages = numberNewMessages; }
    public long getTimestamp() { return timestamp; }
    public void setTimestamp(long timestamp) { this.timestamp = timestamp; }
}
