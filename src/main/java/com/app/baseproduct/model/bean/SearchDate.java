package com.app.baseproduct.model.bean;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.util.Objects;

/**
 * A searched place: search history (hasHome 0) or a home/foreign entry (hasHome 1).
 */
@DatabaseTable(tableName = "search_date")
public class SearchDate implements Comparable<SearchDate> {
    /**
     * Null until the row is inserted; the database then assigns it.
     */
    @DatabaseField(generatedId = true)
    public Integer id;
    @DatabaseField
    public String name;
    @DatabaseField
    public double lat;
    @DatabaseField
    public double lon;
    /**
     * The column name is spelled out, so renaming the field keeps the stored column.
     */
    @DatabaseField(columnName = "hasHome")
    public int hasHome;
    /** Seconds. */
    @DatabaseField
    public long time;

    /**
     * Newest first; within one second (time is in seconds) the later insert (higher id) first.
     */
    @Override
    public int compareTo(SearchDate other) {
        // Other before this, so larger times sort first.
        int byTime = Long.compare(other.time, time);
        if (byTime != 0) {
            return byTime;
        }
        // An unsaved entry (null id) counts as id 0 and sorts after saved ones of the same second.
        return Integer.compare(other.id == null ? 0 : other.id, id == null ? 0 : id);
    }

    /**
     * The same place: id and time are not compared.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof SearchDate)) {
            return false;
        }
        SearchDate other = (SearchDate) o;
        // Double.compare makes NaN equal to NaN and tells 0.0 from -0.0, matching Double's own
        // equals.
        return Double.compare(other.lat, lat) == 0 && Double.compare(other.lon, lon) == 0
                && hasHome == other.hasHome && Objects.equals(name, other.name);
    }

    @Override
    public int hashCode() {
        // Uses the same four fields as equals; keep the two in step.
        return Objects.hash(name, lat, lon, hasHome);
    }
}
