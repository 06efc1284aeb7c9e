// Stand-in for the image source choice of the outside image picker library (no registry serves it).
package imagesource;

public enum ImageSource {
    CAMERA, GALLERY
}
