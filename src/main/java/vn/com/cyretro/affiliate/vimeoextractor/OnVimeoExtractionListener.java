/*
 * Callback pair that delivers a Vimeo extraction as a VimeoVideo or a Throwable.
 */
package vn.com.cyretro.affiliate.vimeoextractor;

public interface OnVimeoExtractionListener {

    void onSuccess(VimeoVideo video);

    void onFailure(Throwable throwable);

}
