/*
 * Takes the last slash-separated segment of a URL as the video identifier and checks it with
 * VimeoIdValidator, but only when it is non-empty.
 */
package vn.com.cyretro.affiliate.vimeoextractor;

import org.jetbrains.annotations.NotNull;

public class VimeoParser {
    private String url;

    public VimeoParser(@NotNull String url) {
        this.url = url;
    }

    public boolean isVimeoURLValid() {
        String id = getExtractedIdentifier();
        return id.length() > 0 && VimeoIdValidator.isValid(id);
    }

    public String getExtractedIdentifier(){
        String[] vimeoStrings = this.url.split("/");
        if (vimeoStrings.length == 0) {
            return "";
        }
        return vimeoStrings[vimeoStrings.length - 1];
    }

    public String getUrl() {
        return url;
    }
}
