package app.data;

public class ChecklistItem {
    /**
     * stableId is not set by the constructor and stays 0 until assigned.
     */
    public Long stableId = 0L;
    public String title = "";
    public boolean checked = false;

    public ChecklistItem(String title, boolean checked) {
        this.title = title;
        this.checked = checked;
    }
}
