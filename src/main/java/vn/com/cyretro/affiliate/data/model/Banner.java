/*
 * Describes a promotional banner whose image path and share text are built each time they are
 * read, not stored ready-made.
 */
package vn.com.cyretro.affiliate.data.model;

import java.util.Date;

import vn.com.cyretro.affiliate.app.AppSettings;

/**
 * Model cho banner
 */

public class Banner {
    private String BannerID;
    private String Path;
    private String Description;
    private Date CreateDate;
    private String ProductCode;
    private String Title;
    private String WebsiteUrl;
    private final String MAGIOITHIEU = "#magioithieu#";

    public String getBannerID() {
        return BannerID;
    }

    /**
     * Joins a fixed base address, a slash and Path; a null Path makes concat throw
     * NullPointerException.
     */
    public String getPath() {
        return "https://api.affiliate.example".concat("/").concat(Path);
    }

    /**
     * When Description holds the MAGIOITHIEU token, each occurrence becomes the current
     * affiliator's code and WebsiteUrl is appended after a space; e.g. with code A1, "Code:
     * #magioithieu#" becomes "Code: A1" followed by a space and WebsiteUrl.
     */
    public String getDescription() {
        if (Description != null && Description.contains(MAGIOITHIEU)) {
            String description = Description.replace(MAGIOITHIEU, AppSettings.getAffiliator().getAffiliatorCode());
            return description.concat(" " + WebsiteUrl);
        } else {
            // Without the token, or with a null Description, the description text is dropped and
            // only WebsiteUrl is returned.
            return WebsiteUrl;
        }
    }

    public Date getCreateDate() {
        return CreateDate;
    }

    public String getProductCode() {
        return ProductCode;
    }

    public String getTitle() {
        return Title;
    }
}
