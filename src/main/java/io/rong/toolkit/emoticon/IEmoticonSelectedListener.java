/*
 * Receives emoticon picks: an emoji key, the delete entry, or a named sticker.
 */
package io.rong.toolkit.emoticon;

public interface IEmoticonSelectedListener {
    /**
     * @param key the emoji's key, or "/DEL" for the delete entry
     */
    void onEmojiSelected(String key);

    void onStickerSelected(String categoryName, String stickerName);
}
