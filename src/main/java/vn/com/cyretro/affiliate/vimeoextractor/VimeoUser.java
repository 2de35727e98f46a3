/*
 * Read-only holder for a Vimeo user's account type, name, avatar URLs, profile URL and id. It is
 * filled from a JSON object by a constructor that only code in the same package can call.
 */
package vn.com.cyretro.affiliate.vimeoextractor;

import org.jetbrains.annotations.Nullable;
import org.json.JSONObject;

public class VimeoUser {

    @Nullable
    private String accountType;

    @Nullable
    private String name;

    @Nullable
    private String imageUrl;

    @Nullable
    private String image2xUrl;

    @Nullable
    private String url;

    private long id;

    private VimeoUser() {

    }

    VimeoUser(JSONObject jsonObject) {
        this.accountType = jsonObject.optString("account_type");
        this.name = jsonObject.optString("name");
        this.imageUrl = jsonObject.optString("img");
        this.image2xUrl = jsonObject.optString("img_2x");
        this.url = jsonObject.optString("url");
        this.id = jsonObject.optLong("id");
    }

    public String getAccountType() {
        return accountType;
    }

    public String getName() {
        return name;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public String getImage2xUrl() {
        return image2xUrl;
    }

    public String getUrl() {
        return url;
    }

    public long getId() {
        return id;
    }
}
