package utils;

public final class AppConstants {

    // The text the dashboard's share item sends.
    public static final String SHARE_TEXT = "Check your electricity bill before it arrives: install the Electricity Bill app.";

    private AppConstants() {
    }
}
