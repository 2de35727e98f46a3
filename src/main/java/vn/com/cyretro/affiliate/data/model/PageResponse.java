/*
 * One page of results of any type T, plus the total count across all pages and summary data left
 * as a raw string.
 */
package vn.com.cyretro.affiliate.data.model;

import java.util.List;

/**
 * Model response cho phân trang
 */

public class PageResponse<T> {
    private List<T> PageData;
    private int TotalCount;
    private String SummaryData;

    public List<T> getPageData() {
        return PageData;
    }

    public int getTotalCount() {
        return TotalCount;
    }

    public String getSummaryData() {
        return SummaryData;
    }
}
