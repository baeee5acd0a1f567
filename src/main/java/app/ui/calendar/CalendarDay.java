/*
 * Holds the one date that a calendar grid cell stands for.
 */
package app.ui.calendar;

import java.util.Date;

public class CalendarDay {

    public Date date;
}
