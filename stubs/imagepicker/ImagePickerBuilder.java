// Stand-in for the outside image picker library (no registry serves it): start() asks the
// system camera or gallery for an image; the answer comes back in the activity's
// onActivityResult, the picked image's Uri as data.getData().
package imagepicker;

import android.app.Activity;
import android.content.Intent;
import android.provider.MediaStore;

import imagesource.ImageSource;

public class ImagePickerBuilder {

    private static final int REQUEST_CODE = 2404;

    private final Activity activity;
    public ImageSource source = ImageSource.GALLERY;
    public boolean crop;
    public long maxFileSize;
    public int width;
    public int height;

    public ImagePickerBuilder(Activity activity) {
        this.activity = activity;
    }

    public void start() {
        Intent intent;
        if (source == ImageSource.CAMERA) {
            intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        } else {
            intent = new Intent(Intent.ACTION_GET_CONTENT).setType("image/*");
        }
        if (crop) {
            intent.putExtra("crop", "true").putExtra("outputX", width).putExtra("outputY", height);
        }
        intent.putExtra(MediaStore.EXTRA_SIZE_LIMIT, maxFileSize);
        activity.startActivityForResult(intent, REQUEST_CODE);
    }
}
