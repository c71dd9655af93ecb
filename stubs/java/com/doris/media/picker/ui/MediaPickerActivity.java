// Stand-in for the doris media picker (not served on Maven Central): the picker screen that MediaPickerContract opens.
package com.doris.media.picker.ui;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.doris.media.picker.R;
import com.doris.media.picker.model.MediaModel;
import com.doris.media.picker.model.MediaPickerParameter;
import com.doris.media.picker.widget.LoadingView;
import com.hjq.permissions.OnPermissionCallback;
import com.hjq.permissions.XXPermissions;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Lists the images of the media store, newest first, in a grid. A tap on a cell picks or unpicks
 * it; the confirm button returns the picks in pick order once at least min are chosen. Leaving
 * the screen any other way returns RESULT_CANCELED.
 */
public class MediaPickerActivity extends Activity {

    public static final String EXTRA_PARAMETER = "com.doris.media.picker.PARAMETER";
    public static final String EXTRA_RESULT = "com.doris.media.picker.RESULT";

    private static final int SPAN_COUNT = 4;

    private MediaPickerParameter parameter;
    private final List<MediaModel> items = new ArrayList<>();
    private final ArrayList<MediaModel> selected = new ArrayList<>();
    private TextView sureView;
    private LoadingView loadingView;
    private final GridAdapter adapter = new GridAdapter();

    @Override
    @SuppressWarnings("deprecation")
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.media_picker_activity);
        parameter = (MediaPickerParameter) getIntent().getSerializableExtra(EXTRA_PARAMETER);
        if (parameter == null) {
            parameter = new MediaPickerParameter();
        }
        selected.addAll(parameter.getPickerData());

        findViewById(R.id.mediaPicker_back).setOnClickListener(v -> finish());
        sureView = findViewById(R.id.mediaPicker_sure);
        sureView.setTextColor(ContextCompat.getColor(this, parameter.getSureTextColorRes()));
        sureView.setOnClickListener(v -> {
            if (selected.size() >= parameter.getMin()) {
                setResult(RESULT_OK, new Intent().putExtra(EXTRA_RESULT, new ArrayList<>(selected)));
                finish();
            }
        });
        RecyclerView list = findViewById(R.id.mediaPicker_list);
        list.setLayoutManager(new GridLayoutManager(this, SPAN_COUNT));
        list.setAdapter(adapter);
        loadingView = findViewById(R.id.mediaPicker_loading);
        refreshSure();

        String readPermission = Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU
                ? Manifest.permission.READ_MEDIA_IMAGES : Manifest.permission.READ_EXTERNAL_STORAGE;
        XXPermissions.with(this).permission(new String[]{readPermission}).request(new OnPermissionCallback() {
            @Override
            public void onGranted(List<String> permissions, boolean allGranted) {
                if (allGranted) {
                    loadImages();
                }
            }

            @Override
            public void onDenied(List<String> permissions, boolean doNotAskAgain) {
                loadingView.showTip("未授予读取图片的权限，无法选择图片");
            }
        });
    }

    private void loadImages() {
        new Thread(() -> {
            List<MediaModel> found = queryImages();
            runOnUiThread(() -> {
                if (isFinishing()) {
                    return;
                }
                items.clear();
                items.addAll(found);
                adapter.notifyDataSetChanged();
                if (items.isEmpty()) {
                    loadingView.showTip("没有找到图片");
                } else {
                    loadingView.setVisibility(View.GONE);
                }
            });
        }).start();
    }

    @SuppressWarnings("deprecation")
    private List<MediaModel> queryImages() {
        List<MediaModel> found = new ArrayList<>();
        String[] projection = {
                MediaStore.Images.Media.DATA,
                MediaStore.Images.Media.DISPLAY_NAME,
                MediaStore.Images.Media.WIDTH,
                MediaStore.Images.Media.HEIGHT,
                MediaStore.Images.Media.SIZE,
                MediaStore.Images.Media.DATE_MODIFIED,
        };
        try (Cursor cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                projection, MediaStore.Images.Media.SIZE + " > 0", null,
                MediaStore.Images.Media.DATE_MODIFIED + " DESC")) {
            if (cursor == null) {
                return found;
            }
            while (cursor.moveToNext()) {
                String path = cursor.getString(0);
                if (path == null) {
                    continue;
                }
                MediaModel model = new MediaModel();
                model.setPath(path);
                String name = cursor.getString(1);
                model.setName(name != null ? name : path.substring(path.lastIndexOf('/') + 1));
                model.setType(MediaModel.TYPE_IMAGE);
                model.setWidth(cursor.getInt(2));
                model.setHeight(cursor.getInt(3));
                model.setSizeTransform(sizeText(cursor.getLong(4)));
                // The media store keeps seconds.
                model.setLastModifed(cursor.getLong(5) * 1000L);
                found.add(model);
            }
        }
        return found;
    }

    private static String sizeText(long bytes) {
        if (bytes < 1024) {
            return bytes + "B";
        }
        if (bytes < 1024 * 1024) {
            return String.format(Locale.US, "%.2fKB", bytes / 1024f);
        }
        return String.format(Locale.US, "%.2fMB", bytes / (1024f * 1024f));
    }

    private void refreshSure() {
        sureView.setText(selected.isEmpty() ? "确定"
                : "确定(" + selected.size() + "/" + parameter.getMax() + ")");
        sureView.setEnabled(selected.size() >= parameter.getMin());
        sureView.setAlpha(sureView.isEnabled() ? 1f : 0.5f);
    }

    private void toggle(MediaModel item) {
        if (selected.contains(item)) {
            selected.remove(item);
        } else if (selected.size() < parameter.getMax()) {
            selected.add(item);
        } else if (parameter.getMax() == 1) {
            selected.clear();
            selected.add(item);
        } else {
            Toast.makeText(this, "最多只能选择" + parameter.getMax() + "个", Toast.LENGTH_SHORT).show();
            return;
        }
        // Pick numbers after the changed one move, so every cell is bound again.
        adapter.notifyDataSetChanged();
        refreshSure();
    }

    private final class GridAdapter extends RecyclerView.Adapter<CellHolder> {

        @Override
        public CellHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new CellHolder(LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.media_picker_item, parent, false));
        }

        @Override
        public void onBindViewHolder(CellHolder holder, int position) {
            MediaModel item = items.get(position);
            Glide.with(MediaPickerActivity.this).load(item.getPath()).into(holder.cover);
            holder.duration.setText(item.getDurationTransform());
            int index = selected.indexOf(item);
            if (parameter.getShowNum()) {
                holder.check.setVisibility(View.GONE);
                holder.numOval.setVisibility(View.VISIBLE);
                holder.numOval.setText(index < 0 ? "" : String.valueOf(index + 1));
            } else {
                holder.numOval.setVisibility(View.GONE);
                holder.check.setVisibility(View.VISIBLE);
                holder.check.setChecked(index >= 0);
            }
            holder.itemView.setOnClickListener(v -> toggle(item));
        }

        @Override
        public int getItemCount() {
            return items.size();
        }
    }

    private static final class CellHolder extends RecyclerView.ViewHolder {
        final ImageView cover;
        final TextView duration;
        final CheckBox check;
        final TextView numOval;

        CellHolder(View itemView) {
            super(itemView);
            cover = itemView.findViewById(R.id.mediaPicker_cover);
            duration = itemView.findViewById(R.id.mediaPicker_duration);
            check = itemView.findViewById(R.id.mediaPicker_check);
            numOval = itemView.findViewById(R.id.mediaPicker_num_oval);
        }
    }
}
