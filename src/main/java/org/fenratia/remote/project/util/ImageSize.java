/*
 * Target pixel size that decoding samples the image down to.
 */
package org.fenratia.remote.project.util;

class ImageSize {
    int width;
    int height;
}
