package base.mvp.iview;

/**
 * The screen that lets the user choose between camera and album.
 */
public interface TakePictureHost {
    /**
     * Only shows the menu; the picking is done by CameraPresenter's openCamera and openAlbum.
     */
    void showTakePictureMenu();
}
