package garvirix.tabwithviewpager.model;

/**
 * One chat message as SessionManager stores it with Gson. A null image marks a text message;
 * otherwise image is the local path of the picture.
 */
public class Message {
    private int type;
    private String content;
    private String image;
    private long timestamp;

    public Message(int type, String content, String image, long timestamp) {
        this.type = type;
        this.content = content;
        this.image = image;
        this.timestamp = timestamp;
    }

    public int getType() { return type; }
    public String getContent() { return content; }
    public String getImage() { return image; }
    public long getTimestamp() { return timestamp; }
}
