package app.data;

public class NoteSummary {
    /**
     * createdAt is not set by the constructor and stays 0 until assigned.
     */
    public Long createdAt = 0L;
    public String title = "";
    public boolean pinned = false;

    public NoteSummary(String title, boolean pinned) {
        this.title = title;
        this.pinned = pinned;
    }
}
