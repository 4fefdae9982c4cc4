/*
 * Lombok holder pairing a photo id with an uploading flag, accessed as getPhotoId and isUploading.
 */
package com.seldeza.chinchin.model;

import lombok.Data;
import lombok.experimental.Accessors;

@Data
@Accessors(prefix = "m")
public class PhotoUpload {
    private int mPhotoId;
    private boolean mUploading;
}
