// Stand-in for rx-img's RxImagePicker: picks images through Android's own picker (ACTION_GET_CONTENT from a headless fragment) and emits them as files.
package com.rx.img;

import android.app.Activity;
import android.app.Fragment;
import android.content.ClipData;
import android.content.Intent;
import android.net.Uri;

import com.rx.img.bean.Image;
import com.rx.img.display.RxImagePickerLoader;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

import io.reactivex.Observable;
import io.reactivex.subjects.PublishSubject;

/**
 * start() emits one list and completes: the picked images (a content URI is copied into
 * cacheDir/rx_img first), or an empty list when the picker is cancelled. showCamera is kept but
 * unused: the system picker offers what sources it has.
 */
public class RxImagePicker {

    private static RxImagePickerLoader loader;

    private boolean single = true;
    private boolean showCamera;

    /** The loader is kept; the system picker shows the images itself. */
    public static void init(RxImagePickerLoader imageLoader) {
        loader = imageLoader;
    }

    public static RxImagePicker with() {
        return new RxImagePicker();
    }

    public RxImagePicker single(boolean single) {
        this.single = single;
        return this;
    }

    public RxImagePicker showCamera(boolean showCamera) {
        this.showCamera = showCamera;
        return this;
    }

    public Observable<List<Image>> start(Activity activity) {
        PickFragment fragment = new PickFragment();
        fragment.multiple = !single;
        activity.getFragmentManager().beginTransaction().add(fragment, "rx_img_picker").commitAllowingStateLoss();
        activity.getFragmentManager().executePendingTransactions();
        return fragment.result;
    }

    /** Asks the system picker once, then removes itself. */
    public static class PickFragment extends Fragment {
        private static final int REQUEST_PICK = 0x1d1;
        final PublishSubject<List<Image>> result = PublishSubject.create();
        boolean multiple;

        @Override
        public void onCreate(android.os.Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            Intent pick = new Intent(Intent.ACTION_GET_CONTENT);
            pick.setType("image/*");
            pick.addCategory(Intent.CATEGORY_OPENABLE);
            pick.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, multiple);
            startActivityForResult(pick, REQUEST_PICK);
        }

        @Override
        public void onActivityResult(int requestCode, int resultCode, Intent data) {
            if (requestCode != REQUEST_PICK) return;
            List<Image> images = new ArrayList<>();
            if (resultCode == Activity.RESULT_OK && data != null) {
                ClipData clip = data.getClipData();
                if (clip != null) {
                    for (int i = 0; i < clip.getItemCount(); i++) {
                        addImage(images, clip.getItemAt(i).getUri());
                    }
                } else if (data.getData() != null) {
                    addImage(images, data.getData());
                }
            }
            getFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
            result.onNext(images);
            result.onComplete();
        }

        /** A file: URI is used as it is; other URIs are copied into cacheDir/rx_img. Unreadable ones are left out. */
        private void addImage(List<Image> images, Uri uri) {
            if ("file".equals(uri.getScheme())) {
                images.add(new Image(uri.getPath()));
                return;
            }
            File dir = new File(getActivity().getCacheDir(), "rx_img");
            dir.mkdirs();
            String name = uri.getLastPathSegment();
            File file = new File(dir, System.currentTimeMillis() + "_" + (name == null ? "image" : new File(name).getName()));
            try (InputStream in = getActivity().getContentResolver().openInputStream(uri);
                 OutputStream out = new FileOutputStream(file)) {
                if (in == null) throw new IOException("no content for " + uri);
                byte[] buf = new byte[8192];
                for (int len; (len = in.read(buf)) != -1; ) {
                    out.write(buf, 0, len);
                }
                images.add(new Image(file.getAbsolutePath()));
            } catch (IOException e) {
                file.delete();
            }
        }
    }
}
