/*
 * Fetches a Vimeo video's player configuration over HTTP and hands a parsed VimeoVideo, or an
 * error, to the listener. VimeoParser checks the URL and extracts the identifier, the config URL
 * is built from it, and the request is queued on the shared OkHttp client. Network outcomes reach
 * the listener on OkHttp's worker thread, while an invalid URL fails at once on the caller's
 * thread.
 */
package vn.com.cyretro.affiliate.vimeoextractor;

import androidx.annotation.Nullable;

import org.json.JSONObject;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Lấy cấu hình player của video Vimeo và dựng VimeoVideo. Kết quả trả về trên luồng nền.
 */
public class VimeoExtractor {
    private static final String CONFIG_URL = "https://player.vimeo.com/video/%s/config";
    private static VimeoExtractor instance;
    private final OkHttpClient client = new OkHttpClient();

    /**
     * One instance means every call shares the single OkHttpClient and its connection pool.
     */
    public static VimeoExtractor getInstance() {
        if (instance == null) {
            instance = new VimeoExtractor();
        }
        return instance;
    }

    private VimeoExtractor() {
    }

    public void fetchVideoWithURL(String videoUrl, @Nullable String referrer, final OnVimeoExtractionListener listener) {
        VimeoParser parser = new VimeoParser(videoUrl == null ? "" : videoUrl);
        if (!parser.isVimeoURLValid()) {
            listener.onFailure(new IllegalArgumentException("Vimeo URL không hợp lệ: " + videoUrl));
            return;
        }
        Request.Builder builder = new Request.Builder()
                .url(String.format(CONFIG_URL, parser.getExtractedIdentifier()));
        if (referrer != null) {
            builder.header("Referer", referrer);
        }
        client.newCall(builder.build()).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                listener.onFailure(e);
            }

            @Override
            public void onResponse(Call call, Response response) {
                try {
                    // A non-2xx status is turned into an IOException so it reaches onFailure the
                    // same way a network error does.
                    if (!response.isSuccessful()) {
                        throw new IOException("HTTP " + response.code());
                    }
                    listener.onSuccess(new VimeoVideo(new JSONObject(response.body().string())));
                } catch (Exception e) {
                    listener.onFailure(e);
                } finally {
                    // Closing in finally releases the connection whether parsing succeeded or
                    // threw.
                    response.close();
                }
            }
        });
    }
}
