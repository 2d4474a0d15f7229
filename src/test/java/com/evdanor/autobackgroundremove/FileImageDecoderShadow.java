package com.evdanor.autobackgroundremove;

import android.graphics.ImageDecoder;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowImageDecoder;

import java.io.FileDescriptor;
import java.io.FileInputStream;
import java.io.IOException;

/**
 * Robolectric 4.18.1's ImageDecoder shadow lacks the file descriptor forms that SDK 35 takes for
 * file: URIs, so ImageView.setImageURI, which the screens use, would fail under the tests.
 */
@Implements(ImageDecoder.class)
public class FileImageDecoderShadow extends ShadowImageDecoder {

    @Implementation
    protected static ImageDecoder nCreate(FileDescriptor fd, long length, boolean preferAnimation, ImageDecoder.Source src) throws IOException {
        return ShadowImageDecoder.nCreate(new FileInputStream(fd), new byte[4096], preferAnimation, src);
    }
}
