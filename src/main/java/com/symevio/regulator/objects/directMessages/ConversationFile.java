/*
 * Message attachment: an Image plus plain and pre-signed URLs and an image flag.
 */
package com.symevio.regulator.objects.directMessages;

import com.symevio.regulator.objects.Image;

import java.io.Serializable;

public class ConversationFile extends Image implements Serializable {

    public String preSignedUrl;
    public String url;
    public boolean image;

}
