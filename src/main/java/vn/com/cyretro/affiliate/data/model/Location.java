/*
 * One location record with codes, kind, sort order and usage count, read-only here; its name
 * doubles as its display text.
 */
package vn.com.cyretro.affiliate.data.model;

import vn.com.cyretro.affiliate.data.enumeration.LocationKind;

/**
 * Model thông tin vùng
 */

public class Location {
    private String LocationID;
    private LocationKind Kind;
    private String AreaCode;
    private String LocationName;
    private String PostalCode;
    private String LocationCode;
    private String ZIPCode;
    private int SortOrder;
    private int UsedCount;

    public String getLocationID() {
        return LocationID;
    }

    public LocationKind getKind() {
        return Kind;
    }

    public String getAreaCode() {
        return AreaCode;
    }

    public String getLocationName() {
        return LocationName;
    }

    public String getPostalCode() {
        return PostalCode;
    }

    public String getLocationCode() {
        return LocationCode;
    }

    public String getZIPCode() {
        return ZIPCode;
    }

    public int getSortOrder() {
        return SortOrder;
    }

    public int getUsedCount() {
        return UsedCount;
    }

    /**
     * Returns LocationName as stored, so an entry with no name gives null rather than an empty
     * string.
     */
    @Override
    public String toString() {
        return LocationName;
    }
}
