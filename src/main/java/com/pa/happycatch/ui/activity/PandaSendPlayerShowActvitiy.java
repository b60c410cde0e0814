/*
 * Lets the user pick photos and write text, then posts them as a player show. Photos come from
 * PhotoPicker (request 233) or are edited in PhotoPreview (previewRequestCode). selectedPhotos and
 * the adapter are each updated from the same result. Sending checks for at least one photo and
 * non-empty text, compresses the images on an io thread, then uploads them with the text as a
 * multipart form. Success opens the success screen and finishes this one.
 */
package com.pa.happycatch.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Bind;

import com.pa.happycatch.R;
import com.pa.happycatch.modle.api.ApiClient;
import com.pa.happycatch.modle.api.ApiSubscriber2;
import com.pa.happycatch.modle.api.InviteApi;
import com.pa.happycatch.modle.manager.UserManager;
import com.pa.happycatch.ui.adapter.PlayerShowPhotoAdapter;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import io.reactivex.Observable;
import io.reactivex.functions.Consumer;
import me.iwf.photopicker.PhotoPicker;
import me.iwf.photopicker.PhotoPreview;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

public class PandaSendPlayerShowActvitiy extends BaseActivity implements View.OnClickListener, PlayerShowPhotoAdapter.PhotoActionListener {


    @Bind(R.id.toolbar)
    Toolbar mToolbar;

    @Bind(R.id.rv_send_playershow)
    RecyclerView mPhotoRecycleView;

    @Bind(R.id.tv_player_show_content_length)
    TextView tvContentLength;
    @Bind(R.id.tv_player_show_content)
    EditText etContent;
    @Bind(R.id.tv_send_playershow_btn)
    TextView tvSend;
    /**
     * These photo paths are what gets uploaded. onActivityResult keeps this list in step with the
     * adapter's list.
     */
    ArrayList<String> selectedPhotos;
    private PlayerShowPhotoAdapter photoAdapter;
    private GridLayoutManager layoutManager;

    /**
     * Marks results coming back from PhotoPreview, while 233 marks results from PhotoPicker.
     */
    public int previewRequestCode = 200;

    @Override
    protected boolean isLoadingEnabled() {
        return true;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.panda_activity_send_playershow;
    }

    @Override
    protected void handleIntentExtras(Bundle extras) {

    }

    @Override
    protected void onViewReady(Bundle savedInstanceState) {
        mToolbar.setTitle("");
        mToolbar.setNavigationOnClickListener(this);

        selectedPhotos = new ArrayList<>();
        layoutManager = new GridLayoutManager(this, 4);
        mPhotoRecycleView.setLayoutManager(layoutManager);
        photoAdapter = new PlayerShowPhotoAdapter(this, this);
        mPhotoRecycleView.setAdapter(photoAdapter);
        photoAdapter.resetPhotos();

        tvSend.setOnClickListener(this);
        // The counter starts at the full 140 remaining.
        tvContentLength.setText(String.format(getResources().getString(R.string.title_send_playershow_text_num), 140));
        etContent.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {


            }

            @Override
            public void afterTextChanged(Editable s) {
                // Recomputed after each edit. Example: 25 characters typed shows 115.
                int remaining = 140 - s.length();
                tvContentLength.setText(String.format(getResources().getString(R.string.title_send_playershow_text_num), remaining));
            }
        });
    }

    @Override
    protected boolean useEventBus() {
        return false;
    }

    @Override
    protected View getLoadingTargetView() {
        return null;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_send_playershow_btn:
                // Checks photos before text, so with neither, only the photo tip shows.
                if (selectedPhotos.size() == 0) {
                    showToastResId(R.string.title_send_playershow_photo_tip);
                    return;
                } else if (etContent.getText().toString().isEmpty()) {
                    showToastResId(R.string.title_send_playershow_text_tip);
                    return;
                } else {
                    compressAndUpload(selectedPhotos, etContent.getText().toString());
                }
                break;
            default:
                this.onBackPressed();
                break;
        }
    }

    @Override
    public void onAddPhotoClick() {
        // Caps the picker at nine photos in total. Example: with 3 already in the adapter, the
        // picker allows 6 more.
        PhotoPicker.builder().setPhotoCount(9 - photoAdapter.getSelectedPhotos().size()).setShowCamera(true).setShowGif(false).setPreviewEnabled(false).start(this, 233);
    }

    @Override
    public void onPhotoClick(int position) {
        // Opens the preview with a delete button. The list it returns replaces the current photos.
        PhotoPreview.builder().setPhotos(photoAdapter.getSelectedPhotos()).setCurrentItem(position).setShowDeleteButton(true).start(PandaSendPlayerShowActvitiy.this, previewRequestCode);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results other than RESULT_OK change nothing.
        if (resultCode == RESULT_OK) {

            if (requestCode == 233) {
                if (data != null) {
                    // A picker result is appended to both lists, so earlier photos stay.
                    selectedPhotos.addAll(data.getStringArrayListExtra(PhotoPicker.KEY_SELECTED_PHOTOS));
                    photoAdapter.addPhotos(data.getStringArrayListExtra(PhotoPicker.KEY_SELECTED_PHOTOS));
                }
            } else if (requestCode == previewRequestCode && data != null) {
                // A preview result replaces both lists, because photos may have been deleted in
                // the preview.
                selectedPhotos.clear();
                selectedPhotos.addAll(data.getStringArrayListExtra(PhotoPicker.KEY_SELECTED_PHOTOS));
                photoAdapter.clearPhotos();
                photoAdapter.addPhotos(selectedPhotos);
            }
        }
    }

    /**
     * Shows loading first. Each path is compressed on an io thread, and a file that throws
     * IOException is skipped, so fewer files than selected may be uploaded. The resulting list is
     * then passed to uploadPlayerShow on the main thread.
     */
    public void compressAndUpload(final List<String> files, final String text) {
        showLoading();
        // 图片在后台线程压缩, 压缩完成后回到主线程上传
        Observable.fromCallable(new Callable<List<File>>() {
            @Override
            public List<File> call() {
                List<File> fileList = new ArrayList<File>();
                for (String filename : files) {
                    try {
                        File f = new image.compress.core.ImageCompressor(context).compressToFile(new File(filename));
                        fileList.add(f);

                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
                return fileList;
            }
        }).subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new Consumer<List<File>>() {
                    @Override
                    public void accept(List<File> fileList) {
                        uploadPlayerShow(fileList, text);
                    }
                });
    }

    /**
     * Builds a form with the token as "t", the text as "content", and each file as image0, image1
     * and so on, in list order. Example: three files give parts image0, image1 and image2. Only
     * the parts list is sent to sendPlayerShow.
     */
    public void uploadPlayerShow(List<File> files, String content) {
        // 构建 multipart 表单
        MultipartBody.Builder builder = new MultipartBody.Builder();
        builder.setType(MultipartBody.FORM).addFormDataPart("t", UserManager.getInstance().getToken())
                .addFormDataPart("content", content);

        for (int i = 0; i < files.size(); i++) {
            File file = files.get(i);
            RequestBody requestFile = RequestBody.create(MediaType.parse("multipart/form-data"), file);
            builder.addFormDataPart("image" + i, file.getName(), requestFile);
        }
        List<MultipartBody.Part> parts = builder.build().parts();
        ApiClient.getInstance().create(InviteApi.class)
                .sendPlayerShow(parts).subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new ApiSubscriber2() {
                    @Override
                    protected void onSuccess() {
                        // Returns early if the screen is gone. Otherwise loading is hidden on both
                        // success and failure.
                        if (isDestroyed() || isFinishing()) return;
                        hideLoading();
                        openActivityAndFinish(PandaSendPlayerShowSucActivity.class);
                    }


                    @Override
                    protected void onFailure(String msg) {
                        if (isDestroyed() || isFinishing()) return;
                        hideLoading();
                        // On failure the photos and text stay in place, so pressing send again
                        // retries the whole compress and upload.
                        showToast(msg);
                    }
                });
    }


}
