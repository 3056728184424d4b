/*
 * Callbacks from audio lists to their host: a chosen file path or a picked category.
 */
package com.evreza.vifie.audiolist;

public interface AudioSelectListiner {
    void getSelectedUrl(String fileUrl);

    void getCategory(AudioCategoryModel categoryModel);
}
