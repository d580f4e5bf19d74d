package garvirix.tabwithviewpager.model;

/**
 * The side a chat message comes from: INCOME is the contact's, OUTGOING is the user's.
 */
public class MessageType {
    public static final int INCOME = 1;
    public static final int OUTGOING = 2;
}
