/*
 * Stand-in for gfranks' CollapsibleCalendarView, which no registry serves. Written from the app's
 * calls: what the calendar needs of an event, the day it falls on.
 */
package com.github.gfranks.collapsible.calendar.model;

import org.joda.time.LocalDate;

public abstract class CollapsibleCalendarEvent {
    public abstract LocalDate getCollapsibleEventLocalDate();
}
