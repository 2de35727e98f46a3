/*
 * Reads what it needs from a Vimeo player config JSON: the title and owner from the video object,
 * and one stream URL per quality from request.files.progressive. Every lookup uses opt methods
 * with null checks. Missing sections leave the title or owner null and the stream map empty rather
 * than throwing.
 */
package vn.com.cyretro.affiliate.vimeoextractor;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * Thông tin video đọc từ cấu hình player: tiêu đề, chủ sở hữu và các luồng phát theo chất lượng.
 */
public class VimeoVideo {
    private String title;
    private VimeoUser videoUser;
    /**
     * Chất lượng (ví dụ "720p") -> URL luồng phát
     */
    private Map<String, String> streams = new HashMap<>();

    VimeoVideo(JSONObject config) {
        JSONObject video = config.optJSONObject("video");
        if (video != null) {
            this.title = video.optString("title");
            JSONObject owner = video.optJSONObject("owner");
            if (owner != null) {
                this.videoUser = new VimeoUser(owner);
            }
        }
        JSONObject request = config.optJSONObject("request");
        JSONObject files = request == null ? null : request.optJSONObject("files");
        JSONArray progressive = files == null ? null : files.optJSONArray("progressive");
        if (progressive != null) {
            for (int i = 0; i < progressive.length(); i++) {
                JSONObject item = progressive.optJSONObject(i);
                if (item != null) {
                    // A repeated quality overwrites the earlier entry. optString returns an empty
                    // string for a missing field, so an item without quality or url is stored
                    // under or with "".
                    streams.put(item.optString("quality"), item.optString("url"));
                }
            }
        }
    }

    public String getTitle() {
        return title;
    }

    public VimeoUser getVideoUser() {
        return videoUser;
    }

    public Map<String, String> getStreams() {
        return streams;
    }
}
